package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:integer.
 */
public interface IntegerToken extends AtomicToken {
    /**
     * Returns the long value of this token.
     */
    public long getIntegerValue();
}
