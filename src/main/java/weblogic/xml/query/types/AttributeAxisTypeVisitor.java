/*
 * Maps each visited type node to a result by its kind code, going down through child or effective
 * type nodes with depth raised by one. A set of the nodes on the current path stops cyclic
 * references.
 */
package weblogic.xml.query.types;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>This visitor traverses the AST looking for begAttribute node tests.</p>
 *
 */
public final class AttributeAxisTypeVisitor extends XQueryTypeNode.Visitor
{

  public boolean create() { return true; }
  
  public XQueryTypeNode visit(XQueryTypeNode type, int depth) {
    XQueryTypeNode result = null;
    switch (type.kind()) {
    case 0:
    case 9:
      result = XQueryTypeNode.NONE;
      break;
      
    case 4097:
      // At depth 0, the top level, this kind yields null instead of the node.
      result = (depth > 0) ? type : null; 
      break;
      
    case 4:
      // guard against recursive type references
      if (m_seen == null) 
	m_seen = new HashSet();
      // A node already on the path yields null. Removing it afterwards lets other branches visit
      // it again.
      if (m_seen.add(type)) {
	result = type.childNode().visit(this, depth+1);
	m_seen.remove(type);
      }
      break;
    case 4100:
      if (m_seen == null) 
	m_seen = new HashSet();
      if (m_seen.add(type)) {
	result = type.effectiveTypeNode().visit(this, depth+1);
	m_seen.remove(type);
      }
      break;
    default:
      result = (type instanceof XQueryTypeNonLeafNode) ? type : null;      
    }
    
    return result;
  }
  
  private Set m_seen /* XQueryTypeNode */ = null; 
}
