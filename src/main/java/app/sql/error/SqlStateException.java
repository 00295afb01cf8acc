package app.sql.error;

/**
 * A {@link SqlRuntimeException} indicating an improper state.
 */
public class SqlStateException extends SqlRuntimeException {
	public SqlStateException(String message) {
		super(message);
	}
	
	public SqlStateException(Exception cause) {
		super(cause);
	}
}
