package com.bea.ld.wrappers.rdb.exceptions;

/**
 * This class provides a way to pass RDBWrapperException as runtime
 * exception through paths that don't allow checked exceptions.
 * Use rethrowCause() to get back the RDBWrapperException.
 *
 */
public final class RDBWrapperExceptionAdapter extends RuntimeException
{
    public RDBWrapperExceptionAdapter(final RDBWrapperException cause)
    {
        super(cause);
    }

    public void rethrowCause() throws RDBWrapperException
    {
        // The cast always holds because the only constructor takes an RDBWrapperException as the
        // cause.
        throw (RDBWrapperException) getCause();
    }
}
