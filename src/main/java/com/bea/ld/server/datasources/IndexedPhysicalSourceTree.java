/*
 * Builds a tree of physical data sources out of nested hash maps and writes it out as an XMLBeans
 * PhysicalSources element. Callers take the top-level map from getTopLevelNodes and fill it in.
 * attachNonLeafNode returns the child map to descend into, and attachLeafNode stores a node as its
 * own value. toXML then walks the maps through three overloaded buildXMLForest methods, one per
 * level: sources, then containers and endpoints under a source, then containers and endpoints
 * under a container. Node equality decides when an attach reuses an existing entry instead of
 * adding one.
 */
package com.bea.ld.server.datasources;

import com.bea.ld.management.configfile.ContainerDocument;
import com.bea.ld.management.configfile.ContainerKindType;
import com.bea.ld.management.configfile.ContentKindType;
import com.bea.ld.management.configfile.EndpointDocument;
import com.bea.ld.management.configfile.EndpointKindType;
import com.bea.ld.management.configfile.PhysicalSourceDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexedPhysicalSourceTree
{
  private static final int DEFAULT_MAP_CAPACITY = 4;
  private static final float DEFAULT_MAP_LOAD_FACTOR = 0.75f; // Same as Java's HashMap default.

  /**
   * Top-level forest. Each key is a node: a non-leaf key maps to a HashMap of its children and a
   * leaf key maps to itself, and buildXMLForest relies on that shape when it casts values back to
   * Map.
   */
  private Map nodes;

  public IndexedPhysicalSourceTree()
  {
    nodes = new HashMap( DEFAULT_MAP_CAPACITY, DEFAULT_MAP_LOAD_FACTOR );
  }

  /**
   * Looks the node up by equality and creates an empty child map on first sight, so attaching the
   * same source, container or port twice returns the same child map. A later equal node never
   * replaces the stored key, so for example a second RDB node with usesSourceBindingProvider set
   * leaves the first key's flag as it was.
   */
  public Map attachNonLeafNode( Map forest, IndexedPhysicalSourceTreeNode node )
  {
    if( forest == null ) {
      throw new IllegalArgumentException();
    }

    Map result = ( Map ) forest.get( node );

    if( result == null ) {
      result = new HashMap();
      forest.put( node, result );
    }

    return result;
  }

  /**
   * Leaves are stored as node-to-itself entries so the stored instance can be fetched back with
   * get. When an equal leaf is already present only its dependents grow: a TABLE "T" of arity 2
   * with dependent "a" followed by another with "b" leaves one key holding both, while an arity-3
   * TABLE "T" is unequal and gets its own entry.
   */
  public void attachLeafNode( Map forest, IndexedPhysicalSourceTreeNode node )
  {
    if( forest == null ) {
      throw new IllegalArgumentException();
    } else if( node == null ) {
      throw new IllegalArgumentException();
    }

    IndexedPhysicalSourceTreeNode existingNode = ( IndexedPhysicalSourceTreeNode ) forest.get( node );

    if( existingNode == null ) {
      forest.put( node, node );
    } else {
      // The stored node's set is changed in place; the incoming node object is not kept.
      Set existingDependents = existingNode.getDependents();
      existingDependents.addAll( node.getDependents() );
    }
  }

  /**
   * Returns the live map, not a copy, so this is the forest the attach methods must be given for
   * their nodes to reach toXML.
   */
  public Map getTopLevelNodes()
  {
    return nodes;
  }

  /**
   * Builds a fresh document on each call and returns its root element; sibling order follows
   * HashMap iteration, not the order in which nodes were attached.
   */
  public PhysicalSourcesDocument.PhysicalSources toXML()
  {
    PhysicalSourcesDocument doc = PhysicalSourcesDocument.Factory.newInstance();
    PhysicalSourcesDocument.PhysicalSources result = doc.addNewPhysicalSources();

    buildXMLForest( nodes, result );

    return result;
  }

  // The top level can only contain physical-source elements.

  private void buildXMLForest( Map nodes, PhysicalSourcesDocument.PhysicalSources parent )
  {
    for( Iterator it = nodes.keySet().iterator(); it.hasNext(); ) {
      // The element is added before the kind is checked, so an unexpected kind leaves an empty
      // physical-source element in the document when the exception below is thrown.
      PhysicalSourceDocument.PhysicalSource physicalSource = parent.addNewPhysicalSource();

      IndexedPhysicalSourceTreeNode node = ( IndexedPhysicalSourceTreeNode ) it.next();

      switch( node.getKind() ) {
      case IndexedPhysicalSourceTreeNode.RDB:
        physicalSource.setContentLocator( node.getName() );
        physicalSource.setContentKind(ContentKindType.RDB);
        physicalSource.setUsesSourceBindingProvider( node.usesSourceBindingProvider() );
        // RDB and WS are non-leaf, so their map value is the child map made by attachNonLeafNode.
        buildXMLForest( ( Map ) nodes.get( node ), physicalSource );
        break;

      case IndexedPhysicalSourceTreeNode.WS:
        physicalSource.setMetaContentLocator( node.getName() );
        physicalSource.setContentKind(ContentKindType.WS);
        buildXMLForest( ( Map ) nodes.get( node ), physicalSource );
        break;

      case IndexedPhysicalSourceTreeNode.DF:
        physicalSource.setContentLocator( node.getName() );
        physicalSource.setContentKind(ContentKindType.DF);
        // DF and XML are leaves with no child map; their dependents are copied into a list in the
        // set's iteration order.
        List dependents = new LinkedList( node.getDependents() );
        physicalSource.setDependents( dependents );
        break;

      case IndexedPhysicalSourceTreeNode.XML:
        physicalSource.setContentLocator( node.getName() );
        physicalSource.setContentKind(ContentKindType.XML);
        dependents = new LinkedList( node.getDependents() );
        physicalSource.setDependents( dependents );
        break;

      default:
        // The message is the kind's numeric value, e.g. a CATALOG node placed at the top level
        // gives "10".
        throw new IllegalStateException( ( int ) node.getKind() + "" );
      }
    }
  }

  // If the parent Map represents a physical source, then the top level can only contain container and
  // end point elements.

  private void buildXMLForest( Map nodes, PhysicalSourceDocument.PhysicalSource parent )
  {
    for( Iterator it = nodes.keySet().iterator(); it.hasNext(); ) {
      IndexedPhysicalSourceTreeNode node = ( IndexedPhysicalSourceTreeNode ) it.next();

      switch( node.getKind() ) {
      case IndexedPhysicalSourceTreeNode.CATALOG:
        ContainerDocument.Container container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.CATALOG );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.SCHEMA:
        container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.SCHEMA );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.PACKAGE:
        container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.PACKAGE );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.SERVICE:
        container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.SERVICE );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      // Query endpoints sit directly under a source and, unlike the endpoints written under a
      // container, carry no arity.
      case IndexedPhysicalSourceTreeNode.SQL_QUERY:
        EndpointDocument.Endpoint endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.SQL_QUERY );
        List dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        break;

      // Any other kind here, such as TABLE or PORT directly under a source, is skipped together
      // with everything below it.
      default:
        // Do nothing.
        break;
      }
    }
  }

  // If the parent Map represents a container, then the top level can only contain container and
  // end point elements.

  private void buildXMLForest( Map nodes, ContainerDocument.Container parent )
  {
    for( Iterator it = nodes.keySet().iterator(); it.hasNext(); ) {
      IndexedPhysicalSourceTreeNode node = ( IndexedPhysicalSourceTreeNode ) it.next();

      switch( node.getKind() ) {
      // CATALOG and SERVICE are not handled at this level, so one nested inside another container
      // falls to the default case and is dropped; SCHEMA, PACKAGE and PORT can nest to any depth.
      case IndexedPhysicalSourceTreeNode.SCHEMA:
        ContainerDocument.Container container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.SCHEMA );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.PACKAGE:
        container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.PACKAGE );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.PORT:
        container = parent.addNewContainer();
        container.setName( node.getName() );
        container.setKind( ContainerKindType.PORT );
        buildXMLForest( ( Map ) nodes.get( node ), container );
        break;

      case IndexedPhysicalSourceTreeNode.TABLE:
        EndpointDocument.Endpoint endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.TABLE );
        List dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        // The node keeps arity in a byte, so the value here is sign-extended from it:
        // setArity(200) is written as -56.
        endpoint.setArity( BigInteger.valueOf( node.getArity() ) );
        break;

      case IndexedPhysicalSourceTreeNode.VIEW:
        endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.VIEW );
        dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        endpoint.setArity( BigInteger.valueOf( node.getArity() ) );
        break;

      case IndexedPhysicalSourceTreeNode.STORED_PROCEDURE:
        endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.STORED_PROCEDURE );
        dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        endpoint.setArity( BigInteger.valueOf( node.getArity() ) );
        break;

      case IndexedPhysicalSourceTreeNode.RELATIONAL_FUNCTION:
        endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.RELATIONAL_FUNCTION );
        dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        endpoint.setArity( BigInteger.valueOf( node.getArity() ) );
        break;

      case IndexedPhysicalSourceTreeNode.WEBSERVICE_OPERATION:
        endpoint = parent.addNewEndpoint();
        endpoint.setName( node.getName() );
        endpoint.setKind( EndpointKindType.WEBSERVICE_OPERATION );
        dependents = new LinkedList( node.getDependents() );
        endpoint.setDependents( dependents );
        endpoint.setArity( BigInteger.valueOf( node.getArity() ) );
        break;

      default:
        // Do nothing.
        break;
      }
    }
  }
}
