package com.bea.ld.sql.context;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.sql.compiler.functions.framework.FunctionManager;
import com.bea.ld.sql.metadata.MetadataProvider;

/** 
 * SQL context
 */
public class SQLContext {
  private MetadataProvider m_metadataProvider;
  private FunctionManager m_functionManager;

  /**
   * CTOR using an existing Application Context
   * @param appCtx 
   * @exception MetadataException 
   */
  public SQLContext(ApplicationContext appCtx) throws MetadataException
  {
    // The provider is created first because the function manager is built on it. If the provider
    // throws MetadataException, no context is created.
    m_metadataProvider = new MetadataProvider(appCtx);
    m_functionManager = new FunctionManager(m_metadataProvider);
  }

  /**
   * Returns the metadata provider
   */
  public MetadataProvider getMetadataProvider()
  {
    return m_metadataProvider;
  }

  /**
   * Returns the function manager
   */
  public FunctionManager getFunctionManager()
  {
    return m_functionManager;
  }

}
