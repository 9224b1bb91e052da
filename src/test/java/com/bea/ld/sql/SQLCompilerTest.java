/*
 * Checks the schemas the SQL compiler gives and the messages it raises, by compiling against the
 * shared ExampleSQL context without running anything. schema returns the compiled statement's
 * relational schema as text. error expects compilation to throw, returns its message and fails the
 * test if compilation succeeds.
 */
package com.bea.ld.sql;

import com.bea.ld.sql.types.ValueType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The SQL compiler's typing rules and its errors for unknown names, type mismatches and syntax
 * errors, over the example application's SQL index.
 */
public class SQLCompilerTest
{
  /**
   * Result columns take their table alias and type; an outer join makes the inner side optional;
   * aggregates, aliases and parameters are typed.
   */
  @Test
  public void typesResultColumns() throws Exception
  {
    // A "?" after a type marks a nullable column; the left outer join makes every getOrders column
    // nullable.
    assertEquals("[c.CUSTOMER_ID INTEGER, o.ORDER_ID INTEGER?, o.STATUS VARCHAR?]",
                 schema("SELECT c.CUSTOMER_ID, o.ORDER_ID, o.STATUS FROM getCustomers c "
                        + "LEFT OUTER JOIN getOrders o ON c.CUSTOMER_ID = o.CUSTOMER_ID"));
    // Unaliased aggregates get a null table and the lowercase function name; ORDER BY 2 refers to
    // N, and AVG alone is nullable.
    assertEquals("[getOrders.STATUS VARCHAR, null.N INTEGER, null.avg DECIMAL?, null.max DATE]",
                 schema("SELECT STATUS, COUNT(*) AS N, AVG(TOTAL), MAX(ORDER_DATE) FROM getOrders "
                        + "GROUP BY STATUS HAVING SUM(TOTAL) > 100 ORDER BY 2 DESC"));
    // One "?" with one DECIMAL type; the inner alias ID and the derived table x name the result
    // column.
    assertEquals("[x.ID INTEGER]",
                 schema("select x.ID from (select ORDER_ID as ID from \"getOrders\" where TOTAL > ?) x",
                        new ValueType[] {ValueType.DECIMAL_TYPE}));
  }

  /**
   * Unknown tables, columns and procedures, and ambiguous columns.
   */
  @Test
  public void rejectsUnknownNames() throws Exception
  {
    // Unqualified names are reported fully qualified with the default catalog and schema.
    assertEquals("Unknown table ExampleProject.default.NOTABLE.", error("SELECT * FROM NOTABLE"));
    assertEquals("Unknown column NOPE.", error("SELECT NOPE FROM getOrders"));
    assertEquals("Ambiguous column reference CUSTOMER_ID.",
                 error("SELECT CUSTOMER_ID FROM getCustomers c JOIN getOrders o ON c.CUSTOMER_ID = o.CUSTOMER_ID"));
    assertEquals("Unknown stored procedure ExampleProject.default.nothere.", error("call nothere(1)"));
    // Trimmed because this message, like the parser's, comes with surrounding whitespace.
    assertEquals("Unknown function FOO.", error("SELECT FOO(STATUS) FROM getOrders").trim());
  }

  /**
   * Comparisons, casts, procedure arguments and set operations of mismatched types.
   */
  @Test
  public void rejectsTypeMismatches() throws Exception
  {
    assertEquals("Invalid argument type for boolean.", error("SELECT * FROM getOrders WHERE ORDER_DATE = 3"));
    assertEquals("Cannot cast type DATE to type INTEGER.", error("SELECT CAST(ORDER_DATE AS INTEGER) FROM getOrders"));
    assertEquals("Where clause must be a boolean expression.", error("SELECT * FROM getOrders WHERE TOTAL"));
    // The JDBC date escape gives a DATE argument, while getCustomer's parameter is INTEGER.
    assertEquals("Parameter 1 of the procedure has type DATE, but type INTEGER is expected.",
                 error("call getCustomer({d '2001-01-01'})"));
    assertEquals("The queries of the set operation have different numbers of columns.",
                 error("SELECT ORDER_ID FROM getOrders UNION SELECT ORDER_ID, TOTAL FROM getOrders"));
    // The select list has one column, so position 2 is out of range.
    assertEquals("ORDER BY column number is out of range.", error("SELECT STATUS FROM getOrders ORDER BY 2"));
  }

  /**
   * Syntax errors of the parser and the lexer, and parameters without types.
   */
  @Test
  public void rejectsSyntaxErrors() throws Exception
  {
    // Column 8 is where FROM starts, right after "SELECT " with its space.
    assertEquals("line 1:8: unexpected token: FROM", error("SELECT FROM getOrders").trim());
    assertEquals("line 1:37: unexpected char: '#'", error("SELECT * FROM getOrders WHERE TOTAL # 3").trim());
    assertEquals("Invalid cast: 'FOO' is not a supported SQL type.",
                 error("SELECT CAST(TOTAL AS FOO) FROM getOrders").trim());
    // schema(sql) passes no parameter types, but the query holds one "?".
    assertEquals("Number of parameters in query and number of specified parameter types do not match.",
                 error("SELECT * FROM getOrders WHERE ORDER_ID = ?"));
  }

  private static String schema(String sql) throws Exception
  {
    return schema(sql, new ValueType[0]);
  }

  private static String schema(String sql, ValueType[] types) throws Exception
  {
    // The values are all null and as many as the types; only compilation needs them here.
    return ExampleSQL.compile(sql, new Object[types.length], types).getRelationalSchema().toString();
  }

  // Compiles a statement that must fail and returns the message of its error.
  private static String error(String sql) throws Exception
  {
    // Compiles through schema with no parameter types; fail throws, so the final return is never
    // reached.
    try {
      schema(sql);
    }
    catch (Exception e) {
      return e.getMessage();
    }
    fail(sql);
    return null;
  }
}
