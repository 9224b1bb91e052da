/*
 * Runs the query migrator over a folder of test queries and writes the results to a folder under
 * the system temp directory. It then reads one migrated file back and checks that it contains the
 * expected rewritten function declaration, comment, document call and string call.
 */
package weblogic.xml.query.migrator;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import weblogic.xml.query.util.FileUtils;

/**
 * Migrates a folder of Aug-2002 queries to the June 2004 syntax.
 */
public class ProcessorTest
{
  @Test
  public void migratesFolder() throws Exception
  {
    String src = "src/test/resources/weblogic/xml/query/migrator/aug2002";
    File out = new File(System.getProperty("java.io.tmpdir"), "migrated");
    out.mkdirs();
    new Processor(src).processQueriesDirectory(src, out.getPath(), true);
    String q = FileUtils.slurpFile(new File(out, "books.xq"));
    // indexOf >= 0 is a plain substring check, and passing q as the message prints the whole
    // migrated query if the check fails.
    assertTrue(q, q.indexOf("declare function f($a) { $a + 1 };") >= 0);
    assertTrue(q, q.indexOf("(:  titles :)") >= 0);
    assertTrue(q, q.indexOf("fn:doc(\"books.xml\")") >= 0);
    assertTrue(q, q.indexOf("fn:string($b/title)") >= 0);
  }
}
