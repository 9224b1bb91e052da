package weblogic.xml.query.exceptions;

/**
 * An {@link XQueryExceptionListener} that prints exceptions
 * to {@link System#err}.
 */

public final class PrintExceptionListener
    implements XQueryExceptionListener
{
    public void giveException(XQueryException e) {
        System.err.println("PrintExceptionListener: " + e);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance. It prints and never rethrows.
     */
    private PrintExceptionListener() {}

    /**
     * The single instance of this class.
     */
    public static final PrintExceptionListener INSTANCE =
        new PrintExceptionListener();
}
