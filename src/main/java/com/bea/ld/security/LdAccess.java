/*
 * Runs WebLogic security-policy operations (get, exists, delete, define, create) and MBean
 * invocations on behalf of the user named by LdSecurity.getAdminUser. Each public method
 * impersonates that user through a PrincipalAuthenticator, wraps the work in one of the inner
 * PrivilegedAction classes, and runs it with SecurityServiceManager.runAs under the kernel
 * identity. The actions catch their own exceptions, log them and return null, which the outer
 * methods report as null or false. Exceptions raised outside an action, such as a failed
 * impersonation, are logged and rethrown. The authenticator is looked up once per instance and
 * then reused.
 */
package com.bea.ld.security;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.management.DynamicMBean;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;

import weblogic.logging.NonCatalogLogger;
import weblogic.management.Admin;
import weblogic.management.console.utils.Security;
import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrincipalAuthenticator;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;
import weblogic.servlet.internal.WebAppServletContext;

public class LdAccess {
  /**
   * May be null; getPrincipalAuthenticator then falls back to the default realm.
   */
  private ServletConfig sc;
  /**
   * Shared by all instances; log writes its error lines here.
   */
  private static NonCatalogLogger ncl = new NonCatalogLogger("LD-Access-Logging");
  
  /**
   * invoke an operation on an MBean
   */
  class MBInvokeAction implements PrivilegedAction {
     private ObjectName    objName;
     private String        method;
     private Object[]      paramList;	  
     private String[]      sigList;

     MBInvokeAction(ObjectName  objName, String method, Object[] paramList, String[] sigList) {
        this.objName   = objName;
        this.method    = method;
        this.paramList = paramList; 
        this.sigList   = sigList;
     }

     /**
      * Gets the MBeanServer from the admin MBean home and invokes the operation. Any exception,
      * including one from the operation itself, is logged and swallowed, so null means either
      * failure or an operation that returned null.
      */
     public Object run() {
        try {
           MBeanServer mbs = Admin.getInstance().getAdminMBeanHome().getMBeanServer();
           return mbs.invoke(objName, method, paramList, sigList);        
        } catch(Exception e) {
	   log(e);
        }
        return null;
     }
  }
	
  /**
   * get policy expression for the resource id 
   */
  class getPolicyAction implements PrivilegedAction {
     private DynamicMBean provider;
     private String       resid;	  
	  
     getPolicyAction(DynamicMBean provider, String resid) {
        this.provider = provider;	
        this.resid    = resid;	
     }

     /**
      * Returns the policy expression string, or null after a logged failure.
      */
     public Object run() {
        try {
          String exp = Security.getPolicy(provider, resid);
	  return exp;
        } catch(Exception e) {
          log(e);
        }
        return null; 
     }
  }

  /**
   * find out whether the policy for the resource id exists
   */
  class policyExistsAction implements PrivilegedAction {
     private DynamicMBean provider;
     private String       resid;	  
	  
     policyExistsAction(DynamicMBean provider, String resid) {
        this.provider = provider;	
        this.resid    = resid;	
     }
      
     /**
      * Returns an autoboxed Boolean on success, or null after a logged failure; policyExists maps
      * null to false.
      */
     public Object run() {
        try {
          boolean res = Security.policyExists(provider, resid);
          return res;
	} catch(Exception e) {
	  log(e);
	}
	return null; 
     }
  }

  /**
   * delete policy for the resource id
   */
  class deletePolicyAction implements PrivilegedAction {
     private DynamicMBean provider;
     private String       resid;	  
	  
     deletePolicyAction(DynamicMBean provider, String resid) {
        this.provider = provider;	
        this.resid    = resid;	
     }
      
     public Object run() {
        try {
          Security.deletePolicy(provider, resid);
          // The call returns nothing, so a fresh non-null Object marks success; callers only test
          // the result against null.
          return new Object();
	} catch(Exception e) {
	  log(e);
	}

	return null; 
     }
  }
  
  /**
   * define policy for the resource id
   */
  class definePolicyAction implements PrivilegedAction {
     private DynamicMBean provider;
     private String       resid;	  
     private String       Expression;	  
	  
     definePolicyAction(DynamicMBean provider, String resid, String Expression) {
        this.provider   = provider;	
        this.resid      = resid;	
        this.Expression = Expression;
     }
      
     public Object run() {
        try {
           Security.definePolicy(provider, resid, Expression);
	   // Non-null marker for success, as in deletePolicyAction.
	   return new Object();
	} catch(Exception e) {
	   log(e);
	}

	return null; 
     }
  }

  /**
   * create policy for the resource id
   */
  class createPolicyAction implements PrivilegedAction {
     private DynamicMBean provider;
     private String       resid;	  
     private String       Expression;	  
	  
     createPolicyAction(DynamicMBean provider, String resid, String Expression) {
        this.provider   = provider;	
        this.resid      = resid;	
        this.Expression = Expression;
     }
      
     public Object run() {
        try {
           Security.createPolicy(provider, resid, Expression);
	   // Non-null marker for success, as in deletePolicyAction.
	   return new Object();
	} catch(Exception e) {
	   log(e);
	}
	return null; 
     }
  }
  
