/*
 * Loads the customer tables and the stored functions into a PostgreSQL database named by the
 * environment, and skips otherwise. It then calls the functions as data service functions of
 * project RDB. The second test builds the project and SQL indexes, deploys, and calls a function
 * through the host example's sql command with System.out redirected. It compares the printed
 * header and value.
 */
package com.bea.ld.wrappers.procedure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.xml.namespace.QName;

import org.junit.Test;

import com.bea.ld.ExternalVariables;
import com.bea.ld.FunctionParameters;
import com.bea.ld.host.HostExample;
import com.bea.ld.server.Application;
import com.bea.ld.server.ProjectIndex;
import com.bea.ld.server.XmlDataImpl;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import static org.junit.Assert.assertEquals;

/**
 * PostgreSQL functions called through the procedure adapter, with an IN parameter and a
 * return value or OUT parameters.
 */
public class PostgresProcedureTest {

  @Test
  public void callsTheStoredFunction() throws Exception {
    // Fixture scripts run in array order against one database; the test is skipped when no
    // database is configured.
    File app = RDBTestSupport.postgres(new String[] {
      "src/test/resources/com/bea/ld/wrappers/rdb/customers.sql",
      "src/test/resources/com/bea/ld/wrappers/procedure/procedures.sql"});
    // customer 3 has orders of 42.00, 18.75 and 199.99; customer 5 has none
    String prolog = "declare namespace p = \"ld:RDB/PROCEDURES\";\n";
    // 42.00 + 18.75 + 199.99 = 260.74 for customer 3; customer 5 has no orders and gets 0.
    assertEquals("260.74 0", RDBTestSupport.run(app,
      prolog + "p:order_total(xs:int(3)), p:order_total(xs:int(5))"));
    // The OUT parameters come back as children of one ORDER_STATS element: three orders totalling
    // 260.74.
    assertEquals("<ns0:ORDER_STATS xmlns:ns0=\"ld:RDB/PROCEDURES\"><order_count>3</order_count>"
                 + "<total_amount>260.74</total_amount></ns0:ORDER_STATS>",
                 RDBTestSupport.run(app, prolog + "p:customer_order_stats(xs:int(3))"));
  }

  /** The host example's sql command passes a call as an SQLCallRequest and prints its value. */
  @Test
  public void callsTheStoredFunctionFromSQL() throws Exception {
    File app = RDBTestSupport.postgres(new String[] {
      "src/test/resources/com/bea/ld/wrappers/rdb/customers.sql",
      "src/test/resources/com/bea/ld/wrappers/procedure/procedures.sql"});
    // The project index is built before the SQL index, and both before deploy, so the sql command
    // finds RDB.default.order_total.
    ProjectIndex.main(new String[] {"-p", "RDB", app.getPath()});
    SqlIndex.main(new String[] {app.getPath(), "RDB"});
    FunctionParameters params = new FunctionParameters();
    params.set(0, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, Integer.valueOf(3),
                                  new QName("http://www.w3.org/2001/XMLSchema", "int")));
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out = System.out;
    Application a = HostExample.deploy(app, "ProcedureApp");
    try {
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      // Parameter 0 binds the single "?" to customer 3.
      HostExample.serveSQL(a, "sql", "call RDB.default.order_total(?)", params);
    } finally {
      // System.out is restored first, so nothing destroy prints is captured in the compared
      // output.
      System.setOut(out);
      a.destroy();
    }
    assertEquals("[order_total.order_total DECIMAL?]\n260.74\n", printed.toString("UTF-8"));
  }
}
