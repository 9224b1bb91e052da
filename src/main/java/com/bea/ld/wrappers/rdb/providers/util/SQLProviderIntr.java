/*
 * Forwards every SQLProvider method to the wrapped provider with the same arguments and returns
 * its result unchanged. A chain of interceptors built on this class therefore behaves like the
 * innermost provider for any call that no subclass overrides. Subclasses in this package rewrite
 * arguments before forwarding, consult their own tables first, or log results, and leave every
 * other call to pass through here. The delegate is fixed at construction.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.sql.SQLCaseExpression;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeOrder;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.util.Collection;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

/** An intrinsical {@link SQLProvider} used as a base class for all providers
 *  in this package.  To add a behavior, subclass and override the desired
 *  {@link SQLProvider} methods to perform additional transformations
 *  before and/or after delegating to the wrapped provider. */
public abstract class SQLProviderIntr
    implements SQLProvider
{
    /**
     * Being protected, the delegate is reachable from subclasses directly as well as through the
     * super methods.
     */
    protected final SQLProvider m_delegate;

    public SQLProviderIntr( SQLProvider delegate )
    {
        // The assert runs only when Java assertions are enabled; otherwise a null delegate is
        // accepted and the first forwarded call fails.
        assert delegate != null;
        m_delegate = delegate;
    }

    public SQLType getSQLType( DataTypeProperties dataTypeProperties )
        throws RDBWrapperException
    {
        return m_delegate.getSQLType( dataTypeProperties );
    }

    public SQLTypeSelector mapXQueryType( XQueryType xqueryType )
    {
        return m_delegate.mapXQueryType( xqueryType );
    }

    public SQLTypeOrder getSQLTypeProjectOrder( Collection sqlTypes )
    {
        return m_delegate.getSQLTypeProjectOrder( sqlTypes );
    }

    public SQLOperator mapXQueryOperator( FirstOrderExpression xqueryExpr,
            int[] inputSQLExprKinds, List inputSQLTypes, String datasourceName,
            /* OUT */SQLGenerationNote.Ref rejectNote )
    {
        // The same rejectNote reference is passed down, so whatever the delegate records in it is
        // visible to the original caller.
        return m_delegate.mapXQueryOperator( xqueryExpr, inputSQLExprKinds,
                inputSQLTypes, datasourceName, rejectNote );
    }
    
    /**
     * The and, not and exists operators come straight from the delegate, so overriding
     * mapXQueryOperator does not change them.
     */
    public SQLOperator getAndOperator() {
        return m_delegate.getAndOperator();
    }
    
    public SQLOperator getNotOperator() {
        return m_delegate.getNotOperator();
    }

    public SQLOperator getExistsOperator() {
        return m_delegate.getExistsOperator();
    }
    
    public SQLOperator mapXQueryCast( XQueryType xquerySourceType,
            XQueryType xqueryTargetType, int inputSQLExprKind,
            SQLType inputSQLType )
    {
        // Arguments reach the delegate exactly as given; SQLProviderCoreIntr overrides this method
        // to reduce both types first.
        return m_delegate.mapXQueryCast( xquerySourceType, xqueryTargetType,
                inputSQLExprKind, inputSQLType );
    }

    public SQLNullOrder mapNullOrder( boolean isAscendingDirection,
            boolean sortNullsHigh )
    {
        return m_delegate.mapNullOrder( isAscendingDirection, sortNullsHigh );
    }

    /**
     * Each capability flag below reports the innermost provider's answer, unless an interceptor in
     * the chain overrides it.
     */
    public boolean supportsOuterJoins()
    {
        return m_delegate.supportsOuterJoins( );
    }

    public boolean supportsRightDeepJoinTrees( )
    {
        return m_delegate.supportsRightDeepJoinTrees( );
    }
    
    public boolean supportsSQL92JoinSyntax( )
    {
        return m_delegate.supportsSQL92JoinSyntax( );
    }

    public boolean supportsSubqueriesInFrom()
    {
        return m_delegate.supportsSubqueriesInFrom( );
    }

    public boolean supportsSubqueriesInExists()
    {
        return m_delegate.supportsSubqueriesInExists( );
    }

    public boolean supportsOrderBy( int finalSQLExprKind )
    {
        return m_delegate.supportsOrderBy( finalSQLExprKind );
    }

    public boolean supportsOrderByAggregate()
    {
        return m_delegate.supportsOrderByAggregate( );
    }

    public boolean supportsOrderByUnrelated( boolean isSelectDistinct )
    {
        return m_delegate.supportsOrderByUnrelated( isSelectDistinct );
    }

    public boolean supportsGroupBy( int finalSQLExprKind, int allSQLExprKinds )
    {
        return m_delegate.supportsGroupBy( finalSQLExprKind, allSQLExprKinds );
    }

    public boolean supportsCaseExpression()
    {
        return m_delegate.supportsCaseExpression( );
    }

    /**
     * Probing the result type of a case expression and creating the expression are separate calls,
     * and both go to the same delegate.
     */
    public SQLType probeCaseExpression( SQLType thenSQLType,
            int thenSQLExprKind, SQLType elseSQLType, int elseSQLExprKind )
    {
        return m_delegate.probeCaseExpression( thenSQLType, thenSQLExprKind,
                elseSQLType, elseSQLExprKind );
    }

    public SQLCaseExpression createCaseExpression( Expression xqueryExpr,
            SQLExpression ifSQLExpr, SQLExpression thenSQLExpr,
            SQLExpression elseSQLExpr, SQLType returnSQLType )
    {
        return m_delegate.createCaseExpression( xqueryExpr, ifSQLExpr,
                thenSQLExpr, elseSQLExpr, returnSQLType );
    }

    public SQLLimitClauseTranslator createLimitClauseTranslator(
            GeneralFLWGDORExpression.LimitClause limitClause )
    {
        return m_delegate.createLimitClauseTranslator( limitClause );
    }

    public boolean supportsMultipleActiveQueriesPerConnection()
    {
        return m_delegate.supportsMultipleActiveQueriesPerConnection( );
    }

    public boolean supportsCancelQuery( )
    {
        return m_delegate.supportsCancelQuery( );
    }
    
    public boolean isObjectAddressable( SQLObjectKind objectKind )
    {
        return m_delegate.isObjectAddressable( objectKind );
    }

    public String getObjectNameQuote( SQLObjectKind objectKind, String objectName )
    {
        return m_delegate.getObjectNameQuote( objectKind, objectName );
    }

    public String getObjectNameSeparator( SQLObjectKind objectKind )
    {
        return m_delegate.getObjectNameSeparator( objectKind );
    }

    public boolean usesDBMSProperties()
    {
        return m_delegate.usesDBMSProperties( );
    }
    
    public SQLOperator getParameterOperator( SQLType sqlType )
    {
        return m_delegate.getParameterOperator( sqlType );
    }
    
    public boolean prefersExplicitNotNullAssertions( )
    {
        return m_delegate.prefersExplicitNotNullAssertions( );
    }

    /**
     * Interceptors build their description on this value: for a base provider that prints "P",
     * wrapping it in SQLProviderCoreIntr and then in SQLProviderLoggingIntr gives "P,c,l".
     */
    public String toString()
    {
        return m_delegate.toString( );
    }
}
