/*
 * Parses a small namespaced document with a JAXP SAX parser, using PrettyPrinter as the handler
 * with a two-space indent and width 80. The parser decodes the entities in the input, so the
 * expected text shows PrettyPrinter escaping them again. The empty c element comes out as a start
 * tag and an end tag.
 */
package weblogic.xml.query.util;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Pretty-prints a small document: one element a line, indented, text and attribute values
 * escaped again.
 */
public class PrettyPrinterTest
{
  @Test
  public void indentsAndEscapes() throws Exception
  {
    String xml = "<p:a xmlns:p='urn:p' x='q&quot;&lt;'><b>1 &lt; 2 &amp;&amp; ok</b>"
      + "<c/></p:a>";
    StringWriter out = new StringWriter();
    SAXParserFactory.newInstance().newSAXParser().parse(
      new ByteArrayInputStream(xml.getBytes("UTF-8")), new PrettyPrinter(out, "  ", 80));
    assertEquals("<?xml version=\"1.0\"?>\n"
      + "<p:a xmlns:p=\"urn:p\" x=\"q&quot;&lt;\">\n"
      + "  <b>1 &lt; 2 &amp;&amp; ok</b>\n"
      + "  <c></c>\n"
      + "</p:a>\n", out.toString().replaceAll("\r\n", "\n"));
  }
}
