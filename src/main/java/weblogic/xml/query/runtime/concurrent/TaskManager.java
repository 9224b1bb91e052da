package weblogic.xml.query.runtime.concurrent;

import edu.emory.mathcs.backport.java.util.concurrent.Semaphore;

import weblogic.xml.query.runtime.util.CloseableResource;

/**
 * Simple scheme for constraining the number of concurrent threads in the
 * JVM.  The JVM-global TaskManager supplies semaphores to
 * TaskGroups, which actually schedules tasks.  The semaphores behave in
 * the simple way; tasks cannot be scheduled if no semaphores are available,
 * and releasing a semaphore reduces the total number being used.
 *
 */
public final class TaskManager implements CloseableResource {

    public TaskManager(int maxThreads, int defaultThreadsPerGroup) {
        // One semaphore shared by all groups from this manager caps scheduled tasks across them,
        // whatever each group's own limit is.
        semaphore=new Semaphore(maxThreads);
        this.defaultThreadsPerGroup = defaultThreadsPerGroup;
    }

    public void close() { }

    public TaskGroup createTaskGroup() {
        return createTaskGroup(defaultThreadsPerGroup);
    }

    public TaskGroup createTaskGroup(int maxActiveTasks) {
        return new TaskGroup(maxActiveTasks, semaphore);
    }

    /**
     * Shared default: at most 20 tasks at once, and 5 per group unless a group asks for another
     * limit.
     */
    public static final TaskManager INSTANCE=new TaskManager(20,5);

    private final int defaultThreadsPerGroup;

    private final Semaphore semaphore;

}
