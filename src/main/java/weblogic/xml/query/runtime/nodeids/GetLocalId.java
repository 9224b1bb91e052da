/*
 * Function iterator that returns at most one token: the local value of the first argument's first
 * token's id, as an integer token. The m_done flag makes the first fetch compute the value and
 * every later fetch return null. An empty argument gives an empty result.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the local id value of a node as an integer.
 */
public class GetLocalId
  extends FunctionIterator
{
  ////////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Construct the iterator
   */
  public GetLocalId(Context context, TokenIterator[] subIters) {
    super(context, subIters);
  }

  ////////////////////////////////////////////////////////////////////////////
  // GenericIterator Generics
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Will be called during open. Initialize the iterator.
   */
  protected void init()
    throws XQueryException
  {
    super.init();
  }

  /**
   * Fetch the next token.
   */
  protected Token fetchNext()
    throws XQueryException
  {
    // After the single result has been returned, further calls end the sequence.
    if (m_done == true) {
      return null;
    } else {
      m_done = true;

      // Only the first argument iterator is read. Any further subiterators are ignored.
      return exec(m_subIters[0]);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Internal
  ////////////////////////////////////////////////////////////////////////////

  public final Token exec(TokenIterator inIter)
    throws XQueryException
  {
    // Only one token is pulled, and whatever follows in the argument is left unread.
    Token  tok  = inIter.next();
    if (tok == null) {
      return null;
    }
    // The first token must be a NodeToken carrying an id, or the cast throws ClassCastException.
    Identifier   id   = ((NodeToken)tok).getID();
    return m_tokenFactory.createInteger(id.getLocalValue());     
  }
}
