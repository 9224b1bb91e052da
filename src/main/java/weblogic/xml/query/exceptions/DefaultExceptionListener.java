/*
 * Supplies the shared stop-on-first-error listener: every error passed to it is thrown straight
 * back to the caller of giveException.
 */
package weblogic.xml.query.exceptions;

/**
 * Default {@link XQueryExceptionListener} of a context: it throws each
 * error back, so the first error stops the work.
 */

public final class DefaultExceptionListener
    implements XQueryExceptionListener
{
    public void giveException(XQueryException e) throws XQueryException {
        throw e;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private DefaultExceptionListener() {}

    /**
     * The single instance of this class.
     */
    public static final XQueryExceptionListener INSTANCE =
        new DefaultExceptionListener();
}
