/*
 * Builds an element's tokens in three phases driven by a SuperElementConstructor: first the begin
 * element, then the content, then the end element. After the begin element, it reads ahead through
 * the leading namespace and attribute tokens and stores them in two buffers. Duplicate names
 * within each buffer are reported as DUP_ATTR. The first other token is kept in m_rest. Output
 * then runs through all namespaces, all attributes, m_rest, and finally the rest of the content
 * streamed from the SuperElementConstructor. Because of this, namespaces always come before
 * attributes, even when the input mixes them. open resets the state and close empties the buffers.
 */
package weblogic.xml.query.runtime.constructor;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class PartMatElemConstructor
  extends GenericIterator
{
  private SuperElementConstructor m_sec;
  private TokenBuffer m_namespaces;
  private int m_nsPointer;
  private TokenBuffer m_attributes;
  private int m_attrPointer;
  /**
   * First content token that is neither an attribute nor a namespace; it is held back so it can be
   * emitted after the buffers.
   */
  private Token m_rest;
  private boolean m_phase1;
  private boolean m_phase2;
  private boolean m_phase3;
  private BeginElementToken m_be;

  public PartMatElemConstructor(Context inContext, TokenIterator[] inStuff)
  {
    this(inContext, new SuperElementConstructor(inContext, inStuff), null);
  }

  public PartMatElemConstructor(Context inContext, TokenIterator[] inStuff,
                                    BeginElementToken be)
  {
    this(inContext, new SuperElementConstructor(inContext, inStuff), be);
  }

  private PartMatElemConstructor(Context inContext,
                                     SuperElementConstructor inSec,
                                     BeginElementToken be)
  {
    super(inContext);
    m_sec = inSec;
    m_sec.setElementConstructor(this);
    m_sec.setBeginElement(be);
    // Kept so a clone can hand the same begin token to its new SuperElementConstructor, because
    // that class's clone does not copy it.
    m_be = be;
    m_namespaces = new TokenBuffer();
    m_attributes = new TokenBuffer();
  }

  /**
   * Forwarded because the SuperElementConstructor builds the begin element and text nodes with its
   * own factory.
   */
  public void setTokenFactory(TokenFactory inTokenFactory)
  {
    super.setTokenFactory(inTokenFactory);
    m_sec.setTokenFactory(m_tokenFactory);
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    PartMatElemConstructor clone =
      new PartMatElemConstructor(inContext.getContext(),
                                     m_sec.clone(inContext), m_be);
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g)
  {
    super.draw(g);
    m_sec.draw(g, getName());
  }

  public final void open()
    throws XQueryException
  {
    super.open();
    // Opens every child iterator and starts content at index 1, because index 0 holds the element
    // name.
    m_sec.prepOpenElement();
    m_phase1 = true;
    m_phase2 = true;
    m_phase3 = true;
    m_attrPointer = 0;
    m_nsPointer = 0;
    m_rest = null;
  }

  /**
   * Uses the map as a set: it returns true for a name already recorded, and otherwise records the
   * name and returns false.
   */
  private final boolean checkAndInsert(QNameToken n, Map h)
  {
    if (h.containsKey(n)) {
      return true;
    }
    h.put(n, null);
    return false;
  }

  private final void matEverything()
    throws XQueryException
  {
    // initialize the set of found attribute names
    Map attrNames = HashFactory.createMap();
    Map nsNames = HashFactory.createMap();

    // don't materialize the whole thing if we don't get attrs or NSs
    Token t = m_sec.getPhase2();

    // Stops at the end of the content or at the first token that is not an attribute or a
    // namespace.
    while (t != null && m_rest == null) {
      switch (t.getKind()) {

      // if we get an attribute, add the whole thing to the buffer
      case 20481 :
        m_attributes.add(t);
        if(checkAndInsert(((BeginAttributeToken) t).getQName(), attrNames))
          reportUserError(XQueryDynamicException.DUP_ATTR, t);
        // Copies the attribute's tokens, up to and including the first one of kind 8193.
        while (t.getKind() != 8193) {
          t = m_sec.getPhase2();
          m_attributes.add(t);
        }
        break;

        // check for possible attribute node
      case 4101 :{
        FullNodeToken fnt = (FullNodeToken)t;
        // Only full nodes whose begin kind is the attribute kind are buffered; other full nodes
        // end the scan.
        if (fnt.getBeginKind() == 20481) { // this is a full attribute node
          if(checkAndInsert(fnt.getQName(), attrNames))
            reportUserError(XQueryDynamicException.DUP_ATTR, t);
          m_attributes.add(t);
        }
        else m_rest = t;
        break;}

        // if we get an NS, add it to the NS list.
        // a duplicate is reported as DUP_ATTR
      case 4098 :
        m_namespaces.add(t);
        if(checkAndInsert(((NamespaceToken)t).getQName(), nsNames))
          reportUserError(XQueryDynamicException.DUP_ATTR, t);
        break;

        // once we see real content, give up on the materialization
      default :
        m_rest = t;
        break;
      }
      // Without this guard, a token would be read past m_rest and lost.
      if (m_rest == null)
        t = m_sec.getPhase2();
    }
  }

  protected final void doSkip()
    throws XQueryException
  {
    // skip through the content only once all buffered tokens are consumed
    if (m_phase2 && !m_phase1
        && m_nsPointer == m_namespaces.size()
        && m_attrPointer == m_attributes.size()
        && m_rest == null) {

      // A false result means the content ran out, so both the content phase and the end-element
      // phase are marked finished.
      if (!m_sec.doSkipPhase2()) {
        m_phase2 = false;
        m_phase3 = false;
      }
    } 
    else defaultSkipToNextNode();
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    Token t;

    // The first call returns the begin element. The second call gets null, clears m_phase1 and
    // runs matEverything, so the read-ahead happens exactly once per open.
    if (m_phase1) {
      t = m_sec.getPhase1();
      if (t != null) {
        return t;
      }
      // done reading elt-chars directly from iterator:
      // now we materialize the attributes and NS's.
      m_phase1 = false;
      matEverything();
    }

    if (m_nsPointer < m_namespaces.size()) {
      t = m_namespaces.get(m_nsPointer);
      ++m_nsPointer;
      return t;
    }

    if (m_attrPointer < m_attributes.size()) {
      t = m_attributes.get(m_attrPointer);
      ++m_attrPointer;
      return t;
    }

    if (m_rest != null) {
      t = m_rest;
      // null rest so we don't reemit it in the case of multiple next() calls
      m_rest = null;
      return t;
    }

    // After the buffers, the remaining content is streamed without buffering.
    if (m_phase2) {
      t = m_sec.getPhase2();
      if (t != null) {
        return t;
      }
      m_phase2 = false;
    }
    if (m_phase3) {
      t = m_sec.getPhase3();
      if (t != null)
        return t;
      // done reading elt-chars directly from iterator
      m_phase3 = false;
    }
    return null;
  }

  public final void close()
    throws XQueryException
  {
    super.close();
    m_sec.prepClose();

    // Buffers are emptied here and the pointers are zeroed in open, so a reopen starts fresh.
    m_attributes.clear();
    m_namespaces.clear();

    m_rest = null;
  }
}
