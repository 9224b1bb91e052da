package weblogic.xml.query.tokens;

/**
 * Closes a tuple and holds no data beyond its constant kind. create always gives out the single
 * instance built when the class is initialized.
 */
class BEA_EndTupleToken extends BEA_Token
    implements EndTupleToken
{
    //##########################################################################
    //##                               EndTupleToken                            ##
    //##########################################################################

    public final short getKind() { return 8196; }

    //##########################################################################
    //##                          Internal                                    ##
    //##########################################################################

    static EndTupleToken create()
    {
        // Returns the shared token instead of a new object, so all results of create are identical
        // references.
        return m_instance;
    }

    /**
     * Assigned during class initialization, so create never returns null.
     */
    private static final EndTupleToken m_instance = new BEA_EndTupleToken();
}
