package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:boolean.
 */
public interface BooleanToken extends AtomicToken {
    /**
     * Returns the boolean value of this token.
     */
    public boolean getBooleanValue();
}
