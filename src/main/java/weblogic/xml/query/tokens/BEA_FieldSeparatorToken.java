package weblogic.xml.query.tokens;

/**
 * Separates fields and holds no data. The private constructor and the create factory keep INSTANCE
 * as the only object of this class, and toString prints just the kind in brackets.
 */
final class BEA_FieldSeparatorToken
        extends BEA_Token
    implements FieldSeparatorToken
{
    //##########################################################################
    //##                           FieldSeparatorToken                        ##
    //##########################################################################

    public final short getKind() { return 2; }

    /**
     * There is no content to show, so only the text that Token.Kind gives for this kind appears
     * between the brackets.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append('[');
        result.append(Token.Kind.toString(getKind()));
        result.append(']');
        return result.toString();
    }

    //##########################################################################
    //##                              Internal                                ##
    //##########################################################################

    /** Factory method. */
    static FieldSeparatorToken create() { return INSTANCE; }

    /** Private constructor. */
    private BEA_FieldSeparatorToken()
    {
    }

    /**
     * Built during class initialization, so create never returns null.
     */
    private static final FieldSeparatorToken INSTANCE =
        new BEA_FieldSeparatorToken();
}
