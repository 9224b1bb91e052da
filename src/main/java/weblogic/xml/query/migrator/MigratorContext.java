/*
 * Holds one shared list of untranslated lines behind a private constructor; every getInstance
 * caller sees it, and resetContext empties it between queries.
 */
package weblogic.xml.query.migrator;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the migration of one query: the lines the migrator could not
 * translate (each is marked with a warning in the output).
 */
public class MigratorContext {

	private static final MigratorContext INSTANCE = new MigratorContext();

	private final List unHandledLines = new ArrayList();

	private MigratorContext() {
	}

	/**
	 * Returns the context shared by the migration.
	 */
	public static MigratorContext getInstance() {
		return INSTANCE;
	}

	/**
	 * Forgets the state of the previous query.
	 */
	public synchronized void resetContext() {
		unHandledLines.clear();
	}

	/**
	 * Records a line the migrator could not translate.
	 */
	public synchronized void addUnHandledLine(StringBuffer line) {
		// toString copies the buffer's current text, so later edits to the caller's StringBuffer
		// leave the recorded line unchanged.
		unHandledLines.add(line.toString());
	}
}
