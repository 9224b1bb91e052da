/*
 * Compiles SQL text against the example application's data services through ExampleSQL, runs it,
 * and compares the rows that come back. Each result list starts with a header of column names and
 * types, followed by one string per row with its values joined by " | ". The metadata and host
 * tests build the project's indexes and deploy the application first. They destroy it in finally.
 * The block test reads one query again at many block sizes and checks that the rows always match a
 * reference run.
 */
package com.bea.ld.sql;

import com.bea.ld.ExternalVariables;
import com.bea.ld.FunctionParameters;
import com.bea.ld.SQLServerDelegate;
import com.bea.ld.host.HostExample;
import com.bea.ld.server.Application;
import com.bea.ld.server.ProjectIndex;
import com.bea.ld.server.XmlDataImpl;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.types.ValueType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SQL statements, procedure calls and explain compiled against the example application's
 * data services and run, their result blocks read back; and the JDBC metadata of the
 * application's SQLServerDelegate.
 */
public class SQLStatementTest
{
  /**
   * Empty argument and type arrays for statements without "?" marks; run and compile take both
   * arrays even when there is nothing to bind.
   */
  private static final Object[] NONE = new Object[0];

  private static final ValueType[] NO_TYPES = new ValueType[0];

  /**
   * Namespace of the XML Schema types, used to type the host example's parameters as xs:string and
   * xs:int.
   */
  private static final String XS = "http://www.w3.org/2001/XMLSchema";

  /**
   * A join filtered by a parameter; grouping with HAVING and ORDER BY; a CASE over an aggregate;
   * an outer join giving nulls.
   */
  @Test
  public void runsSelectStatements() throws Exception
  {
    // The header element comes first, and every later element is one row. The argument and type
    // arrays pair up by position with the "?" marks, here the single CITY mark.
    assertEquals(Arrays.asList(new String[] {
      "[c.LAST_NAME VARCHAR, o.ORDER_ID INTEGER, o.TOTAL DECIMAL]",
      "Lovelace | 101 | 120.50", "Lovelace | 102 | 75.00", "Turing | 103 | 310.25"}),
      ExampleSQL.run("SELECT c.LAST_NAME, o.ORDER_ID, o.TOTAL FROM getCustomers c "
                     + "JOIN getOrders o ON c.CUSTOMER_ID = o.CUSTOMER_ID "
                     + "WHERE c.CITY = ? ORDER BY o.ORDER_ID",
                     new Object[] {"London"}, new ValueType[] {ValueType.VARCHAR_TYPE}));

    // Of the seven orders, customer 1 has two (120.50 + 75.00 = 195.50) and customer 3 has three,
    // summing to 260.74. Customers 2 and 4 have one each, so HAVING drops them, and DESC puts 3
    // before 1.
    List grouped = ExampleSQL.run("SELECT CUSTOMER_ID, COUNT(*), SUM(TOTAL) FROM getOrders "
                                  + "GROUP BY CUSTOMER_ID HAVING COUNT(*) > 1 "
                                  + "ORDER BY CUSTOMER_ID DESC", NONE, NO_TYPES);
    // subList(1, size) drops the header so only data rows are compared.
    assertEquals("[3 | 3 | 260.74, 1 | 2 | 195.50]", grouped.subList(1, grouped.size()).toString());

    // a simple CASE over an aggregate groups all rows into one
    List cased = ExampleSQL.run("SELECT CASE COUNT(*) WHEN 7 THEN 'seven' ELSE 'other' END FROM getOrders",
                                NONE, NO_TYPES);
    // There are seven orders in all, so the single group's count takes the WHEN 7 branch.
    assertEquals("[seven]", cased.subList(1, cased.size()).toString());

    // Customers 4 and 5 pass the filter. Customer 5 has an empty city and no orders, so both come
    // back as NULL, and ORDER BY 1 puts Barbara before Edsger.
    List outer = ExampleSQL.run("SELECT c.FIRST_NAME, c.CITY, o.ORDER_ID FROM getCustomers c "
                                + "LEFT OUTER JOIN getOrders o ON c.CUSTOMER_ID = o.CUSTOMER_ID "
                                + "WHERE c.CUSTOMER_ID > 3 ORDER BY 1", NONE, NO_TYPES);
    assertEquals("[Barbara | NULL | NULL, Edsger | Austin | 107]",
                 outer.subList(1, outer.size()).toString());
  }

  /**
   * DISTINCT drops repeated rows, UNION merges two selects without repeats and UNION ALL keeps
   * them.
   */
  @Test
  public void runsDistinctAndUnion() throws Exception
  {
    // Statuses repeat across the seven orders; DISTINCT leaves three and ORDER BY 1 sorts them.
    assertEquals(Arrays.asList(new String[] {"[getOrders.STATUS VARCHAR]", "CLOSED", "OPEN", "SHIPPED"}),
                 ExampleSQL.run("SELECT DISTINCT STATUS FROM getOrders ORDER BY 1", NONE, NO_TYPES));

    // London belongs to two customers but appears once. Customer 5's empty city comes back as NULL
    // and sorts first.
    List union = ExampleSQL.run("SELECT CITY FROM getCustomers UNION SELECT STATUS FROM getOrders "
                                + "ORDER BY 1", NONE, NO_TYPES);
    assertEquals("[NULL, Austin, CLOSED, London, New York, OPEN, SHIPPED]",
                 union.subList(1, union.size()).toString());

    // Both marks get 3. Customers 1 and 2 come first, then the customer ids of orders 101, 102 and
    // 103 (1, 1, 2). UNION ALL keeps the repeats, and the first select's rows precede the
    // second's.
    List all = ExampleSQL.run("SELECT CUSTOMER_ID FROM getCustomers WHERE CUSTOMER_ID < ? UNION ALL "
                              + "SELECT CUSTOMER_ID FROM getOrders WHERE CUSTOMER_ID < ?",
                              new Object[] {new Integer(3), new Integer(3)},
                              new ValueType[] {ValueType.INTEGER_TYPE, ValueType.INTEGER_TYPE});
    assertEquals("[1, 2, 1, 1, 2]", all.subList(1, all.size()).toString());
  }

