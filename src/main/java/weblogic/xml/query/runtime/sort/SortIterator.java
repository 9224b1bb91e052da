package weblogic.xml.query.runtime.sort;

import java.util.Set;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.runtime.compare.ValueComparison;
import weblogic.xml.query.runtime.compare.ValueGreater;
import weblogic.xml.query.runtime.compare.ValueLess;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.typing.Cast;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.ItemInBuffer;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
  SortIterator implements the order by operator.
 */
public class SortIterator extends GeneralSort {

  // The sort functions for each column.
  private TokenIterator[] m_sortingFct;
  // Ascending or descending sort order.
  // true = increasing / ascending = in the increasing order
  private boolean[] m_ascending;
  /**
   * Variables rebound to each item before a sort function is evaluated for it.
   */
  private RTVariable[] m_clones;
  // true = empty list to be sorted to the top
  // kept for cloning
  private boolean[] m_saveEmptyTop;
  // comparison result when only the first value is empty
  private int[] m_emptyTop;
  // Array of the return types. Check if it is set to NULL.
  private XQueryType[] m_typeAnnot;

  // Functions for comparison used by setTyping
  private ComparisonIterator[] m_gtFct;
  /**
   * Cast per typed column; null for untyped atomic columns and for columns not yet typed.
   */
  private Cast[] m_castFct;
  private boolean[] m_clusterOnly;

  /**
     Construct a SortIterator which sorts the result of the given sequence
     according to the sortingFunctions.
     @param ascending an array of booleans denoting if each sort value should
     sort ascending (vs descending).
  */
  public SortIterator(Context inContext,
                      RTVariable[] clonevariables,
                      TokenIterator sequence,
                      TokenIterator[] sortingFunctions,
                      boolean[] ascending,
                      boolean[] emptyTop,
                      boolean[] clusterOnly,
                      XQueryType[] typeAnnot) throws XQueryException {
    super(inContext, null);
    this.m_subIters = new TokenIterator[1];
    this.m_subIters[0] = sequence;
    m_noVal = sortingFunctions.length;
    m_sortingFct = sortingFunctions;

    m_emptyTop = new int[m_noVal];
    m_saveEmptyTop = emptyTop;
    m_clusterOnly = clusterOnly;
    m_typeAnnot = typeAnnot;

    m_ascending = ascending;
    // A sign of 1 makes an empty first value compare greater than any value. Descending columns
    // compare with ValueLess, which already inverts the result, so the sign is flipped too.
    // Example: ascending with emptyTop true gives 1, and descending with emptyTop true gives -1.
    for (int i=0;i<m_noVal;i++) {
      if (ascending[i])  {
        m_emptyTop[i] = emptyTop[i] ? 1 : -1;
      } else {
        m_emptyTop[i] = emptyTop[i] ? -1 : 1;
        // Clustering is only enabled on the ValueGreater path used for ascending columns.
        if (m_clusterOnly[i]) {
          throw new IllegalArgumentException("for clustering sort order must be ascending");
        }
      }
    }
    m_clones = clonevariables;
  }

  public SortIterator(Context inContext,
                      RTVariable[] clonevariables,
                      TokenIterator sequence,
                      TokenIterator[] sortingFunctions,
                      boolean[] ascending,
                      boolean[] emptyTop,
                      boolean[] clusterOnly,
                      XQueryType[] typeAnnot,
                      TokenBuffer buffer) throws XQueryException {
    this(inContext, clonevariables, sequence, sortingFunctions, ascending, emptyTop, clusterOnly, typeAnnot);
    this.m_buffer = buffer;
  }


  /**
     Get the return types for the sorting columns.
     The types include Untyped Atomic if the type is unknown. This means
     that all elements in the column are to be compared using
     fs:untyped-atomic-comparison.
  */
  public XQueryType[] getTypeAnnot() { return m_typeAnnot; }

  /**
     Set the correct Token factory and open the comparison functions.
     According to the type annotation create the correct comparison function.
  */
  public void setTokenFactory(TokenFactory factory) {
    // The comparison and cast arrays are created only here, so this must run before any
    // comparison. Columns without a type annotation stay null until their type is inferred from
    // the values.
    super.setTokenFactory(factory);
    // Init the gtFct for every sorting column.

    m_gtFct = new ComparisonIterator[m_noVal];
    m_castFct = new Cast[m_noVal];

    try {
      for(int i=0;i<m_noVal;i++) {
        if (m_typeAnnot[i] != null) {
          setTyping(i);
        }
      }
    } catch (XQueryException ex) {
      // This method declares no checked exceptions, so a failure in setTyping is wrapped.
      IllegalStateException ise = new IllegalStateException();
      ise.initCause(ex);
      throw ise;
    }
  }

