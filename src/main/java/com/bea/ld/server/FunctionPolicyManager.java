/*
 * Reads, at construction, the function configuration entries of an application configuration MBean
 * into a map keyed by function id (namespace URI, local name, arity), then answers per-function
 * caching, auditing and TTL questions from that map. The MBean lists are read as the kernel
 * identity. Every query gives false or 0 when the function has no entry or the configuration read
 * throws, so an unconfigured function is never cached or audited.
 */
package com.bea.ld.server;

import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.XDSConfig;
import com.bea.ld.management.configuration.XDSFunctionConfig;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.util.FunctionId;

/**
 * Maintains all configuration information about the functions in a given LD application
 */
public class FunctionPolicyManager {

  /**
   * Construct a manager passing it an MBean. This bean will be queried
   * to load any relevant information. If the bean is null, default information
   * will be presumed for every function.
   *
   * @param bean -- A bean to be loaded from.
   */
  public FunctionPolicyManager(LDAppConfigMBean bean) 
  {
 
    /**
     * If we're null, just abort
     */
    _bean = bean;
    // With no bean the map stays empty, so every query returns false or 0.
    if(_bean == null) return;

    try {
      /**
       * Load all runtime function configs
       */
      final ArrayList allfunctions = new ArrayList();
      // Any exception while listing data service configs yields an empty list, so a failing read
      // just contributes no functions.
      final Collection dsconf = (Collection) SecurityServiceManager.runAs(_kernel,
                                                    _kernel,
                                                    new PrivilegedAction() {
                                                      public Object run()
                                                      {
                                                        try {
                                                          return _bean.listXDSConfigs();
                                                        }
                                                        catch(Exception e) {
                                                          return new ArrayList();
                                                        }
                                                      }
                                                    });

      Iterator i = dsconf.iterator();
      while(i.hasNext()) {
        final XDSConfig xf = (XDSConfig) i.next();

        // Same per data service: a failing function listing drops only that service's functions.
        Collection xconf = (Collection) SecurityServiceManager.runAs(_kernel,
                                            _kernel,
                                            new PrivilegedAction() {
                                              public Object run()
                                              {
                                                try {
                                                  return xf.listFunctionConfigs();
                                                }
                                                catch(Exception e) {
                                                  return new ArrayList();
                                                }
                                              }
                                            });
        allfunctions.addAll(xconf);
      }

      i = allfunctions.iterator();
      while(i.hasNext()) {
        // Keyed by qualified name and arity, so overloads with different arity get separate
        // entries and a later entry with the same key replaces the earlier; an MBeanException from
        // reading a name or arity stops loading, keeping the entries put so far.
        XDSFunctionConfig xfc = (XDSFunctionConfig) i.next();
        FunctionId fi = new FunctionId(new QName(xfc.getURI(),
                                                 xfc.getLocalName()),
                                       xfc.getArity());
        _map.put(fi, xfc);
      }
    }
    catch(MBeanException mbe) {
      /**
       * Do nothing...
       */
    }
  }

  /**
   * Is the passed in function cachable
   *
   * @param fi -- Functionid
   * @return - true if cachable
   */
  public boolean isCachable(FunctionId fi) {
    // No entry, or a failing configuration read, counts as not cachable.
    XDSFunctionConfig xfc = (XDSFunctionConfig) _map.get(fi);
    if(xfc == null) return false;
    else {
      try {
        return xfc.isCachingEnabled();
      }
      catch(MBeanException mbe) {
        return false;
      }
    }
  }

  /**
   * Is the passed function audited
   * @param fi - the functionid
   * @return - true if audited
   */
  public boolean isAudited(FunctionId fi) {
    // No entry, or a failing configuration read, counts as not audited.
    XDSFunctionConfig xfc = (XDSFunctionConfig) _map.get(fi);
    if(xfc == null) return false;
    else {
      try {
        return xfc.isAudited();
      }
      catch(MBeanException mbe) {
        return false;
      }
    }
  }

  /**
   * May the passed function be audited when inlined
   * @param fi - the functionid
   * @return - true if it may be audited when inlined
   */
  public boolean mayBeAuditedInlined(FunctionId fi) {
    // No entry, or a failing configuration read, counts as not allowed.
    XDSFunctionConfig xfc = (XDSFunctionConfig) _map.get(fi);
    if(xfc == null) return false;
    else {
      try {
        return xfc.isMayBeAuditedInlined();
      }
      catch(MBeanException mbe) {
        return false;
      }
    }
  }

  /**
   * Get the TTL for the given function. If the function is not
   * Cachable, a value of zero will be returned
   *
   * @param fi -- The functionid
   * @return -- TTL
   */
  public long getTTL(FunctionId fi) {
    // The configured TTL is returned only when caching is enabled; a missing entry, disabled
    // caching or a failing read all give 0.
    XDSFunctionConfig xfc = (XDSFunctionConfig) _map.get(fi);
    try {
      if(xfc == null) {
        return 0;
      }
         
      if(!xfc.isCachingEnabled()) {
        return 0;
      }
      return xfc.getTTL();
    }
    catch(MBeanException mbe) {
      return 0;
    }
  }
 
  /**
   * Filled only in the constructor and read by the query methods; wrapped as a synchronized map.
   */
  private Map _map = Collections.synchronizedMap(new HashMap());
  private final LDAppConfigMBean _bean;
  /**
   * Kernel identity obtained once per class through a privileged action and passed as both
   * subjects to runAs when reading the MBeans.
   */
  private static final AuthenticatedSubject _kernel =
    (AuthenticatedSubject) AccessController.doPrivileged(
      PrivilegedActions.getKernelIdentityAction());
}
