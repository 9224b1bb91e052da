/*
 * Runs ad-hoc queries and Customers functions on example applications through EJBRequestHandler,
 * each request with its own handler that is destroyed afterwards. servesQueriesAndFunctions sets
 * up a user, a role and one function policy in SecurityServiceManager, turns on access control and
 * starts the app. It then checks results, filtering and three error cases. keepsStoredEndPoint
 * writes a configuration file that moves the delimited source and deploys through the host,
 * checking that the moved file is read. Both tests undo their global state in finally.
 */
package com.bea.ld.server;

import com.bea.ld.EJBRequestHandler;
import com.bea.ld.ExternalVariables;
import com.bea.ld.FunctionParameters;
import com.bea.ld.QueryAttributes;
import com.bea.ld.QueryException;
import com.bea.ld.filter.FieldLevelFilter;
import com.bea.ld.filter.Filter;
import com.bea.ld.filter.FilterXQuery;
import com.bea.ld.host.HostExample;
import com.bea.ld.security.ExampleApp;
import com.bea.ld.security.LDResource;
import com.bea.ld.wrappers.TestApps;

import java.io.File;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.util.FunctionId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Ad-hoc queries and data service function calls on the example application through
 * EJBRequestHandler, as the host example passes them; an unknown function, a denied call and a
 * failing query each come back as a QueryException.
 */
public class RequestHandlerTest
{
  /**
   * The namespace of the Customers data service: function QNames use it, and its ".ds" path names
   * the function's resource.
   */
  private static final String CUSTOMERS = "ld:ExampleProject/Customers";

  @Test
  public void servesQueriesAndFunctions() throws Exception
  {
    Properties settings = new Properties();
    // alice is in salesgroup, which makes up the Sales role; policy 1 lets only Sales call
    // getCustomer with one argument.
    settings.setProperty("user.alice", "salesgroup");
    settings.setProperty("role.Sales", "salesgroup");
    settings.setProperty("policy.1.resource", LDResource.constructFunctionResourceId(
      new FunctionId(new QName(CUSTOMERS, "getCustomer"), 1), CUSTOMERS + ".ds", "RequestsApp"));
    settings.setProperty("policy.1.allow", "Sales");
    SecurityServiceManager.configure(settings);

    ExampleApp app = new ExampleApp("RequestsApp");
    try {
      // Turned on before start, so that the policy governs function calls in the running
      // application.
      app.admin().setAccessControlEnabled(true);
      Application a = app.start();

      ExternalVariables vars = new ExternalVariables();
      // Binds the external $city as an xs:string "London", which the query below compares with
      // each CITY.
      vars.bind(new QName("city"), new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, "London",
                                                   new QName("http://www.w3.org/2001/XMLSchema", "string")));
      assertEquals("<n>Lovelace</n><n>Turing</n>", query(a,
        "declare namespace c = \"" + CUSTOMERS + "\";\ndeclare variable $city as xs:string external;\n"
        + "for $c in c:getCustomers() where $c/CITY eq $city return <n>{fn:data($c/LAST_NAME)}</n>", vars));
      // adjacent atomic items are separated by a space, as the query runner prints them
      assertEquals("a b 1 2<x/>3", query(a, "(\"a\", \"b\", 1, 2, <x/>, 3)", new ExternalVariables()));

      FunctionParameters id = new FunctionParameters();
      // Parameter 0 is an xs:int 5, which selects the Liskov row.
      id.set(0, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, Integer.valueOf(5),
                                new QName("http://www.w3.org/2001/XMLSchema", "int")));
      assertEquals("<ns0:CUSTOMER xmlns:ns0=\"urn:exampleapp:customer\"><CUSTOMER_ID>5</CUSTOMER_ID>"
                   + "<FIRST_NAME>Barbara</FIRST_NAME><LAST_NAME>Liskov</LAST_NAME><SINCE>2005-11-07</SINCE></ns0:CUSTOMER>",
                   call(a, "alice", "getCustomer", id, null));

      Filter austin = new Filter();
      austin.fieldLevelFilter = new FieldLevelFilter();
      // The value is quoted so that it compares as a string literal; the filter is keyed by the
      // CUSTOMER element it applies to.
      austin.fieldLevelFilter.field = "CUSTOMER/CITY";
      austin.fieldLevelFilter.operator = "=";
      austin.fieldLevelFilter.value = "\"Austin\"";
      FilterXQuery filter = new FilterXQuery();
      filter.keyedFilterList().put("CUSTOMER", austin);
      // Called with no user, and customers from London are expected to be absent from the result.
      String found = call(a, null, "getCustomers", new FunctionParameters(), filter);
      assertTrue(found, found.contains("<LAST_NAME>Dijkstra</LAST_NAME>") && !found.contains("London"));

