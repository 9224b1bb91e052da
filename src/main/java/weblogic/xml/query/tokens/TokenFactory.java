/*
 * Declares one creation method per token type, so callers build begin, end, node and typed atomic
 * tokens without naming concrete classes. Most atomic types come as a pair of overloads: one takes
 * only the value, and the other also takes a QNameToken schema type. Node-building overloads add
 * an optional Identifier. A tree is written as a flat sequence of tokens: a begin token, its
 * content, then the token from the matching end method.
 */
package weblogic.xml.query.tokens;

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
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public interface TokenFactory
{
    /**
     * Binary tokens accept either a String form or raw bytes; Token.Kind gives BASE64BINARY and
     * HEXBINARY both the simple and PSV bits.
     */
    public Base64Token          createBase64(String s);
    public Base64Token          createBase64(byte[] rawData);
    public Base64Token          createBase64(String s, QNameToken type);
    public Base64Token          createBase64(byte[] rawData, QNameToken type);
    /**
     * BEGIN_ATTRIBUTE is BIT_BEGIN | BIT_NODE | 1, i.e. 0x4000 | 0x1000 | 1 = 0x5001, so
     * Token.Kind.isBegin and isNode are both true for that kind.
     */
    public BeginAttributeToken  createBeginAttribute(QNameToken name);
    public BeginAttributeToken  createBeginAttribute(QNameToken name, QNameToken type);
    public BeginAttributeToken  createBeginAttribute(QNameToken name, QNameToken schemaType, Identifier id);
    public BeginDocumentToken   createBeginDocument(URIToken uri, StringToken content_encoding, Identifier id);
    public BeginDocumentToken   createBeginDocument(URIToken uri, URIToken baseUri, StringToken enc);
    public BeginDocumentToken   createBeginDocument(URIToken uri, URIToken baseUri, StringToken enc, Identifier id);
    public BeginElementToken    createBeginElement(QNameToken name, QNameToken type);
    public BeginElementToken    createBeginElement(QNameToken name, QNameToken type, Identifier id);
    public BeginElementToken    createBeginElement(QNameToken name, QNameToken schemaType, Identifier id, BooleanToken empty);
    public BooleanToken         createBoolean(boolean b);
    public BooleanToken         createBoolean(boolean b, QNameToken type);
    public CommentToken         createComment(StringToken value);
    public CommentToken         createComment(StringToken value, Identifier id);
    public DateToken            createDate(Date date);
    public DateToken            createDate(Date date, QNameToken type);
    public DateTimeToken        createDateTime(DateTime dateTime);
    public DateTimeToken        createDateTime(DateTime dateTime, QNameToken type);
    public DayToken             createDay(GDay day);
    public DayToken             createDay(GDay day, QNameToken type);
    /**
     * Day-time and year-month durations both come back as DurationToken, and Token.Kind defines
     * only one DURATION kind, with no separate kinds for these subtypes.
     */
    public DurationToken        createDayTimeDuration(DayTimeDuration duration);
    public DurationToken        createDayTimeDuration(DayTimeDuration duration, QNameToken type);
    public DecimalToken         createDecimal(BigDecimal value);
    public DecimalToken         createDecimal(BigDecimal value, QNameToken type);
    /**
     * Token.Kind gives INTEGER and DECIMAL distinct kinds (low bits 17 and 7), so the overloads
     * taking an IntegerToken cross from one kind to the other.
     */
    public DecimalToken         createDecimal(IntegerToken value);
    public DecimalToken         createDecimal(IntegerToken value, QNameToken type);
    public DoubleToken          createDouble(double value);
    public DoubleToken          createDouble(double value, QNameToken type);
    public DurationToken        createDuration(Duration duration);
    public DurationToken        createDuration(Duration duration, QNameToken type);
    /**
     * End tokens take no name or identifier, unlike their begin methods. Token.Kind.endFor derives
     * the end kind from a begin kind: for BEGIN_ELEMENT, 0x5003 & 0xFF gives 0x03, and 0x03 |
     * 0x2000 gives END_ELEMENT, 0x2003.
     */
    public EndAttributeToken    createEndAttribute();
    public EndDocumentToken     createEndDocument();
    public EndElementToken      createEndElement();
    /**
     * The value is a double even for float tokens; a float argument widens to double implicitly
     * with no loss.
     */
    public FloatToken           createFloat(double value);
    public FloatToken           createFloat(double value, QNameToken type);
    /**
     * startKind is an int while Token.Kind constants are shorts, so a kind such as BEGIN_ELEMENT
     * passes without a cast. This method and createNode are the only ones here that declare
     * XQueryException.
     */
    public FullNodeToken        createFullNode(TokenIterator iterator, int startKind, Identifier id) throws XQueryException;
    /**
     * GOTO is 101 (0x65) with none of the flag bits set, so isBegin, isEnd, isNode, isPSV and
     * isSimple all return false for that kind.
     */
    public GotoToken            createGoto(TokenIterator iterator);
    public HexBinaryToken       createHexBinary(String s);
    public HexBinaryToken       createHexBinary(byte[] rawData);
    public HexBinaryToken       createHexBinary(String s, QNameToken type);
    public HexBinaryToken       createHexBinary(byte[] rawData, QNameToken type);
    public IntegerToken         createInteger(long n);
    public IntegerToken         createInteger(long n, QNameToken type);
    public MonthToken           createMonth(GMonth month);
    public MonthToken           createMonth(GMonth month, QNameToken type);
    public MonthDayToken        createMonthDay(GMonthDay monthDay);
    public MonthDayToken        createMonthDay(GMonthDay monthDay, QNameToken type);
    public NamespaceToken       createNamespace(QNameToken prefix);
    public NamespaceToken       createNamespace(QNameToken prefix, Identifier id);
    public NodeToken            createNode(Token subtree, Identifier id) throws XQueryException;
    public PIToken              createPI(QNameToken target, StringToken data);
    public PIToken              createPI(QNameToken target, StringToken data, URIToken systemId);
    public PIToken              createPI(QNameToken target, StringToken data, Identifier id);
    public PIToken              createPI(QNameToken target, StringToken data, URIToken systemId, Identifier id);
    /**
     * The eight overloads take the name as a String, QName or StringToken, optionally with a
     * URIToken or String second argument and a doCheck flag.
     */
    public QNameToken           createQName(String qname);
    public QNameToken           createQName(QName qname);
    public QNameToken           createQName(StringToken qname);
    public QNameToken           createQName(String qname, boolean doCheck);
    public QNameToken           createQName(String name, URIToken systemId);
    public QNameToken           createQName(StringToken name, URIToken systemId);
    public QNameToken           createQName(String name, String uri);
    public QNameToken           createQName(StringToken name, URIToken systemId, boolean doCheck);
    /**
     * Returns the general Token type rather than a subtype, so callers read getKind() to learn
     * which kind was produced.
     */
    public Token                createSimple(Object o);
    /**
     * String tokens come from a String, a whole char array, a char array with offset and length,
     * or a StringBuffer.
     */
    public StringToken          createString(String orig);
    public StringToken          createString(char[] buffer);
    public StringToken          createString(char[] buffer_, int offset, int length);
    public StringToken          createString(StringBuffer sb);
    public StringToken          createString(String orig, boolean checkInput);
    public StringToken          createString(String orig, QNameToken type);
    public StringToken          createString(String orig, QNameToken type, boolean checkInput);
    /**
     * Text can be built from a String, an UntypedAtomicToken or any child Token, each with an
     * optional Identifier; TEXT is BIT_NODE | 4 = 0x1004, a node kind without the begin bit.
     */
    public TextToken            createText(String value);
    public TextToken            createText(String value, Identifier id);
    public TextToken            createText(UntypedAtomicToken untypedAtomic);
    public TextToken            createText(UntypedAtomicToken untypedAtomic, Identifier id);
    public TextToken            createText(Token child);
    public TextToken            createText(Token child, Identifier id);
    public TimeToken            createTime(Time time);
    public TimeToken            createTime(Time time, QNameToken type);
    /**
     * These overloads mirror the createString inputs but have no schema-type forms; UNTYPEDATOMIC
     * is the only simple kind in Token.Kind without the PSV bit.
     */
    public UntypedAtomicToken   createUntypedAtomic(String value);
    public UntypedAtomicToken   createUntypedAtomic(char[] buffer);
    public UntypedAtomicToken   createUntypedAtomic(char[] buffer_, int offset, int length);
    public UntypedAtomicToken   createUntypedAtomic(StringBuffer sb);
    public URIToken             createURI(String value);
    public URIToken             createURI(char[] buffer);
    public URIToken             createURI(StringBuffer sb);
    public URIToken              createURI(String value, QNameToken type);
    public URIToken              createURI(char[] buffer, QNameToken type);
    public URIToken             createURI(StringBuffer sb, QNameToken type);
    public YearToken            createYear(GYear year);
    public YearToken            createYear(GYear year, QNameToken type);
    public YearMonthToken       createYearMonth(GYearMonth yearMonth);
    public YearMonthToken       createYearMonth(GYearMonth yearMonth, QNameToken type);
    public DurationToken        createYearMonthDuration(YearMonthDuration duration);
    public DurationToken        createYearMonthDuration(YearMonthDuration duration, QNameToken type);

    public TokenFactory cloneFactory();
}
