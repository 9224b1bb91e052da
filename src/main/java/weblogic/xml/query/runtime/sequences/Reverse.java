package weblogic.xml.query.runtime.sequences;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the items of the first argument in reverse order, while each item's own tokens keep
 * their order. The whole input is buffered on the first fetch.
 */
public final class Reverse extends FirstOrderIterator {
  private boolean m_first = true;
  private Integer[] m_indices;
  private int m_currentIndex;
  private TokenIterator m_currentItem;
  private MaterializedTokenStream m_materialized;

  /** Creates a Reverse */
  public Reverse(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  protected final void init() throws XQueryException {
    m_first = true;
    m_currentItem = null;
    // -1 means no earlier item is left to open.
    m_currentIndex = -1;
  }

  protected final Token fetchNext() throws XQueryException {
    Token tok;
    if (m_first) {
      m_first = false;
      // first time through, set up the stuff to return reverse items
      fetchFirst();
      if (m_currentItem == null) {
        return null; // short circuit
      }
    }

    // move to the previous item once the current one is exhausted
    tok = m_currentItem.next();
    if (tok == null) {
      m_currentItem.close();
      if (m_currentIndex == -1) {
        return null;
      } else {
        // m_currentIndex is post-decremented, so it always points at the next item to open. With
        // offsets 0, 2, 5 the items open at 5, then 2, then 0.
        int i = m_indices[m_currentIndex--].intValue();
        m_currentItem =m_materialized.createItemIterator(i);
        m_currentItem.open();
        tok = m_currentItem.next();
      }
    }
    return tok;
  }

  // fetch and set up everything needed for iterating back over the
  // contents of the argument sequence
  private void fetchFirst() throws XQueryException {
    if (m_subIters[0].hasNext()) {
      // prepare to materialize input sequence
      List list = new ArrayList();
      TokenBuffer buf = new TokenBuffer();
      m_materialized = MaterializedTokenStream.create().init(buf);

      // track indices of each item
      ItemIterator items = new ItemIterator(m_subIters[0]);
      while (m_subIters[0].hasNext()) {
        // Records the buffer offset where each item starts. For example, items of 2, 3 and 1
        // tokens give offsets 0, 2, 5.
        list.add(new Integer(buf.size()));
        items.open();
        Token t = items.next();
        buf.add(t);
        for (t = items.next(); t != null; t = items.next()) {
          buf.add(t);
        }
        items.close();
        // Rebinding after close starts the iterator at the next item of the input.
        items.bind(m_subIters[0]);
      }
      // create an index array, a pointer to last item in the array, 
      // and a reverse iterator
      m_indices = (Integer[]) list.toArray(new Integer[0]);
      m_currentIndex = m_indices.length-1;
      int i = m_indices[m_currentIndex--].intValue();
      m_currentItem = m_materialized.createItemIterator(i);
      m_currentItem.open();
    }
  }

  static final public class TypeCheck
    extends PolymorphicFunctions.TypeCheckInterface {
      public XQueryType returnType(FirstOrderExpression foExpr,
                                   boolean structural) {
        XQueryType qType = ((Expression)foExpr.getArguments().get(0)).
          returnType(structural);
        // The result keeps the argument's prime type and quantifier; only the order changes.
        return XQueryType.of(qType.primeType(),qType.quantifier());
      }
    }
}
