package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:base64Binary.
 */
public interface Base64Token extends AtomicToken {
    /**
     * Returns the binary value of this token.
     */
    public byte[] getBase64Value();
}
