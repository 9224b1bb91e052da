/*
 * Configuration of one external data source function: its identity (URI, local name, arity),
 * caching flags, time-to-live and auditing flags. After setMBeanHandle links it to an
 * LDAppConfigMBeanImpl, the public setters act only when the value actually changes and then push
 * it out. Caching-enabled and TTL changes send a change notification, audit changes send the audit
 * configuration, and on the admin side the function document is updated too. The *Internal setters
 * change only the field. The handle and admin flag are transient, so a deserialized copy behaves
 * as if setMBeanHandle had never been called.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.configuration.XDSFunctionConfig;

import javax.management.MBeanException;

/**
 * <code>XDSFunctionConfig</code> Implementation
 *
 */

public class XDSFunctionConfigImpl 
       implements XDSFunctionConfig{
  
  /**
   * This form leaves both audit flags false; both constructors leave TTL at 0 and caching
   * disabled.
   */
  public XDSFunctionConfigImpl(String xdsid,String uri,
                                   String name,int arity,boolean isNonCachable){
    this.xdsID = xdsid;
    this.uri = uri;
    this.name = name;
    this.arity = arity;
    this.isCachingDenied = isNonCachable;
  }
    
  public XDSFunctionConfigImpl(String xdsid,String uri,
                                   String name,int arity,boolean isNonCachable,
                                   boolean isAudited, boolean isMayBeAuditedInlined){
    this.xdsID = xdsid;
    this.uri = uri;
    this.name = name;
    this.arity = arity;
    this.isCachingDenied = isNonCachable;
    this.audited = isAudited;
    this.mayBeAuditedInlined = isMayBeAuditedInlined;
  }
  
  public void setMBeanHandle(LDAppConfigMBeanImpl mbean,boolean isAdmin){
  	this.handle = mbean;
    this.isAdmin = isAdmin;
  }
  
  /**
   * Only URI, local name and arity are compared, the same parts getID uses; the data source ID,
   * caching, TTL and audit flags are ignored. A null uri or name ends in a caught exception and a
   * false result.
   */
  public boolean equals(Object obj){
  	boolean ret = false;
  	try{
  	  if (obj instanceof XDSFunctionConfigImpl){
  	  	XDSFunctionConfigImpl func = (XDSFunctionConfigImpl)obj;
        ret = (uri.equals(func.getURI()) && name.equals(func.getLocalName())
               && arity == func.getArity());
  	  }
  	}catch(Exception dontcare){}
  	return ret;
  }

  public String getXdsID(){
  	return xdsID;
  }
  
  /**
   * Recomputed on each call, and it matches the key under which XDSConfigImpl stores this object.
   */
  public String getID(){
    return LDAppConfigMBeanImpl.getFunctionID(uri,name,arity);
  }
  
  public String getURI() throws MBeanException {
    return uri;
  }
  
  public String getLocalName() throws MBeanException {
    return name;
  }
  
  public int getArity() throws MBeanException {
    return arity;
  }
  
  public boolean isCachingDenied() throws MBeanException {
    return isCachingDenied;
  }
  
  /**
   * Unlike the caching-enabled and TTL setters, this one sends no change notification and only
   * updates the admin function document.
   */
  public void setCachingDenied(boolean denied) throws MBeanException {
    if (isCachingDenied!=denied){
      isCachingDenied = denied;
	    if (isAdmin)
        handle.updateFunctionDoc(this);
    }
  }
  
  public boolean isCachingEnabled() throws MBeanException {
    return isCachingEnabled;
  }
  
  /**
   * The change notification is sent before the document update, in the same order as setTTL.
   */
  public void setCachingEnabled(boolean enable) throws MBeanException {
    if (isCachingEnabled!=enable){
      isCachingEnabled = enable;
	 	  if (handle!=null)
	 	    handle.sendXDSFunctionChangeNotification(this);
      if (isAdmin)
        handle.updateFunctionDoc(this);
    }
  }
  
  /**
   * Changes the flag with no notification or document update, unlike setCachingEnabled.
   */
  public void setCachingEnabledInternal(boolean enable){
  	isCachingEnabled = enable;
  }
  

  public long getTTL() throws MBeanException{
  	return ttl;
  }
  
  /**
   * Setting the value the field already holds does nothing.
   */
  public void setTTL(long seconds) throws MBeanException{
  	if (ttl!=seconds){
  		ttl = seconds;
  		if (handle!=null)
  		  handle.sendXDSFunctionChangeNotification(this);
  		if (isAdmin)
        handle.updateFunctionDoc(this);
  	}
  }
    
  public boolean isAudited() throws MBeanException {
    return audited;
  }
  
  /**
   * Here the document is updated before the audit configuration is sent, which is the reverse of
   * the caching setters' order.
   */
  public void setAudited(boolean isAudited) throws MBeanException {
    if (audited!=isAudited){
      audited = isAudited;
      if (isAdmin)
        handle.updateFunctionDoc(this);
      if (handle!=null)
        handle.sendFunctionAuditConfiguration(this);
    }
  }

  public boolean isMayBeAuditedInlined() throws MBeanException {
    return mayBeAuditedInlined;
  }
  
  public void setMayBeAuditedInlined(boolean isMayBeAuditedInlined)
                                              throws MBeanException {
    if (mayBeAuditedInlined!=isMayBeAuditedInlined){
      mayBeAuditedInlined = isMayBeAuditedInlined;
      if (isAdmin)
        handle.updateFunctionDoc(this);
      if (handle!=null)
        handle.sendFunctionAuditConfiguration(this);
    }
  }

  public void setTTLInternal(long seconds){
  	ttl = seconds;
  }
 
  private String xdsID;
  private String uri;
  private String name;
  private int arity;
  private boolean isCachingDenied = false;
  private boolean isCachingEnabled = false;
  private long ttl;
  /**
   * Not serialized, so after deserialization it is null until setMBeanHandle is called again.
   */
  private transient LDAppConfigMBeanImpl handle;
  private transient boolean isAdmin = false;

  private boolean audited = false;
  private boolean mayBeAuditedInlined = false;
  
  private static final long serialVersionUID = 8615942014780330022L;

}
