package weblogic.xml.query.tokens;

/**
 * A comment node.
 */
public interface CommentToken extends NodeToken {
    /**
     * Returns the text of the comment.
     */
    public StringToken getStringContent();
}
