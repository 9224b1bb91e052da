/*
 * Builds each token kind the query engine uses, through one shared INSTANCE that cloneFactory also
 * hands back. Most overloads fill in a missing type name, identifier or base URI with null. A few
 * use a schema type or a false flag instead. All of them fall through to one full overload that
 * calls a static create method on a Basic_ or BEA_ token class. Qualified names, URIs and, when
 * asked, strings are pooled in three synchronized maps, so equal inputs yield the same token
 * object while it stays in the map. createNode rebuilds a node token with a new identifier by
 * switching on its kind code.
 */
package weblogic.xml.query.tokens;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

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
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.basic.Basic_Base64Token;
import weblogic.xml.query.tokens.basic.Basic_BeginAttributeToken;
import weblogic.xml.query.tokens.basic.Basic_BeginElementToken;
import weblogic.xml.query.tokens.basic.Basic_BooleanToken;
import weblogic.xml.query.tokens.basic.Basic_DateTimeToken;
import weblogic.xml.query.tokens.basic.Basic_DateToken;
import weblogic.xml.query.tokens.basic.Basic_DayToken;
import weblogic.xml.query.tokens.basic.Basic_DecimalToken;
import weblogic.xml.query.tokens.basic.Basic_DoubleToken;
import weblogic.xml.query.tokens.basic.Basic_DurationToken;
import weblogic.xml.query.tokens.basic.Basic_FloatToken;
import weblogic.xml.query.tokens.basic.Basic_HexBinaryToken;
import weblogic.xml.query.tokens.basic.Basic_IntegerToken;
import weblogic.xml.query.tokens.basic.Basic_MonthDayToken;
import weblogic.xml.query.tokens.basic.Basic_MonthToken;
import weblogic.xml.query.tokens.basic.Basic_StringToken;
import weblogic.xml.query.tokens.basic.Basic_TimeToken;
import weblogic.xml.query.tokens.basic.Basic_URIToken;
import weblogic.xml.query.tokens.basic.Basic_UntypedAtomicToken;
import weblogic.xml.query.tokens.basic.Basic_YearMonthToken;
import weblogic.xml.query.tokens.basic.Basic_YearToken;
import weblogic.xml.query.util.LRUCacheMap;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Tokens factory shared implementation.
 */
public class BasicTokenFactory implements TokenFactory
{
    /**
     * cloneFactory returns this same object, so every caller and every thread shares the three
     * caches below; that is why each lookup locks its map.
     */
    public static final BasicTokenFactory INSTANCE = new BasicTokenFactory();

    /**
     * Caches used to share newly created tokens.
     */
    private final Map m_qNameCache = new LRUCacheMap(1024);
    /**
     * Keyed by a Pair of content and type name, and filled only when a createString call passes
     * true for cache.
     */
    private final Map m_stringCache = new LRUCacheMap(1024);
    /**
     * Keyed by a Pair of value and type name; unlike strings, every URI passes through this map.
     */
    private final Map m_uriCache = new LRUCacheMap(1024);

    /**
     * @see TokenFactory#createBase64
     */
    public Base64Token createBase64(byte[] bytes)
    {
        return Basic_Base64Token.create(bytes, null);
    }

    /**
     * @see TokenFactory#createBase64
     */
    public Base64Token createBase64(byte[] bytes, QNameToken typeName)
    {
        return Basic_Base64Token.create(bytes, typeName);

    }

    /**
     * @see TokenFactory#createBase64
     */
    public Base64Token createBase64(String str)
    {
        return Basic_Base64Token.create(str, null);
    }

    /**
     * @see TokenFactory#createBase64
     */
    public Base64Token createBase64(String str, QNameToken typeName)
    {
        return Basic_Base64Token.create(str, typeName);
    }

    /**
     * @see TokenFactory#createBeginAttribute
     */
    public BeginAttributeToken createBeginAttribute(QNameToken qName)
    {
        return createBeginAttribute(qName, null, null);
    }

    /**
     * @see TokenFactory#createBeginAttribute
     */
    public BeginAttributeToken createBeginAttribute(QNameToken qName, QNameToken typeName)
    {
        return createBeginAttribute(qName, typeName, null);
    }

    /**
     * @see TokenFactory#createBeginAttribute
     */
    public BeginAttributeToken createBeginAttribute(QNameToken qName,
                                                    QNameToken typeName,
                                                    Identifier id)
    {
        return Basic_BeginAttributeToken.create(qName, typeName, id);
    }

