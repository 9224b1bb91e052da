/*
 * Wraps a stored element node as a full node token: the basic token factory builds it from a
 * begin-element token and an identifier. Name, type and source iteration all read through that
 * wrapped node, and the type is resolved by name through the query context.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AdvStoreElementToken extends AdvStoreNodeToken implements FullNodeToken
{
    public QNameToken getQName()
    {
        // Depends on the factory having produced a BeginElementToken; any other node kind throws
        // ClassCastException here.
        return ((BeginElementToken)m_node).getQName();
    }


    public XQueryType getXQueryType(Context ctx)
    {
        return ctx.getTypeManager().findType(getTypeQName());
    }


    public Token materialize()
    {
        // The token already holds the whole node, so it serves as its own materialized form.
        return this;
    }


    public String toString() 
    {
        return "[FNELEMENT " + 
               getQName().toString() + 
               ", " + 
               getTypeQName().toString() +
               (
                   (getID() != null) ? 
                   (", " + getID().toString()) : 
                   ""
               ) + " ]";
    }


    public AdvStoreElementToken(Identifier id, BeginElementToken element)
    throws XQueryException
    {
        super(BasicTokenFactory.INSTANCE.createNode(element, id));
    }


    public TokenIterator getSource() 
    {
        return new NodeIterator(true);
    }
}
