package com.bea.ld.wrappers.rdb.sql;

import java.util.List;

/**
 * This interface is used to translate subsequences in SQL queries. It
 * is invoked by RDB provider that support the LIMIT clause-like string
 * expressions and all other RDB providers if they delegate a special
 * implementation for the subsequence translation.
 * 
 * @exclude
 */



public interface SQLLimitClauseTranslator
{
    //
    // Public methods
    //
    
    /**
     * Checks whether the translator handles subsequence with specified
     * expressions for the input sequence and for the specified subsequence
     * start and size arguments.
     */
    
    boolean canAccept(
        SQLExpressionInfo sourceTableExprInfo,
        SQLExpressionInfo offsetExprInfo,
        SQLExpressionInfo countExprInfo);
    
    /**
     * Sets the factory for SQL name generation which should be used by the
     * translator.
     */
    
    void setNameFactory(SQLNameFactory nameFactory);
    
    /**
     * Sets the expression for the input sequence and for the specified
     * subsequence start and size arguments.
     */
    
    void setAcceptedSQLExpressions(
        SQLExpression sourceTableExpr,
        SQLExpression offsetExpr,
        SQLExpression countExpr);
    
    /**
     * Returns the number of row sets which represent the subsequence translation.
     * It can be used to maintain the uniqueness of the generated column names in
     * the sub queries. 
     */
    
    int getSubQueryCount();
    
    /**
     * Returns a list of <code>String</code> objects to be appended immediately
     * after the SELECT keyword of the specified sub query.
     */
    
    List getSelectModifiers(
        int subQueryIndex, SQLRowSet subQuery);
    
    /**
     * Returns the project list for the specified sub query.
     */
    
    List getProjectList(
        int subQueryIndex, SQLRowSet subQuery);

    /**
     * Checks whether the translator needs to override the source table's WHERE
     * clause restrictions before generating the WHERE clause for the specified 
     * sub query.
     */
    
    boolean hasWhereExprs(int subQueryIndex);
    
    /**
     * Returns a list of <code>SQLExpression</code> objects which the translator
     * wants to substitute for the source table's WHERE clause restrictions 
     * before generating the WHERE clause for the specified sub query.
     */
    
    List getWhereExprs(
        int subQueryIndex, SQLRowSet subQuery);
    
    /**
     * Checks whether the translator wants to use one of the source table's
     * query clause expressions to be appended to the subsequence in order
     * to have it joinable with some other expressions.   
     */
    
    boolean isComposable();

}
