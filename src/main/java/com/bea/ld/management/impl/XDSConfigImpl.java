/*
 * Holds the function configurations of one external data source, keyed by the ID that
 * LDAppConfigMBeanImpl.getFunctionID builds from URI, local name and arity. Lookups rebuild that
 * key from the same three parts, so an entry is found only when all three match. Adds and removes
 * are synchronized. listFunctionConfigs returns the map's live values view, while
 * getFunctionConfigs returns a shallow copy.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.configuration.XDSConfig;
import com.bea.ld.management.configuration.XDSFunctionConfig;

import java.util.Collection;
import java.util.HashMap;

import javax.management.MBeanException;

/**
 * ConfigMgmtBean For ExternalDataSourceFactory
 *
 */

public
class  XDSConfigImpl 
       implements XDSConfig{

	public XDSConfigImpl(String id){
		this.id = id;
	}
  public String getID() throws MBeanException {
    return id;
  }
  
	public Collection listFunctionConfigs() throws MBeanException {
		return funcConfigMap.values();
	}

  public HashMap getFunctionConfigs() throws MBeanException {
    return (HashMap)funcConfigMap.clone();
  }

  public XDSFunctionConfig getFunctionConfig(String uri,
                                              String localName,
                                              int arity) throws MBeanException{
  	return (XDSFunctionConfig)funcConfigMap.get(
          LDAppConfigMBeanImpl.getFunctionID(uri,localName,arity));
  }
	
  public synchronized void addFunctionConfig(XDSFunctionConfigImpl config){
  	funcConfigMap.put(config.getID(),config);
  }
  
  public synchronized void removeFunctionConfig(String configID){
  	funcConfigMap.remove(configID);
  }

  private String id;
  private HashMap funcConfigMap = new HashMap();
  private static final long serialVersionUID = 8615942014780330023L;

}
