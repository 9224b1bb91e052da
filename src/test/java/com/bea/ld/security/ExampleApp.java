/*
 * Test helper that prepares one named instance of the example application. The constructor deletes
 * any leftover config file and builds a class loader over the exampleapp resources. It then
 * creates the configuration MBean and fills it with the project's metadata and end points. Tests
 * may change that configuration through admin() before start creates the application. query runs
 * each request as a chosen user through runAs. stop destroys the application if it was started and
 * deletes the config file.
 */
package com.bea.ld.security;

import com.bea.ld.EJBRequestHandler;
import com.bea.ld.ExternalVariables;
import com.bea.ld.QueryAttributes;
import com.bea.ld.QueryResult;
import com.bea.ld.management.impl.LDAppConfigMBeanImpl;
import com.bea.ld.server.Application;
import com.bea.ld.server.Project;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrincipalAuthenticator;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;

/**
 * Deploys the example application (test resources, exampleapp/) under a name of its own, as
 * the host example does, and runs requests on it as a given user.
 */
public final class ExampleApp
{
  private final String m_name;
  private final ClassLoader m_loader;
  private final Project m_project;
  private final LDAppConfigMBeanImpl m_admin;
  /**
   * Set by start; it stays null otherwise, which stop checks before destroying.
   */
  private Application m_app;

  /**
   * Makes the admin configuration of the application, liquiddata/&lt;name&gt;LDConfig.xml under
   * the working directory, from the project index; the caller may change it before start.
   */
  public ExampleApp(String name) throws Exception
  {
    m_name = name;
    // Removing a file left by an earlier run makes the configuration start from the project index
    // alone.
    new File("liquiddata", name + "LDConfig.xml").delete();
    // The trailing slash makes URLClassLoader treat the resource URL as a directory. Its parent is
    // this class's loader, so the server classes are shared.
    m_loader = new URLClassLoader(new URL[] {ExampleApp.class.getResource("/exampleapp/")},
                                  ExampleApp.class.getClassLoader());
    m_project = Project.newInstance(m_loader);
    m_admin = new LDAppConfigMBeanImpl(name, true);
    // Metadata and end points come from the project's index, and later changes through admin()
    // build on them.
    m_admin.loadMetadata(m_project.getProjectIndex().getProjects(), name);
    m_admin.loadEndPoints(m_project.getProjectIndex().getPhysicalSources());
  }

  /** The admin configuration MBean. */
  public LDAppConfigMBeanImpl admin() { return m_admin; }

  /** Starts the application on this server. */
  public Application start() throws Exception
  {
    // Each call creates a new application; start must run before query, which builds its handler
    // from m_app.
    m_app = new Application(m_name, m_loader, "test", false);
    return m_app;
  }

  /** Stops the application and removes its configuration file. */
  public void stop()
  {
    if (m_app != null)
      m_app.destroy();
    // The config file is removed even when the application was never started.
    new File("liquiddata", m_name + "LDConfig.xml").delete();
  }

  /** Runs an ad-hoc query as the user (null: anonymous) and returns the result. */
  public QueryResult query(String user, final String query, final QueryAttributes attrs) throws Exception
  {
    return (QueryResult)runAs(user, new PrivilegedExceptionAction() {
        public Object run() throws Exception
        {
          // A fresh handler per query is destroyed in finally, whether the query succeeds or
          // throws.
          EJBRequestHandler handler = new EJBRequestHandler(m_app);
          try {
            return handler.executeQuery(query, new ExternalVariables(), attrs);
          }
          finally {
            handler.destroy();
          }
        }
      });
  }

  /** Runs the action as the user of the security settings (null: anonymous). */
  public static Object runAs(String user, PrivilegedExceptionAction action) throws Exception
  {
    // The kernel identity is needed both to look up subjects and to run the action as another
    // subject.
    AuthenticatedSubject kernel = (AuthenticatedSubject)AccessController.doPrivileged(
      PrivilegedActions.getKernelIdentityAction());
    // A null user runs the action as the current subject. Any other user is impersonated through
    // the default realm's authentication service, with no password.
    AuthenticatedSubject subject = user == null ? SecurityServiceManager.getCurrentSubject(kernel)
      : ((PrincipalAuthenticator)SecurityServiceManager.getSecurityService(kernel,
          SecurityServiceManager.getDefaultRealmName(),
          SecurityService.ServiceType.AUTHENTICATION)).impersonateIdentity(user);
    try {
      return SecurityServiceManager.runAs(kernel, subject, action);
    }
    catch (PrivilegedActionException e) {
      // Unwrapping rethrows the action's own exception, for instance the QueryException that
      // AccessControlTest expects.
      throw e.getException();
    }
  }
}
