package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.functions.MarshalSQLLikePattern;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorSyntaxBase;
import com.bea.ld.wrappers.rdb.sql.SQLConstant;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLParameter;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Provides an infrastructure that supports substring matching using the 
 * <code>LIKE</code> clause in SQL. This class include features like character
 * escaping using <code>ESCAPE</code> clause, checking for 
 * empty and <code>null</code> pattern operand values in parameterized queries. 
 */
public class SubstringMatchingOpSyntax extends SQLOperatorSyntaxBase
{
    /**
     * Bit flags naming where a % wildcard goes around the search text.
     */
    private static final int WILDCARD_PREFIX = 0x1;
    private static final int WILDCARD_SUFFIX = 0x2;
    
    /**
     * A starts-with match needs a trailing %, so STARTS_WITH sets the suffix bit and ENDS_WITH
     * sets the prefix bit.
     */
    public static final int STARTS_WITH = WILDCARD_SUFFIX;
    public static final int ENDS_WITH = WILDCARD_PREFIX;
    /**
     * Sets both bits (value 3), giving a % on each side.
     */
    public static final int CONTAINS = STARTS_WITH | ENDS_WITH;
    
    public static final char BACK_SLASH = '\\';
    
    protected static final String WILDCARD_MANY = "%";
    protected static final String WILDCARD_ONE = "_";
    protected static final String WILDCARDS = WILDCARD_MANY + WILDCARD_ONE;
    
    /**
     * Backslash followed by both wildcards, with the escape character first.
     */
    public static final String DEFAULT_ESCAPED_CHARS = BACK_SLASH + WILDCARDS;
    
    protected final int m_kind;
    protected final String m_prefix;        
    protected final String m_suffix;
    protected final String m_escapedChars; // characters escaped in the pattern
    protected final String m_concatOperation;
    protected final char m_escapeChar;
    
    /**
     * Constructor. The substring matching operator constructed by this
     * constructor escapes the following characters: "\", "%", "_"
     * 
     * @param kind of the substring matching. Possible values are 
     * {@link #STARTS_WITH}, {@link #CONTAINS}, {@link #ENDS_WITH}
     * @param concatOperation e.g. <code>"||"</code>, <code>"+"</code>
     */
    public SubstringMatchingOpSyntax(int kind, String concatOperation)
    {
        this(kind, concatOperation, BACK_SLASH);
    }
    
    public SubstringMatchingOpSyntax(int kind, String concatOperation, 
                                     char escapeChar)
    {
        this(kind, concatOperation, escapeChar, null);
    }
    
    public SubstringMatchingOpSyntax(int kind, String concatOperation, 
                                     String escapedChars)
    {
        this(kind, concatOperation, BACK_SLASH, escapedChars);
    }
    
    /**
     * Constructor.
     * 
     * @param kind of the substring matching. Possible values are 
     * {@link #STARTS_WITH}, {@link #CONTAINS}, {@link #ENDS_WITH}
     * @param concatOperation e.g. <code>"||"</code>, <code>"+"</code>
     * @param escapedChars the characters to escape, or null to use the 
     * default set of characters
     */
    public SubstringMatchingOpSyntax(int kind, String concatOperation, 
                                     char escapeChar, String escapedChars)
    {
        m_kind = kind;
        // A kind with neither bit set adds no wildcards, leaving a plain LIKE whose pattern is
        // only escaped.
        m_prefix = (kind & WILDCARD_PREFIX) > 0 ? WILDCARD_MANY : null;
        m_suffix = (kind & WILDCARD_SUFFIX) > 0 ? WILDCARD_MANY : null;
        m_concatOperation = concatOperation;
        m_escapeChar = escapeChar;
        // A custom set must contain the escape character and both wildcards; otherwise those
        // characters in a value would act as LIKE syntax. Only checked when assertions are
        // enabled.
        assert escapedChars == null || 
               contains(escapedChars, escapeChar + WILDCARDS);
        // Without a custom set, the escape character is listed first, then the wildcards, e.g. '!'
        // gives "!%_".
        m_escapedChars = escapedChars != null ? escapedChars :
            escapeChar == BACK_SLASH ? DEFAULT_ESCAPED_CHARS : 
                                       escapeChar + WILDCARDS;
    }
    
