/*
 * Static factory for Connection objects, with a registry that maps a URI string to a Context.
 * publish stores a connection's Context under a URI, and getConnection(uri, ...) later builds a
 * new Context from it for a fresh XDBCConnection. getConnection(Properties) takes a reflective
 * path when the "ld.repository.root" property is set and otherwise returns a connection with an
 * empty Context.
 */
package weblogic.xml.query.xdbc;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbcimpl.XDBCConnection;

public class DriverManager {
  private DriverManager() {
  }

  /**
   * Sole instance; the static methods reach the registry table only through it.
   */
  static DriverManager driverManager = new DriverManager();

  /**
   * Written only by publish and read only by getConnection(String, boolean), both synchronized on
   * the class, so registry access is serialized.
   */
  private final Map table= HashFactory.createMap();



  public static synchronized Connection getConnection(String uri, boolean shareTypes)
    throws XQueryException
  {
    Context theContext = (Context)driverManager.table.get(uri);
    if (theContext==null){
      XQuerySystemException.NO_CONTEXT.raise(uri);
    }
    // A new Context is built from the registered one, so the registry entry stays the same object
    // across connections.
    theContext = new Context(theContext);
    return new XDBCConnection(theContext);
  }

  public static synchronized Connection getConnection(Connection parent, boolean shareTypes)
    throws XQueryException
  {
    if (parent==null){
      XQuerySystemException.NO_CONTEXT.raise();
    }
    // The cast requires an XDBCConnection; any other Connection implementation raises
    // ClassCastException.
    return new XDBCConnection(new Context(((XDBCConnection)parent).getContext()));
  }

  public static Connection getConnection() throws XQueryException {
    return new XDBCConnection(new Context());
  }

  public static Connection getConnection(Properties info) throws XQueryException {
    /**
       Liquid Data connection support
    */
    boolean isLDConnection = false;
    // With null info or no "ld.repository.root" key, isLDConnection stays false and the method
    // falls through to getConnection(); for example, empty Properties give a plain connection.
    String ldRepositoryRoot = null;
    if (info != null) {
      ldRepositoryRoot = info.getProperty("ld.repository.root");
      isLDConnection = (ldRepositoryRoot != null);
    }
    if (isLDConnection) {
      // LD specific objects and classes
      try {
        Class ldAppCtxClass = Class.forName("com.bea.ld.context.ApplicationContext");
        Class ldResourceProvidersClass = Class.forName("com.bea.ld.context.load.ResourceProviders");
        // The parameter types must match the static method exactly or getMethod throws
        // NoSuchMethodException, which the catch below wraps; the three JDK Class references are
        // cached lazily in static fields.
        Method mNewIntrospectingInstance = ldAppCtxClass.getMethod("newIntrospectingInstance",
                                                                   new Class[] {
                                                                     classJavaLangString == null ? (classJavaLangString = loadClass("java.lang.String")) : classJavaLangString,
                                                                     classJavaUtilSet == null ? (classJavaUtilSet = loadClass("java.util.Set")) : classJavaUtilSet,
                                                                     ldResourceProvidersClass,
                                                                     classJavaLangClassLoader == null ? (classJavaLangClassLoader = loadClass("java.lang.ClassLoader")) : classJavaLangClassLoader
                                                                   });

        // Invoked with a null receiver, so the method is static; the result is cast to Context, so
        // any other return type fails with ClassCastException.
        Context applicationContext = (Context)mNewIntrospectingInstance.invoke(null,
                                                                               new Object[] {
                                                                                 ldRepositoryRoot,
                                                                                 null,
                                                                                 null,
                                                                                 ldAppCtxClass.getClassLoader()
                                                                               });

        XDBCConnection connection = new XDBCConnection(applicationContext, "LD");
        return connection;
      }
      catch(Exception e) {
        // Missing classes or methods, invocation failures and the cast all end up here as
        // EXTERNAL_EXCEPTION.
        throw XQuerySystemException.EXTERNAL_EXCEPTION.create(e);
      }
    }
    return getConnection();
  }

  public static synchronized void publish(String uri, Connection c)
    throws  XQueryException
  {
    if (c==null) {
        XQuerySystemException.NO_CONTEXT.raise();
    }
    // The first publish for a URI wins; a repeat publish gets DUPLICATE_URI and leaves the stored
    // Context untouched.
    if (driverManager.table.get(uri)==null){
      driverManager.table.put(uri, ((XDBCConnection)c).getContext());
    }
    else
      {
        XQuerySystemException.DUPLICATE_URI.raise(uri);
      }
  }


    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, keeping the original as its cause;
     * being an Error, it is not caught by the catch (Exception) in getConnection(Properties).
     */
    private static Class loadClass(final String className) {
        try {
            return Class.forName(className);
	} catch (ClassNotFoundException cNFE) {
            NoClassDefFoundError er = new NoClassDefFoundError();
            er.initCause(cNFE);
            throw er;
        }
    }

    /** reference to java.lang.String class. */
    static Class classJavaLangString;

    /** reference to java.util.Set class. */
    static Class classJavaUtilSet;

    /** reference to java.lang.ClassLoader class. */
    static Class classJavaLangClassLoader;
}
