package weblogic.xml.query.store;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The DataSource interface defines the interface between the
 * query engine and the data representation that can be queried.
 */

public interface DataSource
{
	/** Return the data source's URI. */
	public URIToken getURI()
		throws XQueryException;

	/** Return the data source's store. */
	public Store getStore()
		throws XQueryException;

	/**
	 * Returns an iterator over the data source's tokens. */
	public TokenIterator getTokenIterator()
		throws XQueryException;

	/**
	 * Returns an iterator over the data source's tokens. */
	public TokenIterator getTokenIteratorNoIds()
		throws XQueryException;

	/**
	 * Returns an iterator over the data source's tokens content. */
	public TokenIterator getTokenIterator(Identifier i)
		throws XQueryException;

	/**
	 * Returns an iterator over the data source's tokens content. */
	public TokenIterator getTokenIteratorNoIds(Identifier i)
		throws XQueryException;

	/** Returns the highest node in the data source */
	public Identifier getFirstNode()
		throws XQueryException;

	/** Return the leftmost (eldest) child of this Identifier,
	* or null if none exists. */
	public Identifier getFirstChild(Identifier id)
		throws XQueryException;

	/** Return the sibling immediately to the right of the specified
	* Identifier or null if none exists. */
	public Identifier getRightSibling(Identifier id);

	/** Return the sibling immediately to the left of the specified
	* Identifier or null if none exists. */
	public Identifier getLeftSibling(Identifier id);

	/** Return the parent of the specified Identifier,
	* or null if the specified Identifier is a top-level node. */ 
	public Identifier getParent(Identifier id);

	/** Insert the tokens represented by the specified iterator into
	* this data source, where each top-level node becomes a child
	* the target node, preserving the original order. */
	public Identifier insertIntoFirst(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Insert the tokens represented by the specified iterator into
    * this data source, where each top-level node becomes a child
    * the target node. */
	public Identifier insertIntoLast(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Insert the tokens represented by the specified iterator into
	* this data source, where each top-level node becomes a sibling
	* of the target node, preserving the original order. */
	public Identifier insertBefore(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Insert the tokens represented by the specified iterator into
    * this data source, where each top-level node becomes a sibling
    * of the target node. */
	public Identifier insertAfter(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Delete the specified node and its children from this
	* data source. */
	public void deleteNode(Identifier i)
		throws XQueryException;

	/** Replace the specified node and its children with the
	* specified tokens. */
	public void replaceNode(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Replace the children of the specified node with the
	* specified tokens. */
	public void replaceContent(Identifier target, TokenIterator i)
		throws XQueryException;

	/** Serialize and append the specified tokens to the end
	* of this data source. */
	public void append(TokenIterator tokens)
		throws XQueryException;

	/** Serialize and append the specified tokens to the end
	* of this data source, and do not complete the data source
	* after appending the tokens. */
	public void appendOpen(TokenIterator tokens)
		throws XQueryException;

	/** Renames the specified element token with the new name */
	public void renameElement(Identifier id, QNameToken type,
	        QNameToken newname)
		throws XQueryException;

	/**
	 * Creates a "key" for the specified identifier. A key may not
	 * be the highest performing way of handling an identifier, and
	 * that implementations should expect keys to be in a relatively
	 * dense range. See IdentifierReferenceCache for a mechanism for
	 * managing the conversion of keys to identifiers. The two methods
	 * on a datasource must be inverse, i.e., for a given datasource,
	 * a.restoreIdentifierFromKeys(a.createKeysForIdentifier(X))==X for all X.
	 * @param id the identifier to convert.
	 * @param cache the cache manager which may be used to store non-integer
	 * information. The datasource may choose to ignore this.
	 * @return a set of integer keys for the data source.
	 * @see #restoreIdentifierFromKeys
	 * @see IdentifierReferenceCache
	 */
	public int[] createKeysForIdentifier(Identifier id, IdentifierReferenceCache cache);

	/**
	 * Restores an identifier from the specified set of keys. These keys
	 * are expected to be generated by the reverse mechanism, createKeysForIdentifier.
	 * The set of keys depends on the implementation.
	 * @param keys as many keys as needed for the datasource to reference
	 * one of its identifiers.
	 * @param cache the cache manager the keys were created with.
	 * @return a new identifier referring to the same node.
	 * @see #createKeysForIdentifier
	 */
	public Identifier restoreIdentifierFromKeys(int[] keys, IdentifierReferenceCache cache);
}
