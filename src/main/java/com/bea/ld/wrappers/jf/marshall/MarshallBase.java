/*
 * Shared state for marshallers that turn a Java value into XQuery tokens. It holds the type code
 * the subclass picks, the Java return class, the query context, the factory that builds tokens and
 * the source location used in errors. Subclasses supply marshall.
 */
package com.bea.ld.wrappers.jf.marshall;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public abstract class MarshallBase
{

    protected Class _returnType;
    protected Context _context;
    protected TokenFactory _tokenFactory;
    protected XQuerySourceLocation _loc;
    protected int _type;
    protected MarshallBase(int type, Class returnType, Context context, TokenFactory tokenFactory, XQuerySourceLocation loc)
    {
        _type         = type;
        _returnType   = returnType;
        _context      = context;
        _tokenFactory = tokenFactory;
        _loc          = loc;
    }

    /**
     * Marshall the specified object to a TokenSource for the given type.
     */
    public abstract TokenSource marshall(Object o, XQueryType xqType)
        throws XQueryException;

}
