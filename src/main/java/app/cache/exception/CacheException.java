/*
 * Checked exception that carries only a message, with a fixed serial version.
 */
package app.cache.exception;

public class CacheException extends Exception {
    public CacheException(String mMsg) {
        super(mMsg);
    }
    private static final long serialVersionUID = 7304892338956189173L;

}
