package weblogic.xml.query.tokens;

/**
 * A text node.
 */
public interface TextToken extends NodeToken {
    /**
     * Returns the text of the node as an untyped atomic value.
     */
    public UntypedAtomicToken getContent();
}