  /** our usual principal for invoking administration API */
  private static final AuthenticatedSubject kernelId = 
             (AuthenticatedSubject) AccessController.doPrivileged(PrivilegedActions.getKernelIdentityAction());
 
  /**
   * Filled on the first call to getPrincipalAuthenticator and reused afterwards, so the realm is
   * chosen only once.
   */
  private PrincipalAuthenticator pa = null;
  
  /**
   * Uses the security realm of the web application when a servlet
   * config is available, the default realm otherwise.
   */
  private PrincipalAuthenticator getPrincipalAuthenticator() {
    if (pa != null) {
      return pa;
    }

    // Default realm, replaced by the web application's realm when a servlet config was given.
    String realmName = SecurityServiceManager.getDefaultRealmName();

    if (sc != null) {
      WebAppServletContext servletContext =
              (WebAppServletContext) sc.getServletContext();
      realmName = servletContext.getSecurityRealmName();
    }

    // Looked up under the kernel identity so that the lookup does not depend on the caller's
    // rights.
    pa = (PrincipalAuthenticator) SecurityServiceManager.getSecurityService
               (kernelId, realmName, SecurityService.ServiceType.AUTHENTICATION);
    return pa;
  }

  public String getPolicy(DynamicMBean provider, String resourceId) throws Exception {
    try {
      // getAdminUser throws when neither the current subject nor the com.bea.ld.adminusername
      // property gives a name; that exception reaches the catch below and is rethrown.
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                         impersonateIdentity(LdSecurity.getAdminUser());

      PrivilegedAction action = new getPolicyAction(provider, resourceId);       
      // Runs the action as the impersonated admin subject; the action's own failures come back as
      // null rather than as exceptions.
      Object res = SecurityServiceManager.runAs(kernelId, subject, action);
      // Null covers both a failed lookup and a lookup that found no expression.
      if(res == null) return null;
      return (String) res;
   } catch(Exception e) {
      log(e);
      throw e;
   }	  
  }

  public boolean policyExists(DynamicMBean provider, String resourceId) throws Exception {
    try {
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                         impersonateIdentity(LdSecurity.getAdminUser());
      PrivilegedAction action = new policyExistsAction(provider, resourceId);     
      Object res = SecurityServiceManager.runAs(kernelId, subject, action);
      // Null means the check itself failed, which is reported the same as an absent policy.
      if(res == null) return false;
      return ((Boolean) res).booleanValue();
    } catch(Exception e) {
      log(e);
      throw e;
    }	  
  }

  public boolean deletePolicy(DynamicMBean provider, String resourceId) throws Exception {
    try {
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                          impersonateIdentity(LdSecurity.getAdminUser());
      PrivilegedAction action = new deletePolicyAction(provider, resourceId);
      Object res = SecurityServiceManager.runAs(kernelId, subject, action);
      // Any non-null result is the action's success marker.
      if(res == null) return false;
      return true;
    } catch(Exception e) {
      log(e);
      throw e;
    }	  
  }

  public boolean definePolicy(DynamicMBean provider, String resourceId, String exp) throws Exception {
    try {
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                          impersonateIdentity(LdSecurity.getAdminUser());
      PrivilegedAction action = new definePolicyAction(provider, resourceId, exp);
      Object res = SecurityServiceManager.runAs(kernelId, subject, action);
      // Any non-null result is the action's success marker.
      if(res == null) return false;
      return true;
    } catch(Exception e) {
      log(e);
      throw e;
    }	  
  }

  public boolean createPolicy(DynamicMBean provider, String resourceId, String exp) throws Exception {
    try {
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                         impersonateIdentity(LdSecurity.getAdminUser());
      PrivilegedAction action = new createPolicyAction(provider, resourceId, exp);
      Object res = SecurityServiceManager.runAs(kernelId, subject, action);
      // Any non-null result is the action's success marker.
      if(res == null) return false;
      return true;
    } catch(Exception e) {
      log(e);
      throw e;
    }	  
  }
  
  public Object mbeanInvoke(ObjectName objName, String method, Object[] paramList, String[] sigList) throws Exception {
	Object res = null;  
    try {
      AuthenticatedSubject subject = getPrincipalAuthenticator().
                                         impersonateIdentity(LdSecurity.getAdminUser());
      PrivilegedAction action = new MBInvokeAction(objName, method, paramList, sigList);
      // The raw operation result is returned unchanged; null can mean a logged failure inside the
      // action or a null result from the MBean.
      res = SecurityServiceManager.runAs(kernelId, subject, action);
    } catch(Exception e) {
      log(e);
      throw e;
    }	  
    return res;
  }
  
  public LdAccess(ServletConfig sc) {
    this.sc = sc;
  }
  
  /**
   * log the exception stack trace 
   */
   public void log(Exception e) {
      // The full stack trace goes to standard error, while the logger records only the message.
      e.printStackTrace();  
      ncl.error("<<<<<<LD Access Exception Trace Log: \n" + e.getMessage() + "\n");
   } 
}
