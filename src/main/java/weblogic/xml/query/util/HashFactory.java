/*
 * Creates plain HashMap and HashSet instances, empty or copied from a given map or collection, and
 * the "Safe" variants wrap them with the Collections synchronized wrappers.
 */
package weblogic.xml.query.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HashFactory {
  
  public HashFactory() {}
  
  public static Map createMap() {
    return new HashMap();
  }
  
  public static Map createMap(Map m) {
    return new HashMap(m);
  }
  
  public static Set createSet() {
    return new HashSet();
  }

  public static Set createSet(Collection c) {
    return new HashSet(c);
  }
  
  public static Map createSafeMap() {
    return Collections.synchronizedMap(createMap());
  }
  
  public static Map createSafeMap(Map m) {
    // The source stays locked while it is copied, so a source guarded by its own monitor cannot
    // change mid-copy.
    synchronized(m) { return Collections.synchronizedMap(createMap(m)); }
  }
  
  public static Set createSafeSet() {
    return Collections.synchronizedSet(createSet());
  }
 
  public static Set createSafeSet(Collection c) {
    synchronized(c) { return Collections.synchronizedSet(createSet(c)); }
  }
}
