/*
 * Thick node id: a ThinNodeId that also records its level, its parent and an end mark, all taken
 * from the DocIdMgr shared through its data source. Creating one raises the manager's level, takes
 * the top of the id stack as its parent, and pushes itself. markEnd lowers the level and pops the
 * stack. Ids must therefore be created and ended in nested order like matching tags, or later ids
 * get the wrong parent and level. The static createRootId methods pick a thin or thick root from
 * an id type, optionally tied to a URI.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.store.DataSourceIdManager;
import weblogic.xml.query.tokens.Identifier;

public class NodeId extends ThinNodeId implements Identifier
{
  ///////////////////////////////////////////////////////////////////////////
  // Static Methods
  ///////////////////////////////////////////////////////////////////////////

  public static final int NONE  = 0;
  /**
   * Type codes for createRootId. NONE is not accepted there and throws IllegalArgumentException.
   */
  public static final int THIN  = 1;
  public static final int THICK = 2;

  public static Identifier createRootId(DataSourceIdManager dsim,
                                        int                 idType)
  {
    switch(idType) {
      case THIN:
        // THIN delegates to ThinNodeId, and THICK to this class's own one-argument overload.
        return ThinNodeId.createRootId(dsim);
      case THICK:
        return createRootId(dsim);
      default:
        throw new IllegalArgumentException();
    }
  }

  public static Identifier createRootId(DataSourceIdManager dsim,
                                        int                 idType,
                                        String              uri)
  {
    // Same dispatch as above, keyed to a URI. The THICK branch resolves to the
    // (DataSourceIdManager, String) overload.
    switch(idType) {
      case THIN:
        return ThinNodeId.createRootId(dsim, uri);
      case THICK:
        return createRootId(dsim, uri);
      default:
        throw new IllegalArgumentException();
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////////

  // -1 until the end of the node has been marked.
  private int  m_endMark;

  // The root node level is 1.
  private int  m_level;

  /**
   * The top of the manager's id stack at construction, which is the innermost id not yet ended.
   * toString prints -1 when it is null.
   */
  private Identifier  m_parent;

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  private NodeId(InternalDataSource ids) {
    super(ids);
    m_endMark = -1;
    // Level is raised first, so a child of a level-1 root gets level 2.
    m_level = getMgr().incLevel();
    // The parent is read before the push, otherwise the id would become its own parent.
    m_parent = getMgr().topId();
    getMgr().pushId(this);
  }

  public static Identifier createRootId(DataSourceIdManager dsim) {
    InternalDataSource  ds
      = new InternalDataSource(dsim.create());
    return new NodeId(ds);
  }

  public static Identifier createRootId(DataSourceIdManager dsim,
                                        String              uri)
  {
    return new NodeId(new InternalDataSource(dsim.get(uri)));
  }

  public Identifier createClone() {
    // The clone gets a new manager whose level is this id's level minus 1, so the constructor
    // brings it back to the same level. Its parent is the top of this id's manager stack.
    return new NodeId(new InternalDataSource(DocIdMgr.create(this)));
  }

  public Identifier createNextId() {
    // Passing the same data source makes the new id continue this id's counter, level and stack.
    return new NodeId(m_ds);
  }

  public static Identifier createNewId(InternalDataSource ids) 
  {
    return new NodeId(ids);
  }

  public final void markEnd() {
    // Records the manager's counter at the moment the node closes, then undoes the level and stack
    // changes made by the constructor.
    m_endMark = getMgr().getCounter();
    getMgr().decrLevel();
    getMgr().popId();
  }

  public final boolean endMarked() {
    // -1 is the "not yet marked" value set in the constructor.
    if (m_endMark == -1) {
      return false;
    }
    return true;
  }

  protected Identifier getParent() {
    return m_parent;
  }

  public String toString() {
    return "(beginMark = " + m_beginMark +
      ", endMark = " + m_endMark +
      ", level = " + m_level +
      ", parent = " + ((m_parent == null) ? -1 : ((NodeId)m_parent).m_beginMark) +
      ", mgrkey = " + getMgr().getKey() +
      ")";
  }

  /**
   * Read by DocIdMgr.create(NodeId) to place a clone at the same level.
   */
  final int getLevel() {
    return m_level;
  }
}
