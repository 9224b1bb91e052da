package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:string.
 */
public interface StringToken extends AtomicToken {
    /**
     * Returns the String value of this token.
     */
    public String getStringValue();
}
