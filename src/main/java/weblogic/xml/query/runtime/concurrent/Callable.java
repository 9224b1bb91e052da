package weblogic.xml.query.runtime.concurrent;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Subclass of {@link edu.emory.mathcs.backport.java.util.concurrent.Callable}
 * whose {@code call} throws {@link XQueryException}s.
 * 
 */
public interface Callable extends edu.emory.mathcs.backport.java.util.concurrent.Callable
{

    /**
     * Returns a computed result, or throws an exception
     * if unable to do so.
     *
     * @return Computed result
     * @throws XQueryException if unable to compute a result
     */
    Object call() throws XQueryException;
}
