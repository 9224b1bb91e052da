/*
 * An empty token stream: next always returns null, and open and close do nothing.
 */
package com.bea.ld.wrappers.jf.iterators;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public class NullTokenSource implements TokenSource
{
    public void open()
    {
    }

    public Token next()
    {
        return null;
    }

    public void close()
    {
    }
}
