package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A DataSource represents an XML document node.
 *
 */
public interface DataSource
{
  /**
   * Hands out the IDs that getDataSourceID returns. The counter is static, so every caller draws
   * from one shared sequence.
   */
  final static class DataSourceIdFactory
  {
    /**
     * Next ID to hand out. Being private, it is read and advanced only inside nextDataSourceID.
     */
    private static int next_id = 0;
    
    /**
     * static synchronized locks the class, so the read and the increment happen as one step. Two
     * threads never receive the same ID.
     */
    public static final synchronized int nextDataSourceID()
    {
      // Post-increment: the first call returns 0, the second 1, and so on.
      return next_id++;
    }
    
  }

  /**
   * Each data source has a unique id across the complete jvm.
   */
  public int getDataSourceID();
  
  /**
   * The public identifier for this data source.
   */
  public URIToken getURI() throws XQueryException;

  /**
   * Retrieves the store to which this data source belongs.
   * @return the store to which this node belongs
   * @throws XQueryException if the store is closed
   */
  public Store getStore() throws XQueryException;
 
  /**
   * Provides a means to iterate over this document.
   */
  public TokenIterator getTokenIterator() throws XQueryException;
  /**
   * Whole-document counterpart of getTokenIteratorNoIds(NodeIdentifier); it may also throw
   * XQueryException.
   */
  public TokenIterator getTokenIteratorNoIds() throws XQueryException;
  
  /**
   * Provides a means to iterate over a sub-fragment of
   * this document, the fragment corresponding to the node identified
   * by the given NodeIdentifier.
   */
  public TokenIterator getTokenIterator( NodeIdentifier id )
      throws XQueryException;
  /**
   * id names the node whose fragment is iterated, as in getTokenIterator(NodeIdentifier).
   */
  public TokenIterator getTokenIteratorNoIds( NodeIdentifier id )
      throws XQueryException;
  
  /**
   * Iteration Primitives
   * These allow tree traversal based on NodeIdentifiers.
   * NodeIdentifiers refer to the nodes in this DataSource.
   * Each of these methods must return NodeIdentifiers defined over the
   * current DataSource. Each of these methods implicitly creates an ID for
   * the node if it does not currently have one.
   * These methods should throw XQueryException if the DataSource has
   * been closed for any reason.
   */
  public NodeIdentifier getFirstNode() throws XQueryException;
  
  /**
   * Returns the first child of the given node identifier, null if there are no such children
   * Corresponds to:
   *  declare function w-fn:get-first-child( $source as node(),  $node-id as item() ) as item()?
   */
  public NodeIdentifier getFirstChild(NodeIdentifier node_id) throws XQueryException;
  /**
   * Returns the node identifer's right sibling
   * Corresponds to:
   *  declare function w-fn:get-right-sibling( $source as node(), $node-id as item()) as item()?
   */
  public NodeIdentifier getRightSibling(NodeIdentifier node_id);
  /**
   * Returns the node identifer's left sibling
   * Corresponds to:
   *  declare function w-fn:get-left-sibling( $source as node(), $node-id as item() ) as item()?
   */
  public NodeIdentifier getLeftSibling(NodeIdentifier node_id);
  /**
   * Returns the parent of a given node, null if there are non such parents
   * Corresponds to:
   *  declare function w-fn:get-parent( $source as node(), $node-id as item() ) as item()?
   */
  public NodeIdentifier getParent(NodeIdentifier node_id);

