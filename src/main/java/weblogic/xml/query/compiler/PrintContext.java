/*
 * Holds state while an expression tree is printed as XQuery. Callers change the depth with
 * incIndent and decIndent and write it with indent. Each QName passed through toXQuery records its
 * prefix, and afterwards getProlog turns the recorded prefixes into namespace declarations that go
 * before the text. Prefixes come from the wrapped Context, so the printed names use the same
 * prefixes as that context.
 */
package weblogic.xml.query.compiler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;

/**
 * State kept while an expression tree is written back as XQuery text:
 * the indentation, the variables printed as the context item '.', and
 * the namespace prefixes used, which make up the prolog.
 */
public class PrintContext {
  private final Context m_ctx;
  /**
   * The TreeMap keeps prefixes sorted, so the prolog lists them in alphabetical order; a later URI
   * for the same prefix replaces the earlier one.
   */
  private final Map m_prefixToUri = new TreeMap();
  private final Set m_dotVariables = new HashSet();
  /**
   * Not bounded: every incIndent needs a matching decIndent, or later lines are indented wrongly.
   */
  private int m_indent;

  /**
   * Creates a print context whose prefixes are those of the given context.
   */
  public PrintContext(Context ctx) {
    m_ctx = ctx;
  }

  /**
   * Prints a variable with the given name as the context item '.'.
   */
  public void addDotVariable(QNameToken name) {
    m_dotVariables.add(name);
  }

  /**
   * Records a namespace prefix used in the text, for the prolog.
   */
  public void addPrefixToUri(String prefix, String uri) {
    // Skips the default (empty) prefix, which declare namespace cannot bind, and xml, which XQuery
    // predeclares.
    if (prefix != null && prefix.length() > 0 && !"xml".equals(prefix))
      m_prefixToUri.put(prefix, uri);
  }

  /**
   * Decreases the indentation by one level.
   */
  public void decIndent() {
    m_indent--;
  }

  /**
   * Returns the namespace declarations of the prefixes used so far.
   */
  public String getProlog() {
    StringBuffer sb = new StringBuffer();
    for (Iterator it = m_prefixToUri.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry)it.next();
      // For example, prefix f with URI urn:x produces declare namespace f = "urn:x"; followed by a
      // newline.
      sb.append("declare namespace ").append(e.getKey()).append(" = \"")
        .append(e.getValue()).append("\";\n");
    }
    return sb.toString();
  }

  /**
   * Increases the indentation by one level.
   */
  public void incIndent() {
    m_indent++;
  }

  /**
   * Appends the current indentation.
   */
  public void indent(StringBuffer sb) {
    sb.append(CompilerTools.indent(m_indent));
  }

  /**
   * Tells whether the variable is printed as the context item '.'.
   */
  public boolean isDotVariable(QNameToken name) {
    return m_dotVariables.contains(name);
  }

  /**
   * Returns the QName as prefix:local (or local when it has no namespace),
   * recording the prefix for the prolog.
   */
  public String toXQuery(QNameToken name) {
    // Returns the bare local name when the name has no namespace URI or the context has no prefix
    // for it; in those cases nothing is recorded for the prolog.
    String local = name.getName().getStringValue();
    URIToken uri = name.getURI();
    if (uri == null || uri.getURIValue() == null || uri.getURIValue().length() == 0)
      return local;
    String prefix = m_ctx.getPrefix(uri.getURIValue());
    if (prefix == null || prefix.length() == 0)
      return local;
    // For example, URI urn:x bound to p in the context and local name item records p and returns
    // p:item.
    addPrefixToUri(prefix, uri.getURIValue());
    return prefix + ":" + local;
  }
}
