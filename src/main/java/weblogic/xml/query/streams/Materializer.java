/*
 * Turns a stream of serialized XML tokens into Token objects. createTokenIterator marks the stream
 * and tries to open a TokenByteReader on it; if that throws IOException it rewinds and returns a
 * text Parser instead. When XQRL.FORCE_BINXML is set, the parser's output is serialized on a
 * background thread into a pipe and read back through another Materializer. fetchNext reads one
 * token kind per call. Atomic values become LiteToken views onto the serialized data, date, time
 * and duration kinds are built into value objects, and structural kinds come from the token
 * factories. TupleTweakIterator re-reads this same iterator for tuple kinds, so both advance one
 * shared reader.
 */
package weblogic.xml.query.streams;

import com.bea.binxml.danube.FormatConstants;
import com.bea.binxml.danube.readers.TokenByteReader;
import com.bea.binxml.danube.util.NotEnoughDataException;
import com.bea.binxml.danube.util.SerializedData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.channels.ClosedByInterruptException;
import java.util.Arrays;

import weblogic.xml.query.XQRL;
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
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.TokenCreatingIterator;
import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.runtime.node.Inflate;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.store.IdentifierReferenceCache;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.BasicExtendedTokenFactory;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Pulls tokens from m_tbr. createTokenIterator sets the token factory right after construction, so
 * m_tokenFactory and m_extTokenFactory are ready before the first fetchNext.
 */
public class Materializer extends weblogic.xml.query.iterators.GenericIterator
{
    /**
     * When true, reassign overwrites and returns the shared m_litetoken, so each atomic token
     * returned replaces the contents of the previous one. When false, each reassign call allocates
     * a new LiteToken.
     */
    public static boolean DEBUG_ENGINE = false;

    /**
     * 32768 bytes are passed to TokenByteReader.create. The text fallback gives half of the buffer
     * size, 16384 chars, to its BufferedReader.
     */
    public static final int DEFAULT_BUFSIZE = 32 * 1024;

    /**
     * Returns a Materializer when the stream opens as binary, otherwise a text Parser, or with
     * FORCE_BINXML a Materializer over the re-serialized parse. cache may be null, in which case
     * identifier-reference tokens are skipped without restoring an id. uri reaches only the text
     * parser.
     */
    public static TokenCreatingIterator createTokenIterator(Context ctx,
                                                            TokenFactory tf,
                                                            InputStream is,
                                                            IdentifierReferenceCache cache,
                                                            String uri,
                                                            int bufsize) 
        throws java.io.IOException, XQueryException {

        int header_len = FormatConstants.HEADER_BYTES.length;

        // reset needs mark support, so a stream without it is wrapped in a BufferedInputStream
        // sized to the header.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is, header_len);
        }

        // The InputStream contract guarantees reset only while no more than header_len bytes have
        // been read since this mark. The fallback path therefore relies on create failing within
        // the header.
        is.mark(header_len);
        TokenCreatingIterator retval = null;

