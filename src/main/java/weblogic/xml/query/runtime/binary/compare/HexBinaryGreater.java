package weblogic.xml.query.runtime.binary.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  The greater-than operation compares byte arrays using BinaryGreater.compare.
 *
 **/
public class HexBinaryGreater
    extends ComparisonIterator
{

    /**
     * Only constructor; it passes the context and sub-iterators to ComparisonIterator unchanged.
     */
    public HexBinaryGreater (Context inContext, TokenIterator[] inSubIters){
        super ( inContext, inSubIters );
    }

    /**
     *  Checks whether the left HexBinaryToken value is greater than the right one.
     *
     */
    public final boolean compare ( Token inLeft, Token inRight )
	    throws XQueryException {
        // Both casts throw ClassCastException unless each token is a HexBinaryToken.
        byte[] leftValue = ((HexBinaryToken)inLeft).getHexBinaryValue();
        byte[] rightValue = ((HexBinaryToken)inRight).getHexBinaryValue();
        // The ordering comes entirely from BinaryGreater.compare, which Base64BinaryGreater also
        // uses, so both binary types order alike.
        return BinaryGreater.compare(leftValue, rightValue);
    }
}
