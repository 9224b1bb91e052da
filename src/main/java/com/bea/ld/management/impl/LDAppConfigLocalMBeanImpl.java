/*
 * Keeps a server-local copy of an application's configuration MBean in step with the admin
 * server's copy. Construction copies every setting from the admin MBean once. Later, loadMetadata
 * registers a listener on the admin MBean that replays each change onto the local MBean through
 * its setters and update methods. Simple setters only store the value. Update methods store it in
 * the inherited state and then send their own notification, so local listeners learn of the
 * change. The endpoint, audit and most SQL substitution updates are synchronized on this object
 * because they replace shared maps and arrays.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.configfile.PhysicalSourceDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.ld.management.configuration.AdminResourceChangeNotification;
import com.bea.ld.management.configuration.AuditConfigurationNotification;
import com.bea.ld.management.configuration.CachePropertiesChangeNotification;
import com.bea.ld.management.configuration.ConfigurationException;
import com.bea.ld.management.configuration.EndPointChangeNotification;
import com.bea.ld.management.configuration.FunctionAuditConfigurationNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.SQLSubstitutionChangeNotification;
import com.bea.ld.management.configuration.XDSConfig;
import com.bea.ld.management.configuration.XDSFunctionChangeNotification;
import com.bea.ld.management.configuration.XDSFunctionConfig;
import com.bea.xml.XmlObject;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.NotificationListener;

import weblogic.management.Admin;
import weblogic.management.ManagementException;
import weblogic.management.WebLogicObjectName;
import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityServiceManager;

/** Local MBean implementation that mirrors the admin server configuration */
public class LDAppConfigLocalMBeanImpl extends LDAppConfigMBeanImpl {


	/**
	 * constructor
	 * @param appname: appname
	 */
	public LDAppConfigLocalMBeanImpl(String appname)
	throws ManagementException,LDManagementException
	{
		// The base state must exist before init overwrites its fields with the admin server's
		// values.
		super(appname,false);
		init();
	}

	/**
	 * Initialize all internal state variable
	 * @throws ManagementException
	 */
	private void init()
	throws ManagementException
	{
		try{
			// The object name is the application name plus "LDApp" in the current domain.
			// loadMetadata builds the same name again, so the two must stay in step.
			WebLogicObjectName objectName = new WebLogicObjectName(appname + "LDApp","LDApp",Admin.getInstance().getDomainName());
			// Fetched through the admin MBean home, so every value copied below comes from the
			// admin server, not from this server.
			LDAppConfigMBean adminMbean = (LDAppConfigMBean)Admin.getInstance().getAdminMBeanHome().getMBean(objectName);
			
			this.adminResourceMap      	   =  adminMbean.getAdminResourceMap();
			this.appDisplayName            = adminMbean.getApplicationName();
			this.cacheDataSourceName       = adminMbean.getCacheDataSourceName();
			this.cacheTableName            = adminMbean.getCacheTableName();
			this.dataDrivenQueriesBody     = adminMbean.getDataDrivenQueriesBody();
			this.isAccessControlEnabled    = adminMbean.isAccessControlEnabled();
			this.isJdbcMACEnabled          = adminMbean.isJDBCMetadataAccessControlEnabled();
			this.isCacheEnabled            = adminMbean.isCachingEnabled();
			this.loggingLevel              = adminMbean.getLoggingLevel();
			this.maxQueryPlan              = adminMbean.getMaxNumberOfQueryPlanCached();
			this.maxThread                 = adminMbean.getMaxNumberOfThread();
			this.maxThreadPerQuery         = adminMbean.getMaxNumberOfThreadPerQuery();
			this.propertyMap               = adminMbean.getProperties();
			this.userResourceMap           = adminMbean.getUserDefinedResourceMap();
			this.xdsConfigMap              = adminMbean.getXDSMap();
			// These three results are cast to HashMap. Any other Map type from the admin MBean
			// fails here with ClassCastException, which the catch below wraps.
			this.globalAuditConfigurationMap = (HashMap)adminMbean.getGlobalAuditConfiguration();
			this.auditStructureMap			= (HashMap)adminMbean.getAuditPropertiesConfiguration();
			this.sqlStatementSubstitutionMap = (HashMap)adminMbean.getAllSQLSubstitutionMaps();
			// Builds an XPath with a namespace declaration that selects every physicalSource child
			// of the queried root. It is used to pull the admin server's physical source array.
			StringBuffer xPath = new StringBuffer("declare namespace configNS='http://www.bea.com/ld/management/configfile' $this/");
			final String LDCONFIGNS = "configNS:"; 
			xPath.append(LDCONFIGNS);
			xPath.append("physicalSource");
			this.physicalSource      = (PhysicalSourceDocument.PhysicalSource[])adminMbean.getPhysicalSource(xPath.toString());
			
			//Data Map Initialization Routine
			updateXDSFunctionHandle();
		}
		catch(Exception e){
			// Any failure, such as a missing admin MBean or a failed cast, aborts construction as
			// a ManagementException.
			throw new ManagementException(e);
		}
	}


