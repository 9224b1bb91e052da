/*
 * Computes deep-equal for two token sequences and yields one boolean token. fetchNext runs once:
 * it takes a collator from the optional third argument's URI, or the default one, and then calls
 * exec. exec wraps each side in a DeflateRec over a DeflateRecInput and walks both streams in
 * step, comparing peeked tokens. It returns false at the first mismatch, and true only when both
 * sides run out together. m_inElement, m_depth and m_attributes carry nesting and
 * unmatched-attribute state between these calls.
 */
package weblogic.xml.query.runtime.node;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.compare.ValueEqual;
import weblogic.xml.query.runtime.strings.Compare;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class DeepEqual
  extends FunctionIterator
{
  /**
   * Set by every exec call and used by both the string and the atomic comparisons.
   */
  private XQueryCollator          m_collator;

  private TokenIterator               m_lhs;
  private TokenIterator               m_rhs;
  /**
   * Set at a begin element and cleared at the kind 8195 token that closes the outermost element.
   * While set, namespace, comment and PI tokens count as equal and namespace tokens are skipped.
   */
  private boolean                     m_inElement = false;
  /**
   * Counts begin elements not yet closed, and m_inElement is recomputed from it at each end token.
   */
  private int                         m_depth = 0;

  /**
   * Built with no sub-iterators and used only through compare on atomic tokens.
   */
  private ValueEqual              m_eq;
  /**
   * Holds "name = value" strings for attributes whose partner has not yet appeared on the other
   * side. An element's end token compares equal only when this list is empty.
   */
  private final List          m_attributes = new ArrayList();

  public DeepEqual(Context context, TokenIterator[] subIters) throws XQueryException {
    super(context, subIters);
    m_eq = new ValueEqual(context, null);
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_eq.setTokenFactory(inTokenFactory);
  }

  /**
   * Clears all comparison state, so a reopened iterator evaluates afresh.
   */
  protected void init() throws XQueryException {
    super.init();
    m_inElement = false;
    m_depth = 0;
    m_attributes.clear();
    m_lhs = null;
    m_rhs = null;
  }

  protected final Token fetchNext() throws XQueryException {

    // The result is a single token, so every call after the first returns null.
    if(m_done) return null;
    m_done = true;

    if(m_subIters.length == 3) {
      // The third argument's token is read as a string and used as the collation URI.
      String uri = ((StringToken) m_subIters[2].next()).getStringValue();
      m_collator = m_context.getCollator( uri );
    }
    else {
      m_collator = m_context.getDefaultCollator();
    }

    return exec(m_subIters[0], m_subIters[1], m_collator);
  }

  /**
   * Uses the collator from the previous exec or fetchNext call.
   */
  final public Token exec(TokenIterator lItr, TokenIterator rItr)
    throws XQueryException {

    return exec (lItr, rItr, m_collator);
  }

  final public Token exec(TokenIterator lItr, TokenIterator rItr,
                          XQueryCollator collator)
    throws XQueryException {

    m_collator = collator;
    // Nesting state is reset so each comparison starts at top level.
    m_inElement = false;
    m_depth = 0;
    // Each side is wrapped and given the token factory before it is opened.
    DeflateRec dr = new DeflateRec(m_context, new TokenIterator[] { new DeflateRecInput(m_context, lItr) });
    dr.setTokenFactory(m_tokenFactory);
    m_lhs=dr;

    dr = new DeflateRec(m_context, new TokenIterator[] { new DeflateRecInput(m_context, rItr) });
    dr.setTokenFactory(m_tokenFactory);
    m_rhs=dr;

    m_lhs.open();
    m_rhs.open();
    skipNamespaceNodes();

    // Each pass compares one position. nextTokensEqual advances both sides by one token, or over a
    // whole run of attributes, and then namespaces inside elements are skipped.
    while (m_lhs.hasNext() && m_rhs.hasNext())
    {
      if(!nextTokensEqual(m_lhs.peekNext(), m_rhs.peekNext())) {
        m_lhs.close();
        m_rhs.close();
        return m_tokenFactory.createBoolean(false);
      }
      skipNamespaceNodes();
    }
    // Both sides must end together. Example: if lhs holds 1 and 2 and rhs holds 1, the pair 1
    // matches, rhs is then exhausted and lhs still has 2, so the result is false.
    boolean res = !m_lhs.hasNext() && !m_rhs.hasNext();
    m_lhs.close();
    m_rhs.close();
    return m_tokenFactory.createBoolean(res);
  }

  private boolean nextTokensEqual(Token lhs, Token rhs)
    throws XQueryException {

    boolean result;

    if (lhs == null && rhs == null) {
      result = true;
    }
    else if (lhs == null || rhs == null) {
      result = false;
    }
    else if(!kindsCompatible(lhs, rhs))
    {
      result = false;
    }
    else switch(lhs.getKind()) {
      // At top level, two namespace nodes are equal when their QNames are equal. Inside an element
      // they count as equal regardless of content.
      case 4098:
      {
        if (m_inElement) {
          result = true;
          break;
        }
        NamespaceToken lns = (NamespaceToken) lhs;
        NamespaceToken rns = (NamespaceToken) rhs;
        result = lns.getQName().asQName().equals(rns.getQName().asQName());
        break;
      }

        // everything is comparable to these hence the "result = true" statement
      case 8193:
      case 8194:
      case 8196:
      case 16388:
      case 20482:
        result = true;
        break;

      // An element end is equal only if every attribute pair inside it was matched. The depth drop
      // keeps m_inElement set until the outermost element closes.
      case 8195:
        result = m_attributes.isEmpty();
        m_depth--;
        m_inElement = m_depth > 0;
        break;

      case 20481:
        // Returns straight away because handleAttributes moves both streams itself, and falling
        // through would advance them one token too far.
        return handleAttributes();

      case 20483:
      {
        BeginElementToken lEl = (BeginElementToken) lhs;
        BeginElementToken rEl = (BeginElementToken) rhs;
        result = lEl.getQName().asQName().equals(rEl.getQName().asQName());
        // Depth is counted so that nested end tokens leave m_inElement set until the outermost
        // element ends.
        m_depth++;
        m_inElement = true;
        break;
      }

      case 4097:
      {
        // Inside an element, comments are equal regardless of content.
        if(m_inElement) {
          result = true;
          break;
        }

        CommentToken lcom = (CommentToken) lhs;
        CommentToken rcom = (CommentToken) rhs;
        String lVal = lcom.getStringContent().getStringValue();
        String rVal = rcom.getStringContent().getStringValue();
        result = lVal.equals(rVal);
        break;
      }

      case 4099:
      {
        if(m_inElement) {
          result = true;
          break;
        }

        PIToken lpi = (PIToken) lhs;
        PIToken rpi = (PIToken) rhs;
        QNameToken lName = lpi.getQName();
        QNameToken rName = rpi.getQName();
        String lVal = lpi.getStringContent().getStringValue();
        String rVal = rpi.getStringContent().getStringValue();
        // PI names are compared with QNameToken equality and their contents under the collator.
        result = lName.equals(rName) && stringEqual(lVal, rVal);
        break;
      }


      case 4100:
      {
        // Text content is compared as strings under the collator.
        String lStr = new String(((TextToken)lhs).getContent().getUntypedAtomicValue() );
        String rStr = new String(((TextToken)rhs).getContent().getUntypedAtomicValue() );
        result = stringEqual(lStr, rStr);
        break;
      }


      default:
      {
        // Atomic values
        result = atomicEqual(lhs, rhs);
        break;
      }
    }

    // The comparison ran on peeked tokens, so both sides are advanced only now.
    m_lhs.next();
    m_rhs.next();
    return result;
  }


  private boolean stringEqual(String lhs, String rhs)
  {
    // Compare returns 0 when the strings are equal under the collator.
    return Compare.compare(lhs, rhs, m_collator) == 0L;
  }

  /**
   * Untyped atomic values, kind 1025, are turned into string tokens so ValueEqual compares them as
   * strings under the collator. An ITEMS_NOT_COMPARABLE error counts as not equal, and any other
   * error is rethrown.
   */
  private boolean atomicEqual(Token lhs, Token rhs) throws XQueryException
  {
    // untyped atomic values are compared as strings
    if(lhs.getKind() == 1025)
      lhs = m_tokenFactory.createString( ((UntypedAtomicToken)lhs).getUntypedAtomicValue());
    if(rhs.getKind() == 1025)
      rhs = m_tokenFactory.createString( ((UntypedAtomicToken)rhs).getUntypedAtomicValue());

    try {
      return m_eq.compare(lhs, rhs, m_collator);
    }
    catch(XQueryException e) {
      if(XQueryDynamicException.ITEMS_NOT_COMPARABLE.getQName().equals(e.getQName())) {
        return false;
      }
      else {
        throw e;
      }
    }
  }

  /**
   * Walks consecutive attributes on both sides in pairs, reading three tokens per attribute. Names
   * are compared by local part only. If the names match, the values must be equal. If they differ,
   * the "name = value" strings are compared directly at top level. Inside an element each string
   * is toggled in m_attributes, so a pair seen once on each side cancels out. Example: lhs a=1,b=2
   * against rhs b=2,a=1 adds "a = 1" and "b = 2", then removes both, leaving the list empty.
   */
  private boolean handleAttributes()
    throws XQueryException
  {
    skipNamespaceNodes();

    Token lhs = m_lhs.peekNext();
    Token rhs = m_rhs.peekNext();
    while (lhs.getKind() == 20481 &&
      rhs.getKind() == 20481)
    {
      BeginAttributeToken lTok = (BeginAttributeToken) m_lhs.next().materialize();
      BeginAttributeToken rTok = (BeginAttributeToken) m_rhs.next().materialize();

      if (lTok.getQName().asQName().getLocalPart().equals(
        rTok.getQName().asQName().getLocalPart()))
      {
        if (!getStringValue(lTok, m_lhs.next()).equals(
          getStringValue(rTok, m_rhs.next())))
        {
          return false;
        }
      }
      else {
        // name and value are compared together
        String lVal = lTok.getQName().asQName().getLocalPart()
          + " = " + getStringValue(lTok, m_lhs.next());
        String rVal = rTok.getQName().asQName().getLocalPart()
          + " = " + getStringValue(rTok, m_rhs.next());
        if(!m_inElement) {
          // at top level we simply compare the names and values
          return lVal.equals(rVal);
        }

        // within an element, unmatched name/value pairs are collected so
        // that attributes given in a different order can still pair up
        if(m_attributes.contains(lVal)) {
          m_attributes.remove(lVal);
        } else { m_attributes.add(lVal); }

        if(m_attributes.contains(rVal)) {
          m_attributes.remove(rVal);
        } else { m_attributes.add(rVal); }
      }

      m_lhs.next();
      m_rhs.next();
      skipNamespaceNodes();

      lhs = m_lhs.peekNext();
      rhs = m_rhs.peekNext();
      if (lhs == null || rhs == null) break;
    }

    return m_attributes.isEmpty();
  }

  /**
   * Untyped attribute values are read as raw characters, and all other values are serialized.
   */
  private static String getStringValue(final BeginAttributeToken beginToken,
                                       final Token node)
  {
    QNameToken typeQName = beginToken.getTypeQName();
    if (typeQName.equals(XMLSchemaType.UNTYPEDATOMIC))
    {
      char[] chars = ((UntypedAtomicToken)node).getUntypedAtomicValue();
      return new String(chars);
    }

    return ((AtomicToken)node).serialize();
  }

  private static boolean kindsCompatible(Token lhs, Token rhs) {
    // Two kinds are compatible if they are the same kind or both simple kinds.
    short       lkind = lhs.getKind();
    short       rkind = rhs.getKind();
    // note: this means any two simple kinds are considered compatible
    return (lkind == rkind
            || (Token.Kind.isSimple(lkind) && Token.Kind.isSimple(rkind)));
  }


  /**
   * Skips namespace nodes on both sides while inside an element.
   */
  private void skipNamespaceNodes() throws XQueryException {

    // Outside elements, namespace tokens are not skipped but compared in nextTokensEqual.
    if(!m_inElement) return;

    Token tok = m_lhs.peekNext();
    while(tok != null && tok.getKind() == 4098) {
      m_lhs.next();
      tok = m_lhs.peekNext();
    }

    tok = m_rhs.peekNext();
    while(tok != null && tok.getKind() == 4098) {
      m_rhs.next();
      tok = m_rhs.peekNext();
    }
  }


  /**
   * passes thru the wrapped iterator and does nothing else
   */
  private final class DeflateRecInput extends GenericIterator {
    /**
     * fetchNext forwards each token of this iterator unchanged, and clone always throws
     * CloneNotSupportedException.
     */
    TokenIterator m_input = null;

    public DeflateRecInput(Context inContext,TokenIterator input)  {
      super(inContext);
      m_input = input;
    }

    protected Token fetchNext() throws XQueryException
    {
      return m_input.next();
    }

    public TokenIterator clone(CloningContext inContext)
      throws java.lang.CloneNotSupportedException
    {
    	throw new CloneNotSupportedException(getClass().getName());
    }

  }
}
