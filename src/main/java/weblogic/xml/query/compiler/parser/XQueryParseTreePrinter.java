/*
 * Prints a parse tree as an indented outline when passed to a node's visit method, with one line
 * per node holding its rule name and first token texts. Depth is rebuilt in preVisit from parent
 * links, using a stack of ancestors of the last printed node. This state persists between walks.
 */
package weblogic.xml.query.compiler.parser;

import java.io.PrintStream;
import java.util.Stack;

public final class XQueryParseTreePrinter extends XQueryParseTreeNode.Visitor {
	public static final int DEFAULT_MAX_TOKENS = 10;

	public XQueryParseTreePrinter() {
		m_maxTokens = DEFAULT_MAX_TOKENS;
	}

	public void setPrinter(PrintStream printer) {
		this.printer = printer;
	}

	public XQueryParseTreeNode preVisit(XQueryParseTreeNode node) {
		if (m_currentNode == null) {
			m_currentNode = node;
		} else if (m_currentNode != node) {
			if (m_currentNode != node.parent()) {
				// Pop back up to this node's parent, losing one indent step per level climbed.
				while (m_currentNode != node.parent()) {
					m_currentNode = (XQueryParseTreeNode) m_stack.pop();
					m_indent--;
				}
			}
			m_stack.push(m_currentNode);
			m_currentNode = node;
			m_indent++;
		}
		indent();
		String grammarString = XQueryGrammar.toString(node.ruleID());
		if (grammarString != null) {
			printer.print(grammarString);
		} else {
			printer.print("[" + node.ruleID() + "]");
		}
		printer.print(':');
		int count = 0;
		for (int i = node.startTokenIndex(); count < m_maxTokens && i <= node.endTokenIndex(); i++) {
			XQueryDeprecatedToken t = node.getTokenAt(i);
			if (t.kind() == XQueryMainLexerTokenTypes.S)
				continue;
			printer.print(" " + t.text());
			count++;
		}
		// Also true when exactly m_maxTokens tokens were counted, so the ellipsis can appear with
		// nothing left out.
		if (count >= m_maxTokens) {
			printer.print(" ...");
		}
		printer.println();
		return node;
	}

	public void setMaxTokens(int maxTokens) {
		if (maxTokens <= 0)
			throw new IllegalArgumentException();
		m_maxTokens = maxTokens;
	}

	private void indent() {
		for (int i = 0; i < m_indent; i++) {
			printer.print(" ");
		}
	}

	private PrintStream printer = System.err;

	private XQueryParseTreeNode m_currentNode;

	private int m_indent;

	private int m_maxTokens;

	private final Stack m_stack = new Stack();
}
