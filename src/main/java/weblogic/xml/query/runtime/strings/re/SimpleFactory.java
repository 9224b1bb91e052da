/*
 * Builds a fresh engine on every call, with no caching. A 'j' in the flags selects the Java
 * engine, and otherwise the Xerces engine is built.
 */
package weblogic.xml.query.runtime.strings.re;

import weblogic.xml.query.exceptions.XQueryException;

class SimpleFactory extends ReEngine.Factory {

  private static class SingletonHolder {
    static final ReEngine.Factory singleton = new SimpleFactory();
  }

  public static ReEngine.Factory getInstance() {
    return SingletonHolder.singleton;
  }

  private SimpleFactory() {

  }

  public ReEngine createEngine(String regexp, String flags) throws XQueryException {
    ReEngine.Flags reFlags = new ReEngine.Flags(flags);
    // The engine receives the flags with the 'j' removed.
    flags = reFlags.getFlags();
    ReEngine engine;
    if (reFlags.hasJavaFlag()) {
      engine = new JavaReEngine(regexp, flags);
    } else {
      engine = new XercesReEngine(regexp, flags);
    }
    return engine;
  }
}
