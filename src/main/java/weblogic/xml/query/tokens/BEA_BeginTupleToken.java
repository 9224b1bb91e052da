package weblogic.xml.query.tokens;

/**
 * Marks the start of a tuple and carries no state beyond its constant kind. A single instance is
 * made when the class is initialized, and create hands out that same object each time.
 */
public class BEA_BeginTupleToken extends BEA_Token
    implements BeginTupleToken
{
    //##########################################################################
    //##                               BeginTupleToken                            ##
    //##########################################################################

    public final short getKind() { return 16388; }

    //##########################################################################
    //##                          Internal                                    ##
    //##########################################################################

    static BeginTupleToken create()
    {
        // Returns the shared instance instead of allocating a new one, so every result of create
        // is the same reference.
        return m_instance;
    }

    /**
     * Created during class initialization, so create never returns null.
     */
    private static final BeginTupleToken m_instance = new BEA_BeginTupleToken();
}