  /** Clone this iterator. Most involved part is resetting the variables. <p>
      Beware of the type annotations!
  */
  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException {
    TokenIterator    seq = inContext.getCloneFor(m_subIters[0]);
    RTVariable[]     vars = inContext.getCloneFor(m_clones);
    TokenIterator[] sortingFct = inContext.getCloneFor(m_sortingFct);
    // Copied because inferred types are written into this array; the other arrays are shared.
    XQueryType[] typeAnnot = (m_typeAnnot == null) ? null : (XQueryType[]) m_typeAnnot.clone();

    try {
      SortIterator clone = new SortIterator(inContext.getContext(),
                                            vars,
                                            seq,
                                            sortingFct,
                                            m_ascending,
                 m_saveEmptyTop,
                                            m_clusterOnly,

                                            typeAnnot);

    clone.setQueryTerminator(inContext.getCloneFor(m_qt));
    // Builds the clone's comparison functions from its own type annotations.
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
      clone.setFrom(this);
    return clone;
    } catch (XQueryException ex) {
      CloneNotSupportedException cnse =
        new CloneNotSupportedException(ex.getMessage());
      cnse.initCause(ex);
      throw cnse;
    }
  }

  public void draw(Grapher g) {
    super.draw(g);
    for (int i = 0; i < m_sortingFct.length; i++) {
      g.edge(this.getName(), m_sortingFct[i].getName(),
             "sortingFunctions[" + i + "]", "");
    }
    for (int i = 0; i < m_sortingFct.length; i++) {
      ((Drawable)m_sortingFct[i]).draw(g);
    }
    for (int i = 0; i < this.m_clones.length; i++) {
      g.edge(this.getName(), m_clones[i].getName(), "clones", "tomato");
    }
  }

  /*
    This is invoked by the super class when sorting has to be performed.
    Also the contract of the super class requires me to convert the ItemInBuffer
    objects to real items.
  */
  void materializeMissingSortValues() throws XQueryException {
    int noItems = m_items.size;
    int noValues = m_sortingFct.length;

    for (int i=0;i<noItems;i++) {
      for (int j=0;j<noValues;j++) {
        // A typed column is evaluated item by item. An untyped or unannotated column is evaluated
        // for all items at once so its type can be inferred, which leaves that column present for
        // the remaining items.
        ItemInBuffer item = m_items.items[i];
        // Skip values that are already in the buffer.
        if (!(item.isThere[j])) {

          // If the sorting column is of known type, use the corresponding
          // cast function.
          if (m_typeAnnot[j] != null && !XQueryType.UNTYPEDATOMIC.equals(m_typeAnnot[j])) {
            applySortExprWithCast(item, j);
          } else {
            matSortExpr(j);
          }
        }
      }
    }
  }

  /**
   * Untyped atomic columns compare with this, so both directions return false and the column never
   * decides the order.
   */
  private class DummyCmp extends ComparisonIterator {
    public DummyCmp(Context inContext) {
      super(inContext,null);
    }
    public boolean compare(Token l, Token r) {
      return false;
    }
  }

  // Untyped atomic columns use a comparison that always returns false.
  private void setTyping(int s) throws XQueryException {
    if (this.m_typeAnnot[s].equals(XQueryType.UNTYPEDATOMIC)) {
      m_gtFct[s] = new DummyCmp(m_context);
      this.m_castFct[s] = null;
    } else {
      ValueComparison cmpIter;
      if (this.m_ascending[s]) {
        cmpIter = new ValueGreater(m_context, null);
        if (this.m_clusterOnly[s]) {
          cmpIter.allowClusterOnly();
        }
      } else {
        cmpIter =new ValueLess(m_context, null);
      }
      cmpIter.setTokenFactory(this.m_tokenFactory);
      // Comparison specialised for the column type, plus a cast that brings each value to that
      // type.
      m_gtFct[s] = cmpIter.getFunction(m_typeAnnot[s]);
      m_castFct[s] = GenericCast.getCastFor(m_context, this.m_tokenFactory, m_typeAnnot[s]);
    }
  }

