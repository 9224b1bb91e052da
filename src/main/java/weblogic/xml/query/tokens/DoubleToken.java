package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:double.
 */
public interface DoubleToken extends AtomicToken {
    /**
     * Returns the double value of this token.
     */
    public double getDoubleValue();
}
