package weblogic.xml.query.compiler;

import java.io.Serializable;

import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.URIToken;

/**
 * Name test of one of five kinds; its fields are final. The methods read m_URI and m_localNCName
 * by kind: WILDCARD reads neither, CONSTANT_WILDCARD only the URI, and WILDCARD_CONSTANT and
 * EMPTY_CONSTANT only the local name.
 */
public final class NameTest
  implements Serializable
{

  // Kinds of name tests
  public static final int CONSTANT_CONSTANT = 0;
  public static final int CONSTANT_WILDCARD = 1;
  public static final int WILDCARD_CONSTANT = 2;
  public static final int WILDCARD          = 3;
  public static final int EMPTY_CONSTANT    = 4;

  // Initialized State
  private final int         m_kind;
  private final URIToken    m_URI;
  private final StringToken m_localNCName;

  /**
   * Constructs a NameTest from an existing QNameToken.
   *
   * We create a EMPTY_CONSTANT if the QNameToken has no URI,
   * or a CONSTANT_CONSTANT if it does.
   */
  public NameTest(QNameToken qnt) {
    if (qnt.hasURI()) {
      m_kind = CONSTANT_CONSTANT;
      m_URI = qnt.getURI();
    }
    else {
      m_kind = EMPTY_CONSTANT;
      m_URI = null;
    }
    m_localNCName = qnt.getName();
  }

  /**
   * Constructs a NameTest of a given kind.
   */
  public NameTest(int kind, URIToken URI, StringToken localNCName) {
    // The check relies on the kinds being the contiguous values 0 to 4, so a new kind must extend
    // this bound. The URI and local name are not checked against the kind.
    if (kind < CONSTANT_CONSTANT || kind > EMPTY_CONSTANT) {
      throw new IllegalArgumentException();
    }
    m_kind = kind;
    m_URI = URI;
    m_localNCName = localNCName;
  }

  /**
   * Constructs a NameTest of the given kind with no URI and the given
   * localName.
   */
  public NameTest(int kind, StringToken localNCName) {
    // Leaves the URI null, so this fits only kinds whose methods never read it.
    this(kind, null, localNCName);
  }

  /**
   * Asks whether this and other can never match the same name.
   * A WILDCARD is never disjoint from anything.
   */
  public boolean disjointFrom(NameTest other)
  {
    // A WILDCARD on either side always overlaps. Pairings not handled in the inner switches end at
    // the final return true.
    if (m_kind == WILDCARD || other.m_kind == WILDCARD) {
      return false;
    }

    switch (m_kind) {
    case CONSTANT_CONSTANT:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
        return (!m_URI.equals(other.m_URI) ||
          !m_localNCName.equals(other.m_localNCName));
      case CONSTANT_WILDCARD:
        return !m_URI.equals(other.m_URI);
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return !m_localNCName.equals(other.m_localNCName);
      }
      break;
    case CONSTANT_WILDCARD:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
      case CONSTANT_WILDCARD:
        return !m_URI.equals(other.m_URI);
      case WILDCARD_CONSTANT:
        return false;
      }
      break;
    case WILDCARD_CONSTANT:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return !m_localNCName.equals(other.m_localNCName);
      case CONSTANT_WILDCARD:
        return false;
      }
      break;
    case EMPTY_CONSTANT:
      switch (other.m_kind) {
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return !m_localNCName.equals(other.m_localNCName);
      }
    }
    return true;
  }

  /**
   * Intersect.
   */
  public NameTest intersect(NameTest other)
  {
    // Returns a test for the names both match, or null when there are none. The result may be this
    // or other itself, or a new test: {u}* intersected with {*}a gives {u}a.
    if (other.m_kind == WILDCARD) {
      return this;
    }

    switch (m_kind) {
    case CONSTANT_CONSTANT:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
        return equals(other)? this: null;
      case CONSTANT_WILDCARD:
        return m_URI.equals(other.m_URI)? this : null;
      case WILDCARD_CONSTANT:
        return m_localNCName.equals(other.m_localNCName)? this: null;
      }
      break;
    case CONSTANT_WILDCARD:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
      case CONSTANT_WILDCARD:
        return m_URI.equals(other.m_URI)? other: null;
      case WILDCARD_CONSTANT:
        return new NameTest(CONSTANT_CONSTANT, m_URI, other.m_localNCName);
      }
      break;
    case WILDCARD_CONSTANT:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return m_localNCName.equals(other.m_localNCName)? other: null;
      case CONSTANT_WILDCARD:
        return new NameTest(CONSTANT_CONSTANT, other.m_URI, m_localNCName);
      }
      break;
    case WILDCARD:
      return other;
    case EMPTY_CONSTANT:
      switch (other.m_kind) {
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return m_localNCName.equals(other.m_localNCName)? this: null;
      }
    }

    // Any pairing not listed above yields null.
    return null;
  }

  /**
   * Return true if the NameTest is a constant of either variety.
   * This returns true for 'CONSTANT_CONSTANT' and 'EMPTY_CONSTANT'.
   */
  public boolean isConstant() {
    return (m_kind == CONSTANT_CONSTANT || m_kind == EMPTY_CONSTANT);
  }

  /**
   * If this is a QName, return the QNameToken. Otherwise return null.
   */
  public QNameToken asQName() {
    // A CONSTANT_CONSTANT with a null URI also takes the URI-less branch.
    if (m_kind != CONSTANT_CONSTANT && m_kind != EMPTY_CONSTANT) {
      return null;
    }
    if (m_URI == null) {
      return BasicTokenFactory.INSTANCE.createQName(m_localNCName);
    }
    else {
      return BasicTokenFactory.INSTANCE.createQName(m_localNCName, m_URI);
    }
  }

  /**
   * Equals.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (obj == null || obj.getClass() != this.getClass()) {
      return false;
    }

    NameTest other = (NameTest) obj;

    // Two WILDCARDs are equal whatever their fields hold. Otherwise either field may be null, so
    // each is compared null-safely.
    if (this.m_kind == other.m_kind && this.m_kind == NameTest.WILDCARD) {
      return true;
    }
    else {
      return (this.m_kind == other.m_kind
        && (this.m_localNCName != null ?
                        this.m_localNCName.equals(other.m_localNCName) :
                            other.m_localNCName == null)
        && (this.m_URI != null ? this.m_URI.equals(other.m_URI) :
                                 other.m_URI == null));
    }
  }

  /**
   * return the kind of this NameTest.
   */
  public int getKind(){return m_kind;}

  /**
   * return the local name of this NameTest, or null if the
   * kind of this NameTest is a WILDCARD.
   */
  public StringToken getLocalNCName(){return m_localNCName;}

  /**
   * return the URI of this NameTest, or null if the
   * kind of this NameTest is a EMPTY_CONSTANT or WILDCARD.
   */
  public URIToken getURI(){return m_URI;}

  /**
   * Hashcode.
   */
  public int hashCode() {
    // Kind plus the field hashes shifted left by 3; e.g. kind 2, local-name hash 5 and no URI give
    // 2 + (5 << 3) = 42. Overflow wraps silently.
    return (m_kind + (((m_localNCName != null ? m_localNCName.hashCode() : 0)
                                  + (m_URI != null ? m_URI.hashCode() : 0)) << 3)
    );
  }

  /**
   * Asks whether this is a 'subname' of other.
   * NameTest 'A' is said to be a subname of NameTest 'B' if B matches any
   * name that A matches (but the converse isn't necessarily true).
   */
  public boolean isSubnameOf(NameTest other)
  {
    // Every test is a subname of WILDCARD. A WILDCARD on this side matches no inner case and falls
    // to return false.
    if (other.m_kind == WILDCARD) {
      return true;
    }

    switch (m_kind) {
    case CONSTANT_CONSTANT:
      switch (other.m_kind) {
      case CONSTANT_CONSTANT:
        return m_URI.equals(other.m_URI) && m_localNCName.equals(other.m_localNCName);
      case CONSTANT_WILDCARD:
        return m_URI.equals(other.m_URI);
      case WILDCARD_CONSTANT:
        return m_localNCName.equals(other.m_localNCName);
      }
      break;
    case CONSTANT_WILDCARD:
      switch (other.m_kind) {
      case CONSTANT_WILDCARD:
        return m_URI.equals(other.m_URI);
      }
      break;
    case WILDCARD_CONSTANT:
      switch (other.m_kind) {
      case WILDCARD_CONSTANT:
        return m_localNCName.equals(other.m_localNCName);
      }
      break;
    // EMPTY_CONSTANT a is a subname of {*}a and of another EMPTY_CONSTANT a, but never of a test
    // with a URI.
    case EMPTY_CONSTANT:
      switch (other.m_kind) {
      case WILDCARD_CONSTANT:
      case EMPTY_CONSTANT:
        return m_localNCName.equals(other.m_localNCName);
      }
    }
    return false;
  }

  /**
   * For debugging only.
   */
  public String toString() {

    // Forms are "{u}a", "{u} *", "{*}a", "*" and "a". The default is unreachable because both
    // constructors only produce kinds 0 to 4.
    switch (m_kind) {
    case CONSTANT_CONSTANT:
      return "{" +m_URI.getURIValue() +"}"+ m_localNCName.getStringValue();
    case CONSTANT_WILDCARD:
      return "{" + m_URI.getURIValue() + "} *";
    case WILDCARD_CONSTANT:
      return "{*}" + m_localNCName.getStringValue();
    case WILDCARD:
      return "*";
    case EMPTY_CONSTANT:
      return m_localNCName.getStringValue();
    default:
      // unreachable
    }
    return null;
  }

}
