package weblogic.xml.query.migrator.aug2002.commands;

import weblogic.xml.query.migrator.XQueryMigrationException;

/**
 * A translation step over the whole text of a query.
 */
public interface MultiLineCommand {

    /**
     * Returns the query text with this step's conversions applied.
     */
    public StringBuffer execute(StringBuffer input) throws XQueryMigrationException;
}
