package com.bea.ld.wrappers.rdb;

import java.io.File;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.PreparedStatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Data services over PostgreSQL tables whose functions and ad-hoc queries (where, join,
 * order by, group by, parameters) are pushed down to SQL by the generic provider, and return the
 * rows of the database.
 */
public class PostgresDataServiceTest {

  private static final String PROLOG =
    "declare namespace c = \"ld:RDB/CUSTOMER\";\n"
    + "declare namespace o = \"ld:RDB/CUSTOMER_ORDER\";\n";

  /**
   * Shipped orders joined to their customers, largest total first. It is run directly and wrapped
   * in fn-bea:get-sql, which yields the generated SQL instead of rows.
   */
  private static final String JOIN =
    "for $c in c:CUSTOMER(), $o in o:CUSTOMER_ORDER()\n"
    + "where $c/CUSTOMER_ID eq $o/CUSTOMER_ID and $o/STATUS eq \"SHIPPED\"\n"
    + "order by $o/TOTAL descending\n"
    + "return <r>{fn:data($c/LAST_NAME)} {fn:data($o/TOTAL)}</r>";

  @Test
  public void functionsAndQueriesRunAsSQL() throws Exception {
    // Skips unless PostgreSQL is configured; every check in this test uses this one application
    // copy.
    File app = RDBTestSupport.postgres(new String[] {
      "src/test/resources/com/bea/ld/wrappers/rdb/customers.sql"});

    // a data-service function: where and order by on one table
    assertEquals("<LAST_NAME>Lovelace</LAST_NAME><LAST_NAME>Turing</LAST_NAME>",
                 RDBTestSupport.run(app, PROLOG
                   + "for $c in c:getByCity(\"London\") return $c/LAST_NAME"));

    // an ad-hoc join, filtered and ordered in the database
    assertEquals("<r>Turing 310.25</r><r>Hopper 199.99</r><r>Lovelace 75</r>",
                 RDBTestSupport.run(app, PROLOG + JOIN));
    // The where clause and descending order appear in the SQL, so filtering and sorting happen in
    // the database. The expected text must match exactly, including line breaks and quoted
    // lower-case names.
    assertEquals("SELECT t1.\"last_name\" AS c1, t2.\"total\" AS c2 \n"
                 + "FROM \"public\".\"customer\" t1, \"public\".\"customer_order\" t2 \n"
                 + "WHERE ((t1.\"customer_id\" = t2.\"customer_id\") AND (t2.\"status\" = 'SHIPPED')) \n"
                 + "ORDER BY t2.\"total\" DESC",
                 RDBTestSupport.run(app, PROLOG + "fn-bea:get-sql(" + JOIN + ")"));
    String formatted = RDBTestSupport.run(app, PROLOG + "fn-bea:get-sql-formatted(" + JOIN + ")");
    // Only the start of the formatted SQL is fixed; the rest of its layout is left unchecked.
    assertTrue(formatted, formatted.startsWith("SELECT t1.\"last_name\" AS c1, t2.\"total\" AS c2 \nFROM "));

    // group by with aggregates, and the order of the groups
    assertEquals("SELECT COUNT(t1.\"total\") AS c1, SUM(t1.\"total\") AS c2, t1.\"customer_id\" AS c3 \n"
                 + "FROM \"public\".\"customer_order\" t1 \nGROUP BY t1.\"customer_id\" \n"
                 + "ORDER BY t1.\"customer_id\" ASC"
                 + "<g id=\"1\" n=\"2\" sum=\"195.5\"/><g id=\"2\" n=\"1\" sum=\"310.25\"/>"
                 + "<g id=\"3\" n=\"3\" sum=\"260.74\"/><g id=\"4\" n=\"1\" sum=\"64.1\"/>",
                 RDBTestSupport.run(app, PROLOG
                   + "let $q := for $o in o:CUSTOMER_ORDER() let $t := fn:data($o/TOTAL)\n"
                   + "group $t as $g by $o/CUSTOMER_ID as $id order by $id\n"
                   + "return <g id=\"{$id}\" n=\"{fn:count($g)}\" sum=\"{fn:sum($g)}\"/>\n"
                   + "return (fn-bea:get-sql($q), $q)"));

    // an external variable becomes an SQL parameter
    PreparedStatement stmt = RDBTestSupport.prepare(app, PROLOG
      + "declare variable $city as xs:string external;\n"
      + "let $q := for $c in c:CUSTOMER() where $c/CITY eq $city return $c/FIRST_NAME\n"
      + "return (fn-bea:get-sql($q), $q)");
    // The external variable is bound by name after prepare and before execute; in the SQL it
    // becomes the "?" of the where clause.
    stmt.setString("city", "New York");
    // The SQL text and the rows are serialized back to back; Grace is the only New York customer.
    assertEquals("SELECT t1.\"first_name\" AS c1 \nFROM \"public\".\"customer\" t1 \n"
                 + "WHERE (t1.\"city\" = ?)<FIRST_NAME>Grace</FIRST_NAME>",
                 RDBTestSupport.execute(stmt));
  }

  @Test
  public void unknownDatabaseTypeIsReported() throws Exception {
    // Only the database type changes and no database setup is requested. The failure must come
    // when the data service is first used.
    File app = RDBTestSupport.application(new String[] {"dbType=\"generic\"", "dbType=\"nosuchdb\""});
    try {
      RDBTestSupport.run(app, PROLOG + "c:CUSTOMER()");
      // fail throws an AssertionError, which the catch for XQueryException does not swallow.
      fail("no error");
    } catch (XQueryException e) {
      // Only the end of the message is fixed; whatever precedes it is not checked.
      assertTrue(e.getMessage(), e.getMessage().endsWith("RDBW0003: Cannot read the database metadata"));
    }
  }
}
