/*
 * New-stream id generator fixed to THIN ids with optimized ids off. Its root is made by
 * ThinNodeId.createRootId in the constructor, without any URI.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class GenerateThinNewNodeIds extends GenerateNewNodeIds {
  ////////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////////

  public GenerateThinNewNodeIds(Context 		       inContext
                               , TokenIterator    inProducer
                               )
    throws XQueryException
  {
    super(inContext, inProducer, NodeId.THIN, false);
  }
}
