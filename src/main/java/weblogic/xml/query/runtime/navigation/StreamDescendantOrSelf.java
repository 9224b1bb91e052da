/*
 * Streams each input node together with its descendants. The base class gets self set to true, so
 * the first token of each input item is not skipped and the node itself is tested and returned
 * before its content.
 */
package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StreamDescendantOrSelf extends StreamDescendant {

  public StreamDescendantOrSelf(Context inContext, TokenIterator[] inSubIters) {
    this(inContext, inSubIters, null, false);
  }

  public StreamDescendantOrSelf(Context inContext, TokenIterator[] inSubIters,
                                boolean optIds) {
    this(inContext, inSubIters, null, optIds);
  }

  public StreamDescendantOrSelf(Context inContext, TokenIterator[] inSubIters,
                                NodeTest inNodeTest, boolean optIds) {
    // The first two constructors pass no NodeTest; the first also passes false for optIds.
    super(inContext, inSubIters, true, inNodeTest, optIds);
  }
}
