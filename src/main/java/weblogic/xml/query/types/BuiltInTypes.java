/*
 * Builds one singleton object per built-in atomic type in a static INSTANCE field, each linked to
 * a parent instance, so the Java class chain matches the type chain (byte under short, int, long,
 * integer and decimal). Cast and promotion rules are layered by overriding isCastableTo and
 * isPromotableTo, which first ask the inherited rule and then add targets tested with isSubtypeOf.
 * Every protected constructor adds one to the level argument on its way up. The decimal, duration
 * and string roots record themselves as the primitive type of each subtype built after them.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 *
 * <p>A container class for all built-in types of XQuery.</p> 
 *
 */
final class BuiltInTypes {

  static class AnyAtomicType extends XQueryAtomicType {

    /**
     * Only the exact AnyAtomicType.INSTANCE answers with ignoreCard itself. Every subclass
     * instance, including one reaching here through a super call, goes on to the XQueryAtomicType
     * rule.
     */
    boolean isPromotableTo(XQueryAtomicType t, boolean ignoreCard) {
      return ((this == AnyAtomicType.INSTANCE)
	      ? ignoreCard : super.isPromotableTo(t, ignoreCard));
    }

    /**
     * Adds one to level, as every protected constructor here does. A private constructor that
     * passes 0 to TypedAtomicType therefore reaches XQueryAtomicType with level 2 (0, then 1 in
     * TypedAtomicType, then 2 here).
     */
    protected AnyAtomicType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    /**
     * Passing -1 makes the root reach XQueryAtomicType with level 0 and a null parent.
     */
    static final AnyAtomicType INSTANCE = new AnyAtomicType(XMLSchemaType.ANYATOMICTYPE, null, -1);
  }    

  static final class AnyURIType extends TypedAtomicType {

    private AnyURIType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final AnyURIType INSTANCE = new AnyURIType(XMLSchemaType.ANYURI);
  }

  static final class Base64BinaryType extends TypedAtomicType {

    /**
     * Adds boolean and hexBinary targets, and anything isSubtypeOf places beneath them, to the
     * inherited rule.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return (super.isCastableTo(t) || 
	      t.isSubtypeOf(BOOLEAN) || 
	      t.isSubtypeOf(HEXBINARY));
    }

    private Base64BinaryType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }
    
    static final Base64BinaryType INSTANCE = new Base64BinaryType(XMLSchemaType.BASE64BINARY);

  }

  static final class BooleanType extends TypedAtomicType {

    /**
     * Adds the numeric targets decimal, double and float to the inherited rule.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return super.isCastableTo(t) || 
	t.isSubtypeOf(DECIMAL) || 
	t.isSubtypeOf(DOUBLE) || 
	t.isSubtypeOf(FLOAT);
    }

    private BooleanType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }
    
    static final BooleanType INSTANCE = new BooleanType(XMLSchemaType.BOOLEAN);

  }

  /**
   * Inherits decimal's cast and promotion overrides through its chain. Its level reaches
   * XQueryAtomicType as 7: 0 passed to ShortType, then one more in each of ShortType, IntType,
   * LongType, IntegerType, DecimalType, TypedAtomicType and AnyAtomicType.
   */
  static final class ByteType extends ShortType {

  private ByteType(QNameToken name) {
    super(name, ShortType.INSTANCE, 0);    
  }

    static final ByteType INSTANCE = new ByteType(XMLSchemaType.BYTE);

  }

  static final class DateType extends TypedAtomicType 
  {

    /**
     * Adds dateTime and the five Gregorian partial types. Time appears only in the DateTimeType
     * list below.
     */
    boolean isCastableTo(XQueryAtomicType t) { 
      return ( super.isCastableTo(t) || 
	       t.isSubtypeOf(DATETIME) ||
	       t.isSubtypeOf(GDAY) ||
	       t.isSubtypeOf(GMONTH) ||
	       t.isSubtypeOf(GMONTHDAY) ||
	       t.isSubtypeOf(GYEAR) ||
	       t.isSubtypeOf(GYEARMONTH));
    }

