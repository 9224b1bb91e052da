/*
 * Joins several token sources into one stream: next drains the first source, then the second, and
 * so on. It returns null only when every source is exhausted. open and close act on all the
 * sources at once and reset the position to the first.
 */
package com.bea.ld.wrappers.jf.iterators;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public class ArrayTokenSource implements TokenSource
{
    private TokenSource[] _iterators;
    private boolean _open;
    private int _pos;

    public ArrayTokenSource(TokenSource[] iterators)
    {
        _iterators = iterators;
    }

    public ArrayTokenSource(List iterators)
    {
        _iterators = new TokenSource[iterators.size()];
        iterators.toArray(_iterators);
    }

    public void open()
        throws XQueryException
    {
        for(int i=0; i<_iterators.length; i++)
            _iterators[i].open();

        _open = true;
        _pos = 0;
    }

    public void close()
        throws XQueryException
    {
        for(int i=0; i<_iterators.length; i++)
            _iterators[i].close();

        _open = false;
        _pos = 0;
    }

    /**
     * A source that returns null counts as exhausted and is passed over for good; with an empty
     * array the result is null at once.
     */
    public Token next()
        throws XQueryException
    {
        while(_pos < _iterators.length)
        {
            Token next = _iterators[_pos].next();

            if(next != null)
                return next;

            _pos++;
        }

        return null;
    }
}
