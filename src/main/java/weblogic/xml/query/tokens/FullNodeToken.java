package weblogic.xml.query.tokens;

import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A single token standing for a whole attribute, document or element, whose tokens are read
 * from its source.
 */
public interface FullNodeToken extends NodeToken {
    /**
     * Returns an iterator over the tokens of the node, from its begin token to its end token.
     */
    public TokenIterator getSource();

    /**
     * Returns the number of tokens of the node.
     */
    public int getSize();

    /**
     * Returns the kind of the begin token of the node.
     */
    public short getBeginKind();

    /**
     * Returns the identifier of the begin token of the node.
     */
    public Identifier getBeginID();

    /**
     * Returns the name of the element or attribute, or null for a document.
     */
    public QNameToken getQName();
}
