// Stand-in for com.bea.binxml.danube.util.SerializedData of the application server's binary XML
// library: the bytes of serialized atomic values, read at a position. Numbers are big-endian; byte
// arrays and character arrays are an int byte count followed by the bytes (characters as UTF-8).
package com.bea.binxml.danube.util;

import java.io.UTFDataFormatException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class SerializedData {

    private final ByteBuffer m_bytes;

    /**
     * Wraps the given bytes.
     */
    public SerializedData(byte[] bytes) {
        m_bytes = ByteBuffer.wrap(bytes);
    }

    /** Returns the byte at the position. */
    public byte getByte(short index) throws NotEnoughDataException {
        return m_bytes.get(check(index, 1));
    }

    /** Returns the long at the position. */
    public long getLong(short index) throws NotEnoughDataException {
        return m_bytes.getLong(check(index, 8));
    }

    /** Returns the float at the position. */
    public float getFloat(short index) throws NotEnoughDataException {
        return m_bytes.getFloat(check(index, 4));
    }

    /** Returns the double at the position. */
    public double getDouble(short index) throws NotEnoughDataException {
        return m_bytes.getDouble(check(index, 8));
    }

    /** Returns a copy of the byte array at the position. */
    public byte[] copyByteArray(short index) throws NotEnoughDataException {
        int length = m_bytes.getInt(check(index, 4));
        byte[] copy = new byte[length];
        m_bytes.duplicate().position(check(index + 4, length)).get(copy);
        return copy;
    }

    /** Returns a copy of the character array at the position. */
    public char[] copyCharArray(short index) throws NotEnoughDataException, UTFDataFormatException {
        int length = m_bytes.getInt(check(index, 4));
        ByteBuffer utf8 = m_bytes.duplicate();
        utf8.position(check(index + 4, length)).limit(index + 4 + length);
        try {
            CharBuffer chars = StandardCharsets.UTF_8.newDecoder().decode(utf8);
            char[] copy = new char[chars.remaining()];
            chars.get(copy);
            return copy;
        }
        catch (CharacterCodingException e) {
            throw new UTFDataFormatException("malformed UTF-8 at " + index);
        }
    }

    // the index, if size bytes are there
    private int check(int index, int size) throws NotEnoughDataException {
        if (index < 0 || size < 0 || index + size > m_bytes.limit()) {
            throw new NotEnoughDataException(size + " bytes at " + index + " of " + m_bytes.limit());
        }
        return index;
    }
}
