/*
 * Keeps an application's access-control policy as a map from resource id strings to LDResource
 * objects, and answers access questions against it for the query engine. Resources form a tree:
 * the application resource is the parent of one resource per data service, and each of those is
 * the parent of that service's function, submit and custom resources. A parent is created on
 * demand when its first child is deployed. initialize() rebuilds the map from the configuration
 * MBean, reading it as the kernel subject. queryAccess() and its wrappers look up a resource, ask
 * the WebLogic authorization service, and record the resource and the decision in an optional
 * audit event.
 */
package com.bea.ld.security;

import com.bea.ld.QueryException;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.XDSConfig;
import com.bea.ld.management.configuration.XDSFunctionConfig;
import com.bea.ld.server.AppLogger;
import com.bea.ld.server.Application;
import com.bea.ld.server.audit.DSPAuditProperties;

import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.security.SubjectUtils;
import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.AuthorizationManager;
import weblogic.security.service.ContextHandler;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.RoleManager;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.security.AccessController;
import weblogic.xml.query.util.FunctionId;

/**
 * This implements the LD security policy and the AccessController interface.
 * 
 * Functions are provided that protect the use of
 * categories of "LD Resources": functions, submit resources and
 * custom resources of data services.
 * 
 * AccessControlManager stores all the state of the policy: the deployed resources.
 */
public class AccessControlManager implements AccessController,PolicyController {
  /**
   * Supplies the localized message that the constructor uses when it wraps a failure.
   */
  private static final ResourceBundle captions=ResourceBundle.getBundle("com.bea.ld.security.resources.resource",Locale.getDefault());
  /**
   * Supplies the localized messages for the QueryExceptions thrown by queryFunctionAccessBulk().
   */
  private static final ResourceBundle messages=ResourceBundle.getBundle("com.bea.ld.resources.resource",Locale.getDefault());
  
  public final String UAUSER="[unauthenticated user]";
  public final String ApplicationResourceId;

  /*
   * The policy: deployed resources keyed by their unique id.
   */    
  private AppLogger _al=null;  
  /**
   * Keys are each resource's toString() form, which the construct*Id helpers must reproduce for
   * lookups to succeed. Every call on a synchronizedMap locks the map itself, so a reload in
   * initialize() that holds the same monitor makes lookups wait instead of seeing a half-filled
   * map.
   */
  private final Map _rmap=Collections.synchronizedMap(new HashMap());

  /*
   * Management of deployed access control resources.
   */

  private LDResource getApplicationResource() {
    // Looks up the root resource by its constructed id and creates and registers it if absent.
    // Because initialize() clears the map, the root comes back on the first later call from a
    // deploy or from isInRole().
    String id=LDResource.constructApplicationId(_my_app.getName());
    LDResource lr=(LDResource) _rmap.get(id);
    if(lr==null) {
      lr=LDResource.createApplicationResource(_my_app.getName());
      _al.debug("Application parent resource "+lr.toString()+" created.");
      _rmap.put(id,lr);
    }
    return lr;
  }
  
  /**
   * Gets or creates the parent for one data service and links it under the application resource,
   * creating that root too if it is missing.
   */
  private LDResource getDataServiceResource(String dataService) {
    String id=LDResource.constructDataServiceFunctionId(dataService,_my_app.getName());
    LDResource lr=(LDResource) _rmap.get(id);
    if(lr==null) {
      lr=LDResource.createDataServiceResource(dataService,_my_app.getName());
      _al.debug("Data service parent resource "+lr.toString()+" created.");
      lr.setParent(getApplicationResource());
      _rmap.put(id,lr);
    }
    return lr;
  }

  /*
   * Creation, removal, and lookup of a deployed resource based on its unique
   * id.
   */
  
