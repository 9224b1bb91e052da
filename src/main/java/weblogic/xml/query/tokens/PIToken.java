package weblogic.xml.query.tokens;

/**
 * A processing-instruction node.
 */
public interface PIToken extends NodeToken {
    /**
     * Returns the target of the processing instruction.
     */
    public QNameToken getQName();

    /**
     * Returns the data of the processing instruction.
     */
    public StringToken getStringContent();

    /**
     * Returns the base URI of the processing instruction, or null.
     */
    public URIToken getBaseURI();
}
