/*
 * Numbers a newly constructed node stream. The root id is created once in the constructor from the
 * data source id manager and the id type, with no URI. All token handling is inherited from
 * GenerateNodeIds. A clone is rebuilt from a cloned producer and the stored id type, so its
 * constructor makes its own root id before setFrom copies state. Drawing adds one producer edge.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * GenerateNewNodeIds applies execution context dependent node ids to a node stream.
 * <p>
 * Unlike other tokens, node IDs don't attach to specific tokens. Therefore unlike other tokens
 * node token ids can not be assumed to be immutable.
 *
 */
public class GenerateNewNodeIds extends GenerateNodeIds {

  ////////////////////////////////////////////////////////////////////
  // Members
  ////////////////////////////////////////////////////////////////////

  private int              m_idType;

  ////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////


  protected GenerateNewNodeIds( Context          inContext
													        , TokenIterator    inProducer 
                                , int              idType 
                                , boolean          optIds 
                                )
  {
    // The root is created here and not at open. Because the base open does not reset m_curId, a
    // reopened iterator goes on deriving ids from the last one handed out.
    super( inContext
				 , inProducer
         , NodeId.createRootId(inContext.getDataSourceIdManager(), idType)
				 , optIds
				 );
    // Kept only so that clone can rebuild an instance with the same id type.
    m_idType        = idType;
  }

  ////////////////////////////////////////////////////////////////////
  // CloneSupport
  ////////////////////////////////////////////////////////////////////

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    TokenIterator   inProducer  = 
                                inContext.getCloneFor(m_producer);

    // Building through the constructor gives the copy a fresh root id from the same manager.
    GenerateNodeIds clone       = new GenerateNewNodeIds( inContext.getContext()
	  																								    , inProducer
                                                        , m_idType
	  																									  , m_optIds
 						                                              );
    // The token factory is cloned through the context and set on the copy before setFrom(this).
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);

    return clone;
  }

  public final void draw(Grapher g)  {
      super.draw(g); 
      // Only the producer is drawn, since this variant has no URI input.
      g.edge(getName(), m_producer.getName(), "producer", "");
      ((Drawable)m_producer).draw(g);
  }
}
