package com.bea.ld.wrappers.procedure;

import java.io.File;

import org.junit.Test;

import com.bea.ld.wrappers.rdb.RDBTestSupport;

import static org.junit.Assert.assertEquals;

/**
 * J12: PostgreSQL functions called through the procedure adapter, with an IN parameter and a
 * return value or OUT parameters.
 */
public class PostgresProcedureTest {

  @Test
  public void callsTheStoredFunction() throws Exception {
    File app = RDBTestSupport.postgres(new String[] {
      "src/test/resources/com/bea/ld/wrappers/rdb/customers.sql",
      "src/test/resources/com/bea/ld/wrappers/procedure/procedures.sql"});
    // customer 3 has orders of 42.00, 18.75 and 199.99; customer 5 has none
    String prolog = "declare namespace p = \"ld:RDB/PROCEDURES\";\n";
    assertEquals("260.74 0", RDBTestSupport.run(app,
      prolog + "p:order_total(xs:int(3)), p:order_total(xs:int(5))"));
    assertEquals("<ns0:ORDER_STATS xmlns:ns0=\"ld:RDB/PROCEDURES\"><order_count>3</order_count>"
                 + "<total_amount>260.74</total_amount></ns0:ORDER_STATS>",
                 RDBTestSupport.run(app, prolog + "p:customer_order_stats(xs:int(3))"));
  }
}
