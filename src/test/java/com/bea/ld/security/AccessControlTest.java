/*
 * Configures users, groups, roles and two policies in SecurityServiceManager before the
 * application starts. It also sets a data-driven function that filters CUSTOMER elements and
 * assigns that function to the application's resources. The same queries then run as alice and as
 * bob, and their differing results are compared. The finally block stops the application and
 * clears the security settings so later tests start unconfigured.
 */
package com.bea.ld.security;

import com.bea.ld.QueryAttributes;
import com.bea.ld.QueryException;
import com.bea.ld.management.impl.ElementConfigImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.util.FunctionId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Access control on the example application. Sales (alice) may call Customers' getCustomer,
 * and see every customer and their cities; others (bob) are refused getCustomer, and see only
 * London customers (a row filter) and no cities (an element filter on a custom resource).
 */
public class AccessControlTest
{
  private static final String CUSTOMERS = "ld:ExampleProject/Customers.ds";

  @Test
  public void allowsAndDenies() throws Exception
  {
    // By these keys, users map to groups, the Sales role maps to salesgroup, and each numbered
    // policy pairs a resource id with the role allowed.
    Properties settings = new Properties();
    settings.setProperty("user.alice", "salesgroup");
    settings.setProperty("user.bob", "staff");
    settings.setProperty("role.Sales", "salesgroup");
    // Policy 1 guards the one-argument getCustomer of Customers in SecuredApp; policy 2 guards the
    // custom resource CUSTOMER/CITY.
    settings.setProperty("policy.1.resource", LDResource.constructFunctionResourceId(
      new FunctionId(new QName("ld:ExampleProject/Customers", "getCustomer"), 1), CUSTOMERS, "SecuredApp"));
    settings.setProperty("policy.1.allow", "Sales");
    settings.setProperty("policy.2.resource", LDResource.constructCustomResourceId("CUSTOMER/CITY", CUSTOMERS, "SecuredApp"));
    settings.setProperty("policy.2.allow", "Sales");
    SecurityServiceManager.configure(settings);

    ExampleApp app = new ExampleApp("SecuredApp");
    try {
      app.admin().setAccessControlEnabled(true);
      // The data-driven function sees every customer for a Sales user and otherwise only those
      // whose CITY equals London.
      app.admin().setDataDrivenQueriesBody(
        "declare namespace sec = \"urn:SecuredApp\";\n"
        + "declare function sec:visible($c as element()) as xs:boolean {\n"
        + "  fn-bea:is-user-in-role(\"Sales\") or $c/CITY eq \"London\" };\n");
      HashMap resources = new HashMap();
      // CUSTOMER is filtered by sec:visible. CUSTOMER/CITY gets a set holding a single null
      // function, and policy 2 guards it.
      resources.put("CUSTOMER", element(new QName("urn:SecuredApp", "visible")));
      resources.put("CUSTOMER/CITY", element(null));
      app.admin().updateAdminResources(CUSTOMERS, resources);
      app.start();

      String customers = "declare namespace c = \"ld:ExampleProject/Customers\";\n"
        + "fn:string-join(for $c in c:getCustomers() return fn:concat(fn:string($c/CUSTOMER_ID), ':', fn:string($c/CITY)), ' ')";
      // Customer 5 has no city text, so only the id and colon appear.
      assertEquals("1:London 2:London 3:New York 4:Austin 5:", query(app, "alice", customers));
      // Bob sees only the two London customers, and their cities are blank because CUSTOMER/CITY
      // is withheld from him.
      assertEquals("1: 2:", query(app, "bob", customers));

      String functions = "<r>{fn-bea:userid(), fn-bea:is-user-in-role('Sales'), fn-bea:is-user-in-group('salesgroup'),"
        + " fn-bea:is-access-allowed('CUSTOMER/CITY', '" + CUSTOMERS + "')}</r>";
      assertEquals("<r>alice true true true</r>", query(app, "alice", functions));
      // Bob is neither in the Sales role nor in salesgroup, and the CITY resource is not allowed
      // for him.
      assertEquals("<r>bob false false false</r>", query(app, "bob", functions));

      String customer = "declare namespace c = \"ld:ExampleProject/Customers\";\nc:getCustomer(xs:int(3))";
      // Alice may call getCustomer, and her result includes the city element; indexOf above 0 also
      // requires that something precedes it.
      assertTrue(query(app, "alice", customer).indexOf("<CITY>New York</CITY>") > 0);
      try {
        query(app, "bob", customer);
        fail("bob may not call getCustomer");
      }
      catch (QueryException e) {
        // A denied call surfaces as a QueryException whose message is exactly Access denied.
        assertEquals("Access denied", e.getMessage());
      }
    }
    finally {
      app.stop();
      // Empty settings replace this test's users and policies after the application has stopped.
      SecurityServiceManager.configure(new Properties());
    }
  }

  private static ElementConfigImpl element(QName function) throws Exception
  {
    ElementConfigImpl element = new ElementConfigImpl();
    // A null function yields a set containing only null, the form used above for CUSTOMER/CITY.
    element.setAssignedXQueryFunctions(new HashSet(Arrays.asList(new QName[] {function})));
    return element;
  }

  /**
   * Runs the query as the user with default attributes and returns the result as a string.
   */
  private static String query(ExampleApp app, String user, String query) throws Exception
  {
    return app.query(user, query, new QueryAttributes()).getString();
  }
}
