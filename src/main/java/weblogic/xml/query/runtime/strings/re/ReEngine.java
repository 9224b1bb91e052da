/*
 * Defines the operations a regular-expression engine offers: replace, whole-string test and
 * tokenize. Factory hands out the caching factory, and Flags separates the engine-choosing 'j'
 * flag from the flags passed on to the engine.
 */
package weblogic.xml.query.runtime.strings.re;

import java.util.Iterator;

import weblogic.xml.query.exceptions.XQueryException;

public interface ReEngine {

  public abstract String replace(String srcval, String repval) throws XQueryException;
  
  public abstract boolean match(String srcval) throws XQueryException;
  
  public abstract Iterator tokenize(String srcval) throws XQueryException;

  //-- INNER CLASS ----------------

  static abstract class Factory {
    public static Factory getInstance() {
      // Callers share cached engines through this factory.
      return CachingFactory.getInstance();
    }
    public abstract ReEngine createEngine(String regexp, String flags) throws XQueryException;
  }

  final static class Flags {

    private String m_flags;
    private final boolean m_hasJavaFlag;

    public Flags(String flags) {
      if (flags != null && flags.length() > 0) {
        // The 'j' is found without regard to case, so "J" also selects the Java engine. Only the
        // first 'j' is removed: "ijm" gives flags "im" and hasJavaFlag true.
        int i = flags.toLowerCase().indexOf('j');
        if (m_hasJavaFlag = (i != -1)) {
          m_flags = flags.substring(0, i) + flags.substring(i+1);
        } else {
          m_flags = flags;
        }
      } else {
        m_flags = "";
        m_hasJavaFlag = false;
      }
    }

    public String getFlags() { return m_flags; }

    public boolean hasJavaFlag() { return m_hasJavaFlag; }

    public String toString() { return m_flags; }
  }

}
