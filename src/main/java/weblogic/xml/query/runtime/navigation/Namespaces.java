/*
 * Returns the namespace declarations of the first input token when it is an element, each as a
 * whole item, and nothing for any other kind. An element given as a full node token is expanded
 * into its own iterator; otherwise the input iterator is read directly after its begin token.
 * fetchNext stops at the first token that is not a namespace declaration, so only declarations
 * that come before any other node or token are returned.
 */
package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.node.Deflate;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Retrieve the namespace declarations of the given input element.
 *
 */
public class Namespaces extends FirstOrderIterator {

    static final int ST_BEGIN = 0;
    static final int ST_CHILD = 1;
    static final int ST_DONE = 2;

    /**
     * ST_BEGIN until the input element is found, ST_CHILD while returning declarations, ST_DONE
     * afterwards.
     */
    int m_state;
    /**
     * Source of the element's content: either an iterator created here by expansion, or the input
     * iterator itself, which is never closed here.
     */
    TokenIterator m_node;
    TokenIterator m_currentNS;

    public Namespaces(Context inContext,
                      TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    @Override
    protected void init() throws XQueryException {
        m_state = ST_BEGIN;
        m_currentNS = null;
    }

    @Override
    protected void deinit() throws XQueryException {
        if (m_currentNS != null) {
            m_currentNS.close();
            m_currentNS = null;
        }
        // Only an iterator created by expansion is closed; the input iterator is left open.
        if (m_node != null && m_node != m_subIters[0]) {
            m_node.close();
        }
        m_state = ST_DONE;
    }

    @Override
    protected Token fetchNext() throws XQueryException {

        switch (m_state) {
            case ST_DONE:return null;

            case ST_BEGIN:
                Token tok = m_subIters[0].next();
                if (tok == null) {
                    m_state = ST_DONE;
                    return null;
                }

                // only elements and full node tokens have namespaces
                short kind = tok.getKind();
                if (kind != 20483 && kind != 4101) {
                    m_state = ST_DONE;
                    return null;
                }

                if (kind == 4101) {
                    FullNodeToken fnt = (FullNodeToken) tok;
                    if (fnt.getBeginKind() != 20483) {
                        m_state = ST_DONE;
                        return null;
                    }

                    m_node = Deflate.getContent(fnt, m_context, m_tokenFactory);
                    m_node.open();
                    // eat the root token
                    m_node.next();
                } else {
                    m_node = m_subIters[0];
                }
                m_state = ST_CHILD;
                // fall through

            case ST_CHILD:
                // Finish the tokens of the declaration already started before looking at the next
                // one.
                if (m_currentNS != null && m_currentNS.hasNext()) {
                    return m_currentNS.next();
                }

                tok = m_node.peekNext();
                if (tok == null) {
                    throw new IllegalStateException("missing EndToken");
                }

                if (!Token.Kind.isNode(tok) && tok.getKind() != 8195) {
                    throw new IllegalStateException();
                }

                // namespace declaration
                if (tok.getKind() == 4098) {
                    if (m_currentNS != null) {
                        m_currentNS.close();
                    }
                    // Wraps the declaration as one item so its tokens come from m_node in order.
                    m_currentNS = new ItemIterator(m_node);
                    m_currentNS.open();
                    return m_currentNS.next();
                }

                // Any other token ends the list; resources are released here rather than waiting
                // for deinit.
                m_state = ST_DONE;
                if (m_currentNS != null) {
                    m_currentNS.close();
                    m_currentNS = null;
                }
                if (m_node != m_subIters[0]) {
                    m_node.close();
                    m_node = null;
                }
                return null;

            default:throw new IllegalStateException();
        }
    }
}
