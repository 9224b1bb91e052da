package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Greater-than test on two times, compared after TimeComparison has aligned their timezones.
 */
public class TimeGreater extends TimeComparison {

  /**
   * Construct a new comparison iterator with the given context and
   * sub iterators.
   *
   * @param inContext the dynamic context to use for this iterator
   * @param inSubIters the subiterators that iterator over the children
   *        of this iterator
   */
  public TimeGreater(Context inContext,
                   TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected boolean compare(Time left, Time right)
  {
      // The result must be strictly positive, so equal times give false.
      return left.compareTo(right) > 0;
  }

}
