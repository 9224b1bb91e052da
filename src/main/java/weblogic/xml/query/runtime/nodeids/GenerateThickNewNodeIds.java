/*
 * New-stream id generator fixed to THICK ids with optimized ids off. Its root NodeId is created in
 * the constructor, and numbering is then inherited.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class GenerateThickNewNodeIds extends GenerateNewNodeIds {
  ////////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////////

  public GenerateThickNewNodeIds(Context 		       inContext
                                , TokenIterator    inProducer
                                )
    throws XQueryException
  {
    super(inContext, inProducer, NodeId.THICK, false);
  }
}
