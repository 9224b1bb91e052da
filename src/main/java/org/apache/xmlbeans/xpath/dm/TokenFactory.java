package org.apache.xmlbeans.xpath.dm;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.GDay;
import weblogic.xml.query.datetime.GMonth;
import weblogic.xml.query.datetime.GMonthDay;
import weblogic.xml.query.datetime.GYear;
import weblogic.xml.query.datetime.GYearMonth;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.datetime.YearMonthDuration;

/**
 * Creates tokens for the DataSources of one Store; obtain it from Store.getTokenFactory. Many
 * creators come in pairs: the extra QNameToken t gives the value's type name, and an extra
 * NodeIdentifier id ties a node token to a place in a DataSource.
 */
public interface TokenFactory
{
  /* BASE 64 */

  /** Creates a Base64Token with the bytes in the given byte array. */
  public Base64Token createBase64(          byte [] base64Value);

  /** Creates a Base64Token with the bytes in the given byte array. */
  public Base64Token createBase64(          byte [] base64Value, QNameToken t );

  /** Creates a Base64Token from the given string. */
  public Base64Token createBase64(          String base64Value);

  /** Creates a Base64Token from the given string. */
  public Base64Token createBase64(          String base64Value, QNameToken t );

  /* BEGIN ATTRIBUTE */
  public BeginAttributeToken createBeginAttribute(         QNameToken qname );
  /** Record the type */
  public BeginAttributeToken createBeginAttribute(         QNameToken qname, QNameToken t );
  /**
   * Also takes the NodeIdentifier for the new attribute node.
   */
  public BeginAttributeToken createBeginAttribute(         QNameToken qname, QNameToken t, NodeIdentifier id );

  /* BEGIN DOCUMENT */
  /** Creates a BeginDocumentToken with the given parameters. */
  public BeginDocumentToken createBeginDocument(           URIToken base_uri, URIToken document_uri, StringToken encoding );
  /**
   * Takes no document URI: only the base URI, encoding and identifier.
   */
  public BeginDocumentToken createBeginDocument(           URIToken base_uri, StringToken encoding, NodeIdentifier id );
  /**
   * Full form, with both URIs, the encoding and an identifier.
   */
  public BeginDocumentToken createBeginDocument(           URIToken base_uri, URIToken document_uri, StringToken encoding, NodeIdentifier id );

  /* BEGIN ELEMENT */
  public BeginElementToken createBeginElement(             QNameToken name, QNameToken t );
  public BeginElementToken createBeginElement(             QNameToken name, QNameToken t, NodeIdentifier id );
  /**
   * nilled is a boxed Boolean, unlike the primitive boolean taken by createBoolean.
   */
  public BeginElementToken createBeginElement(             QNameToken name, QNameToken t, NodeIdentifier id, Boolean nilled );

  /* boolean */
  /** Creates a BooleanToken with the given Java boolean value. */
  public BooleanToken createBoolean(        boolean booleanValue);

  /** Creates a BooleanToken with the given Java boolean value. */
  public BooleanToken createBoolean(        boolean booleanValue, QNameToken t);

  /* COMMENT */
  public CommentToken createComment(                       StringToken content );

  /** Creates a CommentToken with the given string value. */
  public CommentToken createComment(                       StringToken content, NodeIdentifier id );
  

  /* DATE */
  public DateToken createDate(           Date dateValue);

  /**
   * Each temporal creator has a second form that also takes the type QName t.
   */
  public DateToken createDate(           Date dateValue, QNameToken t);

  /* DATETIME */
  public DateTimeToken createDateTime(   DateTime dateTimeValue);

  public DateTimeToken createDateTime(   DateTime dateTimeValue, QNameToken t );

  /* GDAY */
  public DayToken createDay(           GDay gDayValue);
  public DayToken createDay(           GDay gDayValue, QNameToken t);

  /* DAY TIME DURATION */
  public DurationToken createDayTimeDuration( DayTimeDuration d );
  /**
   * Returns the general DurationToken, the same type createDuration returns.
   */
  public DurationToken createDayTimeDuration( DayTimeDuration d, QNameToken t);
  
  
  /* DECIMAL */
  public DecimalToken createDecimal(        BigDecimal bigDecimalValue);

