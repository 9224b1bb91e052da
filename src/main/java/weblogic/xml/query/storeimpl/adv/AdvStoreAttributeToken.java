/*
 * Wraps a stored attribute node as a full node token: the constructor has the basic token factory
 * join the begin-attribute token with its identifier, and name, type and source are all read back
 * from that wrapped node. Iterating its source yields the node's stored tokens through the base
 * class's NodeIterator.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AdvStoreAttributeToken extends AdvStoreNodeToken implements FullNodeToken
{
    private BeginAttributeToken m_attr;

    public QNameToken getQName()
    {
        // Casts the node built in the constructor back to BeginAttributeToken, so a
        // ClassCastException follows if the factory returned another kind.
        return ((BeginAttributeToken)m_node).getQName();
    }


    public XQueryType getXQueryType(Context ctx)
    {
        // Resolves the type by the node's type QName through the context's type manager.
        return ctx.getTypeManager().findType(getTypeQName());
    }


    public Token materialize()
    {
        return this;
    }


    public String toString() 
    {
        return "[FNATTRIBUTE " + 
               getQName().toString() + 
               (
                   (getTypeQName() != null) ? 
                   (", " + getTypeQName().toString()) : 
                   ""
               ) + (
                   (getID() != null) ? 
                   (", " + getID().toString()) : 
                   ""
               ) + ']';

    }


    public AdvStoreAttributeToken(Identifier id, BeginAttributeToken attribute ) 
	throws XQueryException
    {
        super(BasicTokenFactory.INSTANCE.createNode(attribute, id));
    }


    public TokenIterator getSource() 
    {
        // Each call returns a fresh iterator with position recalculation on; it yields nothing
        // until it is opened.
        return new NodeIterator(true);
    }
}
