package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.wrappers.rdb.RDBWrapperSettings;
import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperInternalException;
import com.bea.ld.wrappers.rdb.sql.util.JoinSubqueryInfo;
import com.bea.ld.wrappers.rdb.sql.util.VariableUsageTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

/**
 * The SQLQueryBuilder class is used to build a SQLQuery object
 * from an XQuery expression and the associated variable usage table.
 *  <FLWGDORClause> :
 *      <ForClause>
 *      <LetClause>
 *      <WhereClause>
 *      <GroupbyClause>
 *      <JoinClause>
 *      <OrderbyClause>
 *      <LimitClause>
 */
final class SQLQueryBuilder extends SQLProbe 
{

    private static final Object STACK_MARKER = new Object();
    
    
    /**
     * The variable usage table for the XQuery FLOWR expression implemented by this SQLquery.
     */
    private final VariableUsageTable m_varUsageTable;
    
    /**
     * The SQL name counter. Used to generate unique tableref alias and subquery handles names.
     */
    private final SQLNameFactory.NameCounter m_sqlNameCounter;

    
    /**
     * The SQL name factory, created per query.
     */
    private SQLNameFactory m_sqlNameFactory;

    
    // ===== Stacks used when translating expression in the "where" clause. =====
    
    /**
     * Map a variable to the SQL expression associated with the variable.
     */
    private Map m_var2SQLExpr;


    private Map m_colXmlName2SQLExpr;
    
    /**
     * The stack machine that tracks the XQuery semantic SQL term expression.
     */
    private LinkedList m_sqlStack;

    /**
     * Context query builder. Used to handle nested builders. If an XQuery expression cannot
     * be resolved in the current query builder, search the context builder (if not null).
     */
    private SQLQueryBuilder m_contextQueryBuilder;
    
    /**
     * True if probe events should be ignored.
     */
    private boolean m_ignoreProbeEvents;

    
    // ===== Query specific stuff =====
    
    private SQLRowSet m_sourceRowSet;
    
    private List m_selectModifiers;
    
    private List m_wheres;
    
    private List m_orderbys;
    
    private List m_groupbys;
    
    private List m_havings;
    
    private List m_distinctbys;
    

    /**
     * Create a new SQLQueryBuilder. 
     * @param sqlProviderLoader the SQL provider loader for the datasource. Cannot be null.
     * @param sqlNameCounter the SQL name counter. Cannot be null.
     * @param varUsageTable the variable usage table. Cannot be null.
     */
    SQLQueryBuilder(SQLProviderLoader sqlProviderLoader, 
                               SQLNameFactory.NameCounter sqlNameCounter,
                               VariableUsageTable varUsageTable)
    {
        super(sqlProviderLoader, true);
        
        m_sqlNameCounter = sqlNameCounter;
        m_varUsageTable = varUsageTable;
    
        m_sqlStack = new LinkedList();
        
        m_var2SQLExpr = new HashMap();
        
        m_selectModifiers = new ArrayList(2);
        m_wheres = new ArrayList(4);
        m_orderbys = new ArrayList(4);
        m_groupbys = new ArrayList(4);
        m_havings = new ArrayList(4);
        m_distinctbys = new ArrayList(4);
    }

    // ========================================================================================
    //
    // Translate methods.
    //
    // The following methods handle the translation of the various clauses in the FLWGDOR 'for' 
    // clause.
    //
    // ========================================================================================
    
    
    /**
     * Add a legal FLWOR for clause.
     */
    public boolean addForClause(GeneralFLWGDORExpression.ForClause forClause) 
        throws RDBWrapperException
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addForClause(forClause);
            
        if (accepted) {
            m_sqlNameFactory = new SQLNameFactory(m_sqlProvider, m_sqlNameCounter);   // A name factory per query
            
            FirstOrderExpression defFunc = (FirstOrderExpression) forClause.getForVariable().getSequence();
            OperatorAnnotation opAnn = defFunc.getOperator().getAnnotation();
    
            SQLSource source;
            
            switch (opAnn.getType()) {
                case '\u0002' : {           // TABLE
                    source = new SQLTableRef(m_baseSourceLocation, m_finalSourceLocation, m_sqlProvider, m_sqlNameFactory);
                    break;
                }
                case '\b' : {               // SQL_QUERY

                    SQLAnnotation sqlAnn = (SQLAnnotation) opAnn;
                    String sqlQueryText = sqlAnn.getSQL().trim();
                    
                    List xqueryParams = defFunc.getArguments();
                    List sqlParams = Collections.EMPTY_LIST;
                    
                    if (!xqueryParams.isEmpty()) {
                        sqlParams = new ArrayList(xqueryParams.size());
                        
                        for (Iterator paramIterator = xqueryParams.iterator(); paramIterator.hasNext();) {
                            Expression xqueryExpr = (Expression) paramIterator.next();
                            SQLTypeSelector sts = m_sqlProvider.mapXQueryType(TypeChecker.LD.returnType(xqueryExpr));
                            sqlParams.add(new SQLParameter(xqueryExpr, sts.getDefaultMarshaller())); 
                        }
                    }
                                        
                    source = new SQLUserDefinedSubQuery(sqlQueryText, sqlParams, m_sqlNameFactory);
                    break;
                }
                default : {
                    throw new IllegalArgumentException(String.valueOf(opAnn.getType()));
                }
            }
            
            // ===== Map each column XML name to its SQL column reference.
            
            XdsDocument.Xds xdsAnn = (XdsDocument.Xds) opAnn.getFunctionCollectionAnnotationAsXML();
            XdsDocument.Xds.Field[] fieldArray = xdsAnn.getFieldArray();
            
            m_sourceRowSet = source;
            m_colXmlName2SQLExpr = new HashMap();
            
            int fieldIndex = 0;
            for (Iterator entryIterator = m_colXmlName2SQLType.entrySet().iterator(); entryIterator.hasNext(); fieldIndex++) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                QNameToken colXmlName = (QNameToken) entry.getKey();
                SQLType colSQLType = (SQLType) entry.getValue();
    
                String colSQLName = fieldArray[fieldIndex].getExtension().getNativeXpath();
                SQLColumnRef colSQLExpr = new SQLColumnRef(source, colSQLName, colSQLType);
                
                m_colXmlName2SQLExpr.put(colXmlName, colSQLExpr);
            }
            
