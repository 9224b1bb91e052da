package weblogic.xml.query.types;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;

/**
 * Base class of the atomic types.  Every instance registers itself under its
 * name so that it can be looked up with instance(QNameToken).
 */
public abstract class XQueryAtomicType
  implements Serializable
{
  /**
   * Declared above the type constants because static fields initialize in textual order, and
   * constructors reached from those initializers register into this map through addThisInstance.
   */
  private final static Map m_nameToInstance = HashFactory.createSafeMap();

  public static final XQueryAtomicType
    ANYATOMICTYPE = BuiltInTypes.AnyAtomicType.INSTANCE,
    ANYURI = BuiltInTypes.AnyURIType.INSTANCE,
    BASE64BINARY = BuiltInTypes.Base64BinaryType.INSTANCE,
    BOOLEAN = BuiltInTypes.BooleanType.INSTANCE,
    BYTE = BuiltInTypes.ByteType.INSTANCE,
    DATE = BuiltInTypes.DateType.INSTANCE,
    DATETIME = BuiltInTypes.DateTimeType.INSTANCE,
    DAYTIMEDURATION = BuiltInTypes.DayTimeDurationType.INSTANCE,
    DECIMAL = BuiltInTypes.DecimalType.INSTANCE,
    DOUBLE = BuiltInTypes.DoubleType.INSTANCE,
    DURATION = BuiltInTypes.DurationType.INSTANCE,
    ENTITY = BuiltInTypes.EntityType.INSTANCE,
    FLOAT = BuiltInTypes.FloatType.INSTANCE,
    GDAY = BuiltInTypes.GDayType.INSTANCE,
    GMONTH = BuiltInTypes.GMonthType.INSTANCE,
    GMONTHDAY = BuiltInTypes.GMonthDayType.INSTANCE,
    GYEAR = BuiltInTypes.GYearType.INSTANCE,
    GYEARMONTH = BuiltInTypes.GYearMonthType.INSTANCE,
    HEXBINARY = BuiltInTypes.HexBinaryType.INSTANCE,
    ID = BuiltInTypes.IDType.INSTANCE,
    IDREF = BuiltInTypes.IDRefType.INSTANCE,
    INT = BuiltInTypes.IntType.INSTANCE,
    INTEGER = BuiltInTypes.IntegerType.INSTANCE,
    LANGUAGE = BuiltInTypes.LanguageType.INSTANCE,
    LONG = BuiltInTypes.LongType.INSTANCE,
    NAME = BuiltInTypes.NameType.INSTANCE,
    NCNAME = BuiltInTypes.NCNameType.INSTANCE,
    NEGATIVEINTEGER = BuiltInTypes.NegativeIntegerType.INSTANCE,
    NMTOKEN = BuiltInTypes.NMTokenType.INSTANCE,
    NONNEGATIVEINTEGER = BuiltInTypes.NonNegativeIntegerType.INSTANCE,
    NONPOSITIVEINTEGER = BuiltInTypes.NonPositiveIntegerType.INSTANCE,
    NORMALIZEDSTRING = BuiltInTypes.NormalizedStringType.INSTANCE,
    NOTATION = BuiltInTypes.NotationType.INSTANCE,
    POSITIVEINTEGER = BuiltInTypes.PositiveIntegerType.INSTANCE,
    QNAME = BuiltInTypes.QNameType.INSTANCE,
    SHORT = BuiltInTypes.ShortType.INSTANCE,
    STRING = BuiltInTypes.StringType.INSTANCE,
    TIME = BuiltInTypes.TimeType.INSTANCE,
    TOKEN = BuiltInTypes.TokenType.INSTANCE,
    TYPEDATOMIC = BuiltInTypes.TypedAtomicType.INSTANCE,
    UNSIGNEDBYTE = BuiltInTypes.UnsignedByteType.INSTANCE,
    UNSIGNEDINT = BuiltInTypes.UnsignedIntType.INSTANCE,
    UNSIGNEDLONG = BuiltInTypes.UnsignedLongType.INSTANCE,
    UNSIGNEDSHORT = BuiltInTypes.UnsignedShortType.INSTANCE,
    UNTYPEDATOMIC = BuiltInTypes.UntypedAtomicType.INSTANCE,
    YEARMONTHDURATION = BuiltInTypes.YearMonthDurationType.INSTANCE;
  

  /**
   * Returns null when no type is registered under the name.
   */
  public static XQueryAtomicType instance(QNameToken name) {
    return (XQueryAtomicType)m_nameToInstance.get(name);
  }

  /**
   * Subtyping follows the Java class hierarchy: t is a supertype when this is an instance of t's
   * class, so every type is a subtype of itself.
   */
  public final boolean isSubtypeOf(XQueryAtomicType t) {
    return t.getClass().isInstance(this);
  }

  public final String toString() {
    return m_name.serialize();
  }
  
  /**
   * Returns the most specific supertype of the shallower of the given types
   * that the deeper type can be promoted to.  If there is no such type, the
   * result is null.
   */
  static XQueryAtomicType commonMathTypeOf(XQueryAtomicType t1, XQueryAtomicType t2) {
    // Swap so that t1 is the deeper type; the candidates are then t2 and its supertypes, most
    // specific first.
    if (t1.m_depth < t2.m_depth) {
      XQueryAtomicType temp = t2;
      t2 = t1;
      t1 = temp;
    }

    for (;t2 != null; t2 = t2.m_superType) {
      if (t1.isPromotableTo(t2, false)) {
        return t2;
      }
    }
    
    return null;
  }
  
  /**
   * Returns the most specific common supertype of the given atomic types.
   */
  static XQueryAtomicType commonSuperTypeOf(XQueryAtomicType t1, XQueryAtomicType t2) {
    // Same ordering as in commonMathTypeOf.
    if (t1.m_depth < t2.m_depth) {
      XQueryAtomicType temp = t2;
      t2 = t1;
      t1 = temp;
    }

    for (;t2 != null; t2 = t2.m_superType) {
      if (t1.isSubtypeOf(t2)) {
        return t2;
      }
    }
    
    // All atomic types are expected to share a common supertype.
    throw new IllegalStateException("atomic types must have a common supertype");
  }

  /**
   * Returns the most specific supertype of the shallower of the given types
   * that the deeper type can be cast to.  If there is no such type, the
   * result is null.
   */
  static XQueryAtomicType comparisonTypeOf(XQueryAtomicType t1, XQueryAtomicType t2) {
    if (t1.m_depth < t2.m_depth) {
      XQueryAtomicType temp = t2;
      t2 = t1;
      t1 = temp;
    }

    for (;t2 != null; t2 = t2.m_superType) {
      if (t1.isCastableTo(t2)) {
        return t2;
      }
    }
    
    return null;
  }

  /**
   * May throw IllegalStateException from commonSuperTypeOf. The != test compares identity, which
   * holds because readResolve keeps one instance per name.
   */
  boolean isCastableTo(XQueryAtomicType t) {
    // Any type can be cast to STRING or UNTYPEDATOMIC; otherwise both types
    // must share a supertype more specific than ANYATOMICTYPE.
    return t.equals(STRING) || t.equals(UNTYPEDATOMIC) || commonSuperTypeOf(this, t) != ANYATOMICTYPE;
  }

  /**
   * Returns true if this type can be promoted to the given type.  By default
   * this holds only if the given type is a supertype of this type.
   */
  boolean isPromotableTo(XQueryAtomicType t, boolean optimistic) {
    // The optimistic flag is ignored here.
    return isSubtypeOf(t);
  }

  final QNameToken name() {
    return m_name;
  }

  final XQueryAtomicType primitiveType() {
    return m_primitiveType;
  }

  final XQueryAtomicType superType() {
    return m_superType;
  }

  void toXMLSchema(XMLSchemaGenerator sg, int flags) {
    QNameToken name = name();
    
    sg.addToken(name);
  }

  ///////////////// protected part ////////////////////////////////////////////
  protected XQueryAtomicType(QNameToken name, XQueryAtomicType superType, int
    depth)
  {
    // The common-type searches assume a subtype has a greater depth than its supertype.
    m_depth = depth;
    m_name = name;
    m_superType = superType;
    // Register this instance under its name.
    addThisInstance();

    // Defaults to this type itself; the field is not final, so a subclass constructor can replace
    // it after this runs.
    m_primitiveType = this;
  }

  /*
   * This class must be extended carefully, because two instances of the extended
   * object must not have the same name and must not be instances of each other's
   * class.
   */
  protected final XQueryAtomicType addThisInstance() {
    // A later instance with the same name replaces the earlier one, and lookups and readResolve
    // then return the later one.
    m_nameToInstance.put(m_name, this);
    return this;
  }
  
  /**
   * Only m_name is restored, since the other fields are transient. The registered instance is
   * returned instead, so identity checks such as != ANYATOMICTYPE keep working. Yields null if
   * nothing is registered under the name.
   */
  protected Object readResolve()
    throws ObjectStreamException
  {
    return instance(m_name);
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  
  // Depth of this type in the type hierarchy.
  protected final transient int m_depth;

  protected transient XQueryAtomicType m_primitiveType;

  protected final transient XQueryAtomicType m_superType;

  /**
   * The only serialized field, and the key readResolve looks up.
   */
  private final QNameToken m_name;
}
