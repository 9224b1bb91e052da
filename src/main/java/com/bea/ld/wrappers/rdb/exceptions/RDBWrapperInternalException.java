package com.bea.ld.wrappers.rdb.exceptions;

/**
 * An exception that is used for errors that can only represent
 * programmer error (and is generally unexpected and recoverable
 * only by the user in extraordinary cases).
 *
 */
public class RDBWrapperInternalException extends RuntimeException
{
    /**
     * This is unchecked, so it can leave methods whose signatures declare only XQueryException or
     * nothing at all.
     */
    public RDBWrapperInternalException()
    {
    }

    public RDBWrapperInternalException(String message)
    {
        super(message);
    }

    public RDBWrapperInternalException(Throwable cause)
    {
        super(cause);
    }

    public RDBWrapperInternalException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