  // This is the version where the items in the buffer were not already
  // materialized
  private void matSortExpr(int s) throws XQueryException {
    // Evaluates the column for every item, infers one comparison type from the results, then casts
    // every non-empty value to it.
    for (int i=0;i<this.m_items.size;i++) {
      applySortExprNoCast(this.m_items.items[i], s);
    }
    // Stored back, so later calls treat the column as typed and cast item by item.
    this.m_typeAnnot[s] = this.inferType(s);
    setTyping(s);

    // Materialize with the cast function.
    for (int i=0; i< this.m_items.size; i++) {
      if(m_items.items[i].values[s] != null) {
        m_items.items[i].values[s] = m_castFct[s].cast(this.m_items.items[i].values[s]).materialize();
      }
    }
  }

  private XQueryType inferType(int s) throws XQueryException {
    // Set of type seen so far (avoid performance problems)
    Set typesSeen = HashFactory.createSet();
    XQueryType comparisonType = XQueryType.UNTYPEDATOMIC;
    // Starts from untyped atomic and folds in each distinct value type, skipping empty values; a
    // type already seen is not folded again.
    for (int i=0;i<this.m_items.size;i++) {
      Token value = this.m_items.items[i].values[s];
      if (value != null) {
        XQueryType rightType = value.getXQueryType(m_context);
        if (!typesSeen.contains(rightType)) {
          typesSeen.add(rightType);
          XQueryType newType = XQueryType.comparisonTypeOf(comparisonType, rightType);
          if (newType == null) {
            // Two value types with no common comparison type cannot be ordered against each other.
            reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE, comparisonType, rightType);
          } else {
            comparisonType = newType;
          }
        }
      }
    }
    return comparisonType;
  }

  private void applySortExprWithCast(ItemInBuffer item, int s) throws XQueryException {
    applySortExprNoCast(item, s);
    if (item.values[s] != null) {
      // A typed column must have a cast, which setTyping provides.
      if (m_castFct[s] == null) {
        throw new IllegalStateException("no cast function for expression " +
                                        s + " that should return " +
                                        m_typeAnnot[s].toString());
      }
      item.values[s] = m_castFct[s].cast(item.values[s]).materialize();
    }
  }

  private void applySortExprNoCast(ItemInBuffer item, int s) throws XQueryException {
    for (int j=0;j<m_clones.length;j++) {
      // Every variable is bound to this item so the sort expression evaluates against it.
      m_clones[j].bind(m_matTS.createItemIterator(item.start));
    }
    // Evaluate the expression
    m_sortingFct[s].open();
    // Only the first token of the result is used. An empty result is stored as null and ordered by
    // the empty rule.
    Token val = m_sortingFct[s].next();
    item.values[s] = (val != null) ? val.materialize() : null;
    m_sortingFct[s].close();
    // Marks the value as computed, even when null, so it is not evaluated again.
    item.isThere[s] = true;
  }

  /*
    The contract of the super class indicates that values may still be in ItemInBuffer objects
  */
  protected int comparison(ItemInBuffer i1, ItemInBuffer i2) throws XQueryException {
    // Values are computed on demand, column by column, so a later column is evaluated only when
    // the earlier ones tie.
    for (int i=0;i<this.m_noVal;i++) {

      if (!i1.isThere[i]) {
        if (m_typeAnnot[i] != null && !XQueryType.UNTYPEDATOMIC.equals(this.m_typeAnnot[i])) {
          applySortExprWithCast(i1, i);
        } else {
          // Evaluates the column for all items to infer its type, which also fills i2.
          matSortExpr(i);
        }
      }
      if (!i2.isThere[i]) {
        // Checked after i1, so a column-wide evaluation triggered above has already filled i2.
        applySortExprWithCast(i2, i);
      }

      if (i1.values[i] == null) {
        if (i2.values[i] != null) {
          return m_emptyTop[i];
        }
      } else if (i2.values[i] == null) {
        // Mirror of the case above: an empty second value takes the opposite sign.
        return -1 * m_emptyTop[i];
      } else if (m_gtFct[i].compare(i1.values[i], i2.values[i])) {
        // Both directions are tested; when neither holds, the values tie and the next column
        // decides.
        return 1;
      } else if (m_gtFct[i].compare(i2.values[i], i1.values[i])) {
        return -1 ;
      }
    }
    // if all equal return 0.
    return 0;
  }

}
