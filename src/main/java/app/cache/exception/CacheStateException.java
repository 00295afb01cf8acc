/*
 * Unchecked subtype of CacheRuntimeException that carries only a message.
 */
package app.cache.exception;

public class CacheStateException extends CacheRuntimeException {

    private static final long serialVersionUID = 1L;

    public CacheStateException(String pMsg) {
        super(pMsg);
    }
}
