package com.bea.ld.management.configuration;

import com.bea.ld.management.impl.SQLSubstitutionRuleImpl;
import com.bea.xml.XmlObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanException;

import weblogic.management.configuration.ConfigurationMBean;

/**
 * This is the LDAppConfigMBean definition.
 * It maintains the logical definitions
 * associated with an application.
 */
public abstract interface LDAppConfigMBean
    extends ConfigurationMBean {

    /**
     * Interface field, so it is implicitly public, static and final.
     */
    static final long CACHING_STUB_SVUID = 88994691809333550L;

    /**
     * Every accessor here declares MBeanException except isJDBCMetadataAccessControlEnabled,
     * getPhysicalSource and the SQL substitution lookups.
     */
    public String getApplicationName()
        throws MBeanException;
    
    public String getLoggingLevel()
    	throws MBeanException;
        
    public void setLoggingLevel(String loggingLevel)
        throws MBeanException;

    public int getMaxNumberOfQueryPlanCached()
        throws MBeanException;
        
    public void setMaxNumberOfQueryPlanCached(int maxNumberOfQueryPlanCached)
        throws MBeanException;
        
    public boolean isCachingEnabled()
        throws MBeanException;
        
    public void setCachingEnabled(boolean stat)
        throws MBeanException;    
    
    public boolean isAccessControlEnabled()
        throws MBeanException;
        
    public void setAccessControlEnabled(boolean stat)
        throws MBeanException;
    
    public String getCacheDataSourceName()
        throws MBeanException;
    
    public void setCacheDataSourceName (String cacheDataSourceName)
        throws MBeanException;
    
    public String getCacheTableName()
        throws MBeanException;
    
    public void setCacheTableName (String cacheTableName)
        throws MBeanException;
    
    public int getMaxNumberOfThread()
        throws MBeanException;
        
    public void setMaxNumberOfThread(int maxNumberOfThread)
        throws MBeanException;
        
    public int getMaxNumberOfThreadPerQuery()
        throws MBeanException;
        
    public void setMaxNumberOfThreadPerQuery(int maxNumberOfThreadPerQuery)
        throws MBeanException;
    
    /**
     * Unlike its setter, this method declares no checked exception.
     */
    public boolean isJDBCMetadataAccessControlEnabled();
        
    public void setJDBCMetadataAccessControlEnabled(boolean stat)
        throws MBeanException;

    public Collection listXDSConfigs ()
        throws MBeanException;
    
    /**
     * Looks up a single XDS config by URI; listXDSFunctionConfigs uses the same URI key.
     */
    public XDSConfig findXDSConfig ( String uri )
        throws MBeanException;
    
    public Collection listXDSFunctionConfigs ( String uri )
        throws MBeanException;
    
    public void purgeAllCache ( )
        throws MBeanException ;

    /**
     * Lists all the user defined resources of the specified type.
     */
    public Collection listUserDefinedResources ( String type )
       throws MBeanException ;
    
    /*
     * Updates the cache enabled state, data source name and table name
     */
    public void updateCacheProperties ( boolean cachingEnabled, String cacheDSName,
        String cacheTDName) throws MBeanException ;
    
    /*
     * Lists all the sub-resources of an administration resource of the specified type
     */ 
    public Map listAdminResources ( String type ) 
        throws MBeanException ;
    
    /*
     * Updates the list of XPaths or query-QNames for an administration resource
     */
    public void updateAdminResources (String dsID, Map xpathAndQueryQNameTable)
        throws MBeanException ;
    
    /*
     * Gets the data driven queries body
     */
    public String getDataDrivenQueriesBody( ) 
        throws MBeanException ;
    
    /*
     * Sets the data driven queries body
     */
    public void setDataDrivenQueriesBody( String body ) 
        throws MBeanException ;
    
    /**
     * Properties are addressed by a category plus a name, not by name alone.
     */
    public String getProperty(String category, String name)
        throws MBeanException;
    
    /**
     * Returns a HashMap, whereas listProperties only promises a Map.
     */
    public HashMap getProperties()
        throws MBeanException;
    
    public Map listProperties()
        throws MBeanException;
    
    /**
     * Takes a HashMap, so callers holding another Map must copy it into one first.
     */
    public void setProperties ( HashMap propMap )
        throws MBeanException ;
    
    /**
     * @param address - the address of the end point
     * @return The specified end point object
     * @throws MBeanException
     */
    public EndPoint getEndPoint(Map address)
        throws MBeanException;
    
    /**
     * @param address - the address of the resource
     * @return All the end point objects inside specified resource
     * @throws MBeanException
     */
    public Map getEndPoints(Map address)
        throws MBeanException;
    
    /**
     * Updates the end points.
     * @param address - the address of the resource which uses the end points
     * @param values - the end point values to be updated
     * @throws MBeanException
     */
    public void updateEndPoints(Map address, Map values)
        throws MBeanException;
    
    /**
     * Gets the usage of an end point.
     * @param address 
     * @return The places where the specified end point is used.
     * @throws MBeanException
     */
    public Map getWhereUsed(Map address)
        throws MBeanException;
    
    /**
     * Returns the Physical Source definitions of the specified datasource
     * @param dsName
     * @return An array of Physical Sources in the specified datasource.
     */
    public XmlObject[] getPhysicalSource(String dsName);
    
    /**
     * Gets the Global Audit Configuration.
     * @return Map containing Global Audit Configuration.
     * @throws MBeanException
     */
    public Map getGlobalAuditConfiguration()
    	throws MBeanException;
    
    /**
     * Gets the Audit Properties.
     * @return Map containing Audit Properties configuration.
     * @throws MBeanException
     */
    public Map getAuditPropertiesConfiguration()
    	throws MBeanException;

    
    /**
     * Gets the Audit Properties from the stored configuration.
     * @return Map containing Audit Properties configuration from the stored configuration.
     * @throws MBeanException
     */
    public Map getAuditPropertiesConfigurationFromConfig()
    	throws MBeanException;

    /**
     * Updates the Global Audit Configuration.
     * @param configuration containing appropriate elements and their values.
     * @throws MBeanException
     */
    public void updateGlobalAuditConfiguration(Map configuration)
    	throws MBeanException;
    
    /**
     * Updates the Audit Properties.
     * @param properties containing the audit properties and their values
     * @throws MBeanException
     */
    public void updateAuditPropertiesConfiguration(Map properties)
    	throws MBeanException;
    
    /**
     * The substitution maps are keyed by data source name, and each rule within a map by its
     * generated SQL.
     */
    public Map getAllSQLSubstitutionMaps();

    public Map getSQLSubstitutionMap(String ds_name);

    /**
     * Returns the concrete implementation type rather than an interface, so callers depend on that
     * class directly.
     */
    public SQLSubstitutionRuleImpl getSQLSubstitutionRule(String dataSourceName, String generatedSQL);
    
    public boolean hasSubstitutionMap(String dataSourceName);
    
    /**
     * Insert and update can also raise the checked ConfigurationException; delete declares only
     * MBeanException.
     */
    public void insertSQLSubstitutionRule(String dataSourceName, String generatedSQL,
    					SQLSubstitutionRuleImpl rule)
    	throws MBeanException, ConfigurationException;
    
    public void updateSQLSubstitutionRule(String dataSourceName, String generatedSQL,
    		SQLSubstitutionRuleImpl rule)
    	throws MBeanException, ConfigurationException;
    
    public void deleteSQLSubstitutionRule(String dataSourceName, String generatedSQL)
    	throws MBeanException;
    
    /**
     * Declares no checked exception, unlike the methods that change rules.
     */
    public String getFormattedGeneratedSQL(String dataSourceName, String generatedSQL);

    /**
     * These three getters expose whole maps as HashMap instances.
     */
    public HashMap getXDSMap()
        throws MBeanException;
    
    public HashMap getAdminResourceMap()
        throws MBeanException;
    
    public HashMap getUserDefinedResourceMap()
        throws MBeanException ;
      
	/**
	 * Overloads getEndPoint(Map), so a bare null argument is ambiguous at compile time and must be
	 * cast to List or Map.
	 */
	public EndPoint getEndPoint(List listPath)
			throws MBeanException ;

    
}
