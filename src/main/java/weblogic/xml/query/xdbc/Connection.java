/*
 * Interface for a query connection: it creates plain, update and prepared statements from query
 * text, optionally with a prologue or XDBCAttributes, and holds the entity resolver,
 * external-function factory and Context they share. DriverManager builds new connections from the
 * Context another connection exposes, or publishes that Context under a URI.
 */
package weblogic.xml.query.xdbc;

import org.xml.sax.EntityResolver;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;

public interface Connection {

  EntityResolver getEntityResolver();

  void setEntityResolver(EntityResolver res);

  /**
   * Resolves an external function's QName to the Java class implementing it, throwing
   * ClassNotFoundException when it finds none.
   */
  public static interface ExternalFunctionImplFactory {
    public Class getClassFor(QNameToken funcName)
      throws ClassNotFoundException;
  }

  public void setExternalFunctionImplFactory(ExternalFunctionImplFactory fnincp);
  public ExternalFunctionImplFactory getExternalFunctionImplFactory();

  Statement createStatement() throws XQueryException;

  Statement createStatement(String prologue) throws XQueryException;

  Statement createUpdateStatement() throws XQueryException;

  PreparedStatement prepareStatement(String query)
  throws XQueryException;

  PreparedStatement prepareStatement(String query,
                                             String userPrologue)
  throws XQueryException;

  PreparedStatement prepareStatement(String query,
                                             XDBCAttributes attributes)
  throws XQueryException;

  PreparedStatement prepareStatement(String query,
                                             String userPrologue,
                                             XDBCAttributes attributes)
  throws XQueryException;

  PreparedStatement prepareXQueryStatement(String query)
  throws XQueryException;

  XUpdatePreparedStatement prepareXUpdateStatement(String query)
  throws XQueryException;

  /**
   * Loads prologue text into the connection rather than into a single statement.
   */
  void loadPrologue(String prologue) throws XQueryException;

  XQueryType getTypeFromQName(QNameToken name);

  void setWhitespaceHandling(boolean enabled);

  void setCommentsHandling(boolean enabled);

  void close();

  boolean isClosed();

  /**
   * DriverManager reads this on XDBCConnection instances to derive child connections and to
   * publish under a URI.
   */
  Context getContext();
}
