// Stand-in for com.bea.binxml.danube.writers.TokenByteWriter of the application server's binary XML
// library: writes an XQuery token stream in the binary format of FormatConstants, read back by
// com.bea.binxml.danube.readers.TokenByteReader. Each token is its kind byte and then its fields:
// names as a presence flag and modified UTF-8, atomic values as an int byte count and their
// SerializedData bytes followed by the type name (URI, local name; null for the default type), date
// and duration values as seven ints and an optional timezone of two ints.
package com.bea.binxml.danube.writers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import com.bea.binxml.danube.FormatConstants;

public class TokenByteWriter implements FormatConstants {

    private final DataOutputStream m_out;
    /** The value of the token being written, in SerializedData form. */
    private final ByteArrayOutputStream m_valueBytes = new ByteArrayOutputStream();
    private final DataOutputStream m_value = new DataOutputStream(m_valueBytes);

    /**
     * Creates a writer onto the given stream.
     */
    public TokenByteWriter(DataOutputStream out) {
        m_out = out;
    }

    /** Writes the header. */
    public void open() throws IOException {
        m_out.write(HEADER_BYTES);
    }

    /** Writes the end token and flushes; the stream stays open. */
    public void close() throws IOException {
        m_out.writeByte(END);
        m_out.flush();
    }

    public void writeBeginDocument(String version, String encoding) throws IOException {
        m_out.writeByte(BEGIN_DOCUMENT);
        writeName(version);
        writeName(encoding);
    }

    public void writeEndDocument() throws IOException {
        m_out.writeByte(END_DOCUMENT);
    }

    /** Writes an element start with its name and type name; a null type name is the default. */
    public void writeBeginElement(String uri, String localName, String typeUri, String typeLocalName)
        throws IOException
    {
        writeNode(BEGIN_ELEMENT, uri, localName, typeUri, typeLocalName);
    }

    public void writeEndElement() throws IOException {
        m_out.writeByte(END_ELEMENT);
    }

    /** Writes an attribute start with its name and type name; a null type name is the default. */
    public void writeBeginAttribute(String uri, String localName, String typeUri, String typeLocalName)
        throws IOException
    {
        writeNode(BEGIN_ATTRIBUTE, uri, localName, typeUri, typeLocalName);
    }

    public void writeEndAttribute() throws IOException {
        m_out.writeByte(END_ATTRIBUTE);
    }

    /** Writes a namespace declaration of the prefix. */
    public void writeNamespace(String prefix, String uri) throws IOException {
        m_out.writeByte(NAMESPACE);
        writeName(prefix);
        writeName(uri);
    }

    /** Writes a text node. */
    public void writeText(char[] chars, int offset, int length) throws IOException {
        writeChars(TEXT, new String(chars, offset, length));
    }

    /** Writes an untyped atomic value. */
    public void writePCDATA(char[] chars, int offset, int length) throws IOException {
        writeChars(UNTYPED_ATOMIC, new String(chars, offset, length));
    }

    public void writeComment(char[] chars, int offset, int length) throws IOException {
        writeChars(COMMENT, new String(chars, offset, length));
    }

    public void writeProcessingInstruction(String target, String data) throws IOException {
        m_out.writeByte(PROCESSING_INSTRUCTION);
        writeName(target);
        valueChars(data);
        writeValue();
    }

    /** Writes a QName value. */
    public void writeQName(String uri, String localName) throws IOException {
        m_out.writeByte(QNAME);
        writeName(uri);
        writeName(localName);
    }

    public void writeString(String value, String typeUri, String typeLocalName) throws IOException {
        valueChars(value);
        writeAtomic(STRING, typeUri, typeLocalName);
    }

    public void writeURI(String value, String typeUri, String typeLocalName) throws IOException {
        valueChars(value);
        writeAtomic(ANY_URI, typeUri, typeLocalName);
    }

    public void writeBoolean(boolean value, String typeUri, String typeLocalName) throws IOException {
        m_value.writeBoolean(value);
        writeAtomic(BOOLEAN, typeUri, typeLocalName);
    }

    public void writeInteger(long value, String typeUri, String typeLocalName) throws IOException {
        m_value.writeLong(value);
        writeAtomic(INTEGER, typeUri, typeLocalName);
    }

    public void writeDecimal(BigDecimal value, String typeUri, String typeLocalName) throws IOException {
        valueChars(value.toString());
        writeAtomic(DECIMAL, typeUri, typeLocalName);
    }

    public void writeDouble(double value, String typeUri, String typeLocalName) throws IOException {
        m_value.writeDouble(value);
        writeAtomic(DOUBLE, typeUri, typeLocalName);
    }

