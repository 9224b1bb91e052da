package weblogic.xml.query.compiler.parser;

import antlr.CharStreamException;
import antlr.LexerSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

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


    /**
     * Reads the next token of this lexer; nextToken turns the exceptions into token stream
     * exceptions.
     */
    abstract Token lex() throws RecognitionException, CharStreamException, TokenStreamException;

    public Token nextToken() throws TokenStreamException {
        try {
            return lex();
        }
        catch (RecognitionException e) {
            throw new TokenStreamRecognitionException(e);
        }
        catch (CharStreamException e) {
            throw new TokenStreamIOException(new java.io.IOException(e.getMessage()));
        }
    }

    /** Makes a token of the given type; null text takes the text read since resetText. */
    final Token token(int type, String value) {
        Token t = makeToken(type);
        t.setText(value != null ? value : new String(text.getBuffer(), 0, text.length()));
        return t;
    }

    /** Consumes one character, counting lines. */
    final char next() throws CharStreamException {
        char c = LA(1);
        consume();
        if (c == '\n' || (c == '\r' && LA(1) != '\n')) {
            newline();
        }
        return c;
    }

    /** Consumes white space; returns whether there was any. */
    final boolean skipSpace() throws CharStreamException {
        boolean any = false;
        while (isSpace(LA(1))) {
            next();
            any = true;
        }
        return any;
    }

    final RecognitionException error(String message) {
        return new RecognitionException(message, getFilename(), getLine(), getColumn());
    }

    /** Reads an NCName, or a QName when qualified is set. */
    final String name(boolean qualified) throws CharStreamException, RecognitionException {
        StringBuffer b = new StringBuffer();
        if (!isNameStart(LA(1))) {
            throw error("name expected, found '" + LA(1) + "'");
        }
        while (isNameChar(LA(1))) {
            b.append(next());
        }
        if (qualified && LA(1) == ':' && isNameStart(LA(2))) {
            b.append(next());
            while (isNameChar(LA(1))) {
                b.append(next());
            }
        }
        return b.toString();
    }

    /**
     * Reads text up to the terminator (consumed, not returned), e.g. the body of a comment.
     */
    final String until(String end) throws CharStreamException, RecognitionException {
        StringBuffer b = new StringBuffer();
        while (!b.toString().endsWith(end)) {
            if (LA(1) == EOF_CHAR) {
                throw error("'" + end + "' expected before end of input");
            }
            b.append(next());
        }
        return b.substring(0, b.length() - end.length());
    }

    /**
     * Reads a predefined entity or character reference starting at '&' and returns its
     * character(s).
     */
    final String reference() throws CharStreamException, RecognitionException {
        next();
        StringBuffer b = new StringBuffer();
        while (LA(1) != ';') {
            if (LA(1) == EOF_CHAR || b.length() > 10) {
                throw error("bad entity reference '&" + b + "'");
            }
            b.append(next());
        }
        next();
        String r = b.toString();
        try {
            if (r.startsWith("#x")) {
                return new String(Character.toChars(Integer.parseInt(r.substring(2), 16)));
            }
            if (r.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(r.substring(1))));
            }
        }
        catch (IllegalArgumentException e) {
            // reported below
        }
        for (int i = 0; i < ENTITIES.length; i++) {
            if (ENTITIES[i].equals(r)) {
                return ENTITY_CHARS.substring(i, i + 1);
            }
        }
        throw error("bad entity reference '&" + r + ";'");
    }

    private static final String[] ENTITIES = { "lt", "gt", "amp", "quot", "apos" };
    private static final String ENTITY_CHARS = "<>&\"'";

    static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    static boolean isNameStart(char c) {
        return c != EOF_CHAR && (Character.isLetter(c) || c == '_');
    }

    static boolean isNameChar(char c) {
        return isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.'
            || (c != EOF_CHAR && Character.getType(c) == Character.NON_SPACING_MARK);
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
