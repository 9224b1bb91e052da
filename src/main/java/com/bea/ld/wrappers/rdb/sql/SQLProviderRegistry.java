/*
 * Picks the SQL dialect provider for a DBMS type and version. One shared instance builds a fixed
 * set of vendor providers that share one SQLOperatorFactory and one CoreSQLProvider, and
 * attachIntrs wraps each of them. getProvider returns one of these shared providers when the type
 * and major version qualify. Otherwise it builds a new wrapped GenericSQLProvider from the given
 * DBMS properties on every call.
 */
package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.metadata.DbmsProperties;
import com.bea.ld.wrappers.rdb.metadata.DbmsType;
import com.bea.ld.wrappers.rdb.metadata.DbmsVersion;
import com.bea.ld.wrappers.rdb.providers.db2.DB2SQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.GenericSQLProvider;
import com.bea.ld.wrappers.rdb.providers.mssql.MSSQLProvider;
import com.bea.ld.wrappers.rdb.providers.oracle.Oracle9SQLProvider;
import com.bea.ld.wrappers.rdb.providers.oracle.OracleSQLProvider;
import com.bea.ld.wrappers.rdb.providers.pointbase.PointbaseSQLProvider;
import com.bea.ld.wrappers.rdb.providers.sybase.SybaseSQLProvider;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderCoreIntr;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderLoggingIntr;
import com.bea.ld.wrappers.rdb.providers.util.UserDefinedSQLFunctionProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SQLProviderRegistry {

  /**
   * Created eagerly, so the constructor runs once at class initialization, and the FINEST check in
   * attachIntrs for each vendor provider happens at that point.
   */
  private final static SQLProviderRegistry INSTANCE = new SQLProviderRegistry();

  /**
   * Generic provider
   */
  private final CoreSQLProvider m_coreProvider;

  /**
   * Oracle-specific providers
   */
  private final SQLProvider    m_oracle8Provider;
  private final SQLProvider    m_oracle9Provider;

  /**
   * MSSQL-specific provider
   */
  private final SQLProvider    m_mssqlProvider;

  /**
   * Pointbase-specific provider
   */
  private final SQLProvider    m_pointbaseProvider;

  /**
   * DB2-specific provider
   */
  private final SQLProvider    m_db2Provider;

  /**
   * Sybase-specific provider
   */
  private final SQLProvider    m_sybaseProvider;

  private SQLProviderRegistry() {
    SQLOperatorFactory of = new SQLOperatorFactory();
    m_coreProvider = new CoreSQLProvider(of);

    final OracleSQLProvider oracle8Provider = new OracleSQLProvider(m_coreProvider, of);
    // Built on the raw Oracle 8 provider, not on its wrapped form in m_oracle8Provider.
    final Oracle9SQLProvider oracle9Provider = new Oracle9SQLProvider(oracle8Provider, of);
    final MSSQLProvider mssqlProvider = new MSSQLProvider(m_coreProvider, of);
    final PointbaseSQLProvider pointbaseProvider = new PointbaseSQLProvider(m_coreProvider, of);
    final DB2SQLProvider db2Provider = new DB2SQLProvider(m_coreProvider, of);
    final SybaseSQLProvider sybaseProvider = new SybaseSQLProvider(m_coreProvider, of);

    m_oracle8Provider = attachIntrs(oracle8Provider);
    m_oracle9Provider = attachIntrs(oracle9Provider);
    m_mssqlProvider = attachIntrs(mssqlProvider);
    m_pointbaseProvider = attachIntrs(pointbaseProvider);

    m_db2Provider = attachIntrs(db2Provider);
    m_sybaseProvider = attachIntrs(sybaseProvider);
  }

  /**
   * Any type or version not matched below, including a type with no branch, falls through to the
   * generic provider and so needs dbmsProperties.
   */
  public SQLProvider getProvider(DbmsType dbmsType,
                                 DbmsVersion dbmsVersion,
                                 DbmsProperties dbmsProperties)
  {
    // DbmsVersion: (major, minor, revision)
    final int major = dbmsVersion.major();
    if (dbmsType == DbmsType.ORACLE) {
      if (major >= 9)
        return m_oracle9Provider;
      else if (major == 8)
        return m_oracle8Provider;
    }
    else if (dbmsType == DbmsType.MSSQL) {
      if (major >= 8)
        return m_mssqlProvider;
    }
    else if (dbmsType == DbmsType.POINTBASE) {
      if (major >= 4)
        return m_pointbaseProvider;
    }
    else if (dbmsType == DbmsType.DB2) {
      if (major >= 8)
        return m_db2Provider;
    }
    else if (dbmsType == DbmsType.SYBASE) {
      // Sybase 15 qualifies at once. Versions 12.5.2 and 12.6.0 pass the inner test, while 12.5.1
      // (minor 5, revision 1) matches neither test and falls through to the generic path.
      if (major > 12)
        return m_sybaseProvider;
      else if (major == 12) {
        final int minor = dbmsVersion.minor(), revision = dbmsVersion.revision();
        // When minor and revision are both -1 but properties were supplied, the generic provider
        // is built from those properties instead of the Sybase one.
        if (minor > 5 || (minor == 5 && revision >= 2))
          return m_sybaseProvider;
        else if (minor == -1 && revision == -1) {
          // minor and revision unknown:
          // make an optimistic bet and take the current Sybase provider
          if (dbmsProperties == null)
            return m_sybaseProvider;
        }
      }
    }

    // Reached for every unmatched case, such as Oracle 7. With no properties there is nothing to
    // build a generic provider from, so this throws IllegalArgumentException instead of returning
    // null.
    if (dbmsProperties == null)
      throw new IllegalArgumentException("No DBMS properties specified");

    return attachIntrs(new GenericSQLProvider(dbmsType,
                                              dbmsProperties,
                                              m_coreProvider));
  }

  /**
   * The outermost layer is always SQLProviderCoreIntr, so callers of getProvider hold that
   * interceptor. The logging layer sits between it and the function layer only when FINEST is
   * enabled.
   */
  private SQLProvider attachIntrs(SQLProvider provider) {
    // Named after the unwrapped provider's class, which is read before provider is reassigned.
    final Logger plogger = Logger.getLogger(provider.getClass().getName());
    /*
     * wrapping order, inside out: function invocation -> logging -> core intr
     */
    provider = new UserDefinedSQLFunctionProvider(provider);
    final Level plevel = Level.FINEST;
    // Checked only while wrapping, so enabling FINEST later adds no logging to the shared
    // providers, though generic providers built afterwards do get it.
    if (plogger.isLoggable(plevel)) {
      provider = new SQLProviderLoggingIntr(provider, plogger, plevel);
    }
    provider = new SQLProviderCoreIntr(provider);
    return provider;
  }

  public static SQLProviderRegistry getInstance() {
    return INSTANCE;
  }
}
