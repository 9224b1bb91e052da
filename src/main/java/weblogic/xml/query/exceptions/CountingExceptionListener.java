package weblogic.xml.query.exceptions;

/**
 * An exception listener that counts the number of errors it dispatches.
 */

public final class CountingExceptionListener
    extends InterceptingExceptionListener
{
    private int m_errorCount;

    /**
     * Create a {@link CountingExceptionListener listener} that delegates
     * to an underlying {@link XQueryExceptionListener listener}.
     */

    public CountingExceptionListener(XQueryExceptionListener delegate) {
        super(delegate);
    }

    public void giveException(XQueryException e)
        throws XQueryException
    {
        // The count is taken before delegating, so an error still counts when the delegate throws
        // it back.
        ++m_errorCount;
        super.giveException(e);
    }

    /**
     * Returns the number of errors dispatched since the last {@link #reset reset}.
     */

    public int getErrorCount() {
        return m_errorCount;
    }

    /**
     * Resets the error count to zero.
     */

    public void reset() {
        m_errorCount = 0;
    }
}
