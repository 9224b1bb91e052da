package weblogic.xml.query.tokens;

/**
 * The token that starts an element; its type is given by getTypeQName and getNilled.
 */
public interface BeginElementToken extends NodeToken {
    /**
     * Returns the name of the element.
     */
    public QNameToken getQName();
}
