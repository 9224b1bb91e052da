package com.bea.ld.wrappers.rdb.utils;

import org.apache.xmlbeans.impl.common.XMLChar;

public final class SQLXTools {

    /** Only characters that do not match XML's Name grammar are escaped. */
    public static final int ESCAPE_PARTIALLY = 0;
    /**
     * Additionally, no ':' is allowed in the mapped identifier and a leading
     * "xml" (in any case) is escaped.
     */
    public static final int ESCAPE_FULLY = 1;

    /**
     * Maps an identifier (a simple (not qualified) name) (db object or column
     * name) to an XML's Name suitable for XML's QName generation assuming that
     * the simple name to be mapped represents an unprefixed QName.
     * <p/>
     * 
     * Each character that does not conform to XML's Name grammar or could break
     * the reversibility of the mapping (possible escape sequence _xHHHH_) is
     * replaced with _xHHHH_ sequence, where HHHH is the character's hex number.
     * 
     * @param escapeFlag
     *            Only partially escape the specified identifier or fully.
     * @return XML's Name corresponding to the specified SQL identifier.
     */
    public static String mapIdentifier(String identifier, int escapeFlag) {
        if (identifier == null)
            throw new IllegalArgumentException();
        if (escapeFlag != ESCAPE_PARTIALLY && escapeFlag != ESCAPE_FULLY)
            throw new IllegalArgumentException();
        final int n = identifier.length();
        final boolean isFullyEscaped = escapeFlag == ESCAPE_FULLY;
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            boolean appendOriginal = true;

            final char t = identifier.charAt(i);
            // A leading ':' is escaped even in partial mode. Elsewhere it is kept unless the
            // identifier is fully escaped.
            if (t == ':') {
                if (isFullyEscaped || i == 0) {
                    result.append("_x003A_");
                    appendOriginal = false;
                }
            } else if (t == '_' && i < n - 1 && identifier.charAt(i + 1) == 'x') {
                result.append("_x005F_");
                appendOriginal = false;
            } else if (isFullyEscaped && i == 0 && n >= 3
                    && Character.toLowerCase(t) == 'x'
                    && Character.toLowerCase(identifier.charAt(1)) == 'm'
                    && Character.toLowerCase(identifier.charAt(2)) == 'l') {
                result.append(t == 'x' ? "_x0078_" : "_x0058_");
                appendOriginal = false;
            } else if (i == 0 && !XMLChar.isNameStart(t) || !XMLChar.isName(t)) {
                result.append("_x");
                int number = t;
                // Emits four hex digits, most significant first. A char never exceeds 0xFFFF, so
                // four digits always suffice; a space gives "_x0020_".
                for (int j = 3; j > 0; j--) {
                    final int pow = (int) Math.pow(16, j);
                    final int x = number / pow;
                    result.append(Integer.toHexString(x).toUpperCase());
                    number %= pow;
                }
                result.append(Integer.toHexString(number).toUpperCase());
                result.append("_");
                appendOriginal = false;
            }
            if (appendOriginal)
                result.append(t);
        }
        return result.toString();
    }

    private SQLXTools() {
    }

}
