/*
 * Tests two base64 binary tokens for equality by comparing their decoded byte arrays inside the
 * comparison iterator framework.
 */
package weblogic.xml.query.runtime.binary.compare;

import java.util.Arrays;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  The equals operation does a byte array compare using java.util.Arrays.equals.
 *
 **/
public class Base64BinaryEqual
    extends ComparisonIterator
{

  public Base64BinaryEqual ( Context inContext, TokenIterator[] inSubIters ) {
    super ( inContext, inSubIters );
  }

  /**
   *  Compares Base64Token values for equality.
   *
   */
  public final boolean compare ( Token inLeft, Token inRight ) {
    // The cast assumes both operands are Base64Token; any other token type throws
    // ClassCastException.
    byte[] leftValue = ((Base64Token)inLeft).getBase64Value();
    byte[] rightValue = ((Base64Token)inRight).getBase64Value();
    return java.util.Arrays.equals(leftValue, rightValue);
  }
}
