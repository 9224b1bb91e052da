/*
 * Redirects System.out, runs Document.main on the sample file and checks the printed token dump.
 * The checked lines are the document start, a top-level processing instruction, the namespaced
 * root element and its namespace, one text token holding an ampersand, and the final end-document
 * token.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the doc sample on a file: the document's tokens, from its start to its end.
 */
public class DocumentTest
{
  @Test
  public void printsDocumentTokens() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      // The path is relative, so the test must run from the project root.
      Document.main(new String[] {"src/test/resources/weblogic/xml/query/parsers/sample.xml"});
    }
    finally {
      System.setOut(out);
    }
    String[] lines = bytes.toString("UTF-8").split("\r?\n");
    assertTrue(lines[0], lines[0].startsWith("[DOCUMENT "));
    assertEquals("[PI [QName top-pi] [string data] ]", lines[1]);
    assertTrue(lines[2], lines[2].startsWith("[ELEMENT [QName {urn:po}order]"));
    assertEquals("[NAMESPACE [QName {urn:po}p] ]", lines[3]);
    // Index 21 depends on the exact layout of the sample file, so editing the sample shifts it.
    assertEquals("[TEXT [UntypedAtomic Widget & gadget]]", lines[21]);
    assertEquals("[End document]", lines[lines.length - 1]);
  }
}
