package weblogic.xml.query.runtime.uri.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Query operator for anyURI.
 */
public class AnyURIEqual extends ComparisonIterator {

  /**
   * Construct the AnyURIEqual comparison.
   *
   * @param inContext The current context.
   * @param inSubIters The sub-iterators.
   */
  public AnyURIEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * This method compares to Tokens with an anyURI return type.
   *
   * @param inLeft The first Token.
   * @param inRight The second Token.
   * @exception XQueryException Thrown by the superclass of support methods.
   */
  public final boolean compare(Token inLeft, Token inRight)  
    throws XQueryException
  {
    // Equality is whatever URIToken.equals defines. Both operands must be URITokens, or the casts
    // throw ClassCastException.
    return ((URIToken)inLeft).equals((URIToken)inRight);
  }
}
