package weblogic.xml.query.tokens;

/**
 * Marks the end of an attribute. It has no fields, and create returns one shared object built when
 * the class is initialized instead of allocating a new one.
 */
class BEA_EndAttributeToken extends BEA_Token
    implements EndAttributeToken
{
    //##########################################################################
    //##                               EndAttributeToken                            ##
    //##########################################################################

    public final short getKind() { return 8193; }

    //##########################################################################
    //##                          Internal                                    ##
    //##########################################################################

    static EndAttributeToken create()
    {
        // Every call returns the same reference, so callers may compare results of create by
        // identity.
        return m_instance;
    }

    /**
     * Built during class initialization, so create never returns null.
     */
    private static final EndAttributeToken m_instance = new BEA_EndAttributeToken();
}
