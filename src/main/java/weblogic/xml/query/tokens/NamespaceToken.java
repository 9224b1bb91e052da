package weblogic.xml.query.tokens;

/**
 * A namespace node: the prefix is the local name of its QName and the namespace is its URI.
 */
public interface NamespaceToken extends NodeToken {
    /**
     * Returns the prefix and URI of the namespace as one QName.
     */
    public QNameToken getQName();
}
