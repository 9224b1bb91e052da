package weblogic.xml.query.tokens;

/**
 * Marks the end of an element. The token has no fields, and a single instance created at class
 * initialization is what create returns every time.
 */
class BEA_EndElementToken extends BEA_Token
    implements EndElementToken
{
    //##########################################################################
    //##                               EndElementToken                            ##
    //##########################################################################

    public final short getKind() { return 8195; }

    //##########################################################################
    //##                          Internal                                    ##
    //##########################################################################

    static EndElementToken create()
    {
        // Hands back the shared object instead of constructing a new one, so every result of
        // create is the same reference.
        return m_instance;
    }

    /**
     * Set when the class initializes, so create cannot return null.
     */
    private static final EndElementToken m_instance = new BEA_EndElementToken();
}
