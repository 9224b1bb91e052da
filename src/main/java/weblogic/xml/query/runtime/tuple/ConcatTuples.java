/*
 * Joins two tuples into one whose fields are the left tuple's fields followed by the right tuple's
 * fields. Sub-iterators 0 and 2 supply the left and right tuples, and sub-iterators 1 and 3 supply
 * integer arities that are read only when the matching tuple iterator is empty. An empty side then
 * contributes that many empty fields. If neither present tuple has a kind other than 1, concat
 * builds a flat array tuple; otherwise the fields are written into a TokenBuffer and returned as a
 * buffer tuple. fetchNext produces at most one token until init clears m_done again.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Concat two tuples.
 */
public class ConcatTuples extends FirstOrderIterator {
    /**
     * Set through setTokenFactory; every result token is built by this factory, so it must be set
     * before fetchNext runs.
     */
    private ExtendedTokenFactory m_extendedTokenFactory;
    private boolean m_done;

    public ConcatTuples(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
    }

    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        // The clone receives the cloning context's counterpart of the factory instead of sharing
        // this instance's factory.
        ConcatTuples clone =
            (ConcatTuples)super.clone(inContext);
        clone.setTokenFactory(
            inContext.getCloneFor(m_extendedTokenFactory));
        return clone;
    }

    protected final void init() {
        m_done = false;
    }

    protected final void deinit() throws XQueryException {
        m_done = true;
    }
  
    public Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        } else {
            m_done = true;
        }

        // Peeking leaves each tuple unread in its iterator, so addFields can later consume it with
        // next.
        Token left = m_subIters[0].peekNext();
        Token right = m_subIters[2].peekNext();
        // An empty side never forces streaming; only a present tuple whose kind is not 1 does.
        boolean returnStream =
            ((left != null) && (left.getKind() != 1)) ||
            ((right != null) && (right.getKind() != 1));
        // Integer.MIN_VALUE is a placeholder that is replaced only for an empty side here, or by
        // the array length of a present side inside concat. The long arity is narrowed to int by a
        // plain cast.
        int llen = Integer.MIN_VALUE;
        int rlen = Integer.MIN_VALUE;
        if (left == null) {
            llen = (int)((IntegerToken)m_subIters[1].next()).getIntegerValue();
        }
        if (right == null) {
            rlen = (int)((IntegerToken)m_subIters[3].next()).getIntegerValue();
        }

        if (!returnStream) {
            // Example: a left array tuple of 2 tokens and an empty right side with arity 3 gives a
            // 5-token array whose last three entries are null.
            return concat((ArrayTupleToken)left, llen,
                          (ArrayTupleToken)right, rlen);
        } else {
            TokenBuffer stream = new TokenBuffer();
            stream.add(m_extendedTokenFactory.createBeginTuple());
            if (left == null) {
                addEmpty(stream, llen);
            } else {
                addFields(stream, m_subIters[0]);
            }
            // This separator ends the left part. Because addEmpty writes arity minus one
            // separators, an empty left side of arity 3 writes two separators, and this one brings
            // the left part to exactly three field slots.
            stream.add(m_extendedTokenFactory.createFieldSeparator());
            if (right == null) {
                addEmpty(stream, rlen);
            } else {
                addFields(stream, m_subIters[2]);
            }
            stream.add(m_extendedTokenFactory.createEndTuple());
            return m_extendedTokenFactory.createBufferTuple(stream.iterator());
        }
    }

    /**
     * Writes the fields of the next tuple from tupleIter into buffer without the tuple's outer
     * delimiters. Kind 1 tuples are expanded item by item. Kind 16388 is read on from tupleIter
     * itself, and kind 3 is read from its own stream. Any other kind throws
     * IllegalArgumentException.
     */
    private void addFields(TokenBuffer buffer, TokenIterator tupleIter)
        throws XQueryException {
        Token tok = tupleIter.next();
        short kind = tok.getKind();
        if (kind == 1) {
            ArrayTupleToken tup = (ArrayTupleToken)tok;
            int last = tup.getArity() - 1;
            for (int i = 0; i < last; i++) {
                Token field = tup.getItem(i);
                // A null item is an empty field: only its separator is written, so the field count
                // is kept.
                if (field != null) {
                    buffer.add(field);
                }
                buffer.add(m_extendedTokenFactory.createFieldSeparator());
            }
            Token field = tup.getItem(last);
            if (field != null) {
                buffer.add(field);
            }
            return;
        }

        TokenIterator stream;
        boolean close;
        if (kind == 16388) {
            stream = tupleIter;
            close = false;
        } else if (kind == 3) {
            stream = ((BufferTupleToken)tok).getStream();
            stream.open();
            // Skips the stream's first token so that this case also starts reading just past the
            // opening token, as in the kind 16388 case.
            stream.next();
            close = true;
        } else {
            throw new IllegalArgumentException(tok.toString());
        }

        // nesting counts inner kind 16388 and kind 8196 pairs. Only a kind 8196 token at depth
        // zero ends the copy, and that token itself is not written.
        int nesting = 0;
        while (true) {
            tok = stream.next();
            switch (tok.getKind()) {
            case 8196:
                nesting--;
                if (nesting >= 0) {
                    buffer.add(tok);
                } else {
                    // Only a stream opened in this method is closed; tupleIter is left open for
                    // its owner.
                    if (close) {
                        stream.close();
                    }
                    return;
                }
                break;
            case 16388:
                // Falls through on purpose, so the kind 16388 token is also added to the buffer.
                nesting++;
            default:
                buffer.add(tok);
            }
        }
    }

    /**
     * An arity of 0 or 1 adds nothing.
     */
    private void addEmpty(TokenBuffer buffer, int arity) {
        for (int i = 0; i < arity - 1; i++) {
            buffer.add(m_extendedTokenFactory.createFieldSeparator());
        }
    }

    /**
     * A present side overrides its passed length with its array length. Example: left [a,b] and
     * right null with rlen 2 gives [a,b,null,null].
     */
    private final Token concat(ArrayTupleToken left, int llen,
                               ArrayTupleToken right, int rlen) {
        Token[] lArray = null, rArray = null;
        if (left != null) {
            lArray = left.getTokens();
            llen = lArray.length;
        }
        if (right != null) {
            rArray = right.getTokens();
            rlen = rArray.length;
        }
        Token[] tokens = new Token[llen + rlen];
        if (lArray != null) {
            System.arraycopy(lArray, 0, tokens, 0, llen);
        }
        if (rArray != null) {
            System.arraycopy(rArray, 0, tokens, llen, rlen);
        }
        return m_extendedTokenFactory.createArrayTuple(tokens);
    }
}
