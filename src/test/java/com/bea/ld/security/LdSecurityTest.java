/*
 * Checks administration access and edits its policies over security settings held in one
 * Properties object. The test fills in users and roles, defines a policy, and catches audit
 * messages with a handler on the auditor logger. It then runs the checks as several users through
 * check, and as "weblogic" creates and deletes a console policy through LdAccess, which is given
 * Policies wrapped in a StandardMBean. Each edit sends the whole Properties set to
 * SecurityServiceManager again. The finally block removes the handler and sets an empty
 * configuration, so later tests see no users or policies from this one.
 */
package com.bea.ld.security;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.management.StandardMBean;

import org.junit.Test;

import weblogic.security.service.SecurityServiceManager;

import static org.junit.Assert.assertEquals;

/**
 * The console's security helpers. LdSecurity checks administration resources, letting the
 * Admin role in with an audit event; LdAccess edits policies as the admin user.
 */
public class LdSecurityTest
{
  /** The policies of the security settings, edited through the operations of an MBean. */
  public interface PoliciesMBean
  {
    String getPolicy(String id);
    boolean policyExists(String id);
    void deletePolicy(String id);
    void definePolicy(String id, String allowed);
    void createPolicy(String id, String allowed);
  }

  /**
   * Stores each policy under two keys built from the id's hashCode: ".resource" holds the id
   * itself and ".allow" holds the role name. Every change pushes the full settings, users and
   * roles included, back to SecurityServiceManager.
   */
  public static class Policies implements PoliciesMBean
  {
    final Properties m_settings = new Properties();
    /**
     * Returns the allowed role name, or null when no ".allow" key exists; policyExists depends on
     * that null.
     */
    public String getPolicy(String id) { return m_settings.getProperty("policy." + id.hashCode() + ".allow"); }
    public boolean policyExists(String id) { return getPolicy(id) != null; }
    /**
     * Both keys go before reconfiguring, so the service no longer sees the resource or its role.
     */
    public void deletePolicy(String id)
    {
      m_settings.remove("policy." + id.hashCode() + ".resource");
      m_settings.remove("policy." + id.hashCode() + ".allow");
      SecurityServiceManager.configure(m_settings);
    }
    public void definePolicy(String id, String allowed)
    {
      m_settings.setProperty("policy." + id.hashCode() + ".resource", id);
      m_settings.setProperty("policy." + id.hashCode() + ".allow", allowed);
      SecurityServiceManager.configure(m_settings);
    }
    /**
     * Same as definePolicy, so an existing policy for the id is overwritten rather than rejected.
     */
    public void createPolicy(String id, String allowed) { definePolicy(id, allowed); }
  }

  @Test
  public void checksAndEditsAdministrationPolicies() throws Exception
  {
    final Policies policies = new Policies();
    // weblogic is in Administrators and bob in staff; eve is in no group, so no role applies to
    // her.
    policies.m_settings.setProperty("user.weblogic", "Administrators");
    policies.m_settings.setProperty("user.bob", "staff");
    policies.m_settings.setProperty("role.Admin", "Administrators");
    policies.m_settings.setProperty("role.Browsers", "staff");
    final String mdbrowser = LDResource.constructAdminResourceId(LDAdminResource.MDBROWSER);
    final String console = LDResource.constructAdminResourceId(LDAdminResource.ADMINCONSOLE);
    // Only the browser resource gets a policy here, allowing Browsers (staff); the console has
    // none yet.
    policies.definePolicy(mdbrowser, "Browsers");

    final List sink = new ArrayList();
    Handler handler = new Handler() {
        public void publish(LogRecord r) { sink.add(r.getMessage()); }
        public void flush() { }
        public void close() { }
      };
    Logger auditor = Logger.getLogger("weblogic.security.Auditor");
    auditor.addHandler(handler);
    try {
      // Each result reads "checkAccess CheckAdminRole"; bob passes both through the Browsers
      // policy, and neither call logs an event, as the size check shows.
      assertEquals("true true", check("bob", LDAdminResource.MDBROWSER));
      assertEquals("false false", check("eve", LDAdminResource.MDBROWSER));
      assertEquals(0, sink.size());
      // weblogic is not in staff, so checkAccess fails, but CheckAdminRole passes through the
      // Admin role and logs exactly one audit event.
      assertEquals("false true", check("weblogic", LDAdminResource.MDBROWSER));
      assertEquals(1, sink.size());

      // the admin puts the console under the Admin role, and takes it out again
      ExampleApp.runAs("weblogic", new PrivilegedExceptionAction() {
          public Object run() throws Exception
          {
            LdAccess access = new LdAccess(null);
            // LdAccess reaches the policies through the MBean's PoliciesMBean operations.
            StandardMBean provider = new StandardMBean(policies, PoliciesMBean.class);
            assertEquals(Boolean.TRUE, Boolean.valueOf(access.createPolicy(provider, console, "Admin")));
            assertEquals("Admin", access.getPolicy(provider, console));
            return null;
          }
        });
      // With the console under Admin, bob fails both checks and weblogic passes both.
      assertEquals("false false", check("bob", LDAdminResource.ADMINCONSOLE));
      assertEquals("true true", check("weblogic", LDAdminResource.ADMINCONSOLE));
      ExampleApp.runAs("weblogic", new PrivilegedExceptionAction() {
          public Object run() throws Exception
          {
            LdAccess access = new LdAccess(null);
            StandardMBean provider = new StandardMBean(policies, PoliciesMBean.class);
            access.deletePolicy(provider, console);
            assertEquals(Boolean.FALSE, Boolean.valueOf(access.policyExists(provider, console)));
            return null;
          }
        });
      // With the console policy deleted, bob passes both checks again.
      assertEquals("true true", check("bob", LDAdminResource.ADMINCONSOLE));
    }
    finally {
      auditor.removeHandler(handler);
      SecurityServiceManager.configure(new Properties());
    }
  }

  // LdSecurity.checkAccess and CheckAdminRole of the resource, as the user.
  private static String check(String user, final String resource) throws Exception
  {
    // Both checks run inside the same privileged action as the given user, and their results are
    // joined with a space.
    return (String)ExampleApp.runAs(user, new PrivilegedExceptionAction() {
        public Object run()
        {
          return LdSecurity.checkAccess(resource) + " " + LdSecurity.CheckAdminRole(resource);
        }
      });
  }
}
