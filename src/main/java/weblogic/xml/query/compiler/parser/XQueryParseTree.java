/*
 * Pairs a root node with the list of every lexed token, which the tree's nodes refer to by index.
 */
package weblogic.xml.query.compiler.parser;

import java.util.List;

/**
 * A parse tree: nodes keyed by XQueryGrammar rule IDs over the list of all lexed tokens (built by
 * XQueryASTToParseTreeConverter).
 */
public final class XQueryParseTree {

  /**
   * Package-visible with no setter, so only code in this package assigns the root; it stays null
   * until then.
   */
  XQueryParseTreeNode m_root;

  private final List m_tokens;

  /**
   * @param tokens all tokens of the text, indexed by XQueryToken.getIndex()
   */
  public XQueryParseTree(List tokens) {
    m_tokens = tokens;
  }

  public XQueryParseTreeNode getRoot() {
    return m_root;
  }

  public List getTokens() {
    return m_tokens;
  }
}
