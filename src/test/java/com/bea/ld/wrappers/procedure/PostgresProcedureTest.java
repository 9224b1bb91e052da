package com.bea.ld.wrappers.procedure;

import java.io.File;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;

import com.bea.ld.context.ApplicationContext;
import com.bea.ld.host.HostExample;
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.api.SQLProcedure;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.sql.types.ValueType;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import weblogic.xml.query.xdbc.Context;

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

  @Test
  public void callsTheStoredFunctionFromSQL() throws Exception {
    File app = RDBTestSupport.postgres(new String[] {
      "src/test/resources/com/bea/ld/wrappers/rdb/customers.sql",
      "src/test/resources/com/bea/ld/wrappers/procedure/procedures.sql"});
    SqlIndex.main(new String[] {app.getPath(), "RDB"});
    ApplicationContext appCtx = ApplicationContext.newIntrospectingInstance(
      app.getCanonicalPath(), Collections.singleton("RDB"), null, getClass().getClassLoader());
    SQLCallRequest request = new SQLCallRequest() {
      public String getCallString() { return "call RDB.default.order_total(?)"; }
      public String getCacheKey() { return getCallString(); }
      public String getDefaultCatalog() { return null; }
      public String getDefaultSchema() { return null; }
      public ValueType[] getParameterTypes() { return new ValueType[] {ValueType.INTEGER_TYPE}; }
      public Object[] getParameters() { return new Object[] {Integer.valueOf(3)}; }
      public TimeZone getClientTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };
    SQLPreparedStatement stmt = new SQLProcedure(new SQLContext(appCtx), new Context(appCtx), request).compile();
    stmt.setRequest(request);
    stmt.setBlockSize(65536);
    assertEquals("[order_total.order_total DECIMAL?]", stmt.getRelationalSchema().toString());
    assertEquals("[260.74]", HostExample.readRows(stmt.execute(), stmt.getRelationalSchema()).toString());
    stmt.close();
  }
}
