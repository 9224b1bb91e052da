/*
 * Document id generator fixed to THIN ids with optimized ids off. At open the root is made by
 * ThinNodeId.createRootId with the URI read from the second producer.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class GenerateThinDocNodeIds extends GenerateDocNodeIds {
  ////////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////////

  public GenerateThinDocNodeIds(Context          inContext
                               , TokenIterator   inProducer
                               , TokenIterator   inUriProducer
                               )
  {
    super(inContext, inProducer, inUriProducer, NodeId.THIN, false);
  }
}
