package com.bea.ld.metadata.impl;

import com.bea.ld.context.MetadataContext;
import com.bea.ld.metadata.RepositoryNode;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of the repository tree; children are kept in insertion order and
 * looked up by id.
 */
public class RepositoryNodeImpl
  extends NodeImpl
  implements RepositoryNode
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** The kind: 0 folder, 1 function collection, 2 schema. */
  private char kind;

  /** Child id -> child node. */
  private Map children = Collections.synchronizedMap(new LinkedHashMap());

  /**
   * Constructor.
   */
  private RepositoryNodeImpl(final String id, final char kind, final MetadataContext context)
  {
    super(id, context);
    this.kind = kind;
  }

  public char getKind()
  {
    return this.kind;
  }

  public Collection getChildren()
  {
    return Collections.unmodifiableCollection(this.children.values());
  }

  /**
   * Returns the child with the given id.
   *
   * @param id The id of the child.
   *
   * @return The child, or <code>null</code> if there is none.
   */
  public RepositoryNodeImpl getChild(final String id)
  {
    return (RepositoryNodeImpl) this.children.get(id);
  }

  /**
   * Adds a child, replacing any child with the same id.
   *
   * @param child The child node.
   */
  public void addChild(final RepositoryNodeImpl child)
  {
    this.children.put(child.getId(), child);
  }

  /**
   * Removes the child with the given id, if any.
   *
   * @param id The id of the child.
   */
  public void removeChild(final String id)
  {
    this.children.remove(id);
  }

  /**
   * Loads the function collection or schema this node stands for.
   *
   * @return The entity, or <code>null</code> for a folder or an entity that
   * cannot be loaded.
   */
  public Object getReference()
  {
    switch (this.kind)
    {
      case '\u0001':
        return this.context.getFunctionCollection(this.id);

      case '\u0002':
        return this.context.getPrimarySchema(this.id);

      default:
        return null;
    }
  }

  /**
   * Creates repository nodes.
   */
  public static class Factory
  {
    /**
     * Creates a node.
     *
     * @param id The id (locator) of the node.
     * @param kind The kind of the node.
     * @param context The {@link MetadataContext} the node belongs to.
     *
     * @return The new node.
     */
    public static RepositoryNodeImpl create(final String id, final char kind,
                                            final MetadataContext context)
    {
      return new RepositoryNodeImpl(id, kind, context);
    }
  }
}
