/*
 * Builds one processing-instruction token. The target name comes from the first token of the name
 * iterator. The content strings are joined with single spaces. A user error is reported when the
 * target equals "xml" in any letter case, or when the target or the content contains "?>". The
 * iterator must be opened before fetching, and it yields one PI per open; the next fetch returns
 * null.
 */
package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class constructs a processing instruction from a target name and
 * its content, returning a single PI token.
 */
public class PIConstructor
  extends GenericIterator
{
  private static final String XML = "xml";
  private static final String END_PI = "?>";

  private final TokenIterator m_name;
  private final TokenIterator m_content;
  /**
   * Set by the first fetchNext so later calls return null, and cleared by open so a reopened
   * iterator yields its PI again.
   */
  private boolean m_done;

  public PIConstructor(Context inContext, TokenIterator inName,
                           TokenIterator inContent)
  {
    super(inContext);
    m_name = inName;
    m_content = inContent;
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    // Both child iterators are cloned through the cloning context, and the token factory is cloned
    // the same way below.
    TokenIterator name = inContext.getCloneFor(m_name);
    TokenIterator content = inContext.getCloneFor(m_content);
    PIConstructor clone =
      new PIConstructor(inContext.getContext(), name, content);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g)
  {
    super.draw(g);
    g.edge(getName(), m_name.getName(), "name", "");
    g.edge(getName(), m_content.getName(), "content", "");

    ((Drawable)m_name).draw(g);
    ((Drawable)m_content).draw(g);
  }

  public final void open()
    throws XQueryException
  {
    super.open();

    m_name.open();
    m_content.open();

    // Both children must be open before fetchNext reads the target and the content.
    m_done = false;
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    if(m_done) return null;
    m_done = true;

    // Only the first name token is read; it is cast to StringToken, so any other token kind fails
    // here.
    Token target = m_name.next();
    String name = ((StringToken)target).getStringValue();
    // Lowercasing first means "XML", "Xml" and "xml" all hit this check.
    if(name.toLowerCase().equals(XML)) {
      // target name case-insensitively == "xml"
      reportUserError(XQueryDynamicException.BAD_PI_NAME_XML);
    }

    // target name contains "?>"
    if(name.indexOf(END_PI) >= 0)
      reportUserError(XQueryDynamicException.COMP_PI_BAD_STRING);

    // Content must be joined before the "?>" check, so the check sees the full text.
    StringToken content = concatStrings(m_tokenFactory, m_content);

    // content contains "?>"
    if(content.getStringValue().indexOf(END_PI) >= 0)
      reportUserError(XQueryDynamicException.COMP_PI_BAD_STRING);

    QNameToken qname = m_tokenFactory.createQName(name);
    return m_tokenFactory.createPI(qname, content);
  }

  /**
   * Joins every string token with one space between them: "a", "b", "c" gives "a b c". With a
   * single token, the materialized first token is returned unchanged. With no tokens, an empty
   * string token is returned.
   */
  static StringToken concatStrings(TokenFactory inTokenFactory,
                                          TokenIterator inStringIter)
    throws XQueryException
  {
    if(inStringIter.hasNext()) {
      StringToken first = (StringToken)inStringIter.next().materialize();

      if(inStringIter.hasNext()) {
        StringBuffer sb = new StringBuffer(first.getStringValue());

        while(inStringIter.hasNext()) {
          sb.append(' ');
          sb.append(((StringToken)inStringIter.next()).getStringValue());
        }
        return inTokenFactory.createString(sb);
      }
      else return first;

    } else return inTokenFactory.createString("", true);
  }

  public final void close()
    throws XQueryException
  {
    super.close();

    // Closed after super.close, in the same order they were opened.
    m_name.close();
    m_content.close();
  }
}
