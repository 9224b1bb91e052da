/*
 * Converts an array returned by a Java function into an XQuery token sequence. Each element goes
 * through a PrimitiveMarshaller built for the component class, and each resulting token is wrapped
 * in its own single-token source. The sources are combined in array order. When no token results,
 * the outcome is an empty source or, for a one-or-more type, the one-or-more error.
 */
package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.iterators.ArrayTokenSource;
import com.bea.ld.wrappers.jf.iterators.NullTokenSource;
import com.bea.ld.wrappers.jf.iterators.SingleTokenSource;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 * Marshalls an array of primitives or of their wrapper types, as returned by a Java function, into
 * a sequence of atomic tokens, one per non-null element and in array order.
 */
public class PrimitiveArrayMarshaller extends MarshallBase {

    /**
     * The type code is the one of the array's component class.
     */
    public PrimitiveArrayMarshaller(Class returnType,
                                    Context context,
                                    TokenFactory tokenFactory,
                                    XQuerySourceLocation loc)
    {
        // returnType must be an array class; for any other class getComponentType is null and this
        // throws NullPointerException.
        super(PrimitiveDefinitions.getTypeCode(returnType.getComponentType().getName()),
              returnType, context, tokenFactory, loc);
    }

    /**
     * A null or empty array gives an empty source; for a + type it raises the one-or-more error
     * with count "0".
     */
    public TokenSource marshall(Object obj, XQueryType xqType)
        throws XQueryException
    {
        // each element is converted like a single return value of the component class
        PrimitiveMarshaller pm = new PrimitiveMarshaller(_returnType.getComponentType(),
                                                         _context, _tokenFactory, _loc);
        List sources = new ArrayList();
        int length = obj == null ? 0 : Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            // Array.get boxes the elements of primitive arrays
            Token token = pm.getPrimitiveToken(Array.get(obj, i), xqType);
            // Elements for which getPrimitiveToken returns null are dropped, so the sequence can
            // be shorter than the array.
            if (token != null)
                sources.add(new SingleTokenSource(token));
        }
        // Also reached when every element was dropped, not only for a null or zero-length array.
        if (sources.isEmpty()) {
            if (xqType.isPlus())
                throw XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG.create("0", _loc);
            return new NullTokenSource();
        }
        return new ArrayTokenSource(sources);
    }
}
