package com.bea.ld.management.configuration;

import java.io.Serializable;

import javax.management.MBeanException;

/**
 * Methods to interrogate function information from logical definitions
 */
public interface XDSFunctionConfig
    extends Serializable {

    /**
     * Instance access methods
     */
    public String getURI ()
        throws MBeanException ;
    
    /**
     * Together with the URI and arity, this identifies the function, matching
     * XDSConfig.getFunctionConfig.
     */
    public String getLocalName ()
        throws MBeanException ;
    
    /**
     * Returns an int, whereas EndPoint.getArity returns a BigInteger.
     */
    public int getArity ()
        throws MBeanException ;

    /**
     * Check whether a particular function is denied caching
     */
    public boolean isCachingDenied ()
        throws MBeanException ;
    
    /**
     * Check whether caching is enabled for a particular function
     */
    public boolean isCachingEnabled ()
        throws MBeanException ;

    /**
     * Enable caching for the function
     */
    public void setCachingEnabled ( boolean cachingEnabled )
        throws MBeanException ;
    
    /**
     * Get TTL of a function
     */
    public long getTTL ( )
        throws MBeanException ;
    
    /**
     * Set TTL for a function
     */
    public void setTTL ( long ttl )
        throws MBeanException ;
    
    /**
     * Check whether a function is audited
     */
    public boolean isAudited ( )
        throws MBeanException ;
    
    /**
     * Set a function to be audited or not
     */
    public void setAudited ( boolean audited )
        throws MBeanException ;
    
    /**
     * Check whether audit parameters may be inlined.
     */
    public boolean isMayBeAuditedInlined ( )
        throws MBeanException ;
    
    /**
     * Allow parameters to be inlined in the audit.
     */
    public void setMayBeAuditedInlined ( boolean inlined )
        throws MBeanException ;

}
