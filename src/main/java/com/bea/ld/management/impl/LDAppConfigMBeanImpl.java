/*
 * Keeps one application's management settings in memory and in an XML file,
 * liquiddata/<application name>LDConfig.xml, and tells listeners about changes through JMX
 * notifications. On the admin side the constructor loads or creates that file, and populate copies
 * its values into fields and maps. Most setters then update the field, mirror the value into the
 * document and rewrite the whole file through writeDoc. Data-source and function settings in
 * xdsConfigMap are reconciled against project metadata, and entries missing from the latest input
 * are dropped from both the map and the file. Physical-source endpoints are addressed by maps from
 * kind names to values, which are turned into XPath queries over the stored physicalSources
 * element. Audit settings and SQL substitution rules follow the same map-plus-document pattern,
 * with rules keyed by a line-normalized form of the generated SQL.
 */
package com.bea.ld.management.impl;

import com.bea.ld.index.DsDocument;
import com.bea.ld.index.ProjectDocument;
import com.bea.ld.management.configfile.AdminResource;
import com.bea.ld.management.configfile.AdminResources;
import com.bea.ld.management.configfile.AuditGroupType;
import com.bea.ld.management.configfile.AuditNode;
import com.bea.ld.management.configfile.AuditPropertyDocument;
import com.bea.ld.management.configfile.AuditPropertyNode;
import com.bea.ld.management.configfile.AuditStructureDocument;
import com.bea.ld.management.configfile.ContainerDocument;
import com.bea.ld.management.configfile.DSConfiguration;
import com.bea.ld.management.configfile.DSConfigurations;
import com.bea.ld.management.configfile.DataSource;
import com.bea.ld.management.configfile.EndpointDocument;
import com.bea.ld.management.configfile.FunctionConfiguration;
import com.bea.ld.management.configfile.FunctionConfigurations;
import com.bea.ld.management.configfile.GlobalNode;
import com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument;
import com.bea.ld.management.configfile.NodeDocument;
import com.bea.ld.management.configfile.PhysicalSourceDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.ld.management.configfile.Properties;
import com.bea.ld.management.configfile.Property;
import com.bea.ld.management.configfile.SQLStatementSubstitutionRule;
import com.bea.ld.management.configfile.SQLStatementSubstitutionRules;
import com.bea.ld.management.configuration.AdminResourceChangeNotification;
import com.bea.ld.management.configuration.AuditConfigurationNotification;
import com.bea.ld.management.configuration.CachePropertiesChangeNotification;
import com.bea.ld.management.configuration.ConfigurationException;
import com.bea.ld.management.configuration.ElementConfig;
import com.bea.ld.management.configuration.EndPoint;
import com.bea.ld.management.configuration.EndPointChangeNotification;
import com.bea.ld.management.configuration.FunctionAuditConfigurationNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.LDAppPurgeCacheNotification;
import com.bea.ld.management.configuration.SQLSubstitutionChangeNotification;
import com.bea.ld.management.configuration.XDSConfig;
import com.bea.ld.management.configuration.XDSFunctionChangeNotification;
import com.bea.ld.management.configuration.XDSFunctionConfig;
import com.bea.ld.management.configuration.XDSFunctionPurgeCacheNotification;
import com.bea.ld.server.AppLogger;
import com.bea.ld.server.WLAppLogger;
import com.bea.xml.SchemaProperty;
import com.bea.xml.SchemaType;
import com.bea.xml.SchemaTypeLoader;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlInt;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.logging.WLLevel;
import weblogic.management.ManagementException;

/**
 * Persistent changes go through the transient doc field, and getLiquidDataApplicationConfiguration
 * dereferences doc. Any setter that persists therefore needs doc to be non-null, and only the
 * admin constructor path (loadConfigFile) assigns it.
 */
