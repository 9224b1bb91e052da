package weblogic.xml.query.types;

import java.io.Serializable;

/**
 * The "none" type, kind 0. It is a subtype of every type, so factories treat it as absorbing.
 */
final public class XQueryTypeNoneNode
    extends XQueryTypeNode
    implements Serializable
{
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    public final short kind () { return 0; }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    public XQueryTypeNode primeTypeNode () {
	return NONE;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    public final String toString () {
	return "none";
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryTypeNoneNode () {}
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    boolean isSingleton () { return true; }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    boolean isSubtypeOf (XQueryTypeNode type) {
	// NONE is a subtype of every type, including NONE itself.
	return true;
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private Object readResolve () {
	// Keeps NONE a singleton across serialization, so the == NONE checks in the factories keep
	// matching.
	return NONE;
    }
}
