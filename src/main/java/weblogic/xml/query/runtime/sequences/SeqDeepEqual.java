/*
 * Tests two sequences for deep equality and produces one boolean token. init picks the collator
 * from the optional third argument's URI or from the context default, and fetchNext returns the
 * result of exec once. exec walks both inputs in step: the token kinds at each head must match,
 * simple tokens are compared with the collating comparator, and any other item is handed to
 * DeepEqual one item per side through ItemIterators. The public exec overload lets a caller supply
 * both inputs and a collator directly.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.collation.XQueryComparator;
import weblogic.xml.query.runtime.node.DeepEqual;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SeqDeepEqual extends FunctionIterator {
  private ItemIterator m_advance1;
  private ItemIterator m_advance2;
  private DeepEqual m_deepEqual;
  private XQueryCollator m_collator;
  private XQueryComparator m_comparator;

  public SeqDeepEqual(Context inContext,TokenIterator[] inSubIters)
    throws XQueryException {
    super(inContext,inSubIters);
  }

  /**
   * Creates the comparator once and afterwards only swaps its collator, keeping it and m_collator,
   * which is passed to DeepEqual, in step.
   */
  protected final void setCollator(XQueryCollator inCollator) throws XQueryException {
    m_collator=inCollator;
    if(m_comparator == null) {
      m_comparator = new XQueryComparator(m_context, m_tokenFactory, inCollator);
    } else {
      m_comparator.setCollator(inCollator);
    }
  }

  protected final void init() throws XQueryException {
    m_done=false;
    // The collation URI is consumed here during init, before fetchNext reads the two sequences.
    setCollator( (m_subIters.length == 3) ?
      m_context.getCollator(((URIToken)m_subIters[2].next()).getURIValue()) :
        m_context.getDefaultCollator() );
  }

  protected final Token fetchNext() throws XQueryException {
    if(m_done) {
      return null;
    }
    // Marks the single boolean as produced, so later calls return null.
    m_done=true;
    return exec(m_subIters[0], m_subIters[1]);
  }

  public final Token exec(TokenIterator inProducer1,TokenIterator inProducer2,
                          XQueryCollator inCollator) throws XQueryException {
    setCollator(inCollator);
    return exec(inProducer1,inProducer2);
  }

  protected final Token exec(TokenIterator inProducer1,
                             TokenIterator inProducer2)
    throws XQueryException {
    // When either input is empty, the result is true only if both are; for example () against (1)
    // is false.
    if(!inProducer1.hasNext() || !inProducer2.hasNext()) {
      return m_tokenFactory.createBoolean(!(inProducer1.hasNext() || inProducer2.hasNext()));
    }
    while(inProducer1.hasNext() && inProducer2.hasNext()) {
      // The tokens are peeked rather than consumed, so a non-simple item can still be bound by an
      // ItemIterator from its first token.
      Token tok1 = inProducer1.peekNext();
      Token tok2 = inProducer2.peekNext();

      short kind1 = tok1.getKind();
      // Any mismatch in token kind settles the answer as false.
      if(kind1 != tok2.getKind()) {
        return m_tokenFactory.createBoolean(false);
      }
      if(Token.Kind.isSimple(tok1)) {
        if(!m_comparator.equals(tok1,tok2)) {
          return m_tokenFactory.createBoolean(false);
        }
        inProducer1.next();
        inProducer2.next();
      } else {
        // DeepEqual and its two ItemIterators are created on the first non-simple item and reused
        // after that.
        if(m_deepEqual==null) {
          m_deepEqual=new DeepEqual(m_context,null);
          m_deepEqual.setTokenFactory(m_tokenFactory);
          m_advance1 = new ItemIterator();
          m_advance2 = new ItemIterator();
        }
        m_advance1.bind(inProducer1);
        m_advance2.bind(inProducer2);
        m_advance1.open();
        m_advance2.open();
        BooleanToken bTok = (BooleanToken) m_deepEqual.exec(m_advance1,m_advance2,m_collator);
        if(!bTok.getBooleanValue()) {
          // On a mismatch the answer is settled, so the items are closed without being read to
          // their end.
          m_advance1.close();
          m_advance2.close();
          return bTok;
        }
        // DeepEqual may stop early, so both items are read to their end to leave each input at its
        // next item.
        m_advance1.exhaust();
        m_advance2.exhaust();
        m_advance1.close();
        m_advance2.close();
      }
    }
    // The loop stops when either input runs out, and the sequences are equal only if both did; for
    // example (a,b) against (a) is false.
    if(!(inProducer1.hasNext() || inProducer2.hasNext())) {
      return m_tokenFactory.createBoolean(true);
    } else {
      return m_tokenFactory.createBoolean(false);
    }
  }
}
