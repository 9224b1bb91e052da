package weblogic.xml.query.tokens;

/**
 * Closes a document and carries nothing beyond its constant kind. One instance is made when the
 * class loads, and create returns that same object on every call.
 */
class BEA_EndDocumentToken extends BEA_Token
    implements EndDocumentToken
{
    //##########################################################################
    //##                               EndDocumentToken                            ##
    //##########################################################################

    public final short getKind() { return 8194; }

    //##########################################################################
    //##                          Internal                                    ##
    //##########################################################################

    static EndDocumentToken create()
    {
        // Returns the shared instance, so no two results of create are distinct objects.
        return m_instance;
    }

    /**
     * Initialized with the class, so it is in place before create can run.
     */
    private static final EndDocumentToken m_instance = new BEA_EndDocumentToken();
}
