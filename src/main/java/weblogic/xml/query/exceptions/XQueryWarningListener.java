package weblogic.xml.query.exceptions;

/**
 * Receives the warnings found while a query is compiled or run.
 */

public interface XQueryWarningListener {
    /**
     * Handles one warning.
     */
    public void giveWarning(XQueryWarning warning);
}
