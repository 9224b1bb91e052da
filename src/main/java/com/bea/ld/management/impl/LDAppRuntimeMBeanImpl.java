/*
 * Exposes runtime statistics of one running application through the Application handle it holds.
 * Active query and update counts come straight from that handle. listXDSFunctionRuntime turns each
 * active query invocation and each update snapshot into an XDSFunctionRuntimeImpl. killQuery finds
 * an active query by instance ID and stops it. updateApplicationHandle swaps the handle, and every
 * later call reads from the new one.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.runtime.LDAppRuntimeMBean;
import com.bea.ld.server.Application;
import com.bea.ld.server.QueryInvocation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.management.ManagementException;
import weblogic.management.runtime.RuntimeMBeanDelegate;

public class LDAppRuntimeMBeanImpl extends RuntimeMBeanDelegate implements LDAppRuntimeMBean {
    public static final String TYPE = "LDAppRuntime";
	//Store a reference to the global view of the application
	private Application app;
    
    private String name;

    public LDAppRuntimeMBeanImpl(String appname, Application app ) throws ManagementException{
        // The registered name and the reported name are both the application name followed by
        // "LDAppRuntime". For example, "orders" becomes "ordersLDAppRuntime".
        super(appname+TYPE);
        name = appname+TYPE;
        this.app=app;
    }

    public String getName()
    {
        return name;
    }
    
    /*
     * The number of currently active Queries, i.e., currently being 
     * evaluated
     */
    public long getNumberOfActiveQuery() 
        throws MBeanException
    {
        app.getLogger().debug("getNumberOfActiveQuery() called in app "+app);
        return (long)app.getActiveQueryInvocationCount();
    }

    /*
     * The number of currently active update requests, i.e., currently 
     * being executed.
     */
    public long getNumberOfActiveUpdate() 
        throws MBeanException
    {
       return (long)app.getActiveUpdateInvocationCount();
    }

    /*
     * Cache entry count is not tracked; always returns 0.
     */
    public long getNumberOfCachedQuery() 
        throws MBeanException
    {
    	app.getLogger().debug("getNumberOfCachedQuery() called");
    	// The count is fixed at 0 before logging; nothing inside the try block reads a cache.
    	long result = 0;
    	try {
    		app.getLogger().debug("getApplicationCacheCount() result: "+result);
    		return result;
    	}
    	catch(Exception e) {
    		throw new MBeanException(e);
    	}
    }

    /*
     * Cache entry count for a single function is not tracked;
     * always returns 0.
     */
    public long getNumberOfCachedQuery(QName functionName, int arity) 
        throws MBeanException
    {
        app.getLogger().debug("getNumberOfCachedQuery("+functionName+", "+arity+") called");
        int result = 0;
        return result;
    }

    /**
     * Returns a Collection of all the XDSFunctions being evaluated
     * and data service updates being executed.
     */
    public Collection listXDSFunctionRuntime() throws MBeanException {
    	// One HashSet collects both kinds of entry, so duplicates are dropped only as far as
    	// XDSFunctionRuntimeImpl defines equality.
    	HashSet<XDSFunctionRuntimeImpl> funcs = new HashSet<XDSFunctionRuntimeImpl>();
    	for (Iterator it = app.getActiveQueryInvocations().iterator(); it.hasNext();) {
    		QueryInvocation qi = (QueryInvocation)it.next();
    		funcs.add(new XDSFunctionRuntimeImpl(qi.getFunctionName(), qi.getArity(), qi.getInstanceID(), qi.getIssuerName(), qi.getStartTime(), qi.getRunningTime(),qi.getNumberOfCachedEntries()));
    	}
    	for (Iterator itUpdate = app.getActiveUpdateInvocations().iterator(); itUpdate.hasNext();) {
    		DSUpdateSnapShot qi = (DSUpdateSnapShot)itUpdate.next();
    		String dsID = qi.getDataServiceName();
    		// Updates are reported with arity 0 and no cached entries. The trailing argument 1 is
    		// supplied only here, through a different constructor from the one the query entries
    		// use.
    		funcs.add(new XDSFunctionRuntimeImpl(dsID,0, qi.getInstanceID(), qi.getIssuerName(), qi.getStartTime(), qi.getRunningTime(),0,1));
    		
    	}
        return funcs;
    }

    public void updateApplicationHandle(Object newapp)
    	throws MBeanException
    {
        // Fails with ClassCastException unless the new handle is an Application.
        this.app =(Application)newapp;
    }

	public void killQuery(String instanceID) throws MBeanException {
		app.getLogger().info("Trying to terminate: "+instanceID);
		for(Iterator it=app.getActiveQueryInvocations().iterator();it.hasNext();){
			QueryInvocation qi = (QueryInvocation)it.next();
			// Compares the trimmed ID case-insensitively with each active query, kills the first
			// match and stops. An unknown ID does nothing, and a null ID throws
			// NullPointerException.
			if(instanceID.trim().equalsIgnoreCase(qi.getInstanceID())) { 
				qi.killQuery();
				break;
			}
		}
	}
}
