/*
 * Numbers a document's node stream using a root id tied to a URI, which is read at open time from
 * a second iterator. The constructor passes no root, so m_curId and m_idFactory stay null until
 * open. Open reads a single token from the URI producer, takes its value as a URI or a string,
 * closes that producer, and builds the root id from the data source id manager, the id type and
 * the URI. The node numbering itself is inherited from GenerateNodeIds. A clone is rebuilt from
 * clones of both producers and of the token factory, and then copies this iterator's state through
 * setFrom.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GenerateDocNodeIds extends GenerateNodeIds {

  ////////////////////////////////////////////////////////////////////
  // Members
  ////////////////////////////////////////////////////////////////////

  private TokenIterator       m_uriProducer;

  /**
   * The id type passed to NodeId.createRootId: THIN or THICK. Any other value makes open throw
   * IllegalArgumentException.
   */
  private int                 m_idType;

  ////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////


  protected GenerateDocNodeIds( Context          inContext
                              , TokenIterator   inProducer
                              , TokenIterator   inUriProducer
                              , int             idType
                              , boolean         optIds
                              )
  {
    // There is no root yet, so the base constructor leaves the id factory unset until open assigns
    // it.
    super(inContext, inProducer, null, optIds);
    m_uriProducer   = inUriProducer;
    m_idType        = idType;
  }

  ////////////////////////////////////////////////////////////////////
  // CloneSupport
  ////////////////////////////////////////////////////////////////////

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    TokenIterator inProducer    = inContext.getCloneFor(m_producer);
    // The URI producer needs its own clone too, because each open of the copy reads it again.
    TokenIterator uriProducer   = inContext.getCloneFor(m_uriProducer);

    GenerateNodeIds clone       = new GenerateDocNodeIds( inContext.getContext()
																  										        , inProducer
                                                        , uriProducer 
																										        , m_idType
																										        , m_optIds
							                                          );
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    // The copy is given the token factory clone before setFrom(this) is called.
    clone.setFrom(this);

    return clone;
  }

  ////////////////////////////////////////////////////////////////////
  // Operations
  ////////////////////////////////////////////////////////////////////

  /**
   * Standard open helper.
   */
  public final void open()
    throws XQueryException
  {
    super.open();

    m_uriProducer.open();
    // Only the first token is read, and it supplies the single URI for the whole document.
    Token        tok     = m_uriProducer.next();
    String       uri     = null;
    // Kind 3074 is read as a URIToken and kind 3091 as a StringToken. Any other kind throws
    // IllegalArgumentException before a root id is made.
    switch(tok.getKind()) {
      case 3074:
        uri = ((URIToken)tok).getURIValue();
        break;
      case 3091:
        uri = ((StringToken)tok).getStringValue();
        break;
      default:
        throw new IllegalArgumentException();
    }
    m_uriProducer.close();
    
    // A new root id is built on every open, so each pass numbers from a fresh root for the URI.
    m_curId = NodeId.createRootId( m_context.getDataSourceIdManager()
                                , m_idType
                                , uri
                                );
    // The factory comes from the root id, and the inherited fetchNext uses it to derive every
    // later id.
    m_idFactory = m_curId.getFactory();
  }

  public final void draw(Grapher g)  {
      super.draw(g); 
      // Both input iterators are drawn as labelled edges below this node.
      g.edge(getName(), m_producer.getName(), "producer", "");
      ((Drawable)m_producer).draw(g);
      g.edge(getName(), m_uriProducer.getName(), "uriProducer", "");
      ((Drawable)m_uriProducer).draw(g);
  }
}
