package weblogic.xml.query.compiler.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

/**
 * The primary data structure for storing queries that have been parsed. Each
 * node of the parse tree represents a grammar rule. These are represented as
 * integer constants in {@link XQueryGrammar}. In addition to the rule, each
 * node tracks the sequence of tokens which were matched by the node. Each node
 * can optionally contain an expression tree.
 */
public final class XQueryParseTreeNode {
	/**
	 * Returns children of the current {@link XQueryParseTreeNode}. If no
	 * children exist, this method returns <code>null</code>.
	 * 
	 * @return parse tree's children.
	 */
	public List children() {
		return m_children;
	}

	/**
	 * Returns index in the token array of the last token matched by this node
	 * and its children.
	 * 
	 * @return end token index.
	 * @see #startTokenIndex()
	 */
	public int endTokenIndex() {
		return m_endTokenIndex;
	}

	/**
	 * Returns expression associated with this node. The returned expression can
	 * be <code>null</code>.
	 * 
	 * @return {@link Expression} associated with the current
	 *         {@link XQueryParseTreeNode}, or <code>null</code>.
	 */
	public Expression expression() {
		return m_expression;
	}

	/**
	 * The index is an absolute position in the tree's token list, not one relative to this node.
	 * It must lie within startTokenIndex..endTokenIndex inclusive, or an IllegalArgumentException
	 * is thrown.
	 */
	public XQueryDeprecatedToken getTokenAt(int index) {
		if (index < m_startTokenIndex || index > m_endTokenIndex)
			throw new IllegalArgumentException("index is out of bounds");
		return (XQueryDeprecatedToken) m_tree.getTokens().get(index);
	}

	/**
	 * Returns flag which indicates errors exist in the {@link Expression}
	 * corresponding to this node.
	 * 
	 * @return true if errors occurred parsing the expression corresponding to
	 *         the current node.
	 */
	public boolean hasErrors() {
		return m_hasErrors;
	}

	/**
	 * Returns parent of the current {@link XQueryParseTreeNode}. If this node
	 * is the root node, this method returns <code>null</code>.
	 * 
	 * @return this instance's parent.
	 */
	public XQueryParseTreeNode parent() {
		return m_parent;
	}

	/**
	 * Returns the rule ID associated with this node. This value is almost
	 * always a constant defined in {@link XQueryGrammar}.
	 * 
	 * @return the rule ID associated with this node
	 * @see XQueryGrammar
	 */
	public short ruleID() {
		return m_ruleID;
	}

	/**
	 * Returns index in the token array of the first token matched by this node
	 * and its children.
	 * 
	 * @see #endTokenIndex()
	 * @return start token index
	 */
	public int startTokenIndex() {
		return m_startTokenIndex;
	}

	/**
	 * Depth-first traversal. Children and postVisit run only when preVisit returns this very node.
	 * Any other value skips the subtree and is returned unchanged. The results of visiting the
	 * children are discarded.
	 */
	public XQueryParseTreeNode visit(Visitor v) {
		XQueryParseTreeNode result = v.preVisit(this);
		if (result == this) {
			if (m_children != null) {
				Iterator i = m_children.iterator();
				while (i.hasNext()) {
					XQueryParseTreeNode node = (XQueryParseTreeNode) i.next();
					node.visit(v);
				}
			}
			result = v.postVisit(this);
		}
		return result;
	}

	/**
	 * Passing a parent appends this node to that parent's children now, so siblings end up in
	 * creation order.
	 */
	XQueryParseTreeNode(XQueryParseTree tree, short ruleID, int startTokenIndex, int endTokenIndex,
			Expression expression, XQueryParseTreeNode parent, boolean hasErrors) {
		super();
		assert tree != null;
		assert ruleID >= 0;
		m_children = null;
		m_endTokenIndex = endTokenIndex;
		m_expression = expression;
		m_hasErrors = hasErrors;
		m_ruleID = ruleID;
		m_startTokenIndex = startTokenIndex;
		m_tree = tree;
		if (parent != null) {
			parent.addChild(this);
		}
	}

