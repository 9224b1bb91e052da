package weblogic.xml.query.runtime.concurrent;

import edu.emory.mathcs.backport.java.util.concurrent.Semaphore;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.xdbc.Context;

/**
 * <p>Simple scheme for constraining the number of concurrent threads.
 * TaskGroups, created by a {@link TaskManager} object, acquire
 * semaphores from that TaskManager when scheduling new tasks; when the
 * tasks close, the TaskGroup returns them.</p>
 *
 */

public final class TaskGroup implements CloseableResource {

    /**
     * semaphore limits this group only. tm_semaphore is shared by every group of one TaskManager
     * and limits the total.
     */
    private final Semaphore semaphore, tm_semaphore;
    private final int max_tasks;

    TaskGroup(int max_active_tasks, Semaphore tm_semaphore) {
        this.tm_semaphore=tm_semaphore;
        max_tasks=max_active_tasks;
        semaphore=new Semaphore(max_active_tasks);
    }


    /**
     * Schedule a task to run on a worker thread.  If the number
     * of scheduled tasks has reached (or that of scheduled tasks globally
     * exceeds) the appropriate semaphore's limit, the method will block
     * for up to {@code timeout} ms on the group and global semaphores. If it can't
     * acquire, it will return {@code null}.
     *
     * @param callable Callable for execution
     * @return the {@link Task} handle to the operation, or null if none available
     */
    public Task scheduleTask(Callable callable, int timeout, Context ctx) throws InterruptedException {
        if (m_log.isLoggable(Level.FINE))
            m_log.fine("Request to schedule task, timeout " + timeout);
        boolean tg_acquired=false, both_acquired=false;
        try {
            long start_time = System.currentTimeMillis();
            // The group permit is taken first, then the global one with whatever time remains. For
            // example, with timeout 100 and a 30 ms wait here, the global wait gets 70 ms. If the
            // remainder is zero or negative, the second tryAcquire does not wait.
            tg_acquired=semaphore.tryAcquire(timeout,
                                             TimeUnit.MILLISECONDS);
            if (tg_acquired) both_acquired=tm_semaphore.tryAcquire(timeout -
                                                                   (int)(System.currentTimeMillis() - start_time),
                                                                   TimeUnit.MILLISECONDS);
        }
        finally {
            // Handles a missing global permit and an interrupt during the second wait alike: the
            // group permit is given back, so nothing stays held unless both were taken.
            if (!both_acquired && tg_acquired) semaphore.release();
        }

        Task task = null;
        if (both_acquired) {
            if (m_log.isLoggable(Level.FINE)) m_log.fine("Task scheduled on worker thread");
            // Both permits are now owned by the task and come back through releaseSemaphores when
            // the task closes.
            task = TaskDispatcher.scheduleTask(callable, this, ctx);
        }
        else {
            if (m_log.isLoggable(Level.INFO))
                m_log.info("Unable to acquire worker thread; task not scheduled");
        }
        return task;
    }

    /**
     * Call exactly once per successful scheduleTask. Extra calls would raise both counts above
     * their limits.
     */
    void releaseSemaphores() {
        if (m_log.isLoggable(Level.FINE)) m_log.fine("Releasing scheduled task");
        tm_semaphore.release();
        semaphore.release();
        assert (semaphore.availablePermits() <= max_tasks);
    }

    public int numActiveTasks() {
        // For example, with max_tasks 5 and 3 permits free, 2 tasks are active.
        return max_tasks - semaphore.availablePermits();
    }

    public void close() {}

    private static final Logger m_log=Logger.getLogger(TaskGroup.class.getPackage().getName());
}