            if (m_debug) {
                debug("For: " + m_baseSourceLocation + " / " + m_finalSourceLocation);
            }            
        }
        
        assertStackIsEmpty();
        return accepted;
    }
    
    /**
     * Add a FLWOR 'let' clause. The let variable is tracked and associated
     * with the let expression's SQL representation. That SQL representation is
     * later used to rewrite any variable reference to the let variable.
     */
    public boolean addLetClause(GeneralFLWGDORExpression.LetClause letClause) 
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addLetClause(letClause);
        
        if (accepted) {
            
            // The let expression gets mapped into a new "sql expression".
            // It is that new sql expression that gets used when some code says:
            // Give me the SQL expression of a var reference to the let variable.
            
            SQLExpression sqlExpr = popExpr();
            
            ForLetVariable letVar = letClause.getLetVariable();
            m_var2SQLExpr.put(letVar, sqlExpr);
            
            if (m_debug) {
                debug("Let: " + letVar + " -> " + sqlExpr);
            }            
        }
        else {
            // The let expression is not handled by the datasource. It is an error to leave whatever
            // was translated by the inner functions.
            
            m_sqlStack.clear();     
        }
        
        assertStackIsEmpty();
        return accepted;
    }

    /**
     * Add a FLWOR 'where' clause. 
     */
    public boolean addWhereClause(GeneralFLWGDORExpression.WhereClause whereClause) 
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addWhereClause(whereClause);
        
        if (accepted) {
            SQLExpression sqlExpr = popExpr();
            
            if (!m_hasGroupby) {
                m_wheres.add(sqlExpr);                
                if (m_debug) {
                    debug("Where: " + sqlExpr);
                }
            }
            else {
                m_havings.add(sqlExpr);
                if (m_debug) {
                    debug("Having: " + sqlExpr);
                }                
            }
      
        }
        else {
            // The where expression is not handled by the datasource. It is an error to leave whatever
            // was translated by the inner functions.
            
            m_sqlStack.clear();     
        }
        
        assertStackIsEmpty();
        return accepted;
    }
   
    /**
     * Add a FLWOR orderby clause. 
     */
    public boolean addOrderByClause(GeneralFLWGDORExpression.OrderbyClause orderbyClause) 
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addOrderByClause(orderbyClause);
        
        if (accepted) {
            m_orderbys.clear();
            m_orderbys.addAll(m_sqlStack);            
        }

        m_sqlStack.clear();
        return accepted;
    }
  
    
    // ========================================================================================
    //
    //  Join Translate support.
    //
    // ========================================================================================

    
    /**
     * Add an XQuery inner or outer join for query.
     */
    protected boolean addInnerOuterJoin(GeneralFLWGDORExpression.JoinClause joinClause, 
                                        SQLProbe rightBranch, boolean isOuterJoin)
    {
        assertStackIsEmpty();
        
        setIgnoreProbeEvents(true);
        JoinSubqueryInfo joinSubqueryInfo = m_joinSubqueryInfo.copy();
        boolean accepted = super.addInnerOuterJoin(joinClause, rightBranch, isOuterJoin);
        setIgnoreProbeEvents(false);
        
        if (accepted) {
            boolean isInnerJoin = !isOuterJoin;
            
            SQLQueryBuilder rightBranchQueryBuilder = (SQLQueryBuilder) rightBranch;
            m_colXmlName2SQLExpr = null;                // No need for this projectList for the next level.
            
            // ===== Create a subquery for the left query if required. =====
        
            if (joinSubqueryInfo.isSubqueryRequired(isOuterJoin, false)) {
                createSubquery();
            }
            
            // ===== Create a subquery from the 'right' branch if required or directly copy the right branch. =====
            
            assert rightBranchQueryBuilder.m_orderbys.isEmpty();
            
            SQLRowSet rightRowSet;
            
            if (rightBranchQueryBuilder.m_joinSubqueryInfo.isSubqueryRequired(isOuterJoin, true)) {
                SQLQuery rightSQLQuery = rightBranchQueryBuilder.buildQuery(false, true);       // Subquery, directly retrieved.
                rightRowSet = new SQLSubQuerySource(rightSQLQuery, m_sqlNameFactory);
            }
            else {
                rightRowSet = rightBranchQueryBuilder.m_sourceRowSet;  

                m_var2SQLExpr.putAll(rightBranchQueryBuilder.m_var2SQLExpr);
                m_wheres.addAll(rightBranchQueryBuilder.m_wheres); 
            }

            // ===== Create the inner or outer join associated to the rowset from the left and right branches. =====
            //
            // Note: if SQL92 join are not supported, then just cross product the two rowsets. The join condition
            //       will be added later to the where expression.
            
            SQL92Join sql92Join = null;
            
            if (isInnerJoin) {
                if (m_sqlProvider.supportsSQL92JoinSyntax()) {
                    sql92Join = SQL92Join.inner(m_sourceRowSet, rightRowSet);
                    m_sourceRowSet = sql92Join;
                }
                else {
                    m_sourceRowSet = new SQLCrossJoin(m_sourceRowSet, rightRowSet);                    
                }
            }
            else if (isOuterJoin) {
                if (m_sqlProvider.supportsSQL92JoinSyntax()) {
                    sql92Join = SQL92Join.leftOuter(m_sourceRowSet, rightRowSet);
                    m_sourceRowSet = sql92Join;
                }
                else {
                    m_sourceRowSet = new SQLCrossJoin(m_sourceRowSet, rightRowSet);                    
                }
            }

            // ===== Translate the join condition =====
            
            Expression joinExpr = joinClause.getJoinExpression();
            
            assertStackIsEmpty();
            translateExpr(joinExpr);
            SQLExpression joinSQLExpr = popExpr();

            // ===== Add the join condition to the wheres (if supported in the SQL92Join clause) or modify it. =====
            
            if (sql92Join != null) {
                sql92Join.setJoinCondition(joinSQLExpr);
            }
            else {
                // Without SQL92 join syntax the join condition goes into the where clause.
                // For an outer join it gets the legacy outer join sign and the whole
                // query is wrapped as a subquery.
                
                if (isInnerJoin) {
                    m_wheres.add(joinSQLExpr);
                }
                else {
                    SQLExpression finalJoinSQLExpr = SQLRewriter.run(joinSQLExpr, 
                            createInsertLegacyOuterJoinSignRule(rightRowSet, "(+)"));
                    finalJoinSQLExpr.clearToString();               // Now that all is set up, recompute its toString.
                    m_wheres.add(finalJoinSQLExpr);
                    
                    SQLQuery outerjoinSQLQuery = buildQuery(false, true);       // Subquery, directly retrieved.
                    m_sourceRowSet = new SQLSubQuerySource(outerjoinSQLQuery, m_sqlNameFactory);
                    m_var2SQLExpr.clear();
                    m_wheres.clear();
                    assert m_orderbys.isEmpty();
                }
            }
            
            if (m_debug) {
                debug("Join: " + joinSQLExpr);
            }
        }
        
        assertStackIsEmpty();
        return accepted;
    }
    
    /**
     * Add an XQuery semi/antisemi join for query.
     */
    protected boolean addSemiJoin(GeneralFLWGDORExpression.JoinClause joinClause, 
                                  SQLProbe rightBranch, boolean isAntiSemiJoin)
    {
        assertStackIsEmpty();

        SQLQueryBuilder rightBranchQueryBuilder = (SQLQueryBuilder) rightBranch;
        
        setIgnoreProbeEvents(true);
        rightBranchQueryBuilder.setIgnoreProbeEvents(true);
        boolean accepted = super.addSemiJoin(joinClause, rightBranch, isAntiSemiJoin);
        setIgnoreProbeEvents(false);
        rightBranchQueryBuilder.setIgnoreProbeEvents(false);
        
        if (accepted) {

            // ===== Retranslate the condition using the 'right' branch query builder context. =====
            
            Expression joinExpr = joinClause.getJoinExpression();
            
            rightBranchQueryBuilder.assertStackIsEmpty();
            rightBranchQueryBuilder.m_contextQueryBuilder = this;
            rightBranchQueryBuilder.translateExpr(joinExpr);
            rightBranchQueryBuilder.m_wheres.add(rightBranchQueryBuilder.popExpr());
            rightBranchQueryBuilder.m_contextQueryBuilder = null;
            rightBranchQueryBuilder.m_var2SQLExpr.clear();
        
            // ===== Build the SQL query for the right branch and all its dependencies. =====
            
            SQLQuery rightSQLQuery = rightBranchQueryBuilder.buildQuery(false, false); // Subquery, not directly retrieved.
            SQLSubQueryExpression rightSQLQueryExpr = new SQLSubQueryExpression(rightSQLQuery); // Wrap in sql function.
            
            // ===== Translate the exists/not exists to SQL. =====
            
            SQLExpression existsSQLExpr = m_sqlProvider.getExistsOperator().createSQLExpression(null, 
                                                                                    Collections.singletonList(rightSQLQueryExpr));
            if (isAntiSemiJoin) {
                existsSQLExpr = m_sqlProvider.getNotOperator().createSQLExpression(null, CompilerTools.newList(existsSQLExpr));
            }
            
            // ===== Add the exists sql function to the wheres. =====

            m_wheres.add(existsSQLExpr);
            
            if (m_debug) {
                debug((isAntiSemiJoin ? "AntiSemiJoin" : "SemiJoin: ") + existsSQLExpr);
            }
            
            rightBranchQueryBuilder.assertStackIsEmpty();
        }
        
        assertStackIsEmpty();
        return accepted;
    }


    // ========================================================================================
    //
    //  GroupBy Translate support.
    //
    //  Handles 'group by', 'distinct' and 'aggregate' clauses. If the clause requires it,
    //  a subquery is created first to isolate the previous query elements.
    //
    // ========================================================================================
    
    
    /**
     * Add a FLWOR 'distinct', 'aggregate', 'groupby' clause.
     */
    public boolean addGroupByClause(GeneralFLWGDORExpression.GroupbyClause groupbyClause) 
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addGroupByClause(groupbyClause);  
        
        if (accepted) {
            // ===== Clear the orderbys. =====

            m_orderbys.clear();
            
            if (m_groupbyRequiresSubquery) {
                createSubqueryForGroupBy(groupbyClause);    
            }
            
            // ===== Map groupby, fd, and aggregate variables to their SQL expressions. =====
                  
            for (Iterator gbyIterator = groupbyClause.getGroupbyVariables().iterator(); gbyIterator.hasNext(); ) {
                ForLetVariable gbyVar = (ForLetVariable) gbyIterator.next();
                SQLExpression gbyVarSQLExpr = (SQLExpression) m_sqlStack.removeFirst();
                m_var2SQLExpr.put(gbyVar, gbyVarSQLExpr);
                
                if (m_hasGroupby) {
                    m_groupbys.add(gbyVarSQLExpr);
                }
                else if (m_hasDistinctby) {
                    m_distinctbys.add(gbyVarSQLExpr);
                }
                else {
                    throw new IllegalArgumentException();
                }
                
                if (m_debug) {
                    debug("GroupBy Var: " + gbyVar + " -> " + gbyVarSQLExpr);
                }               
            }
              
            Set usedVars = m_varUsageTable.getUsedVars();
            List fdVars = groupbyClause.getFuncDepVariables();
            
            if (!fdVars.isEmpty()) {
                List fdVarsSQLExprs = new ArrayList(fdVars.size());
                
                for (Iterator fdIterator = fdVars.iterator(); fdIterator.hasNext(); ) {
                    ForLetVariable fdVar = (ForLetVariable) fdIterator.next();
                    SQLExpression fdVarSQLExpr = (SQLExpression) m_sqlStack.removeFirst();
                    m_var2SQLExpr.put(fdVar, fdVarSQLExpr);
                    
                    boolean isVarUsed = usedVars.contains(fdVar);
                    if (isVarUsed) {
                        fdVarsSQLExprs.add(fdVarSQLExpr);
                    }
                    
                    if (m_debug) {
                        String s = isVarUsed ? " (used)" : "";
                        debug("GroupBy FD Var" + s + ": " + fdVar + " -> " + fdVarSQLExpr);
                    }               
                }
    
                Collections.sort(fdVarsSQLExprs, SQLExpression.getComparator());        // For determinism
                
                if (m_hasGroupby) {
                    m_groupbys.addAll(fdVarsSQLExprs);
                }
                else if (m_hasDistinctby) {
                    m_distinctbys.addAll(fdVarsSQLExprs);
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
                
            for (Iterator aggIterator = groupbyClause.getApplyVariables().iterator(); aggIterator.hasNext(); ) {
                ForLetVariable aggVar = (ForLetVariable) aggIterator.next();
                SQLExpression aggVarSQLExpr = (SQLExpression) m_sqlStack.removeFirst();
                m_var2SQLExpr.put(aggVar, aggVarSQLExpr);
                
                if (m_debug) {
                    debug("GroupBy Aggregate Var: " + aggVar + " -> " + aggVarSQLExpr);
                }               
            }            
        }
        
        m_sqlStack.clear();     
        return accepted;
    }
    
    /**
     * Create an SQL subquery for the aggregate clause, then retranslate the groupby,
     * fd, and apply variables against the new subquery.
     */
    private void createSubqueryForGroupBy(GeneralFLWGDORExpression.GroupbyClause groupbyClause) {
                
        HashSet vs = new HashSet();
        
        // ===== Map every groupby groupbyVars & fdVars to the contents of the expression stack. =====
        // ===== We are not interested by the contents of the applyVars. =====    
        
        for (Iterator gbyIterator = groupbyClause.getGroupbyVariables().iterator(); gbyIterator.hasNext(); ) {
            ForLetVariable gbyVar = (ForLetVariable) gbyIterator.next();
            SQLExpression gbyVarSQLExpr = (SQLExpression) m_sqlStack.removeFirst();
            m_var2SQLExpr.put(gbyVar, gbyVarSQLExpr);
            vs.add(gbyVar);
        }

        for (Iterator fdIterator = groupbyClause.getFuncDepVariables().iterator(); fdIterator.hasNext(); ) {
            ForLetVariable fdVar = (ForLetVariable) fdIterator.next();
            SQLExpression fdVarSQLExpr = (SQLExpression) m_sqlStack.removeFirst();
            m_var2SQLExpr.put(fdVar, fdVarSQLExpr);
            vs.add(fdVar);
        }
        
        // ===== Create a subquery before the 'aggregate' part. =====            
                                    
        m_varUsageTable.addUsage(vs);                   // Add projection references.
        createSubquery();                               // Create subquery.
        m_varUsageTable.removeUsage(vs);                // Remove the projection references.        
        
        m_sqlStack.clear();                             // Clear the stack after the subquery has been created.
        
        // ===== Retranslate the groupby, fd variable now that we have a new subquery =====        
        
        for (Iterator gbyTranslateIterator = groupbyClause.getGroupbyVariables().iterator(); gbyTranslateIterator.hasNext(); ) {
            ForLetVariable gbyVar = (ForLetVariable) gbyTranslateIterator.next();
            translateExpr(gbyVar);
        }
        for (Iterator fdTranslateIterator = groupbyClause.getFuncDepVariables().iterator(); fdTranslateIterator.hasNext(); ) {
            ForLetVariable fdVar = (ForLetVariable) fdTranslateIterator.next();
            translateExpr(fdVar);
        }

        // ===== Translate the apply variables now that we have a new subquery (aggregate reference the subquery). =====
                        
        m_translatingGroupByApplyVars = true;
        
        for (Iterator aggIterator = groupbyClause.getApplyVariables().iterator(); aggIterator.hasNext(); ) {
            ForLetVariable aggVar = (ForLetVariable) aggIterator.next();
            translateExpr(aggVar.getSequence());            // Translate the sequence of the apply variable.
        }
            
        m_translatingGroupByApplyVars = false;
    }


    // =========================================================================================
    //
    //  Limit/offset clause handler.
    //
    // =========================================================================================

    
    /**
     * @see SQLProbe#addLimitClause(GeneralFLWGDORExpression.LimitClause)
     */
    public boolean addLimitClause(GeneralFLWGDORExpression.LimitClause limitClause) 
    {
        assertStackIsEmpty();
        
        boolean accepted = super.addLimitClause(limitClause);    

        if (accepted) {
            SQLExpression startLocSQLExpr, lengthSQLExpr, endLocSQLExpr;
            
            if (limitClause.hasLength()) {
                endLocSQLExpr = popExpr();
                lengthSQLExpr = popExpr();
                startLocSQLExpr = popExpr();
            }
            else {
                endLocSQLExpr = null;
                lengthSQLExpr = null;
                startLocSQLExpr = popExpr();
            }
            
            
            if (m_debug) {
                debug("Limit: StartLoc=" + startLocSQLExpr + ", Length=" + lengthSQLExpr + ", EndLoc=" + endLocSQLExpr);
            }

            m_limitClauseTr.setNameFactory(m_sqlNameFactory);
            m_limitClauseTr.setAcceptedSQLExpressions(startLocSQLExpr, lengthSQLExpr, endLocSQLExpr);
            
            int subqueryCount = m_limitClauseTr.getSubQueryCount();
            
            for (int i = 0; i <= subqueryCount; i++) {
                
                List lst;
                
                lst = m_limitClauseTr.getSelectModifiers(i, m_sourceRowSet);
                if (lst != null) {
                    m_selectModifiers.addAll(lst);
                }
                
                lst = m_limitClauseTr.getWhereExprs(i, m_sourceRowSet);
                if (lst != null) {
                    m_wheres.addAll(lst);
                }
                
                lst = m_limitClauseTr.getProjectList(i, m_sourceRowSet);
            
                if (lst == null) {
                    lst = Collections.EMPTY_LIST; 
                }
                
                if (i < subqueryCount) {                
                    createSubquery(lst);
                }
            }
        }
        else {
            m_sqlStack.clear();     
        }
        
        assertStackIsEmpty();
        return accepted;    
    }    
    
    
    // =========================================================================================
    //
    //  Build Query method.
    //
    //  Create a SQLQuery from the current query info.
    //
    // =========================================================================================
    
    /**
     * Return a SQLQuery representing the SQL query translation.
     */
    SQLQuery buildQuery(boolean isFinalQuery, boolean projectsRetrievedDirectly) 
    {
        return buildQuery(isFinalQuery, projectsRetrievedDirectly, Collections.EMPTY_LIST);
    }
    
    /**
     * Return a SQLQuery representing the SQL query translation. A list of extra projections
     * can be added to the main projectionlist.
     */
    private SQLQuery buildQuery(boolean isFinalQuery, boolean projectsRetrievedDirectly, List extraProjectList) 
    {
        List projectList = buildQueryProjectList(isFinalQuery, projectsRetrievedDirectly, extraProjectList);
        
        List orderbyList = buildQueryOrderByList();
        
        List groupbyList = buildQueryGroupByList(projectList);
        
        boolean isSelectDistinct = !m_distinctbys.isEmpty();
        
        SQLExpression whereSQLExpr = buildQueryWhereHavingExpression(m_wheres);
        
        SQLExpression havingSQLExpr = buildQueryWhereHavingExpression(m_havings);
            
        List selectModifiers = new ArrayList(m_selectModifiers);
        
        SQLQuery sqlQuery = new SQLQuery(
              m_baseSourceLocation.getDatasourceName(), m_finalSourceLocation.getDatasourceName(),
              projectList,
              m_sourceRowSet,
              selectModifiers, 
              whereSQLExpr,
              groupbyList,
              havingSQLExpr,
              orderbyList,
              isSelectDistinct,
              m_defOperators,
              m_sqlProvider);
     
        if (isFinalQuery && m_provideDetails) { 
            analyzeQueryForWarnings(sqlQuery);
        }
        
        if (m_debug) {
            debug("BuildQuery: SQL: " + sqlQuery);
        }
        
        return sqlQuery;

    }
    
    /**
     * Build the query's projectlist, eliminating redundant projections.
     *
     * There are a few different reasons to project an expression:
     *     1. Regular for/let/aggregate var projections. 1 per var
     *     2. Orderby and distinctby clauses may add a few hidden
     *        extra fields that are not variables
     *     3. The caller may pass a list of extra projections
     *     4. Dummy projection if the XQuery expression has nothing to project
     */
    private List buildQueryProjectList(boolean isFinalQuery, boolean projectsRetrievedDirectly, List extraProjectList) 
    {
        Set candidateVars = m_varUsageTable.getUsedVars();
        
        // ===== Partition the variables in candidate sql projections (for loop) =====
        
        SQLElementMap projectMap = new SQLElementMap();
         
        for (Iterator varIterator = candidateVars.iterator(); varIterator.hasNext(); ) {
            Variable var = (Variable) varIterator.next();
            
            SQLExpression sqlExpr = lookupSQLForVar(var);
            if (sqlExpr == null) {
                continue;                               // Variable not bound in this query. No need to project.
            }
            
            XQueryType projectType = pickProjectTypeForExpression(var);
                
            SQLProject sqlProject = null;
            List projectListForSQLExpr = (List) projectMap.get(sqlExpr);
             
            if (projectListForSQLExpr == null) {
                projectListForSQLExpr = new ArrayList(4);
                projectMap.put(sqlExpr, projectListForSQLExpr);
            }
            else {
                for (Iterator candidateIterator = projectListForSQLExpr.iterator(); candidateIterator.hasNext(); ) {
                    SQLProject sqlProjectCandidate = (SQLProject) candidateIterator.next();
                    
                    XQueryType candidateType = sqlProjectCandidate.getXQueryType();
                    XQueryType coalescedType = coalesceProjectTypes(projectType, candidateType);
                    
                    if (coalescedType != null) {
                        sqlProjectCandidate.setXQueryType(coalescedType);
                        sqlProjectCandidate.addVariable(var, projectType);
                        sqlProject = sqlProjectCandidate;
                    }   
                }                
            }
            
            if (sqlProject == null) {
                sqlProject = new SQLProject(sqlExpr, projectType, m_sqlNameFactory, isFinalQuery, projectsRetrievedDirectly);
                sqlProject.addVariable(var, projectType);
                
                projectListForSQLExpr.add(sqlProject);
            }
        }

        // ===== Add the 'orderby' and 'distinct' fields to the projectlist. =====
        
        List sqlSpecificExtraProjectList = new ArrayList();
        
        boolean isSelectDistinct = !m_distinctbys.isEmpty();
        if (!m_sqlProvider.supportsOrderByUnrelated(isSelectDistinct)) {
            for (Iterator orderbyIterator = m_orderbys.iterator(); orderbyIterator.hasNext(); ) {
                sqlSpecificExtraProjectList.add(((SQLOrderBy) orderbyIterator.next()).getOrderingExpression());
            }
        }
        
        if (!m_distinctbys.isEmpty()) {
            for (Iterator distinctIterator = m_distinctbys.iterator(); distinctIterator.hasNext(); ) {
                sqlSpecificExtraProjectList.add(distinctIterator.next());
            }
        }
        
        if (!sqlSpecificExtraProjectList.isEmpty()) {
            for (Iterator extraIterator = sqlSpecificExtraProjectList.iterator(); extraIterator.hasNext(); ) {
                SQLExpression sqlExpr = (SQLExpression) extraIterator.next();
                
                List projectListForSQLExpr = (List) projectMap.get(sqlExpr);
                if (projectListForSQLExpr == null) {
                    SQLProject sqlProject = new SQLProject(sqlExpr, sqlExpr.getType().getXQueryType(), 
                            m_sqlNameFactory, isFinalQuery, true);
                    projectMap.put(sqlExpr, Collections.singletonList(sqlProject));
                }
            }
        }
        
        // ===== Nothing to project? If so, project a dummy 1 field =====
        
        boolean nothingToProject = projectMap.isEmpty() && extraProjectList.isEmpty();
        
        List projectList;
        
        if (nothingToProject) {
            Token token = m_ctx.getTokenFactory().createInteger(1L);            
            SQLExpression one = new SQLConstant(token, m_sqlProvider.mapXQueryType(XQueryType.INTEGER).getDefaultMarshaller(), m_ctx);
            SQLProject sqlProject = new SQLProject(one, XQueryType.INTEGER, 
                                                   m_sqlNameFactory, isFinalQuery, projectsRetrievedDirectly);
            projectList = Collections.singletonList(sqlProject);
        }
        else {
            projectList = new ArrayList();
            for (Iterator valueIterator = projectMap.values().iterator(); valueIterator.hasNext(); ) {
                projectList.addAll((List) valueIterator.next());
            }
            
            projectList.addAll(extraProjectList);
            
            // ===== Sort the output projectlist by datatype (for determinism) =====
            
            sortQueryProjectList(projectList);
        }
        
        // ===== Debug output =====
        
        if (m_debug) {
            List projectVars = new ArrayList();
            for (Iterator projectIterator = projectList.iterator(); projectIterator.hasNext(); ) {
                projectVars.addAll(((SQLProject) projectIterator.next()).getVariables().entrySet());
            }
            
            debug("BuildQuery: projectVars=" + projectVars + ", candidateVars=" + candidateVars);
        }        
        
        return projectList;
    }
    
    /**
     * Pick the type to be used for the projections. Rules:
     *     - If the prime type is atomic then return this type
     *     - If it is a non-abstract typed atomic type, use its common atomic type
     *     - Otherwise the static type is rejected
     */
    private XQueryType pickProjectTypeForExpression(Expression expr)
    {
        XQueryType t0 = TypeChecker.LD.returnType(expr).primeType();
        XQueryType t1;
        
        if (!t0.isAtomic()) {
            t1 = null;
        
            if (CompilerTools.isNonAbstractTypedAtomicType(t0)) {
                t1 = SQLTools.getCommonAtomicType(t0, expr.getContext());
            }
            
            if (t1 == null) {
                throw new RDBWrapperInternalException(XQueryTypeException.BAD_STATIC_TYPE.create(t0, expr.getSourceLocation()));
            }
        
            t0 = t1;            
        }
        
        return t0;
    }
    
    private XQueryType coalesceProjectTypes(XQueryType t1, XQueryType t2)
    {
        return firstTypeDominatesSecondForProject(t1, t2) ? t1 : firstTypeDominatesSecondForProject(t2, t1) ? t2 : null;
    }
    
    private boolean firstTypeDominatesSecondForProject(XQueryType first, XQueryType second)
    {
        return second.isSubtypeOf(first) ||
             (first.isSubtypeOf(XQueryType.DOUBLE) && second.isSubtypeOf(XQueryType.FLOAT));
    }
    
    /**
     * Sort the query projectlist according to its type to keep the output deterministic.
     */
    private void sortQueryProjectList(List projectList) {
        
        Set projectSQLTypes = new HashSet();
        
        for (int i = 0, ln = projectList.size(); i < ln; i++) {
            SQLProject sqlProject = (SQLProject) projectList.get(i);
            SQLType sqlType = sqlProject.getSQLExpr().getType();
            projectSQLTypes.add(sqlType);
        }
        
        SQLTypeOrder projectSQLTypeOrder = m_sqlProvider.getSQLTypeProjectOrder(projectSQLTypes);
        Comparator projectComparator = SQLProject.createComparator(projectSQLTypeOrder);
        Collections.sort(projectList, projectComparator);
    }
    
    /**
     * Build the query ORDERBY clause, keyed by ordering expression.
     */
    private List buildQueryOrderByList() 
    {
        if (m_orderbys.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        
        SQLElementMap finalOrderByMap = new SQLElementMap();
        
        for (Iterator orderbyIterator = m_orderbys.iterator(); orderbyIterator.hasNext(); ) {   
            SQLOrderBy sqlOrderBy = (SQLOrderBy) orderbyIterator.next();
            
            SQLExpression sqlOrderingExpr = sqlOrderBy.getOrderingExpression();
            finalOrderByMap.put(sqlOrderingExpr, sqlOrderBy);
        }
        
        return finalOrderByMap.values();       
    }
    
    /**
     * 1. Iterate over the groupby vars, use them.
     * 2. Iterate on the projectlist, filter out all aggregate expressions.
     * 3. Iterate on the orderbylist, filter out all aggegate expressions.
     */
    private List buildQueryGroupByList(List projectList) 
    {
        if (m_groupbys.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        
        // ===== Remove duplicate projections (same sqlexpr = same sqlexpr for groupby) =====
        
        SQLElementMap finalGroupByMap = new SQLElementMap();
        
        // ===== Add the group by expressions to the final groupby =====
        
        for (Iterator groupbyIterator = m_groupbys.iterator(); groupbyIterator.hasNext(); ) {
            SQLExpression sqlExpr = (SQLExpression) groupbyIterator.next();
            finalGroupByMap.put(sqlExpr, sqlExpr); 
        }
        
        // ===== Add the non-aggregate projected expressions =====
        
        for (Iterator projectIterator = projectList.iterator(); projectIterator.hasNext(); ) {
            SQLProject sqlProject = (SQLProject) projectIterator.next();
            SQLExpression sqlProjectExpr = sqlProject.getSQLExpr();
            
            if (!SQLTools.containsAggregate(sqlProjectExpr)) {
                finalGroupByMap.put(sqlProjectExpr, sqlProjectExpr);
            }
        }
        
        // ===== Add the non-aggregate orderby expressions =====
        
        for (Iterator orderbyIterator = m_orderbys.iterator(); orderbyIterator.hasNext(); ) {   
            SQLOrderBy sqlOrderBy = (SQLOrderBy) orderbyIterator.next();           
            SQLExpression sqlOrderingExpr = sqlOrderBy.getOrderingExpression();
          
            if (!SQLTools.containsAggregate(sqlOrderingExpr)) {
                finalGroupByMap.put(sqlOrderingExpr, sqlOrderingExpr);
            }
        }
        
        return finalGroupByMap.values();       
    }
    
    /**
     * Build the SQL expression for the query where or having clause.
     */
    private SQLExpression buildQueryWhereHavingExpression(List exprList) 
    {
        SQLExpression sqlExpr = !exprList.isEmpty() ? 
                    m_sqlProvider.getAndOperator().createSQLExpression(null, new ArrayList(exprList)) : 
                    null;
        return sqlExpr;
    }
    
    private void analyzeQueryForWarnings(SQLQuery query) 
    {
        if (!query.hasClause(2) && !query.hasClause(16)) {
            query.addWarning(SQLGenerationNote.warning(1001));
        }
    
        if (m_debug) {
            for (Iterator warningIterator = query.getWarnings().iterator(); warningIterator.hasNext(); ){
                debug(warningIterator.next().toString());
            }
        }
    }
    
    
    // ========================================================================================
    //
    // SQLProbe accepted methods.
    //
    // Some push on stack, some pop from stack and build SQL expressions.
    //
    // ========================================================================================
    
    /**
     * Push the SQL expression associated with a field reference. The field 
     * expression is retrieved via the XQuery column name instead of the input row
     * variable. 
     */
    protected void acceptedColumnRef(QNameToken xmlName, SQLType sqlType)
    {
        if (m_ignoreProbeEvents) return;

        SQLExpression sqlExpr = (SQLExpression) m_colXmlName2SQLExpr.get(xmlName);
        assert sqlExpr != null : xmlName;
        push(sqlExpr);
        
        if (m_debug) {
            debug("Column: " + xmlName + " -> " + sqlExpr);
        }        
    }

    /**
     * Find the SQL expression associated with the variable and add it
     * to the stack.
     */  
    protected void acceptedVariable(Variable var, SQLType sqlType) 
    {
        if (m_ignoreProbeEvents) return;

        SQLExpression sqlExpr = lookupSQLForVar(var);
        assert sqlExpr != null : var;
        push(sqlExpr);
        
        if (m_debug) {
            debug("VarRef: " + var + " -> " + sqlExpr);
        }        
    }

    
    /**
     * Push a parameter SQL representation on the stack machine.
     */
    protected void acceptedParameter(Expression xqueryExpr, SQLType sqlType)
    {
        if (m_ignoreProbeEvents) return;
     
        SQLOperator paramOp = m_sqlProvider.getParameterOperator(sqlType);
        SQLExpression sqlExpr = new SQLParameter(xqueryExpr, sqlType);
        
        if (paramOp != null) {
            sqlExpr = paramOp.createSQLExpression(xqueryExpr, Collections.singletonList(sqlExpr));
        }

        push(sqlExpr);
        
        if (m_debug) {
            debug("Param: " + xqueryExpr + " -> " + sqlExpr);
        }         
    }

    /**
     * Push a constant expression SQL representation on the stack machine.
     */
    protected void acceptedConstant(Token cvalue, SQLType sqlType)
    {
        if (m_ignoreProbeEvents) return;

        SQLConstant sqlExpr = new SQLConstant(cvalue, sqlType, m_ctx);
        push(sqlExpr);
        
        if (m_debug) {
            debug("Const: " + cvalue + " -> " + sqlExpr);
        }         
    }
    
    /**
     * The next expressions on the stack are the parameters of the XQuery function.
     */
    protected void beginFunction(FirstOrderExpression xqueryExpr)
    {
        if (m_ignoreProbeEvents) return;
        
        pushMarker();        
    }

    /**
     * Create and push the SQL expression for the XQuery function.
     */
    protected void endFunction(FirstOrderExpression xqueryExpr, 
                               boolean accepted, 
                               SQLOperator sqlOp, SQLType sqlType) 
    {
        if (m_ignoreProbeEvents) return;
       
        List sqlArgs = popToMarker();
        
        if (accepted) {
        
            // Sort the arguments of commutative operators so that the generated SQL is stable.
            
            if (RDBWrapperSettings.STABLE_SQL && sqlOp.isCommutative()) {
                Collections.sort(sqlArgs, SQLExpression.getComparator());
            }
            
            SQLExpression sqlExpr = sqlOp.createSQLExpression(xqueryExpr, sqlArgs);
            push(sqlExpr);
            
            if (m_debug) {
                debug("Function: " + xqueryExpr.getOperatorName() + " -> " + sqlExpr);
            }              
        }
    }
    
    /**
     * The next expressions on the stack are the parameters of the cast operation.
     */
    protected void beginCast(Expression xqueryExpr) 
    {
        if (m_ignoreProbeEvents) return;

        pushMarker();        
    }

    /**
     * Create and push the SQL expression for the XQuery cast.
     */
    protected void endCast(Expression xqueryExpr, boolean accepted, 
                           XQueryType sourceXQueryType, XQueryType targetXQueryType,
                           SQLOperator sqlOp, SQLType sqlType) 
    {
        if (m_ignoreProbeEvents) return;

        List sqlArgs = popToMarker();
        
        if (accepted) { 
    
            SQLExpression sqlExpr = sqlOp.createSQLExpression(xqueryExpr, sqlArgs);
            push(sqlExpr);
            
            if (m_debug) {
                debug("Cast: " + sourceXQueryType + " to " + targetXQueryType + " -> " + sqlExpr);
            }              
        }
    }

    
    /**
     * The next three expressions are, in order, the 
     * IF/THEN/ELSE clause of the 'if-call' XQuery expression.
     */
    protected void beginCase(IfThenElseExpression xqueryExpr)
    {
        if (m_ignoreProbeEvents) return;

        pushMarker();        
    }

    /**
     * Create and push the SQL expression for the XQuery case expression.
     */
    protected void endCase(IfThenElseExpression xqueryExpr, boolean accepted, SQLType  sqlReturnType) 
    {
        if (m_ignoreProbeEvents) return;

        List sqlArgs = popToMarker();
        
        if (accepted) { 

            SQLExpression ifSQLExpr = (SQLExpression) sqlArgs.get(0);        // The IFExpression (condition)
            SQLExpression thenSQLExpr = (SQLExpression) sqlArgs.get(1);      // THEN result
            SQLExpression elseSQLExpr = (SQLExpression) sqlArgs.get(2);      // ELSE result
            
            SQLCaseExpression sqlExpr = m_sqlProvider.createCaseExpression(xqueryExpr, ifSQLExpr, thenSQLExpr, elseSQLExpr, sqlReturnType);
            push(sqlExpr);
            
            if (m_debug) {
                debug("IfThenElse: " + xqueryExpr + " to " + sqlExpr);
            }              
        }
    }
    
    /**
     * Create a SQLOrderBy object to support an item in an orderby list.
     */
    protected void acceptedOrderingExpression(SQLType sqlType, boolean isAscendingDirection, SQLNullOrder nullOrder)
    {
        SQLExpression sqlExpr = popExpr();
        SQLOrderBy sqlOrderBy = new SQLOrderBy(sqlExpr, isAscendingDirection, nullOrder);
        push(sqlOrderBy);
        
        if (m_debug) {
            debug("OrderBy: " + sqlOrderBy);
        } 
    }
    
    // ========================================================================================
    //
    // Subquery creation support.
    //
    // Subqueries are required when the semantic of a new logical operation mixes/collides
    // with a previous logical operation. The elements from the previous operation must be
    // isolated from the new operation.
    //
    // ========================================================================================

    /**
     * Call createSubquery with no extra projections.
     */
    private void createSubquery() 
    {
        createSubquery(Collections.EMPTY_LIST);
    }
    
    /**
     * Create a SQL subquery using the current query as the new source rowset.
     * Clear the tracked variables and query clauses.
     */
    private void createSubquery(List extraProjectList) 
    {
        // ===== Make the full left relation the source of a new relation =====            
                                    
        SQLQuery leftSQLQuery = buildQuery(false, true, extraProjectList);              // Subquery, directly retrieved.
        m_sourceRowSet = new SQLSubQuerySource(leftSQLQuery, m_sqlNameFactory);
        
        // ===== Erase all the previous query elements =====            

        m_var2SQLExpr.clear();                          // Clear variable to expression mapping.        
        m_selectModifiers.clear();
        m_wheres.clear();
        m_orderbys.clear();
        m_groupbys.clear();
        m_havings.clear();
        m_distinctbys.clear();
    }
    
    /**
     * Find the SQL representation for the given variable.
     */
    private SQLExpression lookupSQLForVar(Variable var) {
        SQLExpression sqlExpr = m_sourceRowSet.getSQLForVariable(var);
        if (sqlExpr == null) {                  // Not a field, then maybe it is a let or groupby var
            sqlExpr = (SQLExpression) m_var2SQLExpr.get(var);
        }
        if (sqlExpr == null && m_contextQueryBuilder != null) {
            sqlExpr = m_contextQueryBuilder.lookupSQLForVar(var);
        }
        
        return sqlExpr;
    }

    // ========================================================================================
    //
    // Stack machine methods.
    //
    // ========================================================================================
    
    private void push(SQLElement sqlElement) {
        m_sqlStack.add(sqlElement);
    }
    
    private SQLExpression popExpr() {
        return ((SQLExpression) m_sqlStack.removeLast());
    }
    
    private Object pop() {
        return m_sqlStack.removeLast();
    }
    
    private void pushMarker() {
        m_sqlStack.add(STACK_MARKER);
    }
    
    private List popToMarker() {

        Object stackElem = pop();
        if (stackElem == STACK_MARKER) {
            return Collections.EMPTY_LIST;
        }

        List exprList = new ArrayList(4);
        
        do {
            exprList.add(stackElem);
        } while ((stackElem = pop()) != STACK_MARKER); 
        
        Collections.reverse(exprList);      // Expressions on a stack are inverse.
        return exprList;
    }
    
    private void assertStackIsEmpty() {
        assert isStackEmpty() : m_sqlStack;
    }
    
    private boolean isStackEmpty() {
        return m_sqlStack.isEmpty();
    }
    
    // ========================================================================================
    //
    // Other stuff.
    //
    // ========================================================================================
    
    private void setIgnoreProbeEvents(boolean v) {
        m_ignoreProbeEvents = v;
    }

    /**
     * Create a SQLRewriter rule that marks column references of the right source
     * with the legacy outer join sign.
     */
    private static SQLRewriter.Rule createInsertLegacyOuterJoinSignRule(final SQLRowSet rightSource, 
                                                                        final String outerJoinSign) 
    {
        return new SQLRewriter.Rule() 
        {
            public SQLExpression rewritePost(SQLExpression candidate) 
            {
                if (candidate.getExpressionKind() == 1) {       // Column reference
                    SQLColumnRef sqlColumnRef = (SQLColumnRef) candidate;
                    if (sqlColumnRef.getSource() == rightSource) {
                        return new SQLLegacyOuterJoinSign(sqlColumnRef, outerJoinSign);
                    }
                }
                return null;
            }
         };
    }
}
