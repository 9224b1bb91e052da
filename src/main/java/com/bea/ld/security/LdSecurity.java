package com.bea.ld.security;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.AccessController;
import java.util.Map;

import weblogic.logging.NonCatalogLogger;
import weblogic.security.Security;
import weblogic.security.SubjectUtils;
import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.Auditor;
import weblogic.security.service.AuthorizationManager;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.RoleManager;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;
import weblogic.security.spi.AuditSeverity;

/**
 * Helper class that supports privileged access checks on 
 * Logical Data administration resources for the current subject.
 */
public class LdSecurity {

  /** local NonCatalogLogger */
  private static NonCatalogLogger ncl = new NonCatalogLogger("LD-Security-Logging");

  /** our usual principal for invoking administration API */
  private static final AuthenticatedSubject kernelId = 
    (AuthenticatedSubject) AccessController.doPrivileged(PrivilegedActions.getKernelIdentityAction());

   /**
   * Checks if the subject has access to the specified
   * logical process managed object.
   *
   * @param lda LDAdminResource identifier
   * @return boolean true if it has access false otherwise.
   */
  public static boolean checkAccess(String lda) {
    // The string is wrapped as an LDAdminResource and then, by the overload, as an administration
    // LDResource.
    return checkAccess(new LDAdminResource(lda));
  }

  /**
   * Checks if currentSubject has access to the specified
   * logical process managed object.
   *
   * @param lda Resource that Logical Data wants to check the permission to
   * @return boolean true if it has access false otherwise.
   */
  public static boolean checkAccess(LDAdminResource lda) {
    AuthenticatedSubject currentSubject = SecurityServiceManager.getCurrentSubject(kernelId);

    LDResource ldres = LDResource.createAdministrationResource(lda);
    
    // Get the authorization manager
    String realmName = "weblogicDEFAULT";
    // Authorization always uses the realm named weblogicDEFAULT, while the role check below uses
    // the configured default realm name.
    AuthorizationManager am = (AuthorizationManager) 
      SecurityServiceManager.getSecurityService(kernelId,
                                                realmName,
       					        SecurityService.ServiceType.AUTHORIZE);
    return am.isAccessAllowed(currentSubject, ldres, null);
  }

  /** 
   * Check that the current subject may administer a certain resource:
   * either access to it is allowed, or the subject is in the Admin role,
   * in which case the Admin access is audited.
   */
  public static boolean CheckAdminRole(String admin_resource) {
    // Do initial check if we have access to resource first.
    if (checkAccess(admin_resource)) {
      // Direct access ends the check at once, and no audit event is written for it.
      return true;
    }

    // Get the role manager
    RoleManager rm = SecurityServiceManager.getRoleManager(kernelId,
	    		  	SecurityServiceManager.getDefaultRealmName());
    AuthenticatedSubject currentSubject = SecurityServiceManager.getCurrentSubject(kernelId);
    String[] name = new String[1];
    name[0] = "Configuration";
    
    LDResource ldres = LDResource.createAdministrationResource(new LDAdminResource(admin_resource));
       
    // Check the Roles first
    Map userRoles = rm.getRoles(currentSubject, ldres, null);
    // The Admin role grants access even when the direct check failed, and only this path is
    // audited.
    if (SecurityServiceManager.isUserInRole(currentSubject, "Admin", userRoles))
    {
      // Audit this Admin event 
      Auditor auditor = (Auditor) SecurityServiceManager.getSecurityService(
    		  kernelId, "weblogicDEFAULT", SecurityService.ServiceType.AUDIT);
      LDAdminAuditAtzEvent event = new LDAdminAuditAtzEvent(
		  currentSubject.getSubject(), ldres, AuditSeverity.SUCCESS);

      // Without an auditor the event is dropped, but access is still granted.
      if (auditor != null) {
        auditor.writeEvent(event);
      }
      return true;
    }

    return false;
  }
  /** 
   * Returns the WebLogic admin's username even when the Domain Admin is 
   * not logged into the console yet. 
   *   1) getCurrentSubject first, 
   *   2) If that fails then try the -Dcom.bea.ld.adminusername 
   *      command line arguement.
   */
  public static String getAdminUser() throws Exception {
	  String adminusername = null;
	  try {
	  	  // The system property is read when this call throws or yields no username.
	  	  adminusername = SubjectUtils.getUsername(Security.getCurrentSubject());
	  	  if (adminusername == null) {
	  	  	  throw new Exception("The current subject has no username.");
	  	  }
	  } catch(Exception e) {
		  // This is OK, since they may not be logged in
		  // to the admin console, just leave it.
		  ncl.info("Not getting the Admin's username from the current subject or boot.properties.", e);
			//try the java system property
			adminusername = System.getProperty("com.bea.ld.adminusername");
			if (adminusername == null) {
		  		throw new Exception("The \"-Dcom.bea.ld.adminusername=<admin_username>\" " + 
							  "command line arguement is not set. " + 
		  					  "It needs to be set to the Weblogic Admin's username which " + 
		  					  "is used to boot the Weblogic server.");
			}
			return adminusername;
	  }

    return adminusername;
  }

  /**
   * log the exception stack trace 
   */
   public static void log(Exception e) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(bos);
      e.printStackTrace(ps);
      // The message and the full trace are logged as two separate error entries.
      ncl.error("LDA Security Exception Trace Log: \n" + e.getMessage() + "\n");
      ps.flush();
      ncl.error(bos.toString());
   } 

}