    public void writeSQL(Expression xqueryExpr, List inputExprs, SQLPrinter out)
    {        
        /*
         * Writes <code>(value LIKE <pattern>)</code>. When the pattern
         * may be empty or null, the clause is extended to
         * 
         * <code>
         *   ((value LIKE <pattern>)
         *    [OR <empty pattern check>]
         *    [OR (<pattern> IS NULL)])
         * </code> 
         */

        SQLExpression valueExpr = (SQLExpression) inputExprs.get(0);
        SQLExpression searchExpr = (SQLExpression) inputExprs.get(1);
        List inputXQueryExprs = 
            ((FirstOrderExpression) xqueryExpr).getArguments();
        Expression searchXQueryExpr = (Expression) inputXQueryExprs.get(1);
        // Both checks are decided before anything is written, so the outer parenthesis is opened
        // and closed under the same condition.
        boolean needEmptyCheck = needEmptyPatternCheck(searchExpr, 
                                                       searchXQueryExpr);
        boolean needNullCheck = needNullPatternCheck(searchExpr, 
                                                     searchXQueryExpr);
            
        // allow for empty string and null checks
        if (needEmptyCheck || needNullCheck)
            out.openParen();
        
        writeLikeClause(out, valueExpr, searchExpr);
        
        if (needEmptyCheck) {
            out.space().print("OR").space();
            writeEmptyPatternCheck(searchExpr, searchXQueryExpr, out);
        }
        
        if (needNullCheck) {
            out.space().print("OR").space();
            writeNullPatternCheck(searchExpr, searchXQueryExpr, out);        
        }            
            
        if (needEmptyCheck || needNullCheck) 
            out.closeParen();
    }

    protected void writeLikeClause(SQLPrinter out, 
                                   SQLExpression valueExpr, 
                                   SQLExpression searchExpr)
    {
        out.openParen();
        out.print(valueExpr);
        out.space().print("LIKE").space();
        writeSearchExpr(searchExpr, out);
        out.closeParen();
    }

    protected void writeSearchExpr(SQLExpression searchExpr, SQLPrinter out)
    {
        // A constant gets ESCAPE only when its marshalled text has an escaped character;
        // parameters and other expressions always get it because their content is known only at
        // run time.
        switch (searchExpr.getExpressionKind()) {
        case 32: // constant
            boolean needEscapeClause = 
                writeConstantPattern((SQLConstant) searchExpr, out);
            if (needEscapeClause)
                writeEscapeClause(out);
            break;

        case 64: // parameter
            writeParameterPattern((SQLParameter) searchExpr, out);
            writeEscapeClause(out);
            break;
            
        default: 
            writeDynamicPattern(searchExpr, out);
            writeEscapeClause(out);
            break;            
        }
    }
    
    protected boolean writeConstantPattern(SQLConstant patternSQLExpr, 
                                         SQLPrinter out) {
        String pattern = 
            ((AtomicToken) patternSQLExpr.getValue()).serialize();
        
        // Initial capacity only; the buffer grows if escaping adds more characters.
        StringBuffer marshaledPatternBuf = 
            new StringBuffer(pattern.length() + 5);
                
        boolean patternContainsEscapedChar = 
            MarshalSQLLikePattern.marshalPattern(pattern, 
                                                 m_prefix, 
                                                 m_suffix, 
                                                 m_escapedChars, 
                                                 m_escapeChar, 
                                                 marshaledPatternBuf);
        
        String marshalledPattern = marshaledPatternBuf.toString();
        // The marshalled pattern is then written as a quoted literal, so embedded quotes are
        // doubled as well.
        StringType.format(marshalledPattern, out);
        
        return patternContainsEscapedChar;
    }
    
