/*
 * Declares the management operations of a runtime MBean: counts of active queries, active updates
 * and cached queries (in total or for one function name and arity), a listing of function
 * runtimes, an application-handle update, and killing a query by instance ID.
 */
package com.bea.ld.management.runtime;

import java.util.Collection;

import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.management.runtime.RuntimeMBean;

public interface LDAppRuntimeMBean extends RuntimeMBean
{
  public long getNumberOfActiveQuery() throws MBeanException;

  public long getNumberOfActiveUpdate() throws MBeanException;

  public long getNumberOfCachedQuery() throws MBeanException;
  
  public long getNumberOfCachedQuery(QName functionName, int arity) throws MBeanException;
  
  public Collection listXDSFunctionRuntime() throws MBeanException;
  
  public void updateApplicationHandle(Object appHandle) throws MBeanException;  
  
  public void killQuery(String instanceID) throws MBeanException;
  
  /**
   * Holds the same value as the serialVersionUID declared in LDAppRuntimeMBean_Stub.
   */
  public final static long CACHING_STUB_SVUID = 77740709172082555L;
}
