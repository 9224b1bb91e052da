/*
 * Serializable contract for one configuration identified by getID. It exposes its function
 * configurations as a collection, as a HashMap, or one at a time by namespace, local name and
 * arity.
 */
package com.bea.ld.management.configuration;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

import javax.management.MBeanException;

public interface XDSConfig
    extends Serializable {

    public String getID () throws MBeanException ;
    
    public Collection listFunctionConfigs()
        throws MBeanException;
    
    public HashMap getFunctionConfigs()
        throws MBeanException;
    
    public XDSFunctionConfig getFunctionConfig( String namespace, String localName, int arity )
        throws MBeanException;

}
