package app.sql.error;

/**
 * A base runtime-exception for SQL errors.
 *
 */
public class SqlRuntimeException extends RuntimeException {
	public SqlRuntimeException(String message) {
		super(message);
	}
	
	public SqlRuntimeException(Exception cause) {
		super(cause);
	}
}
