package weblogic.xml.query.runtime.binary.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  The greater-than operation compares byte arrays using BinaryGreater.compare.
 *
 **/
public class Base64BinaryGreater
    extends ComparisonIterator
{

    /**
     * Only constructor; it passes the context and sub-iterators to ComparisonIterator unchanged.
     */
    public Base64BinaryGreater (Context inContext, TokenIterator[] inSubIters){
        super ( inContext, inSubIters );
    }

    /**
     *  Checks whether the left Base64Token value is greater than the right one.
     *
     */
    public final boolean compare ( Token inLeft, Token inRight )
	    throws XQueryException {
        // Both casts throw ClassCastException unless each token is a Base64Token.
        byte[] leftValue = ((Base64Token)inLeft).getBase64Value();
        byte[] rightValue = ((Base64Token)inRight).getBase64Value();
        // The ordering comes entirely from BinaryGreater.compare, which HexBinaryGreater also
        // uses, so both binary types order alike.
        return BinaryGreater.compare(leftValue, rightValue);
    }
}