  public AccessControlManager(Application al,LDAppConfigMBean mb) throws Exception {
    _my_app=al;
    // Any failure while getting the logger or building the root resource is rethrown with a
    // localized message and the original cause. ApplicationResourceId is fixed here and is not
    // changed by later reloads.
    try {
      _al=_my_app.getLogger();
      _al.notice("Access control initialized.");
      _config_mbean=mb;
      ApplicationResourceId=getApplicationResource().toString();
      // default on
      _do_filter_jdbc_metadata=true;
    } catch(Exception e) {
      throw new Exception(captions.getString("LDSCBLS0001"),e);
    }
  }
  
  /**
   * Clears the deployed resources and redeploys those listed in the
   * configuration MBean.
   */
  public void initialize() {
    // Holding the map's lock for the whole clear-and-reload keeps concurrent lookups from seeing a
    // partly loaded policy. The deploy calls inside lock the same monitor again, which Java
    // allows.
    synchronized(_rmap) {
      // This also drops the application and data-service parents. They are recreated only when a
      // child is deployed or isInRole() runs.
      _rmap.clear();
      if(_config_mbean!=null) {
        try {
          // load existing policy data services and their resources
          Collection dsconf=(Collection) SecurityServiceManager.runAs(_kernel_subject,_kernel_subject,new PrivilegedAction() {
            public Object run() {
              try {
                Collection c=_config_mbean.listXDSConfigs();
                if(c==null) {
                  c=new ArrayList();
                }
                return c;
              } catch(Exception e) {
                return new ArrayList();
              }
            }
          });
          Iterator i=dsconf.iterator();
          while(i.hasNext()) {
            XDSConfig xf=(XDSConfig) i.next();
            final String dsid=xf.getID();
            // Each configured data service gets its submit resource before its functions and
            // custom resources.
            deploySubmitResource(dsid);
            Collection xconf=(Collection) SecurityServiceManager.runAs(_kernel_subject,_kernel_subject,new PrivilegedAction() {
              public Object run() {
                try {
                  Collection c=xf.listFunctionConfigs();
                  if(c==null) {
                    c=new ArrayList();
                  }
                  return c;
                } catch(Exception e) {
                  return new ArrayList();
                }
              }
            });
            Iterator j=xconf.iterator();
            while(j.hasNext()) {
              XDSFunctionConfig xfc=(XDSFunctionConfig) j.next();
              // The function id is built from the configured URI, local name and arity.
              // deployFunctionResource() then derives the data service from the function's QName,
              // not from dsid.
              deployFunctionResource(new FunctionId(new QName(xfc.getURI(),xfc.getLocalName()),xfc.getArity()));
            }
            // get list of custom resources (admin and user-defined) and deploy them
            Collection xcr=(Collection) SecurityServiceManager.runAs(_kernel_subject,_kernel_subject,new PrivilegedAction() {
              public Object run() {
                try {
                  // Custom resources are the user-defined names plus the keys of the
                  // admin-resource map; the map's values are ignored.
                  Map ad=_config_mbean.listAdminResources(dsid);
                  Collection keyset;
                  if(ad==null) {
                    keyset=new ArrayList();
                  } else {
                    keyset=ad.keySet();
                  }
                  Collection c=_config_mbean.listUserDefinedResources(dsid);
                  if(c==null) {
                    c=new ArrayList();
                  }
                  c.addAll(keyset);
                  return c;
                } catch(Exception e) {
                  return new ArrayList();
                }
              }
            });
            Iterator k=xcr.iterator();
            while(k.hasNext()) {
              deployCustomResource(dsid,(String) k.next());
            }
          }
        } catch(MBeanException mbe) {
          // ignore it
        }
        // This runs even after an MBeanException is caught above. Without an MBean the flag keeps
        // the constructor's default of true.
        _do_filter_jdbc_metadata=_config_mbean.isJDBCMetadataAccessControlEnabled();
      }
    }
    _al.notice("Access control started.");
  }
  
  public void stop() {
    _al.notice("Access control stopped.");
  }
  
  /**
   * A missing MBean means access control is off. Exceptions from the MBean propagate, and
   * queryAccess() turns them into the result 3.
   */
  public boolean isEnabled() throws MBeanException {
    if(_config_mbean==null) {
      // no configuration: access control is disabled
      return false;
    }
    return _config_mbean.isAccessControlEnabled();
  }

