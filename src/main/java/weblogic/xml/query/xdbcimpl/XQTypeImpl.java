/*
 * Wraps an XQueryType as an XQType by fixing three values when it is built: a quantifier, a kind
 * code and the type used for later queries. For quantifiers other than 1, the prime type is kept;
 * the empty sequence and unmatched node types get special handling. isNode, qname and schemaType
 * then answer from the kind code alone.
 */
package weblogic.xml.query.xdbcimpl;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.XQType;

public class XQTypeImpl implements XQType {

  private XQueryType m_type;
  private int        m_quantifier;
  private int        m_kind;

  XQTypeImpl(XQueryType type) {

    // Quantifiers 1 to 4 are copied unchanged; any other value trips the assertion and falls back
    // to 1.
    switch (type.quantifier()) {
    case 1: 
      m_quantifier = 1; break;
    case 2:
      m_quantifier = 2; break;
    case 3:
      m_quantifier = 3; break;
    case 4:
      m_quantifier = 4; break;
    default:
      // cant happen
      assert false;
      m_quantifier = 1; break;
    }

    // For example, a quantifier-3 type whose prime type is an element keeps the prime type and
    // gets kind 4.
    m_type = m_quantifier == 1 ? 
      type : type.primeType();
    
    if (m_type.isSimple()) 
      m_kind = 2;
    else if (m_type == XQueryType.DOCUMENT) 
      m_kind = 6;
    else if (m_type == XQueryType.TEXT) 
      m_kind = 9;
    else if (m_type == XQueryType.COMMENT) 
      m_kind = 7;
    else if (m_type == XQueryType.PI) 
      m_kind = 8;
    else if (m_type == XQueryType.ITEM)
      m_kind = 1;
    else if (type == XQueryType.EMPTY_SEQ) { 
      // An empty-sequence type keeps the original type and is forced to quantifier 1 whatever was
      // computed above.
      m_kind = 10;
      m_type = type;
      m_quantifier = 1;
    } else if (m_type.isElement()) 
      m_kind = 4;
    else if (m_type.isAttribute()) 
      m_kind = 5;
    else // this case should never happen, but is here for completeness
      m_kind = 3;
    
  }

  public boolean isSimple() { 
    return m_type.isSimple(); 
  }

  public boolean isNode() { 
    // Kind 3, the fallback case, is reported as a node without asking the type.
    return m_kind == 3 ? true : m_type.isNode(); 
  }

  /**
   * Only kinds 2, 4 and 5 yield a name; every other kind returns null.
   */
  public QNameToken qname() { 
    switch (m_kind) { 
    case 2:
      return m_type.name();
    case 4:
    case 5:
      return m_type.nameTest().asQName();
    }
    return null;
  }

  public QNameToken schemaType() { 
    switch (m_kind) { 
    case 2:
      return m_type.name();
    case 4:
    case 5:
      XQueryType eff = m_type.effectiveType();
      // When an element or attribute has no effective type, control falls through to return null.
      if (eff != null) 
        return eff.name();
    }
    return null;
  }

  public int kind() { 
    return m_kind; 
  }

  public int quantifier() { 
    return m_quantifier; 
  }
}
