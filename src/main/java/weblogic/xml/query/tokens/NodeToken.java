package weblogic.xml.query.tokens;

/**
 * A token that starts or stands for a node. Its identifier is unique within the data source
 * that created the node, and may be null.
 */
public interface NodeToken extends Token {
    /**
     * Returns the identifier of the node, or null if it has none.
     */
    public Identifier getID();

    /**
     * Returns a true BooleanToken if this node is nilled, null otherwise.
     */
    public BooleanToken getNilled();
}
