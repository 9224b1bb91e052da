/*
 * Captures what InlinedXML.main prints to System.out and checks the printed token dump line by
 * line. The lines checked are the first element token, its namespace token, a POID element with
 * its text, a text value near the end, and the closing end-element token. Output is decoded as
 * UTF-8 and split on both line-ending styles.
 */
package weblogic.xml.query.runtime;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the inlinedXML sample: the DATAAREA element of the inlined purchase order, token by token.
 */
public class InlinedXMLTest
{
  @Test
  public void printsDataAreaTokens() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      InlinedXML.main(new String[0]);
    }
    finally {
      // Restores the original stream even when main throws, so later tests still print to the
      // console.
      System.setOut(out);
    }
    String[] lines = bytes.toString("UTF-8").split("\r?\n");
    // The namespace URI in {uri} form, which prefixes namespaced names in the printed QNames.
    String of = "{http://schemas.biztalk.org/openapplications_org/g214s94a.xml}";
    assertTrue(lines[0], lines[0].startsWith("[ELEMENT [QName DATAAREA]"));
    assertEquals("[NAMESPACE [QName " + of + "of] ]", lines[1]);
    assertTrue(lines[4], lines[4].startsWith("[ELEMENT [QName " + of + "POID]"));
    assertTrue(lines[5], lines[5].startsWith("[TEXT [UntypedAtomic 768874]"));
    // Counted from the end, so the check does not depend on how many tokens come between.
    assertTrue(lines[lines.length - 5], lines[lines.length - 5].startsWith("[TEXT [UntypedAtomic Light Bulbs]"));
    assertEquals("[End element]", lines[lines.length - 1]);
  }
}
