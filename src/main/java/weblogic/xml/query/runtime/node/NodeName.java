package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * returns the [name] property of a node (qname)
 *
 * @see weblogic.xml.query.iterators.FunctionIterator
 */
public class NodeName extends FunctionIterator {

//-------------------------------------------------------------------------------
//  Constructor and core methods
//-------------------------------------------------------------------------------

  /**
   * Create a function library iterator to handle 'node-name'
   * @param context The context to find any needed information
   * @param subIters The children that will provide the parameters to the functions
   */
  public NodeName(Context context, TokenIterator[] subIters) {
    super( context, subIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Get the next token from the evaluation and return the name and namespace
   * @return The next Token
   */
  protected Token fetchNext() throws XQueryException {
    if (m_done) { return null; }
    m_done = true;

    return exec(m_subIters[0]);
  }

  /**
   * Returns the qname of the next node of the given iterator
   */
  public final Token exec(TokenIterator inIter) throws XQueryException {
    // Only the first token of the iterator decides the name. An empty iterator gives an empty
    // result.
    Token tok = inIter.next();

    if (tok == null) { return null; }

    switch (tok.getKind()) {
      case 4098:
        return ((NamespaceToken)tok).getQName();

      case 20481:
        return ((BeginAttributeToken)tok).getQName();

      case 20483:
        return ((BeginElementToken)tok).getQName();

      // These kinds carry no name and give an empty result.
      case 4097:
      case 4100:
      case 20482:
        return null;

      case 4099:
        return ((PIToken)tok).getQName();

      // a full node is resolved through its own token stream
      case 4101:
        // The full node's own stream is opened and closed around the recursive call, so its first
        // token decides the name.
        TokenIterator source = ((FullNodeToken)tok).getSource();
        source.open();
        Token result = exec(source);
        source.close();
        return result;

      // Any kind not listed here is rejected, and the token text goes into the exception.
      default:
        throw new IllegalArgumentException(tok.toString());
    }
  }
}