    private DateType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final DateType INSTANCE = new DateType(XMLSchemaType.DATE);

  }

  static final class DateTimeType extends TypedAtomicType {

    /**
     * Adds date, time and the Gregorian partial types on top of the inherited rule.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return ( super.isCastableTo(t) || 
	       t.isSubtypeOf(DATE) ||
	       t.isSubtypeOf(GDAY) ||
	       t.isSubtypeOf(GMONTH) ||
	       t.isSubtypeOf(GMONTHDAY) ||
	       t.isSubtypeOf(GYEAR) ||
	       t.isSubtypeOf(GYEARMONTH) ||
	       t.isSubtypeOf(TIME));
    }

    private DateTimeType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final DateTimeType INSTANCE = new DateTimeType(XMLSchemaType.DATETIME);

  }

  /**
   * Gets DurationType.INSTANCE as its primitive type, because that field is already set when this
   * subclass is built.
   */
  static final class DayTimeDurationType extends DurationType {

  private DayTimeDurationType(QNameToken name) {
    super(name, DurationType.INSTANCE, 0);
  }

    static final DayTimeDurationType INSTANCE = new DayTimeDurationType(XMLSchemaType.DAYTIMEDURATION);

  }

  static class DecimalType extends TypedAtomicType {

    boolean isCastableTo(XQueryAtomicType t) {
      return super.isCastableTo(t) || 
	t.isSubtypeOf(BOOLEAN) || 
	t.isSubtypeOf(FLOAT) || 
	t.isSubtypeOf(DOUBLE);
    }

    /**
     * Decimal values also promote to float and double. The integer types below inherit this
     * through IntegerType.
     */
    boolean isPromotableTo(XQueryAtomicType t, boolean ignoreCard) {
      return (super.isPromotableTo(t, ignoreCard) ||
	      t.isSubtypeOf(FLOAT) ||
	      t.isSubtypeOf(DOUBLE));
    }

    /**
     * Inside this constructor, INSTANCE always means DecimalType.INSTANCE, even while a subclass
     * such as IntegerType is being built. It is still null while DecimalType.INSTANCE itself is
     * constructed, so only subclasses get m_primitiveType set here, and all of them share the
     * decimal instance.
     */
    protected DecimalType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
      if (INSTANCE != null)
	m_primitiveType = INSTANCE;
    }

    /**
     * Level 2 here reaches XQueryAtomicType as 5: one more each in DecimalType, TypedAtomicType
     * and AnyAtomicType.
     */
    static final DecimalType INSTANCE = new DecimalType(XMLSchemaType.DECIMAL, AnyAtomicType.INSTANCE, 2);

  }

  static final class DoubleType extends TypedAtomicType {

    /**
     * Adds boolean, decimal and float targets to the inherited rule.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return super.isCastableTo(t) || 
	t.isSubtypeOf(BOOLEAN) || 
	t.isSubtypeOf(DECIMAL) || 
	t.isSubtypeOf(FLOAT);
    }

   private DoubleType(QNameToken name) {
    super(name, AnyAtomicType.INSTANCE, 0);
  }

    static final DoubleType INSTANCE = new DoubleType(XMLSchemaType.DOUBLE);

  }

  static class DurationType extends TypedAtomicType {

    /**
     * Follows the same primitive-type pattern as DecimalType: the field is null while
     * DurationType.INSTANCE is built and is set for the dayTime and yearMonth subtypes.
     */
    protected DurationType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
      if (INSTANCE != null)
	m_primitiveType = INSTANCE;
    }

    static final DurationType INSTANCE = new DurationType(XMLSchemaType.DURATION, AnyAtomicType.INSTANCE, 0);

  }

  /**
   * Sits under NCName, name, token, normalizedString and string, so it inherits TokenType's cast
   * rule and StringType's promotion rule.
   */
  static final class EntityType extends NCNameType {

  private EntityType(QNameToken name) {
    super(name, NCNameType.INSTANCE, 0);
  }

    static final EntityType INSTANCE = new EntityType(XMLSchemaType.ENTITY);

  }

  static final class FloatType extends TypedAtomicType {