  public DecimalToken createDecimal(        BigDecimal bigDecimalValue, QNameToken t);

  /**
   * An IntegerToken holds a long, and a BigDecimal can represent any long exactly.
   */
  public DecimalToken createDecimal(        IntegerToken intTokenValue);

  public DecimalToken createDecimal(        IntegerToken intTokenValue, QNameToken t);

  /* double */
  /** Creates a DoubleToken with the given Java double value. */
  public DoubleToken createDouble(        double doubleValue);

  /** Creates a DoubleToken with the given Java double value. */
  public DoubleToken createDouble(        double doubleValue, QNameToken t);

  /* DURATION */
  public DurationToken createDuration(                     Duration durationValue);

  public DurationToken createDuration(                     Duration durationValue, QNameToken t );

  /* END ATTRIBUTE */
  public EndAttributeToken createEndAttribute();

  /* END DOCUMENT */
  public EndDocumentToken createEndDocument();

  /* END ELEMENT */
  public EndElementToken createEndElement();

  /* FLOAT */
  /** Creates a FloatToken with the float value in the given Java double. */
  public FloatToken createFloat(        double floatValue);

  /** Creates a FloatToken with the float value in the given Java double. */
  public FloatToken createFloat(        double floatValue, QNameToken t);
  

  /** Creates a FULL_NODE token. */
  public FullNodeToken createFullNode(        TokenIterator iter, int token_len, NodeIdentifier id );

  /* HEXBINARY */
  /** Creates a HexBinaryToken with the bytes in the given byte array. */
  public HexBinaryToken createHexBinary(          byte [] hexBinaryValue);
  /** Creates a HexBinaryToken with the bytes in the given byte array. */
  public HexBinaryToken createHexBinary(          byte [] hexBinaryValue, QNameToken t );
  /** Creates a HexBinaryToken from the given hex string. */
  public HexBinaryToken createHexBinary(          String hexBinaryValue);
  /** Creates a HexBinaryToken from the given hex string. */
  public HexBinaryToken createHexBinary(          String hexBinaryValue, QNameToken t );

  /* INTEGER */
  public IntegerToken createInteger(        long integerValue);
  /**
   * Takes a long, so integers wider than 64 bits cannot be passed here.
   */
  public IntegerToken createInteger(        long integerValue, QNameToken t);

  /* MONTH */
  public MonthToken createMonth(           GMonth monthValue);
  public MonthToken createMonth(           GMonth monthValue, QNameToken t);

  /* MONTHDAY */
  public MonthDayToken createMonthDay(           GMonthDay monthDayValue);
  public MonthDayToken createMonthDay(           GMonthDay monthDayValue, QNameToken t);

  /* NAMESPACE */
  public NamespaceToken createNamespace(       QNameToken prefix);

  /**
   * The prefix is given as a QNameToken, although NamespaceToken.getPrefix returns a StringToken.
   */
  public NamespaceToken createNamespace(       QNameToken prefix, NodeIdentifier id);

  /* NODE */
  public NodeToken createNode(            Token t, NodeIdentifier id );

  /* PROCESSING INSTRUCTION */
  public ProcInstToken createPI(                  QNameToken target,  StringToken content );
  /**
   * The PI overloads add a base URI, an identifier, or both.
   */
  public ProcInstToken createPI(                  QNameToken target,  StringToken content, URIToken base );

  public ProcInstToken createPI(                  QNameToken target,  StringToken content, NodeIdentifier id );
  public ProcInstToken createPI(                  QNameToken target,  StringToken content, URIToken base, NodeIdentifier id );

  /* QNAME */

  /** Creates a QNameToken from Java's QName. */
  public QNameToken createQName(        QName qname);

  /** Creates a QNameToken with the given local name and namespace URI. */
  public QNameToken createQName(        StringToken localName,  URIToken nsURI );

  /**  Creates a QNameToken with the given local name. */
  public QNameToken createQName(        StringToken lname);

  /**  Creates a QNameToken with the given URI string and the local name. */
  public QNameToken createQName(        String localName,  URIToken nsURI );

