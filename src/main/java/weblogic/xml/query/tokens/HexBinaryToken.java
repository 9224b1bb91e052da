package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:hexBinary.
 */
public interface HexBinaryToken extends AtomicToken {
    /**
     * Returns the binary value of this token.
     */
    public byte[] getHexBinaryValue();
}
