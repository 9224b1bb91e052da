/*
 * Provides a shared base for SQL type descriptors that pair a SQL type name with an XQuery type
 * and with bit masks of the clause and expression kinds the type may appear in. By default a value
 * is marshalled as one '?' parameter, a constant is printed inline in serialized form, and
 * unmarshalling writes the input expression unchanged, so subclasses override only what differs.
 * Static helpers help subclasses parse date and time text with regex matchers, turning each parse
 * failure into a ParseException.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLClauseKind;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.regex.Matcher;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.TimezonedQuantity;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class SQLTypeBase implements SQLType {

    protected final String m_name;
    protected final XQueryType m_xqueryType;
    /**
     * Bit mask tested by canBeFinalTypeInClause; m_exprKinds below is the mask tested by
     * canBeReturnTypeOfExpression.
     */
    protected final int m_clauseKinds;
    protected final int m_exprKinds;


    //
    // Construction
    //

    protected SQLTypeBase( String name,
                           XQueryType xqueryType ) {
        // The shorter constructors fill in fixed default masks and chain to the full constructor,
        // which holds the checks.
        this( name, xqueryType, 25 );
    }

    protected SQLTypeBase( String name,
                           XQueryType xqueryType,
                           int clauseKinds ) {
        this( name, xqueryType, clauseKinds, 127 );
    }

    protected SQLTypeBase( String name,
                           XQueryType xqueryType,
                           int clauseKinds,
                           int exprKinds ) {
        // These checks run only when assertions are enabled; both masks must be non-zero.
        assert( name != null );
        assert( xqueryType != null );
        assert( clauseKinds > 0 );
        assert( exprKinds > 0 );

        m_name = name;
        m_xqueryType = xqueryType;
        m_clauseKinds = clauseKinds;
        m_exprKinds = exprKinds;
    }


    //
    // SQLType implementation
    //

    public String getName() {
        return m_name;
    }

    public XQueryType getXQueryType() {
        return m_xqueryType;
    }

    public int getMarshallingArity() {
        // Matches writeMarshallingSQL, which binds exactly one '?' parameter per value.
        return 1;
    }

    public void writeMarshallingSQL( SQLPrinter out ) {
        out.print( '?' );
    }

    public void marshallConstant( Token constToken,
                                  SQLPrinter out,
                                  Context cxt ) {
        // The token must be an AtomicToken, or the cast throws.
        out.print( ((AtomicToken) constToken).serialize() );
    }

    public void writeUnmarshallingSQL( SQLPrinter out,
                                       SQLExpression inputExpr ) {
        inputExpr.writeSQL( out );
    }

    public boolean canBeFinalTypeInClause( int sqlClauseKind ) {
        return SQLClauseKind.intersects( m_clauseKinds, sqlClauseKind );
    }

    public boolean canBeReturnTypeOfExpression( int sqlExprKind ) {
        // True when the two masks share at least one bit.
        return ( m_exprKinds & sqlExprKind ) != 0;
    }


    //
    // Object implementation
    //

    public final String toString() {
        // Wraps the name in braces, e.g. "{INTEGER}".
        return new StringBuffer().append( "{" ).append( m_name ).append( "}" ).toString();
    }


    //
    // protected utilities
    //

    protected final boolean isSameType( XQueryType t ) {
        return t.equals( m_xqueryType );
    }

    protected static Token validate( String value,
                                     XQueryType targetType,
                                     Context cxt,
                                     TokenFactory tokenFactory ) throws XQueryException {
        // Validation is done by the context's simple XML validator against the target type's
        // schema name.
        return cxt.getSimpleXMLValidator().validate( value, targetType.schemaName(), tokenFactory );
    }

    protected static String findNextMatch( Matcher m ) throws ParseException {
        // Advances the matcher; a missing match becomes a ParseException with an empty message at
        // offset 0.
        if( !m.find() ) throw new ParseException( "", 0 );
        return m.group();
    }

    protected static int findNextInteger( Matcher m ) throws ParseException {
        return parseInteger( findNextMatch( m ) );
    }

    protected static int parseInteger( Matcher m ) throws ParseException {
        return parseInteger( m.group() );
    }

    protected static int parseInteger( String s ) throws ParseException {
        try {
            return Integer.parseInt( s );
        } catch( NumberFormatException e ) {
            // Wrapping NumberFormatException lets callers handle a single exception type.
            throw new ParseException( "", 0 );
        }
    }

    protected static BigDecimal parseSecondFractions( String s ) throws ParseException {
        int i = parseInteger( s );
        // Zero fractions yield null, not a zero BigDecimal.
        if( i == 0 ) return null;

        // strip trailing zeros, reducing the scale accordingly
        int scale = s.length();
        // The text holds the digits after the decimal point, so its length is the starting scale;
        // "500" gives 500 at scale 3, then 5 at scale 1, i.e. 0.5, and "050" gives 0.05. The loop
        // ends because i is non-zero.
        while( i % 10 == 0 ) {
            i /= 10;
            --scale;
        }
        return BigDecimal.valueOf( i, scale );
    }

    protected static boolean isNegativeNumber( String s ) {
        return ( s.charAt( 0 ) == '-' );
    }

    protected static void assertNoTimeZone( DateTime v ) {
        // These assertions have effect only when assertions are enabled.
        assert( v.getTimezone() == null );
    }

    protected static void assertNoTimeZone( TimezonedQuantity v ) {
        assert( v.getTimezone() == null );
    }

    protected static void assertHasTimeZone( DateTime v ) {
        assert( v.getTimezone() != null );
    }

    protected static void assertNoFractionalSeconds( DateTime v ) {
        assert( v.getSecond().scale() == 0 );
    }
}