    /**
     * If pattern's value comes from application client (a parameter), 
     * the substring should be built dynamically. 
     * Appropriate compiler function "MarshalSQLLikePattern" is used.
     * @param patternSQLExpr
     * @param out
     */
    protected void writeParameterPattern(SQLParameter patternSQLExpr, 
                                         SQLPrinter out)
    {
        // write original parameter
        patternSQLExpr.writeSQL(out);
                 
        // The SQL text keeps the plain placeholder; the bound value is changed by rewriting the
        // parameter's XQuery expression.
        Expression patternXQueryExpr = 
            patternSQLExpr.getXQueryExpression();
               
        // kind 2: first-order expression
        boolean isPatternAlreadyMarshaled =
            patternXQueryExpr.getExpressionKind() == 2 &&
            ((FirstOrderExpression) 
                patternXQueryExpr).getOperator() == 
                    CompilerConstants.MARSHAL_SQL_LIKE_PATTERN;
        
        if (!isPatternAlreadyMarshaled) {
            // convert to a function
            Context ctx = patternXQueryExpr.getContext();
            TokenFactory tf = ctx.getTokenFactory();
            
            // A missing wildcard is passed as an empty string constant. Arguments go in the order
            // pattern, prefix, suffix, escaped characters, escape character.
            StringToken prefix = 
                m_prefix != null ? tf.createString(m_prefix) : 
                                   tf.createString("");
            StringToken suffix = 
                m_suffix != null ? tf.createString(m_suffix) : 
                                   tf.createString("");
            StringToken escapedChars = tf.createString(m_escapedChars);
            StringToken escapeChar = tf.createString(new char[] { m_escapeChar });
            
            Expression marshalledPatternXQueryExpr =
                new FirstOrderExpression(ctx, 
                                         CompilerConstants.MARSHAL_SQL_LIKE_PATTERN,
                                         CompilerTools.newList(patternXQueryExpr, 
                                                             new ConstantExpression(ctx, prefix), 
                                                             new ConstantExpression(ctx, suffix),
                                                             new ConstantExpression(ctx, escapedChars),
                                                             new ConstantExpression(ctx, escapeChar)));            
                        
            // the parameter's value is now marshalled into a LIKE pattern
            patternSQLExpr.setXQueryExpression(marshalledPatternXQueryExpr);            
        }
    }

    /**
     * Writes out a substring (matching pattern) that combines prefix, 
     * pattern's value and a suffix. If m_escapedChars contains characters
     * to be escaped, such characters will be escaped before concatenation.
     * In this case, escaping will be done using REPLACE function.
     * Specified logic is executed by the server.
     * @param patternSQLExpr the original pattern expression provided
     * by application client
     * @param out
     */
    protected void writeDynamicPattern(SQLExpression patternSQLExpr, 
                                       SQLPrinter out)
    {
        out.openParen();
        if (m_prefix != null) {
            // Example for CONTAINS with "||": ('%' || REPLACE(...) || '%').
            out.print('\'').print(m_prefix).print('\'');
            out.space().print(m_concatOperation).space();
        }
        
        // One REPLACE is opened per escaped character. The innermost handles the first character,
        // so with the escape character listed first the escapes added for the wildcards are not
        // escaped again: REPLACE(REPLACE(REPLACE(x, '\', '\\'), '%', '\%'), '_', '\_').
        for (int i = 0, ln = m_escapedChars.length(); i < ln; ++i)
            out.print("REPLACE").openParen();
        patternSQLExpr.writeSQL(out);
        
        for (int i = 0, ln = m_escapedChars.length(); i < ln; ++i) {
            char c = m_escapedChars.charAt(i);
            out.comma().space().print('\'').print(c).print('\'').comma().space();
            out.print('\'').print(m_escapeChar).print(c).print('\'').closeParen();
        }
        
        if (m_suffix != null) {
            out.space().print(m_concatOperation).space();
            out.print('\'').print(m_suffix).print('\'');
        }
        out.closeParen();
    }

    /**
     * Writes ESCAPE followed by the escape character in single quotes, e.g. ESCAPE '\'.
     */
    protected void writeEscapeClause(SQLPrinter out) {
        out.space().print("ESCAPE").space();
        out.print('\'');
        out.print(m_escapeChar);
        out.print('\'');
    }


    protected boolean needEmptyPatternCheck(SQLExpression searchExpr, 
                                            Expression searchXQueryExpr) 
    {
        // A constant pattern needs the check only when it is empty; any other pattern might be
        // empty at run time. An empty pattern must make the predicate true even for NULL values,
        // which LIKE alone does not do.
        return searchExpr.getExpressionKind() != 32 || 
                ((StringToken) 
                 ((SQLConstant) searchExpr).getValue()).
                     getStringValue().length() == 0;
    }


