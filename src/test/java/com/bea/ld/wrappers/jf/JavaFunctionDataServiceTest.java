/*
 * Calls the static Java function riskBand from queries in two ways: directly over customer ids,
 * and through a logical data service of an application with no physical sources. Each test deploys
 * or queries a fresh merged copy of the resource folders. The second test deploys twice, first to
 * write the configuration file and then to deploy over it. It deletes that file in finally.
 */
package com.bea.ld.wrappers.jf;

import com.bea.ld.EJBRequestHandler;
import com.bea.ld.ExternalVariables;
import com.bea.ld.FunctionParameters;
import com.bea.ld.QueryAttributes;
import com.bea.ld.host.HostExample;
import com.bea.ld.server.Application;
import com.bea.ld.server.XmlDataImpl;
import com.bea.ld.wrappers.TestApps;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import java.io.File;

import javax.xml.namespace.QName;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Java function riskBand of library wsapp/CreditProject/Credit.xfl, called through
 * StaticJavaFunctionAdapter on values of the example application's customers.
 */
public class JavaFunctionDataServiceTest {

  @Test
  public void callsJavaFunction() throws Exception {
    // Ratings are 500 + 50 × id: 550, 650 and 750 for customers 1, 3 and 5, giving high, medium
    // and low. The copy merges exampleapp and wsapp so both the customers and the Credit library
    // are present.
    assertEquals("<b id=\"1\">high</b><b id=\"3\">medium</b><b id=\"5\">low</b>", RDBTestSupport.run(
      TestApps.copy(new String[] {"exampleapp", "wsapp"}),
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "declare namespace j = \"lib:CreditProject/Credit\";\n"
      + "for $c in c:getCustomers()[CUSTOMER_ID = (1, 3, 5)]\n"
      + "return <b id=\"{$c/CUSTOMER_ID}\">{j:riskBand(xs:int(500 + 50 * $c/CUSTOMER_ID))}</b>"));
  }

  /**
   * An application without physical sources (jfapp/: a logical data service over the Java
   * function) deploys through the host example, also again over the configuration file it
   * wrote, and its function runs.
   */
  @Test
  public void deploysApplicationWithoutPhysicalSources() throws Exception {
    // The configuration file written by deploy lives in liquiddata under the working folder.
    // Deleting it in finally makes the next run start from a first deploy again.
    File config = new File("liquiddata", "JavaFunctionAppLDConfig.xml");
    Application app = null;
    try {
      File dir = TestApps.copy(new String[] {"wsapp", "jfapp"});
      // This deploy is destroyed at once; it serves to write the configuration file the next
      // deploy reads.
      HostExample.deploy(dir, "JavaFunctionApp").destroy();
      // deployed again, with the empty physical sources of the configuration file it wrote
      app = HostExample.deploy(dir, "JavaFunctionApp");
      FunctionParameters rating = new FunctionParameters();
      rating.set(0, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, Integer.valueOf(640),
                                    new QName("http://www.w3.org/2001/XMLSchema", "int")));
      // 640 lies between 600 and 699, so getBand returns medium.
      assertEquals("<BAND>medium</BAND>", new EJBRequestHandler(app).executeFunction(
        new QName("ld:CreditProject/Risk", "getBand"), rating, new QueryAttributes(), null).getString());
    }
    finally {
      // app stays null if the copy or a deploy throws, and then there is nothing to destroy.
      if (app != null)
        app.destroy();
      config.delete();
    }
  }
}
