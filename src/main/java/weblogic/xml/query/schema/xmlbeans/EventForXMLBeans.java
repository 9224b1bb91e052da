/*
 * Holds the data of one validation event for an XMLBeans ValidatorListener: an element name, its
 * text, and its xsi:nil and xsi:type values. It resolves namespace prefixes against a stack of
 * scopes before falling back to the query Context. Callers fill the package-private fields and
 * call clear between events. pushScope and popScope must be paired, and registerNamespace needs a
 * pushed scope. Location, xsi:schemaLocation and whitespace queries return null or false.
 */
package weblogic.xml.query.schema.xmlbeans;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.Location;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.common.ValidatorListener;
import org.apache.xmlbeans.impl.common.XmlWhitespace;

import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;

final class EventForXMLBeans
  implements ValidatorListener.Event
{
  final public XmlCursor getLocationAsCursor()
  {
    return null;
  }
  final public Location getLocation()
  {
    return null;
  }
  final public QName getName()
  {
    return m_qName;
  }
  /**
   * Scopes are searched innermost first, so an inner binding hides an outer one; a prefix bound to
   * an empty URI returns null instead of falling through to the context.
   */
  final public String getNamespaceForPrefix(String prefix)
  {
    //
    // first look in our scope
    //
    for(int i = m_scope.size() -1; i >= 0; i--)
    {
      Map namespaces = (Map) m_scope.get(i);
      String uri =(String) namespaces.get(prefix);
      if (uri != null)
        return uri.length() == 0 ? null : uri;
    }
    URIToken namespaceURI;
    
    // A null or empty prefix asks for the default element namespace.
    if (prefix == null || prefix.length() == 0)
      namespaceURI = m_ctx.getDefaultElementNamespace();
    else
      namespaceURI = m_ctx.getNamespace(prefix);

    return namespaceURI != null ? namespaceURI.getURIValue() : null;
  }
  final public String getText()
  {
    return m_text;
  }
  final public String getText(int wsr)
  {
    return XmlWhitespace.collapse(m_text, wsr);
  }
  final public String getXsiLoc()
  {
    return null;
  }
  final public String getXsiNil()
  {
    if(m_xsiNil != null)
      return m_xsiNil;
    else
      return null;
  }
  final public String getXsiNoLoc()
  {
    return null;
  }
  final public String getXsiType()
  {
    if(m_xsiType != null)
      return m_xsiType;
    else
      return null;
  }
  final public boolean textIsWhitespace()
  {
    return false;
  }
  EventForXMLBeans(Context ctx)
  {
    m_ctx = ctx;
    m_scope = new Stack();
  }
  /**
   * The scope stack is left alone, so namespace bindings outlive the event.
   */
  void clear()
  {
    m_qName = null;
    m_text = null;
    m_xsiNil = null;
    m_xsiType = null;
  }
  void pushScope()
  {
    m_scope.push(new HashMap());
  }
  void popScope()
  {
    m_scope.pop();
    return;
  }
  /**
   * Throws EmptyStackException when no scope is pushed; re-registering a prefix in the same scope
   * replaces its URI.
   */
  void registerNamespace(String prefix, String uri)
  {
    Map namespaces = (Map) m_scope.peek();
    namespaces.put(prefix, uri);
  }
//----------------------------------------------------------
  QName     m_qName;
  String    m_text;
  String    m_xsiNil;
  String    m_xsiType;
  private final Context  m_ctx;
  /**
   * One Map from prefix to URI per open scope, with the innermost on top.
   */
  private final Stack    m_scope;
}                              
// end of EventForXMLBeans.java
