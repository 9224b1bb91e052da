/*
 * Tests two hex binary tokens for equality by comparing their decoded byte arrays, just as the
 * base64 comparison does.
 */
package weblogic.xml.query.runtime.binary.compare;

import java.util.Arrays;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  The equals operation does a byte array compare using java.util.Arrays.equals.
 *
 **/
public class HexBinaryEqual
    extends ComparisonIterator
{

    public HexBinaryEqual (Context inContext, TokenIterator[] inSubIters){
        super ( inContext, inSubIters );
    }

    /**
     *  Compares HexBinaryToken values for equality.
     *
     */
    public final boolean compare ( Token inLeft, Token inRight )
	    throws XQueryException {
        byte[] leftValue = ((HexBinaryToken)inLeft).getHexBinaryValue();
        byte[] rightValue = ((HexBinaryToken)inRight).getHexBinaryValue();
        // Arrays.equals needs equal length and equal bytes at every index; two null arrays count
        // as equal, and a null against an empty array does not.
        return java.util.Arrays.equals(leftValue, rightValue);
    }
}