        try {
            TokenByteReader tbr = TokenByteReader.create(is, bufsize);
            Materializer mat = new Materializer(ctx, tbr, cache);
            mat.setTokenFactory(tf);
            retval = mat;
        } catch (ClosedByInterruptException e) {
            XQuerySystemException.RT_INTERRUPT.raise(e);
        } catch (IOException e) {
            // not binxml: rewind and parse as text XML
            is.reset();
            // The sniffer decides the Java encoding. The reader is built on the sniffer's stream
            // and falls back to UTF8 when no encoding is reported.
            org.apache.xmlbeans.impl.common.XmlEncodingSniffer sniffer =
                new org.apache.xmlbeans.impl.common.XmlEncodingSniffer(is, null);
            String encoding = sniffer.getJavaEncoding();
            
            java.io.Reader reader =
                new BufferedReader(
                  new InputStreamReader(sniffer.getStream(),
                                        encoding == null ? "UTF8" : encoding),
                   bufsize/2);
            
            final Parser parsed =
                Parser.createParser(reader, ctx, tf, uri);
            if (!XQRL.FORCE_BINXML) {
                retval = parsed;
            } else {
                // The pipe is bounded, so the serializer writes on its own thread while the
                // calling thread reads. Without the thread, the writer would block once the pipe
                // filled, with no one draining it. Exceptions in the writer are only printed.
                final PipedInputStream pis = new PipedInputStream();
                final PipedOutputStream pos = new PipedOutputStream(pis);
                (new Thread(new Runnable() {
                        public void run() {
                            try {
                                Serializer ser = new Serializer(ctx, parsed, pos);
                                ser.open();
                                ser.process();
                                ser.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })).start();
                // This uses the four-argument overload, so the cache passed in is not forwarded
                // and bufsize reverts to DEFAULT_BUFSIZE for the piped read.
                retval = createTokenIterator(ctx, tf, pis, uri);
            }
        }

        return retval;
    }

    /**
     * Same as the full form with no identifier cache.
     */
    public static TokenCreatingIterator createTokenIterator(Context ctx,
                                                            TokenFactory tf,
                                                            InputStream is,
                                                            String uri,
                                                            int bufsize) 
        throws java.io.IOException, XQueryException {
        return createTokenIterator(ctx, tf, is, null, uri, bufsize);
    }

    /**
     * Same as the full form with no identifier cache and the default buffer size.
     */
    public static TokenCreatingIterator createTokenIterator(Context ctx,
                                                            TokenFactory tf,
                                                            InputStream is,
                                                            String uri) 
        throws java.io.IOException, XQueryException {
        return createTokenIterator(ctx, tf, is, null, uri, DEFAULT_BUFSIZE);
    }

    /**
     * Same as the full form with no cache, no uri and the default buffer size.
     */
    public static TokenCreatingIterator createTokenIterator(Context ctx,
                                                            TokenFactory tf,
                                                            InputStream is) 
        throws java.io.IOException, XQueryException {
        return createTokenIterator(ctx, tf, is, null, null, DEFAULT_BUFSIZE);
    }

    /**
     * Drops the reader reference after the superclass close, so no further tokens can be read from
     * it.
     */
    public void close() throws XQueryException {
        super.close();
        m_tbr = null;
    }

    /**
     * Keeps two views of one factory. m_tokenFactory (inherited) builds standard tokens and
     * m_extTokenFactory builds tuple tokens. A factory that does not implement
     * ExtendedTokenFactory gets BasicExtendedTokenFactory.INSTANCE for the tuple side.
     */
    public void setTokenFactory(TokenFactory tf) {
        super.setTokenFactory(tf);
        if (tf instanceof ExtendedTokenFactory)
            m_extTokenFactory = (ExtendedTokenFactory)tf;
        else
            m_extTokenFactory = BasicExtendedTokenFactory.INSTANCE;
    }

    /**
     * Advances m_tbr by one token and maps its kind through the switch. Kind 62 returns null,
     * which the loop in case 42 and TupleTweakIterator treat as the end. Any kind not listed
     * raises FN_DOC_BAD_ARG, and reader IOExceptions become GET_RSRC_ERROR.
     */
    protected Token fetchNext() throws XQueryException {
        try {
            final int kind = m_tbr.nextToken();

            // Captured for every kind before the switch. Atomic kinds hand data and position to a
            // LiteToken, which decodes the value only when a getter is called.
            final TokenByteReader.DataPointer dptr =
                m_tbr.getCurrentValuePosition();
            final SerializedData data = dptr.data;
            // Narrowed to short to match LiteToken's m_index field.
            final short position = (short)dptr.position;

            // With a non-default type, each atomic token takes the reader's current type QName.
            // Otherwise it takes the built-in name of its own kind, for example base64Binary for
            // kind 12.
            final boolean typed = !m_tbr.isDefaultType();

            switch (kind) {
            case 12: {
                // The short passed here is the kind the LiteToken getters check. 3075 makes
                // getBase64Value the only getter that succeeds on this token.
                return m_litetoken.reassign
                    (data, position, (short)3075, 
                     typed ? getTypeQName() : XQueryType.BASE64BINARY.name());
            } 
            case 13: {
                return m_litetoken.reassign
                    (data, position, (short)3076, 
                     typed ? getTypeQName() : XQueryType.BOOLEAN.name());
            } 
            case 14: {
                return m_litetoken.reassign
                    (data, position, (short)3079, 
                     typed ? getTypeQName() : XQueryType.DECIMAL.name());
            } 
            case 15: {
                return m_litetoken.reassign
                    (data, position, (short)3080, 
                     typed ? getTypeQName() : XQueryType.DOUBLE.name());
            } 
            case 16: {
                return m_litetoken.reassign
                    (data, position, (short)3082, 
                     typed ? getTypeQName() : XQueryType.FLOAT.name());
            } 
            case 17: {
                return m_litetoken.reassign
                    (data, position, (short)3088, 
                     typed ? getTypeQName() : XQueryType.HEXBINARY.name());
            } 
            case 18: {
                return m_litetoken.reassign
                    (data, position, (short)3089, 
                     typed ? getTypeQName() : XQueryType.INTEGER.name());
            } 
            case 19: {
                // A dictionary pointer is not decoded from data at position. The chars are fetched
                // from the reader now and a factory untypedAtomic token is built instead of a
                // LiteToken. This kind never uses the reader's type.
                if (dptr.isDictPointer) {
                    return m_tokenFactory.createUntypedAtomic
                        (m_tbr.getCurrentChars());
                }
                return m_litetoken.reassign
                    (data, position, (short)1025, 
                     XQueryType.UNTYPEDATOMIC.name());
            } 
            case 20: {
                return m_litetoken.reassign
                    (data, position, (short)3091, 
                     typed ? getTypeQName() : XQueryType.STRING.name());
            } 
            case 21: {
                return m_litetoken.reassign
                    (data, position, (short)3074, 
                     typed ? getTypeQName() : XQueryType.ANYURI.name());
            }
            case 22: {
                // Date parts come from ds[0] year (widened to BigInteger), ds[1] month and ds[2]
                // day. The timezone ints come from a separate reader call.
                int[] ds = m_tbr.getDateTimeValue();
                Date x =
                    new Date(BigInteger.valueOf(ds[0]), ds[1], ds[2], 
                             convertTimezone(m_tbr.getTimezoneValue()));
                // shift the value by its own timezone offset
                if (x.getTimezone() != null) {
                    x = x.subtract(x.getTimezone());
                }
                DateToken adt = m_tokenFactory.createDate
                    (x, typed ? getTypeQName() : null);
                return adt;
            }
           // The time is shifted by its own timezone. subtract reports any day carry in carry[0],
           // and the date is moved by the carry so that date and time move together.
           case 23: {
                // ds holds year, month, day in 0 to 2, hour, minute, second in 3 to 5, and the
                // fractional-second count in 6.
                int[] ds = m_tbr.getDateTimeValue();
                final DayTimeDuration tz = convertTimezone(m_tbr.getTimezoneValue());
                // The date is built without a timezone, so only the time carries it and only the
                // time is shifted.
                Date x =
                    new Date(BigInteger.valueOf(ds[0]), ds[1], ds[2], null);
                Time y = new Time(ds[3], ds[4], ds[5],
                                  convertFracSecs(ds[6]), tz);
                if (tz != null) {
                    BigInteger [] carry = new BigInteger[1];
                    y = y.subtract(tz, carry, tz);
                    x = x.add(carry[0]);
                }
                DateTimeToken adt = m_tokenFactory.createDateTime
                    (new DateTime(x, y), typed ? getTypeQName() : null);
                return adt;
            }
            case 24: {
                // Signs are unified first, so a negative component turns every component negative
                // before the totals are summed.
                int[] durs = fixDurationSign(m_tbr.getDurationValue());
                // Months total years*12 + months, and seconds total days*86400 + hours*3600 +
                // minutes*60 + seconds. Example: {1,2,3,4,5,6,0} gives 14 months and
                // 259200+14400+300+6 = 273906 seconds with a zero fraction.
                return m_tokenFactory.createDuration
                    (new Duration
                     (new YearMonthDuration
                      (BigInteger.valueOf(durs[0] * 12 + durs[1])),
                      new DayTimeDuration
                      (BigInteger.valueOf(durs[2] * 24 * 60 * 60 + 
                                          durs[3] * 60 * 60 + 
                                          durs[4] * 60 +
                                          durs[5]), 
                       convertFracSecs(durs[6]))),
                     typed ? getTypeQName() : null);
            }
            case 33: {
                int[] durs = fixDurationSign(m_tbr.getDurationValue());
                // Only durs[0] and durs[1] are used, giving years*12 + months. Example: {2,3,...}
                // gives 27 months.
                return m_tokenFactory.createYearMonthDuration
                    (new YearMonthDuration
                     (BigInteger.valueOf(durs[0] * 12 + durs[1])),
                     typed ? getTypeQName() : null);
            }
            case 34: {
                int[] durs = fixDurationSign(m_tbr.getDurationValue());
                // Only durs[2] to durs[6] are used. Example: 1 day and 30 seconds gives 86430
                // seconds.
                return m_tokenFactory.createDayTimeDuration
                    (new DayTimeDuration
                     (BigInteger.valueOf(durs[2] * 24 * 60 * 60 + 
                                         durs[3] * 60 * 60 + 
                                         durs[4] * 60 +
                                         durs[5]), 
                      convertFracSecs(durs[6])),
                     typed ? getTypeQName() : null);
            }
            case 25: {
                int[] ds = m_tbr.getDateTimeValue();
                // The gregorian partial kinds that follow read only the ds slots they need and
                // keep their timezone as given, with no shift. gDay uses ds[2], gMonth ds[1],
                // gMonthDay ds[1] and ds[2], gYear ds[0], and gYearMonth ds[0] and ds[1].
                DayToken adt = m_tokenFactory.createDay
                    (new GDay
                     (ds[2], 
                      convertTimezone(m_tbr.getTimezoneValue())),
                         typed ? getTypeQName() : null);
                return adt;
            }
            case 26: {
                int[] ds = m_tbr.getDateTimeValue();
                MonthToken adt = m_tokenFactory.createMonth
                    (new GMonth
                     (ds[1],
                      convertTimezone(m_tbr.getTimezoneValue())),
                     typed ? getTypeQName() : null);
                return adt;
            }
            case 27: {
                int[] ds = m_tbr.getDateTimeValue();
                MonthDayToken adt = m_tokenFactory.createMonthDay
                    (new GMonthDay
                     (ds[1], ds[2],
                      convertTimezone(m_tbr.getTimezoneValue())),
                     typed ? getTypeQName() : null);
                return adt;
            }
            case 28: {
                int[] ds = m_tbr.getDateTimeValue();
                YearToken adt = m_tokenFactory.createYear
                    (new GYear
                     (BigInteger.valueOf(ds[0]),
                      convertTimezone(m_tbr.getTimezoneValue())),
                     typed ? getTypeQName() : null);
                return adt;
            }
            case 29: {
                int[] ds = m_tbr.getDateTimeValue();
                YearMonthToken adt = m_tokenFactory.createYearMonth
                    (new GYearMonth
                     (BigInteger.valueOf(ds[0]), ds[1],
                      convertTimezone(m_tbr.getTimezoneValue())),
                     typed ? getTypeQName() : null);
                return adt;
            }
            case 30: {
                int[] ds = m_tbr.getDateTimeValue();
                // Only ds[3] to ds[6] are used; the date slots are ignored for a plain time.
                Time x = new Time
                    (ds[3], ds[4], ds[5], convertFracSecs(ds[6]),
                     convertTimezone(m_tbr.getTimezoneValue()));
                if (x.getTimezone() != null) {
                    // The carry array is null here, so a day overflow from the shift is not kept,
                    // unlike the dateTime case.
                    x = x.subtract(x.getTimezone(), null, x.getTimezone());
                }
                TimeToken adt = m_tokenFactory.createTime
                    (x, typed ? getTypeQName() : null);
                return adt;
            }
            case 11: {
                // Returns the current node's name as a bare QName token.
                return getNodeQName();
            } 
            case 3: {
                // The document URI is always the empty string. The encoding is the one the reader
                // reports, and the identifier is m_currId.
                return m_tokenFactory.createBeginDocument
                    (m_tokenFactory.createURI(""),
                     m_tokenFactory.createString(m_tbr.getDocumentEncoding()),
                     m_currId);
            }
            case 7: {
                // Comment and processing-instruction content are exposed as string-kind lite
                // tokens.
                return m_tokenFactory.createComment
                    (m_litetoken.reassign
                     (data, position, (short)3091,
                      XQueryType.STRING.name()),
                     m_currId);
            }
            case 9: {
                return m_tokenFactory.createPI
                    (m_tokenFactory.createQName(m_tbr.getProcInstTarget()),
                     m_litetoken.reassign
                     (data, position, (short)3091,
                      XQueryType.STRING.name()),
                     m_currId);
            }
            case 8: {
                return m_tokenFactory.createNamespace
                    (m_tokenFactory.createQName(m_tbr.getNSPrefix(), 
                                                m_tbr.getNSUri()),
                     m_currId);
            }
            case 42: {
                // The tuple's content is read back through this same iterator in no-ends mode, so
                // reading it consumes the following tokens from m_tbr.
                final TokenIterator tokens = new Inflate
                    (m_context,
                     new TokenIterator[] {new TupleTweakIterator(this, true)});
                // arr is sized by the reader's declared length. A slot written twice keeps the
                // last token, and a slot never written stays null. Example: A, separator, B gives
                // arr[0]=A and arr[1]=B.
                Token [] arr = new Token[m_tbr.getArrayTupleLength()];
                tokens.open();
                int i=0; 
                while (true) {
                    Token art = tokens.next();
                    if (art == null)
                        break; 
                    if (art.getKind() == 2)
                        i++; // advance to the next slot
                    else
                        arr[i] = art;
                }
                
                return m_extTokenFactory.createArrayTuple(arr);
            }
            case 10: {
                // Text content becomes an untypedAtomic lite token, kind 1025, regardless of the
                // typed flag.
                return m_tokenFactory.createText
                    (m_litetoken.reassign
                     (data, position, (short)1025, 
                      XQueryType.UNTYPEDATOMIC.name()),
                     m_currId);
               
            }
            case 5: {
                return m_tokenFactory.createEndAttribute();
            }
            case 4: {
                return m_tokenFactory.createEndElement();
            }
            case 6: {
                return m_tokenFactory.createEndDocument();
            }
            case 40: {
                // Without a cache the reference is still consumed but m_currId stays null.
                if (m_idcache != null) {
                    IdentifierReferenceCache.IdentifierRef ref =
                        new IdentifierReferenceCache.IdentifierRef
                        (m_tbr.getIdentifierDataSourceKey(),
                         m_tbr.getIdentifierKeys());
                    m_currId = m_idcache.restoreIdentifierFromRef(ref);
                }
                // The recursive call reads the token the identifier belongs to, for example a
                // begin element, which picks up m_currId as it is built.
                Token t = fetchNext();
                // Resetting afterwards means only that one token receives the identifier. A run of
                // reference tokens recurses once per reference.
                m_currId = null; // clean up immediately
                return t;
            }
            case 1: 
                // An element without a reader type is given anyType's schema name.
                return m_tokenFactory.createBeginElement
                    (getNodeQName(), 
                     typed ? getTypeQName() : XQueryType.ANYTYPE.schemaName(),
                     m_currId);
            case 41:
                return m_extTokenFactory.createBeginTuple();
            case 45:
                return m_extTokenFactory.createEndTuple();
            case 43:
                // The buffered tuple reads from this iterator in the mode that synthesizes a
                // leading begin-tuple token. Consuming the buffer therefore advances this
                // iterator's reader.
                return m_extTokenFactory.createBufferTuple
                    (new TupleTweakIterator(this, false));
            case 44:
                return m_extTokenFactory.createFieldSeparator();
            case 62:
                return null;
            case 2: {
                // An attribute without a reader type is given anySimpleType's schema name.
                return m_tokenFactory.createBeginAttribute
                    (getNodeQName(),
                     typed ? getTypeQName() : XQueryType.ANYSIMPLETYPE.schemaName(),
                     m_currId);
            }
            } // unknown token kind
            XQueryDynamicException.FN_DOC_BAD_ARG.raise();
        } catch (ClosedByInterruptException e) {
            XQuerySystemException.RT_INTERRUPT.raise(e);
        } catch (IOException e) {
            XQueryDynamicException.GET_RSRC_ERROR.raise
                (e,
                 "binxml",
                 e.getMessage());
        }
        // Reached only if a raise call returns without throwing.
        return null;
    }


    public TokenIterator clone(CloningContext in) 
        throws CloneNotSupportedException {

        // Always throws, naming the concrete class.
        throw new CloneNotSupportedException(getClass().getName()); 
    }

    public void open() throws XQueryException {
        super.open();
    }


    /**
     * Protected: createTokenIterator builds the instance and then sets its token factory.
     * m_litetoken is the receiver for every reassign call, and it is also the returned token in
     * DEBUG_ENGINE mode.
     */
    protected Materializer(Context ctx, TokenByteReader tbr,
                           IdentifierReferenceCache cache) {
        super(ctx);
        m_tbr = tbr;
        m_idcache = cache;
        m_currId = null;
        m_litetoken = new LiteToken();
        m_extTokenFactory = BasicExtendedTokenFactory.INSTANCE;
    }

    /**
     * Builds the QName from the reader's current type local name and URI.
     */
    private QNameToken getTypeQName() throws IOException {
        return m_tokenFactory.createQName(m_tbr.getCurrentTypeLocalName(),
                                          m_tbr.getCurrentTypeUri());
        
    }

    /**
     * Builds the QName from the reader's current node local name and URI.
     */
    private QNameToken getNodeQName() throws IOException {
        return m_tokenFactory.createQName(m_tbr.getCurrentLocalName(),
                                          m_tbr.getCurrentUri());
    }
  
    // if any component is negative, all components are made negative
    private int[] fixDurationSign(int[] durs) {
        for (int i = 0; i< 7; i++) {
            if (durs[i] < 0) {
                // The inner loop reuses i, so when it finishes the outer loop ends as well. All
                // seven components take the sign of the first negative one found. Example: {0,
                // 0, -1, 2, 0, 0, 0} becomes {0, 0, -1, -2, 0, 0, 0}. The array passed in is
                // changed in place and returned.
                for (i = 0; i < 7; i++)
                    durs[i] = -Math.abs(durs[i]);
            }
        }
        return durs;
    }

    /**
     * A null array means the value had no timezone. Otherwise the two ints from the reader are
     * passed to DayTimeDuration unchanged.
     */
    private DayTimeDuration convertTimezone(int[] tz) {
        if (tz == null) {
            return null;
        }
        return new DayTimeDuration(tz[0], tz[1]);
    }
    /**
     * Returned directly for a zero fraction, so no scaling is done in that case.
     */
    private static BigDecimal ZERO = BigDecimal.valueOf(0);

    /**
     * fs counts units of 10^-7 second. Example: 1234500 gives 0.1234500, and stripping zeros
     * leaves 0.12345; 5000000 gives 0.5.
     */
    private BigDecimal convertFracSecs(int fs) {
        if (fs == 0) 
            return ZERO;
        BigDecimal frac = (BigDecimal.valueOf(fs));
 
        //scale to 7 digits
        frac = frac.movePointLeft(7).stripTrailingZeros();
        return frac;
 }

    /**
     * One class serves ten atomic kinds. m_kind selects the single getter that works, and every
     * other getter throws ClassCastException. Each getter decodes from m_data at m_index on every
     * call rather than caching.
     */
    static class LiteToken implements Base64Token, BooleanToken, DecimalToken,
                                      DoubleToken, FloatToken, HexBinaryToken,
                                      IntegerToken, StringToken, URIToken, 
                                      UntypedAtomicToken {
        
        public LiteToken() {
        }
        
        /**
         * Unknown kinds throw UnsupportedOperationException. A decimal hashes to its truncated
         * long value, so decimal 5.0 and integer 5, which equals treats as equal, both hash to 5.
         */
        public final int hashCode() {
            int hashCode = 0;
            switch (m_kind) {                       
            case 1025:
                {
                    char[] data = getUntypedAtomicValue();
                    // Polynomial over the chars. Example: "ab" gives 0*31+97 = 97, then 97*31+98 =
                    // 3105.
                    for (int i=0; i<data.length; i++)
                        hashCode = hashCode * 31 + data[i];
                    return hashCode;
                }
            case 3074: 
                return ((getURIValue() != null) ? 
                        getURIValue().hashCode() : 0) + 1;
            case 3075:
                {
                    for (int i=0; i < getBase64Value().length; i++) 
                        hashCode = hashCode *37 + (int)getBase64Value()[i];
                    return hashCode;
                }
            case 3076:
                return getBooleanValue() ? 1 : 0;
            case 3079:
                return (int)getDecimalValue().longValue();
            case 3080:
                return (int)getDoubleValue() + 1;
            case 3082: 
                return (int)getFloatValue() + 1;
            case 3088: 
                {
                    byte[] array = getHexBinaryValue();
                    for (int i=0; i < array.length; i++) 
                        hashCode = hashCode *37 + (int)array[i];
                    return hashCode;
                }
            case 3089: 
                return (int)getIntegerValue();
            case 3091: 
                return getStringValue().hashCode() + 1;
            default:
                throw new UnsupportedOperationException();
            }
        }

        /**
         * Kinds must match, except that decimal and integer compare across each other. A kind not
         * handled in the switch throws UnsupportedOperationException, even when o is equal-kinded.
         */
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (! (o instanceof Token))
                return false;
            Token ot = (Token)o;
            short okind = ot.getKind();
            if((okind != m_kind) &&
               !((m_kind == 3079 || m_kind == 3089) &&
                 (okind == 3079 || okind == 3089)))
                return false;
            
            switch (m_kind) {
            case 1025: {
                    UntypedAtomicToken t = (UntypedAtomicToken)o;
                    if (getLength() != t.getLength())
                        return false;
                    else {
                        char[] v = t.getUntypedAtomicValue();
                        char[] me = getUntypedAtomicValue();
                        for (int i=0; i<getLength(); i++)
                            if (me[i] != v[i])
                                return false;
                        return true;
                    }
                }
            case 3074: {
                    URIToken t = (URIToken)o;
                    return getURIValue().equals(t.getURIValue());
                }
            case 3075: {
                    Base64Token t = (Base64Token)o;
                    return Arrays.equals(getBase64Value(), t.getBase64Value());
                }
            case 3076: {
                    BooleanToken t = (BooleanToken)o;
                    return getBooleanValue() == t.getBooleanValue();
                }
            case 3079: {
                    if(ot.getKind() == 3079) {
                        DecimalToken t = (DecimalToken)o;
                        return getDecimalValue().compareTo
                            (t.getDecimalValue()) == 0;
                    }
                    else if (ot.getKind() == 3089) {
                        // Example: 3.0 against integer 3 has scale 1, so compareTo is used and
                        // returns true. 2.50 against 2 returns false.
                        BigDecimal value = getDecimalValue();
                        IntegerToken i = (IntegerToken)o;
                        // If this decimal has a 0 scale, its really an integer
                        return value.scale()==0?value.longValue() == i.getIntegerValue():
                            value.compareTo(BigDecimal.valueOf(i.getIntegerValue()))==0;
                    }
                    break;
                }
            case 3080: {
                    DoubleToken t = (DoubleToken)o;
                    return getDoubleValue() == t.getDoubleValue();
                }
            case 3082: 
                {
                    FloatToken t = (FloatToken)o;
                    return getFloatValue() == t.getFloatValue();
                }
            case 3088: 
                {
                    HexBinaryToken t = (HexBinaryToken)o;
                    return Arrays.equals(getHexBinaryValue(), 
                                         t.getHexBinaryValue());
                }
            case 3089: {
                    if(ot.getKind() == 3089) {
                        IntegerToken t = (IntegerToken)o;
                        return getIntegerValue() == t.getIntegerValue();
                    }
                    else if (ot.getKind() == 3079) {
                        // Defers to the decimal token's own equals, so the decimal/integer rule in
                        // case 3079 applies when that token is a LiteToken.
                        return ((DecimalToken)o).equals(this);
                    }
                    break;
                }
            case 3091: {
                    StringToken t = (StringToken)o;
                    return getStringValue().equals(t.getStringValue());
                }
            default:
                throw new UnsupportedOperationException();
            }
            return false;
        }
   
        /**
         * The kind and type passed in are stored without checks, so the caller must pick a kind
         * that matches the data at index.
         */
        LiteToken reassign(SerializedData data, short index,
                           short kind, QNameToken type) {
            if (Materializer.DEBUG_ENGINE) {
                m_type = type;
                m_data = data;
                m_index = index;
                m_kind = kind;
                return this;
            } else {
                LiteToken retval = new LiteToken();
                retval.m_type = type;
                retval.m_data = data;
                retval.m_index = index;
                retval.m_kind = kind;
                return retval;
            }
        }

        /**
         * Every getter follows the same pattern: check the kind, read from the serialized data,
         * and report truncated data as IndexOutOfBoundsException.
         */
        public final byte[] getBase64Value() {
            try {
                if (m_kind != 3075) {
                    throw new ClassCastException(Base64Token.class.getName());
                }                
                return m_data.copyByteArray(m_index);                
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final boolean getBooleanValue() {
            try {
                if (m_kind != 3076) {
                    throw new ClassCastException(BooleanToken.class.getName());
                }
                // Any nonzero byte reads as true.
                return m_data.getByte(m_index) != 0;
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final BigDecimal getDecimalValue() {
            try {
                if (m_kind != 3079) {
                    throw new ClassCastException(DecimalToken.class.getName());
                }
                // The decimal is stored as characters and parsed on each call.
                return new BigDecimal(new String(m_data.copyCharArray(m_index)));
            } catch (UTFDataFormatException e) {
                e.printStackTrace();
                return null;
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        
        public final double getDoubleValue() {
            try {
                if (m_kind != 3080) {
                    throw new ClassCastException(DoubleToken.class.getName());
                }
                return m_data.getDouble(m_index);
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final float getFloatValue() {
            try {
                if (m_kind != 3082) {
                    throw new ClassCastException(FloatToken.class.getName());
                }
                return m_data.getFloat(m_index);
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }
        
        public final byte[] getHexBinaryValue() {
            try {
                if (m_kind != 3088) {
                    throw new ClassCastException(HexBinaryToken.class.getName());
                }
                return m_data.copyByteArray(m_index);
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final long getIntegerValue() {
            try {
                if (m_kind != 3089) {
                    throw new ClassCastException(IntegerToken.class.getName());
                }
                // Stored as a long, so the integer kind covers only the long range here.
                return m_data.getLong(m_index);
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final String getStringValue() {
            try {
                if (m_kind != 3091) {
                    throw new ClassCastException(StringToken.class.getName());
                }
                // String, URI and untypedAtomic values are all stored as characters. The string
                // and URI getters return null if the stored form fails UTF decoding.
                return new String(m_data.copyCharArray(m_index));
            } catch (UTFDataFormatException e) {
                e.printStackTrace();
                return null;
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        public final String getURIValue() {
            try {
                if (m_kind != 3074) {
                    throw new ClassCastException(URIToken.class.getName());
                }
                return new String(m_data.copyCharArray(m_index));
            } catch (UTFDataFormatException e) {
                e.printStackTrace();
                return null;
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }
        
        public final char[] getUntypedAtomicValue() {
            try {
                if (m_kind != 1025) {
                    throw new ClassCastException
                        (UntypedAtomicToken.class.getName());
                    
                }
                return m_data.copyCharArray(m_index);
            } catch (UTFDataFormatException e) {
                e.printStackTrace();
                return null;
            } catch (NotEnoughDataException e) {
                throw new IndexOutOfBoundsException("truncated binxml data");
            }
        }

        /**
         * Decodes the whole value just to count its chars, and is valid only for kind 1025.
         */
        public int getLength() {
            if (m_kind != 1025){
                throw new ClassCastException
                    (UntypedAtomicToken.class.getName());
                    
            }
            return getUntypedAtomicValue().length;
        }

        /**
         * Produces the lexical form for each kind: base64 via the Base64 encoder, decimals in
         * plain notation without exponent, and hex as two uppercase digits per byte.
         */
        public final String serialize() {
            switch (m_kind) {
            case 3075:
                {
                    return new String
                        (weblogic.apache.xerces.impl.dv.util.Base64.encode
                         (getBase64Value()));
                }
            case 3076:
                return getBooleanValue() ? "true" : "false";
            case 3079:
                return getDecimalValue().toPlainString();
            case 3080:
                return Double.toString(getDoubleValue());
            case 3082:
                return Float.toString(getFloatValue());
            case 3088:
                {
                    StringBuffer sb = new StringBuffer();
                    byte[] array = getHexBinaryValue();
                    for (int i=0; i<array.length; i++) {
                        int octet = (int)array[i];
                        // The mask is needed because the byte is sign-extended to int. Example:
                        // byte -1 gives (0xFFFFFFFF & 0xF0)>>>4 = 15 and & 0x0F = 15, so "FF".
                        // Byte 10 gives "0A".
                        sb.append(m_convert[(octet&0xF0) >>> 4]);
                        sb.append(m_convert[octet & 0x0F]);
                    }
                    return sb.toString();
                }
            case 3089:
                return Long.toString(getIntegerValue());
            case 3091:
                return getStringValue();
            case 1025: 
                return new String(getUntypedAtomicValue());
            case 3074: 
                return getURIValue();
            default:
                throw new IllegalStateException
                    ("Unknown token kind for serialize()");
            }
        }

        /**
         * Builds a separate LiteToken with the same fields. The result survives later reassign
         * calls on the shared instance, even in DEBUG_ENGINE mode.
         */
        public final Token materialize() {
            return (new LiteToken()).reassign(m_data, m_index, m_kind, m_type);
        }
        
        /**
         * Resolves the stored type QName through the context's type manager.
         */
        public XQueryType getXQueryType(Context ctx) {
            return ctx.getTypeManager().findType(m_type);
        }

        public QNameToken getTypeQName() {
            return m_type;
        }

        public short getKind() {
            return m_kind;
        }

        /**
         * Goes through serialize, so it throws IllegalStateException for a kind not listed there.
         */
        public String toString() {
            return ("[ Lite " + Token.Kind.toString(m_kind) + " " + 
                    serialize() + " ]");
        }

        /**
         * Maps a 0 to 15 nibble to its uppercase hex digit.
         */
        private static char [] m_convert = 
        {'0', '1', '2', '3', '4', '5', '6', '7',
         '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        /**
         * Null unless reassign set it. It holds the reader type or the kind's built-in name chosen
         * in fetchNext.
         */
        private QNameToken m_type = null;
        private SerializedData m_data = null;
        /**
         * The offset into m_data where this token's value starts.
         */
        private short m_index = 0;
        /**
         * Always one of the ten kinds handled by the getters when built through fetchNext.
         */
        private short m_kind;  
    }

    private TokenByteReader m_tbr;
    /**
     * Builds tuple tokens. It holds the basic instance until setTokenFactory supplies an extended
     * factory.
     */
    private ExtendedTokenFactory m_extTokenFactory;
    private IdentifierReferenceCache m_idcache;  // could be null
    /**
     * Non-null only while a kind-40 reference is resolving its following token in fetchNext.
     */
    private Identifier m_currId;
    private LiteToken m_litetoken;

    /**
     * Replays tokens from m_iterator, which is always the enclosing Materializer. In S_FIRST it
     * emits a begin tuple and then passes tokens through until null or a kind-8196 token.
     * S_ITERATING returns that stopping token, while S_ITERATE_ONLY returns null in its place.
     * After that, every call returns null.
     */
    class TupleTweakIterator extends GenericIterator {

        /**
         * no_ends true starts in S_ITERATE_ONLY, so no begin-tuple token is synthesized.
         */
        TupleTweakIterator(TokenIterator in, boolean no_ends) {
            super();
            m_iterator = in;
            m_state = (no_ends ? S_ITERATE_ONLY : S_FIRST);
        }

        protected Token fetchNext() throws XQueryException {
            switch (m_state) {
            case S_FIRST:
                m_state = S_ITERATING;
                return m_extTokenFactory.createBeginTuple();
            case S_ITERATE_ONLY:
            case S_ITERATING:
                Token tt = m_iterator.next();
                // Read before m_state changes below, so the stopping token is dropped only in
                // no-ends mode.
                boolean no_ends = (m_state == S_ITERATE_ONLY);
                if (tt == null ||
                    tt.getKind() == 8196) {
                    m_state = S_DONE;
                    if (no_ends)
                        return null; // hack
                }
                return tt;
            case S_DONE:
                return null;
            default: 
                throw new IllegalStateException();
            }
        }
        
        public TokenIterator clone(CloningContext c) {
            // Returns null rather than a copy.
            return null;
        }

        private final TokenIterator m_iterator;
        private short m_state;

        private final static short S_FIRST = 0;   // haven't started
        private final static short S_ITERATING = 1; // started
        private final static short S_DONE = 2;  // done
        private final static short S_ITERATE_ONLY = 5; // no end_tags
    }

}
