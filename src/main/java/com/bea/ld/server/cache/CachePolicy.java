/*
 * Exposes one function's caching settings, its time-to-live and whether caching is enabled, by
 * reading and writing them on an XDSFunctionConfig. Each accessor rethrows the MBeanException from
 * the config as an unchecked RuntimeException.
 */
package com.bea.ld.server.cache;

import com.bea.ld.management.configuration.XDSFunctionConfig;

import javax.management.MBeanException;

import weblogic.xml.query.exceptions.XQueryException;

public class CachePolicy {
    XDSFunctionConfig fc = null;

    /**
     * The config must be non-null before any accessor runs, since each one dereferences it.
     */
    public CachePolicy(XDSFunctionConfig fc) {
        this.fc = fc;
    }// end constructor for CachePolicy object

    public void setTTL(long ttl) {
        try {
            fc.setTTL(ttl);
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }// end method setTTL

    public long getTTL() {
        try {
            return fc.getTTL();
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }// end method getTTL

    public boolean isCacheable() throws XQueryException {
        try {
            return fc.isCachingEnabled();
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }// end method isCacheable

    public void setCacheable(boolean cacheable) {
        try {
            fc.setCachingEnabled(cacheable);
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }// end method setCacheable
};
