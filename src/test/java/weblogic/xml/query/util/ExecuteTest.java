/*
 * Drives Execute.execute with argument arrays laid out as a command line would pass them, and
 * compares what it writes into a StringWriter. run makes a fresh connection for each call. The
 * cases bind $x from a second query file, supply a context item through a trailing file, and read
 * documents through fn:doc and fn:document. They also inspect the plan text from fn-bea:get-plan
 * and expect a syntax error whose message starts with the file name, line and column.
 */
package weblogic.xml.query.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.DriverManager;

/**
 * Runs query files through Execute.execute: a variable bound from a second query file, and a
 * trailing query file giving the context item, as ExecuteContext passes them, paths over
 * documents that fn:doc and fn:document read, and the plan that fn-bea:get-plan gives.
 */
public class ExecuteTest
{
  /**
   * Relative to the working directory, so the tests must run from the project root.
   */
  private static final String DIR = "src/test/resources/weblogic/xml/query/util/";

  private static String run(String[] args) throws Exception
  {
    StringWriter out = new StringWriter();
    Execute.execute(DriverManager.getConnection(), args, out);
    return out.toString();
  }

  @Test
  public void runsQueryFilesWithVariableAndContext() throws Exception
  {
    // Each value that numbers.xq yields comes out doubled inside its own a element.
    assertEquals("<a>2</a><a>4</a><a>6</a>",
                 run(new String[] { DIR + "double.xq", "$x", DIR + "numbers.xq" }));
    // With no variable name between them, the second file supplies the context item for the first.
    assertEquals("1", run(new String[] { DIR + "context.xq", DIR + "item.xq" }));
  }

  @Test
  public void descendantPathOverDocumentReadAtRunTime() throws Exception
  {
    assertEquals("5 5", run(new String[] { DIR + "doc.xq" }));
  }

  @Test
  public void getPlanGivesPlanOfArgumentAsString() throws Exception
  {
    String plan = run(new String[] { DIR + "plan.xq" });
    assertTrue(plan, plan.contains("class = \"weblogic.xml.query.runtime.core.MapIterator\"")
                     && plan.contains("weblogic.xml.query.runtime.constructor.AtomicElementConstructor"));
  }

  @Test
  public void syntaxErrorNamesQueryFile() throws Exception
  {
    try {
      run(new String[] { DIR + "syntaxerror.xq" });
      fail("no syntax error");
    }
    catch (XQueryException e) {
      // The message begins with the query file path, line and column, followed by the parser's own
      // text.
      assertTrue(e.getMessage(),
                 e.getMessage().startsWith(DIR + "syntaxerror.xq, line 1, column 16: "));
    }
  }
}
