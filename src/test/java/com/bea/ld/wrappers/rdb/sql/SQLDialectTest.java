/*
 * Checks, for each database type and version, the SQL that fn-bea:get-sql yields for four fixed
 * queries over the CUSTOMER and CUSTOMER_ORDER data services. Each test first builds an
 * application with dialect. Then sql adds the shared namespace prolog and runs the query through
 * RDBTestSupport, and assertContains looks for a fragment of the expected text. Dialects that
 * share SQL-92 syntax go through ansi, which fixes the join, nested and group checks and takes
 * only the string and sum fragments that differ.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.io.File;

import org.junit.Test;

import com.bea.ld.wrappers.rdb.RDBTestSupport;

import static org.junit.Assert.assertTrue;

/**
 * The SQL each provider generates, from the data-service pragmas alone (no database), for a join
 * with a filter and an order, a nested query (an outer join where the dialect has one, else a
 * parameterized query per batch of outer rows, joined in the engine), string functions and a
 * group by with aggregates (the sum of no rows is 0 in XQuery).
 */
public class SQLDialectTest {

  private static final String PROLOG =
    "declare namespace c = \"ld:RDB/CUSTOMER\";\n"
    + "declare namespace o = \"ld:RDB/CUSTOMER_ORDER\";\n";

  private static final String JOIN = "fn-bea:get-sql(for $c in c:CUSTOMER(), $o in o:CUSTOMER_ORDER()\n"
    + "where $c/CUSTOMER_ID eq $o/CUSTOMER_ID and $o/STATUS eq \"SHIPPED\"\n"
    + "order by $o/TOTAL descending return <r>{fn:data($c/LAST_NAME)}</r>)";

  private static final String NESTED = "fn-bea:get-sql(for $c in c:CUSTOMER()\n"
    + "return <c>{for $o in o:CUSTOMER_ORDER() where $o/CUSTOMER_ID eq $c/CUSTOMER_ID return $o/TOTAL}</c>)";

  private static final String STRINGS = "fn-bea:get-sql(for $c in c:CUSTOMER()\n"
    + "where fn:starts-with($c/LAST_NAME, \"T\") or fn:upper-case($c/CITY) eq \"AUSTIN\" return $c/LAST_NAME)";

  private static final String GROUP = "fn-bea:get-sql(for $o in o:CUSTOMER_ORDER() let $t := fn:data($o/TOTAL)\n"
    + "group $t as $g by $o/CUSTOMER_ID as $id return <g n=\"{fn:count($g)}\" sum=\"{fn:sum($g)}\"/>)";

  private static final String SUM = "SUM(t1.\"total\")";

  private static final String TABLES = "FROM \"public\".\"customer\" t1";

  /**
   * Ends at the opening parenthesis of ON, so ansi checks the two join conditions separately and
   * their order inside ON is free.
   */
  private static final String ANSI_JOIN = TABLES + " \nJOIN \"public\".\"customer_order\" t2 \n"
    + "ON (";

  private static final String OUTER_JOIN = TABLES + " \nLEFT OUTER JOIN \"public\".\"customer_order\" t2 \n"
    + "ON (t2.\"customer_id\" = t1.\"customer_id\") \n";

  private static final String UPPER = "UPPER(t1.\"city\") = 'AUSTIN'";

  @Test
  public void generic() throws Exception {
    File app = dialect("generic", "15");
    // This dialect has no JOIN keyword: both tables are listed in FROM and the join condition is
    // ANDed with the filter in WHERE.
    assertSQL(app, JOIN, TABLES + ", \"public\".\"customer_order\" t2 \n"
              + "WHERE ((t1.\"customer_id\" = t2.\"customer_id\") AND (t2.\"status\" = 'SHIPPED')) \n");
    // no outer join: the orders are read by a parameterized query per batch of customers
    assertSQL(app, NESTED, "FROM \"public\".\"customer_order\" t2 \nWHERE ((t2.\"customer_id\" = ?) OR ");
    assertSQL(app, STRINGS, "(t1.\"last_name\" LIKE 'T%') OR (" + UPPER + ")");
    // A leading space instead of a wrapper function means the sum is expected bare, with no
    // substitution of 0 for a group with no rows.
    assertGroup(app, " " + SUM);
  }

