/*
 * Root of the token classes, supplying defaults: equality and hash by kind alone, the catch-all
 * item type, and a materialize that returns the token itself.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_Token implements Token {

    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        } else {
            return (obj instanceof Token) && (getKind() == ((Token) obj).getKind());
        }
    }

    public abstract short getKind();
    
    public QNameToken getTypeQName() {
        // A null context is passed, so this works only where getXQueryType ignores the context, as
        // the fixed-type subclasses do.
        return getXQueryType(null).name();
    }
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.ITEM_STAR;
    }

    public Token materialize() {
        return this;
    }
    
    public int hashCode() {
        return getKind();
    }
    
    public String toString() {
        String serialized = "";
        // Only simple kinds are cast to AtomicToken and serialized, giving "[kindName value]"; all
        // other kinds print "[kindName]".
        if (Token.Kind.isSimple(getKind())) {
            serialized = " "+((AtomicToken) this).serialize();
        }
        return "["+Token.Kind.toString(getKind())+serialized+"]";
    }
}
