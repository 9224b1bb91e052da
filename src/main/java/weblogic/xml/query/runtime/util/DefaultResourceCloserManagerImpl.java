/*
 * Routes resource registration to a closer chosen by the calling thread: a thread that called
 * createThreadLocalResourceCloser gets its own HashResourceCloser, and every other thread uses a
 * common one. The manager hands itself out as the ResourceCloser, so each call looks up the
 * current thread at call time. Closing detaches the current thread's closer before closing it, so
 * the next registration starts on an empty one.
 */
package weblogic.xml.query.runtime.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

public final class DefaultResourceCloserManagerImpl 
  implements ResourceCloserManager, ResourceCloser
{
  private Context m_ctx;
  /**
   * Resource closers created per thread, keyed by thread identity.
   */
  private final Map m_threadResourceClosers; 
  private volatile ResourceCloser m_commonResourceCloser;
  
  public DefaultResourceCloserManagerImpl(Context ctx)
  {
    m_ctx = ctx;
    // Threads are matched by reference, and the map is synchronized because many threads add and
    // remove entries.
    m_threadResourceClosers =
            Collections.synchronizedMap(new IdentityHashMap());
    m_commonResourceCloser = new HashResourceCloser(m_ctx);
  }
    
  public void createThreadLocalResourceCloser()
  {
      // Replaces any closer the current thread already holds.
      m_threadResourceClosers.put(Thread.currentThread(), new HashResourceCloser(m_ctx));
  }
  
  public ResourceCloser getResourceCloser()
  {
      return this;
  }
  
  private ResourceCloser getInternalResourceCloser()
  {
      ResourceCloser closer = (ResourceCloser) m_threadResourceClosers.get(Thread.currentThread());
      if (closer == null) {
          return m_commonResourceCloser;
      }
      return closer;
  }
  
  private ResourceCloser removeInternalResourceCloser()
  {
      ResourceCloser closer = (ResourceCloser) m_threadResourceClosers.remove(Thread.currentThread());
      if (closer == null) {
          // Swaps in a fresh common closer under the same lock registerResource takes, so a racing
          // registration lands wholly in the old or the new closer; the old one is closed after
          // the lock is released.
          synchronized (this) {
              closer = m_commonResourceCloser;
              m_commonResourceCloser = new HashResourceCloser(m_ctx);
          }
      }
      return closer;
  }
  
  public void registerResource(Object key, CloseableResource cs)
  {
      synchronized (this) {
          getInternalResourceCloser().registerResource(key, cs);
      }
  }
  
  public CloseableResource getResource(Object key)
  {
      return getInternalResourceCloser().getResource(key);
  }
  
  public CloseableResource removeResource(Object key)
  {
      return getInternalResourceCloser().removeResource(key);
  }
  
  public void close()
          throws XQueryException
  {
      removeInternalResourceCloser().close();
  }

}
