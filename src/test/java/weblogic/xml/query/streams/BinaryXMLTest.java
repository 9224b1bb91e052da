/*
 * Round-trips tokens through the binary XML form and compares the serialized text before and
 * after. write drives a streams Serializer over a token iterator into an output stream and then
 * closes that stream; text opens an iterator, serializes it to a string with the xdbc Serializer
 * and closes it. One test writes a query's result to a temporary file and reads the file back with
 * fn:doc. The other writes a parsed document to memory, keeping comments and whitespace, and reads
 * it back through Materializer.
 */
package weblogic.xml.query.streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.StringWriter;

import org.junit.Test;

import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Writes tokens as binary XML and reads them back: a query result of atomic values of many types
 * and a document, read through fn:doc, and a parsed document with comments and processing
 * instructions, read through the Materializer.
 */
public class BinaryXMLTest
{
  /**
   * Relative to the working directory, so the tests must run from the project root.
   */
  private static final String SAMPLE = "src/test/resources/weblogic/xml/query/parsers/sample.xml";

  /**
   * One value of many atomic types, with and without timezones, followed by a whole document. The
   * round trip therefore covers both atomic values and node tokens.
   */
  private static final String QUERY = "(1, 'two', 3.5, 0.0000001, 1.5e0, xs:float(2.25), true(), xs:short(7),"
    + " xs:anyURI('urn:u'), xs:date('2004-02-29+05:00'), xs:dateTime('2004-12-31T23:30:00.25-02:00'),"
    + " xs:time('01:15:00+03:00'), xs:duration('-P1Y2M3DT4H5M6.5S'), xs:gYearMonth('2004-02Z'),"
    + " xs:gMonthDay('--02-29'), xs:hexBinary('0AFF'), xs:base64Binary('AQID'), fn:doc('" + SAMPLE + "'))";

  private static String text(TokenIterator tokens) throws Exception
  {
    tokens.open();
    StringWriter out = new StringWriter();
    new weblogic.xml.query.xdbc.util.Serializer(out).process(tokens);
    tokens.close();
    return out.toString();
  }

  private static void write(Context context, TokenIterator tokens, OutputStream os) throws Exception
  {
    Serializer ser = new Serializer(context, tokens, os);
    ser.open();
    ser.process();
    ser.close();
    // write closes os itself, so the temporary file is complete before fn:doc reads it, and each
    // call needs a fresh stream.
    os.close();
  }

  @Test
  public void queryResultReadsBackThroughDoc() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    File bin = File.createTempFile("result", ".binxml");
    bin.deleteOnExit();
    write(conn.getContext(), conn.prepareStatement(QUERY).executeQuery(), new FileOutputStream(bin));

    // The query is run again rather than reusing an iterator, because write has already consumed
    // the first one.
    String expected = text(conn.prepareStatement(QUERY).executeQuery());
    assertTrue(expected, expected.startsWith("1 two 3.5 0.0000001 1.5 2.25 true 7 urn:u 2004-02-29+05:00 "
      + "2004-12-31T23:30:00.25-02:00 01:15:00+03:00 -P1Y2M3DT4H5M6.5S 2004-02Z --02-29 0AFF AQID"));
    // Reading the written file through fn:doc must give exactly the same serialized text as the
    // original query.
    assertEquals(expected, text(conn.prepareStatement("fn:doc('" + bin.getPath() + "')").executeQuery()));
  }

  @Test
  public void parsedDocumentReadsBack() throws Exception
  {
    Context context = new Context();
    // Keeping comments and whitespace means the round trip also carries comment,
    // processing-instruction and whitespace text tokens.
    context.setCommentsHandling(Boolean.TRUE);
    context.setWhitespaceHandling(Boolean.TRUE);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    write(context, Parser.createParser(new FileReader(SAMPLE), context, BasicTokenFactory.INSTANCE), bytes);

    // A second parser over the same file is needed because write drained the first.
    String expected = text(Parser.createParser(new FileReader(SAMPLE), context, BasicTokenFactory.INSTANCE));
    // Confirms that the expected text really holds the inner comment and processing instruction,
    // so the equality below covers them.
    assertTrue(expected, expected.indexOf("<!-- inner --><?inner x=\"1\"?>") > 0);
    assertEquals(expected, text(Materializer.createTokenIterator(context, BasicTokenFactory.INSTANCE,
      new ByteArrayInputStream(bytes.toByteArray()))));
  }
}
