package weblogic.xml.query.tokens;

/**
 * The token that starts an attribute; its value follows as atomic tokens.
 */
public interface BeginAttributeToken extends NodeToken {
    /**
     * Returns the name of the attribute.
     */
    public QNameToken getQName();
}
