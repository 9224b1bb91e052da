/*
 * Converts the tuple or record at the head of sub-iterator 0 into one materialized token. inflate
 * reads a kind 16388 sequence field by field and recurses into nested values. It builds an array
 * tuple when every field is at most one token; otherwise it falls back to a buffer tuple that
 * holds the fields read so far followed by the rest of the iterator. Kinds 20481 to 20483 go to
 * InflateRec.inflate. fetchNext returns at most one token until init clears m_done, and a token
 * that is not nested is passed through unchanged.
 */
package weblogic.xml.query.runtime.tuple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.node.InflateRec;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InflateTuples extends FirstOrderIterator {
    private ExtendedTokenFactory m_extendedTokenFactory;
    private boolean m_done;
    private ItemIterator m_ii = new ItemIterator();

    public InflateTuples(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
    }
    
    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        InflateTuples clone =
            (InflateTuples)super.clone(inContext);
        clone.setTokenFactory(
            inContext.getCloneFor(m_extendedTokenFactory));
        return clone;
    }

    protected void init() {
        m_done = false;
    }

    protected Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;
        // Peeking keeps the opening token in the iterator, so inflate reads it itself.
        Token tok = m_subIters[0].peekNext();
        if (tok == null) {
            m_done = true;
            return null;
        }
        return (Token.Kind.isNested(tok) ?
                inflate(m_subIters[0], m_extendedTokenFactory) :
                m_subIters[0].next());
    }

    static Token inflate(TokenIterator iter,
                         ExtendedTokenFactory tokenFactory)
        throws XQueryException {
        // The iterator must not be empty, because the peeked token is dereferenced immediately.
        Token tok = iter.peekNext();
        switch (tok.getKind()) {
        case 16388:
            iter.next();
            List items = new ArrayList();
            boolean needBufferTuple = false;
            
            tok = iter.peekNext();
            // Each pass reads one field value and then consumes the token after it. That token
            // must be kind 2 to continue or kind 8196 to finish.
            main:
            while (true) {
                if (needBufferTuple) {
                    break main;
                }
                short kind = tok.getKind();
                // A kind 8196 token where a field would start ends the tuple; directly after the
                // opening token this yields zero items.
                if (tok.getKind() == 8196) {
                    iter.next();
                    break main;
                } else if (kind == 2) {
                    // An empty field is recorded as null, and its kind 2 token is left for the
                    // next step to consume as the field's terminator.
                    items.add(null);
                } else if (Token.Kind.isNested(kind)) {
                    items.add(inflate(iter, tokenFactory));
                } else {
                    items.add(iter.next());
                }
                // Any kind other than 2 or 8196 here means the field has more than one token,
                // which forces a buffer tuple.
                tok = iter.next();
                switch (tok.getKind()) {
                case 2:
                    tok = iter.peekNext();
                    break;
                case 8196:
                    break main;
                default:
                    needBufferTuple = true;
                }
            }
            
            if (needBufferTuple) {
                TokenBuffer buffer = new TokenBuffer();
                buffer.add(tokenFactory.createBeginTuple());
                for (Iterator it = items.iterator(); it.hasNext(); ) {
                    Token fromList = (Token)it.next();
                    if (fromList != null) {
                        buffer.add(fromList);
                    }
                    if (it.hasNext()) {
                        buffer.add(tokenFactory.createFieldSeparator());
                    }
                }
                // tok is the extra token that was already consumed, so it goes in before addAll
                // appends every remaining token of iter. Example: a field containing a then b
                // yields begin, a, b, and then the rest of the iterator.
                buffer.add(tok);
                buffer.addAll(iter);
                return tokenFactory.createBufferTuple(buffer.iterator());
            } else {
                // The array has one entry per field read, with null for empty fields.
                int len = items.size();
                Token[] tokens = (Token[])items.toArray(new Token[len]);
                return tokenFactory.createArrayTuple(tokens);
            }
        case 20481:
        case 20482:
        case 20483:
            return InflateRec.inflate(iter, tokenFactory);
        default:
            throw new IllegalArgumentException(tok.toString());
        }
    }
}