	/**
	 * i must be this node's index in its parent's child list, because that slot is overwritten
	 * with the only child. A chain of single-child collapsible nodes shrinks to the first node
	 * that is not collapsible. That node inherits a removed node's expression only if it has none
	 * of its own. Returns the node now in this position.
	 */
	XQueryParseTreeNode collapse(int i) {
		if (m_children != null) {
			if (isCollapsable()) {
				XQueryParseTreeNode onlyChild = (XQueryParseTreeNode) m_children.get(0);
				this.m_parent.m_children.set(i, onlyChild);
				onlyChild.m_parent = m_parent;
				if (onlyChild.m_expression == null)
					onlyChild.m_expression = m_expression;
				return onlyChild.collapse(i);
			}
			for (int j = 0; j < m_children.size(); j++) {
				XQueryParseTreeNode onlyChild = (XQueryParseTreeNode) m_children.get(j);
				onlyChild.collapse(j);
			}
		}
		return this;
	}

	/**
	 * The root is never collapsible, since collapsing writes into the parent's child list. Callers
	 * must ensure m_children is non-null.
	 */
	boolean isCollapsable() {
		return !XQueryGrammar.isNoncollapsable(m_ruleID) && m_parent != null && m_children.size() == 1;
	}

	void removeChild(XQueryParseTreeNode child, boolean reparentChildren) {
		if (m_children == null)
			return;
		m_children.remove(child);
		// The grandchildren are appended at the end of this node's list, not at the removed
		// child's old position. The removed child still lists them as its own children.
		if (reparentChildren && child.children() != null && child.children().size() > 0) {
			m_children.addAll(child.children());
			Iterator i = child.children().iterator();
			while (i.hasNext()) {
				XQueryParseTreeNode grandchild = (XQueryParseTreeNode) i.next();
				grandchild.setParent(this);
			}
		}
	}

	void setChildren(ArrayList children) {
		m_children = children;
	}

	void setEndTokenIndex(int endTokenIndex) {
		m_endTokenIndex = endTokenIndex;
	}

	void setExpression(Expression expr) {
		m_expression = expr;
	}

	void setHasErrors(boolean hasErrors) {
		m_hasErrors = hasErrors;
	}

	void setParent(XQueryParseTreeNode parent) {
		m_parent = parent;
	}

	void setRuleID(short ruleID) {
		m_ruleID = ruleID;
	}

	void setStartTokenIndex(int startTokenIndex) {
		m_startTokenIndex = startTokenIndex;
	}
	
	static public abstract class Visitor {
		public XQueryParseTreeNode preVisit(XQueryParseTreeNode node) {
			return node;
		}
		public XQueryParseTreeNode postVisit(XQueryParseTreeNode node) {
			return node;
		}
	}

	void addChild(XQueryParseTreeNode child) {
		// The child is added before it is detached from its old parent. If the old parent is this
		// node, remove() drops the first, earlier occurrence, so the child moves to the end.
		if (m_children == null)
			m_children = new ArrayList();
		m_children.add(child);
		if (child.parent() != null) {
			child.parent().children().remove(child);
		}
		child.m_parent = this;
	}

	/**
	 * Stays null until the first child is added, so children() returns null rather than an empty
	 * list for leaves.
	 */
	private ArrayList m_children;

	private Expression m_expression;

	private boolean m_hasErrors;

	private XQueryParseTreeNode m_parent;

	private XQueryParseTree m_tree;

	private short m_ruleID;

	private int m_startTokenIndex;

	private int m_endTokenIndex;

	static Class class$(String className) {
		// Rethrows a missing class as NoClassDefFoundError, keeping the ClassNotFoundException as
		// its cause.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException _x) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_x);
		}
	}

	static Class xQueryParseTreeNodeClass;
}
