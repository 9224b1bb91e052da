/*
 * Wraps a stored document node as a full node token, built by the basic token factory from a
 * begin-document token and its identifier. A document has no name and reports the fixed DOCUMENT
 * type, and its source walks the stored tokens through the base class's NodeIterator.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginDocumentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

final class AdvStoreDocumentToken extends AdvStoreNodeToken implements FullNodeToken
{
    public QNameToken getQName()
    {
        // Document nodes carry no QName, so callers must handle null here.
        return null;
    }


    public XQueryType getXQueryType(Context ctx)
    {
        // Returned whatever type QName the wrapped node holds, so no type manager lookup takes
        // place.
        return XQueryType.DOCUMENT;
    }


    public Token materialize()
    {
        return this;
    }


    public String toString() 
    {
        BeginDocumentToken doc = (BeginDocumentToken)m_node;
        return "[FNDOCUMENT " +
               doc.getBaseURI().toString() + ", " +
               doc.getDocumentURI().toString() + ", " +
               doc.getEncoding().toString() + ", " +
               (getID() != null ? getID().toString() : "") +  " ]";
    }


    public AdvStoreDocumentToken(Identifier id, BeginDocumentToken document)
    throws XQueryException
    {
        super(BasicTokenFactory.INSTANCE.createNode(document, id));
    }


    public TokenIterator getSource() 
    {
        return new NodeIterator(true);
    }
}
