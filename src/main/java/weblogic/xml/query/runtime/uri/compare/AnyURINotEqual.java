package weblogic.xml.query.runtime.uri.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Query operator for anyURI &lt;&gt; anyURI.
 */
public class AnyURINotEqual extends ComparisonIterator {

  /**
   * Construct the AnyURINotEqual comparison.
   *
   * @param inContext The current context.
   * @param inSubIters The sub-iterators.
   */
  public AnyURINotEqual(Context inContext, TokenIterator[] inSubIters) {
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
    // This is the exact negation of the AnyURIEqual test, so for the same pair the two never give
    // the same answer.
    return !((URIToken)inLeft).equals((URIToken)inRight);
  }
}