    boolean isCastableTo(XQueryAtomicType t) {
      return super.isCastableTo(t) || 
	t.isSubtypeOf(BOOLEAN) || 
	t.isSubtypeOf(DECIMAL) || 
	t.isSubtypeOf(DOUBLE);
    }

    /**
     * Beyond the inherited rule, float promotes only to double.
     */
    boolean isPromotableTo(XQueryAtomicType t, boolean ignoreCard) {
      return (super.isPromotableTo(t, ignoreCard) ||
	      t.isSubtypeOf(DOUBLE));
    }

    /**
     * Passing 1 instead of 0 gives float level 3 at XQueryAtomicType, one above double's 2.
     */
    private FloatType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 1);
    }

    static final FloatType INSTANCE = new FloatType(XMLSchemaType.FLOAT);
    
  }

  /**
   * Keeps the inherited rules. Casts into gDay come from the date and dateTime overrides, which
   * list it as a target.
   */
  static final class GDayType extends TypedAtomicType {

    private GDayType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final GDayType INSTANCE = new GDayType(XMLSchemaType.GDAY);
  }

  static final class GMonthType extends TypedAtomicType {

    private GMonthType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final GMonthType INSTANCE = new GMonthType(XMLSchemaType.GMONTH);

  }

  static final class GMonthDayType extends TypedAtomicType {

    private GMonthDayType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final GMonthDayType INSTANCE = new GMonthDayType(XMLSchemaType.GMONTHDAY);

  }

  static final class GYearType extends TypedAtomicType {

  private GYearType(QNameToken name) {
    super(name, AnyAtomicType.INSTANCE, 0);
  }

    static final GYearType INSTANCE = new GYearType(XMLSchemaType.GYEAR);

  }

  static final class GYearMonthType extends TypedAtomicType {

  private GYearMonthType(QNameToken name) {
    super(name, AnyAtomicType.INSTANCE, 0);
  }

    static final GYearMonthType INSTANCE =  new GYearMonthType(XMLSchemaType.GYEARMONTH);
   
  }
  
  static final class HexBinaryType extends TypedAtomicType {

    /**
     * Mirrors Base64BinaryType: adds boolean and base64Binary targets.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return super.isCastableTo(t) || 
	t.isSubtypeOf(BOOLEAN) || 
	t.isSubtypeOf(BASE64BINARY);
    }

    private HexBinaryType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }
    
    static final HexBinaryType INSTANCE = new HexBinaryType(XMLSchemaType.HEXBINARY);

  }

  static final class IDType extends NCNameType {

    private IDType(QNameToken name) {
      super(name, NCNameType.INSTANCE, 0);
    }    

    static final IDType INSTANCE = new IDType(XMLSchemaType.ID);

  }

  static final class IDRefType extends NCNameType {

    private IDRefType(QNameToken name) {
      super(name, NCNameType.INSTANCE, 0);
    }
    
    static final IDRefType INSTANCE = new IDRefType(XMLSchemaType.IDREF);

  }

  static class IntType extends LongType {

    protected IntType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final IntType INSTANCE = new IntType(XMLSchemaType.INT,
						   LongType.INSTANCE,
						   0);

  }

  /**
   * Its INSTANCE reaches XQueryAtomicType with level 4 and gets DecimalType.INSTANCE as its
   * primitive type through the DecimalType constructor.
   */
  static class IntegerType extends DecimalType {

    protected IntegerType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final IntegerType INSTANCE = new IntegerType(XMLSchemaType.INTEGER,
							   DecimalType.INSTANCE,
							   0);

  }

  static final class LanguageType extends TokenType {

    private LanguageType(QNameToken name) {
      super(name, TokenType.INSTANCE, 0);
    }

    static final LanguageType INSTANCE = new LanguageType(XMLSchemaType.LANGUAGE);

  }

  static class LongType extends IntegerType {

    protected LongType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final LongType INSTANCE = new LongType(XMLSchemaType.LONG,
						     IntegerType.INSTANCE,
						     0);
  }

  static class NameType extends TokenType {

    protected NameType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final NameType INSTANCE = new NameType(XMLSchemaType.NAME,
							TokenType.INSTANCE,
							0);

  }

  static class NCNameType extends NameType {

    protected NCNameType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final NCNameType INSTANCE = new NCNameType(XMLSchemaType.NCNAME,
							 NameType.INSTANCE,
							 0);

  }

  /**
   * Chain: negativeInteger under nonPositiveInteger, integer and decimal.
   */
  static final class NegativeIntegerType extends NonPositiveIntegerType {

    private NegativeIntegerType(QNameToken name) {
      super(name, NonPositiveIntegerType.INSTANCE, 0);
    }

    static final NegativeIntegerType INSTANCE = new NegativeIntegerType(XMLSchemaType.NEGATIVEINTEGER);

  }

  static final class NMTokenType extends TokenType {

    private NMTokenType(QNameToken name) {
      super(name, TokenType.INSTANCE, 0);
    }

    static final NMTokenType INSTANCE = new NMTokenType(XMLSchemaType.NMTOKEN);

  }

  static class NonNegativeIntegerType extends IntegerType {

    protected NonNegativeIntegerType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final NonNegativeIntegerType INSTANCE = new NonNegativeIntegerType(XMLSchemaType.NONNEGATIVEINTEGER,
										 IntegerType.INSTANCE,
										 0);

  }

  static class NonPositiveIntegerType extends IntegerType {

    protected NonPositiveIntegerType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final NonPositiveIntegerType INSTANCE = new NonPositiveIntegerType(XMLSchemaType.NONPOSITIVEINTEGER,
										 IntegerType.INSTANCE,
										 0);

  }

  static class NormalizedStringType extends StringType {

    protected NormalizedStringType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final NormalizedStringType INSTANCE = new NormalizedStringType(XMLSchemaType.NORMALIZEDSTRING,
									     StringType.INSTANCE,
									     0);

  }

  static final class NotationType extends TypedAtomicType {

    private NotationType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final NotationType INSTANCE = new NotationType(XMLSchemaType.NOTATION);

  }

  static final class PositiveIntegerType extends NonNegativeIntegerType {

    private PositiveIntegerType(QNameToken name) {
      super(name, NonNegativeIntegerType.INSTANCE, 0);
    }

    static final PositiveIntegerType INSTANCE = new PositiveIntegerType(XMLSchemaType.POSITIVEINTEGER);
    
  }

  static final class QNameType extends TypedAtomicType {

    /**
     * Ignores the inherited rule and accepts a target only when one of the two types is a subtype
     * of the other. So a QName casts to itself, its ancestors and any type derived from it.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return isSubtypeOf(t) || t.isSubtypeOf(this);
    }

    private QNameType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final QNameType INSTANCE = new QNameType(XMLSchemaType.QNAME);
  }

  static class ShortType extends IntType {

    protected ShortType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final ShortType INSTANCE = new ShortType(XMLSchemaType.SHORT,
						       IntType.INSTANCE,
						     0);

  }

  static class StringType extends TypedAtomicType {

    /**
     * Accepts every target except the NOTATION object itself, compared by reference. Subtypes
     * inherit this unless they override it, as TokenType does.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return (t != NOTATION);
    }
    
    /**
     * Adds anyURI targets to the inherited promotion rule.
     */
    boolean isPromotableTo(XQueryAtomicType t, boolean ignoreCard) {
      return (super.isPromotableTo(t, ignoreCard) ||
	      t.isSubtypeOf(ANYURI));
    }

    /**
     * Each string-derived type built later, from normalizedString down to ENTITY, gets
     * StringType.INSTANCE as its primitive type. StringType.INSTANCE itself is built while the
     * field is still null.
     */
    protected StringType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
      if (INSTANCE != null)
	m_primitiveType = INSTANCE;
    }

    static final StringType INSTANCE = new StringType(XMLSchemaType.STRING,
							 AnyAtomicType.INSTANCE,
							 0);
  }

  static final class TimeType extends TypedAtomicType {

    boolean isCastableTo(XQueryAtomicType t) { 
      // Adds only dateTime to the inherited rule.
      return super.isCastableTo(t) || t.isSubtypeOf(DATETIME);
    }

    private TimeType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final TimeType INSTANCE = new TimeType(XMLSchemaType.TIME);

  }

  static class TokenType extends NormalizedStringType {

    /**
     * Narrows StringType's rule by also refusing the ANYURI object itself. Name, NCName, language,
     * NMTOKEN, ID, IDREF and ENTITY inherit this narrowed rule.
     */
    boolean isCastableTo(XQueryAtomicType t) {
      return (t != ANYURI && super.isCastableTo(t));
    }

    protected TokenType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final TokenType INSTANCE = new TokenType(XMLSchemaType.TOKEN,
						       NormalizedStringType.INSTANCE,
						       0);

  }

  /**
   * Base of every built-in type here except untypedAtomic, which extends AnyAtomicType directly.
   */
  static class TypedAtomicType extends AnyAtomicType {

    protected TypedAtomicType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }
    
    /**
     * Declared before INSTANCE because static fields are set in textual order. In the reverse
     * order INSTANCE would be built with a null name. Unlike the other types, its name is created
     * here and not taken from XMLSchemaType.
     */
    private static final QNameToken m_name 
      = BasicTokenFactory.INSTANCE.createQName("typedAtomic",
					       "http://www.bea.com/xquery/xquery-datatypes");
    static final TypedAtomicType INSTANCE = new TypedAtomicType(m_name,
								AnyAtomicType.INSTANCE,
								0);
  }

  /**
   * Chain: unsignedByte under unsignedShort, unsignedInt, unsignedLong, nonNegativeInteger,
   * integer and decimal.
   */
  static final class UnsignedByteType extends UnsignedShortType {

    private UnsignedByteType(QNameToken name) {
      super(name, UnsignedShortType.INSTANCE, 0);
    }

    static final UnsignedByteType INSTANCE = new UnsignedByteType(XMLSchemaType.UNSIGNEDBYTE);

  }

  static class UnsignedIntType extends UnsignedLongType {

    protected UnsignedIntType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final UnsignedIntType INSTANCE = new UnsignedIntType(XMLSchemaType.UNSIGNEDINT,
								   UnsignedLongType.INSTANCE,
								   0);

  }

  static class UnsignedLongType extends NonNegativeIntegerType {

    protected UnsignedLongType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final UnsignedLongType INSTANCE = new UnsignedLongType(XMLSchemaType.UNSIGNEDLONG,
								     NonNegativeIntegerType.INSTANCE,
								     0);

  }

  static class UnsignedShortType extends UnsignedIntType {

    protected UnsignedShortType(QNameToken name, XQueryAtomicType parent, int level) {
      super(name, parent, level + 1);
    }

    static final UnsignedShortType INSTANCE = new UnsignedShortType(XMLSchemaType.UNSIGNEDSHORT,
								       UnsignedIntType.INSTANCE,
								       0);

  }

  static final class UntypedAtomicType extends AnyAtomicType {

    /**
     * Same cast rule as StringType: every target except the NOTATION object itself.
     */
    boolean isCastableTo(XQueryAtomicType t) { 
      return (t != NOTATION);
    }

    /**
     * Promotes to any target, whatever the value of ignoreCard.
     */
    boolean isPromotableTo(XQueryAtomicType t, boolean ignoreCard) {
      return true;
    }

    private UntypedAtomicType(QNameToken name) {
      super(name, AnyAtomicType.INSTANCE, 0);
    }

    static final UntypedAtomicType INSTANCE = new UntypedAtomicType(XMLSchemaType.UNTYPEDATOMIC);

  }

  /**
   * Gets DurationType.INSTANCE as its primitive type, as DayTimeDurationType does.
   */
  static final class YearMonthDurationType extends DurationType {

  private YearMonthDurationType(QNameToken name) {
    super(name, DurationType.INSTANCE, 0);
  }

    static final YearMonthDurationType INSTANCE = new YearMonthDurationType(XMLSchemaType.YEARMONTHDURATION);

  }

  /**
   * Private, so the class serves only to hold the nested types and is never instantiated.
   */
  private BuiltInTypes() {}
}
