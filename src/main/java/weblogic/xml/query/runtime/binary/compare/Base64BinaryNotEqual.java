/*
 * Reports whether two base64 binary tokens differ, by negating an element-by-element comparison of
 * their decoded byte arrays.
 */
package weblogic.xml.query.runtime.binary.compare;

import java.util.Arrays;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  The not-equals operation does a byte array compare using java.util.Arrays.equals.
 *
 **/
public class Base64BinaryNotEqual
    extends ComparisonIterator
{

    public Base64BinaryNotEqual (Context inContext, TokenIterator[] inSubIters){
        super ( inContext, inSubIters );
    }

    /**
     *  Compares Base64Token values for inequality.
     *
     */
    public final boolean compare ( Token inLeft, Token inRight )
	    throws XQueryException {
        byte[] leftValue = ((Base64Token)inLeft).getBase64Value();
        byte[] rightValue = ((Base64Token)inRight).getBase64Value();
        // Arrays.equals is true for two nulls or for equal length and bytes, so two empty values
        // give false here while an empty and a null value give true.
        return !java.util.Arrays.equals(leftValue, rightValue);
    }
}
