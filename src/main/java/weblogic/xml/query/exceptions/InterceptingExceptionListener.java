/*
 * Wraps another exception listener and hands each error to it unchanged. A subclass can override
 * giveException to act on an error and then call the superclass method to keep the wrapped
 * listener's handling.
 */
package weblogic.xml.query.exceptions;

/**
 * An exception listener that passes every error on to another listener;
 * subclasses override {@link #giveException} to look at errors on the way.
 */

public class InterceptingExceptionListener
    implements XQueryExceptionListener
{
    private final XQueryExceptionListener m_delegate;

    /**
     * Create a listener that delegates to an underlying listener.
     */

    public InterceptingExceptionListener(XQueryExceptionListener delegate) {
        m_delegate = delegate;
    }

    public void giveException(XQueryException e)
        throws XQueryException
    {
        // Whatever the wrapped listener does, including throwing, reaches the caller unchanged.
        m_delegate.giveException(e);
    }
}