  /**
   * Insertion Primitives
   * Each of these methods assumes that the given NodeIdentifier is a valid
   * node identifier in this DataSource and that the given TokenIterator is a
   * valid TokenIterator.
   * Each of these methods should insert the given TokenIterator at the
   * appropriate location relative to the given NodeIdentifier.
   *
   * NOTE: Each of these methods have valid source locations.
   *
   * Each of these methods should return the NodeIdentifier for the start of the
   * newly inserted token sequence.
   * Each of these methods should throw XQueryException if the
   * given NodeIdentifier is invalid, if the given TokenIterator is malformed,
   * if invoked on a read-only DataSource, or if the DataSource has been closed
   * for any reason.
   */
  public NodeIdentifier insertIntoFirst( NodeIdentifier anchor, TokenIterator insert_me )
      throws XQueryException;
  /**
   * Follows the insertion rules above: the anchor must belong to this DataSource. The result
   * identifies the start of the inserted tokens.
   */
  public NodeIdentifier insertIntoLast(  NodeIdentifier anchor, TokenIterator insert_me )
      throws XQueryException;
  /**
   * Same insertion rules; the tokens go before the anchor rather than inside it.
   */
  public NodeIdentifier insertBefore(    NodeIdentifier anchor, TokenIterator insert_me )
      throws XQueryException;
  /**
   * Same insertion rules; the tokens go after the anchor rather than inside it.
   */
  public NodeIdentifier insertAfter(     NodeIdentifier anchor, TokenIterator insert_me )
      throws XQueryException;

  /**
   * Delete primitive
   * This assumes that the given NodeIdentifier is a valid
   * node identifier in this DataSource.
   * This should delete the node and it's descendents represented by the given
   * NodeIdentifier from this DataSource, leaving the rest of the document
   * untouched.
   *
   * NOTE: The delete has a valid source location.
   *
   * This should throw an XQueryException if a NodeIdentifier is invalid,
   * if invoked on a read-only DataSource, or if the DataSource has been closed
   * for any reason
   */
  public void deleteNode( NodeIdentifier node_to_remove ) throws XQueryException;

  /**
   * Replace primitives
   * Each of these methods assume that the given NodeIdentifier is a valid
   * node identifier in this DataSource and that the given TokenIterator is a
   * valid TokenIterator.  For replaceNode, the TokenIterator must produce
   * token subsequences starting with a begin node each such begin node being
   * a child of the node identified by the given NodeIdentifier.  For
   * replaceContent, the TokenIterator must produce subsequences that represent
   * the content of the node identified by the given NodeIdentifier.
   * Both of these methods should replace the appropriate node(s) in the DataSource
   * identified by the given NodeIdentifier with the nodes produced by the
   * given TokenIterator.
   *
   * NOTE: The NodeIdentifier and the TokenIterator have valid source
   * locations.
   *
   * These methods should throw XQueryException if a the given NodeIdentifier
   * is invalid,
   * if the NodeIdentifier represents a DataSource root node,
   * if the given TokenIterator is malformed,
   * if invoked on a read-only DataSource, or if the DataSource has been closed
   * for any reason.
   */
  // to replace a document node, use DataSource.append()
  public void replaceNode(    NodeIdentifier anchor, TokenIterator replace_me )
      throws XQueryException;
  /**
   * replace_me must yield the new content of anchor, not begin-node subsequences as replaceNode
   * needs. A root-node anchor throws XQueryException.
   */
  public void replaceContent( NodeIdentifier anchor, TokenIterator replace_me )
      throws XQueryException;

  /**
   * Append primitive
   * Assumes that the given TokenIterator is a valid TokenIterator.
   * The TokenIterator should produce token subsequences starting with a begin
   * node.  Each such begin node should be appended to this document.
   *
   * NOTE: The TokenIterator has a valid source location.
   *
   * This method should throw XQueryException if the given TokenIterator is
   * malformed, if invoked on a read-only DataSource, or if the DataSource has
   * been closed for any reason.
   */
  public void append( TokenIterator append_me )
      throws XQueryException;


  /**
   * Rename primitive
   * xml does not have a concept of rename.
   * Assumes that the given NodeIdentifier is a valid node identifier in this
   * DataSource, and that the given QNameToken is a qualified name that can be
   * the name for the node identified by the given NodeIdentifier.
   * Should change the name of the identified node to that given by the
   * QNameToken.
   *
   * NOTE: The NodeIdentifier had a valid source location
   *
   * This method should throw XQueryException if the identified node can not be
   * renamed in that the given QNameToken is not a valid name for the target
   * node, if the given NodeIdentifier is invalid, if invoked on a read-only
   * DataSource, or if the DataSource has been closed
   * for any reason.
   */
  public void renameElement( NodeIdentifier rename_me, QNameToken old_name, QNameToken new_name )
      throws XQueryException;
}
