package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.node.Data;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Effects the data() function, which fetches a sequence of
 * atomic values from a sequence of nodes.
 *
 */
public class Atomization extends FunctionIterator {
  /**
   * A single Data iterator is built in the constructor and fed through m_ri, which exec rebinds to
   * each node item.
   */
  private Data m_data;

  private ItemIterator m_ri = new ItemIterator();
  private TokenIterator[] m_dataProducers = new TokenIterator[1];

  /**
   * A constructor.
   *
   * @param inContext the query context
   * @param inSubIters the subiterators
   */
  public Atomization(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_dataProducers[0] = m_ri;
    m_data = new Data(inContext, m_dataProducers);
  }

  /**
   * The tokenFactory setter method
   * @param inTokenFactory token factory to use to build tokens
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    // The inner Data builds its tokens with the same factory as this iterator.
    m_data.setTokenFactory(inTokenFactory);
  }

  /**
   * Initialize the data() iterator.
   *
   * @exception XQueryException on error
   */
  protected void init() throws XQueryException{
    super.init();
  }

  /** {@inheritDoc} */
  final protected Token fetchNext() throws XQueryException {
    if(m_done){
      return null;
    }else{
      // m_done is set before exec runs, so each open yields at most one token.
      m_done = true;
      return exec(m_subIters[0]);
    }
  }

  /**
   * 
   * @param iter The iterator on the item we want to atomize
   * @return The token resulting from the atomization
   * @exception XQueryException on error
   */
  final public Token exec(TokenIterator iter) throws XQueryException {
    // Peeks first so the kind decides the branch before any token is consumed.
    Token tok = iter.peekNext();

    if(tok == null){
      return null;
    }
    else if(Token.Kind.isSimple(tok)) {
      tok = iter.next();
      // A simple value must be the only item; a second one is reported as an error.
      if(iter.hasNext()) {
        reportUserError(XQueryDynamicException.TBD, "Illegal sequence");
      }
      return tok;
    }
    else if(Token.Kind.isNode(tok)){
      m_ri.bind(iter);
      m_data.open();
      tok = m_data.next();

      if(m_data.hasNext()) {
        reportUserError(XQueryDynamicException.TBD, "Illegal sequence");
      }
      // Consumes the rest of the node from iter before Data is closed, so the caller's iterator is
      // left past the item.
      m_ri.exhaust();
      m_data.close();
    
      return tok;
    }
    // Only empty input, simple tokens and nodes are accepted; any other kind is rejected.
    throw new IllegalArgumentException();
  }
}
