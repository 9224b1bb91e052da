package weblogic.xml.query.compiler.parser;

import antlr.LexerSharedInputState;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class of the generated XQuery lexer; a CachingLexer that produces
 * XQueryToken objects.
 *
 */
abstract class XQueryLexer extends CachingLexer {

    LexerManager m_lexerManager;

    public void setLexerManager(LexerManager mgr) {
        m_lexerManager = mgr;
    }

    public void reset() {
        // NOOP
    }

    public boolean recoverLexerInternal(int tokenType) {
        return true; // success
    }

    static final Logger m_logger =
            Logger.getLogger("weblogic.xml.query.compiler.parser.lexer");
    static final Level LOG_LEVEL = Level.FINEST;

    private static final int MAX_K = 4;
    private static final String TOKEN_CLASS =
            "weblogic.xml.query.compiler.parser.XQueryToken";

    /**
     * The token class is resolved by name at run time, so moving or renaming XQueryToken must
     * update TOKEN_CLASS.
     */
    protected XQueryLexer(LexerSharedInputState state) {
        super(MAX_K, state);

        // ANTLR creates tokens of the class set in tokenObjectClass
        try {
            tokenObjectClass = Class.forName(TOKEN_CLASS);
        }
        catch (ClassNotFoundException e) {
            // Wrapped as unchecked so the constructor needs no throws clause; a missing class
            // stops lexer creation.
            throw new RuntimeException(e);
        }
    }
}