  public void deployFunctionResource(FunctionId fi) {
    // The data service is derived from the function's QName. Deploying the same function twice
    // replaces the earlier entry, because put() overwrites the key.
    String dataService=LocatorConverter.convertFunctionQNameToFunctionCollectionId(fi.name());
    if(_al.isDebugEnabled()) {
      _al.debug("Request to deploy function resource "
        +LDResource.constructFunctionResourceId(fi,dataService,_my_app.getName())+" in library "+dataService);
    }
    LDResource res=LDResource.createFunctionResource(fi,dataService,_my_app.getName());
    res.setParent(getDataServiceResource(dataService));
    // The key is res.toString(). getFunctionResource() rebuilds it with
    // constructFunctionResourceId(), so it finds the resource only when the two strings agree.
    _rmap.put(res.toString(),res);
  }
  
  public void deployCustomResource(String dataService,String id) {
    _al.debug("Request to deploy custom resource "
      +LDResource.constructCustomResourceId(id,dataService,_my_app.getName()));
    LDResource res=LDResource.createCustomResource(dataService,id,_my_app.getName());
    res.setParent(getDataServiceResource(dataService));
    _rmap.put(res.toString(),res);
  }

  public void deploySubmitResource(String dataService) {
    _al.debug("Request to deploy submit resource "+LDResource.constructSubmitFunctionId(dataService,_my_app.getName()));
    LDResource res=LDResource.createSubmitResource(dataService,_my_app.getName());
    res.setParent(getDataServiceResource(dataService));
    _rmap.put(res.toString(),res);
  }

  /**
   * Removes only this key. Its children stay in the map and still point to it as their parent, and
   * removing a leaf leaves its parent in place.
   */
  public void undeployResource(String id) {
    _al.debug("Request to undeploy resource "+id);
    _rmap.remove(id);
  }

  public LDResource getFunctionResource(FunctionId fi) {
    return getDeployedResource(LDResource.constructFunctionResourceId(fi,LocatorConverter.convertFunctionQNameToFunctionCollectionId(fi.name()),_my_app.getName()));
  }

  public LDResource getCustomResource(String id,String dataService) {
    return getDeployedResource(LDResource.constructCustomResourceId(id,dataService,_my_app.getName()));
  }

  public LDResource getSubmitResource(String dataService) {
    return getDeployedResource(LDResource.constructSubmitFunctionId(dataService,_my_app.getName()));
  }

  /*
   * Direct lookup of deployed resources; access decisions are made through
   * queryAccess() and variants.
   */

  public LDResource getDeployedResource(String full_id) {
    return (LDResource)_rmap.get(full_id);
  }

  public LDResource[] getDeployedResources() {
    // Returns a snapshot array, so later deploys or removals do not change it.
    return (LDResource[]) _rmap.values().toArray(new LDResource[0]);
  }

  public LDResource[] getDeployedCustomResources() {
    // Both passes walk the same snapshot, so the count from the first pass always matches the
    // number of slots the second pass fills.
    LDResource[] full_list=getDeployedResources();
    int sz=0;
    for(int i=0;i<full_list.length;++i) {
      if(full_list[i].isCustom()) {
        ++sz;
      }
    }
    LDResource[] out=new LDResource[sz];
    sz=0;
    for(int i=0;i<full_list.length;++i) {
      if(full_list[i].isCustom()) {
        out[sz]=full_list[i];
        ++sz;
      }
    }
    return out;
  }

  public LDResource[] getDeployedFunctionResources() {
    LDResource[] full_list=getDeployedResources();
    int sz=0;
    for(int i=0;i<full_list.length;++i) {
      // Submit resources are returned together with function resources.
      if(full_list[i].isFunction()||full_list[i].isSubmit()) {
        ++sz;
      }
    }
    LDResource[] out=new LDResource[sz];
    sz=0;
    for(int i=0;i<full_list.length;++i) {
      if(full_list[i].isFunction()||full_list[i].isSubmit()) {
        out[sz]=full_list[i];
        ++sz;
      }
    }
    return out;
  }

