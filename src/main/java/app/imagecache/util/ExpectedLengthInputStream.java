package app.imagecache.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper for an {@link InputStream} that informs the caller when
 * the amount of data actually streamed does not match the expected length given
 * on construction.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    /**
     * Counts only bytes returned through the read overloads below.
     */
    public int bytesRead;

    /**
     * Construct the wrapper.
     *
     * @param is             The stream to wrap.
     * @param expectedLength The expected length in bytes of the data to be streamed.
     */
    public ExpectedLengthInputStream(InputStream is, long expectedLength) {
        super(is);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports whichever is larger, the bytes still expected or what the wrapped stream has
        // ready, so callers see the declared remaining length before it has all arrived.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int val = super.read();
        recordRead(val);
        return val;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Goes through the three-argument overload so the bytes are counted exactly once.
        return read(buffer, 0 /*offset*/, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
        int numRead = super.read(buffer, offset, count);
        recordRead(numRead);
        return numRead;
    }

    /**
     * A negative count means end of stream, and reaching it short of expectedLength throws.
     * Reading more than expected is never an error. Example: expected 100, 60 read, then -1 gives
     * "expected: 100, but read: 60".
     */
    public final int recordRead(int numBytesRead) throws IOException {
        if (numBytesRead < 0) {
            long dataRemaining = expectedLength - bytesRead;
            if (dataRemaining > 0) {
                throw new IOException("Failed to read all expected data"
                        + ", expected: " + expectedLength
                        + ", but read: " + bytesRead);
            }
        } else {
            bytesRead += numBytesRead;
        }
        return numBytesRead;
    }
}
