package weblogic.xml.query.runtime.concurrent;

import edu.emory.mathcs.backport.java.util.concurrent.CancellationException;
import edu.emory.mathcs.backport.java.util.concurrent.ExecutionException;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;
import edu.emory.mathcs.backport.java.util.concurrent.Future;
import edu.emory.mathcs.backport.java.util.concurrent.FutureTask;
import edu.emory.mathcs.backport.java.util.concurrent.SynchronousQueue;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadPoolExecutor;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.util.ResourceCloser;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.util.XQueryLogger;

/**
 * Generates {@link Task}s from {@link Callable}s, and will
 * execute them in separate threads (created as daemons) in a {@link
 * ThreadPoolExecutor}.
 *
 */
final class TaskDispatcher extends ThreadPoolExecutor implements ThreadFactory {

    /**
     * Maps each submitted Future to its ScheduledTask. Every access synchronizes on the map
     * itself, because pool threads read it from the execution hooks.
     */
    private final Map futuremap;

    /**
     * <p>A {@link Future} has completed execution.
     * Attempt to clean up using the associated {@link Task}'s
     * {@code close}.
     *
     * @param run The completing task
     * @param t The Throwable thrown during execution, if any.
     */
    protected void afterExecute(Runnable run, Throwable t) {
        Future future;
        try {
            // submit wraps the Callable in a FutureTask, and that same object is both the Runnable
            // passed here and the map key. Any other Runnable is logged and ignored.
            future = (FutureTask)run;
        } catch (ClassCastException e) {
            m_log.warning("TaskDispatcher asked to close a non-Future Runnable!");
            return;
        }
        if (m_log.isLoggable(Level.FINEST)) m_log.finest("Looking up future: " + future);
        ScheduledTask task;
        synchronized (futuremap) {
            // The entry is removed rather than read, so each task is closed at most once and
            // finished tasks do not accumulate in the map.
            task = (ScheduledTask)futuremap.remove(future);
        }
        if (task != null) {
            if (m_log.isLoggable(Level.FINE)) m_log.fine("Reaping thread");
            // close returns the group's and the manager's permits. If it were skipped, those
            // permits would stay held.
            task.close();
        }
        else {
            if (m_log.isLoggable(Level.WARNING))
                m_log.warning("TaskDispatcher asked to close an unknown Future! " + future);
        }
    }

    /**
     * <p>A {@link Future} is about to begin execution.
     * Look up the associated {@link Task} and do
     * {@code Task#open}
     *
     * @param t The thread that will run the task
     * @param run The beginning task
     */

    protected void beforeExecute(Thread t, Runnable run) {
        ScheduledTask task;
        synchronized (futuremap) {
            task = (ScheduledTask)futuremap.get(run);
        }
        // A Future that is not in the map gets no thread-local resource closer. When found, open
        // runs on the worker thread before the Callable does.
        if (task != null) task.open();
    }


    static Task scheduleTask(Callable callable,
                             TaskGroup group, Context ctx) {
        ScheduledTask task;
        // submit and put happen under the same lock. A worker that starts at once then blocks in
        // beforeExecute until the entry exists, instead of finding nothing and skipping open.
        synchronized (INSTANCE.futuremap) {
            final Future future = INSTANCE.submit(callable);
            task = new ScheduledTask(future, group, ctx);
            if (m_log.isLoggable(Level.FINEST))
                m_log.finest("Adding " + future + " to futuremap");
            INSTANCE.futuremap.put(future, task);
        }
        return task;
    }

    public Thread newThread(Runnable r) {
        if (m_log.isLoggable(Level.FINE))
            m_log.fine("Creating new daemon java.lang.Thread");
        final Thread retval = Executors.defaultThreadFactory().newThread(r);
        // Daemon threads, so idle or running pool threads do not keep the JVM alive.
        retval.setDaemon(true);
        return retval;
    }

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private TaskDispatcher() {
        // Core size 0, unbounded maximum and a SynchronousQueue mean each submit goes to an idle
        // thread or a new one, and idle threads exit after 60 seconds. The real limit on
        // concurrency is the TaskGroup and TaskManager semaphores.
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
              new SynchronousQueue());
        this.setThreadFactory(this);
        futuremap=HashFactory.createMap();
    }


//-- This is really a handle to a Future.
    private static final class ScheduledTask implements Task {

        private final Future future;
        private final TaskGroup group;
        private final Context context;
        private final XQueryLogger logger;

        ScheduledTask(Future future, TaskGroup group, Context context) {
            this.future = future;
            this.group = group;
            this.context = context;
            logger=context.getLogger();
        }

        public void open() {
            context.createThreadLocalResourceCloser();
        }

        /**
         * Returns the result of the task, waiting for it if necessary.
         *
         * throws XQueryException if an exception occurs while processing.
         */
        public Object getResult() throws XQueryException {
            Object result = null;
            try {
                result = future.get();
            }
            catch (InterruptedException e) {
                XQuerySystemException.RT_INTERRUPT.raise(e);
            } catch (CancellationException e) {
                XQuerySystemException.RT_TERMINATED.raise(e);
            } catch (ExecutionException e) {
                // An XQueryException or RuntimeException from the Callable is rethrown unchanged.
                // Any other cause, such as an Error, is wrapped as a system exception.
                Throwable cause = e.getCause();
                if(cause instanceof XQueryException) {
                    throw (XQueryException) cause;
                }
                else if(cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                else {
                    XQuerySystemException.TBD.raise(cause);
                }
            }
            return result;
        }

        /**
         * Kill the task, if it's running or scheduled
         */
        public void die() {
          // true interrupts a running Callable. A later getResult then reports termination instead
          // of a result.
          future.cancel(true);
        }

        public void close() {
          try {
            final ResourceCloser closer =
              context.getResourceCloser();
            if (closer != null) closer.close();
          } catch (XQueryException e) {
            if (logger != null && logger.isWarningEnabled()) {
              logger.warning(e.getMessage(),e);
            }
          } finally {
            // In finally, so permits are returned even when closing the context's resources fails.
            group.releaseSemaphores();
          }
        }

        public String toString() {
            return new StringBuffer().append("Task(").append(group).append("):").
                append(hashCode()).toString();
        }
    }

    private static final Logger m_log=Logger.getLogger(TaskDispatcher.class.getPackage().getName());
}
