/*
 * Exercises the CreditRating data service end to end against a CreditRatingEndpoint that each test
 * starts. Each test copies the example and wsapp applications and writes the endpoint's WSDL into
 * the copy, so the service calls that port. It then runs or deploys the application and always
 * stops the endpoint in finally.
 */
package com.bea.ld.wrappers.ws;

import com.bea.ld.EJBRequestHandler;
import com.bea.ld.FunctionParameters;
import com.bea.ld.QueryAttributes;
import com.bea.ld.host.HostExample;
import com.bea.ld.server.Application;
import com.bea.ld.server.XmlDataImpl;
import com.bea.ld.wrappers.TestApps;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The CreditRating data service (wsapp/CreditProject) calls the credit rating web service
 * on loopback for the example application's customers; a SOAP fault becomes a query error.
 */
public class WebServiceDataServiceTest {

  private static final String PROLOG =
    "declare namespace c = \"ld:ExampleProject/Customers\";\n"
    + "declare namespace w = \"ld:CreditProject/CreditRating\";\n"
    + "declare namespace cr = \"urn:exampleapp:creditrating\";\n";

  @Test
  public void callsWebService() throws Exception {
    Map ratings = new HashMap();
    ratings.put("1", Integer.valueOf(720));
    ratings.put("2", Integer.valueOf(640));
    CreditRatingEndpoint endpoint = new CreditRatingEndpoint(ratings);
    try {
      File app = TestApps.copy(new String[] {"exampleapp", "wsapp"});
      endpoint.publishWsdl(new File(app, "CreditProject/CreditRating.wsdl"));
      // Customers 1 and 2 are selected, and their ratings 720 and 640 come back from the endpoint
      // through the cr:rating child of each response.
      assertEquals("<r name=\"Lovelace\">720</r><r name=\"Turing\">640</r>", RDBTestSupport.run(app, PROLOG
        + "for $c in c:getCustomers()[CUSTOMER_ID le 2]\n"
        + "let $id := <cr:customerId>{fn:data($c/CUSTOMER_ID)}</cr:customerId>\n"
        + "return <r name=\"{$c/LAST_NAME}\">{fn:data(w:getCreditRating(<cr:getCreditRating>{$id}</cr:getCreditRating>)/cr:rating)}</r>"));
      // the service receives each parameter once
      assertEquals(1, endpoint.getLastRequest().getElementsByTagNameNS(CreditRatingEndpoint.NS, "customerId").getLength());
      try {
        // Customer 3 is absent from the map, so the endpoint answers a Client fault, which must
        // surface as an XQueryException.
        RDBTestSupport.run(app, PROLOG + "w:getCreditRating(<cr:getCreditRating><cr:customerId>3</cr:customerId></cr:getCreditRating>)");
        fail("no fault");
      } catch (XQueryException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("returned a SOAP fault"));
      }
    } finally {
      endpoint.stop();
    }
  }

  /** The host deploys wsapp as shipped, merged with the example application, and calls the service. */
  @Test
  public void hostDeploysShippedApplication() throws Exception {
    CreditRatingEndpoint endpoint = new CreditRatingEndpoint(Collections.singletonMap("1", Integer.valueOf(720)));
    Application a = null;
    try {
      File app = TestApps.copy(new String[] {"exampleapp", "wsapp"});
      endpoint.publishWsdl(new File(app, "CreditProject/CreditRating.wsdl"));
      a = HostExample.deploy(app, "WebServiceApp");
      EJBRequestHandler handler = new EJBRequestHandler(a);
      FunctionParameters params = new FunctionParameters();
      // The function's single argument, at index 0, is the request element as XML text with its
      // namespace declared inline.
      params.set(0, new XmlDataImpl("<cr:getCreditRating xmlns:cr=\"urn:exampleapp:creditrating\">"
                                    + "<cr:customerId>1</cr:customerId></cr:getCreditRating>"));
      String rating = handler.executeFunction(new QName("ld:CreditProject/CreditRating", "getCreditRating"),
                                              params, new QueryAttributes(), null).getString();
      // The handler is destroyed before the assertion; the application itself is destroyed in
      // finally, and only when deploy returned it.
      handler.destroy();
      assertTrue(rating, rating.contains("<cr:rating>720</cr:rating>"));
    } finally {
      if (a != null) {
        a.destroy();
      }
      endpoint.stop();
      // Removes the liquiddata/WebServiceAppLDConfig.xml file, named after the deployed
      // application, so later runs do not find one.
      new File("liquiddata", "WebServiceAppLDConfig.xml").delete();
    }
  }
}