public class LDAppConfigMBeanImpl
  extends LDConfigMBeanBaseImpl
{
  private static final long serialVersionUID = 8615942014780330020L;
  public static final String CDATA_PREFIX = "<![CDATA[";
  public static final String CDATA_SUFIX = "]]>";
  public static final String TYPE = "LDApp";
  /**
   * loadConfigFile and writeDoc use these same values as literals. The file name is prefixed by
   * appname, so an application named orders is stored as liquiddata/ordersLDConfig.xml, relative
   * to the process working directory.
   */
  public static final String DIR_NAME = "liquiddata";
  public static final String FILE_NAME = "LDConfig.xml";
  private static final String SEPRATOR = "/";
  /**
   * appname fixes the file name for the life of the object. appDisplayName starts equal to it, can
   * later be replaced by loadMetadata, and is what gets written as the document's ApplicationName.
   */
  protected String appDisplayName;
  protected String appname;
  /**
   * The fields below cache values that also live in the document. Their getters read only the
   * field, so the field and the document must be kept in step by every setter that persists.
   */
  protected String loggingLevel = "";
  protected String cacheTableName = "";
  protected boolean isCacheEnabled = false;
  protected boolean isAccessControlEnabled = false;
  protected String cacheDataSourceName = "";
  protected int maxThread = 0;
  protected int maxThreadPerQuery = 0;
  protected boolean isJdbcMACEnabled = false;
  /**
   * Keys are data source ids such as "ld:" plus a data source name, and values are XDSConfigImpl
   * instances. loadMetadata and updateXDSFunctionConfigs cast the values to that class, so nothing
   * else may be stored here.
   */
  protected HashMap xdsConfigMap = new HashMap();
  /**
   * Transient, so a deserialized instance has a null doc until something assigns it again.
   */
  protected transient LiquidDataApplicationConfigurationDocument doc = null;
  /**
   * Data source id mapped to a HashSet of secure resource names. Only loadMetadata fills it, and
   * this class does not write it to the file.
   */
  protected HashMap userResourceMap = new HashMap();
  /**
   * Data source id mapped to a map from xpath to ElementConfig. populateXDS fills it from the
   * file, and updateAdminResources replaces one entry at a time.
   */
  protected HashMap adminResourceMap = new HashMap();
  protected String dataDrivenQueriesBody = null;
  /**
   * Global audit property name mapped to its string value, read from the
   * GlobalPropertiesConfiguration nodes.
   */
  protected HashMap globalAuditConfigurationMap = new HashMap();
  /**
   * Audit property path, such as G/S/P for property P in subgroup S of group G, mapped to a
   * HashMap from parameter name to value.
   */
  protected HashMap auditStructureMap = new HashMap();
  protected HashMap propertyMap = new HashMap();
  /**
   * Data source name mapped to a map whose keys are normalized generated SQL and whose values are
   * SQLSubstitutionRuleImpl objects.
   */
  protected Map sqlStatementSubstitutionMap = new HashMap();
  protected int maxQueryPlan = 0;
  /**
   * Assigned only at the end of loadConfigFile.
   */
  protected AppLogger appLogger;
  
  // Key of a function config: "{uri:localName}arity"
  static String getFunctionID(String uri, String localName, int arity)
  {
    // For uri "urn:x", local name "getA" and arity 2 the key is "{urn:x:getA}2". loadMetadata,
    // updateXDSFunctionConfigs and cleanFunctionConfig must all build keys this same way, or they
    // will not find each other's entries.
    return "{" + uri + ":" + localName + "}" + arity;
  }
  
  /**
   * Builds the MBean from a type name only; no file is read, so doc stays null.
   */
  public LDAppConfigMBeanImpl(String type)
  {
    super(type);
  }
  
  /**
   * For application "orders" the MBean name becomes "ordersLDApp". Only an admin instance reads or
   * creates the file, and any failure while doing so is rethrown wrapped in LDManagementException.
   */
  public LDAppConfigMBeanImpl(String applicationName, boolean isAdmin)
    throws ManagementException, LDManagementException
  {
    super(applicationName + "LDApp", "LDApp", LDAppConfigMBean.class, isAdmin);
    appname = applicationName;
    appDisplayName = applicationName;
    if (isAdmin) {
      try
      {
        loadConfigFile();
      }
      catch (Exception e)
      {
        throw new LDManagementException(e);
      }
    }
  }
  
  public XDSConfig findXDSConfig(String xdsID)
    throws MBeanException
  {
    // Returns null for an unknown id.
    return (XDSConfig)xdsConfigMap.get(xdsID);
  }
  
  /**
   * The new config is not put into xdsConfigMap; callers that want it tracked store it themselves.
   */
  public XDSConfig createXDSConfig(String id)
    throws MBeanException
  {
    try
    {
      return new XDSConfigImpl(id);
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Any exception from the constructor or from setMBeanHandle comes back as an MBeanException.
   */
  public XDSFunctionConfigImpl createXDSFunctionConfig(String sdfid, String uri, String name, int arity, boolean isNonCachable, boolean isAudited, boolean isMayBeAuditedInlined)
    throws MBeanException
  {
    try
    {
      XDSFunctionConfigImpl xdsfunc = new XDSFunctionConfigImpl(sdfid, uri, name, arity, isNonCachable, isAudited, isMayBeAuditedInlined);
      
      xdsfunc.setMBeanHandle(this, true);
      return xdsfunc;
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }
  
  protected void loadConfigFile()
    throws Exception
  {
    // The relative path resolves against the working directory. When the directory is new, no file
    // can exist yet, so the code below creates a fresh document.
    File dir = new File("liquiddata");
    if (!dir.exists())
    {
      dir.mkdir();
    }
    else
    {
      // Scans the directory for the exact file name appname + LDConfig.xml. A parse failure
      // propagates, and the constructor turns it into LDManagementException.
      File[] files = dir.listFiles();
      for (int i = 0; i < files.length; i++) {
        if (files[i].getName().equals(appname + "LDConfig.xml"))
        {
          doc = LiquidDataApplicationConfigurationDocument.Factory.parse(new File(dir, appname + "LDConfig.xml"));
          if (doc != null) {
            populate();
          }
        }
      }
    }
    // doc is still null when the directory was new or held no matching file.
    // getLiquidDataApplicationConfiguration then adds the root filled with schema defaults, and
    // writeDoc saves it, so a file exists after construction.
    if (doc == null)
    {
      doc = LiquidDataApplicationConfigurationDocument.Factory.newInstance();
      getLiquidDataApplicationConfiguration();
      writeDoc();
    }
    // The logger is set up last; none of the steps above log through it.
    this.appLogger = new WLAppLogger("Management");
    this.appLogger.setLoggingLevel(WLLevel.NOTICE.getSeverity());
  }
  
  /**
   * Saves the whole document on every call, pretty-printed with a four-space indent. When the save
   * fails the exception is wrapped in MBeanException, but the field and document edits made before
   * the call stay in memory.
   */
  void writeDoc()
    throws MBeanException
  {
    try
    {
      XmlOptions opts = new XmlOptions();
      opts.setSavePrettyPrint();
      opts.setSavePrettyPrintIndent(4);
      doc.save(new File("liquiddata", appname + "LDConfig.xml"), opts);
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }
  
  public String getApplicationName()
    throws MBeanException
  {
    return appDisplayName;
  }
  
  public String getLoggingLevel()
    throws MBeanException
  {
    return loggingLevel;
  }
  
  public void setLoggingLevel(String level)
    throws MBeanException
  {
    // A null level is ignored, and an unchanged level neither touches the document nor writes the
    // file.
    if ((level != null) && ((getLoggingLevel() == null) || (!getLoggingLevel().equals(level))))
    {
      loggingLevel = level;
      getLiquidDataApplicationConfiguration().setLoggingLevel(level);
      writeDoc();
    }
  }
  
  /**
   * Compares the three values one by one. Each value that differs gets a field and document update
   * plus its own AttributeChangeNotification with sequence number and timestamp 0. A single
   * CachePropertiesChangeNotification and a save follow if anything changed. setCachingEnabled
   * already saves the file, so an enable change writes it once more at the end.
   */
  public void updateCacheProperties(boolean enable, String dataSourceName, String tableName)
    throws MBeanException
  {
    boolean hasChanged = false;
    String oldValue;
    if (isCachingEnabled() != enable)
    {
      setCachingEnabled(enable);
      getLiquidDataApplicationConfiguration().setCacheEnabled(enable);
      
      hasChanged = true;
      
      // This branch runs only when the flag differed, so the old value is the negation of the new
      // one; switching to true reports false becoming true.
      sendNotification(new AttributeChangeNotification(this, 0L, 0L, "", "cachingEnabled", "Boolean", new Boolean(!enable), new Boolean(enable)));
    }
    // A null name is stored as "", so the equals comparisons here and in later calls work on
    // non-null strings.
    if (dataSourceName == null) {
      dataSourceName = "";
    }
    if (!cacheDataSourceName.equals(dataSourceName))
    {
      oldValue = cacheDataSourceName;
      // setCacheDataSourceName changes only the field; the next line mirrors the value into the
      // document.
      setCacheDataSourceName(dataSourceName);
      getLiquidDataApplicationConfiguration().setCacheDataSourceName(dataSourceName);
      
      hasChanged = true;
      
      sendNotification(new AttributeChangeNotification(this, 0L, 0L, "", "cacheDataSourceName", "String", oldValue, dataSourceName));
    }
    if (tableName == null) {
      tableName = "";
    }
    if (!cacheTableName.equals(tableName))
    {
      oldValue = cacheTableName;
      setCacheTableName(tableName);
      getLiquidDataApplicationConfiguration().setCacheTableName(tableName);
      
      hasChanged = true;
      
      sendNotification(new AttributeChangeNotification(this, 0L, 0L, "", "cacheTableName", "String", oldValue, tableName));
    }
    // The file is saved once for the whole call, and the summary notification is sent only when at
    // least one of the three values changed.
    if (hasChanged)
    {
      writeDoc();
      sendNotification(new CachePropertiesChangeNotification(this));
    }
  }
  
  public boolean isCachingEnabled()
    throws MBeanException
  {
    return isCacheEnabled;
  }
  
  public void setCachingEnabled(boolean enable)
    throws MBeanException
  {
    if (isCachingEnabled() != enable)
    {
      isCacheEnabled = enable;
      getLiquidDataApplicationConfiguration().setCacheEnabled(enable);
      writeDoc();
    }
  }
  
  public boolean isAccessControlEnabled()
    throws MBeanException
  {
    return isAccessControlEnabled;
  }
  
  public void setAccessControlEnabled(boolean enable)
    throws MBeanException
  {
    if (isAccessControlEnabled() != enable)
    {
      isAccessControlEnabled = enable;
      getLiquidDataApplicationConfiguration().setAccessControlEnabled(enable);
      writeDoc();
    }
  }
  
  public String getCacheDataSourceName()
    throws MBeanException
  {
    return cacheDataSourceName;
  }
  
  /**
   * Changes only the cached field: nothing is saved and nothing is notified. updateCacheProperties
   * pairs it with the document update and the save.
   */
  public void setCacheDataSourceName(String name)
    throws MBeanException
  {
    cacheDataSourceName = name;
  }
  
  public String getCacheTableName()
    throws MBeanException
  {
    return cacheTableName;
  }
  
  public void setCacheTableName(String name)
    throws MBeanException
  {
    cacheTableName = name;
  }
  
  public int getMaxNumberOfQueryPlanCached()
    throws MBeanException
  {
    return maxQueryPlan;
  }
  
  public void setMaxNumberOfQueryPlanCached(int number)
    throws MBeanException
  {
    // Same pattern as the other numeric setters: an unchanged value does nothing, and a changed
    // one updates the field, the document and the file.
    if (maxQueryPlan != number)
    {
      maxQueryPlan = number;
      getLiquidDataApplicationConfiguration().setMaxNumberOfQueryPlanCached(number);
      writeDoc();
    }
  }
  
  public boolean isJDBCMetadataAccessControlEnabled()
  {
    return isJdbcMACEnabled;
  }
  
  public void setJDBCMetadataAccessControlEnabled(boolean enabled)
    throws MBeanException
  {
    if (enabled != isJdbcMACEnabled)
    {
      isJdbcMACEnabled = enabled;
      getLiquidDataApplicationConfiguration().setJDBCMetadataAccessControlEnabled(isJdbcMACEnabled);
      writeDoc();
    }
  }
  
  public int getMaxNumberOfThread()
    throws MBeanException
  {
    return maxThread;
  }
  
  public void setMaxNumberOfThread(int number)
    throws MBeanException
  {
    if (maxThread != number)
    {
      maxThread = number;
      getLiquidDataApplicationConfiguration().setMaxNumberOfThread(number);
      writeDoc();
    }
  }
  
  public int getMaxNumberOfThreadPerQuery()
    throws MBeanException
  {
    return maxThreadPerQuery;
  }
  
  public void setMaxNumberOfThreadPerQuery(int number)
    throws MBeanException
  {
    if (maxThreadPerQuery != number)
    {
      maxThreadPerQuery = number;
      getLiquidDataApplicationConfiguration().setMaxNumberOfThreadPerQuery(number);
      writeDoc();
    }
  }
  
  /**
   * Only sends LDAppPurgeCacheNotification; no field or document changes here, and listeners do
   * the purging.
   */
  public void purgeAllCache()
    throws MBeanException
  {
    sendNotification(new LDAppPurgeCacheNotification(this));
  }
  
  public HashMap getUserDefinedResourceMap()
    throws MBeanException
  {
    // HashMap.clone is shallow, so the caller gets its own key table but shares the per-source
    // sets stored as values.
    return (HashMap)userResourceMap.clone();
  }
  
  public Collection listUserDefinedResources(String dsID)
    throws MBeanException
  {
    HashSet urset = (HashSet)userResourceMap.get(dsID);
    // An unknown id gets a new empty set; a known id gets a shallow copy of its set.
    return urset != null ? (HashSet)urset.clone() : new HashSet();
  }
  
  public HashMap getAdminResourceMap()
    throws MBeanException
  {
    return (HashMap)adminResourceMap.clone();
  }
  
  public Map listAdminResources(String dsID)
    throws MBeanException
  {
    HashMap armap = (HashMap)adminResourceMap.get(dsID);
    return armap != null ? (HashMap)armap.clone() : new HashMap();
  }
  
  /**
   * Stores the caller's map itself, not a copy. It then rebuilds the source's AdminResources
   * section, writing one AdminResource for each pair of xpath and assigned function. For xpath
   * /a/b with functions {q1, q2} and default d, two rows are written, both with xpath /a/b and
   * default d. An xpath with no assigned functions writes no row.
   */
  public void updateAdminResources(String dsID, Map xpathAndQueryQNameTable)
    throws MBeanException
  {
    boolean needsUpdate = false;
    adminResourceMap.put(dsID, xpathAndQueryQNameTable);
    // findDSConfiguration adds a DSConfiguration with this id when the document has none, so this
    // never returns null.
    DSConfiguration dsconfig = findDSConfiguration(dsID);
    if (dsconfig.isSetAdminResources())
    {
      dsconfig.unsetAdminResources();
      needsUpdate = true;
    }
    if (!xpathAndQueryQNameTable.isEmpty())
    {
      AdminResources adminResources = dsconfig.addNewAdminResources();
      
      Iterator it = xpathAndQueryQNameTable.keySet().iterator();
      while (it.hasNext())
      {
        String xpath = (String)it.next();
        ElementConfig elementConfig = (ElementConfig)xpathAndQueryQNameTable.get(xpath);
        
        Iterator valueIt = elementConfig.getAssignedXQueryFunctions().iterator();
        
        String defaultValue = elementConfig.getDefaultValue();
        
        Object value = null;
        while (valueIt.hasNext())
        {
          value = valueIt.next();
          AdminResource res = adminResources.addNewAdminResource();
          res.setXpath(xpath);
          // A null function writes a row without queryRef; populateXDS reads such a row back as a
          // null entry in the function set.
          if (value != null) {
            res.setQueryRef(value.toString());
          }
          if (defaultValue != null) {
            res.setDefaultValue(defaultValue);
          }
          res.setUseTag(elementConfig.isUseDefaultValue());
        }
      }
      needsUpdate = true;
    }
    // The file is saved only when an old section was removed or a new one added. The notification
    // is sent even when nothing was written.
    if (needsUpdate) {
      writeDoc();
    }
    sendNotification(new AdminResourceChangeNotification(this, dsID, xpathAndQueryQNameTable));
  }
  
  public String getDataDrivenQueriesBody()
    throws MBeanException
  {
    return dataDrivenQueriesBody;
  }
  
  /**
   * No equality check here, so every call rewrites the file, even when the body is unchanged.
   */
  public void setDataDrivenQueriesBody(String queriesBody)
    throws MBeanException
  {
    dataDrivenQueriesBody = queriesBody;
    getLiquidDataApplicationConfiguration().setDataDrivenQueries(queriesBody);
    writeDoc();
  }
  
  public String getProperty(String propertyName, String defaultValue)
    throws MBeanException
  {
    // A missing name and a name stored with a null value both return defaultValue.
    String value = (String)propertyMap.get(propertyName);
    return value == null ? defaultValue : value;
  }
  
  public Map listProperties()
    throws MBeanException
  {
    return (Map)propertyMap.clone();
  }
  
  public HashMap getProperties()
    throws MBeanException
  {
    return (HashMap)propertyMap.clone();
  }
  
  /**
   * Keeps the caller's map as propertyMap, or a new empty map for null, and rebuilds the
   * Properties section from it. Values are cast to String, and a null value writes a Property
   * without a value. Passing an empty map when the file has no section writes nothing.
   */
  public void setProperties(HashMap properties)
    throws MBeanException
  {
    boolean needsUpdate = false;
    LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration config = getLiquidDataApplicationConfiguration();
    if (config.isSetProperties())
    {
      config.unsetProperties();
      needsUpdate = true;
    }
    if (properties == null) {
      propertyMap = new HashMap();
    } else {
      propertyMap = properties;
    }
    if (!propertyMap.isEmpty())
    {
      Properties props = config.addNewProperties();
      
      Iterator it = propertyMap.keySet().iterator();
      while (it.hasNext())
      {
        String pname = (String)it.next();
        Property prop = props.addNewProperty();
        prop.setName(pname);
        Object pvalue = propertyMap.get(pname);
        if (pvalue != null) {
          prop.setValue((String)pvalue);
        }
      }
      needsUpdate = true;
    }
    if (needsUpdate) {
      writeDoc();
    }
  }
  
  public Collection listXDSConfigs()
    throws MBeanException
  {
    // HashMap.values is a live view, so later changes to xdsConfigMap show through the returned
    // collection.
    return xdsConfigMap.values();
  }
  
  public HashMap getXDSMap()
    throws MBeanException
  {
    return (HashMap)xdsConfigMap.clone();
  }
  
  public Collection listXDSFunctionConfigs(String xdsID)
    throws MBeanException
  {
    XDSConfig xds = (XDSConfig)xdsConfigMap.get(xdsID);
    // An unknown id yields a new empty list instead of null.
    return xds == null ? new LinkedList() : xds.listFunctionConfigs();
  }
  
  /**
   * Reconciles the configuration with project metadata. Every data source becomes the id "ld:"
   * plus its name, and its functions are added, updated or removed to match. Data sources not seen
   * in any project are dropped. The file is written once at the end, and only if something
   * changed.
   */
  public void loadMetadata(Collection projects, String applicationName)
    throws MBeanException
  {
    boolean needsUpdate = false;
    
    HashSet dsSet = new HashSet();
    Object funcSet;
    for (Iterator it = projects.iterator(); it.hasNext();)
    {
      ProjectDocument.Project proj = (ProjectDocument.Project)it.next();
      // The display name is checked inside the loop, so with no projects it is never updated.
      if (!appDisplayName.equals(applicationName))
      {
        appDisplayName = applicationName;
        getLiquidDataApplicationConfiguration().setApplicationName(appDisplayName);
        
        needsUpdate = true;
      }
      DsDocument.Ds[] dsArray = proj.getDsArray();
      for (int i = 0; i < dsArray.length; i++)
      {
        // Data source "Orders" gets the id "ld:Orders". The same id keys xdsConfigMap,
        // adminResourceMap and the DSConfiguration id attribute.
        String name = "ld:" + dsArray[i].getName();
        dsSet.add(name);
        if (!xdsConfigMap.containsKey(name)) {
          xdsConfigMap.put(name, createXDSConfig(name));
        }
        XDSConfigImpl xds = (XDSConfigImpl)xdsConfigMap.get(name);
        if (xds == null) {
          try
          {
            xds = new XDSConfigImpl(name);
          }
          catch (Exception e)
          {
            throw new MBeanException(e);
          }
        }
        funcSet = new HashSet();
        DsDocument.Ds.Function[] funcArray = dsArray[i].getFunctionArray();
        for (int j = 0; j < funcArray.length; j++)
        {
          QName qname = funcArray[j].getName();
          int arity = funcArray[j].getArity().intValue();
          String fid = getFunctionID(qname.getNamespaceURI(), qname.getLocalPart(), arity);
          
          // Audit flags carry over from an existing config with the same key. The non-cacheable
          // flag always comes from the metadata, so metadata cannot reset auditing chosen earlier.
          XDSFunctionConfig configTemp = (XDSFunctionConfig)xds.getFunctionConfigs().get(fid);
          
          boolean isAudited = false;
          boolean isMayBeAuditedInlined = false;
          if (configTemp != null)
          {
            isAudited = configTemp.isAudited();
            isMayBeAuditedInlined = configTemp.isMayBeAuditedInlined();
          }
          XDSFunctionConfigImpl config = createXDSFunctionConfig(name, qname.getNamespaceURI(), qname.getLocalPart(), arity, funcArray[j].getIsNonCacheable(), isAudited, isMayBeAuditedInlined);
          
          ((HashSet)funcSet).add(fid);
          // updateFunctionConfig is called before the || so that it runs for every function, even
          // after needsUpdate is already true.
          needsUpdate = (updateFunctionConfig(xds, config) || needsUpdate);
        }
        // Functions whose keys were not in this round's metadata are removed from the in-memory
        // config and from the file. The call again comes first so it is not skipped.
        needsUpdate = (cleanFunctionConfig(xds, (HashSet)funcSet) || needsUpdate);
        xdsConfigMap.put(name, xds);
        
        HashSet resourceSet = new HashSet();
        DsDocument.Ds.SecureResource[] resArray = dsArray[i].getSecureResourceArray();
        for (int j = 0; j < resArray.length; j++)
        {
          String resName = resArray[j].getName();
          resourceSet.add(resName);
        }
        // The set is replaced only when the data source lists resources. A source whose metadata
        // now lists none keeps its earlier set.
        if (!resourceSet.isEmpty()) {
          userResourceMap.put(name, resourceSet);
        }
      }
    }
    // Only when at least one data source was seen are unseen ones removed. An empty project list
    // leaves every existing configuration in place.
    if (!dsSet.isEmpty()) {
      needsUpdate = (cleanXDSConfig(dsSet) || needsUpdate);
    }
    if (needsUpdate) {
      writeDoc();
    }
  }
  
  /**
   * Merges the incoming physical sources with the stored ones, so that replacement locators and
   * names set earlier carry over onto the incoming tree. The stored element is then replaced by
   * the merged incoming one and the file is saved. The argument must be non-null, because
   * mergeEndPoints reads its source array.
   */
  public void loadEndPoints(PhysicalSourcesDocument.PhysicalSources physicalSources)
    throws MBeanException
  {
    PhysicalSourcesDocument.PhysicalSources physicalSourcesTemp = 
      doc.getLiquidDataApplicationConfiguration().getPhysicalSources();
    physicalSourcesTemp = 
      doc.getLiquidDataApplicationConfiguration().getPhysicalSources();
    physicalSources = mergeEndPoints(physicalSources, physicalSourcesTemp);
    if (physicalSourcesTemp == null) {
      physicalSourcesTemp = 
        doc.getLiquidDataApplicationConfiguration().addNewPhysicalSources();
    }
    doc.getLiquidDataApplicationConfiguration().setPhysicalSources(physicalSources);
    writeDoc();
  }
  
  /**
   * Modifies and returns the incoming object. Each incoming source is compared with each stored
   * one, by contentLocator, or by metaContentLocator for kind WS. A match with a non-empty stored
   * replacement copies that replacement onto the incoming source and sends an
   * EndPointChangeNotification. With no stored sources the input comes back unchanged.
   */
  private PhysicalSourcesDocument.PhysicalSources mergeEndPoints(PhysicalSourcesDocument.PhysicalSources physicalSourcesNew, PhysicalSourcesDocument.PhysicalSources physicalSources)
  {
    String newendPoint = "";
    PhysicalSourceDocument.PhysicalSource[] physicalSourceArrayNew = physicalSourcesNew.getPhysicalSourceArray();
    if ((null != physicalSources) && (physicalSources.getPhysicalSourceArray().length > 0))
    {
      PhysicalSourceDocument.PhysicalSource[] physicalSourceArrayOld = physicalSources.getPhysicalSourceArray();
      for (int phySource = 0; phySource < physicalSourceArrayNew.length; phySource++)
      {
        // A LinkedHashMap keeps keys in the order added, so PHYSICALDATASOURCE comes first and
        // DBSOURCE second in the address sent to listeners.
        Map address = new LinkedHashMap(6);
        address.put("PHYSICALDATASOURCE", physicalSourceArrayNew[phySource].getContentKind().toString());
        for (int i = 0; i < physicalSourceArrayOld.length; i++)
        {
          if (!physicalSourceArrayNew[phySource].getContentKind().toString().equals("WS"))
          {
            // DBSOURCE is overwritten for each stored source compared, so at notification time it
            // names the stored source that matched.
            address.put("DBSOURCE", physicalSourceArrayOld[i].getContentLocator());
            if ((physicalSourceArrayNew[phySource].getContentLocator() != null) && 
              (physicalSourceArrayNew[phySource].getContentLocator().equals(physicalSourceArrayOld[i].getContentLocator())))
            {
              // Example: incoming RDB locator dsA and stored locator dsA with replacement dsB. The
              // incoming source gets replacement dsB, and listeners receive address
              // {PHYSICALDATASOURCE=RDB, DBSOURCE=dsA} with values {dsA -> endpoint with value
              // dsB}.
              newendPoint = physicalSourceArrayOld[i].getNewContentLocator();
              if ((null != newendPoint) && (!"".equals(newendPoint)))
              {
                physicalSourceArrayNew[phySource].setNewContentLocator(physicalSourceArrayOld[i].getNewContentLocator());
                
                Map endPointValues = new HashMap();
                if ("".equals(newendPoint)) {
                  newendPoint = physicalSourceArrayOld[i].getContentLocator();
                }
                endPointValues.put(physicalSourceArrayOld[i].getContentLocator(), new EndPointImpl(newendPoint, physicalSourceArrayNew[phySource].getContentKind().toString(), physicalSourceArrayNew[phySource].getDependents()));
                // A failed notification is logged and the merge goes on with the remaining
                // sources, so one bad listener does not stop the locators from being copied.
                try
                {
                  sendNotification(new EndPointChangeNotification(this, address, endPointValues));
                }
                catch (Exception exp)
                {
                  this.appLogger.error("Endpoint Notification failed", exp);
                }
              }
            }
          }
          else
          {
            address.put("DBSOURCE", physicalSourceArrayOld[i].getMetaContentLocator());
            if ((physicalSourceArrayNew[phySource].getMetaContentLocator() != null) && 
              (physicalSourceArrayNew[phySource].getMetaContentLocator().equals(physicalSourceArrayOld[i].getMetaContentLocator())))
            {
              newendPoint = physicalSourceArrayOld[i].getNewMetaContentLocator();
              if ((null != physicalSourceArrayOld[i].getNewMetaContentLocator()) && (!"".equals(newendPoint)))
              {
                physicalSourceArrayNew[phySource].setNewMetaContentLocator(physicalSourceArrayOld[i].getNewMetaContentLocator());
                
                Map endPointValues = new HashMap();
                if ("".equals(newendPoint)) {
                  newendPoint = physicalSourceArrayOld[i].getMetaContentLocator();
                }
                endPointValues.put(physicalSourceArrayOld[i].getMetaContentLocator(), new EndPointImpl(newendPoint, physicalSourceArrayNew[phySource].getContentKind().toString(), physicalSourceArrayNew[phySource].getDependents()));
                try
                {
                  sendNotification(new EndPointChangeNotification(this, address, endPointValues));
                }
                catch (Exception exp)
                {
                  this.appLogger.error("Endpoint Notification failed", exp);
                }
              }
            }
          }
          // Nested containers and endpoints are merged only against the stored source whose
          // locator matched.
          boolean isWS = physicalSourceArrayNew[phySource].getContentKind().toString().equals("WS");
          String newLocator = isWS ? physicalSourceArrayNew[phySource].getMetaContentLocator() : physicalSourceArrayNew[phySource].getContentLocator();
          String oldLocator = isWS ? physicalSourceArrayOld[i].getMetaContentLocator() : physicalSourceArrayOld[i].getContentLocator();
          if ((newLocator != null) && (newLocator.equals(oldLocator)))
          {
            // Nested containers and endpoints are merged with the address that names the matched
            // source, so their notifications carry the full path.
            physicalSourceArrayNew[phySource].setContainerArray(mergeContainer(physicalSourceArrayNew[phySource].getContainerArray(), physicalSourceArrayOld[i].getContainerArray(), address));
            
            physicalSourceArrayNew[phySource].setEndpointArray(mergeEndPoint(physicalSourceArrayNew[phySource].getEndpointArray(), physicalSourceArrayOld[i].getEndpointArray(), address));
          }
        }
      }
    }
    return physicalSourcesNew;
  }
  
  /**
   * Works on a copy of the caller's address, so keys added for this level do not reach the
   * caller's map. Containers match by name, and only the first stored match is used. Recognized
   * kinds record the container name in the address before its replacement name is carried over and
   * its children are merged.
   */
  private ContainerDocument.Container[] mergeContainer(ContainerDocument.Container[] endPointContainerNew, ContainerDocument.Container[] endPointContainerOld, Map addressParam)
  {
    Map address = new LinkedHashMap(addressParam);
    String newendPoint = "";
    if ((null != endPointContainerOld) && (endPointContainerOld.length > 0)) {
      for (int phySource = 0; phySource < endPointContainerNew.length; phySource++) {
        for (int i = 0; i < endPointContainerOld.length; i++) {
          if ((endPointContainerNew[phySource].getName() != null) && (endPointContainerNew[phySource].getName().equals(endPointContainerOld[i].getName())))
          {
            if (endPointContainerNew[phySource].getKind().toString().equals("CATALOG"))
            {
              // Removing before putting moves the key to the end of the LinkedHashMap. An existing
              // key re-put would otherwise keep its old position, and the address order would no
              // longer follow the path depth.
              if (address.containsKey("CATALOG")) {
                address.remove("CATALOG");
              }
              address.put("CATALOG", endPointContainerOld[i].getName());
            }
            else if (endPointContainerNew[phySource].getKind().toString().equals("SERVICE"))
            {
              if (address.containsKey("SERVICE")) {
                address.remove("SERVICE");
              }
              address.put("SERVICE", endPointContainerOld[i].getName());
            }
            else if (endPointContainerNew[phySource].getKind().toString().equals("PORT"))
            {
              if (address.containsKey("PORT")) {
                address.remove("PORT");
              }
              address.put("PORT", endPointContainerOld[i].getName());
            }
            else if (endPointContainerNew[phySource].getKind().toString().equals("SCHEMA"))
            {
              if (address.containsKey("SCHEMA")) {
                address.remove("SCHEMA");
              }
              address.put("SCHEMA", endPointContainerOld[i].getName());
            }
            else if (endPointContainerNew[phySource].getKind().toString().equals("PACKAGE"))
            {
              if (address.containsKey("PACKAGE")) {
                address.remove("PACKAGE");
              }
              address.put("PACKAGE", endPointContainerOld[i].getName());
            }
            // A non-null, non-empty stored new name is copied onto the incoming container and
            // announced under the container's original name. Endpoints inside the container get no
            // arity or dependents at this level.
            newendPoint = endPointContainerOld[i].getNewName();
            if ((null != endPointContainerOld[i].getNewName()) && (!"".equals(newendPoint)))
            {
              endPointContainerNew[phySource].setNewName(endPointContainerOld[i].getNewName());
              
              Map endPointValues = new HashMap();
              if ("".equals(newendPoint)) {
                newendPoint = endPointContainerOld[i].getName();
              }
              endPointValues.put(endPointContainerOld[i].getName(), new EndPointImpl(newendPoint, endPointContainerNew[phySource].getKind().toString(), null));
              try
              {
                sendNotification(new EndPointChangeNotification(this, address, endPointValues));
              }
              catch (Exception exp)
              {
                this.appLogger.error("Endpoint Notification failed", exp);
              }
            }
            // Recursion carries the address down, so a PORT inside a SERVICE is reported with both
            // keys.
            endPointContainerNew[phySource].setEndpointArray(mergeEndPoint(endPointContainerNew[phySource].getEndpointArray(), endPointContainerOld[i].getEndpointArray(), address));
            
            endPointContainerNew[phySource].setContainerArray(mergeContainer(endPointContainerNew[phySource].getContainerArray(), endPointContainerOld[i].getContainerArray(), address));
            break;
          }
        }
      }
    }
    return endPointContainerNew;
  }
  
  /**
   * Merges endpoint leaves against the stored ones by name. When a stored endpoint has a non-empty
   * new name, that name is copied onto the incoming endpoint, and a notification with kind,
   * dependents and arity is sent. The address is a copy, so the caller's map is not changed.
   */
  private EndpointDocument.Endpoint[] mergeEndPoint(EndpointDocument.Endpoint[] endPointEndPointNew, EndpointDocument.Endpoint[] endPointEndPointOld, Map addressParam)
  {
    Map address = new LinkedHashMap(addressParam);
    String newendPoint = "";
    if ((null != endPointEndPointOld) && (endPointEndPointOld.length > 0)) {
      for (int phySource = 0; phySource < endPointEndPointNew.length; phySource++)
      {
        // The six endpoint-kind keys are cleared for each incoming endpoint, so a kind recorded
        // while handling the previous endpoint does not leak into this one's address.
        address.remove("TABLE");
        address.remove("WEBSERVICE_OPERATION");
        address.remove("STORED_PROCEDURE");
        address.remove("VIEW");
        address.remove("SQL_QUERY");
        address.remove("RELATIONAL_FUNCTION");
        for (int i = 0; i < endPointEndPointOld.length; i++)
        {
          // The stored endpoint's own kind key is set before the match test, so a notification
          // sent for it names that endpoint under its kind.
          if (endPointEndPointOld[i].getKind().toString().equals("TABLE")) {
            address.put("TABLE", endPointEndPointOld[i].getName());
          }
          if (endPointEndPointOld[i].getKind().toString().equals("WEBSERVICE_OPERATION")) {
            address.put("WEBSERVICE_OPERATION", endPointEndPointOld[i].getName());
          }
          if (endPointEndPointOld[i].getKind().toString().equals("STORED_PROCEDURE")) {
            address.put("STORED_PROCEDURE", endPointEndPointOld[i].getName());
          }
          if (endPointEndPointOld[i].getKind().toString().equals("VIEW")) {
            address.put("VIEW", endPointEndPointOld[i].getName());
          }
          if (endPointEndPointOld[i].getKind().toString().equals("SQL_QUERY")) {
            address.put("SQL_QUERY", endPointEndPointOld[i].getName());
          }
          if (endPointEndPointOld[i].getKind().toString().equals("RELATIONAL_FUNCTION")) {
            address.put("RELATIONAL_FUNCTION", endPointEndPointOld[i].getName());
          }
          newendPoint = endPointEndPointOld[i].getNewName();
          // The null check on the incoming name comes first, so the later equals call never runs
          // on null.
          if ((endPointEndPointNew[phySource].getName() != null) && (!"".equals(newendPoint)) && (endPointEndPointNew[phySource].getName().equals(endPointEndPointOld[i].getName())) && (null != endPointEndPointOld[i].getNewName()))
          {
            endPointEndPointNew[phySource].setNewName(endPointEndPointOld[i].getNewName());
            
            Map endPointValues = new HashMap();
            if ("".equals(newendPoint)) {
              newendPoint = endPointEndPointOld[i].getName();
            }
            endPointValues.put(endPointEndPointOld[i].getName(), new EndPointImpl(newendPoint, endPointEndPointNew[phySource].getKind().toString(), endPointEndPointNew[phySource].getDependents(), endPointEndPointNew[phySource].getArity()));
            try
            {
              // Extra debug output only for web service operations.
              if (endPointEndPointOld[i].getKind().toString().equals("WEBSERVICE_OPERATION"))
              {
                this.appLogger.debug(newendPoint + " Physical source WS ######################" + endPointValues);
                
                this.appLogger.debug(" address Physical source WS ######################" + address);
              }
              sendNotification(new EndPointChangeNotification(this, address, endPointValues));
            }
            catch (Exception exp)
            {
              this.appLogger.error("Endpoint Notification failed", exp);
            }
          }
        }
      }
    }
    return endPointEndPointNew;
  }
  
  /**
   * Adds a config for each listed id that is missing and removes every id not listed. A null or
   * empty list returns at once, so this call cannot clear all configs. Additions alone do not
   * write the file, since a new config has no document entry yet.
   */
  public synchronized void updateXDSConfigs(List xdsConfigs)
    throws MBeanException
  {
    if ((xdsConfigs == null) || (xdsConfigs.isEmpty())) {
      return;
    }
    HashSet inputSet = new HashSet();
    for (Iterator it = xdsConfigs.iterator(); it.hasNext();)
    {
      String id = (String)it.next();
      inputSet.add(id);
      if (!xdsConfigMap.containsKey(id)) {
        xdsConfigMap.put(id, createXDSConfig(id));
      }
    }
    if (cleanXDSConfig(inputSet)) {
      writeDoc();
    }
  }
  
  /**
   * Each list element is a String array: [0] uri, [1] local name, [2] arity in decimal, [3]
   * non-cacheable flag, and, only when the length is 6, [4] audited and [5] may be audited
   * inlined. {"urn:x","getA","1","false"} gives key "{urn:x:getA}1" with both audit flags false.
   * Bad numbers and short arrays come back as MBeanException.
   */
  public synchronized void updateXDSFunctionConfigs(String xdsID, List xdsFuncConfigs)
    throws MBeanException
  {
    try
    {
      if ((xdsID == null) || (xdsFuncConfigs == null) || (xdsFuncConfigs.isEmpty())) {
        return;
      }
      boolean needsUpdate = false;
      
      XDSConfigImpl xds = (XDSConfigImpl)xdsConfigMap.get(xdsID);
      if (xds == null) {
        xds = new XDSConfigImpl(xdsID);
      }
      HashSet inputSet = new HashSet();
      for (Iterator it = xdsFuncConfigs.iterator(); it.hasNext();)
      {
        String[] funcID = (String[])it.next();
        boolean isAudited = false;
        boolean mayBeAuditedInlined = false;
        // A four-element entry leaves both audit flags false, and updateFunctionConfig then clears
        // audit flags that were set on an existing function.
        if (funcID.length == 6)
        {
          // Boolean.valueOf gives true only for "true", ignoring case; any other text, including
          // null, gives false.
          isAudited = Boolean.valueOf(funcID[4]).booleanValue();
          mayBeAuditedInlined = Boolean.valueOf(funcID[5]).booleanValue();
        }
        XDSFunctionConfigImpl config = createXDSFunctionConfig(xdsID, funcID[0], funcID[1], Integer.parseInt(funcID[2]), Boolean.valueOf(funcID[3]).booleanValue(), isAudited, mayBeAuditedInlined);
        
        String fid = getFunctionID(config.getURI(), config.getLocalName(), config.getArity());
        
        inputSet.add(fid);
        needsUpdate = (updateFunctionConfig(xds, config) || needsUpdate);
      }
      needsUpdate = (cleanFunctionConfig(xds, inputSet) || needsUpdate);
      // Stores the config even when it was created above, so an unknown id becomes tracked.
      xdsConfigMap.put(xdsID, xds);
      if (needsUpdate) {
        writeDoc();
      }
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Each of these three helpers only sends a notification carrying the function; none changes
   * state here or writes the file.
   */
  void sendXDSFunctionChangeNotification(XDSFunctionConfigImpl function)
    throws MBeanException
  {
    sendNotification(new XDSFunctionChangeNotification(this, function));
  }
  
  void sendXDSFunctionPurgeCacheNotification(XDSFunctionConfigImpl function)
    throws MBeanException
  {
    sendNotification(new XDSFunctionPurgeCacheNotification(this, function));
  }
  
  void sendFunctionAuditConfiguration(XDSFunctionConfigImpl function)
    throws MBeanException
  {
    sendNotification(new FunctionAuditConfigurationNotification(this, function));
  }
  
  /**
   * Returns the document root, creating it on first use. A new root gets the application name, the
   * current cache names and schema defaults for six settings, which are copied into the matching
   * fields. The schema must give a default for each of those six elements, or getDefaultValue
   * yields null and the call fails.
   */
  private LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration getLiquidDataApplicationConfiguration()
  {
    LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration config = doc.getLiquidDataApplicationConfiguration();
    if (config == null)
    {
      config = doc.addNewLiquidDataApplicationConfiguration();
      config.setApplicationName(appDisplayName);
      SchemaType st = config.schemaType();
      // The element names are looked up in the namespace of the document element, so they resolve
      // against the same schema as the file.
      String uri = doc.schemaType().getDocumentElementName().getNamespaceURI();
      loggingLevel = st.getElementProperty(new QName(uri, "LoggingLevel")).getDefaultValue().getStringValue();
      
      config.setLoggingLevel(loggingLevel);
      isCacheEnabled = ((XmlBoolean)st.getElementProperty(new QName(uri, "CacheEnabled")).getDefaultValue()).getBooleanValue();
      
      config.setCacheEnabled(isCacheEnabled);
      isAccessControlEnabled = ((XmlBoolean)st.getElementProperty(new QName(uri, "AccessControlEnabled")).getDefaultValue()).getBooleanValue();
      
      config.setAccessControlEnabled(isAccessControlEnabled);
      config.setCacheDataSourceName(cacheDataSourceName);
      
      config.setCacheTableName(cacheTableName);
      maxThread = ((XmlInt)st.getElementProperty(new QName(uri, "MaxNumberOfThread")).getDefaultValue()).getIntValue();
      
      config.setMaxNumberOfThread(maxThread);
      maxThreadPerQuery = ((XmlInt)st.getElementProperty(new QName(uri, "MaxNumberOfThreadPerQuery")).getDefaultValue()).getIntValue();
      
      config.setMaxNumberOfThreadPerQuery(maxThreadPerQuery);
      maxQueryPlan = ((XmlInt)st.getElementProperty(new QName(uri, "MaxNumberOfQueryPlanCached")).getDefaultValue()).getIntValue();
      
      config.setMaxNumberOfQueryPlanCached(maxQueryPlan);
    }
    return config;
  }
  
  /**
   * Loads everything from a parsed file. A document without a root gets schema defaults and is
   * saved. Otherwise the scalar fields are copied first, then data source configs with non-empty
   * ids, then properties, then audit and SQL substitution data. Only this else branch fills the
   * audit and SQL maps.
   */
  private synchronized void populate()
    throws Exception
  {
    if (doc.getLiquidDataApplicationConfiguration() == null)
    {
      getLiquidDataApplicationConfiguration();
      writeDoc();
    }
    else
    {
      cacheDataSourceName = getLiquidDataApplicationConfiguration().getCacheDataSourceName();
      cacheTableName = getLiquidDataApplicationConfiguration().getCacheTableName();
      isCacheEnabled = getLiquidDataApplicationConfiguration().getCacheEnabled();
      isAccessControlEnabled = getLiquidDataApplicationConfiguration().getAccessControlEnabled();
      loggingLevel = getLiquidDataApplicationConfiguration().getLoggingLevel();
      maxThread = getLiquidDataApplicationConfiguration().getMaxNumberOfThread();
      maxThreadPerQuery = getLiquidDataApplicationConfiguration().getMaxNumberOfThreadPerQuery();
      maxQueryPlan = getLiquidDataApplicationConfiguration().getMaxNumberOfQueryPlanCached();
      dataDrivenQueriesBody = getLiquidDataApplicationConfiguration().getDataDrivenQueries();
      isJdbcMACEnabled = getLiquidDataApplicationConfiguration().getJDBCMetadataAccessControlEnabled();
      if (getLiquidDataApplicationConfiguration().getDSConfigurations() != null)
      {
        DSConfiguration[] xdss = getLiquidDataApplicationConfiguration().getDSConfigurations().getDSConfigurationArray();
        for (int i = 0; (xdss != null) && (i < xdss.length); i++)
        {
          String id = xdss[i].getId();
          if ((id != null) && (!id.equals("")))
          {
            XDSConfigImpl xdsConfig = new XDSConfigImpl(id);
            
            xdsConfig = populateXDS(xdsConfig, xdss[i]);
            xdsConfigMap.put(id, xdsConfig);
          }
        }
      }
      if (getLiquidDataApplicationConfiguration().isSetProperties())
      {
        Property[] props = getLiquidDataApplicationConfiguration().getProperties().getPropertyArray();
        for (int i = 0; (props != null) && (i < props.length); i++) {
          propertyMap.put(props[i].getName(), props[i].getValue());
        }
      }
      // These three init calls add empty elements for sections the file lacks; the additions reach
      // disk on the next writeDoc.
      initGlobalAuditConfiguration();
      initAuditPropertiesConfiguration();
      initSQLStatementSubstitutionTable();
    }
  }
  
  /**
   * Rows that share an xpath are merged into one ElementConfig whose function set grows. The
   * default value and use tag come from the last row for that xpath. Rows (/a,q1,d1) and
   * (/a,q2,d2) give /a -> {q1, q2} with default d2.
   */
  private synchronized XDSConfigImpl populateXDS(XDSConfigImpl xdsConfig, DSConfiguration xds)
    throws Exception
  {
    if (xds.isSetAdminResources())
    {
      AdminResource[] adminRes = xds.getAdminResources().getAdminResourceArray();
      if ((adminRes != null) && (adminRes.length > 0))
      {
        HashMap adminMap = new HashMap();
        for (int i = 0; i < adminRes.length; i++)
        {
          String xpath = adminRes[i].getXpath();
          
          ElementConfigImpl element = (ElementConfigImpl)adminMap.get(xpath);
          
          HashSet valueSet = null;
          if (null != element) {
            valueSet = element.getAssignedXQueryFunctions();
          }
          if (valueSet == null) {
            valueSet = new HashSet();
          }
          String qnameStr = adminRes[i].getQueryRef();
          // QName.valueOf parses "{uri}local" or a bare local name; a missing queryRef becomes a
          // null set entry.
          valueSet.add(qnameStr == null ? null : QName.valueOf(qnameStr));
          
          element = new ElementConfigImpl();
          element.setDefaultValue(adminRes[i].getDefaultValue());
          element.setAssignedXQueryFunctions(valueSet);
          element.setUseDefaultValue(adminRes[i].getUseTag());
          
          adminMap.put(xpath, element);
        }
        adminResourceMap.put(xdsConfig.getID(), adminMap);
      }
    }
    // A data source with no function section keeps only its admin resources.
    if (xds.getFunctionConfigurations() == null) {
      return xdsConfig;
    }
    FunctionConfiguration[] funcs = xds.getFunctionConfigurations().getFunctionConfigurationArray();
    for (int i = 0; i < funcs.length; i++)
    {
      String name = funcs[i].getLocalName();
      // Entries with no local name are skipped and stay in the file unchanged.
      if ((name != null) && (!name.equals("")))
      {
        XDSFunctionConfigImpl fcon = createXDSFunctionConfig(xds.getId(), funcs[i].getUri(), name, funcs[i].getArity(), funcs[i].getCacheDenied(), funcs[i].getIsAudited(), funcs[i].getMayBeAuditedInlined());
        
        // The caching flag and TTL are not constructor arguments, so they are set afterwards
        // through the Internal setters.
        fcon.setCachingEnabledInternal(funcs[i].getCacheEnabled());
        fcon.setTTLInternal(funcs[i].getTTL());
        fcon.setAudited(funcs[i].getIsAudited());
        fcon.setMayBeAuditedInlined(funcs[i].getMayBeAuditedInlined());
        
        xdsConfig.addFunctionConfig(fcon);
      }
    }
    return xdsConfig;
  }
  
  /**
   * Removes every cached data source whose id is not in idSet, along with its first
   * DSConfiguration entry with that id, if the file holds one.
   */
  private synchronized boolean cleanXDSConfig(HashSet idSet)
    throws MBeanException
  {
    boolean isChanged = false;
    // Removing through the key set iterator drops the map entry without disturbing the iteration.
    for (Iterator it = xdsConfigMap.keySet().iterator(); it.hasNext();)
    {
      String id = (String)it.next();
      if (!idSet.contains(id))
      {
        it.remove();
        DSConfigurations configs = doc.getLiquidDataApplicationConfiguration().getDSConfigurations();
        DSConfiguration[] xdss = configs == null ? new DSConfiguration[0] : configs.getDSConfigurationArray();
        for (int i = 0; i < xdss.length; i++) {
          if (xdss[i].getId().equals(id))
          {
            getLiquidDataApplicationConfiguration().getDSConfigurations().removeDSConfiguration(i);
            break;
          }
        }
        isChanged = true;
      }
    }
    return isChanged;
  }
  
  /**
   * Removes every function config whose key is not in idSet, plus the first FunctionConfiguration
   * in the file with the same key. findFunctionConfigurations creates missing parent elements, so
   * lookups never see null. Returns true if anything was removed.
   */
  private synchronized boolean cleanFunctionConfig(XDSConfigImpl xds, HashSet idSet)
    throws MBeanException
  {
    boolean isChanged = false;
    Iterator it = xds.getFunctionConfigs().keySet().iterator();
    xds.getFunctionConfigs();
    while (it.hasNext())
    {
      String id = (String)it.next();
      if (!idSet.contains(id))
      {
        xds.removeFunctionConfig(id);
        
        FunctionConfiguration[] funcs = findFunctionConfigurations(xds.getID()).getFunctionConfigurationArray();
        for (int i = 0; i < funcs.length; i++) {
          if (getFunctionID(funcs[i].getUri(), funcs[i].getLocalName(), funcs[i].getArity()).equals(id))
          {
            findFunctionConfigurations(xds.getID()).removeFunctionConfiguration(i);
            break;
          }
        }
        isChanged = true;
      }
    }
    return isChanged;
  }
  
  /**
   * Find-or-create: when no DSConfiguration has this id, a new one is appended, together with its
   * parent when that is missing. The addition reaches disk only on the next writeDoc.
   */
  private DSConfiguration findDSConfiguration(String xdsID)
  {
    DSConfiguration xds = null;
    
    DSConfigurations configs = getLiquidDataApplicationConfiguration().getDSConfigurations();
    if (configs == null) {
      configs = getLiquidDataApplicationConfiguration().addNewDSConfigurations();
    }
    DSConfiguration[] xdsArray = configs.getDSConfigurationArray();
    if (xdsArray != null) {
      for (int i = 0; i < xdsArray.length; i++) {
        if (xdsArray[i].getId().equals(xdsID))
        {
          xds = xdsArray[i];
          
          break;
        }
      }
    }
    if (xds == null)
    {
      xds = configs.addNewDSConfiguration();
      xds.setId(xdsID);
    }
    return xds;
  }
  
  /**
   * Like findDSConfiguration, but it also creates the FunctionConfigurations child, so callers can
   * read or append function entries without null checks.
   */
  private FunctionConfigurations findFunctionConfigurations(String xdsID)
  {
    FunctionConfigurations ret = null;
    
    DSConfigurations configs = getLiquidDataApplicationConfiguration().getDSConfigurations();
    if (configs == null) {
      configs = getLiquidDataApplicationConfiguration().addNewDSConfigurations();
    }
    DSConfiguration[] xdsArray = configs.getDSConfigurationArray();
    if (xdsArray != null) {
      for (int i = 0; i < xdsArray.length; i++) {
        if (xdsArray[i].getId().equals(xdsID))
        {
          ret = xdsArray[i].getFunctionConfigurations();
          if (ret == null) {
            ret = xdsArray[i].addNewFunctionConfigurations();
          }
          break;
        }
      }
    }
    if (ret == null)
    {
      DSConfiguration xds = configs.addNewDSConfiguration();
      xds.setId(xdsID);
      ret = xds.addNewFunctionConfigurations();
    }
    return ret;
  }
  
  /**
   * Copies the function's cache, TTL and audit settings into the FunctionConfiguration with the
   * same local name, uri and arity, then saves. When no entry matches, nothing is written.
   */
  synchronized void updateFunctionDoc(XDSFunctionConfigImpl func)
    throws MBeanException
  {
    FunctionConfiguration[] funcArray = findFunctionConfigurations(func.getXdsID()).getFunctionConfigurationArray();
    if (funcArray != null) {
      for (int i = 0; i < funcArray.length; i++) {
        if ((funcArray[i].getLocalName().equals(func.getLocalName())) && (funcArray[i].getUri().equals(func.getURI())) && (funcArray[i].getArity() == func.getArity()))
        {
          funcArray[i].setCacheEnabled(func.isCachingEnabled());
          funcArray[i].setTTL(func.getTTL());
          funcArray[i].setCacheDenied(func.isCachingDenied());
          funcArray[i].setIsAudited(func.isAudited());
          funcArray[i].setMayBeAuditedInlined(func.isMayBeAuditedInlined());
          writeDoc();
          return;
        }
      }
    }
  }
  
  /**
   * A new key adds the config to xds and appends a document entry with the function's identity,
   * cache-denied and audit flags; caching and TTL keep the schema defaults there. A known key only
   * updates differing flags on the in-memory config and returns false. On that path callers save
   * the file only because of additions or removals.
   */
  private synchronized boolean updateFunctionConfig(XDSConfigImpl xds, XDSFunctionConfigImpl config)
    throws MBeanException
  {
    boolean needsUpdate = false;
    String fid = getFunctionID(config.getURI(), config.getLocalName(), config.getArity());
    FunctionConfiguration func;
    if (!xds.getFunctionConfigs().containsKey(fid))
    {
      xds.addFunctionConfig(config);
      func = findFunctionConfigurations(xds.getID()).addNewFunctionConfiguration();
      
      func.setArity(config.getArity());
      func.setUri(config.getURI());
      func.setLocalName(config.getLocalName());
      func.setCacheDenied(config.isCachingDenied());
      func.setIsAudited(config.isAudited());
      func.setMayBeAuditedInlined(config.isMayBeAuditedInlined());
      
      needsUpdate = true;
    }
    else
    {
      XDSFunctionConfig ret = xds.getFunctionConfig(config.getURI(), config.getLocalName(), config.getArity());
      if (ret.isCachingDenied() != config.isCachingDenied()) {
        ((XDSFunctionConfigImpl)ret).setCachingDenied(config.isCachingDenied());
      }
      if (ret.isAudited() != config.isAudited()) {
        ((XDSFunctionConfigImpl)ret).setAudited(config.isAudited());
      }
      if (ret.isMayBeAuditedInlined() != config.isMayBeAuditedInlined()) {
        ((XDSFunctionConfigImpl)ret).setMayBeAuditedInlined(config.isMayBeAuditedInlined());
      }
    }
    return needsUpdate;
  }
  
  /**
   * Turns the address into an XPath and returns a map from original locator or name to an EndPoint
   * holding the replacement value. The result is null when the document has no physicalSources
   * element.
   */
  public Map getEndPoints(Map endPointAddress)
    throws MBeanException
  {
    String XPath = resolveEndPointList(endPointAddress);
    
    return getEndPointsImpl(XPath, true);
  }
  
  public EndPoint getEndPoint(Map endPointAddress)
    throws MBeanException
  {
    // HashMap iteration order is unspecified, so when the address matches several elements, which
    // one is returned is not defined.
    Map endPoints = getEndPoints(endPointAddress);
    if (endPoints == null) {
      return null;
    }
    Iterator it = endPoints.values().iterator();
    if (it.hasNext())
    {
      EndPoint endpoint = (EndPoint)it.next();
      return endpoint;
    }
    return null;
  }
  
  public Map getWhereUsed(Map endPointAddress)
    throws MBeanException
  {
    // Uses the where-used query, which also reaches endpoints nested below the addressed node.
    String XPath = getWhereUsedXPath(endPointAddress);
    
    return getEndPointsImpl(XPath, true);
  }
  
  /**
   * The runtime type of the selectPath result picks the branch. An array of some other type yields
   * an empty map. With sequence false only the first element is read, so the result must be
   * non-empty on that path. WS sources are keyed by metaContentLocator and other sources by
   * contentLocator.
   */
  Map getEndPointsImpl(String XPath, boolean sequence)
    throws MBeanException
  {
    Map endPointArray = new HashMap();
    XmlObject[] endPoint = getPhysicalSource(XPath);
    if (null == endPoint) {
      return null;
    }
    if (!sequence)
    {
      if ((endPoint[0] instanceof PhysicalSourceDocument.PhysicalSource))
      {
        PhysicalSourceDocument.PhysicalSource endPointPhysicalSource = 
          (PhysicalSourceDocument.PhysicalSource)endPoint[0];
        if (!endPointPhysicalSource.getContentKind().toString().equals("WS")) {
          endPointArray.put(endPointPhysicalSource.getContentLocator(), 
            new EndPointImpl(endPointPhysicalSource.getNewContentLocator(), 
            endPointPhysicalSource.getContentKind().toString(), 
            endPointPhysicalSource.getDependents(), 
            endPointPhysicalSource.getUsesSourceBindingProvider()));
        } else if (endPointPhysicalSource.getContentKind().toString().equals("WS")) {
          endPointArray.put(endPointPhysicalSource.getMetaContentLocator(), 
            new EndPointImpl(endPointPhysicalSource.getNewMetaContentLocator(), 
            endPointPhysicalSource.getContentKind().toString(), 
            endPointPhysicalSource.getDependents(), 
            endPointPhysicalSource.getUsesSourceBindingProvider()));
        }
      }
      else if ((endPoint[0] instanceof ContainerDocument.Container))
      {
        ContainerDocument.Container endPointContainer = 
          (ContainerDocument.Container)endPoint[0];
        
        endPointArray.put(endPointContainer.getName(), 
          new EndPointImpl(endPointContainer.getNewName(), 
          endPointContainer.getKind().toString()));
      }
      else if ((endPoint[0] instanceof EndpointDocument.Endpoint))
      {
        EndpointDocument.Endpoint endPointEndPoint = (EndpointDocument.Endpoint)endPoint[0];
        
        endPointArray.put(endPointEndPoint.getName(), 
          new EndPointImpl(endPointEndPoint.getNewName(), 
          endPointEndPoint.getKind().toString(), 
          endPointEndPoint.getDependents(), 
          endPointEndPoint.getArity()));
      }
    }
    else if ((endPoint instanceof PhysicalSourceDocument.PhysicalSource[]))
    {
      PhysicalSourceDocument.PhysicalSource[] endPointPhysicalSource = 
        (PhysicalSourceDocument.PhysicalSource[])endPoint;
      for (int i = 0; i < endPointPhysicalSource.length; i++) {
        if (!endPointPhysicalSource[i].getContentKind().toString().equals("WS")) {
          endPointArray.put(endPointPhysicalSource[i].getContentLocator(), 
            new EndPointImpl(endPointPhysicalSource[i].getNewContentLocator(), 
            endPointPhysicalSource[i].getContentKind().toString(), 
            endPointPhysicalSource[i].getDependents(), 
            endPointPhysicalSource[i].getUsesSourceBindingProvider()));
        } else if (endPointPhysicalSource[i].getContentKind().toString().equals("WS")) {
          endPointArray.put(endPointPhysicalSource[i].getMetaContentLocator(), 
            new EndPointImpl(endPointPhysicalSource[i].getNewMetaContentLocator(), 
            endPointPhysicalSource[i].getContentKind().toString(), 
            endPointPhysicalSource[i].getDependents(), 
            endPointPhysicalSource[i].getUsesSourceBindingProvider()));
        }
      }
    }
    else if ((endPoint instanceof ContainerDocument.Container[]))
    {
      ContainerDocument.Container[] endPointContainer = 
        (ContainerDocument.Container[])endPoint;
      for (int i = 0; i < endPointContainer.length; i++) {
        endPointArray.put(endPointContainer[i].getName(), 
          new EndPointImpl(endPointContainer[i].getNewName(), 
          endPointContainer[i].getKind().toString()));
      }
    }
    else if ((endPoint instanceof EndpointDocument.Endpoint[]))
    {
      EndpointDocument.Endpoint[] endPointEndPoint = (EndpointDocument.Endpoint[])endPoint;
      for (int i = 0; i < endPointEndPoint.length; i++) {
        endPointArray.put(endPointEndPoint[i].getName(), 
          new EndPointImpl(endPointEndPoint[i].getNewName(), 
          endPointEndPoint[i].getKind().toString(), 
          endPointEndPoint[i].getDependents(), 
          endPointEndPoint[i].getArity()));
      }
    }
    return endPointArray;
  }
  
  /**
   * Resolves the address, updates the matching elements and, if anything changed, saves the file
   * and notifies listeners.
   */
  public synchronized void updateEndPoints(Map endPointAddress, Map endPointValues)
    throws MBeanException
  {
    String XPath = resolveEndPointList(endPointAddress);
    
    XmlObject[] endPoint = getPhysicalSource(XPath);
    
    updateEndPoints(endPointAddress, endPointValues, endPoint, true);
  }
  
  /**
   * endPointValues maps an original locator or name to the EndPoint that holds its wanted
   * replacement. A differing non-null value is stored as the new locator or name. An empty value
   * clears the replacement and is rewritten in the map to the original name, so listeners see the
   * effective target. Only an admin call saves and notifies; otherwise the given elements change
   * in memory only.
   */
  protected synchronized XmlObject[] updateEndPoints(Map endPointAddress, Map endPointValues, XmlObject[] endPoint, boolean isAdmin)
    throws MBeanException
  {
    EndPoint newEndPoint = null;
    
    Set keySet = endPointValues.keySet();
    
    boolean needsUpdate = false;
    if ((endPoint instanceof PhysicalSourceDocument.PhysicalSource[]))
    {
      PhysicalSourceDocument.PhysicalSource[] endPointPhysicalSource = 
        (PhysicalSourceDocument.PhysicalSource[])endPoint;
      
      List newElements = new ArrayList();
      for (int i = 0; i < endPointPhysicalSource.length; i++)
      {
        if (!endPointPhysicalSource[i].getContentKind().toString().equals("WS"))
        {
          newEndPoint = (EndPoint)endPointValues.get(endPointPhysicalSource[i].getContentLocator());
          if (keySet.contains(endPointPhysicalSource[i].getContentLocator())) {
            if ((null != newEndPoint.getValue()) && (!newEndPoint.getValue().equals(endPointPhysicalSource[i].getNewContentLocator())))
            {
              String newEndPointValue = newEndPoint.getValue();
              endPointPhysicalSource[i].setNewContentLocator(newEndPointValue);
              needsUpdate = true;
              // Example: container CAT1 stored with new name CAT2, request {CAT1 -> ""}. The
              // stored new name becomes "", and the EndPoint value becomes CAT1 before the
              // notification is sent.
              if (newEndPointValue.equals(""))
              {
                newEndPoint.setValue(endPointPhysicalSource[i].getContentLocator());
                
                endPointValues.put(endPointPhysicalSource[i].getContentLocator(), 
                  newEndPoint);
              }
            }
            else if ((null != newEndPoint.getValue()) && (newEndPoint.getValue().equals("")))
            {
              newEndPoint.setValue(endPointPhysicalSource[i].getContentLocator());
              
              endPointValues.put(endPointPhysicalSource[i].getContentLocator(), 
                newEndPoint);
            }
            newElements.add(endPointPhysicalSource[i].getContentLocator());
          }
        }
        else
        {
          newEndPoint = (EndPoint)endPointValues.get(endPointPhysicalSource[i].getMetaContentLocator());
          if ((keySet.contains(endPointPhysicalSource[i].getMetaContentLocator())) && 
            (null != newEndPoint.getValue()) && (!newEndPoint.getValue().equals(endPointPhysicalSource[i].getNewMetaContentLocator())))
          {
            String newEndPointValue = newEndPoint.getValue();
            endPointPhysicalSource[i].setNewMetaContentLocator(newEndPointValue);
            needsUpdate = true;
            if (newEndPointValue.equals(""))
            {
              newEndPoint.setValue(endPointPhysicalSource[i].getMetaContentLocator());
              
              endPointValues.put(
                endPointPhysicalSource[i].getMetaContentLocator(), 
                newEndPoint);
            }
          }
        }
      }
    }
    else if ((endPoint instanceof ContainerDocument.Container[]))
    {
      ContainerDocument.Container[] endPointContainer = 
        (ContainerDocument.Container[])endPoint;
      
      List newElements = new ArrayList();
      for (int i = 0; i < endPointContainer.length; i++)
      {
        newEndPoint = (EndPoint)endPointValues.get(endPointContainer[i].getName());
        if (keySet.contains(endPointContainer[i].getName())) {
          if ((null != newEndPoint.getValue()) && (!newEndPoint.getValue().equals(endPointContainer[i].getNewName()))) {
            if (null != newEndPoint.getValue())
            {
              String newEndPointValue = newEndPoint.getValue();
              endPointContainer[i].setNewName(newEndPointValue);
              needsUpdate = true;
              if (newEndPointValue.equals(""))
              {
                newEndPoint.setValue(endPointContainer[i].getName());
                
                endPointValues.put(endPointContainer[i].getName(), newEndPoint);
              }
            }
          }
          else if ((null != newEndPoint.getValue()) && (newEndPoint.getValue().equals("")))
          {
            newEndPoint.setValue(endPointContainer[i].getName());
            
            endPointValues.put(endPointContainer[i].getName(), newEndPoint);
          }
        }
      }
    }
    else if ((endPoint instanceof EndpointDocument.Endpoint[]))
    {
      EndpointDocument.Endpoint[] endPointEndPoint = (EndpointDocument.Endpoint[])endPoint;
      List newElements = new ArrayList();
      for (int i = 0; i < endPointEndPoint.length; i++)
      {
        newEndPoint = (EndPoint)endPointValues.get(endPointEndPoint[i].getName());
        if (keySet.contains(endPointEndPoint[i].getName()))
        {
          if ((null != newEndPoint.getValue()) && (!newEndPoint.getValue().equals(endPointEndPoint[i].getNewName())))
          {
            if (null != newEndPoint.getValue())
            {
              String newEndPointValue = newEndPoint.getValue();
              endPointEndPoint[i].setNewName(newEndPointValue);
              needsUpdate = true;
              if (newEndPointValue.equals(""))
              {
                newEndPoint.setValue(endPointEndPoint[i].getName());
                
                endPointValues.put(endPointEndPoint[i].getName(), newEndPoint);
              }
            }
          }
          else if ((null != newEndPoint.getValue()) && (newEndPoint.getValue().equals("")))
          {
            newEndPoint.setValue(endPointEndPoint[i].getName());
            
            endPointValues.put(endPointEndPoint[i].getName(), newEndPoint);
          }
          newElements.add(endPointEndPoint[i].getName());
        }
      }
    }
    if ((needsUpdate) && (isAdmin))
    {
      // The file is saved before notifying, and a failed notification is only logged, so the saved
      // change stands.
      writeDoc();
      try
      {
        sendNotification(new EndPointChangeNotification(this, endPointAddress, endPointValues));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        
        this.appLogger.error("EndPoint Change Notification Failed", e);
      }
    }
    return endPoint;
  }
  
  /**
   * Runs an XPath against the physicalSources element. Returns null when the document has none.
   * When nothing matches, selectPath gives an untyped empty array; an empty array of physical
   * sources is returned instead, as callers cast the result.
   */
  public XmlObject[] getPhysicalSource(String pathText)
  {
    PhysicalSourcesDocument.PhysicalSources physicalSources = null;
    try
    {
      if (null == physicalSources) {
        physicalSources = 
          doc.getLiquidDataApplicationConfiguration().getPhysicalSources();
      }
      if (null == physicalSources) {
        return null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    XmlObject[] found = physicalSources.selectPath(pathText);
    return found.length == 0 ? new PhysicalSourceDocument.PhysicalSource[0] : found;
  }
  
  private static String resolveEndPointList(Map endPointAddress)
    throws MBeanException
  {
    boolean isValid = true;
    String errorMessage = null;
    // The query runs through selectPath on the physicalSources element, which $this refers to;
    // configNS is declared so that the steps below match the configuration schema's elements.
    StringBuffer xPath = new StringBuffer("declare namespace configNS='http://www.bea.com/ld/management/configfile' $this/");
    
    String LDCONFIGNS = "configNS:";
    if (null == endPointAddress) {
      throw new MBeanException(new Exception("Invalid Endpoint"));
    }
    Set keys = endPointAddress.keySet();
    // Without a PHYSICALDATASOURCE key the address is rejected. A key with a null value adds no
    // steps at all.
    if (!keys.contains("PHYSICALDATASOURCE")) {
      isValid = false;
      errorMessage = "Invalid Enpoint Physical Source Type should be given";
    } else {
      if (null != endPointAddress.get("PHYSICALDATASOURCE"))
      {
        xPath.append(LDCONFIGNS);
        xPath.append("physicalSource");
        xPath.append("[@contentKind=\"" + endPointAddress.get("PHYSICALDATASOURCE") + "\"");
        if (null != endPointAddress.get("DBSOURCE")) {
          // WS sources are matched on metaContentLocator, as in the merge and lookup code.
          if (!endPointAddress.get("PHYSICALDATASOURCE").toString().equals("WS")) {
            xPath.append(" and @contentLocator=\"" + endPointAddress.get("DBSOURCE") + "\"");
          } else {
            xPath.append(" and @metaContentLocator=\"" + endPointAddress.get("DBSOURCE") + "\"");
          }
        }
        xPath.append("]");
        // Steps are appended in a fixed depth order whatever the map's order: first CATALOG or
        // SERVICE, then SCHEMA or PORT, then PACKAGE, then an endpoint. {PHYSICALDATASOURCE=RDB,
        // DBSOURCE=ds1, CATALOG=c1, TABLE=t1} yields physicalSource[@contentKind="RDB" and
        // @contentLocator="ds1"]/container[@name="c1"]/endpoint[@name="t1"], each step with the
        // configNS prefix.
        if ((keys.contains("CATALOG")) || 
          (keys.contains("SERVICE")))
        {
          xPath.append("/");
          xPath.append(LDCONFIGNS);
          xPath.append("container");
          
          String kind = null;
          if ("RDB".equals(endPointAddress.get("PHYSICALDATASOURCE"))) {
            kind = "CATALOG";
          }
          // A key present with a null value adds the step without a name predicate, so it matches
          // every element at that level.
          if (null != endPointAddress.get("CATALOG")) {
            xPath.append("[@name=\"" + endPointAddress.get("CATALOG") + "\"]");
          }
          if (null != endPointAddress.get("SERVICE")) {
            xPath.append("[@name=\"" + endPointAddress.get("SERVICE") + "\"]");
          }
        }
        if ((keys.contains("SCHEMA")) || 
          (keys.contains("PORT")))
        {
          xPath.append("/");
          xPath.append(LDCONFIGNS);
          xPath.append("container");
          if (null != endPointAddress.get("SCHEMA")) {
            xPath.append("[@name=\"" + endPointAddress.get("SCHEMA") + "\"]");
          }
          if (null != endPointAddress.get("PORT")) {
            xPath.append("[@name=\"" + endPointAddress.get("PORT") + "\"]");
          }
        }
        if (keys.contains("PACKAGE"))
        {
          xPath.append("/");
          xPath.append(LDCONFIGNS);
          xPath.append("container");
          if (null != endPointAddress.get("PACKAGE")) {
            xPath.append("[@name=\"" + endPointAddress.get("PACKAGE") + "\"]");
          }
        }
        if ((keys.contains("TABLE")) || 
          (keys.contains("WEBSERVICE_OPERATION")) || 
          (keys.contains("STORED_PROCEDURE")) || 
          (keys.contains("STORED_PROCEDURE")) || 
          (keys.contains("VIEW")) || 
          (keys.contains("SQL_QUERY")) || 
          (keys.contains("RELATIONAL_FUNCTION")))
        {
          xPath.append("/");
          xPath.append(LDCONFIGNS);
          xPath.append("endpoint");
          if (null != endPointAddress.get("TABLE")) {
            xPath.append("[@name=\"" + endPointAddress.get("TABLE") + "\"]");
          }
          if (null != endPointAddress.get("WEBSERVICE_OPERATION")) {
            xPath.append("[@name=\"" + endPointAddress.get("WEBSERVICE_OPERATION") + "\"]");
          }
          if (null != endPointAddress.get("STORED_PROCEDURE")) {
            xPath.append("[@name=\"" + endPointAddress.get("STORED_PROCEDURE") + "\"]");
          }
          if (null != endPointAddress.get("VIEW")) {
            xPath.append("[@name=\"" + endPointAddress.get("VIEW") + "\"]");
          }
          if (null != endPointAddress.get("SQL_QUERY")) {
            xPath.append("[@name=\"" + endPointAddress.get("SQL_QUERY") + "\"]");
          }
          if (null != endPointAddress.get("RELATIONAL_FUNCTION")) {
            xPath.append("[@name=\"" + endPointAddress.get("RELATIONAL_FUNCTION") + "\"]");
          }
        }
      }
    }
    if (!isValid) {
      throw new MBeanException(new Exception(errorMessage));
    }
    return xPath.toString();
  }
  
  /**
   * For addresses that are not of kind XML or DF and name no TABLE, this adds a descendant step
   * that selects every nested element whose kind or contentKind marks it as an endpoint or an XML
   * or DF source. {PHYSICALDATASOURCE=RDB, DBSOURCE=ds1} thus selects all endpoints under ds1.
   * Other addresses return the resolved node itself.
   */
  String getWhereUsedXPath(Map endPointAddress)
    throws MBeanException
  {
    StringBuffer xPath = new StringBuffer(resolveEndPointList(endPointAddress));
    if ((!endPointAddress.get("PHYSICALDATASOURCE").toString().equals("XML")) && 
      (!endPointAddress.get("PHYSICALDATASOURCE").toString().equals("DF")) && 
      (!endPointAddress.containsKey("TABLE"))) {
      xPath.append("/descendant::*[@kind =\"SQL_QUERY\" or" + 
        "@kind =\"STORED_PROCEDURE\" or" + " @kind =\"VIEW\" or" + 
        " @kind =\"VIEW\" or" + " @kind =\"TABLE\" or" + 
        " @kind =\"WEBSERVICE_OPERATION\" or" + " @kind =\"RELATIONAL_FUNCTION\" or " + 
        " @contentKind =\"XML\" " + " or " + " @contentKind =\"DF\"" + "]");
    }
    return xPath.toString();
  }
  
  /**
   * Adds an empty global section when the file lacks one; it is saved on the next writeDoc. Each
   * node's name and value then go into globalAuditConfigurationMap.
   */
  private void initGlobalAuditConfiguration()
    throws MBeanException
  {
    GlobalNode globalNodeTemp = 
      doc.getLiquidDataApplicationConfiguration().getGlobalPropertiesConfiguration();
    if (null == globalNodeTemp) {
      globalNodeTemp = 
        doc.getLiquidDataApplicationConfiguration().addNewGlobalPropertiesConfiguration();
    }
    NodeDocument.Node[] globalPropertyNode = globalNodeTemp.getNodeArray();
    if ((null != globalPropertyNode) && (globalPropertyNode.length > 0)) {
      for (int index = 0; index < globalPropertyNode.length; index++) {
        globalAuditConfigurationMap.put(globalPropertyNode[index].getName(), 
          globalPropertyNode[index].getValue());
      }
    }
  }
  
  public Map getGlobalAuditConfiguration()
  {
    // Returns the live map when it has entries; only an empty map falls back to the schema
    // defaults.
    if (globalAuditConfigurationMap.size() == 0) {
      return getDefaultGlobalValues();
    }
    return globalAuditConfigurationMap;
  }
  
  /**
   * Reads the defaults from the compiled schema type GlobalPropertiesConfigurationType through the
   * context type loader. Each element's local name maps to its default text, which is null when
   * the schema gives no default.
   */
  private Map getDefaultGlobalValues()
  {
    HashMap deafultValue = new HashMap();
    QName globalPropertiesConfigurationTypeQName = new QName("http://www.bea.com/ld/management/configfile", "GlobalPropertiesConfigurationType");
    
    SchemaTypeLoader loader = XmlBeans.getContextTypeLoader();
    
    SchemaType.Ref referAudit = loader.findTypeRef(globalPropertiesConfigurationTypeQName);
    
    SchemaType sAuditType = referAudit.get();
    SchemaProperty[] prop = sAuditType.getElementProperties();
    for (int itindex = 0; itindex < prop.length; itindex++) {
      deafultValue.put(prop[itindex].getName().getLocalPart(), prop[itindex].getDefaultText());
    }
    return deafultValue;
  }
  
  /**
   * A null map removes the whole global section and clears the cache, but only if the section
   * exists; only then is the file saved and a notification sent. A non-empty map inserts or
   * updates one node per key, with values turned to text by String.valueOf, so null becomes
   * "null". Nodes for keys left out stay in the file.
   */
  public synchronized void updateGlobalAuditConfiguration(Map path)
    throws MBeanException
  {
    if (path == null)
    {
      if (doc.getLiquidDataApplicationConfiguration().isSetGlobalPropertiesConfiguration())
      {
        globalAuditConfigurationMap.clear();
        
        doc.getLiquidDataApplicationConfiguration().unsetGlobalPropertiesConfiguration();
        
        writeDoc();
        
        sendNotification(new AuditConfigurationNotification(this));
      }
    }
    else if (!path.isEmpty())
    {
      Iterator keyIter = path.keySet().iterator();
      while (keyIter.hasNext())
      {
        String pathToProperty = keyIter.next().toString();
        NodeDocument.Node auditPropertyNode = findGlobalPropertiesConfiguration(pathToProperty);
        if (auditPropertyNode == null)
        {
          // findGlobalPropertiesConfiguration has already created the global section if it was
          // missing, so this getter returns an element here.
          auditPropertyNode = doc.getLiquidDataApplicationConfiguration().getGlobalPropertiesConfiguration().addNewNode();
          
          auditPropertyNode.setName(pathToProperty);
        }
        auditPropertyNode.setValue(String.valueOf(path.get(pathToProperty)));
      }
      if (path.size() > 0)
      {
        writeDoc();
        // The caller's map, which must be a HashMap, replaces the cache whole, so keys left out
        // vanish from memory while their nodes stay in the file.
        globalAuditConfigurationMap = ((HashMap)path);
        sendNotification(new AuditConfigurationNotification(this));
      }
    }
  }
  
  /**
   * Adds entries to auditStructureMap without clearing it first, so repeat calls overwrite
   * same-named paths and keep the others. It returns the live map, not a copy.
   */
  public Map initAuditPropertiesConfiguration()
    throws MBeanException
  {
    AuditNode auditStructureTemp = 
      doc.getLiquidDataApplicationConfiguration().getAuditNode();
    if (null == auditStructureTemp) {
      auditStructureTemp = 
        doc.getLiquidDataApplicationConfiguration().addNewAuditNode();
    }
    AuditPropertyNode[] auditPropertyNode = auditStructureTemp.getAuditPropertyNodeArray();
    HashMap auditMap = null;
    for (int index = 0; index < auditPropertyNode.length; index++)
    {
      auditMap = new HashMap();
      NodeDocument.Node[] nodes = auditPropertyNode[index].getNodeArray();
      for (int nodeIndex = 0; nodeIndex < nodes.length; nodeIndex++) {
        auditMap.put(nodes[nodeIndex].getName(), nodes[nodeIndex].getValue());
      }
      auditStructureMap.put(auditPropertyNode[index].getName(), auditMap);
    }
    return auditStructureMap;
  }
  
  /**
   * Starts from the defaults in AuditStructure.xml and swaps in the stored map for each path that
   * the defaults also contain. Stored paths unknown to the defaults are dropped from the result.
   * The swap replaces the whole parameter map: default {a=1, b=2} with stored {a=5} gives {a=5}.
   */
  public Map getAuditPropertiesConfiguration()
    throws MBeanException
  {
    Map defaultMap = getAllAuditProperties();
    Iterator auditStructureIter = auditStructureMap.keySet().iterator();
    while (auditStructureIter.hasNext())
    {
      String xpath = String.valueOf(auditStructureIter.next());
      if (defaultMap.containsKey(xpath)) {
        defaultMap.put(xpath, auditStructureMap.get(xpath));
      }
    }
    return defaultMap;
  }
  
  public Map getAuditPropertiesConfigurationFromConfig()
    throws MBeanException
  {
    return auditStructureMap;
  }
  
  /**
   * Parses AuditStructure.xml through the system class loader on every call; any failure,
   * including a missing resource, comes back as MBeanException.
   */
  private Map getAllAuditProperties()
    throws MBeanException
  {
    HashMap auditDefaultMap = new HashMap();
    try
    {
      AuditStructureDocument auditStructure = 
        AuditStructureDocument.Factory.parse(ClassLoader.getSystemResourceAsStream("AuditStructure.xml"));
      if (null == auditStructure) {
        return null;
      }
      AuditGroupType[] auditGroup = auditStructure.getAuditStructure().getAuditGroupArray();
      for (int index = 0; index < auditGroup.length; index++) {
        resolveAuditGroup(auditGroup[index], 
          auditGroup[index].getName(), auditDefaultMap);
      }
      return auditDefaultMap;
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }
  
  /**
   * Builds paths by joining group names with "/": subgroups are visited first, then the group's
   * own properties. Property P in subgroup S of top group G gets the key G/S/P.
   */
  private void resolveAuditGroup(AuditGroupType auditGroupType, String xPath, HashMap auditDefaultMap)
    throws MBeanException
  {
    AuditGroupType[] auditGroup = auditGroupType.getAuditGroupArray();
    for (int index = 0; index < auditGroup.length; index++) {
      resolveAuditGroup(auditGroup[index], xPath + "/" + 
        auditGroup[index].getName(), auditDefaultMap);
    }
    AuditPropertyDocument.AuditProperty[] auditPropertyType = 
      auditGroupType.getAuditPropertyArray();
    for (int index = 0; index < auditPropertyType.length; index++) {
      resolveAuditProperty(auditPropertyType[index], xPath, 
        auditDefaultMap);
    }
  }
  
  /**
   * Each parameter's name maps to the string form of its value. The property must have a Defaults
   * element, because getDefaults is dereferenced without a check.
   */
  private void resolveAuditProperty(AuditPropertyDocument.AuditProperty auditPropertyType, String xPath, HashMap auditDefaultMap)
    throws MBeanException
  {
    HashMap auditMap = new HashMap();
    if (null == auditPropertyType) {
      return;
    }
    AuditPropertyDocument.AuditProperty.Defaults.Parameter[] parameter = 
      auditPropertyType.getDefaults().getParameterArray();
    for (int i = 0; i < parameter.length; i++) {
      auditMap.put(parameter[i].getName(), parameter[i].getValue().getStringValue());
    }
    auditDefaultMap.put(xPath + "/" + auditPropertyType.getName(), auditMap);
  }
  
  /**
   * Values in the map are HashMaps from parameter name to String. A null map removes the audit
   * section if one exists. Otherwise nodes are inserted or updated per path and per parameter, a
   * null value leaves an existing node's value alone, and parameters left out stay in the file.
   * After saving, each path's cached map is replaced whole with the caller's map.
   */
  public synchronized void updateAuditPropertiesConfiguration(Map path)
    throws MBeanException
  {
    if (path == null)
    {
      if (doc.getLiquidDataApplicationConfiguration().isSetAuditNode())
      {
        auditStructureMap.clear();
        
        doc.getLiquidDataApplicationConfiguration().unsetAuditNode();
        
        writeDoc();
        
        sendNotification(new AuditConfigurationNotification(this));
      }
    }
    else if (!path.isEmpty())
    {
      Iterator keyIter = path.keySet().iterator();
      while (keyIter.hasNext())
      {
        String pathToProperty = keyIter.next().toString();
        AuditPropertyNode auditPropertyNode = 
          findAuditPropertiesConfiguration(pathToProperty);
        // findAuditPropertiesConfiguration has already created the AuditNode when it was missing,
        // so getAuditNode is non-null here.
        if (auditPropertyNode == null)
        {
          auditPropertyNode = 
            doc.getLiquidDataApplicationConfiguration().getAuditNode()
            .addNewAuditPropertyNode();
          
          auditPropertyNode.setName(pathToProperty);
        }
        HashMap params = (HashMap)path.get(pathToProperty);
        if (null != params)
        {
          Iterator methodsIter = params.keySet().iterator();
          while (methodsIter.hasNext())
          {
            String schemaPropertyName = methodsIter.next().toString();
            
            NodeDocument.Node node = findAuditNode(auditPropertyNode, schemaPropertyName);
            
            String value = (String)params.get(schemaPropertyName);
            if (node == null)
            {
              node = auditPropertyNode.addNewNode();
              
              node.setName(schemaPropertyName);
            }
            if (null != value) {
              node.setValue(value);
            }
          }
        }
      }
      if (path.size() > 0)
      {
        writeDoc();
        
        Iterator auditValues = path.keySet().iterator();
        while (auditValues.hasNext())
        {
          String keyValue = String.valueOf(auditValues.next());
          auditStructureMap.put(keyValue, 
            ((HashMap)path.get(keyValue)));
        }
        // Unlike the global variant, a failed notification here is logged instead of thrown,
        // because the file is already saved.
        try
        {
          sendNotification(new AuditConfigurationNotification(this));
        }
        catch (Exception e)
        {
          this.appLogger.error("Audit Congfig Change Notification Failed", e);
        }
      }
    }
  }
  
  /**
   * Returns the first child node with the given name, or null, in which case the caller adds the
   * node.
   */
  private NodeDocument.Node findAuditNode(AuditPropertyNode auditPropertyNode, String value)
  {
    NodeDocument.Node the_node = null;
    NodeDocument.Node[] nodes = auditPropertyNode.getNodeArray();
    if ((nodes == null) && (nodes.length == 0))
    {
      the_node = auditPropertyNode.addNewNode();
      the_node.setName(value);
      return the_node;
    }
    for (int nodeIndex = 0; nodeIndex < nodes.length; nodeIndex++) {
      if (nodes[nodeIndex].getName().equals(value))
      {
        the_node = nodes[nodeIndex];
        break;
      }
    }
    return the_node;
  }
  
  /**
   * Makes sure the AuditNode exists, then returns the first property node with the given path
   * name, or null.
   */
  private AuditPropertyNode findAuditPropertiesConfiguration(String path)
  {
    AuditPropertyNode auditPropertyNodeNew = null;
    AuditNode auditStructureTemp = 
      doc.getLiquidDataApplicationConfiguration().getAuditNode();
    if (null == auditStructureTemp) {
      auditStructureTemp = 
        doc.getLiquidDataApplicationConfiguration().addNewAuditNode();
    }
    AuditPropertyNode[] auditPropertyNode = auditStructureTemp.getAuditPropertyNodeArray();
    if ((null == auditPropertyNode) && (auditPropertyNode.length == 0))
    {
      auditPropertyNodeNew = auditStructureTemp.addNewAuditPropertyNode();
      auditPropertyNodeNew.setName(path);
      return auditPropertyNodeNew;
    }
    for (int index = 0; index < auditPropertyNode.length; index++) {
      if (auditPropertyNode[index].getName().equals(path))
      {
        auditPropertyNodeNew = auditPropertyNode[index];
        break;
      }
    }
    return auditPropertyNodeNew;
  }
  
  /**
   * Makes sure the global section exists, then returns the first node with the given name, or
   * null.
   */
  private NodeDocument.Node findGlobalPropertiesConfiguration(String path)
  {
    NodeDocument.Node auditPropertyNodeNew = null;
    GlobalNode auditStructureTemp = 
      doc.getLiquidDataApplicationConfiguration().getGlobalPropertiesConfiguration();
    if (null == auditStructureTemp) {
      auditStructureTemp = 
        doc.getLiquidDataApplicationConfiguration().addNewGlobalPropertiesConfiguration();
    }
    NodeDocument.Node[] nodes = auditStructureTemp.getNodeArray();
    if ((null == nodes) && (nodes.length == 0))
    {
      auditPropertyNodeNew = auditStructureTemp.addNewNode();
      auditPropertyNodeNew.setName(path);
      return auditPropertyNodeNew;
    }
    for (int index = 0; index < nodes.length; index++) {
      if (nodes[index].getName().equals(path))
      {
        auditPropertyNodeNew = nodes[index];
        break;
      }
    }
    return auditPropertyNodeNew;
  }
  
  /**
   * Builds one rule map per data source, keyed by the normalized generated SQL. When two stored
   * rules normalize to the same text, the later one wins in memory. Both date elements must be
   * present, since getTime is called on them without a check.
   */
  private void initSQLStatementSubstitutionTable()
  {
    SQLStatementSubstitutionRules sss = doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules();
    if (sss != null)
    {
      DataSource[] dataSources = sss.getDataSourceArray();
      Map substitutionRuleMap = null;
      for (int i = 0; i < dataSources.length; i++)
      {
        SQLStatementSubstitutionRule[] rules = dataSources[i].getSQLStatementSubstitutionRuleArray();
        substitutionRuleMap = new HashMap();
        for (int index = 0; index < rules.length; index++)
        {
          SQLStatementSubstitutionRule config_rule = rules[index];
          
          SQLSubstitutionRuleImpl obj = new SQLSubstitutionRuleImpl();
          obj.setSubstitutedSQLStatement(config_rule.getSubstitutedSQLStatement());
          obj.setSubstitutionName(config_rule.getSubstitutionName());
          obj.setDescription(config_rule.getDescription());
          obj.setEnabled(config_rule.getIsEnabled());
          obj.setCreatedBy(config_rule.getCreatedBy());
          obj.setLastModifiedBy(config_rule.getLastModifiedBy());
          obj.setCreationDate(config_rule.getCreationDate().getTime());
          obj.setLastModifiedDate(config_rule.getLastModifiedDate().getTime());
          
          substitutionRuleMap.put(normalizeStatement(config_rule.getGeneratedSQLStatement()), obj);
        }
        sqlStatementSubstitutionMap.put(dataSources[i].getName(), substitutionRuleMap);
      }
    }
    else
    {
      // An empty rules element is added when the file has none.
      // It is written to the file on the next writeDoc.
      doc.getLiquidDataApplicationConfiguration().addNewSQLStatementSubstitutionRules();
    }
  }
  
  public Map getAllSQLSubstitutionMaps()
  {
    // Returns the live map; callers' changes go straight into the cache.
    return sqlStatementSubstitutionMap;
  }
  
  public SQLSubstitutionRuleImpl getSQLSubstitutionRule(String dataSourceName, String generatedSQL)
  {
    SQLSubstitutionRuleImpl rule = null;
    if ((dataSourceName == null) || (generatedSQL == null)) {
      return rule;
    }
    Map substitutionTable = getSQLSubstitutionMap(dataSourceName);
    if (substitutionTable != null) {
      // The lookup key is normalized, so a statement that differs only in line breaks or
      // indentation around lines still finds its rule. Spacing inside a line must match exactly.
      rule = (SQLSubstitutionRuleImpl)substitutionTable.get(normalizeStatement(generatedSQL));
    }
    return rule;
  }
  
  /**
   * genSQL is compared with each stored statement after normalizing the stored one, so the caller
   * must pass the normalized form. The stored text is returned with its original line layout, or
   * null when nothing matches.
   */
  public String getFormattedGeneratedSQL(String dataSourceName, String genSQL)
  {
    if ((dataSourceName == null) || (genSQL == null)) {
      return null;
    }
    int ds_index = indexOf(dataSourceName);
    if (ds_index != -1)
    {
      DataSource dsNames = doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules().getDataSourceArray(ds_index);
      if (dsNames != null)
      {
        SQLStatementSubstitutionRule[] config_rules = dsNames.getSQLStatementSubstitutionRuleArray();
        for (int i = 0; i < config_rules.length; i++)
        {
          String formatted_sql = config_rules[i].getGeneratedSQLStatement();
          if (normalizeStatement(formatted_sql).equals(genSQL)) {
            return config_rules[i].getGeneratedSQLStatement();
          }
        }
      }
    }
    return null;
  }
  
  public Map getSQLSubstitutionMap(String dataSourceName)
  {
    Map substitutionTable = null;
    if (dataSourceName != null) {
      substitutionTable = (Map)sqlStatementSubstitutionMap.get(dataSourceName);
    }
    return substitutionTable;
  }
  
  public boolean hasSubstitutionMap(String dataSourceName)
  {
    return sqlStatementSubstitutionMap.get(dataSourceName) != null;
  }
  
  /**
   * Compares the rule's substitution name with every cached rule of the data source, including the
   * rule's own stored copy, which is why the update path checks only when the name changed. A data
   * source with no rules gives true.
   */
  protected boolean hasUniqueSubstitutionName(String dsName, SQLSubstitutionRuleImpl rule)
  {
    Map rules = (Map)sqlStatementSubstitutionMap.get(dsName);
    boolean unique = true;
    if (rules != null)
    {
      Iterator itr1 = rules.values().iterator();
      SQLSubstitutionRuleImpl ruleFromConfig;
      do
      {
        if (!itr1.hasNext()) {
          return unique;
        }
        ruleFromConfig = (SQLSubstitutionRuleImpl)itr1.next();
      } while (!rule.getSubstitutionName().equals(ruleFromConfig.getSubstitutionName()));
      unique = false;
    }
    else
    {
      unique = true;
    }
    return unique;
  }
  
  /**
   * Trims both statements, keys the rule by normalized SQL and refuses duplicate statements and
   * duplicate names. An admin call also appends the rule to the file, with the trimmed but not
   * normalized generated SQL so that it can be shown as entered, and saves. Both the admin and the
   * non-admin path send a notification with code 0. The creation and modification dates must be
   * non-null.
   */
  protected synchronized Map insertSQLSubstitutionRule(String dataSourceName, String generatedSQL, SQLSubstitutionRuleImpl rule, boolean isAdmin)
    throws MBeanException, ConfigurationException
  {
    if ((dataSourceName == null) || (dataSourceName.length() <= 0) || (generatedSQL == null) || (generatedSQL.length() <= 0) || (rule == null)) {
      throw new ConfigurationException("Invalid set of parameters");
    }
    Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(dataSourceName);
    
    generatedSQL = generatedSQL.trim();
    String subSQL = rule.getSubstitutedSQLStatement().trim();
    
    String normalized_genSQL = normalizeStatement(generatedSQL);
    
    // The trimmed substituted statement is written back into the caller's rule object, which is
    // what the cache stores.
    rule.setSubstitutedSQLStatement(subSQL);
    if (substitutionTable == null)
    {
      substitutionTable = new HashMap();
      sqlStatementSubstitutionMap.put(dataSourceName, substitutionTable);
    }
    SQLSubstitutionRuleImpl cached_rule = (SQLSubstitutionRuleImpl)substitutionTable.get(normalized_genSQL);
    if (cached_rule != null) {
      throw new ConfigurationException("A substitution rule for this generated SQL statement already exists");
    }
    if (!hasUniqueSubstitutionName(dataSourceName, rule)) {
      throw new ConfigurationException("Substitution name is not unique");
    }
    // The cache is updated before the file is saved, so a failed save leaves the rule in memory
    // but not on disk.
    substitutionTable.put(normalized_genSQL, rule);
    if (isAdmin)
    {
      LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration configuration = doc.getLiquidDataApplicationConfiguration();
      DataSource config_ds = null;
      if (configuration.getSQLStatementSubstitutionRules() == null) {
        configuration.addNewSQLStatementSubstitutionRules();
      }
      int index = indexOf(dataSourceName);
      if (index != -1) {
        config_ds = configuration.getSQLStatementSubstitutionRules().getDataSourceArray(index);
      } else {
        config_ds = configuration.getSQLStatementSubstitutionRules().addNewDataSource();
      }
      config_ds.setName(dataSourceName);
      SQLStatementSubstitutionRule config_rule = config_ds.addNewSQLStatementSubstitutionRule();
      
      config_rule.setGeneratedSQLStatement(generatedSQL);
      config_rule.setSubstitutedSQLStatement(subSQL);
      config_rule.setSubstitutionName(rule.getSubstitutionName());
      config_rule.setDescription(rule.getDescription());
      config_rule.setCreatedBy(rule.getCreatedBy());
      config_rule.setLastModifiedBy(rule.getLastModifiedBy());
      Calendar date = Calendar.getInstance();
      date.setTime(rule.getCreationDate());
      config_rule.setCreationDate(date);
      Calendar modifiedDate = Calendar.getInstance();
      modifiedDate.setTime(rule.getLastModifiedDate());
      config_rule.setLastModifiedDate(modifiedDate);
      
      config_rule.setIsEnabled(rule.isEnabled());
      writeDoc();
    }
    try
    {
      sendNotification(new SQLSubstitutionChangeNotification(this, dataSourceName, normalized_genSQL, rule, 0));
    }
    catch (Exception exc)
    {
      this.appLogger.error("SQLStatementSubstitutionNotification:Notification failed :", exc);
    }
    return sqlStatementSubstitutionMap;
  }
  
  public synchronized void insertSQLSubstitutionRule(String dataSourceName, String generatedSQL, SQLSubstitutionRuleImpl rule)
    throws MBeanException, ConfigurationException
  {
    insertSQLSubstitutionRule(dataSourceName, generatedSQL, rule, true);
  }
  
  /**
   * The data source and a rule for the normalized statement must exist, and the name must stay
   * unique when it changes. Changes apply only when compare reports more than one property. An
   * admin call then edits the file entry, found by exact trimmed text, saves and sends code 1. A
   * non-admin call updates memory only and sends nothing.
   */
  protected synchronized Map updateSQLSubstitutionRule(String dataSourceName, String generatedSQL, SQLSubstitutionRuleImpl rule, boolean isAdmin)
    throws MBeanException, ConfigurationException
  {
    if ((dataSourceName == null) || (dataSourceName.length() <= 0) || (generatedSQL == null) || (generatedSQL.length() <= 0) || (rule == null)) {
      throw new ConfigurationException("Invalid set of parameters");
    }
    Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(dataSourceName);
    
    generatedSQL = generatedSQL.trim();
    String subSQL = rule.getSubstitutedSQLStatement().trim();
    
    String normalized_genSQL = normalizeStatement(generatedSQL);
    if (substitutionTable == null) {
      throw new ConfigurationException("Invalid data source name");
    }
    SQLSubstitutionRuleImpl cached_rule = (SQLSubstitutionRuleImpl)substitutionTable.get(normalized_genSQL);
    if (cached_rule != null)
    {
      java.util.Properties props = cached_rule.compare(rule);
      if ((!cached_rule.getSubstitutionName().equals(rule.getSubstitutionName())) && 
        (!hasUniqueSubstitutionName(dataSourceName, rule))) {
        throw new ConfigurationException("Substiution name is not unique");
      }
      if (props.size() > 1)
      {
        cached_rule.updateProperties(props);
        
        substitutionTable.put(normalized_genSQL, cached_rule);
        
        sqlStatementSubstitutionMap.put(dataSourceName, substitutionTable);
        if (isAdmin)
        {
          int ds_index = indexOf(dataSourceName);
          int index = indexOf(ds_index, generatedSQL);
          // The file entry is found by exact text, not the normalized form; when it is not found
          // the file is still saved but the entry keeps its old values.
          if (index != -1)
          {
            SQLStatementSubstitutionRule config_rule = doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules().getDataSourceArray(ds_index).getSQLStatementSubstitutionRuleArray(index);
            
            config_rule.setSubstitutedSQLStatement(subSQL);
            config_rule.setSubstitutionName(rule.getSubstitutionName());
            config_rule.setLastModifiedBy(rule.getLastModifiedBy());
            Calendar modifiedDate = Calendar.getInstance();
            modifiedDate.setTime(rule.getLastModifiedDate());
            config_rule.setLastModifiedDate(modifiedDate);
            config_rule.setIsEnabled(rule.isEnabled());
            config_rule.setDescription(rule.getDescription());
          }
          writeDoc();
          try
          {
            sendNotification(new SQLSubstitutionChangeNotification(this, dataSourceName, normalized_genSQL, rule, 1));
          }
          catch (Exception exc)
          {
            this.appLogger.error("SQLStatementSubstitutionNotification:Notification failed :", exc);
          }
        }
      }
      return sqlStatementSubstitutionMap;
    }
    throw new ConfigurationException("Substitution rule doesn't exist for this generated SQL statement :\n " + generatedSQL);
  }
  
  /**
   * The public insert, update and delete entry points pass isAdmin true, so they always write the
   * file.
   */
  public synchronized void updateSQLSubstitutionRule(String dataSourceName, String generatedSQL, SQLSubstitutionRuleImpl rule)
    throws MBeanException, ConfigurationException
  {
    updateSQLSubstitutionRule(dataSourceName, generatedSQL, rule, true);
  }
  
  /**
   * An admin call first removes the file entry, found by exact text, and saves, then removes the
   * cached rule by normalized key and sends code 2. When the cache lacks the rule, an error is
   * logged and an exception thrown after the file has already changed. A non-admin call touches
   * memory only and sends no notification.
   */
  protected synchronized Map deleteSQLSubstitutionRule(String dataSourceName, String generatedSQL, boolean isAdmin)
    throws MBeanException, ConfigurationException
  {
    if ((dataSourceName == null) || (dataSourceName.length() <= 0) || (generatedSQL == null) || (generatedSQL.length() <= 0)) {
      throw new ConfigurationException("Invalid set of parameters");
    }
    if (isAdmin)
    {
      int rule_index = -1;
      int ds_index = indexOf(dataSourceName);
      rule_index = indexOf(ds_index, generatedSQL);
      if (rule_index == -1) {
        throw new ConfigurationException("Substitution rule doesn't exist for this generated SQL statement :\n " + generatedSQL);
      }
      doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules().getDataSourceArray(ds_index).removeSQLStatementSubstitutionRule(rule_index);
      
      writeDoc();
    }
    Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(dataSourceName);
    String normalized_genSQL = normalizeStatement(generatedSQL);
    if (substitutionTable != null)
    {
      if (substitutionTable.get(normalized_genSQL) != null)
      {
        substitutionTable.remove(normalized_genSQL);
        
        sqlStatementSubstitutionMap.put(dataSourceName, substitutionTable);
        if (isAdmin) {
          try
          {
            sendNotification(new SQLSubstitutionChangeNotification(this, dataSourceName, normalized_genSQL, null, 2));
          }
          catch (Exception exc)
          {
            this.appLogger.error("SQLStatementSubstitutionNotification:Notification failed :", exc);
          }
        }
      }
      else
      {
        if (isAdmin) {
          this.appLogger.error("SQLSubstitution: deleteSQLSubstitution: Config and cache are out of sync");
        }
        throw new ConfigurationException("Substitution rule doesn't exist for this generated SQL statement :\n " + generatedSQL);
      }
    }
    else
    {
      if (isAdmin) {
        this.appLogger.error("SQLSubstitution: deleteSQLSubstitution: Config and cache are out of sync");
      }
      throw new ConfigurationException("Invalid data source name.No SQL substitutions are defined for this data source :\n " + dataSourceName);
    }
    return sqlStatementSubstitutionMap;
  }
  
  public synchronized void deleteSQLSubstitutionRule(String dataSourceName, String generatedSQL)
    throws MBeanException, ConfigurationException
  {
    deleteSQLSubstitutionRule(dataSourceName, generatedSQL, true);
  }
  
  /**
   * Position of the data source in the file's rules element, or -1, also when the rules element is
   * missing.
   */
  private int indexOf(String dataSourceName)
  {
    SQLStatementSubstitutionRules stats = doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules();
    if (stats == null) {
      return -1;
    }
    DataSource[] stat = stats.getDataSourceArray();
    int locIndex = -1;
    if (stat != null) {
      for (int index = 0; index < stat.length; index++) {
        // Names are compared with equals, so matching is case-sensitive.
        if (stat[index].getName().equals(dataSourceName))
        {
          locIndex = index;
          break;
        }
      }
    }
    return locIndex;
  }
  
  // Position of the rule for generatedSQL within the data source at index, or -1
  private int indexOf(int index, String generatedSQL)
  {
    int ruleIndex = -1;
    if ((index == -1) || (generatedSQL == null)) {
      return ruleIndex;
    }
    DataSource dsNames = doc.getLiquidDataApplicationConfiguration().getSQLStatementSubstitutionRules().getDataSourceArray(index);
    
    SQLStatementSubstitutionRule[] config_rule = dsNames.getSQLStatementSubstitutionRuleArray();
    if (config_rule != null) {
      for (int i = 0; i < config_rule.length; i++) {
        // Compares the stored text exactly with the trimmed argument; differences in line layout
        // make this return -1.
        if (config_rule[i].getGeneratedSQLStatement().equals(generatedSQL))
        {
          ruleIndex = i;
          break;
        }
      }
    }
    return ruleIndex;
  }
  
  // Joins the non-blank lines of the statement, each trimmed, with single spaces
  private String normalizeStatement(String sql)
  {
    StringBuffer buffer = new StringBuffer();
    // Only the platform line separator splits the text. Example with that separator: "SELECT a,",
    // "  b", "" and "FROM t" become "SELECT a, b FROM t". Where the separator is \r\n, a lone \n
    // stays inside a line.
    String[] tokens = sql.split(System.getProperty("line.separator"));
    for (int i = 0; i < tokens.length; i++)
    {
      String trimmed_token = tokens[i].trim();
      if (trimmed_token.length() > 0)
      {
        buffer.append(tokens[i].trim());
        buffer.append(" ");
      }
    }
    // The final trim drops the space after the last line; an all-blank statement gives "".
    return buffer.toString().trim();
  }
}
