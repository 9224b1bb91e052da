/*
 * Builds shared static-warning prototypes, each holding a QName code that the token factory makes
 * from a local code and a warning namespace string. The QName fields come first, then the static
 * block wraps them. Calling create on a constant gives a fresh warning with a caller-supplied
 * code, message and source location.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public final class XQueryStaticWarning extends XQueryWarning {

    // -------------
    // Warning codes
    // -------------
    public static final XQueryStaticWarning
	DEPRECATED_OLD_COMMENTS,
    TODO;



    /**
     * Create a new XQueryStaticWarning with the given errCode
     */
    protected XQueryWarning create(QNameToken errCode,
                                   String msg,
                                   XQuerySourceLocation source) {
        // Warnings carry no parent link, so the new instance holds only the given code, message
        // and source location.
        return new XQueryStaticWarning(errCode, msg, source);
    }

    private XQueryStaticWarning (QNameToken errCode) {
        super(errCode);
    }

    private XQueryStaticWarning (QNameToken errCode,
                                 String msg,
                                 XQuerySourceLocation source) {
        super(errCode, msg, source);
    }


    // -------------
    // Object macros
    // -------------

    private static final QNameToken Q_DEPRECATED_OLD_COMMENTS =
	BasicTokenFactory.INSTANCE.createQName("DEPRECATED001", "bea-warning");
    private static final QNameToken Q_TODO =
	BasicTokenFactory.INSTANCE.createQName("TODO", "bea-warning");

    static {
	// This runs after the QName fields above, since static initializers run in textual order. So
	// each prototype gets a non-null code.
	DEPRECATED_OLD_COMMENTS =
            new XQueryStaticWarning(Q_DEPRECATED_OLD_COMMENTS);
	TODO =
            new XQueryStaticWarning(Q_TODO);
    }
}