    /**
     * @see TokenFactory#createBeginDocument
     */
    public BeginDocumentToken createBeginDocument(URIToken documentURI,
                                                  StringToken encoding,
                                                  Identifier id)
    {
        // The base URI is left null; only the document URI, encoding and identifier are carried.
        return createBeginDocument(null, documentURI, encoding, id);
    }

    /**
     * @see TokenFactory#createBeginDocument
     */
    public BeginDocumentToken createBeginDocument(URIToken baseURI,
                                                  URIToken documentURI,
                                                  StringToken encoding)
    {
        return createBeginDocument(baseURI, documentURI, encoding, null);
    }

    /**
     * @see TokenFactory#createBeginDocument
     */
    public BeginDocumentToken createBeginDocument(URIToken baseURI,
                                                  URIToken documentURI,
                                                  StringToken encoding,
                                                  Identifier id)
    {
        // The shorter overloads end here, with null in place of whichever of base URI and
        // identifier they lack.
        return BEA_BeginDocumentToken.create(baseURI, documentURI, encoding, id);
    }

    /**
     * @see TokenFactory#createBeginElement
     */
    public BeginElementToken createBeginElement(QNameToken qName, QNameToken typeName)
    {
        return createBeginElement(qName, typeName, null);
    }

    /**
     * @see TokenFactory#createBeginElement
     */
    public BeginElementToken createBeginElement(QNameToken qName,
                                                QNameToken typeName,
                                                Identifier id)
    {
        // Elements built without an explicit flag get a nilled flag of false, made fresh through
        // createBoolean.
        return createBeginElement(qName, typeName, id, createBoolean(false));
    }

    /**
     * @see TokenFactory#createBeginElement
     */
    public BeginElementToken createBeginElement(QNameToken qName,
                                                QNameToken typeName,
                                                Identifier id,
                                                BooleanToken nilled)
    {
        return Basic_BeginElementToken.create(qName, typeName, id, nilled);
    }

    /**
     * @see TokenFactory#createBoolean
     */
    public BooleanToken createBoolean(boolean value)
    {
        return createBoolean(value, null);
    }

