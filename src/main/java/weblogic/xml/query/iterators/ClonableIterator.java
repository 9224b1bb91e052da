package weblogic.xml.query.iterators;

import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A token iterator that can make an unopened copy of itself, together with
 * its inputs, for another evaluation of the same plan.
 */
public interface ClonableIterator extends TokenIterator {

  /**
   * Returns a copy of this iterator; shared parts are looked up in the
   * cloning context so that each one is copied once.
   */
  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException;
}
