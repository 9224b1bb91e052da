/*
 * Checked exception carrying a message and cause; Processor methods rethrow it but only print
 * other failures.
 */
package weblogic.xml.query.migrator;

public class XQueryMigrationException extends Exception {
	public XQueryMigrationException(String message, Throwable cause) {
		super(message, cause);
	}
}