    /**
     * @see TokenFactory#createBoolean
     */
    public BooleanToken createBoolean(boolean value, QNameToken qName)
    {
        return Basic_BooleanToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createComment
     */
    public CommentToken createComment(StringToken content)
    {
        return createComment(content, null);
    }

    /**
     * @see TokenFactory#createComment
     */
    public CommentToken createComment(StringToken content, Identifier id)
    {
        return BEA_CommentToken.create(content, id);
    }

    /**
     * @see TokenFactory#createDate
     */
    public DateToken createDate(Date value)
    {
        return Basic_DateToken.create(value, null);
    }

    /**
     * @see TokenFactory#createDate
     */
    public DateToken createDate(Date value, QNameToken qName)
    {
        return Basic_DateToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDateTime
     */
    public DateTimeToken createDateTime(DateTime value)
    {
        return createDateTime(value, null);
    }

    /**
     * @see TokenFactory#createDateTime
     */
    public DateTimeToken createDateTime(DateTime value, QNameToken qName)
    {
        return Basic_DateTimeToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDay
     */
    public DayToken createDay(GDay value)
    {
        return createDay(value, null);
    }

    /**
     * @see TokenFactory#createDay
     */
    public DayToken createDay(GDay value, QNameToken qName)
    {
        return Basic_DayToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDayTimeDuration
     */
    public DurationToken createDayTimeDuration(DayTimeDuration value) {
      // Unlike most one-argument overloads, this one defaults the type name to the dayTimeDuration
      // schema type instead of null.
      return createDayTimeDuration(value, XMLSchemaType.DAYTIMEDURATION);
    }

    /**
     * @see TokenFactory#createDayTimeDuration
     */
    public DurationToken createDayTimeDuration(DayTimeDuration value, QNameToken qName) {
      // Wrapping in Duration means both duration flavours become the same DurationToken class. The
      // type name passed along is what records the flavour.
      return createDuration(new Duration(value), qName);
    }

    /**
     * @see TokenFactory#createDecimal
     */
    public DecimalToken createDecimal(BigDecimal value)
    {
        return createDecimal(value, null);
    }

    /**
     * @see TokenFactory#createDecimal
     */
    public DecimalToken createDecimal(BigDecimal value, QNameToken qName)
    {
        return Basic_DecimalToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDecimal
     */
    public DecimalToken createDecimal(IntegerToken value)
    {
        return createDecimal(value, null);
    }

    /**
     * @see TokenFactory#createDecimal
     */
    public DecimalToken createDecimal(IntegerToken value, QNameToken qName)
    {
        return Basic_DecimalToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDouble
     */
    public DoubleToken createDouble(double value)
    {
        return createDouble(value, null);
    }

    /**
     * @see TokenFactory#createDouble
     */
    public DoubleToken createDouble(double value, QNameToken qName)
    {
        return Basic_DoubleToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createDuration
     */
    public DurationToken createDuration(Duration value)
    {
        return createDuration(value, null);
    }

    /**
     * @see TokenFactory#createDuration
     */
    public DurationToken createDuration(Duration value, QNameToken qName)
    {
        return Basic_DurationToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createEndAttribute
     */
    public EndAttributeToken createEndAttribute()
    {
        return BEA_EndAttributeToken.create();
    }

    /**
     * @see TokenFactory#createEndDocument
     */
    public EndDocumentToken createEndDocument()
    {
        return BEA_EndDocumentToken.create();
    }

    /**
     * @see TokenFactory#createEndElement
     */
    public EndElementToken createEndElement()
    {
        return BEA_EndElementToken.create();
    }

    /**
     * @see TokenFactory#createFloat
     */
    public FloatToken createFloat(double value)
    {
        // The value arrives as a double, so a float argument, as from createSimple, is widened
        // before it reaches Basic_FloatToken.
        return createFloat(value, null);
    }

    /**
     * @see TokenFactory#createFloat
     */
    public FloatToken createFloat(double value, QNameToken qName)
    {
        return Basic_FloatToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createFullNode
     */
    public FullNodeToken createFullNode(TokenIterator series, int size, Identifier id)
        throws XQueryException
    {
        // The size is passed through unchecked here, and any XQueryException comes from
        // BEA_FullNodeToken.create.
        return BEA_FullNodeToken.create(series, size, id);
    }

    /**
     * @see TokenFactory#createGoto
     */
    public GotoToken createGoto(TokenIterator series)
    {
        return BEA_GotoToken.create(series);
    }

    /**
     * @see TokenFactory#createHexBinary
     */
    public HexBinaryToken createHexBinary(byte[] bytes)
    {
        return createHexBinary(bytes, (QNameToken)null);
    }

    /**
     * @see TokenFactory#createHexBinary
     */
    public HexBinaryToken createHexBinary(byte[] bytes, QNameToken typeName)
    {
        return Basic_HexBinaryToken.create(bytes, typeName);
    }

    /**
     * @see TokenFactory#createHexBinary
     */
    public HexBinaryToken createHexBinary(String str)
    {
        return createHexBinary(str, (QNameToken)null);
    }

    /**
     * @see TokenFactory#createHexBinary
     */
    public HexBinaryToken createHexBinary(String str, QNameToken typeName)
    {
        return Basic_HexBinaryToken.create(str, typeName);
    }

    /**
     * @see TokenFactory#createInteger
     */
    public IntegerToken createInteger(long value)
    {
        return createInteger(value, null);
    }

    /**
     * @see TokenFactory#createInteger
     */
    public IntegerToken createInteger(long value, QNameToken qName)
    {
        return Basic_IntegerToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createMonth
     */
    public MonthToken createMonth(GMonth value)
    {
        return createMonth(value, null);
    }

    /**
     * @see TokenFactory#createMonth
     */
    public MonthToken createMonth(GMonth value, QNameToken qName)
    {
        return Basic_MonthToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createMonthDay
     */
    public MonthDayToken createMonthDay(GMonthDay value)
    {
        return createMonthDay(value, null);
    }

    /**
     * @see TokenFactory#createMonthDay
     */
    public MonthDayToken createMonthDay(GMonthDay value, QNameToken qName)
    {
        return Basic_MonthDayToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createNamespace
     */
    public NamespaceToken createNamespace(QNameToken qName)
    {
        return createNamespace(qName, null);
    }

    /**
     * @see TokenFactory#createNamespace
     */
    public NamespaceToken createNamespace(QNameToken qName, Identifier id)
    {
        return BEA_NamespaceToken.create(qName, id);
    }

    /**
     * @see TokenFactory#createNode
     */
    public NodeToken createNode(Token value, Identifier id)
        throws XQueryException
    {
        // The kind code decides which token interface the value is cast to. Each branch reads the
        // source token's fields and builds a new token with the given identifier; this method does
        // not change the source.
        short kind = value.getKind();
        switch (kind) {
        // For example, a value that reports kind 4097 is read as a CommentToken, and only its
        // string content is reused.
        case 4097: return createComment(((CommentToken) value).getStringContent(), id);
        case 4098: return createNamespace(((NamespaceToken) value).getQName(), id);
        case 4099:
            {
                PIToken p = (PIToken) value;
                // This uses the four-argument createPI so that both the source's base URI and the
                // new identifier reach BEA_PIToken.
                return createPI(p.getQName(), p.getStringContent(), p.getBaseURI(), id);
            }
        case 4100: return createText(((TextToken) value).getContent(), id);
        case 4101:
            {
                FullNodeToken fnt = (FullNodeToken) value;
                // The iterator returned by getSource is passed on with the size, and this branch
                // can throw XQueryException.
                return createFullNode(fnt.getSource(), fnt.getSize(), id);
            }
        case 20481:
            {
                BeginAttributeToken b = (BeginAttributeToken) value;
                return createBeginAttribute(b.getQName(), b.getTypeQName(), id);
            }
        case 20482:
            {
                BeginDocumentToken b = (BeginDocumentToken) value;
                return createBeginDocument(b.getBaseURI(), b.getDocumentURI(), b.getEncoding(), id);
            }
        case 20483:
            {
                BeginElementToken b = (BeginElementToken) value;
                // The three-argument overload is used here, so the rebuilt element gets a false
                // nilled flag rather than the source's flag.
                return createBeginElement(b.getQName(), b.getTypeQName(), id);
            }
        }
        // Any kind not listed drops out of the switch to an IllegalArgumentException, with
        // Token.Kind.toString of the code as its message.
        throw new IllegalArgumentException(Token.Kind.toString(kind));
    }

    /**
     * @see TokenFactory#createPI
     */
    public PIToken createPI(QNameToken qName, StringToken content)
    {
        return createPI(qName, content, (URIToken) null, null);
    }

    /**
     * @see TokenFactory#createPI
     */
    public PIToken createPI(QNameToken qName, StringToken content, URIToken baseURI)
    {
        return createPI(qName, content, baseURI, null);
    }

    /**
     * @see TokenFactory#createPI
     */
    public PIToken createPI(QNameToken qName, StringToken content, Identifier id)
    {
        return createPI(qName, content, (URIToken) null, id);
    }

    /**
     * @see TokenFactory#createPI
     */
    public PIToken createPI(QNameToken qName,
                            StringToken content,
                            URIToken baseURI,
                            Identifier id)
    {
        return BEA_PIToken.create(qName, content, baseURI, id);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(QName target)
    {
        // A null QName yields null rather than an exception.
        if (target == null) return null;
        String uri = target.getNamespaceURI();
        // An empty namespace URI becomes null, and a null one passes through as is;
        // createQName(String, String) then builds a name with no namespace in both cases. Example:
        // local part a with namespace "" yields name a with a null URIToken.
        return createQName(target.getLocalPart(),
                           uri == null || uri.length() > 0 ? uri : null);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(String localName)
    {
        // The cast is needed because a bare null would match both the String and the URIToken
        // two-argument overloads.
        return createQName(localName, (String) null);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(String localName, boolean cache)
    {
        // The same cache flag governs both the local-name string and the resulting QName, and no
        // namespace is set.
        return createQName(createString(localName, cache), (URIToken) null, cache);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(String localName, String namespace)
    {
        // A null or empty namespace gives a null URIToken; any other namespace goes through the
        // URI cache in createURI.
        return createQName(localName, namespace != null && namespace.length() > 0 ?
                           createURI(namespace) : null);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(String localName, URIToken namespace)
    {
        // The local-name string is always pooled here, and the QName is then cached as well
        // through the two-argument StringToken overload.
        return createQName(createString(localName, true), namespace);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(StringToken localName)
    {
        return createQName(localName, (URIToken) null);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(StringToken localName, URIToken namespace)
    {
        return createQName(localName, namespace, true);
    }

    /**
     * @see TokenFactory#createQName
     */
    public QNameToken createQName(StringToken localName, URIToken namespace, boolean cache)
    {
        // An empty namespace is dropped to null first, so names given "" and names given no
        // namespace are built from the same arguments.
        if (namespace != null && namespace.getURIValue().length() == 0) {
            namespace = null;
        }
        // A candidate is always built, even when the cache already holds an equal one. It serves
        // as the lookup key, so the lookup relies on how QNameToken implements equality and
        // hashing.
        QNameToken tNew = BEA_QNameToken.create(localName, namespace);
        if (cache) {
            // Lookup and insert share one lock, so two threads asking for the same name get one
            // shared token. The first token stored is the one returned, and later candidates are
            // dropped.
            synchronized (m_qNameCache) {
                QNameToken t = (QNameToken) m_qNameCache.get(tNew);
                if (t == null) {
                    t = tNew;
                    m_qNameCache.put(t, t);
                }
                return t;
            }
        }
        return tNew;
    }

    /**
     * @see TokenFactory#createSimple
     */
    public Token createSimple(Object value)
    {
        // Null maps to null. Each test below sends one Java type to one atomic creator; for
        // example, Integer 5 becomes createInteger(5L), and BigInteger also goes through
        // longValue.
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            return createDouble(((Double) value).doubleValue());
        }
        if (value instanceof Float) {
            return createFloat(((Float) value).floatValue());
        }
        if (value instanceof Integer ||
            value instanceof Long ||
            value instanceof BigInteger) {
            return createInteger(((Number) value).longValue());
        }
        if (value instanceof BigDecimal) {
            return createDecimal((BigDecimal) value);
        }
        if (value instanceof String) {
            return createString((String) value);
        }
        if (value instanceof StringBuffer) {
            return createString((StringBuffer) value);
        }
        if (value instanceof Boolean) {
            return createBoolean(((Boolean) value).booleanValue());
        }
        // Any other type, such as Short or Character, throws IllegalArgumentException naming the
        // class.
        throw new IllegalArgumentException(value.getClass().getName());
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(char[] content)
    {
        // Strings built from arrays, plain Strings and StringBuffers are not cached. Only a
        // createString call that passes true for cache reaches the string map.
        return createString(new String(content), false);
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(char[] content, int offset, int length)
    {
        // This goes through createString(String), so this form is uncached too; offset and length
        // must lie within the array, or String.valueOf throws.
        return createString(String.valueOf(content, offset, length));
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(String content)
    {
        return createString(content, false);
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(StringBuffer content)
    {
        // toString takes the buffer's current content, so later changes to the buffer do not reach
        // the token.
        return createString(content.toString(), false);
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(String content, boolean cache)
    {
        return createString(content, (QNameToken) null, cache);
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(String content, QNameToken typeName)
    {
        return createString(content, typeName, false);
    }

    /**
     * @see TokenFactory#createString
     */
    public StringToken createString(String content, QNameToken typeName, boolean cache)
    {
        if (cache) {
            synchronized (m_stringCache) {
                // A fresh Pair of content and type name is built for each lookup, so a stored
                // token is found only when Pair equality matches its key.
                Pair p = new Pair(content, typeName);
                StringToken t = (StringToken) m_stringCache.get(p);
                if (t == null) {
                    // Creation happens inside the lock, so the token is made at most once per key
                    // while that key remains in the map.
                    t = Basic_StringToken.create(content, typeName);
                    m_stringCache.put(p, t);
                }
                return t;
            }
        }
        return Basic_StringToken.create(content, typeName);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(String value)
    {
        // Text from a String is wrapped as an untypedAtomic value and takes the BEA_TextToken
        // path, not the lazy one.
        return createText(createUntypedAtomic(value), (Identifier) null);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(String value, Identifier id)
    {
        return createText(createUntypedAtomic(value), id);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(UntypedAtomicToken value)
    {
        // The argument's static type is UntypedAtomicToken, so this call resolves to the
        // UntypedAtomicToken overload rather than the Token one.
        return createText(value, null);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(UntypedAtomicToken value, Identifier id)
    {
        return BEA_TextToken.create(value, id);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(Token value)
    {
        // Here the static type is Token, so even an untypedAtomic value takes the
        // BEA_LazyTextToken path.
        return createText(value, null);
    }

    /**
     * @see TokenFactory#createText
     */
    public TextToken createText(Token value, Identifier id)
    {
        // The value must be an AtomicToken, or the cast throws ClassCastException; this factory is
        // passed on along with the value and identifier.
        return BEA_LazyTextToken.create((AtomicToken) value, id, this);
    }

    /**
     * @see TokenFactory#createTime
     */
    public TimeToken createTime(Time value)
    {
        return createTime(value, null);
    }

    /**
     * @see TokenFactory#createTime
     */
    public TimeToken createTime(Time value, QNameToken qName)
    {
        return Basic_TimeToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createUntypedAtomic
     */
    public UntypedAtomicToken createUntypedAtomic(char[] content)
    {
        // This covers the whole array; a null array throws NullPointerException when
        // content.length is read.
        return createUntypedAtomic(content, 0, content.length);
    }

    /**
     * @see TokenFactory#createUntypedAtomic
     */
    public UntypedAtomicToken createUntypedAtomic(char[] content, int offset, int length)
    {
        return Basic_UntypedAtomicToken.create(content, offset, length);
    }

    /**
     * @see TokenFactory#createUntypedAtomic
     */
    public UntypedAtomicToken createUntypedAtomic(String content)
    {
        return Basic_UntypedAtomicToken.create(content);
    }

    /**
     * @see TokenFactory#createUntypedAtomic
     */
    public UntypedAtomicToken createUntypedAtomic(StringBuffer content)
    {
        return Basic_UntypedAtomicToken.create(content);
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(char[] value)
    {
        return createURI(value, (QNameToken) null);
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(String value)
    {
        return createURI(value, (QNameToken) null);
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(StringBuffer value)
    {
        // The buffer's content is copied into a String first, so URIs from buffers share cache
        // entries with URIs from strings.
        return createURI(new String(value), (QNameToken) null);
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(char[] value, QNameToken typeName)
    {
        return createURI(new String(value), typeName);
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(String value, QNameToken typeName)
    {
        // Every URI is pooled, whichever overload it came through. The whole get-or-create step
        // runs under the map's lock, keyed by value and type name as in the string cache.
        synchronized (m_uriCache) {
            Pair p = new Pair(value, typeName);
            URIToken t = (URIToken) m_uriCache.get(p);
            if (t == null) {
                t = Basic_URIToken.create(value, typeName);
                m_uriCache.put(p, t);
            }
            return t;
        }
    }

    /**
     * @see TokenFactory#createURI
     */
    public URIToken createURI(StringBuffer value, QNameToken itemTypeName)
    {
        return createURI(new String(value), itemTypeName);
    }


    /**
     * @see TokenFactory#createYear
     */
    public YearToken createYear(GYear value)
    {
        return createYear(value, null);
    }

    /**
     * @see TokenFactory#createYear
     */
    public YearToken createYear(GYear value, QNameToken qName)
    {
        return Basic_YearToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createYearMonth
     */
    public YearMonthToken createYearMonth(GYearMonth value)
    {
        return createYearMonth(value, null);
    }

    /**
     * @see TokenFactory#createYearMonth
     */
    public YearMonthToken createYearMonth(GYearMonth value, QNameToken qName)
    {
        return Basic_YearMonthToken.create(value, qName);
    }

    /**
     * @see TokenFactory#createYearMonthDuration
     */
    public DurationToken createYearMonthDuration(YearMonthDuration value) {
      // Like the day-time form, this defaults the type name to the yearMonthDuration schema type
      // rather than null.
      return createYearMonthDuration(value, XMLSchemaType.YEARMONTHDURATION);
    }

    /**
     * @see TokenFactory#createYearMonthDuration
     */
    public DurationToken createYearMonthDuration(YearMonthDuration value, QNameToken qName) {
      return createDuration(new Duration(value), qName);
    }

    /**
     * @see TokenFactory#cloneFactory
     */
    public TokenFactory cloneFactory()
    {
        // No copy is made, so the returned factory shares all three caches and their locks with
        // the original.
        return this;
    }

    /**
     * Prevent instantiation of this class beyond the singleton access.
     */
    protected BasicTokenFactory()
    {
    }
}
