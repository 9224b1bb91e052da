package weblogic.xml.query.runtime.strings.re;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.util.LRUCacheMap;

class CachingFactory extends ReEngine.Factory {

  /**
   * Compiled engines are shared by every caller and held in an LRU map capped at this many
   * entries.
   */
  private static final int MAX_CACHE_SIZE = 1000;

  private final Map m_cache = new LRUCacheMap(MAX_CACHE_SIZE);

  private static class SingletonHolder {
    static final ReEngine.Factory singleton = new CachingFactory();
  }

  public static ReEngine.Factory getInstance() {
    return SingletonHolder.singleton;
  }

  private CachingFactory() {

  }

  public ReEngine createEngine(String regexp, String flags) throws XQueryException {
    ReEngine.Flags reFlags = new ReEngine.Flags(flags);
    // The key joins engine kind, pattern length, pattern and the flags left after removing "j".
    // For example, "a+" with flags "ij" gives key "j2:a+i", kept apart from "x2:a+i".
    String key = (reFlags.hasJavaFlag() ? "j" : "x") + regexp.length() + ":" + regexp
        + reFlags.getFlags();
    ReEngine engine = (ReEngine) m_cache.get(key);
    if (engine == null) {
      if (reFlags.hasJavaFlag()) {
        engine = new JavaReEngine(regexp, reFlags.getFlags());
      } else {
        engine = new XercesReEngine(regexp, reFlags.getFlags());
      }
      m_cache.put(key, engine);
    }
    return engine;
  }
}
