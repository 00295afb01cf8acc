package app.sql.error;

/**
 * A checked exception wrapping an underlying cause.
 *
 */
public class DatabaseException extends Exception {
	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
