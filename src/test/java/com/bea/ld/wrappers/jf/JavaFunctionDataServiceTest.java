package com.bea.ld.wrappers.jf;

import com.bea.ld.wrappers.TestApps;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * J14: the Java function riskBand of library wsapp/CreditProject/Credit.xfl, called through
 * StaticJavaFunctionAdapter on values of the example application's customers.
 */
public class JavaFunctionDataServiceTest {

  @Test
  public void callsJavaFunction() throws Exception {
    assertEquals("<b id=\"1\">high</b><b id=\"3\">medium</b><b id=\"5\">low</b>", RDBTestSupport.run(
      TestApps.copy(new String[] {"exampleapp", "wsapp"}),
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "declare namespace j = \"lib:CreditProject/Credit\";\n"
      + "for $c in c:getCustomers()[CUSTOMER_ID = (1, 3, 5)]\n"
      + "return <b id=\"{$c/CUSTOMER_ID}\">{j:riskBand(xs:int(500 + 50 * $c/CUSTOMER_ID))}</b>"));
  }
}
