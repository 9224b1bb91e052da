/*
 * Drives the example application through its runtime and configuration MBeans. The first test
 * starts a long query on a second thread and polls the runtime MBean until the query shows as
 * active. It then kills the query and expects the thread to end with an exception. The second test
 * sets application properties and redirects a delimited-file end point to a temporary CSV file,
 * and compares query results before and after.
 */
package com.bea.ld.management.impl;

import com.bea.ld.QueryAttributes;
import com.bea.ld.management.runtime.LDAppRuntimeMBean;
import com.bea.ld.management.runtime.XDSFunctionRuntime;
import com.bea.ld.security.ExampleApp;

import java.io.File;
import java.io.FileWriter;
import java.util.Collection;
import java.util.HashMap;

import org.junit.Test;

import weblogic.management.Admin;
import weblogic.management.WebLogicObjectName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The running example application seen and steered through its configuration and runtime
 * MBeans.
 */
public class LDAppRuntimeMBeanImplTest
{
  /**
   * The runtime MBean lists a running query with its user, and kills it; the query then fails.
   */
  @Test
  public void listsAndKillsRunningQueries() throws Exception
  {
    final ExampleApp app = new ExampleApp("RuntimeApp");
    try {
      app.start();
      // The runtime MBean is named after the application plus LDAppRuntime and is found through
      // the plain MBean home.
      LDAppRuntimeMBean runtime = (LDAppRuntimeMBean)Admin.getInstance().getMBeanHome().getMBean(
        new WebLogicObjectName("RuntimeAppLDAppRuntime", "LDAppRuntime", Admin.getInstance().getDomainName()));
      // A one-element array lets the anonymous thread hand its exception back to the test thread.
      final Exception[] failure = new Exception[1];
      Thread running = new Thread() {
          public void run()
          {
            try {
              // Multiplying the customer count by 400000000 makes the range long enough that the
              // query is still running when it is inspected and killed.
              app.query("carol", "declare namespace c = \"ld:ExampleProject/Customers\";\n"
                        + "for $i in 1 to fn:count(c:getCustomers()) * 400000000 return $i",
                        new QueryAttributes());
            }
            catch (Exception e) {
              failure[0] = e;
            }
          }
        };
      running.start();
      // The loop polls every 20 ms until a query is active. It also stops if the thread has died,
      // so a query that fails at once cannot hang the test.
      while (runtime.getNumberOfActiveQuery() == 0 && running.isAlive())
        Thread.sleep(20);
      // A null here means the loop ended because the query became active, not because it failed.
      assertEquals(null, failure[0]);
      Collection queries = runtime.listXDSFunctionRuntime();
      assertEquals(1, queries.size());
      XDSFunctionRuntime query = (XDSFunctionRuntime)queries.iterator().next();
      assertEquals("carol", query.getIssuerName());
      // Killing by instance ID must make executeQuery throw in the running thread, which stores
      // the exception in failure[0].
      runtime.killQuery(query.getInstanceID());
      // The join is bounded at 20 seconds so a kill that does not take effect fails the asserts
      // instead of hanging.
      running.join(20000);
      assertTrue(failure[0] != null);
      assertEquals(0, runtime.getNumberOfActiveQuery());
    }
    finally {
      // stop runs even on failure and also removes the application's config file.
      app.stop();
    }
  }

  /**
   * A query reads an application property with fn-bea:get-property, and a delimited file data
   * source reads the file its end point is changed to.
   */
  @Test
  public void readsPropertiesAndOverriddenEndPoints() throws Exception
  {
    File csv = File.createTempFile("customers", ".csv");
    FileWriter out = new FileWriter(csv);
    out.write("CUSTOMER_ID,FIRST_NAME,LAST_NAME,CITY,SINCE\n9,Niklaus,Wirth,Zurich,2009-01-01\n");
    out.close();
    ExampleApp app = new ExampleApp("PropertiesApp");
    try {
      HashMap properties = new HashMap();
      properties.put("region", "EMEA");
      // Properties are set before start. region gets a value and zone does not, so the query below
      // shows both the set and the default case.
      app.admin().setProperties(properties);
      app.start();
      String query = "declare namespace c = \"ld:ExampleProject/Customers\";\n"
        + "<r>{fn-bea:get-property('region', 'none'), fn-bea:get-property('zone', 'none'),"
        + " fn:string-join(c:getCustomers()/LAST_NAME, ',')}</r>";
      // The unset zone falls back to its default, none. The names come from the project's own
      // customer data, and element content joins the three items with spaces.
      assertEquals("<r>EMEA none Lovelace,Turing,Hopper,Dijkstra,Liskov</r>",
                   app.query(null, query, new QueryAttributes()).getString());

      HashMap address = new HashMap();
      address.put("PHYSICALDATASOURCE", "DF");
      HashMap values = new HashMap();
      // The key is the end point's identifier in the project, and the value points it at the
      // temporary file through its file URI.
      values.put("ld:ExampleProject/data/customers.csv", new EndPointImpl(csv.toURI().toString(), "DF", null, null));
      app.admin().updateEndPoints(address, values);
      // After the update only the one row of the temporary file, Wirth, is read; the properties
      // are unchanged.
      assertEquals("<r>EMEA none Wirth</r>", app.query(null, query, new QueryAttributes()).getString());
    }
    finally {
      app.stop();
      csv.delete();
    }
  }
}
