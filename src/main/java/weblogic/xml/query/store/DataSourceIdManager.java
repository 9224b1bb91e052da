/*
 * Hands out increasing int ids from one synchronized counter, and pins each URI to the id it first
 * drew.
 */
package weblogic.xml.query.store;

import java.util.HashMap;
import java.util.Map;

public final class DataSourceIdManager
{
	private int m_counter = 0;
	private Map m_uriMap = new HashMap();		

	public synchronized int create()
	{
		return m_counter++;
	}

   public synchronized int get(String uri) {
      Object o = m_uriMap.get(uri);
      Integer id;

      // With the counter at 3, a first get("a") stores and returns 3; later get("a") calls also
      // return 3.
      if (o == null) {
         id = new Integer(create());
         m_uriMap.put(uri, id);
      } else {
         id = (Integer) o;
      }

      return id.intValue();
   }
}