      // an unknown function (no access control resource), a call the policy denies, a failing query
      String[] errors = {"Access denied: the resource is not deployed",
                         "Access denied", "FOAR0001: Division by zero"};
      // Case 0 calls a function that does not exist, case 1 calls getCustomer with no user, which
      // the policy denies, and case 2 divides by zero; reaching fail means no exception was
      // thrown.
      for (int i = 0; i < errors.length; i++) {
        try {
          if (i == 2)
            query(a, "1 div 0", new ExternalVariables());
          else
            call(a, null, i == 0 ? "getNobody" : "getCustomer", id, null);
          fail(errors[i]);
        }
        catch (QueryException e) {
          assertTrue(e.getMessage(), e.getMessage().endsWith(errors[i]));
        }
      }
    }
    finally {
      // The application is stopped and the security settings emptied, so the policy does not reach
      // other tests.
      app.stop();
      SecurityServiceManager.configure(new Properties());
    }
  }

  /**
   * The delimited file of Customers moved in the configuration file (newContentLocator, as
   * updateEndPoints stores it) is read when the host deploys the application again.
   */
  @Test
  public void keepsStoredEndPoint() throws Exception
  {
    File app = TestApps.copy(new String[] {"exampleapp"});
    File data = new File(app, "ExampleProject/data");
    String csv = new String(Files.readAllBytes(new File(data, "customers.csv").toPath()), "UTF-8");
    // moved.csv is the same file with Liskov replaced, so a "Moved" surname proves which file was
    // read.
    Files.write(new File(data, "moved.csv").toPath(), csv.replace("Liskov", "Moved").getBytes("UTF-8"));
    new File("liquiddata").mkdir();
    // The file name pairs with the name "EndPointApp" passed to deploy; newContentLocator
    // redirects the customers.csv source to moved.csv.
    File config = new File("liquiddata", "EndPointAppLDConfig.xml");
    Files.write(config.toPath(), ("<con:LiquidDataApplicationConfiguration xmlns:con="
      + "\"http://www.bea.com/ld/management/configfile\"><con:physicalSources><con:physicalSource"
      + " contentLocator=\"ld:ExampleProject/data/customers.csv\" newContentLocator="
      + "\"ld:ExampleProject/data/moved.csv\" contentKind=\"DF\"/></con:physicalSources>"
      + "</con:LiquidDataApplicationConfiguration>").getBytes("UTF-8"));
    Application a = HostExample.deploy(app, "EndPointApp");
    try {
      FunctionParameters id = new FunctionParameters();
      id.set(0, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, Integer.valueOf(5),
                                new QName("http://www.w3.org/2001/XMLSchema", "int")));
      String found = call(a, null, "getCustomer", id, null);
      assertTrue(found, found.contains("<LAST_NAME>Moved</LAST_NAME>"));
    }
    finally {
      // The application is destroyed and the configuration deleted, so a later deploy of the same
      // name does not pick up the move.
      a.destroy();
      config.delete();
    }
  }

  /**
   * A new handler per query, destroyed in finally even when the query throws, so a failing query
   * does not leave it open.
   */
  private static String query(Application a, String query, ExternalVariables vars) throws Exception
  {
    EJBRequestHandler handler = new EJBRequestHandler(a);
    try {
      return handler.executeQuery(query, vars, new QueryAttributes()).getString();
    }
    finally {
      handler.destroy();
    }
  }

  // Calls the Customers function as the user and returns its result.
  private static String call(final Application a, String user, final String name,
                             final FunctionParameters params, final FilterXQuery filter) throws Exception
  {
    // Runs as the given user, which may be null as in several calls above; the function is looked
    // up by name in the Customers namespace.
    return (String)ExampleApp.runAs(user, new PrivilegedExceptionAction() {
        public Object run() throws Exception
        {
          EJBRequestHandler handler = new EJBRequestHandler(a);
          try {
            return handler.executeFunction(new QName(CUSTOMERS, name), params, new QueryAttributes(), filter)
              .getString();
          }
          finally {
            handler.destroy();
          }
        }
      });
  }
}
