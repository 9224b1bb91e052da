package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.runtime.util.IdStack;
import weblogic.xml.query.tokens.Identifier;

/**
 * Per-source numbering state for node ids: a counter, a nesting level and a stack of ids that are
 * still open.
 */
public final class DocIdMgr {
  ////////////////////////////////////////////////////////////////////////////
	// Constants
  ////////////////////////////////////////////////////////////////////////////

  public static final int NO_ID = -1;

  ////////////////////////////////////////////////////////////////////////////
	// Fields
  ////////////////////////////////////////////////////////////////////////////

  private int m_counter;               // next ID marker

  private int m_level;

  private int m_key;

  private IdStack m_idStack;

  ////////////////////////////////////////////////////////////////////////////
	// Lifecycle
  ////////////////////////////////////////////////////////////////////////////

  private DocIdMgr(int key) {
    m_key = key;

    m_counter = NO_ID;

    m_level = 0;

    m_idStack = new IdStack();
    // Seeding the stack with null makes topId() return null for the first node created on a fresh
    // manager, so a root gets no parent.
    m_idStack.put(null);
  }

  static DocIdMgr create(int key) {
    return new DocIdMgr(key);
  }

  static DocIdMgr create(ThinNodeId id) {
    DocIdMgr result = create(id.getMgr().getKey());
    // The counter starts one below the given id's counter; for example, an id with counter 7 gives
    // a manager whose next generateId() returns 7.
    result.m_counter = id.getCounter() - 1;
    return result;
  }

  static DocIdMgr create(NodeId id) {
    DocIdMgr result = create((ThinNodeId)id);
    // Level and stack start one step short of the given node. The NodeId constructor steps them
    // forward, so a clone built on this manager gets that node's level and parent.
    result.m_level = id.getLevel() - 1;
    result.m_idStack.put(id.getMgr().topId());
    return result;
  }

  int getKey() {
    return m_key;
  }

  int incLevel() {
    ++m_level;
    return m_level;
  }

  int decrLevel() {
    --m_level;
    return m_level;
  }

  ////////////////////////////////////////////////////////////////////////////
	// Functionality exposed to NodeId
  ////////////////////////////////////////////////////////////////////////////

	/**
	 * Generate next Node Id in the generating chain.
	 *
	 * @return The counter value after it is advanced.
	 */
  public int generateId() {
    // Pre-increment: a counter of 5 returns 6 and leaves 6.
    return ++m_counter;
  }

	/**
	 * Skip 'count' number of IDs. This can be used to simulate the generation
	 * of nodeIds for a node whose subnodes are not materialized in the stream.
	 *
	 * @param count number of ids to assign to this node
	 */
  public void skipIds(int count) {
    // For example, from 6, skipIds(3) leaves 9.
    m_counter += count;
  }

	/**
	 * @return Current value of the counter.
	 */
  int getCounter() {
    return m_counter;
  }

  Identifier topId() {
    return m_idStack.getLast();
  }

  void popId() {
    m_idStack.pop();
  }

  void pushId(Identifier i) {
    m_idStack.put(i);
  }

}
