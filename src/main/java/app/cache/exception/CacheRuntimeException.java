/*
 * Unchecked exception that carries only a message; CacheStateException extends it.
 */
package app.cache.exception;

public class CacheRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CacheRuntimeException(String pMsg) {
        super(pMsg);
    }
}
