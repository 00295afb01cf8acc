/*
 * Wraps another InputStream so that reads and skips never throw. A failed read stores its
 * IOException in exception and returns -1, and a failed skip returns 0; available, close, mark and
 * reset pass straight through and can still throw. release clears both fields and adds the object
 * to the shared pool while holding the pool's lock. wrapped must be set before any other call, or
 * the forwarded call throws NullPointerException.
 */
package app.imagecache.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Allows to call {@link java.io.InputStream#read} and {@link java.io.InputStream#skip} without catching {@link IOException} or
 * wrapping them in another exception. The {@link java.io.IOException} is kept in {@link #exception} after reading
 * has failed.
 */
public class ExceptionCatchingInputStream extends InputStream {
    public static final Queue<ExceptionCatchingInputStream> pool;

    public InputStream wrapped;
    /**
     * Holds the latest IOException from read or skip. A -1 from a failed read looks the same as
     * end of stream, so only a non-null value here tells the two apart.
     */
    public IOException exception;

    static {
        char[] hexDigits = Util.HEX_DIGITS;
        pool = new ArrayDeque<>(0);
    }

    /**
     * After release the object has no wrapped stream, so it must not be used until wrapped is set
     * again.
     */
    public void release() {
        exception = null;
        wrapped = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }
}
