/*
 * Wraps one XQueryAtomicType as a type node so that atomic types can take part in node-level type
 * operations. Equality, naming, subtyping, casting, promotion and schema output all delegate to
 * the wrapped atomic type. The of() factory picks between a shared map, read and filled under its
 * own lock, and a fresh node by comparing the type's exact runtime class.
 */
package weblogic.xml.query.types;

import java.io.Serializable;
import java.util.Map;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;

public final class XQueryTypeAtomicNode extends XQueryTypeNode implements Serializable {
  public XQueryAtomicType atomicType() {
    return m_atomicType;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o == null || o.getClass() != getClass()) {
      return false;
    } else {
      XQueryTypeAtomicNode t = (XQueryTypeAtomicNode)o;
      return m_atomicType.equals(t.m_atomicType);
    }
  }

  public int hashCode() {
    // Addition binds tighter than XOR, so one is added to the atomic type's hash before it is
    // mixed with the base hash.
    return super.hashCode() ^ m_atomicType.hashCode() + 1;
  }

  public short kind() { return 2; }

  public QNameToken name() {
    return m_atomicType.name();
  }

  public static XQueryTypeAtomicNode of(XQueryAtomicType t) {
    // Null is rejected here because name(), toString() and every delegating method would otherwise
    // dereference the missing type later.
    if (t == null) {
      throw new IllegalArgumentException();
    }


    // The Class is loaded by name on the first call and kept in a static field for the calls that
    // follow.
    if (t.getClass() == (cachedAtomicTypeClass == null ? (cachedAtomicTypeClass = loadClass("weblogic.xml.query.types.XQueryAtomicType")) : cachedAtomicTypeClass)) {
      // Lookup and insert share one lock, so two threads asking for the same type get the same
      // node rather than each putting its own.
      synchronized (m_cache) {
        XQueryTypeAtomicNode n = (XQueryTypeAtomicNode)m_cache.get(t);

        if (n == null) {
          n = new XQueryTypeAtomicNode(t);
          m_cache.put(t, n);
        }
        return n;
      }

    } else {
      // let's not cache all types of atomics
      return new XQueryTypeAtomicNode(t);
    }
  }

  public XQueryAtomicType primitiveType() {
    return m_atomicType.primitiveType();
  }

  public XQueryAtomicType superType() {
    return m_atomicType.superType();
  }

  public String toString() {
    return m_atomicType.toString();
  }

  ///////////////// package-level access //////////////////////////////////////

  /**
   * Returns true if this type node can be cast to the given type node.
   */
  boolean isCastableTo(XQueryTypeNode n) {
    // Either the base rule allows the cast, or both sides are atomic and the atomic rule decides;
    // for example, any atomic node casts to a STRING node, since the atomic rule accepts STRING.
    return super.isCastableTo(n) || (n instanceof XQueryTypeAtomicNode &&
                                     m_atomicType.isCastableTo( ((XQueryTypeAtomicNode)n).m_atomicType ));
  }

  /**
   * Returns true if this type node can be promoted to the given type node.
   * The decision is left to the underlying atomic types.
   */
  boolean isPromotableTo(XQueryTypeNode n, boolean optimistic) {
    // Only another atomic node can be a promotion target; any other node kind gives false.
    return (n instanceof XQueryTypeAtomicNode) && m_atomicType.isPromotableTo(((XQueryTypeAtomicNode)n).m_atomicType, optimistic);
  }

  boolean isSingleton() {
    return true;
  }

  /**
   * Returns true if this type node is a subtype of the given type node.  For
   * another atomic type node, the underlying atomic types are compared.
   */
  boolean isSubtypeOf(XQueryTypeNode n) {
    if (super.isSubtypeOf(n)) {
      return true;
    } else if (!(n instanceof XQueryTypeAtomicNode)) {
      return false;
    } else {
      XQueryTypeAtomicNode s = (XQueryTypeAtomicNode)n;
      // This holds when the wrapped type object is an instance of the other wrapped type's class.
      return m_atomicType.isSubtypeOf(s.m_atomicType);
    }
  }


  void toXMLSchema(XMLSchemaGenerator sg, int flags) {
    m_atomicType.toXMLSchema(sg, flags);
  }

  ///////////////// private part //////////////////////////////////////////////
  private XQueryTypeAtomicNode(XQueryAtomicType t)
  {
    // Private, so nodes are only created through of(), which has already rejected null.
    m_atomicType=t;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  private final XQueryAtomicType m_atomicType;

  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////
  /// Expression cache
  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////
  private static final Map m_cache = HashFactory.createMap();

  // XQueryAtomicType class, loaded on first use
  static Class cachedAtomicTypeClass;

  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////
  /// Utility operations
  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      // The checked exception becomes an Error with the original exception kept as its cause.
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
}
