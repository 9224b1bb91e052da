/*
 * Holds closeable resources by key and closes them together. close walks them newest first, keeps
 * going past failures, empties the map and reports all collected failure messages as one warning
 * through the context's warning listener.
 */
package weblogic.xml.query.runtime.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticWarning;
import weblogic.xml.query.xdbc.Context;

class HashResourceCloser
  implements ResourceCloser, CloseableResource
{
  private Context m_context;
  private Map m_resources;

  HashResourceCloser(Context context)
  {
      m_context = context;
      // LinkedHashMap keeps registration order for close to reverse; registering an existing key
      // again replaces the value but keeps its first position.
      m_resources = new LinkedHashMap();
  }

  public synchronized void registerResource(Object key, CloseableResource cs)
  {
      m_resources.put(key, cs);
  }

  public synchronized CloseableResource getResource(Object key)
  {
      return (CloseableResource) m_resources.get(key);
  }

  public synchronized CloseableResource removeResource(Object key)
  {
      return (CloseableResource) m_resources.remove(key);
  }

  public synchronized void close()
  {
      if (m_resources.isEmpty()) {
          return;
      }
      StringBuffer messages = new StringBuffer();
      List resources = new ArrayList(m_resources.values());
      // Resources registered A, B, C are closed C, B, A.
      for (int i = resources.size() - 1; i >= 0; i--) {
          try {
              ((CloseableResource) resources.get(i)).close();
          } catch (XQueryException ex) {
              //ignore these cannot be thrown up
              messages.append(ex.getMessage() + "\n");
          } catch (RuntimeException ex) {
              messages.append(ex.getMessage() + "\n");
          }
      }

      // Cleared even when some closes failed, so a second close returns at once.
      m_resources.clear();
      if (messages.length() > 0) {
          m_context.getWarningListener().giveWarning(XQueryStaticWarning.TODO.create(messages.toString()));
      }
  }
  
}