  @Test
  public void oracle8() throws Exception {
    File app = dialect("oracle", "8");
    assertSQL(app, JOIN, "WHERE ((t1.\"customer_id\" = t2.\"customer_id\") AND ");
    // Oracle 8 writes the outer join with the (+) marker on the optional side inside WHERE rather
    // than with LEFT OUTER JOIN.
    assertSQL(app, NESTED, "WHERE (t2.\"customer_id\"(+) = t1.\"customer_id\")");
    assertSQL(app, STRINGS, UPPER);
    assertGroup(app, "NVL(" + SUM + ",0)");
  }

  @Test
  public void oracle9() throws Exception {
    ansi(dialect("oracle", "9"), UPPER, "NVL(" + SUM + ",0)");
  }

  @Test
  public void mssql() throws Exception {
    // The replace turns the UPPER fragment into COALESCE(UPPER(t1."city"),'') = 'AUSTIN', so a
    // null city compares as the empty string.
    ansi(dialect("mssql", "8"), "COALESCE(" + UPPER.replace(" = ", ",'') = "), "COALESCE(" + SUM + ",0)");
  }

  @Test
  public void sybase() throws Exception {
    File app = dialect("sybase", "12.5.2");
    ansi(app, UPPER, "ISNULL(" + SUM + ",0)");
    // strings are concatenated with +
    assertSQL(app, "fn-bea:get-sql(for $c in c:CUSTOMER() return fn-bea:pad-right($c/LAST_NAME, 10))",
              "LEFT(t1.\"last_name\" + SPACE(10),10)");
  }

  @Test
  public void db2() throws Exception {
    ansi(dialect("db2", "8"), "COALESCE(" + UPPER.replace(" = ", ",'') = "), "COALESCE(" + SUM + ",0)");
  }

  @Test
  public void pointbase() throws Exception {
    ansi(dialect("pointbase", "4"), UPPER, " " + SUM);
  }

  // SQL-92 inner and left outer joins, the comparison of an upper-cased column and the sum
  private static void ansi(File app, String upper, String sum) throws Exception {
    String join = sql(app, JOIN);
    assertContains(join, ANSI_JOIN);
    assertContains(join, "(t1.\"customer_id\" = t2.\"customer_id\")");
    assertContains(join, "(t2.\"status\" = 'SHIPPED')");
    // The outer rows must be ordered by customer_id, and the expected fragment requires that order
    // right after the outer join clause.
    assertSQL(app, NESTED, OUTER_JOIN + "ORDER BY t1.\"customer_id\" ASC");
    assertSQL(app, STRINGS, upper);
    assertGroup(app, sum);
  }

  private static void assertGroup(File app, String sum) throws Exception {
    String group = sql(app, GROUP);
    assertContains(group, "COUNT(t1.\"total\")");
    assertContains(group, sum + " AS c");
    assertContains(group, "FROM \"public\".\"customer_order\" t1 \nGROUP BY t1.\"customer_id\"");
  }

  private static File dialect(String type, String version) throws Exception {
    return RDBTestSupport.application(new String[] {
      "dbType=\"generic\" dbVersion=\"15\"", "dbType=\"" + type + "\" dbVersion=\"" + version + "\""});
  }

  private static void assertSQL(File app, String query, String expected) throws Exception {
    assertContains(sql(app, query), expected);
  }

  private static String sql(File app, String query) throws Exception {
    return RDBTestSupport.run(app, PROLOG + query);
  }

  private static void assertContains(String sql, String expected) {
    // Fails, with the whole SQL as message, unless the SQL starts with SELECT and contains the
    // fragment after position 0; the SELECT prefix always leaves a match past 0.
    assertTrue(sql, sql.startsWith("SELECT ") && sql.indexOf(expected) > 0);
  }
}