	/**
	 * Subscribes to change notifications from the admin server's MBean, so that later admin edits
	 * reach the local MBean. The lookup and registration run under the kernel identity through
	 * SecurityServiceManager.runAs.
	 */
	public  void loadMetadata(final Collection projects,final String applicationName)
	throws MBeanException
	{
		// Obtains the kernel identity in a privileged block. It is passed to runAs below as both
		// subject arguments.
		final AuthenticatedSubject kernelId = (AuthenticatedSubject) AccessController.doPrivileged(PrivilegedActions.getKernelIdentityAction());

		final WebLogicObjectName objectName;
		try{
			// Same object name as in init. A malformed name surfaces as an unchecked
			// RuntimeException because this method declares only MBeanException.
			objectName = new WebLogicObjectName(appname + "LDApp","LDApp",Admin.getInstance().getDomainName());
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		SecurityServiceManager.runAs(kernelId, kernelId,
				new PrivilegedAction(){
			public Object run(){
				try{
					final LDAppConfigMBean adminMbean = (LDAppConfigMBean)Admin.getInstance().getAdminMBeanHome().getMBean(objectName);
					// Looks up this server's MBean under the same name. Most branches of the
					// listener write through this handle. The SQL substitution branch instead
					// changes the enclosing object's own map.
					final LDAppConfigMBean localMbean = (LDAppConfigMBean)Admin.getInstance().getMBeanHome().getMBean(objectName);
					// Propagate admin server configuration changes to the local MBean
					adminMbean.addNotificationListener(
							new NotificationListener (){
								// Dispatches on the notification type. Attribute changes are
								// matched case-insensitively by attribute name, while the custom
								// types are matched by exact string. Attribute values arrive
								// boxed, so Integer and Boolean values are unwrapped before the
								// setter is called. Attribute names not listed here are ignored.
								public void handleNotification(Notification notif, java.lang.Object handback)
								{
									try{
									if(notif.getType().equals(javax.management.AttributeChangeNotification.ATTRIBUTE_CHANGE)){
										AttributeChangeNotification attrcn = (AttributeChangeNotification) notif;
										// Example: an attribute change named "logginglevel" with
										// new value "debug" matches here and calls
										// setLoggingLevel("debug").
										if(attrcn.getAttributeName().equalsIgnoreCase("LoggingLevel")){
											localMbean.setLoggingLevel((String)(attrcn.getNewValue()));
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("MaxNumberOfQueryPlanCached")){
											localMbean.setMaxNumberOfQueryPlanCached(((Integer)(attrcn.getNewValue())).intValue());
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("AccessControlEnabled")){
											localMbean.setAccessControlEnabled(((Boolean)(attrcn.getNewValue())).booleanValue());
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("MaxNumberOfThread")){
											localMbean.setMaxNumberOfThread(((Integer)(attrcn.getNewValue())).intValue());
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("MaxNumberOfThreadPerQuery")){
											localMbean.setMaxNumberOfThreadPerQuery(((Integer)(attrcn.getNewValue())).intValue());
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("DataDrivenQueriesBody")){
											localMbean.setDataDrivenQueriesBody((String)(attrcn.getNewValue()));
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("Properties")){
											localMbean.setProperties((HashMap)(attrcn.getNewValue()));
										}
										else if(attrcn.getAttributeName().equalsIgnoreCase("JDBCMetadataAccessControlEnabled")){
											localMbean.setJDBCMetadataAccessControlEnabled(((Boolean)(attrcn.getNewValue())).booleanValue());
										}
									}
									else if(notif.getType().equals("CachePropertiesChangeNotification")){
										// The three cache settings are re-read from the admin
										// MBean and applied in one call. updateCacheProperties
										// then notifies local listeners.
										localMbean.updateCacheProperties(adminMbean.isCachingEnabled(),adminMbean.getCacheDataSourceName(),adminMbean.getCacheTableName());
									}
									else if(notif.getType().equals("XDSFunctionChangeNotification")){
										XDSFunctionChangeNotification noti = (XDSFunctionChangeNotification)(notif);
										XDSFunctionConfigImpl fconfig = (XDSFunctionConfigImpl)noti.getXDSFunctionConfig();
										// Finds the local copy of the function config, first by
										// XDS ID, then by URI, local name and arity. Only the
										// caching flag and TTL are copied onto it. An unknown XDS
										// ID leaves xds null, so the next call throws
										// NullPointerException out of the listener.
										XDSConfig xds = (XDSConfig)(localMbean.getXDSMap().get(fconfig.getXdsID()));
										XDSFunctionConfig localfconfig = xds.getFunctionConfig(fconfig.getURI(),fconfig.getLocalName(),fconfig.getArity());
										localfconfig.setCachingEnabled(fconfig.isCachingEnabled());
										localfconfig.setTTL(fconfig.getTTL());
									}
									else if(notif.getType().equals("AdminResourceChangeNotification")){
										AdminResourceChangeNotification arn = (AdminResourceChangeNotification)notif;
										java.lang.String dsID = arn.getDsID();
										Map pathmap = arn.getXpathAndQueryQNameTable();
										// Passes the data service ID and its path table through.
										// updateAdminResources replaces that ID's entry and
										// notifies again.
										localMbean.updateAdminResources(dsID,pathmap);
									}
									else if(notif.getType().equals("EndPointChangeNotification")){
										EndPointChangeNotification arn = (EndPointChangeNotification)notif;
										Map address = arn.getEndPointAddress();
										Map endPointValues = arn.getEndPointValues();
										// The address and value maps go straight to
										// updateEndPoints, which rebuilds the local physical
										// source array.
										localMbean.updateEndPoints(address,endPointValues);
									}
									else if(notif.getType().equals("AuditConfigurationNotification")){
										AuditConfigurationNotification arn = (AuditConfigurationNotification)notif;
										// Both audit maps are re-read in full from the admin
										// MBean. Each update method ignores an empty map.
										localMbean.updateAuditPropertiesConfiguration(adminMbean.getAuditPropertiesConfiguration());
										localMbean.updateGlobalAuditConfiguration(adminMbean.getGlobalAuditConfiguration());
									}else if(notif.getType().equals("FunctionAuditConfigurationNotification")){
										FunctionAuditConfigurationNotification noti = (FunctionAuditConfigurationNotification)(notif);
										XDSFunctionConfigImpl fconfig = (XDSFunctionConfigImpl)noti.getFunctionAuditConfiguration();
										XDSConfig xds = (XDSConfig)(localMbean.getXDSMap().get(fconfig.getXdsID()));
										// Same lookup as the caching branch, but only the audit
										// and inline-audit flags are copied.
										XDSFunctionConfig localfconfig = xds.getFunctionConfig(fconfig.getURI(),fconfig.getLocalName(),fconfig.getArity());
										localfconfig.setAudited(fconfig.isAudited());
										localfconfig.setMayBeAuditedInlined(fconfig.isMayBeAuditedInlined());
									}
									else if(notif.getType().equals("SQLStatementSubstitutionChangeNotification")) {
										
										SQLSubstitutionChangeNotification notification = (SQLSubstitutionChangeNotification) notif;
										// The change travels in the user data object. Its data
										// source name selects an inner table keyed by generated
										// SQL text.
										SQLSubstitutionChangeNotification.NotificationObject object = (SQLSubstitutionChangeNotification.NotificationObject)notification.getUserData();
										// operation: 0 = insert, 1 = update, 2 = delete
										if(object.getOperation() == 0) {
											// Insert creates the per-data-source table on first
											// use. For example, the first rule for a data source
											// produces a new map holding just that one SQL-to-rule
											// entry.
											Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(object.getDataSourceName());
											if(substitutionTable == null) {
												substitutionTable = new HashMap();
												sqlStatementSubstitutionMap.put(object.getDataSourceName(), substitutionTable);
											}
											substitutionTable.put(object.getGeneratedSQL(), object.getSubstitutionRule());
										}
										else if(object.getOperation() == 1) {
											// Update overwrites the rule stored for that SQL text
											// in the data source's existing table.
											Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(object.getDataSourceName());
											substitutionTable.put(object.getGeneratedSQL(), object.getSubstitutionRule());
										}else if(object.getOperation() == 2) {
											Map substitutionTable = (Map)sqlStatementSubstitutionMap.get(object.getDataSourceName());
											// Delete removes only the entry for that SQL text; the
											// data source's other rules stay.
											substitutionTable.remove(object.getGeneratedSQL());
										}
									}
									}catch(MBeanException e) {
								                    // MBeanException from the local setters is rethrown
								                    // unchecked because handleNotification cannot
								                    // declare checked exceptions.
								                    throw new RuntimeException(e);
									}

								}
							},null,null);
				
				// The result of runAs is not needed, so the action returns null.
				return null;
				}catch(Exception e){
					// Lookup and registration failures also reach the caller of loadMetadata as
					// unchecked exceptions.
					throw new RuntimeException(e);
				}
				
			}
				}
				);

	}

	/**
	 * Load runtime physical source from admin server
	 * @param physicalSources
	 */
	public void loadEndPoints(PhysicalSourcesDocument.PhysicalSources physicalSources)
	{

		// Replaces the whole array with the one from the given document. getPhysicalSource always
		// queries the current array.
		this.physicalSource = physicalSources.getPhysicalSourceArray();
	}

	/** Set loggingLevel */
	public void setLoggingLevel(java.lang.String level)
	throws MBeanException
	{
		// Simple attribute setters like this one only store the value and send no notification,
		// unlike the update methods below.
		this.loggingLevel = level;
	}

	/** Set Max Number of Query Plan Cached */
	public void setMaxNumberOfQueryPlanCached(int number)
	throws MBeanException
	{
		this.maxQueryPlan = number;
	}

	/** Enable/Disable Access Control Mechanism */
	public void setAccessControlEnabled(boolean enable)
	throws MBeanException
	{
		this.isAccessControlEnabled = enable;

	}

	/** Set Max Number Of Thread */
	public void setMaxNumberOfThread(int number)
	throws MBeanException
	{
		this.maxThread = number;

	}

	/** Set Max Number Of Thread per query*/
	public void setMaxNumberOfThreadPerQuery(int number)
	throws MBeanException
	{
		this.maxThreadPerQuery = number;

	}

	/** Enable/Disable JDBC Metadata Access Control Mechanism */
	public void setJDBCMetadataAccessControlEnabled(boolean enabled)
	throws MBeanException
	{
		this.isJdbcMACEnabled = enabled;

	}

	/** Update Cache Properties */
	public void updateCacheProperties(boolean isCachingEnabled, java.lang.String cacheDataSourceName, java.lang.String cacheTableName)
	throws MBeanException
	{
		// All three cache fields are stored before the notification is built, which passes this
		// object as its source.
		this.isCacheEnabled = isCachingEnabled;
		this.cacheDataSourceName = cacheDataSourceName;
		this.cacheTableName = cacheTableName;
		sendNotification(new CachePropertiesChangeNotification(this));
	}

	/** Update Admin Resources */
	public void updateAdminResources(java.lang.String dsID, Map xpathAndQueryQNameTable)
	throws MBeanException
	{
		// Replaces any earlier table for the same dsID; other data services keep theirs.
		this.adminResourceMap.put(dsID, xpathAndQueryQNameTable);
		sendNotification(new AdminResourceChangeNotification(this,dsID,xpathAndQueryQNameTable));	

	}

	/** Update All EndPoints */
	public synchronized void updateEndPoints(Map endPointAddress,Map endPointValues)
	throws MBeanException
	{
		// The base class applies the address and value maps to the current array and returns the
		// result, which replaces the field. Synchronization stops two endpoint updates from
		// starting from the same old array.
		this.physicalSource =(PhysicalSourceDocument.PhysicalSource[]) super.updateEndPoints(endPointAddress, endPointValues, this.physicalSource, false);
		sendNotification(new EndPointChangeNotification(this,endPointAddress,endPointValues));		
	}

	public XmlObject[] getPhysicalSource(java.lang.String pathText){
		// A new PhysicalSources element is built on every call and filled with the current array,
		// so each query sees the latest endpoints.
		PhysicalSourcesDocument.PhysicalSources physicalSources=null;
		try{
			if(null==physicalSources){
				physicalSources= PhysicalSourcesDocument.PhysicalSources.Factory.newInstance();
				physicalSources.setPhysicalSourceArray(physicalSource);
			}
			if(null==physicalSources){

				return null;
			}
		}	            			
		catch(Exception e){
			e.printStackTrace();
		}
		// Runs the caller's XPath against that wrapper. For example, the expression built in init
		// returns every physicalSource element.
		return physicalSources.selectPath(pathText);
	}

	/** Update Whole Audit Properties Configuration  */
	public synchronized void updateAuditPropertiesConfiguration(Map path)
	throws MBeanException
	{
		// An empty map changes nothing and sends no notification.
		if(path.size() > 0) {
			Iterator auditValues = path.keySet().iterator();
			while (auditValues.hasNext()){
				// Entries are copied one by one, so keys absent from the given map keep their old
				// entries. Each value must be a HashMap or the cast fails.
				String keyValue = String.valueOf(auditValues.next());
				auditStructureMap.put(keyValue, (HashMap)path.get(keyValue));
			}	
			try{
				// A failed notification is printed and rethrown unchecked, after the map has
				// already changed.
				sendNotification(new AuditConfigurationNotification(this));	
			}catch(Exception e){e.printStackTrace();
			throw new RuntimeException(e);}
		}
	}

	/** Update Whole Global Audit Configuration */
	public synchronized void updateGlobalAuditConfiguration(Map path)
	throws MBeanException
	{
		if(path.size() > 0) {
			// Unlike the audit properties, the global map is replaced as a whole by the caller's
			// map, which must be a HashMap.
			globalAuditConfigurationMap = (HashMap)path;
			sendNotification(new AuditConfigurationNotification(this));	
		}
	}
	

	/** Set Data Driven Query Declaration */
	public void setDataDrivenQueriesBody(java.lang.String queriesBody)
	throws MBeanException
	{
		this.dataDrivenQueriesBody = queriesBody;

	}

	/**Set Properties */
	public void setProperties(HashMap properties)
	throws MBeanException
	{
		// Stores the caller's map itself, so later changes to that map are visible here.
		this.propertyMap = properties;
	}

	/** Update XDSFunctionConfig Handle in Data Structure */
	private void updateXDSFunctionHandle()
	{

		// Walks every function config of every XDS and points its MBean handle at this local
		// MBean. Every config must be an XDSFunctionConfigImpl, or the cast fails and the error is
		// rethrown unchecked.
		if(xdsConfigMap!=null){
			try{
				Iterator it = xdsConfigMap.keySet().iterator();
				while(it.hasNext()){
					XDSConfig xds =(XDSConfig)(xdsConfigMap.get(it.next()));
					HashMap funcMap = xds.getFunctionConfigs();
					Iterator funcit = funcMap.keySet().iterator();
					while(funcit.hasNext()){
						XDSFunctionConfigImpl fconfig = (XDSFunctionConfigImpl)(funcMap.get(funcit.next()));
						fconfig.setMBeanHandle(this,false);
					}
				}

			}catch(Exception e){
				throw new RuntimeException(e);
			}
		}

	}
	
    /**
     * Insert SQL Statement Substitution Rule
     */
    public synchronized void insertSQLSubstitutionRule(java.lang.String dataSourceName, 
        java.lang.String generatedSQL, SQLSubstitutionRuleImpl rule)
	    throws MBeanException, ConfigurationException
	{
    	// The base class applies the insert and returns the updated map, which replaces the field.
    	// The notification carries operation code 0, matching the insert branch of the listener.
    	sqlStatementSubstitutionMap =  super.insertSQLSubstitutionRule(dataSourceName,generatedSQL,rule,false);
    	try{
    		// A failed notification is only printed; the rule stays inserted.
    		sendNotification(new SQLSubstitutionChangeNotification(this,dataSourceName,generatedSQL,rule,0));
    	}catch(Exception exc) {
    		exc.printStackTrace();
    	}
    }
    /**
     * Update SQL Statement Substitution Rule
     */
    public void updateSQLSubstitutionRule(java.lang.String dataSourceName, 
            java.lang.String generatedSQL, SQLSubstitutionRuleImpl rule)
            throws MBeanException, ConfigurationException
    {
    	// Same flow as insert, but with operation code 1, which the listener handles as an update.
    	sqlStatementSubstitutionMap =  super.updateSQLSubstitutionRule(dataSourceName,generatedSQL,rule,false);
    	try{
    		sendNotification(new SQLSubstitutionChangeNotification(this,dataSourceName,generatedSQL,rule,1));
    	}catch(Exception exc) {
    		exc.printStackTrace();
    	}
    }
    
    public synchronized void deleteSQLSubstitution(java.lang.String dataSourcename, 
            java.lang.String generatedSQL)
            throws MBeanException, ConfigurationException
    {
    	// Delete sends no rule, only code 2 and the SQL text, which is all the delete branch of
    	// the listener reads.
    	sqlStatementSubstitutionMap =  super.deleteSQLSubstitutionRule(dataSourcename,generatedSQL,false);
    	try{
    		sendNotification(new SQLSubstitutionChangeNotification(this,dataSourcename,generatedSQL,null,2));
    	}catch(Exception exc) {
    		exc.printStackTrace();
    	}
    	
    }
    /**
     * Local copy of the physical sources. Its null initializer runs after the base constructor and
     * before init, which then fills it. loadEndPoints and updateEndPoints later replace it.
     */
    PhysicalSourceDocument.PhysicalSource[] physicalSource=null;

}
