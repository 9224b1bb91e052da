package weblogic.xml.query.exceptions;

/**
 * Receives the errors found while a query is compiled or run. A listener
 * may collect them and let the work go on, or throw to stop it.
 */

public interface XQueryExceptionListener {
    /**
     * Handles one error.
     */
    public void giveException(XQueryException e) throws XQueryException;
}