    protected void writeEmptyPatternCheck(SQLExpression searchExpr, 
                                          Expression searchXQueryExpr, 
                                          SQLPrinter out)
    {
        switch (searchExpr.getExpressionKind()) {
        case 32: // constant
            SQLConstant searchConstantExpr = (SQLConstant) searchExpr;
            
            assert ((StringToken) searchConstantExpr.getValue()).
                getStringValue().length() == 0;
            // An empty constant makes the predicate always true, so (1=1) is written.
            out.openParen();
            out.print('1').space().print('=').print('1');
            out.closeParen();
            break;

        case 64: // parameter
            SQLParameter searchParameterExpr = (SQLParameter) searchExpr;
            out.openParen();
            // Writes the parameter a second time, so it takes another placeholder; its value is
            // compared in marshalled form.
            writeParameterPattern(searchParameterExpr, out);
            out.space().print('=').space();
            // An empty input marshals to just the prefix and suffix, e.g. '%%' for CONTAINS or '%'
            // for STARTS_WITH.
            writeEmptyParameterPattern(out);
            out.closeParen();
            break;
            
        default:
            // Other expressions are compared unmarshalled against an empty string literal.
            out.openParen().print(searchExpr).space().print('=').space();
            out.print("''").closeParen();
            break;           
        }
    }
    

    protected boolean needNullPatternCheck(SQLExpression searchExpr, 
                                          Expression searchXQueryExpr) {
        // Constants and parameters never get a null check. Kind 1 gets one only when its return
        // type can be empty, and all other kinds always get one.
        switch (searchExpr.getExpressionKind()) {
        
        case 1:            
            return canBeEmpty(
                TypeChecker.LD.returnType(searchXQueryExpr));
        
        case 32: // constant
        case 64: // parameter
            return false;

        default:
            return true;
        }
    }
    
    protected void writeNullPatternCheck(SQLExpression searchExpr, 
                                         Expression searchXQueryExpr, 
                                         SQLPrinter out)
    {
        // Matches needNullPatternCheck, which returns false for these two kinds.
        assert searchExpr.getExpressionKind() != 32 &&
               searchExpr.getExpressionKind() != 64;
        out.openParen();
        out.print(searchExpr).space().print("IS NULL");
        out.closeParen();
    }
    

    protected void writeEmptyParameterPattern(SQLPrinter out) {
        out.print('\'');
        if (m_prefix != null)
            out.print(m_prefix);
        if (m_suffix != null)
            out.print(m_suffix);
        out.print('\'');
    }


    /**
     * Reports one placeholder for the value plus one for each time writeSQL writes the pattern.
     */
    public int getPlaceholderCount(List inputExprs) {
        // The pattern is written in the LIKE clause, again in the empty-pattern check unless it
        // is a constant (an empty one gets (1=1) instead), and again in the null check when one
        // is written. A column reference needs the XQuery expression, which is not available here.
        SQLExpression searchExpr = (SQLExpression) inputExprs.get(1);
        int kind = searchExpr.getExpressionKind();
        int count = 2;
        if (kind != SQLExpression.CONSTANT && needEmptyPatternCheck(searchExpr, null))
            count++;
        if (kind != SQLExpression.COLUMN_REF && needNullPatternCheck(searchExpr, null))
            count++;
        return count;
    }
    
    /**
     * Placeholder 0 maps to the value expression, all others to the
     * search pattern expression.
     */
    public SQLExpression getInputForPlaceholder(List inputExprs, int placeholderIndex) {
        // Index 0 is the value; every other index is the search pattern.
        int inputIndex = placeholderIndex == 0 ? 0:1;
        return (SQLExpression) inputExprs.get(inputIndex);
    }

    /**
     * True when every character of probe occurs somewhere in src; order and repeats are ignored,
     * and an empty probe gives true.
     */
    private boolean contains(String src, String probe)
    {
        for (int i = 0, ln = probe.length(); i < ln; ++i) {
            boolean containsChar = src.indexOf(probe.charAt(i)) >= 0;
            if (!containsChar)
                return false;
        }
        return true;
    }
}
