// Stand-in for com.bea.binxml.danube.readers.TokenByteReader of the application server's binary XML
// library: reads back, one token at a time, what com.bea.binxml.danube.writers.TokenByteWriter wrote
// (format described there), and refuses input that does not start with FormatConstants.HEADER_BYTES.
package com.bea.binxml.danube.readers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.bea.binxml.danube.FormatConstants;
import com.bea.binxml.danube.util.NotEnoughDataException;
import com.bea.binxml.danube.util.SerializedData;

public class TokenByteReader implements FormatConstants {

    /**
     * Where the value of the current token is: its serialized data and position there.
     * Values read here are never dictionary pointers.
     */
    public static class DataPointer {
        public SerializedData data;
        public int position;
        public boolean isDictPointer;
    }

    private final DataInputStream m_in;
    private final DataPointer m_pointer = new DataPointer();
    private int m_kind;
    /** Name of the current node, QName, namespace (prefix, URI) or processing instruction (target). */
    private String m_uri;
    private String m_localName;
    private String m_typeUri;
    private String m_typeLocalName;
    private String m_encoding;
    private int[] m_fields;
    private int[] m_timezone;
    private int m_arity;
    private int m_dataSourceKey;
    private int[] m_keys;

    private TokenByteReader(DataInputStream in) {
        m_in = in;
    }

    /**
     * Returns a reader of the binary XML stream. Only the header is read before the check, so a
     * caller can reset a marked stream and read it otherwise.
     *
     * @throws IOException when the stream does not start with the binary XML header
     */
    public static TokenByteReader create(InputStream in, int bufsize) throws IOException {
        byte[] header = new byte[HEADER_BYTES.length];
        new DataInputStream(in).readFully(header);
        if (!Arrays.equals(header, HEADER_BYTES)) {
            throw new IOException("not binary XML");
        }
        return new TokenByteReader(new DataInputStream(new BufferedInputStream(in, bufsize)));
    }

    /**
     * Reads the next token and returns its kind; END at the end of the stream.
     */
    public int nextToken() throws IOException {
        if (m_kind == END) {
            return END;
        }
        m_kind = m_in.readUnsignedByte();
        m_pointer.data = null;
        m_uri = m_localName = m_typeUri = m_typeLocalName = null;
        switch (m_kind) {
        case BEGIN_ELEMENT:
        case BEGIN_ATTRIBUTE:
            m_uri = readName();
            m_localName = readName();
            readTypeName();
            break;
        case BEGIN_DOCUMENT:
            readName(); // version
            m_encoding = readName();
            break;
        case COMMENT:
        case TEXT:
        case UNTYPED_ATOMIC:
            readValue();
            break;
        case PROCESSING_INSTRUCTION:
            m_localName = readName();
            readValue();
            break;
        case NAMESPACE:
            m_localName = readName();
            m_uri = readName();
            break;
        case QNAME:
            m_uri = readName();
            m_localName = readName();
            break;
        case IDENTIFIER:
            m_dataSourceKey = m_in.readInt();
            m_keys = readInts(m_in.readInt());
            break;
        case BEGIN_ARRAY_TUPLE:
            m_arity = m_in.readInt();
            break;
        case END_ELEMENT: case END_ATTRIBUTE: case END_DOCUMENT: case BEGIN_STREAM_TUPLE:
        case BEGIN_BUFFER_TUPLE: case TUPLE_FIELD_SEPARATOR: case END_TUPLE: case END:
            break;
        default:
            if (m_kind >= BASE64 && m_kind <= ANY_URI) {
                readValue();
            }
            else if (m_kind >= DATE && m_kind <= TIME) {
                m_fields = readInts(7);
                m_timezone = m_in.readBoolean() ? readInts(2) : null;
            }
            else {
                throw new IOException("unknown binary XML token kind " + m_kind);
            }
            readTypeName();
        }
        return m_kind;
    }

    /** Returns where the value of the current token is; its data is null for tokens without value. */
    public DataPointer getCurrentValuePosition() {
        return m_pointer;
    }

    /** Returns whether the current token has the default type of its kind. */
    public boolean isDefaultType() {
        return m_typeLocalName == null;
    }

    /** Returns the characters of the current value. */
    public char[] getCurrentChars() throws IOException {
        try {
            return m_pointer.data.copyCharArray((short)m_pointer.position);
        }
        catch (NotEnoughDataException e) {
            throw new IOException(e.getMessage());
        }
    }

    public String getCurrentLocalName() { return m_localName; }
    public String getCurrentUri() { return m_uri; }
    public String getCurrentTypeLocalName() { return m_typeLocalName; }
    public String getCurrentTypeUri() { return m_typeUri; }

    /** Returns year, month, day, hour, minute, second and 10^-7 seconds of a date or time. */
    public int[] getDateTimeValue() { return m_fields; }

    /** Returns the timezone hours and minutes, or null for none. */
    public int[] getTimezoneValue() { return m_timezone; }

    /** Returns years, months, days, hours, minutes, seconds and 10^-7 seconds of a duration. */
    public int[] getDurationValue() { return m_fields; }

    /** Returns the encoding of the last document start. */
    public String getDocumentEncoding() { return m_encoding; }

    public String getProcInstTarget() { return m_localName; }
    public String getNSPrefix() { return m_localName; }
    public String getNSUri() { return m_uri; }
    public int getArrayTupleLength() { return m_arity; }
    public int getIdentifierDataSourceKey() { return m_dataSourceKey; }
    public int[] getIdentifierKeys() { return m_keys; }

    private void readValue() throws IOException {
        byte[] bytes = new byte[m_in.readInt()];
        m_in.readFully(bytes);
        m_pointer.data = new SerializedData(bytes);
        m_pointer.position = 0;
    }

    private void readTypeName() throws IOException {
        m_typeUri = readName();
        m_typeLocalName = readName();
    }

    private String readName() throws IOException {
        return m_in.readBoolean() ? m_in.readUTF() : null;
    }

    private int[] readInts(int count) throws IOException {
        if (count < 0) {
            return null;
        }
        int[] ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = m_in.readInt();
        }
        return ints;
    }
}