  /**
   * Returns 1 if access is granted, 0 if it is denied, 2 if the resource is
   * not deployed and 3 if the access control configuration cannot be read.
   */ 
  public int queryAccess(String resource_identifier,AuditEvent ae) {
    // The order of checks fixes the result. When access control is disabled, every id gets 1, even
    // an id that is not deployed. A configuration error gives 3 (INDETERMINATE). An id that is not
    // deployed gives 2 (NOTAPPLICABLE). Only a deployed resource goes to checkAccess(), which
    // returns 1 or 0.
    try {
      if(!isEnabled()) {
        if(_al.isDebugEnabled()) {
          _al.debug("Access control is not enabled and access is granted to resource "+resource_identifier+" for user: "+getUser());
        }
        return 1;
      }
    } catch(Exception e) {
      // give indeterminate response
      if(_al.isDebugEnabled()) {
        _al.info("Access control is misconfigured and access is denied to resource "+resource_identifier+" for user: "+getUser());
      }
      AuditRecord ar=new AuditRecord();
      // Only the fields that the event is set to audit are added. The record is attached whenever
      // ae is non-null, even if it is empty.
      if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE)) {
        ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE,resource_identifier);
      }
      if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION)) {
        ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION,"INDETERMINATE");
      }
      if(ae!=null) {
        ae.add(ar);
      }
      return 3;
    }
    LDResource res;
    synchronized(_rmap) {
      res=(LDResource) _rmap.get(resource_identifier);
    }
    if(res==null) {
      if(_al.isDebugEnabled()) {
        _al.debug("Access is denied to non-deployed resource "+resource_identifier+" for user: "+getUser());
      }
      AuditRecord ar=new AuditRecord();
      if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE)) {
        ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE,resource_identifier);
      }
      if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION)) {
        ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION,"NOTAPPLICABLE");
      }
      if(ae!=null) {
        ae.add(ar);
      }
      return 2;
    } else {
      return checkAccess(res,null,ae);
    }
  }

  public int queryFunctionAccess(QName function_qname,int arity,AuditEvent ae) {
    return queryAccess(LDResource.constructFunctionResourceId(new FunctionId(function_qname,arity),LocatorConverter.convertFunctionQNameToFunctionCollectionId(function_qname),_my_app.getName()),ae);
  }
  
  /**
   * Checks the functions in list order and stops at the first one not granted. 0 and 3 share one
   * message and 2 has its own. An empty list returns true, and so does any list while access
   * control is disabled.
   */
  public boolean queryFunctionAccessBulk(List functions,AuditEvent ae) throws QueryException {
    Iterator i=functions.iterator();
    while(i.hasNext()) {
      FunctionId fid=(FunctionId) i.next();
      int decision=queryAccess(LDResource.constructFunctionResourceId(fid,LocatorConverter.convertFunctionQNameToFunctionCollectionId(fid.name()),_my_app.getName()),ae);
      if(decision==0||decision==3) {
        throw new QueryException(messages.getString("LDSCBL0002")); 
      } else if(decision==2) {
        throw new QueryException(messages.getString("LDSCBL0010")); 
      }
    }
    return true;
  }

  public boolean queryFunctionAccess(FunctionId fid,AuditEvent ae) {
    // Only 1 counts as granted, so an undeployed function (2) or an unreadable configuration (3)
    // yields false.
    int decision=queryAccess(LDResource.constructFunctionResourceId(fid,LocatorConverter.convertFunctionQNameToFunctionCollectionId(fid.name()),_my_app.getName()),ae);
    return decision==1;
  }

  public int queryCustomResourceAccess(String id,String dsname,AuditEvent ae) {
    return queryAccess(LDResource.constructCustomResourceId(id,dsname,_my_app.getName()),ae);
  }

  public int querySubmitResourceAccess(String dsname,AuditEvent ae) {
    return queryAccess(LDResource.constructSubmitFunctionId(dsname,_my_app.getName()),ae);
  }

  public String getUser() {
    return SubjectUtils.getUsername(getCurrentSubject());
  }
  
  public String[] getPrincipals() {
    // Names are the principals' toString() values in the set's iteration order.
    Set s=getCurrentSubject().getPrincipals();
    Object[] oa=s.toArray();
    String[] names=new String[oa.length];
    for(int i=0;i<oa.length;++i) {
      names[i]=oa[i].toString();
    }
    return names;
  }

  public boolean isInRole(String role) {
    // roles are resolved against the application resource
    RoleManager rm= (RoleManager) SecurityServiceManager.getSecurityService(_kernel_subject,"weblogicDEFAULT",SecurityService.ServiceType.ROLE);    
    AuthenticatedSubject subj=getCurrentSubject();
    Map rolesGranted=rm.getRoles(subj,getApplicationResource(),null);
    return SecurityServiceManager.isUserInRole(getCurrentSubject(),role,rolesGranted); 
  }

  public boolean isInGroup(String group) {
    return SubjectUtils.isUserInGroup(getCurrentSubject(),group);
  }
  
  /*
   * Whether JDBC metadata is filtered by access control.
   */
  
  private boolean _do_filter_jdbc_metadata;
  
  /**
   * Returns true from the constructor until initialize() reads the MBean setting.
   */
  public boolean doFilterJDBCMetadata() {
    return _do_filter_jdbc_metadata;
  }
  
  /*
   * Management of internal state from the MBean
   */
  
  private LDAppConfigMBean _config_mbean;
  private final Application _my_app;
  
  /*
   * Internal utilities
   */
  
  private int checkAccess(LDResource ldres,ContextHandler ctx,AuditEvent ae) {
    // The AuthorizationManager is fetched with the kernel subject as the authority, and the
    // decision is made for the caller's current subject.
    AuditRecord ar=new AuditRecord();
    AuthorizationManager authManager= (AuthorizationManager) SecurityServiceManager.getSecurityService(_kernel_subject,"weblogicDEFAULT",SecurityService.ServiceType.AUTHORIZE);
    AuthenticatedSubject as=getCurrentSubject();
    if(_al.isDebugEnabled()) {
      _al.debug("Request to access "+ldres.toString()+" by user: "+getUser());
    }
    if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE)) {
      ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCE,ldres.toString());
    }
    if(ae!=null&&ae.isAudited(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCETYPE)) {
      ar.add(DSPAuditProperties.COMMON_SECURITY_ACCESS_RESOURCETYPE,ldres.getSubtype());
    }
    // this policy model ignores contextual information; default to null
    boolean decision=authManager.isAccessAllowed(as,ldres,ctx);
    if(decision) {
      if(_al.isDebugEnabled()) {
        _al.debug("Access granted.");
      }
      ar.offer(ae,DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION,"PERMIT");
    } else {
      if(_al.isInfoEnabled()) {
       _al.info("Access denied:"+ldres.toString()+" for user: "+getUser());
      }
      ar.offer(ae,DSPAuditProperties.COMMON_SECURITY_ACCESS_DECISION,"DENY");    
    }
    // The record is attached on both grant and deny, and the method returns 1 for grant and 0 for
    // deny.
    if(ae!=null) {
      ae.add(ar);
    }
    return decision?1:0;
  }
  
  /*
   * The default server singleton security subject, used whenever the runas version
   * of the security services is called.
   */  
  private final static AuthenticatedSubject _kernel_subject=obtainSubject();

  /**
   * Runs once during class initialization. doPrivileged lets the kernel identity be obtained
   * regardless of the permissions of the code that triggers class loading.
   */
  private static AuthenticatedSubject obtainSubject() {
    return (AuthenticatedSubject)java.security.AccessController.doPrivileged(
      PrivilegedActions.getKernelIdentityAction());
  }
  
  private static AuthenticatedSubject getCurrentSubject() {
    // Gets the subject of the calling thread, with the kernel subject as the authority.
    return SecurityServiceManager.getCurrentSubject(_kernel_subject);
  }

}
