package weblogic.xml.query.runtime.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

/**
 * Gives each thread an independent resource closer that closes all the
 * resources used by the thread. This object is thread-safe and can be
 * used to close resources opened by any thread.
 */
public final class ThreadedResourceCloser implements ResourceCloser {

    private final Context m_context;
    private final Map m_threadResourceClosers;

    public ThreadedResourceCloser(Context context) {
        m_context = context;
        // Keys are compared by Thread identity. Each thread only reads, writes and removes its own
        // key, so the get-then-create in registerResource cannot race with another thread for the
        // same entry.
        m_threadResourceClosers = Collections.synchronizedMap(new IdentityHashMap());
    }

    /**
     * Registers a resource with thread specific resource closer.
     */
    public void registerResource(Object key, CloseableResource cs) {
        // The closer for this thread is created lazily on first registration. Lookups and removals
        // from a thread that never registered anything return null.
        ResourceCloser rc = getThreadResourceCloser();
        if (rc == null) {
            rc = createThreadResourceCloser();
        }
        rc.registerResource(key, cs);
    }

    /**
     * Gets a resource in a thread specific resource closer.
     */
    public CloseableResource getResource(Object key) {
        ResourceCloser rc = getThreadResourceCloser();
        return (rc != null ? rc.getResource(key) : null);
    }

    /**
     * Removes a resource in a thread specific resource closer.
     */
    public CloseableResource removeResource(Object key) {
        ResourceCloser rc = getThreadResourceCloser();
        return (rc != null ? rc.removeResource(key) : null);
    }

    /**
     * Closes all the resources opened by the thread that calls
     * this method only.
     */
    public void close() throws XQueryException {
        // The entry is detached before closing, so this thread's next registration starts a fresh
        // closer. The entry stays removed even if close() throws.
        ResourceCloser rc = removeThreadResourceCloser();
        if (rc != null) {
            rc.close();
        }
    }

    private ResourceCloser getThreadResourceCloser() {
        return (ResourceCloser) m_threadResourceClosers.get(Thread.currentThread());
    }

    private ResourceCloser createThreadResourceCloser() {
        ResourceCloser rc = new HashResourceCloser(m_context);
        m_threadResourceClosers.put(Thread.currentThread(), rc);
        return rc;
    }

    private ResourceCloser removeThreadResourceCloser() {
        return (ResourceCloser) m_threadResourceClosers.remove(Thread.currentThread());
    }

}
