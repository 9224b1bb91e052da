/*
 * Returns the local part of a single QName argument, validated again as an xs:NCName by the
 * context's simple validator, and yields at most one token.
 */
package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class QNameGetLocalName extends FunctionIterator
{
    // =========================================================================
    // Constructor
    
    public QNameGetLocalName(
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
        
        // The flag is set first, so later calls return null and only one item is ever produced.
        m_done = true;
    
        // An empty argument gives the empty sequence.
        if (!m_subIters[0].hasNext()) return null;
        Token tok = m_subIters[0].next();
        String str = ((QNameToken)tok).getName().getStringValue();
        // The validator builds the result with this iterator's token factory, checking the name
        // against the NCName type.
        return m_context.getSimpleXMLValidator().validate(str, XMLSchemaType.NCNAME, m_tokenFactory);
    }
}
