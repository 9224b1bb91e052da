package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;

import weblogic.xml.query.migrator.XQueryMigrationException;

/**
 * A translation step over the lines of a query, changing the list in place.
 */
public interface SingleLineCommand {

    /**
     * Applies this step's conversions to each line of the list.
     */
    public void execute(ArrayList input) throws XQueryMigrationException;
}
