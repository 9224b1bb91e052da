package weblogic.xml.query.tokens;

/**
 * Makes the identifiers of the nodes that follow a given one in document order.
 */
public interface IdentifierFactory {
    /**
     * Returns the root identifier of a copy of the given node, in a new data source.
     */
    public Identifier createClone(Identifier id);

    /**
     * Returns the identifier of the node that follows the given one.
     */
    public Identifier createNextId(Identifier id);

    /**
     * Uses up the identifier that createNextId would return, without creating it.
     */
    public void simNextId(Identifier id);

    /**
     * Uses up the next n identifiers, without creating them.
     */
    public void simNextIds(Identifier id, int n);

    /**
     * Marks the end of the node with the given identifier.
     */
    public void markEnd(Identifier id);

    /**
     * Tells whether the end of the node with the given identifier has been marked.
     */
    public boolean endMarked(Identifier id);
}
