package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.annotations.RDBAnnotation;
import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DbmsMetadata;
import com.bea.ld.wrappers.rdb.metadata.DbmsProperties;
import com.bea.ld.wrappers.rdb.metadata.DbmsType;
import com.bea.ld.wrappers.rdb.metadata.DbmsVersion;

import java.io.InvalidObjectException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.xdbc.Context;

public final class SQLProviderLoader {

  private final static Logger m_debugLogger = Logger.getLogger(SQLProviderLoader.class.getName());

  private final Context m_ctx;
  private final Map m_ds2provider;

  public SQLProviderLoader(Context ctx) {
    m_ctx = ctx;
    m_ds2provider = new HashMap();
  }

  public Context getContext() {
    return m_ctx;
  }

  public SQLProvider loadSQLProvider(OperatorAnnotation opAnn)
    throws RDBWrapperException {

    String dsName = opAnn.getPhysicalSourceIdentifier();
    SQLProvider sqlProvider = (SQLProvider)m_ds2provider.get(dsName);
    if (sqlProvider == null) {
      sqlProvider = getSQLProvider(opAnn);
      m_ds2provider.put(dsName, sqlProvider);
    }
    return sqlProvider;
  }

  private SQLProvider getSQLProvider(OperatorAnnotation opAnn)
    throws RDBWrapperException {
    String dbmsTypeStr;
    String dbmsVersionStr;
    Map dbmsProperties;
    switch (opAnn.getType()) {
    case '\u0002': { // RDB annotation
      RDBAnnotation rdbAnno = (RDBAnnotation)opAnn;
      dbmsTypeStr = rdbAnno.getDBType();
      dbmsVersionStr = rdbAnno.getDBVersion();
      dbmsProperties = rdbAnno.getDBProperties();
      break;
    }
    case '\b': { // SQL annotation
      SQLAnnotation sqlAnno = (SQLAnnotation)opAnn;
      dbmsTypeStr = sqlAnno.getDBType();
      dbmsVersionStr = sqlAnno.getDBVersion();
      dbmsProperties = sqlAnno.getDBProperties();
      break;
    }
    default:
      throw new IllegalArgumentException("Unexpected annotation: " + opAnn.getType());
    }
    SQLProvider sqlProvider;
    try {
      if (dbmsTypeStr == null)
        throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create("DbmsType");
      DbmsType dbmsType = DbmsType.deserialize(dbmsTypeStr);
      if (dbmsVersionStr == null)
        throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create("DbmsVersion");
      DbmsVersion dbmsVersion = DbmsVersion.deserialize(dbmsVersionStr);
      DbmsProperties dbmsProps = null;
      if (dbmsProperties != null && !dbmsProperties.isEmpty())
        dbmsProps = DbmsProperties.deserialize(dbmsProperties);
      sqlProvider = SQLProviderRegistry.getInstance().getProvider(dbmsType, dbmsVersion, dbmsProps);
    }
    catch (InvalidObjectException ioe) {
      throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create(ioe);
    }
    if (m_debugLogger.isLoggable(Level.FINER)) {
      m_debugLogger.finer("Detected SQLProvider for source " +
                          opAnn.getPhysicalSourceIdentifier() + ": " + sqlProvider);
    }
    return sqlProvider;
  }

  public SQLProvider loadSQLProvider(String dsName, Connection conn)
    throws RDBWrapperException {

    SQLProvider sqlProvider = (SQLProvider)m_ds2provider.get(dsName);
    if (sqlProvider == null) {
      sqlProvider = getSQLProvider(conn);
      m_ds2provider.put(dsName, sqlProvider);
    }
    return sqlProvider;
  }

  private SQLProvider getSQLProvider(Connection conn) throws RDBWrapperException {
    try {
      DbmsMetadata dbmd = DbmsMetadata.newInstance(conn);
      return SQLProviderRegistry.getInstance().getProvider(dbmd.getDbmsType(),
                                                           dbmd.getDbmsVersion(),
                                                           dbmd.getDbmsProperties());
    }
    catch (SQLException sqe) {
      throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create(sqe, sqe.getMessage());
    }
  }
}
