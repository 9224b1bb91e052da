/*
 * Encodes a stream of XQuery tokens into a binary form through a `TokenByteWriter`, pulling one
 * token at a time from a `TokenIterator`. Calls go `open`, `process`, `close`. `process`
 * repeatedly fetches a token and passes it to `writeToken`, which switches on the token's kind
 * code. Tuples, buffered streams and full nodes are written by recursing into their contained
 * tokens. The fields `strs`, `dt_ints` and `tz_ints` are scratch buffers shared by all tokens.
 * Each case fills them and passes them to the writer before handling the next token. When an
 * identifier cache is given, every node token that has an identifier is preceded by its data
 * source and identifier keys.
 */
package weblogic.xml.query.streams;

import com.bea.binxml.danube.writers.TokenByteWriter;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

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
import weblogic.xml.query.datetime.TimezonedQuantity;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.TokenSourceWrapperIterator;
import weblogic.xml.query.store.IdentifierReferenceCache;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.FileUtils;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public class Serializer {

    /**
     * Used only to ask a token for its XQuery type when deciding whether to write a type name.
     */
    private Context m_context;
    private TokenByteWriter m_tbw;
    private TokenIterator m_iter;
    /**
     * Three of the five constructors pass null here. In that case no identifiers are written
     * before nodes.
     */
    private IdentifierReferenceCache m_cache;
    /**
     * Slots 0 and 1 hold the namespace URI and local name of a token's name or type name. For
     * begin-element and begin-attribute tokens, slots 2 and 3 hold the type name's URI and local
     * name.
     */
    private String[] strs;
    /**
     * Holds timezone hours and minutes. It is null whenever the last date or time value had no
     * timezone, and the writer receives that null. It is allocated on first use and then reused.
     */
    private int[] tz_ints;
    /**
     * Slot layout: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 whole seconds, 6 fractional seconds
     * in units of 10^-7 seconds.
     */
    private int[] dt_ints;

    public Serializer(Context ctx, TokenIterator it,
			  IdentifierReferenceCache cache, DataOutputStream dos)
    {
	m_context = ctx;
	m_iter    = it;
	m_cache   = cache;
	// `tz_ints` is deliberately left null here; `setDatetimeAndTimezoneArrays` creates it when a
	// timezone first appears.
	m_tbw     = new TokenByteWriter(dos);
	strs      = new String[4] ;
	dt_ints   = new int[7] ;
    }

    public Serializer(Context ctx, TokenIterator it, DataOutputStream os)
    {
	this(ctx, it, null, os);
    }

    public Serializer(Context ctx, TokenIterator it, OutputStream os)
    {
	this(ctx, it, null, new DataOutputStream(os));
    }

    public Serializer(Context ctx, TokenIterator it,
			  IdentifierReferenceCache cache, OutputStream os)
    {
	this(ctx, it, cache, new DataOutputStream(os));
    }

    public Serializer(Context ctx, TokenSource it, OutputStream os)
    {
	// A plain `TokenSource` is adapted with `TokenSourceWrapperIterator` so that the rest of the
	// class only deals with `TokenIterator`.
	this(ctx, new TokenSourceWrapperIterator(ctx, it), null,
	    new DataOutputStream(os));
    }

    public void close() throws XQueryException, IOException
    {
	// The writer is closed before the iterator, which is the reverse of the order used in `open`.
	m_tbw.close();
	m_iter.close();
    }

    public void open() throws XQueryException, IOException
    {
	// The iterator is opened first, then the writer.
	m_iter.open();
	m_tbw.open();
    }

    public void process() throws XQueryException, IOException
    {
	// Every call writes one top-level token, together with any tokens nested inside it. The loop
	// ends when the iterator returns null.
	while (fetchNext() != null)
	    ;
    }

    public static void main(String[] args)
    {
	try {
	    if( args.length != 2 ) {
		System.err.println("Usage: java Serializer input.xq output.binxml");
		System.exit(1);
	    }
	    String inName = args[0];
	    String outName = args[1];

	    // Open a connection
	    Connection conn = DriverManager.getConnection();

	    // Prepare the query
	    PreparedStatement ps =
		conn.prepareStatement(FileUtils.slurpFile(inName));

	    // Execute the query.
	    TokenIterator root = ps.executeQuery();

	    // Write it out
	    FileOutputStream fos        = new FileOutputStream(outName);
	    // An 8 KiB buffer sits between the serializer and the file.
	    BufferedOutputStream bos    = new BufferedOutputStream(fos, 8*1024);

	    Serializer s = new Serializer(conn.getContext(), root, bos);
	    s.open();
	    s.process();
	    s.close();
	    // Closing `fos` directly would bypass the `BufferedOutputStream`, so any bytes still
	    // buffered have to be flushed first.
	    bos.flush();
	    fos.close();

	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    private Token fetchNext() throws XQueryException, IOException
    {
	// A null token marks the end of the stream. In that case nothing is written and the null is
	// handed back to `process`.
	Token t = m_iter.next();
	if (t != null) {
	    writeToken(t);
	}
	return t;
    }

    private void setQNameStrs(QNameToken t) {
	// Both slots are reset first so that a null QName, URI or name leaves null rather than a value
	// from an earlier token.
	strs[1] = strs[0] = null;
	if (t != null) {
	    URIToken ut= t.getURI();
	    if (ut != null) {
		strs[0] = ut.getURIValue();
	    }
	    StringToken st= t.getName();
	    if (st != null) {
		strs[1] = st.getStringValue();
	    }
	}
    }

    private void
    setPossiblyDerivedQName(Token t, XQueryType nonderived) {
	QNameToken qt= null;
	// When the token's type is the built-in type passed in (compared by identity), `qt` stays null
	// and both slots become null, so no type name is written. Only tokens of a derived type carry
	// their type QName.
	if (t.getXQueryType(m_context) != nonderived) qt = t.getTypeQName();
	setQNameStrs(qt);
    }

    // strs[0..1] receive the name, strs[2..3] the type name
    private void setBeginTokenStrs(QNameToken name, QNameToken type) {
	// The type must be resolved first because `setQNameStrs` always writes slots 0 and 1. The type
	// is then copied to slots 2 and 3, and the name fills slots 0 and 1 last.
	setQNameStrs(type);
	strs[2] = strs[0]; strs[3] = strs[1];
	setQNameStrs(name);
    }

    // kind is the token kind code of the quantity
    private BigInteger
    setDatetimeAndTimezoneArrays(TimezonedQuantity tq, short kind) {
	// Fills the `dt_ints` slots that belong to the given kind code (the same codes as
	// `writeToken`'s switch) and sets or clears `tz_ints`. It returns the days carried out of a
	// time shifted by its timezone, and null otherwise.
	BigInteger carry_days = null;
	DayTimeDuration tz = tq.getTimezone();
	// The timezone is recorded for every kind here, but only `Date` and `Time` values below are
	// shifted by it.
	if (tz != null) {
	    if (tz_ints == null) { tz_ints = new int[2]; }
	    tz_ints[0] = tq.getTimezoneHours();
	    tz_ints[1] = tq.getTimezoneMinutes();
	}
	else tz_ints = null;
	if (kind == 3077) {
	    Date x = (Date) tq;
	    // A date with a timezone is shifted by adding the timezone before its year, month and day
	    // are read. `BigInteger.intValue` keeps the low-order 32 bits of the year.
	    if (tz != null) x = x.add(tz);
	    dt_ints[0] = x.getYear().intValue();
	    dt_ints[1] = x.getMonth();
	    dt_ints[2] = x.getDay();
	}
	else if (kind == 3092) {
	    Time x = (Time) tq;
	    if (tz != null) {
		BigInteger[] carry = new BigInteger[1];
		// `add` reports whole days carried past midnight through the one-element array. Only this
		// branch sets `carry_days`.
		x = x.add(tz, carry, null);
		carry_days = carry[0];
	    }
	    dt_ints[3] = x.getHour();
	    dt_ints[4] = x.getMinute();
	    setFracSecs(x.getSecond());
	}
	else if (kind == 3083) {
	    // The `GDay`, `GMonth`, `GMonthDay`, `GYear` and `GYearMonth` branches copy their fields
	    // unshifted. Any kinds not listed leave `dt_ints` untouched.
	    GDay x = (GDay) tq;
	    dt_ints[2] = x.getDay();
	}
	else if (kind == 3084) {
	    GMonth x = (GMonth) tq;
	    dt_ints[1] = x.getMonth();
	}
	else if (kind == 3085) {
	    GMonthDay x = (GMonthDay) tq;
	    dt_ints[1] = x.getMonth();
	    dt_ints[2] = x.getDay();
	}
	else if (kind == 3086) {
	    GYear x = (GYear) tq;
	    dt_ints[0] = x.getYear().intValue();
	}
	else if (kind == 3087) {
	    GYearMonth x = (GYearMonth) tq;
	    dt_ints[0] = x.getYear().intValue();
	    dt_ints[1] = x.getMonth();
	}
	// Every caller in `writeToken` ignores this return value.
	return carry_days;
    }

    private void clearDatetimeInts() {
	// Kinds that set only some slots, such as gMonth, which sets only slot 1, depend on this to
	// write zeros instead of leftovers from the previous token.
	for (int i=0; i<7; i++) dt_ints[i] = 0;
    }

    private void setFracSecs(BigDecimal secs) {
	// whole seconds
	BigInteger intsecs = secs.toBigInteger();
	// Example: for 12.34567891 seconds, slot 5 gets 12. The fraction 0.34567891 becomes 3456789.1
	// and rounds to 3456789 in slot 6. A fraction of 0.00000005 becomes 0.5 and rounds half-up to
	// 1.
	dt_ints[5] = intsecs.intValue();
	dt_ints[6] =
	    // fractional seconds
	    secs.subtract(new BigDecimal(intsecs))
	    // scale to units of 10^-7 seconds
	    .movePointRight(7)
	    // round half-up
	    .setScale(0, BigDecimal.ROUND_HALF_UP)
	    // stuff it in
	    .intValue();
    }

    private void setYearMonthDurationArray(YearMonthDuration ymd) {
	// Year and month counts go into slots 0 and 1, so a full duration never overlaps the day-time
	// slots 2 to 6.
	dt_ints[0] = ymd.getYears().intValue();
	dt_ints[1] = ymd.getMonths().intValue();
    }

    private void setDayTimeDurationArray(DayTimeDuration dtd) {
	// Days, hours and minutes go into slots 2, 3 and 4, and `setFracSecs` fills slots 5 and 6.
	dt_ints[2] = dtd.getDays().intValue();
	dt_ints[3] = dtd.getHours().intValue();
	dt_ints[4] = dtd.getMinutes().intValue();
	setFracSecs(dtd.getSeconds()); // seconds and frac seconds
    }

    /**
     * Writes one token, and recursively all the tokens nested inside it. Each case fills the
     * scratch arrays and passes them to the writer before any recursive call, so nested tokens
     * cannot overwrite values still in use. An unknown kind code throws
     * `IllegalArgumentException`.
     */
    private void writeToken(Token t)
	throws IOException, XQueryException
    {
	IdentifierReferenceCache.IdentifierRef ref;

	// with a reference cache, nodes are preceded by their identifier
	if (m_cache != null && Token.Kind.isNode(t)) {
         // Nodes without an identifier get no identifier record, even when a cache is present.
         Identifier id = ((NodeToken)t).getID();
         if (id != null) {
	    ref = m_cache.getRefForIdentifier(id);
	    // The cache turns the identifier into a data source key and identifier keys. These are
	    // written immediately before the node's own token.
	    m_tbw.writeIdentifier(ref.datasource_key, ref.identifier_keys);
         }
        }

        short kind = t.getKind();

        switch(kind) {
            case 1: {
                ArrayTupleToken at = (ArrayTupleToken)t;
                m_tbw.writeBeginArrayTuple(at.getArity());
                Token tokens[] = at.getTokens();
                // For a tuple of length n, n-1 separators are written. A null field still keeps
                // its separators: [a, null, c] is written as a, separator, separator, c, end.
                for (int i=0; i<tokens.length; i++) {
                    if (tokens[i]!=null) {writeToken(tokens[i]);}
                    if (i<tokens.length-1) {m_tbw.writeTupleFieldSeparator();}
                }
                m_tbw.writeEndTuple();
                break;
            }
            case 2: {
                // A standalone separator token maps directly to a writer separator.
                m_tbw.writeTupleFieldSeparator();
                break;
            }
            case 3: {
                BufferTupleToken bt = (BufferTupleToken)t;
                // Unlike the array tuple case, this case writes no end-of-tuple itself, only the
                // tokens read from the buffer stream.
                m_tbw.writeBeginBufferTuple();
                TokenIterator ti = bt.getStream();
                // The buffer's stream is opened, fully drained and closed here, within a single
                // `writeToken` call.
                ti.open();

                Token tok = ti.next();  // skip the leading token
                tok = ti.next();
                while (tok != null) {
                    writeToken(tok);
                    tok = ti.next();
                }
                ti.close();
                break; 
            }
            case 1025: {
                char[] value = ((UntypedAtomicToken)t).getUntypedAtomicValue();
                // Untyped atomic values are written as PCDATA covering their whole character
                // array.
                m_tbw.writePCDATA(value, 0, value.length);
                break;
            }
            case 3074: {
                URIToken ut = (URIToken)t;
                setPossiblyDerivedQName(ut, XQueryType.ANYURI);
                // The pattern used for each atomic kind from here on: the value, then an optional
                // type URI and local name, which are null unless the type is derived.
                m_tbw.writeURI(ut.getURIValue(), strs[0], strs[1]);
                break; 
            }
            case 3075: {
                Base64Token bt = (Base64Token)t;
                setPossiblyDerivedQName(bt, XQueryType.BASE64BINARY);
                m_tbw.writeBase64Binary(bt.getBase64Value(),
                                        strs[0], strs[1]);
                break;
            }
            case 3076: {
                BooleanToken bt = (BooleanToken)t;
                setPossiblyDerivedQName(bt, XQueryType.BOOLEAN);
                m_tbw.writeBoolean(bt.getBooleanValue(), strs[0], strs[1]);
                break;
            }
            case 3077: {
                DateToken dt = (DateToken)t;
                setPossiblyDerivedQName(dt, XQueryType.DATE);
                // Date, time and gregorian kinds each clear the 7 slots and then fill only their
                // own.
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getDateValue(), kind);
                m_tbw.writeDate(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 3078: {
                DateTimeToken dt = (DateTimeToken)t;

                setPossiblyDerivedQName(dt, XQueryType.DATETIME);
                clearDatetimeInts();

                // Time fields land in slots 3..6 and date fields in 0..2, so the two calls below
                // do not overwrite each other.
                DateTime x = dt.getDateTimeValue();

                // time is unmodified by add, unless time and timezone
                // are both present.
                setDatetimeAndTimezoneArrays(x.getTime(),
                                             (short) 3092);
                // getDate already adds the time's carry day, so it is the local date
                Date xdate = x.getDate();
                // The date call below sets `tz_ints` to null when the date has no timezone. This
                // local copy keeps the array reference that the time call produced, and that
                // reference is what is written.
                int[] tz = tz_ints;
                // fill in the date fields of dt_ints
                setDatetimeAndTimezoneArrays(xdate, (short) 3077);
                // The `DateTime` record gets date slots 0 to 2 from the second call, and time
                // slots 3 to 6 from the first call.
                m_tbw.writeDateTime(dt_ints, tz, strs[0], strs[1]);
                break;
            }
            case 3079: {
		DecimalToken dt = (DecimalToken)t;
                setPossiblyDerivedQName(dt, XQueryType.DECIMAL);
                m_tbw.writeDecimal(dt.getDecimalValue(), strs[0], strs[1]);
                break;
            }
            case 3080: {
		DoubleToken dt = (DoubleToken)t;
                setPossiblyDerivedQName(dt, XQueryType.DOUBLE);
                m_tbw.writeDouble(dt.getDoubleValue(), strs[0], strs[1]);               
                break;
            }
            case 3081: {
                DurationToken dt = (DurationToken)t;
                setPossiblyDerivedQName(dt, XQueryType.DURATION);

                // A duration has no timezone, so only `dt_ints` is passed to the writer.
                clearDatetimeInts();
                Duration x = dt.getDurationValue();

                setYearMonthDurationArray(x.getYearMonth());
                setDayTimeDurationArray(x.getDayTime());

                m_tbw.writeDuration(dt_ints, strs[0], strs[1]);
                break;
            }
            case 3082: {
                FloatToken ft = (FloatToken)t;
                setPossiblyDerivedQName(ft,XQueryType.FLOAT);
                m_tbw.writeFloat(ft.getFloatValue(), strs[0], strs[1]);
                break;
            }
            case 3083: {
                DayToken dt = (DayToken)t;
                setPossiblyDerivedQName(dt, XQueryType.GDAY);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getGDayValue(), kind);
                m_tbw.writeGDay(dt_ints, tz_ints, strs[0],  strs[1]);
                break;
            }
            case 3084: {
                MonthToken dt = (MonthToken)t;
                setPossiblyDerivedQName(dt, XQueryType.GMONTH);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getGMonthValue(), kind);
                m_tbw.writeGMonth(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 3085: {
                MonthDayToken dt = (MonthDayToken)t;
                setPossiblyDerivedQName(dt, XQueryType.GMONTHDAY);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getGMonthDayValue(), kind);
                m_tbw.writeGMonthDay(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 3086: {
                YearToken dt = (YearToken)t;
                setPossiblyDerivedQName(dt, XQueryType.GYEAR);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getGYearValue(), kind);
                m_tbw.writeGYear(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 3087: {
                YearMonthToken dt = (YearMonthToken)t;
                setPossiblyDerivedQName(dt, XQueryType.GYEARMONTH);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getGYearMonthValue(), kind);
                m_tbw.writeGYearMonth(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 3088: {
                HexBinaryToken ht = (HexBinaryToken)t;
                setPossiblyDerivedQName(ht, XQueryType.HEXBINARY);
                m_tbw.writeHexBinary(ht.getHexBinaryValue(), strs[0], strs[1]);
                break;
            }            
            case 3089: {
                IntegerToken it = (IntegerToken)t;
                setPossiblyDerivedQName(it, XQueryType.INTEGER);
                m_tbw.writeInteger(it.getIntegerValue(), strs[0], strs[1]);
                break;
            }
            case 3090: {
                QNameToken qt = (QNameToken)t;
		// QNames carry no type annotation, only their own URI and local name.
		setQNameStrs(qt);
		m_tbw.writeQName(strs[0], strs[1]);
                break;
            }
            case 3091: {
                StringToken st = (StringToken)t;
                setPossiblyDerivedQName(st, XQueryType.STRING);
                m_tbw.writeString(st.getStringValue(), strs[0], strs[1]);
                break;
            }
            case 3092: {
                TimeToken dt = (TimeToken)t;
                setPossiblyDerivedQName(dt, XQueryType.TIME);
                clearDatetimeInts();
                setDatetimeAndTimezoneArrays(dt.getTimeValue(), kind);
                m_tbw.writeTime(dt_ints, tz_ints, strs[0], strs[1]);
                break;
            }
            case 4097: {
                char[] value = ((CommentToken)t).getStringContent().getStringValue().toCharArray();
                m_tbw.writeComment(value, 0, value.length);
                break;
            }
            case 4098: {
                QNameToken nqt = ((NamespaceToken)t).getQName();
		setQNameStrs(nqt);
                // The local name is passed before the URI here, the reverse of the order used for
                // QNames.
                m_tbw.writeNamespace(strs[1], strs[0]);
                break;
            }
            case 4099: {
                PIToken pt = (PIToken)t;
                QNameToken pqt = pt.getQName();
                // The target is the local name of the PI's QName, and the content is copied into a
                // new `String`.
                m_tbw.writeProcessingInstruction(
                                    // get the string
                                    pqt.getName().getStringValue(),
                                    // distinguish between getStringValue,
                                    // getStringContent
                                    new String(pt.getStringContent().getStringValue()));
                break;
            }
            case 4100: {
                // Text content is taken as untyped atomic characters and written in full.
                char[] value = ((TextToken)t).getContent().getUntypedAtomicValue();
                m_tbw.writeText(value, 0, value.length);
                break;
            }
            case 4101: {
                FullNodeToken fnt = (FullNodeToken)t;
                TokenIterator ti  = fnt.getSource();
                ti.open();
                // Unlike a buffer tuple, the first token of a full node's source is written too,
                // and every later token is written recursively.
                Token tok = ti.next();
                while (tok != null) {
                    writeToken(tok);
                    tok = ti.next();
                }
                ti.close();
                break;
            }
            case 8193: {
                // End tokens for attribute, document, element and tuple each map to a single
                // writer call with no data.
                m_tbw.writeEndAttribute();
                break;
            }
            case 8194: {
                m_tbw.writeEndDocument();
                break;
            }
            case 8195: {           
                m_tbw.writeEndElement();
                break;
            }
            case 8196: {
                m_tbw.writeEndTuple();
                break;
            }
            case 16388: {
                // Only the start of a stream tuple is written here; its fields and end arrive as
                // separate tokens.
                m_tbw.writeBeginStreamTuple();
                break;
            }
            case 20481: {
                BeginAttributeToken ba = (BeginAttributeToken)t;

		// Slots 0 and 1 hold the attribute name and slots 2 and 3 its type name, in the argument
		// order `writeBeginAttribute` receives them.
		setBeginTokenStrs(ba.getQName(), ba.getTypeQName());
		m_tbw.writeBeginAttribute(strs[0], strs[1], strs[2], strs[3]);
                break;
            }
            case 20482: {
                // Every document is begun with version "1.0" and encoding "UTF-8", whatever the
                // token holds.
                m_tbw.writeBeginDocument("1.0", "UTF-8");
                break;
            }
            case 20483: {
                BeginElementToken bt = (BeginElementToken)t;

		// Like attributes, the element name goes in slots 0 and 1 and its type name in slots 2 and
		// 3.
		setBeginTokenStrs(bt.getQName(), bt.getTypeQName());
		m_tbw.writeBeginElement(strs[0], strs[1], strs[2], strs[3]);
                break;
            }
            default: {
                // The message gives both the symbolic name of the kind and its numeric code.
                throw new IllegalArgumentException("Unknown token type "+
                                Token.Kind.toString(t.getKind())+
                                "("+t.getKind()+")");
            }
        }
    }
}
