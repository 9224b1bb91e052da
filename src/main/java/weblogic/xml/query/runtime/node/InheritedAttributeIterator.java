/*
 * Produces one token by searching a node and then its ancestors for a value that the subclass's
 * checkNode recognizes. An empty first input (subiterator 0) short-circuits to getTokenForEmpty.
 * Otherwise initParams reads the parameters, and checkNode runs on the node input (subiterator 1).
 * While the result is null, the search moves up through DataSource.getParent, opening each
 * ancestor's token iterator for one checkNode call. attributeNotFound supplies the result when no
 * level answers. Subclasses supply the parameters, the per-node test and the empty-input result.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Support class for lang(), base-uri, etc., which have to walk up the tree.
 */
public abstract class InheritedAttributeIterator extends FirstOrderIterator {

  private boolean m_done;

  public InheritedAttributeIterator(Context context, TokenIterator[] subIters) {
    super(context, subIters);
  }

  protected void init() throws XQueryException {
    super.init();
    m_done = false;
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    // Set before computing, so each open yields at most one token.
    m_done = true;

    // set search parameters
    if (getInputSource().peekNext() == null) return getTokenForEmpty(); 
    // Runs only after the first input is known to be non-empty, so subclasses can read it here.
    initParams();

   // search through parents to find a node for whom 'checkNode' returns something
    // interesting
    Token tok = getNodeSource().peekNext();
    // peekNext keeps the node's begin token in place for checkNode; the token must be a NodeToken.
    Identifier id = ((NodeToken)tok).getID();
    Token result = checkNode(getNodeSource());
    if (result == null) {
      DataSource ds = id.getDataSource();
      // Stops at the first non-null checkNode result or when getParent returns null at the root.
      for (id = ds.getParent(id);
           result == null && id != null;
           id = ds.getParent(id)) {
        TokenIterator parent = ds.getTokenIterator(id);
        parent.open();
        result = checkNode(parent);
        parent.close();
      }
    }
    if (result == null)
      result = attributeNotFound();
    return result;
  }

  /**
   * Reads one token from an attribute stream. For a full node (4101), it returns the second token
   * of the node's source. For a begin attribute (20481), it returns the next token of attr. Empty
   * input gives null, and any other kind throws IllegalArgumentException.
   */
  protected static final Token getAttributeValue(TokenIterator attr)
  throws XQueryException
  {
    Token tok = attr.next();
    if (tok != null) {
      switch (tok.getKind()) {
        case 4101: {
          TokenIterator source = ((FullNodeToken)tok).getSource();
          source.open();
          source.next();
          Token result = source.next();
          source.close();
          return result;
        }
        case 20481:
          return attr.next();
        default: throw new IllegalArgumentException();
      }
    }
    else return null;
  }

  protected final TokenIterator getInputSource() { return m_subIters[0]; }
  protected TokenIterator getNodeSource() { return m_subIters[1]; }
  protected abstract void initParams() throws XQueryException;
  protected abstract Token checkNode(TokenIterator node) throws XQueryException;
  protected abstract Token getTokenForEmpty() throws XQueryException;
  /**
   * The default returns null, so fetchNext yields no value when nothing is found.
   */
  protected Token attributeNotFound() throws XQueryException { return null; }
}
