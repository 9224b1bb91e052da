package com.bea.ld.wrappers.df.exceptions;

/**
 * An unchecked runtime exception.
 *
 */
public class DFRuntimeException extends RuntimeException
{
}
