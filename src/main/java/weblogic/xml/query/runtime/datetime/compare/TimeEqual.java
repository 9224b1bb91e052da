package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Equality of two times, compared after TimeComparison has aligned their timezones.
 */
public class TimeEqual extends TimeComparison {

  /**
   * Construct a new comparison iterator with the given context and
   * sub iterators.
   *
   * @param inContext the dynamic context to use for this iterator
   * @param inSubIters the subiterators that iterator over the children
   *        of this iterator
   */
  public TimeEqual(Context inContext,
                   TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected boolean compare(Time left, Time right)
  {
      // The operands are already timezone-aligned by the base class. True only when compareTo
      // returns zero.
      return left.compareTo(right) == 0;
  }

}