  /**
   * A procedure called with a parameter returns its rows; explain returns the plan and explain
   * sql the SQL sent to relational sources.
   */
  @Test
  public void callsProceduresAndExplains() throws Exception
  {
    // The one parameter selects customer 3, whose whole row comes back.
    List rows = ExampleSQL.run("call getCustomer(?)", new Object[] {new Integer(3)},
                               new ValueType[] {ValueType.INTEGER_TYPE});
    assertEquals("[3 | Grace | Hopper | New York | 2003-12-09]", rows.subList(1, rows.size()).toString());

    List plan = ExampleSQL.run("explain SELECT ORDER_ID FROM getOrders WHERE STATUS = 'OPEN'",
                               NONE, NO_TYPES);
    // Explain yields the header plus exactly one row holding the plan text.
    assertEquals(2, plan.size());
    assertTrue(plan.get(1).toString(), plan.get(1).toString().contains("<FLWOR>"));
    // the files behind the example's data services take no SQL
    assertEquals(Arrays.asList(new String[] {"[query.plan VARCHAR]"}),
                 ExampleSQL.run("explain sql SELECT ORDER_ID FROM getOrders", NONE, NO_TYPES));
  }

  /**
   * The delegate of the deployed application lists the tables and procedures of the SQL index.
   */
  @Test
  public void givesJDBCMetadata() throws Exception
  {
    // Deployed under its own name and destroyed in finally, so a failed assertion does not leave
    // it deployed.
    Application app = deploy("SQLApp");
    try {
      SQLServerDelegate delegate = new SQLServerDelegate(app);
      assertEquals("[ExampleProject.default.getCustomers, ExampleProject.default.getOrders]",
                   names(delegate.getSources()));
      assertEquals("[ExampleProject.default.getCustomer]", names(delegate.getProcedures()));
    }
    finally {
      app.destroy();
    }
  }

  /**
   * The host example's sql command binds its parameters to the "?" marks in order and prints the
   * rows it reads from the result blocks.
   */
  @Test
  public void hostPrintsRowsOfParameterizedSQL() throws Exception
  {
    FunctionParameters params = new FunctionParameters();
    params.set(0, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, "London", new QName(XS, "string")));
    params.set(1, new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, Integer.valueOf(1), new QName(XS, "int")));
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out = System.out;
    Application app = deploy("HostSQLApp");
    try {
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      // Parameter 0 binds the first "?" (CITY = London) and parameter 1 the second (CUSTOMER_ID >
      // 1). That leaves Turing, id 2, of the two London customers.
      HostExample.serveSQL(app, "sql", "SELECT LAST_NAME, SINCE FROM ExampleProject.default.getCustomers "
                           + "WHERE CITY = ? AND CUSTOMER_ID > ?", params);
    }
    finally {
      // System.out is restored before destroy and before the assertion, so only the sql command's
      // output is captured.
      System.setOut(out);
      app.destroy();
    }
    assertEquals("[getCustomers.LAST_NAME VARCHAR, getCustomers.SINCE DATE]\nTuring | 2002-06-23\n",
                 printed.toString("UTF-8"));
  }

  /**
   * Rows read over small blocks are the rows of one block: a row goes on in the next block, and
   * none is lost where a block has no room left for the next row's null indicator.
   */
  @Test
  public void readsRowsOverSmallBlocks() throws Exception
  {
    // The cross join gives 5 × 7 = 35 rows. They are ordered by order id and then last name, so
    // every run yields the same sequence.
    String sql = "SELECT c.LAST_NAME, c.CITY, o.ORDER_ID, o.TOTAL FROM getCustomers c, getOrders o ORDER BY 3, 1";
    List rows = ExampleSQL.run(sql, NONE, NO_TYPES);
    // Each size from 16 to 47 gets a freshly compiled statement with the size set before execute.
    // The rows read back must equal the reference rows without their header.
    for (int size = 16; size < 48; size++) {
      SQLPreparedStatement statement = ExampleSQL.compile(sql, NONE, NO_TYPES);
      statement.setBlockSize(size);
      assertEquals("block size " + size, rows.subList(1, rows.size()),
                   HostExample.readRows(statement.execute(), statement.getRelationalSchema()));
      statement.close();
    }
  }

  // Deploys the example application with its indexes, as the host example does, under the given name.
  private static Application deploy(String name) throws Exception
  {
    File root = ExampleSQL.root();
    // ProjectIndex.main builds the project's indexes in the root folder before HostExample.deploy
    // reads it.
    ProjectIndex.main(new String[] {"-p", ExampleSQL.PROJECT, root.getPath()});
    return HostExample.deploy(root, name);
  }

  private static String names(Collection entities)
  {
    // A TreeSet sorts the names and drops repeats, so the result is independent of the delegate's
    // order.
    TreeSet names = new TreeSet();
    for (Iterator i = entities.iterator(); i.hasNext();) {
      names.add(i.next().toString());
    }
    return names.toString();
  }
}
