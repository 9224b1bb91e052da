package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:float.
 */
public interface FloatToken extends AtomicToken {
    /**
     * Returns the float value of this token.
     */
    public float getFloatValue();
}
