/*
 * Holds one element's attributes so that another element's attributes can be matched against them
 * in any order, with DeepEqual judging each pair. addAttributesFrom copies each attribute into a
 * shared TokenBuffer and records its start offset as unmatched. findAttributesFrom then removes
 * the first unmatched stored attribute that each new one equals. It succeeds only if every new
 * attribute matched and no stored one is left. clean drops the buffers so the next element starts
 * fresh.
 */
package weblogic.xml.query.runtime.node.aug02;

import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

final class AttributeSet {

  private final DeepEqual m_deepEqual;

  private ItemIterator m_ri;
  private TokenBuffer m_attributeBuffer;
  private MaterializedTokenStream m_attributeStream;
  /**
   * Holds the start offsets of stored attributes not yet matched; removing a matched offset keeps
   * one stored attribute from matching two new ones.
   */
  private Set m_unmatchedAttributes;

  public AttributeSet(DeepEqual inDeepEqual) {
    m_deepEqual = inDeepEqual;
    m_ri = new ItemIterator();
  }

  public void addAttributesFrom(TokenIterator inIter)
    throws XQueryException
  {
    Token tok = inIter.peekNext();
    // Scans while the peeked token is a node and stops at the first non-attribute, which stays
    // unconsumed; kind 4098 tokens are consumed and ignored.
    while (Token.Kind.isNode(tok)) {
      switch (tok.getKind()) {
        case 4098:
          inIter.next();
          break;

        case 4101:
          FullNodeToken fnt = (FullNodeToken)tok;
          if (fnt.getBeginKind() == 20481) {
            add(inIter);
            break;
          } else {
            return;
          }

        case 20481:
          add(inIter);
          break;

        default:
          return;
      }

      tok = inIter.peekNext();
    }
  }

  public boolean findAttributesFrom(TokenIterator inIter)
    throws XQueryException
  {
    boolean result = true;
    boolean attr = true;

    Token tok = inIter.peekNext();
    while (result && attr && Token.Kind.isNode(tok)) {
      switch (tok.getKind()) {
        case 4098:
          inIter.next();
          break;

        case 4101:
          FullNodeToken fnt = (FullNodeToken)tok;
          if (fnt.getBeginKind() == 20481) {
            result = find(inIter);
            break;
          } else {
            attr = false;
            break;
          }

        case 20481:
          result = find(inIter);
          break;

        default:
          attr = false;
          break;
      }

      tok = inIter.peekNext();
    }

    // For example, with stored a and b and new a only, a is matched and removed but b stays
    // unmatched, so the result is false.
    return result && (m_unmatchedAttributes == null || m_unmatchedAttributes.isEmpty());
  }

  /**
   * Releases the attribute buffers.
   */
  public void clean() {
    m_attributeBuffer = null;
    m_attributeStream = null;
    m_unmatchedAttributes = null;
  }

  private void add(TokenIterator inIter)
    throws XQueryException
  {
    // The buffers are created only on the first attribute; while they are null, find returns false
    // and an empty set counts as fully matched.
    if (m_attributeBuffer == null) {
      m_attributeBuffer = new TokenBuffer();
      m_attributeStream = MaterializedTokenStream.create().init(m_attributeBuffer);
      m_unmatchedAttributes = HashFactory.createSet();
    }

    // The buffer size before appending is the offset where this attribute's tokens begin, later
    // used by get and createItemIterator.
    int attributeStart = m_attributeBuffer.size();
    m_unmatchedAttributes.add(new Integer(attributeStart));

    m_ri.bind(inIter);
    m_ri.open();
    while (m_ri.hasNext()) {
      m_attributeBuffer.add(m_ri.next());
    }
    m_ri.close();
  }

  private boolean find(TokenIterator inIter)
    throws XQueryException
  {
    if (m_attributeBuffer == null) {
      return false;
    }

    Token newBegin = inIter.peekNext();
    FullNodeToken newAttrFNT = (newBegin.getKind() == 4101 ? (FullNodeToken)newBegin : null);
    MaterializedTokenStream matAttr = null;

    TokenIterator newAttr = null;
    // A full-node attribute is consumed as one token and read through its source; otherwise its
    // tokens are materialized once so each comparison can reread them from offset zero.
    if (newAttrFNT != null) {
      inIter.next();
    } else {
      m_ri.bind(inIter);
      m_ri.open();
      matAttr = MaterializedTokenStream.create().init(m_ri);
    }

    boolean found = false;
    Iterator it = m_unmatchedAttributes.iterator();
    while (!found && it.hasNext()) {
      Integer index = (Integer)it.next();
      int intIndex = index.intValue();
      Token oldBegin = m_attributeBuffer.get(intIndex);

      TokenIterator oldAttr;
      if (oldBegin.getKind() == 4101) {
        oldAttr = ((FullNodeToken)oldBegin).getSource();
      } else {
        oldAttr = m_attributeStream.createItemIterator(intIndex);
      }

      if (newAttrFNT != null) {
        newAttr = newAttrFNT.getSource();
      } else {
        newAttr = matAttr.createItemIterator(0);
      }

      oldAttr.open();
      newAttr.open();

      found = m_deepEqual.equalAttribute(oldAttr, newAttr);

      oldAttr.close();
      newAttr.close();

      if (found) {
        m_unmatchedAttributes.remove(index);
      }
    }

    if (newAttrFNT == null) {
      m_ri.close();
    }

    return found;
  }
}
