/*
 * Document id generator fixed to THICK ids with optimized ids off. Its root comes at open from the
 * URI producer, so every id is a NodeId that tracks its level, its parent and an end mark.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class GenerateThickDocNodeIds extends GenerateDocNodeIds {
  ////////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////////

  public GenerateThickDocNodeIds(Context          inContext
                                , TokenIterator   inProducer
                                , TokenIterator   inUriProducer
                                )
  {
    super(inContext, inProducer, inUriProducer, NodeId.THICK, false);
  }
}