    public void writeFloat(float value, String typeUri, String typeLocalName) throws IOException {
        m_value.writeFloat(value);
        writeAtomic(FLOAT, typeUri, typeLocalName);
    }

    public void writeBase64Binary(byte[] value, String typeUri, String typeLocalName) throws IOException {
        valueBytes(value);
        writeAtomic(BASE64, typeUri, typeLocalName);
    }

    public void writeHexBinary(byte[] value, String typeUri, String typeLocalName) throws IOException {
        valueBytes(value);
        writeAtomic(HEX_BINARY, typeUri, typeLocalName);
    }

    /**
     * Writes a date from its fields (year, month, day, hour, minute, second, 10^-7 seconds) and
     * timezone (hours, minutes; null for none).
     */
    public void writeDate(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(DATE, fields, tz, typeUri, typeLocalName);
    }

    public void writeDateTime(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(DATE_TIME, fields, tz, typeUri, typeLocalName);
    }

    public void writeTime(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(TIME, fields, tz, typeUri, typeLocalName);
    }

    public void writeGDay(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(GDAY, fields, tz, typeUri, typeLocalName);
    }

    public void writeGMonth(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(GMONTH, fields, tz, typeUri, typeLocalName);
    }

    public void writeGMonthDay(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(GMONTH_DAY, fields, tz, typeUri, typeLocalName);
    }

    public void writeGYear(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(GYEAR, fields, tz, typeUri, typeLocalName);
    }

    public void writeGYearMonth(int[] fields, int[] tz, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(GYEAR_MONTH, fields, tz, typeUri, typeLocalName);
    }

    /**
     * Writes a duration from its fields (years, months, days, hours, minutes, seconds, 10^-7
     * seconds).
     */
    public void writeDuration(int[] fields, String typeUri, String typeLocalName) throws IOException {
        writeDateTimeKind(DURATION, fields, null, typeUri, typeLocalName);
    }

    /** Writes the identifier of the node token that follows. */
    public void writeIdentifier(int dataSourceKey, int[] keys) throws IOException {
        m_out.writeByte(IDENTIFIER);
        m_out.writeInt(dataSourceKey);
        writeInts(keys);
    }

    public void writeBeginArrayTuple(int arity) throws IOException {
        m_out.writeByte(BEGIN_ARRAY_TUPLE);
        m_out.writeInt(arity);
    }

    public void writeBeginBufferTuple() throws IOException {
        m_out.writeByte(BEGIN_BUFFER_TUPLE);
    }

    public void writeBeginStreamTuple() throws IOException {
        m_out.writeByte(BEGIN_STREAM_TUPLE);
    }

    public void writeTupleFieldSeparator() throws IOException {
        m_out.writeByte(TUPLE_FIELD_SEPARATOR);
    }

    public void writeEndTuple() throws IOException {
        m_out.writeByte(END_TUPLE);
    }

    private void writeNode(int kind, String uri, String localName, String typeUri, String typeLocalName)
        throws IOException
    {
        m_out.writeByte(kind);
        writeName(uri);
        writeName(localName);
        writeName(typeUri);
        writeName(typeLocalName);
    }

    private void writeDateTimeKind(int kind, int[] fields, int[] tz, String typeUri, String typeLocalName)
        throws IOException
    {
        m_out.writeByte(kind);
        for (int i = 0; i < 7; i++) {
            m_out.writeInt(fields[i]);
        }
        m_out.writeBoolean(tz != null);
        if (tz != null) {
            m_out.writeInt(tz[0]);
            m_out.writeInt(tz[1]);
        }
        writeName(typeUri);
        writeName(typeLocalName);
    }

    private void writeChars(int kind, String chars) throws IOException {
        m_out.writeByte(kind);
        valueChars(chars);
        writeValue();
    }

    private void writeAtomic(int kind, String typeUri, String typeLocalName) throws IOException {
        m_out.writeByte(kind);
        writeValue();
        writeName(typeUri);
        writeName(typeLocalName);
    }

    // the value buffered so far, as byte count and bytes
    private void writeValue() throws IOException {
        m_out.writeInt(m_valueBytes.size());
        m_valueBytes.writeTo(m_out);
        m_valueBytes.reset();
    }

    private void valueChars(String s) throws IOException {
        valueBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    private void valueBytes(byte[] b) throws IOException {
        m_value.writeInt(b.length);
        m_value.write(b);
    }

    private void writeName(String name) throws IOException {
        m_out.writeBoolean(name != null);
        if (name != null) {
            m_out.writeUTF(name);
        }
    }

    private void writeInts(int[] ints) throws IOException {
        m_out.writeInt(ints == null ? -1 : ints.length);
        for (int i = 0; ints != null && i < ints.length; i++) {
            m_out.writeInt(ints[i]);
        }
    }
}
