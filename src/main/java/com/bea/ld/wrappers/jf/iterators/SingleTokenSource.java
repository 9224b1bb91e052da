/*
 * A stream of exactly one token: the first next returns the stored token and later calls return
 * null. close resets the flag, so a reopened source yields the token again.
 */
package com.bea.ld.wrappers.jf.iterators;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public class SingleTokenSource implements TokenSource
{
    private Token _token;
    private boolean _consumed;
    private boolean _open;

    public SingleTokenSource(Token token)
    {
        _token = token;
    }

    public void open()
        throws XQueryException
    {
        _open = true;
    }

    public void close()
        throws XQueryException
    {
        _consumed = false;
        _open = false;
    }

    public Token next()
        throws XQueryException
    {
        if(_consumed)
            return null;

        _consumed = true;
        return _token;
    }

}
