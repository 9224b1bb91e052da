package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Greater-or-equal test on two times, compared after TimeComparison has aligned their timezones.
 */
public class TimeGreaterEqual extends TimeComparison {

  /**
   * Construct a new comparison iterator with the given context and
   * sub iterators.
   *
   * @param inContext the dynamic context to use for this iterator
   * @param inSubIters the subiterators that iterator over the children
   *        of this iterator
   */
  public TimeGreaterEqual(Context inContext,
                   TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected boolean compare(Time left, Time right)
  {
      // A zero result counts, so equal times give true, unlike TimeGreater.
      return left.compareTo(right) >= 0;
  }

}
