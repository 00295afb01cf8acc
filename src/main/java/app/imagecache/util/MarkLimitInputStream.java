package app.imagecache.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Limits calls to {@link #mark(int)} to reads up to the given readLimit.
 */
public class MarkLimitInputStream extends FilterInputStream {
    /**
     * Sentinel for "no active mark". While it is set, reads, skips and available pass through
     * unclamped.
     */
    private static final int HAS_NOT_BEEN_MARKED = Integer.MIN_VALUE;

    /**
     * Bytes still allowed since the last mark. It counts down with each read or skip and is
     * cleared by reset.
     */
    public int markLimit = HAS_NOT_BEEN_MARKED;

    public MarkLimitInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        // Once the budget is used up the stream reports end of data, so reads never run past the
        // mark range that reset depends on.
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The cast cannot lose bits: the result is byteCount (which came in as an int), a smaller
        // markLimit, or -1. Example: after mark(10) and 8 bytes read, a read of 5 asks for only 2.
        int toDeduct = (int) clampToLimit(byteCount);
        if (toDeduct == -1) {
            return -1;
        }

        int read = super.read(buffer, byteOffset, toDeduct);
        consumeLimit(read);
        return read;
    }

    @Override
    public int available() throws IOException {
        return markLimit == HAS_NOT_BEEN_MARKED ? super.available() : Math.min(markLimit, super.available());
    }

    /**
     * Limits the given number of bytes to the number of bytes left to read against the mark limit.
     *
     * <p>If the underlying stream has not been marked, this method is a no-op and returns byteCount.
     *
     * <p>If the mark limit has been reached, this method return -1.
     *
     * @param byteCount The number of bytes we intend to read.
     * @return The number of bytes we're allowed to read, which may be less than byteCount.
     */
    public final long clampToLimit(long byteCount) {
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != HAS_NOT_BEEN_MARKED && byteCount > markLimit) {
            byteCount = markLimit;
        }
        return byteCount;
    }

    public final void consumeLimit(long amountConsumed) {
        // A -1 from a read means nothing was consumed, so the budget is left as is.
        if (markLimit == HAS_NOT_BEEN_MARKED || amountConsumed == -1) {
            return;
        }
        markLimit = (int) (markLimit - amountConsumed);
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Resetting lifts the limit until the next mark.
        markLimit = HAS_NOT_BEEN_MARKED;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toDeduct = clampToLimit(byteCount);
        if (toDeduct == -1) {
            // Nothing can be skipped once the budget is exhausted.
            return 0;
        }

        long skipped = super.skip(toDeduct);
        consumeLimit(skipped);
        return skipped;
    }
}
