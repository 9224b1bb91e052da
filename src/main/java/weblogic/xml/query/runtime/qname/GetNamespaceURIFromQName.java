/*
 * Yields the namespace URI of a single QName argument as one URI token, then ends the sequence.
 */
package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetNamespaceURIFromQName extends FunctionIterator
{
    // =========================================================================
    // Constructor
    
    public GetNamespaceURIFromQName(
        Context         inContext,
        TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }
    
    // =========================================================================
    // FunctionIterator interface
    
    protected final void init() throws XQueryException
    {
        super.init();
    }
    
    protected final Token fetchNext() throws XQueryException
    {
        if (m_done)
        {
            return null;
        }
        
        // The flag is set before the argument is read, so every later call returns null and the
        // function yields at most one item.
        m_done = true;

        // An empty argument gives the empty sequence rather than a URI token; any other item must
        // be a QName for the cast below.
        if (!m_subIters[0].hasNext()) return null;
        Token tok = m_subIters[0].next();
        URIToken uriTok = ((QNameToken)tok).getURI();
        // a QName without a namespace yields the zero-length URI
        String uri = (uriTok == null) ? "" : uriTok.getURIValue();
        return m_tokenFactory.createURI(uri);
    }
}
