package weblogic.xml.query.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <CODE>PrettyPrinter</CODE> reformats XML documents with consistent spacing and wrapping of long lines.
 */
public final class PrettyPrinter extends DefaultHandler
{
  //
  // Output target and formatting settings.
  //
  private PrintWriter m_pw;
  private String m_indentString;
  /**
   * Also used as the initial capacity of each line buffer.
   */
  private int m_wrapLength;

  //
  // The line being assembled and the current element nesting depth.
  //
  private StringBuffer m_line;
  /**
   * The text run collected since the last tag.
   */
  private StringBuffer m_text = new StringBuffer();
  private int m_indentLevel;

  /**
   * Constructor specifying a target, an indentation string, and a wrapping length.
   *
   * @param inPw the target of the reformatted output
   * @param inIndentString a string to be repeated during indentation
   * @param inWrapLength the length to wrap characters at
   */
  public PrettyPrinter(PrintWriter inPw, String inIndentString, int inWrapLength)
  {
    m_pw = inPw;
    m_indentString = inIndentString;
    m_wrapLength = inWrapLength;
    m_indentLevel = 0;
    m_line = new StringBuffer(m_wrapLength);
  }

  /**
   * Constructor specifying a target, an indentation string, and a wrapping length.
   *
   * @param inWriter the target of the reformatted output
   * @param inIndentString a string to be repeated during indentation
   * @param inWrapLength the length to wrap characters at
   */
  public PrettyPrinter(Writer inWriter, String inIndentString, int inWrapLength)
  {
    this(new PrintWriter(inWriter), inIndentString, inWrapLength);
  }

  /**
   * Constructor specifying a target, an indentation string, and a wrapping length.
   *
   * @param inStream the target of the reformatted output
   * @param inIndentString a string to be repeated during indentation
   * @param inWrapLength the length to wrap characters at
   */
  public PrettyPrinter(OutputStream inStream, String inIndentString, int inWrapLength)
  {
    this(new PrintWriter(inStream), inIndentString, inWrapLength);
  }

  /**
   * Default constructor.
   */
  public PrettyPrinter()
  {
    // Writes to standard output with two-space indentation and wraps at 80 characters.
    this(System.out, "  ", 80);
  }

  /**
   * Appends m_indentString once per nesting level. For example, level 3 with "  " gives six
   * spaces.
   */
  private void indentLine()
  {
    for (int i = m_indentLevel; i > 0; --i)
    {
      m_line.append(m_indentString);
    }
  }

  public void startDocument()
  {
    //
    // Print the XML declaration.
    //
    m_pw.println("<?xml version=\"1.0\"?>");
  }

  /**
   * A nonzero level means start and end tags did not balance.
   */
  public void endDocument() throws SAXException
  {
    //
    // Make sure the data nested inside an element was terminated properly.
    //
    if (m_indentLevel != 0)
    {
      throw new SAXException("nesting error");
    }
    m_pw.flush();
  }

  /**
   * Any pending line, such as an open tag with its text, is printed first so that every element
   * starts on its own line.
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    //
    // Flush any pending line before opening a new element.
    //
    flushText();
    if (0 < m_line.length())
    {
      m_pw.println(m_line.toString());
      m_line = new StringBuffer(m_wrapLength);
    }

    // The line is indented before the level is raised, so the tag sits at its parent's depth.
    indentLine();
    ++m_indentLevel;
    m_line.append('<').append(qName);
    for (int i = 0, attrLen = attributes.getLength(); i < attrLen; ++i)
    {
      m_line.append(' ').append(attributes.getQName(i)).append('=');
      m_line.append('"').append(escape(attributes.getValue(i))).append('"');
    }
    m_line.append('>');
  }

  public void endElement(String namespaceURI, String localName, String qName)
  {
    flushText();
    // The level is lowered first so that the closing tag lines up with its opening tag.
    --m_indentLevel;

    //
    // A closing tag that starts a fresh line gets indented.
    //
    if (0 == m_line.length())
    {
      indentLine();
    }

    m_line.append("</").append(qName).append('>');
    m_pw.println(m_line.toString());
    m_line = new StringBuffer(m_wrapLength);
  }

  /**
   * SAX may deliver one text run in several calls (for example around an entity reference), so
   * the chunks are collected and the run is written as a whole at the next tag.
   */
  public void characters(char[] ch, int start, int length)
  {
    m_text.append(ch, start, length);
  }

  /**
   * Writes the collected text run trimmed. A run that is only whitespace is dropped.
   */
  private void flushText()
  {
    char[] ch = m_text.toString().toCharArray();
    m_text.setLength(0);
    int start = 0;
    int length = ch.length;
    //
    // Trim leading and trailing whitespace.
    //
    int end = start + length;
    int i;
    for (i = start; i < end && Character.isWhitespace(ch[i]); ++i)
    {
      // empty body
    }
    start = i;
    // The loop stops at start, so an all-whitespace chunk leaves length 0. For example, "  ab "
    // with start 0 and length 5 gives start 2 and length 2.
    for (i = end - 1; i > start && Character.isWhitespace(ch[i]); --i)
    {
      // empty body
    }
    end = i + 1;
    if (0 < (length = end - start))
    {
      //
      // Append the text to the current line if it fits.
      //
      if (m_line.length() + length < m_wrapLength)
      {
        m_line.append(escape(new String(ch, start, length)));
      }
      else
      {
        //
        // Otherwise wrap it onto its own indented line and flush.
        //
        m_line.append('\n');
        indentLine();
        m_line.append(escape(new String(ch, start, length)));
        m_pw.println(m_line.toString());
        m_line = new StringBuffer(m_wrapLength);
      }
    }
  }

  /**
   * Escapes the markup characters of text or an attribute value.
   */
  private static String escape(String s)
  {
    return FileUtils.escapeString(s).replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
  }

  /**
   * Pretty prints the file named by the first argument, or standard input if there is none.
   * Writes to standard output with default formatting values.
   */
  public static void main(String[] args)
  {
    try
    {
      SAXParserFactory saxFactory = SAXParserFactory.newInstance();
      // External entities and external DTD loading are turned off. If the parser does not support
      // a feature, setFeature throws, and the exception is caught and printed below.
      saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser saxParser = saxFactory.newSAXParser();
      PrettyPrinter prettyPrint = new PrettyPrinter();
      InputStream is;
      if (0 < args.length)
      {
        is = new FileInputStream(args[0]);
      }
      else
      {
        is = System.in;
      }
      saxParser.parse(is, prettyPrint);
    }
    catch (Exception ex)
    {
      // Every failure is only printed. main still returns normally.
      ex.printStackTrace(System.err);
    }
  }
}
