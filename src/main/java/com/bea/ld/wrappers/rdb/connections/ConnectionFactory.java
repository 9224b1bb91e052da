/*
 * Supplies JDBC connections for one relational source through a provider chosen once in the
 * constructor. A non-blank "driver" property selects a DriverManager provider, built from the
 * "uri" and the remaining properties. Otherwise a DataSource is looked up in JNDI under "name",
 * which a source binding provider may first rebind. getConnection delegates to that provider, then
 * forces autocommit on when no transaction is active. getName reports the resolved JNDI name, or a
 * fixed string on the driver path.
 */
package com.bea.ld.wrappers.rdb.connections;

import com.bea.ld.bindings.SourceBindingProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import weblogic.transaction.TransactionHelper;

/**
 * Supplies JDBC connections for a relational source.
 */
public class ConnectionFactory {
  private final Logger log = Logger.getLogger(getClass().getName());
  private ConnectionProvider connectionProvider;

  /**
   * Create a new JDBC Connection provider.
   * @param relationalProperties A set of properties that describe the
   *     connection parameters for the Relational source.
   *
   * @throws Exception if the connection provider cannot be created.
   */
  public ConnectionFactory(Properties relationalProperties,  SourceBindingProvider srcBindingProvider, boolean isUpdate) throws Exception {
    // Failures to load the driver class or to look up the DataSource surface here as the
    // constructor's Exception.
    this.connectionProvider = buildConnectionProvider(relationalProperties, srcBindingProvider, isUpdate);
  }

  public Connection getConnection() throws SQLException {
    Connection conn = connectionProvider.getConnection();

    try {
      Transaction tx = TransactionHelper.getTransactionHelper().getTransaction();

      // A null transaction or one with STATUS_NO_TRANSACTION gets autocommit, so each statement
      // commits on its own; inside a transaction the setting stays as the provider returned it.
      if (tx == null || tx.getStatus() == Status.STATUS_NO_TRANSACTION) {
        conn.setAutoCommit(true);
      }
      // otherwise leave the autocommit setting as is
    }
    catch (SystemException e) {
      // If the transaction status cannot be read, the error is only logged and the connection is
      // returned without touching autocommit.
      log.fine(e.toString());
    }

    if (log.isLoggable(Level.FINER)) {
      log.finer("Providing connection: " + conn);
    }

    return conn;
  }

  public String getName() {
    return connectionProvider.getName();
  }

  /**
   * Create a DriverManagerConnectionProvider if a driver class is given,
   * otherwise a DataSourceConnectionProvider.
   *
   * @param relationalProperties the connection parameters of the source.
   * @return the resulting ConnectionProvider
   */
  private ConnectionProvider buildConnectionProvider (Properties relationalProperties, SourceBindingProvider srcBindingProvider, boolean isUpdate) throws Exception {
    // On the driver path the caller's Properties object is edited in place, so afterwards it no
    // longer holds name, driver, uri or username.
    String driverClassName = (String) relationalProperties.get("driver");

    // A whitespace-only driver such as "  " trims to length 0 and falls through to the DataSource
    // path.
    if (driverClassName != null && driverClassName.trim().length() != 0) {
      String dbUrl = (String) relationalProperties.get("uri");

      // Convert the Relational Properties into properties suitable for the 
      // DriverManager.
      relationalProperties.remove("name");
      relationalProperties.remove("driver");
      relationalProperties.remove("uri");
      // Renames username to user, e.g. username=u becomes user=u; with no username key nothing is
      // added and the remove does nothing.
      if (relationalProperties.get("username") != null)
        relationalProperties.put("user", (String) relationalProperties.get("username"));
      relationalProperties.remove("username");

      return new DriverManagerConnectionProvider(driverClassName, dbUrl, relationalProperties);
    }

 
    // The "name" key is still present here because the removals happen only on the driver path.
    return new DataSourceConnectionProvider((String) relationalProperties.get("name"), srcBindingProvider, isUpdate);
  }

  /**
   * Abstract base class.
   */
  private abstract static class ConnectionProvider {
    abstract Connection getConnection() throws SQLException;
    abstract String getName();
    /**
     * With no binding provider the name passes through unchanged; otherwise the provider's binding
     * for this name and update flag replaces it.
     */
    String processInterceptor(String dataSourceName, SourceBindingProvider srcBindingProvider, boolean isUpdate) {
      String dsName = dataSourceName;

      if (srcBindingProvider != null) {
        dsName = srcBindingProvider.getBinding(dataSourceName, isUpdate);
      }

      return dsName;
    }
  }

  private static class DataSourceConnectionProvider extends ConnectionProvider {
    private final DataSource dataSource;
    private final String dataSourceName;

    DataSourceConnectionProvider(String dataSourceName, SourceBindingProvider srcBindingProvider, boolean isUpdate)
      throws NamingException {
      super();

      // The name is resolved before the lookup, so getName reports the bound name rather than the
      // configured one.
      this.dataSourceName = processInterceptor(dataSourceName, srcBindingProvider, isUpdate);

      Context jndiContext = new InitialContext();

      this.dataSource = (DataSource) jndiContext.lookup(this.dataSourceName);
    }

    public Connection getConnection() throws SQLException {
      return dataSource.getConnection();
    }

    public String getName() {
      return dataSourceName;
    }
  }

  private static class DriverManagerConnectionProvider extends ConnectionProvider {
    private final String dbUrl;
    private final Properties connectionProperties;

    DriverManagerConnectionProvider(String driverClassName, String dbUrl, Properties connectionProperties) 
      throws InstantiationException, ClassNotFoundException, IllegalAccessException {
      super();
      // Loading the class runs its static initializer, which by JDBC convention registers the
      // driver with DriverManager; the new instance itself is discarded.
      Class.forName(driverClassName).newInstance();
      this.dbUrl = dbUrl;
      this.connectionProperties = connectionProperties;
    }

    public Connection getConnection() throws SQLException {
      // Each call opens a new connection from the URL and the remaining properties.
      return DriverManager.getConnection(dbUrl, connectionProperties);
    }

    public String getName() {
      return "Dummy Source";
    }
  }
}
