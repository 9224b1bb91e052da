package weblogic.xml.query.runtime.concurrent;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.querycide.Mortal;

/**
 * Handle to a scheduled task operating on a {@link TaskGroup}'s granted
 * resources.
 *
 */
public interface Task extends Mortal {

    /**
     * Returns the result of the task, waiting for it if necessary.
     *
     * throws XQueryException if an exception occurs while processing.
     */
    public Object getResult() throws XQueryException;
}
