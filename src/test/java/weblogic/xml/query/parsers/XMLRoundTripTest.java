/*
 * Reads the sample file into a token stream, keeping comments and whitespace, then writes the
 * tokens back as text in two ways and checks each result against the original using DOM
 * comparison. parse returns a parser that is already open, and each test uses it up once. dom
 * builds a namespace-aware, coalesced and normalized tree, so differences in how text or CDATA is
 * split into nodes are ignored. assertSameDocument compares the root element and the first two
 * top-level nodes of the document.
 */
package weblogic.xml.query.parsers;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.util.Serializer;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

import static org.junit.Assert.assertTrue;

/**
 * Parses a document into tokens and writes it back as XML text, once through the token
 * serializer and once through the XML stream adaptor; the text read back is the same document
 * (names, namespaces, attributes, text, comments and processing instructions).
 */
public class XMLRoundTripTest
{
  private static final String SAMPLE = "src/test/resources/weblogic/xml/query/parsers/sample.xml";

  private static Parser parse() throws Exception
  {
    Context context = new Context();
    // Comments and whitespace must come through as tokens, or the comment and whitespace text
    // nodes of the sample would be missing from the output and the node comparison would fail.
    context.setCommentsHandling(Boolean.TRUE);
    context.setWhitespaceHandling(Boolean.TRUE);
    Parser parser = Parser.createParser(new FileReader(SAMPLE), context, BasicTokenFactory.INSTANCE);
    // The parser is opened before it is returned, so both tests hand a ready iterator to the
    // serializer or the stream adaptor.
    parser.open();
    return parser;
  }

  private static Document dom(InputStream in) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    f.setCoalescing(true);
    Document d = f.newDocumentBuilder().parse(in);
    d.normalizeDocument();
    return d;
  }

  private static void assertSameDocument(String xml) throws Exception
  {
    Document expected = dom(new FileInputStream(SAMPLE));
    Document actual = dom(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    // isEqualNode on the root element compares its whole subtree, including names, namespaces,
    // attributes and children.
    assertTrue(xml, expected.getDocumentElement().isEqualNode(actual.getDocumentElement()));
    // The document node itself is not compared, so nodes outside the root, such as a leading
    // comment or processing instruction, are checked through the first child and its next sibling;
    // if either document had a single top-level node, getNextSibling would return null and the
    // call would throw.
    assertTrue(xml, expected.getFirstChild().isEqualNode(actual.getFirstChild()));
    assertTrue(xml, expected.getFirstChild().getNextSibling().isEqualNode(
      actual.getFirstChild().getNextSibling()));
  }

  @Test
  public void tokensBackToText() throws Exception
  {
    StringWriter out = new StringWriter();
    new Serializer(out).process(parse());
    assertSameDocument(out.toString());
  }

  @Test
  public void tokensThroughXMLStream() throws Exception
  {
    StringWriter out = new StringWriter();
    XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(out);
    xos.add(TokenIteratorAdaptor.getXMLInputStream(parse()));
    xos.close();
    assertSameDocument(out.toString());
  }
}
