package com.bea.ld.metadata.impl;

import com.bea.ld.Metadata;
import com.bea.ld.MetadataHome;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.metadata.Node;

import java.util.logging.Logger;

import javax.ejb.EJBHome;
import javax.ejb.HomeHandle;
import javax.rmi.PortableRemoteObject;

/**
 * Base implementation of a metadata {@link Node} identified by its id.
 */
public class NodeImpl
  implements Node
{
  /**
   * The java.io.Serializable identifier.
   */
  private static final long serialVersionUID = 1L;

  /** Logger instance */
  private static final Logger logger =
    Logger.getLogger(NodeImpl.class.getName());

  /** The id of the Node */
  protected String           id;

  /**
   * The {@link MetadataContext} this <code>Node</code> is associated to.
   */
  protected transient MetadataContext context;

  /**
   * NoArg constructor.
   */
  public NodeImpl()
  {
    super();
  }

  /**
   * Protected full constructor.
   *
   * @param id The id of this Node.
   * @param context The creating {@link MetadataContext}.
   */
  protected NodeImpl(final String id, final MetadataContext context)
  {
    super();

    // A null id is rejected here because equals and toString use the id without a null check.
    if (id == null)
    {
      throw new IllegalArgumentException();
    }
    this.id      = id;
    this.context = context;

    logger.fine(new StringBuffer().append("*** METADATA GRAPH *** Created Node: ")
                .append(id).toString());
  }

  /**
   * Protected constructor that takes the id and context of a
   * {@link FunctionCollectionImpl}.
   */
  protected NodeImpl(final FunctionCollectionImpl fci)
  {
    // This constructor skips the null check and the creation log. It shares the collection's id,
    // so the new node compares equal to that collection.
    this.id      = fci.id;
    this.context = fci.context;
  }

  /**
   * Returns the id of this Node.
   *
   * @return See above.
   */
  public String getId()
  {
    return this.id;
  }

  /**
   * Returns the {@link MetadataContext} of this Node.
   *
   * @return See above.
   */
  public MetadataContext getContext()
  {
    return this.context;
  }

  /**
   * Tests for equality by identity or by matching <code>Node</code> ids.
   *
   * @param other An <code>Object</code> to test for equality.
   *
   * @return <code>true</code> if the objects are the same or the other object
   * is a <code>Node</code> with the same id, <code>false</code> otherwise.
   */
  public boolean equals(Object other)
  {
    // The identity check succeeds first. Otherwise equality rests only on the id, so any Node
    // implementation with the same id is equal.
    if (super.equals(other))
    {
      return true;
    }
    else if (other == null || ! (other instanceof Node))
    {
      return false;
    }
    else
    {
      return this.id.equals( ((Node) other).getId());
    }
  }

  /**
   * Returns a hash code based on the <code>Node</code> id.
   *
   * @return See above.
   */
  public int hashCode()
  {
    return (this.id == null) ? 0 : this.id.hashCode();
  }

  /**
   * Overrides {@link Object#toString()}.
   *
   * @return A string representing the <code>Node</code>.
   */
  public String toString()
  {
    return this.id;
  }

  /**
   * Gets a {@link Metadata} by obtaining the {@link MetadataHome} from the
   * given handle and creating a component from it.
   *
   * @param metadataHandle A {@link HomeHandle} to get the {@link MetadataHome}.
   *
   * @return The {@link Metadata} created from the home.
   */
  protected Object getMetadata(final HomeHandle metadataHandle)
    throws Exception
  {
    final EJBHome home = metadataHandle.getEJBHome();
    // A remote reference is narrowed rather than cast, because an RMI-IIOP stub may not implement
    // the interface until it is narrowed.
    final MetadataHome mdHome =
      (MetadataHome) narrow(home, MetadataHome.class);

    final Object componentInterface = mdHome.create();
    final Metadata metadata =
      (Metadata) narrow(componentInterface, Metadata.class);

    return metadata;
  }


  /**
   * Narrows a remote reference to the given {@link Class}.
   *
   * @param ref The referenced object.
   * @param c A <code>Class</code>.
   *
   * @return See above.
   */
  private Object narrow(Object ref, Class c)
  {
    // PortableRemoteObject.narrow throws ClassCastException when the reference cannot be narrowed
    // to the class.
    return PortableRemoteObject.narrow(ref, c);
  }
}
