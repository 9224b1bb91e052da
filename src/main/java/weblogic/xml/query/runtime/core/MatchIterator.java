/*
 * Filters a token stream item by item against a NodeTest. fetchNext wraps the input in a fresh
 * ItemIterator for each item and tests the item's first token with doNodeTest. On a match it
 * returns that token, then the item's remaining tokens, before moving on. Items that fail are
 * drained and closed. Reaching m_maxOcc matches ends the stream, and a short-cut test could end it
 * early, but the constructor always clears m_shortCut.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class does nodetest matching.
 */
public class MatchIterator
  extends GenericIterator
{
  TokenIterator m_iter;
  /**
   * m_ri is the item currently being read; m_currOcc counts the items matched since open().
   */
  ItemIterator m_ri;
  NodeTest m_test, m_shortCut;
  int m_maxOcc, m_currOcc;

  public MatchIterator(Context inContext,
                       TokenIterator item, 
                       NodeTest test)
  {
    // A maxOcc of -1 never stops matching, because m_currOcc starts at 0 and only grows.
    this(inContext, item, test, null, -1);
  }

  public MatchIterator(Context inContext,
                       TokenIterator item, 
                       NodeTest test,
                       NodeTest shortCuts,
                       int maxOcc)
  {
    super(inContext);
    m_iter = item;
    m_test = test;
    m_shortCut = shortCuts;
    m_maxOcc = maxOcc;
  
    // The short cut logic is disabled.
    m_shortCut = null;
    maxOcc = -1;
  }

  public TokenIterator clone(CloningContext inContext) 
    throws CloneNotSupportedException
  {
    // m_test and m_shortCut are handed to the clone as the same objects; only the input iterator
    // and the token factory go through the cloning context.
    MatchIterator clone = new MatchIterator(inContext.getContext(),
                                            inContext.getCloneFor(m_iter),
                                            m_test,
                                            m_shortCut,
                                            m_maxOcc);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }  

  public void draw(Grapher g)
  {
    super.draw(g);

    if (m_test != null) {
      g.attribute(getName(), "nodeTest", m_test.toString());
    }

    if (m_shortCut != null) {
      g.attribute(getName(), "shortCut", m_shortCut.toString());
    }

    g.attribute(getName(), "maxOcc", Integer.toString(m_maxOcc));
    g.edge(getName(), m_iter.getName(), "iter", "");

    ((Drawable)m_iter).draw(g);
  }

  public final void open() 
    throws XQueryException
  {
    super.open();

    m_iter.open();
    m_ri = null;
    m_currOcc = 0;
  }

  public static final boolean doNodeTest(NodeTest test, 
                                         Token t,
                                         Context context)
  {
    // Non-node tokens fail every test. A node token passes a test that has neither a name part nor
    // a type part.
    if (!Token.Kind.isNode(t)) {
      return false;
    }

    if (test.getNameTest() != null) {
      /* token kinds without a qualified name never pass a name test */
      if (t.getKind() == 20482 ||
          t.getKind() == 4097 ||
          t.getKind() == 4100) {
        return false;
      }

      // Each named token kind is cast to its own token class to read the QName. Any other kind
      // that reaches this switch raises IllegalArgumentException.
      QNameToken qname = null;
      switch (t.getKind()) {
      case 20481:
        qname = ((BeginAttributeToken)t).getQName();
        break;
      case 20483:
        qname = ((BeginElementToken)t).getQName();
        break;
      case 4098:
        qname = ((NamespaceToken)t).getQName();
        break;
      case 4099:
        qname = ((PIToken)t).getQName();
        break;
      case 4101:
        qname = ((FullNodeToken)t).getQName();
        // A FullNodeToken can carry no name, and then it fails any name test.
        if (qname == null) {
          return false;
        }
        break;
      default:
        throw new IllegalArgumentException();
      }

      // Name test kinds work as follows: 0 needs an equal, non-empty URI and an equal local name;
      // 3 accepts any name; 1 needs an equal, non-empty URI; 2 compares only the local name; 4
      // needs an empty URI and an equal local name. For example, a QName with an empty URI and
      // local name a passes kinds 2 and 4 for local name a, but fails kinds 0 and 1.
      switch (test.getNameTest().getKind()) {
      case 0:
        /* check both the local-name and the uri */
        if (qname.isURIEmpty()) {
          return false;
        } else if (!qname.getURI().equals(test.getNameTest().getURI()) ||
                   !qname.getName().equals(test.getNameTest().getLocalNCName())) {
          return false;
        }
        break;
      case 3:
        break;
      case 1:
        /* if it has no uri, it can't be in the partition */
        if (qname.isURIEmpty()) {
          return false;
        } else if (!qname.getURI().equals(test.getNameTest().getURI())) {
          return false;
        }
        break;
      case 2:
        if (!qname.getName().equals(test.getNameTest().getLocalNCName())) {
          return false;
        }
        break;
      case 4:
        if (!qname.isURIEmpty() || 
            !qname.getName().equals(test.getNameTest().getLocalNCName())) {
          return false;
        }
        break;
      default:
        throw new IllegalArgumentException();
      }
    }
    
    if (test.getTypeTest() != null) {
      int testkind = test.getTypeTest().getKind();
      int tokenkind = t.getKind();

      // A FullNodeToken is typed by its begin kind, so it passes the same type test as a streamed
      // token of that kind.
      if (tokenkind == 4101) {
        tokenkind = ((FullNodeToken)t).getBeginKind();
      }
        
      /* each type test kind accepts exactly one token kind, except 0 which accepts all */
      switch(testkind) {
      case 0:
        break;
      case 1:
        if (tokenkind != 20483) {
          return false;
        }
        break;
      case 2:
        if (tokenkind != 20481) {
          return false;
        }
        break;
      case 3:
        if (tokenkind != 4098) {
          return false;
        }
        break;
      case 4:
        if (tokenkind != 4099) {
          return false;
        }
        break;
      case 5:
        if (tokenkind != 4097) {
          return false;
        }
        break;
      case 6:
        if (tokenkind != 4100) {
          return false;
        }
        break;
      // An unknown type test kind rejects the token instead of throwing, unlike the name test
      // switch.
      default:
        return false;
      }
    }

    return true;
  }

  protected final Token fetchNext() throws XQueryException
  {
    // After a match, the rest of the matched item is served from m_ri until it returns null.
    if (m_ri != null) {
      Token t = m_ri.next();
      if (t != null) {
        return t;
      }
    }
    
    // Stop once maxOcc matches have been returned.
    if (m_maxOcc == m_currOcc) {
      return null;
    }

    // m_ri.next() is the first token of the newly wrapped item, and that token alone decides the
    // test.
    while (m_iter.hasNext()) {
      m_ri = new ItemIterator(m_iter);
      m_ri.open();
      
      Token t = m_ri.next();

      boolean success = doNodeTest(m_test,t,m_context);

      if (success) {
        // m_ri is left open so the following calls stream the remainder of this item.
        m_currOcc ++;
        return t;
      } 

      // A short cut match ends the iteration.
      if (m_shortCut != null && doNodeTest(m_shortCut,t,m_context)) {
        m_ri.close();
        return null;
      }

      // Draining consumes the rejected item's tokens from m_iter before the next item is wrapped.
      m_ri.exhaust();
      m_ri.close();
    }
    
    return null;
  }

  public final void close() throws XQueryException
  {
    super.close();
    m_iter.close();
  }
}

/* vim: set ts=2 sw=2 et cindent: */