  /**  Creates a QNameToken with the given URI string and the local name. */
  public QNameToken createQName(        String nsURI,      String localName );

  /**  Creates a QNameToken from the given qualified name. */
  public QNameToken createQName(        String qualified_name );


  /* SIMPLE */
  /** Creates a simple token for the given value. */
  public Token createSimple( Object value );

  /* STRING */
  /**  Creates a StringToken with the given character array value. */
  public StringToken createString(        char  [] stringValue);

  /** Creates a StringToken out of a subsequence of characters in a character array. */
  public StringToken createString(        char  [] stringValue, int offset, int length );

  /**  Creates a StringToken with the given string value. */
  public StringToken createString(        String  stringValue);

  /**
   * StringBuffer form; use the char array overload for a slice given by offset and length.
   */
  public StringToken createString(        StringBuffer  stringValue);

  /**  Creates a StringToken with the given string value. */
  public StringToken createString(        String  stringValue, boolean normalize );

  /**  Creates a StringToken with the given string value. */
  public StringToken createString(        String  stringValue, QNameToken t );

  /**
   * Same normalize choice as createString(String, boolean), with a type QName added.
   */
  public StringToken createString(        String  stringValue, QNameToken t, boolean normalize );



  /* TEXT */

  /** Creates a TEXT node. */
  public TextToken createText(        String  text );

  /** Creates a TEXT node. */
  public TextToken createText(        String  text, NodeIdentifier id );

  /** Creates a TEXT node with the given atomic value. */
  public TextToken createText( UntypedAtomicToken value );

  /** Creates a TEXT node. */
  public TextToken createText( UntypedAtomicToken value, NodeIdentifier id );

  /** Creates a TEXT node. */
  public TextToken createText( Token simple_token );

  /** Creates a TEXT node. */
  public TextToken createText( Token simple_token, NodeIdentifier id );


  /* TIME */
  public TimeToken createTime(           Time timeValue);

  public TimeToken createTime(           Time timeValue, QNameToken t );


  /* UNTYPED ATOMIC */
  /**  Creates a UntypedAtomicToken with the given string value. */
  public UntypedAtomicToken createUntypedAtomic(          String  untypedAtomicValue);

  /** Creates a UntypedAtomicToken out of a subsequence of characters in a character array. */
  public UntypedAtomicToken createUntypedAtomic(          char [] untypedAtomicValue, int offset, int length );

  /** Creates a UntypedAtomicToken with the characters of the given StringBuffer. */
  public UntypedAtomicToken createUntypedAtomic(          StringBuffer  untypedAtomicValue );

  /**  Creates a UntypedAtomicToken with the given character array. */
  public UntypedAtomicToken createUntypedAtomic(          char [] untypedAtomicValue);

  /* ANYURI */
  /**  Creates a URIToken with the given string value. */
  public URIToken createURI(          String  uriValue);

  /**
   * StringBuffer form; String and char array forms also exist, each with a typed variant.
   */
  public URIToken createURI(          StringBuffer  uriValue);

  /**  Creates a URIToken with the given character array value. */
  public URIToken createURI(          char [] uriValue);

  /**  Creates a URIToken with the given string value. */
  public URIToken createURI(          String  uriValue, QNameToken t);

  /**  Creates a URIToken with the given character array value. */
  public URIToken createURI(          char [] uriValue, QNameToken t);

  public URIToken createURI(         StringBuffer  uriValue, QNameToken t);



  /* Extended types */
  /* YEAR */
  public YearToken createYear(           GYear yearValue);
  
  /**
   * Years get their own token type, YearToken, rather than a shared temporal one.
   */
  public YearToken createYear(           GYear yearValue, QNameToken t);
 
  /* YEARMONTH */
  public YearMonthToken createYearMonth(           GYearMonth yearValue);
  
  /**
   * Year-months likewise get their own type, YearMonthToken.
   */
  public YearMonthToken createYearMonth(           GYearMonth yearValue, QNameToken t);

  /**
   * Year-month durations, like day-time ones, come back as a plain DurationToken.
   */
  public DurationToken createYearMonthDuration( YearMonthDuration d );
  
  public DurationToken createYearMonthDuration( YearMonthDuration d, QNameToken t);


}
