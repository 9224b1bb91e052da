package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.annotations.ScaleType;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperInternalException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.sql.util.JoinSubqueryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.TreeNode;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * <p>Supports the probing of the provider's capabilities and
 * determines what can be converted into SQL.</p>
 *
 */
public class SQLProbe {
    /**
     * Usually, generation details are available only if you ask for them at generation time
     * or if the logger is set at the finest level.
     * 
     * <p>A 'com.bea.ld.wrappers.rdb.sql-details' system property 
     * set to true makes sure the generation details are always computed.
     */
    private static final boolean m_alwaysProvideDetails =
        Boolean.getBoolean("com.bea.ld.wrappers.rdb.sql-details");
    
    protected static final Logger m_debugLogger =
            Logger.getLogger(SQLQueryBuilder.class.getName());
    protected final boolean m_debug;

    private final SQLProviderLoader m_sqlProviderLoader;
    protected final Context m_ctx;
    protected SQLSourceLocation m_baseSourceLocation; /*base definition*/
    protected SQLSourceLocation m_finalSourceLocation; /*final composition*/
    protected SQLProvider m_sqlProvider;
    protected Map /*ForLetVariable*/m_var2SQLExprInfo;
    protected ForLetVariable m_defVar;
    protected LinkedHashSet /*Operator*/m_defOperators;
    protected LinkedHashMap /*QNameToken*/m_colXmlName2SQLType;
    protected boolean m_stop;
    protected boolean m_isLeafSource;
    protected boolean m_hasJoin;
    protected boolean m_hasOrderby;
    protected boolean m_hasGroupby;
    protected boolean m_hasDistinctby;
    
    protected JoinSubqueryInfo m_joinSubqueryInfo;
    protected boolean m_groupbyRequiresSubquery;
    protected boolean m_translatingGroupByApplyVars;
    protected PartitionVariable m_currentPartitionVar;
    protected SQLLimitClauseTranslator m_limitClauseTr;

    protected final boolean m_provideDetails;
    protected SQLGenerationNote m_note;
    private final SQLGenerationNote.Ref m_tmpNoteRef;

    public SQLProbe(SQLProviderLoader sqlProviderLoader, boolean mayProvideDetails) {
        m_sqlProviderLoader = sqlProviderLoader;
        m_ctx = sqlProviderLoader.getContext();
        m_debug = m_debugLogger.isLoggable(Level.FINEST);
        m_provideDetails = mayProvideDetails &&
            (m_alwaysProvideDetails || m_debug || m_ctx.getGeneratePlan());
        m_tmpNoteRef = new SQLGenerationNote.Ref();
    }

    public boolean addClause(GeneralFLWGDORExpression.Clause clause)
        throws RDBWrapperException {
        switch (clause.getKind()) {
            case '\0':
                return addForClause((GeneralFLWGDORExpression.ForClause) clause);
            case '\u0001':
                return addLetClause((GeneralFLWGDORExpression.LetClause) clause);
            case '\u0002':
                return addWhereClause((GeneralFLWGDORExpression.WhereClause) clause);
            case '\u0003':
                return addGroupByClause((GeneralFLWGDORExpression.GroupbyClause) clause);
            case '\u0006':
                return addOrderByClause((GeneralFLWGDORExpression.OrderbyClause) clause);
            case '\b':
                return addLimitClause((GeneralFLWGDORExpression.LimitClause) clause);
            default:
                throw new IllegalArgumentException(String.valueOf(clause.getKind()));
        }
    }

    public boolean addForClause(GeneralFLWGDORExpression.ForClause forClause)
        throws RDBWrapperException {
        if (hasSourceLocation()) {
            // we are done with the leftmost branch of the tree
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2001);
                saveNote(forClause, clauseNote);
            }
            return false;
        }
        if (m_stop) {
            return false;
        }
        beginClause();
        ForLetVariable forVar = forClause.getForVariable();
        Expression inputExpr = forVar.getSequence();
        char inputExprKind = inputExpr.getExpressionKind();
        if (inputExprKind != '\u0002') {
            //note: don't generate notes for this case
            return false;
        }
        FirstOrderExpression foExpr = (FirstOrderExpression)inputExpr;
        Operator op = foExpr.getOperator();
        char opKind = op.getKind();
        if (opKind != '\u0003') {
            //note: don't generate notes for this case
            return false;
        }
        OperatorAnnotation opAnn = op.getAnnotation();
        if (opAnn == null) {
            //note: don't generate notes for this case
            return false;
        }
        SQLProvider sqlProvider;
        SQLSourceLocation location;
        SQLSourceLocation location1;
        switch (opAnn.getType()) {
            case '\u0002': {
                sqlProvider = m_sqlProviderLoader.loadSQLProvider(opAnn);
                location = SQLSourceLocation.createFromBaseNames(opAnn, sqlProvider);
                location1 = SQLSourceLocation.createFromFinalNames(opAnn, sqlProvider);
                break;
            }
            case '\b': {
                sqlProvider = m_sqlProviderLoader.loadSQLProvider(opAnn);
                location = SQLSourceLocation.createFromBaseNames(opAnn, sqlProvider);
                location1 = SQLSourceLocation.createFromFinalNames(opAnn, sqlProvider);
                
                if (!sqlProvider.supportsSubqueriesInFrom()) {
                    if (m_provideDetails) {
                        SQLGenerationNote exprNote =
                            SQLGenerationNote.stopNode(2003);
                        saveNote(foExpr, exprNote);
                        SQLGenerationNote clauseNote =
                            SQLGenerationNote.stopNode(2015,
                                    exprNote);
                        saveNote(forClause, clauseNote);
                    }
                    return false;
                }
                SQLAnnotation sqlAnn = (SQLAnnotation) opAnn;
                if (!sqlAnn.isSubquery()) {
                    if (m_provideDetails) {
                        SQLGenerationNote exprNote =
                            SQLGenerationNote.warning(2002);
                        saveNote(foExpr, exprNote);
                        SQLGenerationNote clauseNote =
                            SQLGenerationNote.warning(2015,
                                    exprNote);
                        saveNote(forClause, clauseNote);
                    }
                    return false;
                }
                List xqueryParams = foExpr.getArguments();
                for (int i = 0, ln = xqueryParams.size(); i < ln; i++) {
                    Expression xqueryExpr = (Expression) xqueryParams.get(i);
                    
                    XQueryType paramXQueryType = TypeChecker.LD.returnType(xqueryExpr);
                    SQLTypeSelector sts = sqlProvider.mapXQueryType(paramXQueryType);
                    if (sts == null) {
                        // we can't bind a parameter with that type in a subquery
                        if (m_provideDetails) {
                            SQLGenerationNote exprNote =
                                SQLGenerationNote.warning(
                                        2004,
                                        new Object[]{paramXQueryType, new Integer(i + 1)});
                            saveNote(foExpr, exprNote);
                            SQLGenerationNote clauseNote =
                                SQLGenerationNote.warning(2015,
                                        exprNote);
                            saveNote(forClause, clauseNote);
                        }
                        return false;
                    }
                }
                break;
            }
            default: {
                //note: don't generate notes for this case
                return false;
            }
        }
        // build the column types of the for variable's source;
        // they are used while walking the rest of the tree
        LinkedHashMap colXmlName2SQLType = new LinkedHashMap();
        XdsDocument.Xds xdsAnn =
            (XdsDocument.Xds)
                opAnn.getFunctionCollectionAnnotationAsXML();
        XdsDocument.Xds.Field [] fieldArray = xdsAnn.getFieldArray();
        DataTypeProperties.DefaultImpl dataTypeProperties =
            DataTypeProperties.newInstance();
        for (int i = 0; i < fieldArray.length; i++) {
            XdsDocument.Xds.Field field = fieldArray[i];
            XdsDocument.Xds.Field.Extension fieldInfo =
                field.getExtension();
            String nativeFractionalDigits =
                fieldInfo.getNativeFractionalDigits().toString();
            dataTypeProperties.reset(fieldInfo.getNativeType(),
                                     fieldInfo.getNativeTypeCode(),
                                     fieldInfo.getNativeSize(),
                                     ScaleType.Member.NULL.toString().equals(nativeFractionalDigits) ?
                                         Integer.MIN_VALUE :
                                         Integer.parseInt(nativeFractionalDigits));
            SQLType sqlType = sqlProvider.getSQLType(dataTypeProperties);
            if (sqlType == null) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.warning(2005,
                                new Object[]{
                                    String.valueOf(i + 1),
                                    field.getXpath(),
                                    field.getType(),
                                    fieldInfo.getNativeType(),
                                    String.valueOf(fieldInfo.getNativeTypeCode())
                                });
                    saveNote(foExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.warning(2015,
                                exprNote);
                    saveNote(forClause, clauseNote);
                }
                return false;
            }
            QNameToken xmlName = m_ctx.getTokenFactory().createQName(field.getXpath());
            colXmlName2SQLType.put(xmlName, sqlType);
        }
        // accept all the preconditions to move forward
        m_baseSourceLocation = location;
        m_finalSourceLocation = location1;
        m_sqlProvider = sqlProvider;
        m_var2SQLExprInfo = new HashMap();
        m_colXmlName2SQLType = colXmlName2SQLType;
        m_isLeafSource = true;
        m_defVar = forVar;
        m_defOperators = new LinkedHashSet();
        m_defOperators.add(op);
        m_joinSubqueryInfo = new JoinSubqueryInfo();
        return true;
    }

    public boolean addLetClause(GeneralFLWGDORExpression.LetClause letClause) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        beginClause();
        
        boolean accept = acceptLetVariable(letClause);
        
        if (accept) {
            // we have something that at least requires
            // a not_null predicate
            Expression letExpr = letClause.getLetVariable().getSequence();
            if (letExpr.getExpressionKind() == '\u0002' &&
                ((FirstOrderExpression)letExpr).getOperator() == CompilerConstants.GET_NON_NULL_VALUE) {
                m_joinSubqueryInfo.setSubqueryRequired(8);
            }
            return true;
        }
        return false;
    }

    private boolean acceptLetVariable(GeneralFLWGDORExpression.LetClause letClause) {
        ForLetVariable var = letClause.getLetVariable();
        Expression letExpr = var.getSequence();
        SQLExpressionInfo sqlExprInfo = translateVarDefinition(var);
        if (sqlExprInfo == null) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2016, m_note);
                saveNote(letClause, clauseNote);
            }
            return false;
        }
        if (sqlExprInfo.getSQLExprKind() == 64) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2006);
                saveNote(letExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2016, exprNote);
                saveNote(letClause, clauseNote);
            }
            return false;
        }
        SQLType sqlType = sqlExprInfo.getSQLType();
        if (!sqlType.canBeFinalTypeInClause(1)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2007,
                        new Object[] { sqlType.getName() });
                saveNote(letExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2016, exprNote);
                saveNote(letClause, clauseNote);
            }
            return false;
        }
        if (m_hasGroupby &&
            !hasAggregate(letExpr) && // only check if it is not an aggregate
            !m_sqlProvider.supportsGroupBy(sqlExprInfo.getSQLExprKind(),
                    sqlExprInfo.getAllSQLExprKinds())) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2008);
                saveNote(letExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2016, exprNote);
                saveNote(letClause, clauseNote);
            }
            return false;
        }
        // all requirements have been met, let's record the info
        m_var2SQLExprInfo.put(var, sqlExprInfo);
        return true;
    }

    public boolean addWhereClause(GeneralFLWGDORExpression.WhereClause whereClause) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        beginClause();
        boolean accept = acceptWherePreconditions(whereClause) &&
                         acceptWhereExpression(whereClause);
        if (accept) {
            m_joinSubqueryInfo.setSubqueryRequired(8);
            return true;
        }
        return false;
    }
    
    private boolean acceptWherePreconditions(
        GeneralFLWGDORExpression.WhereClause whereClause) {
        // the where expression must depend on the source
        Expression whereExpr = whereClause.getExpression();
        if (!isUsedBy(whereExpr)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2009);
                saveNote(whereExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2017, exprNote);
                saveNote(whereClause, clauseNote);
            }
            return false;
        }
        
        return true;
    }

    private boolean acceptWhereExpression(GeneralFLWGDORExpression.WhereClause whereClause) {
        Expression whereExpr = whereClause.getExpression();
        SQLExpressionInfo sqlExprInfo = translateExpr(whereExpr);
        if (sqlExprInfo == null) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2010, m_note);
                saveNote(whereClause, clauseNote);
            }
            return false;
        }
        SQLType sqlType = sqlExprInfo.getSQLType();
        int clauseKind = m_hasGroupby ?
                             32 : 2;
        if (!sqlType.canBeFinalTypeInClause(clauseKind)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2011,
                        new Object[] { sqlType.getName(),
                                       SQLClauseKind.toString(clauseKind)});
                saveNote(whereExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2017, exprNote);
                saveNote(whereClause, clauseNote);
            }
            return false;
        }
        
        return true;
    }

    public boolean addOrderByClause(GeneralFLWGDORExpression.OrderbyClause orderbyClause) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        beginClause();
        boolean accept = acceptOrderingExpressions(orderbyClause);
        if (accept) {
            m_joinSubqueryInfo.setSubqueryRequired(10);
            m_hasOrderby = true;
            return true;
        }
        return false;
    }

    private boolean acceptOrderingExpressions(
        GeneralFLWGDORExpression.OrderbyClause orderbyClause) {
        List orderingExpressions = orderbyClause.getOrderingExpressions();
        List directions = orderbyClause.getOrderingDirections();
        List emptyOrders = orderbyClause.getEmptyOrders();
        for (int i = 0, ln = orderingExpressions.size(); i < ln; i++) {
            Expression orderingExpr = (Expression) orderingExpressions.get(i);
            if (!isUsedBy(orderingExpr)) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2009);
                    saveNote(orderingExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, exprNote);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            SQLExpressionInfo sqlExprInfo = translateExpr(orderingExpr);
            if (sqlExprInfo == null) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, m_note);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            if (!m_sqlProvider.supportsOrderBy(sqlExprInfo.getSQLExprKind())) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2012,
                            new Object[] { SQLExpression.kindToString(sqlExprInfo.getSQLExprKind()),
                                           SQLClauseKind.toString(8) });
                    saveNote(orderingExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, exprNote);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            SQLType sqlType = sqlExprInfo.getSQLType();
            if (!sqlType.canBeFinalTypeInClause(8)) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2011,
                            new Object[] { sqlType.getName(),
                                           SQLClauseKind.toString(8)});
                    saveNote(orderingExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, exprNote);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            if (!m_sqlProvider.supportsOrderByAggregate() &&
                hasAggregate(orderingExpr)) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2013);
                    saveNote(orderingExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, exprNote);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            if (m_hasGroupby &&
                !m_sqlProvider.supportsGroupBy(sqlExprInfo.getSQLExprKind(),
                        sqlExprInfo.getAllSQLExprKinds())) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2008);
                    saveNote(orderingExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2018,
                            new Object[] { new Integer(i+1)}, exprNote);
                    saveNote(orderbyClause, clauseNote);
                }
                return false;
            }
            boolean isAscending = ((Boolean)directions.get(i)).booleanValue();
            SQLNullOrder sqlNullOrder = null;
            int returnTypeQuantifier = TypeChecker.LD.returnType(orderingExpr).quantifier();
            boolean isOptional = returnTypeQuantifier != 1 &&
                                 returnTypeQuantifier != 3;
            if (isOptional) {
                EmptyOrder emptyOrder = (EmptyOrder)emptyOrders.get(i);
                boolean candidateNullOrder = (emptyOrder == EmptyOrder.GREATEST);
                // we can fall back on the other null order if ANY is chosen
                int tryCount = (emptyOrder == EmptyOrder.ANY) ? 2 : 1;
                while (tryCount > 0 && sqlNullOrder == null) {
                    sqlNullOrder = m_sqlProvider.mapNullOrder(isAscending, candidateNullOrder);
                    tryCount--;
                    candidateNullOrder = !candidateNullOrder;
                }
                if (sqlNullOrder == null) {
                    if (m_provideDetails) {
                        SQLGenerationNote exprNote =
                            SQLGenerationNote.stopNode(2014,
                                new Object[] { emptyOrder.toString() });
                        saveNote(orderingExpr, exprNote);
                        SQLGenerationNote clauseNote =
                            SQLGenerationNote.stopNode(2018,
                                new Object[] { new Integer(i+1)}, exprNote);
                        saveNote(orderbyClause, clauseNote);
                    }
                    return false;
                }
            }
            else {
                sqlNullOrder = SQLNullOrder.DEFAULT;
            }
            // all requirements have been met, let's notify that we accept the order by
            acceptedOrderingExpression(sqlExprInfo.getSQLType(), isAscending, sqlNullOrder);
        }
        return true;
    }

    /**
     * This is the method that's called for each join clause
     * of the tree when we probe the leftmost branch from the top down.
     * @param joinClause the join clause
     * @param rightBranch the probe at the root of the right sub-branch
     * @return true if the join clause is accepted
     */
    public boolean addJoinClause(GeneralFLWGDORExpression.JoinClause joinClause, SQLProbe rightBranch) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        GeneralFLWGDORExpression.JoinClause.JoinImpl joinImpl = joinClause.getImplementation();
        boolean joinImplOk =
            joinImpl == null ||
            joinImpl == GeneralFLWGDORExpression.JoinClause.JoinImpl.WRAPPER;
        if (!joinImplOk) {
            return false;
        }
        beginClause();
        boolean accept = acceptCommonJoinPreconditions(joinClause, rightBranch);
        if (!accept) {
            return false;
        }
        switch (joinClause.getJoinKind()) {
            case 0:
                accept = addInnerOuterJoin(joinClause, rightBranch, false);
                break;
            case 1:
                accept = addInnerOuterJoin(joinClause, rightBranch, true);
                break;
            case 2:
                accept = addSemiJoin(joinClause, rightBranch, false);
                break;
            case 3:
                accept = addSemiJoin(joinClause, rightBranch, true);
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(joinClause.getJoinKind()));
        }
        if (!accept) {
            return false;
        }

        m_defOperators.addAll(rightBranch.m_defOperators);
        return true;
    }

    private boolean acceptCommonJoinPreconditions(GeneralFLWGDORExpression.JoinClause joinClause,
                                                  SQLProbe rightBranch) {
        if (!m_finalSourceLocation.isAddressableFromSameQuery(rightBranch.m_finalSourceLocation)) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2020,
                             new Object[] {
                                m_finalSourceLocation.getDatasourceName(),
                                rightBranch.m_finalSourceLocation.getDatasourceName()});
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        Expression joinCondExpr = joinClause.getJoinExpression();
        Set joinCondFreeVars = joinCondExpr.getFreeVariables();
        boolean joinCondUsesBothBranches =
            isUsedBy(joinCondFreeVars) && rightBranch.isUsedBy(joinCondFreeVars);
        if (!joinCondUsesBothBranches) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2021);
                saveNote(joinCondExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2019, exprNote);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        return true;
    }

    protected boolean addInnerOuterJoin(GeneralFLWGDORExpression.JoinClause joinClause,
            SQLProbe rightBranch, boolean isOuterJoin) {
        boolean accept = acceptInnerOuterJoinPreconditions(joinClause, rightBranch, isOuterJoin);
        if (!accept) {
            return false;
        }
        boolean isInnerJoin = !isOuterJoin;

        // merge the variable mappings of both branches, keeping the left
        // ones to restore them if the join condition is rejected
        Map leftVar2SQLExprInfoMap = new HashMap(m_var2SQLExprInfo);
        Map rightVar2SQLExprInfoMap = rightBranch.m_var2SQLExprInfo;
        m_var2SQLExprInfo.putAll(rightVar2SQLExprInfoMap);
        
        int sqlClauseKind;
        int requireSubqueryMask;
        if (isInnerJoin) {
            if (m_sqlProvider.supportsSQL92JoinSyntax()) {
                // the inner join is expressed in the FROM clause
                sqlClauseKind = 4;
                requireSubqueryMask = 0;
            }
            else {
                // the inner join is expressed in the WHERE clause
                sqlClauseKind = 2;
                requireSubqueryMask = 12;
            }
        }
        else {
            if (m_sqlProvider.supportsSQL92JoinSyntax()) {
                sqlClauseKind = 4;
            }
            else {
                sqlClauseKind = 2;
            }
            requireSubqueryMask = 0;
        }
        accept = acceptJoinConditionExpression(joinClause, sqlClauseKind);

        if (accept) {
            if (m_joinSubqueryInfo.isSubqueryRequired(isOuterJoin, false)) {
                markAsSubquery();
            }
            else {
                markAsNonLeafSource();
            }
            m_hasJoin = (sqlClauseKind == 4);
            m_joinSubqueryInfo.setSubqueryRequired(requireSubqueryMask);
            return true;
        }
        m_var2SQLExprInfo = leftVar2SQLExprInfoMap;
        return false;
    }

    private boolean acceptInnerOuterJoinPreconditions(
        GeneralFLWGDORExpression.JoinClause joinClause,
        SQLProbe rightBranch,
        boolean isOuterJoin) {
        // Check some preconditions on the operands
        if (isOuterJoin) {
            if (!m_sqlProvider.supportsOuterJoins()) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2022);
                    saveNote(joinClause, clauseNote);
                }
                return false;
            }
            // an outer join requires SQL-92 join syntax or subqueries in FROM

            if (!m_sqlProvider.supportsSQL92JoinSyntax() &&
                !m_sqlProvider.supportsSubqueriesInFrom()) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2022);
                    saveNote(joinClause, clauseNote);
                }
                return false;
            }
        }

        if (rightBranch.m_hasJoin && !m_sqlProvider.supportsRightDeepJoinTrees()) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2023);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        
        if (m_joinSubqueryInfo.isSubqueryRequired(isOuterJoin, false)) {
            if (!m_sqlProvider.supportsSubqueriesInFrom()) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2024);
                    saveNote(joinClause, clauseNote);
                }
                return false;
            }
            if (m_hasOrderby) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2025);
                    saveNote(joinClause, clauseNote);
                }
                return false;
            }
        }
        if (rightBranch.m_joinSubqueryInfo.isSubqueryRequired(isOuterJoin, true)) {
            if (!m_sqlProvider.supportsSubqueriesInFrom()) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2024);
                    saveNote(joinClause, clauseNote);
                }
                return false;
            }
        }
        if (rightBranch.m_hasOrderby) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2026);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        return true;
    }

    private boolean acceptJoinConditionExpression(
                                GeneralFLWGDORExpression.JoinClause joinClause, int sqlClauseKind) {
        Expression joinCondExpr = joinClause.getJoinExpression();
        SQLExpressionInfo sqlExprInfo = translateExpr(joinCondExpr);
        if (sqlExprInfo == null) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.warning(2027, m_note);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        SQLType sqlType = sqlExprInfo.getSQLType();
        if (!sqlType.canBeFinalTypeInClause(sqlClauseKind)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2011,
                        new Object[] { sqlType.getName(),
                                       SQLClauseKind.toString(sqlClauseKind)});
                saveNote(joinCondExpr, exprNote);
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2019, exprNote);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        return true;
    }
    
    protected boolean addSemiJoin(GeneralFLWGDORExpression.JoinClause joinClause, SQLProbe rightBranch,
            boolean isAntiSemiJoin) {
        boolean accept = acceptSemiJoinPreconditions(joinClause, rightBranch);
        if (!accept) {
            return false;
        }
        Map rightVar2SQLExprInfoMap = new HashMap(rightBranch.m_var2SQLExprInfo);
        rightBranch.m_var2SQLExprInfo.putAll(m_var2SQLExprInfo);
        // the join condition is translated in the right branch
        
        accept = rightBranch.acceptJoinConditionExpression(joinClause, 2);

        if (accept) {
            m_joinSubqueryInfo.setSubqueryRequired(8);
            return true;
        }
        rightBranch.m_var2SQLExprInfo = rightVar2SQLExprInfoMap;
        return false;
    }

    private boolean acceptSemiJoinPreconditions(GeneralFLWGDORExpression.JoinClause joinClause,
                                                SQLProbe rightBranch) {
        if (!m_sqlProvider.supportsSubqueriesInExists()) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2035);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        if (rightBranch.m_hasOrderby) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2026);
                saveNote(joinClause, clauseNote);
            }
            return false;
        }
        return true;
    }

    public boolean addGroupByClause(GeneralFLWGDORExpression.GroupbyClause gbyClause) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        beginClause();
        boolean accept = acceptGroupByPreconditions(gbyClause);
        if (!accept) {
            return false;
        }
        boolean isDistinct = gbyClause.getPartitionVariable().getInputExpressions().isEmpty();
        // keep the before state to revert the mapping changes
        // if one of the variables is not accepted
        Map var2SQLExprInfoBefore = new HashMap(m_var2SQLExprInfo);
        m_groupbyRequiresSubquery = false;
        accept =
            acceptGroupByVars(gbyClause, gbyClause.getGroupbyVariables(), isDistinct) &&
            acceptGroupByVars(gbyClause, gbyClause.getFuncDepVariables(), isDistinct) &&
            acceptGroupByApplyVars(gbyClause);
        if (accept) {
            if (m_groupbyRequiresSubquery) {
                markAsSubquery();
            }
            else {
                m_hasOrderby = false;
            }
            m_joinSubqueryInfo.setSubqueryRequired(15);
            if (isDistinct) {
                m_hasDistinctby = true;
            }
            else {
                m_hasGroupby = true;
            }
            return true;
        }
        m_var2SQLExprInfo = var2SQLExprInfoBefore;
        return false;
    }

    private boolean acceptGroupByPreconditions(
        GeneralFLWGDORExpression.GroupbyClause gbyClause) {
        // we only support relational queries
        if (!gbyClause.getIsRelational()) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2028);
                saveNote(gbyClause, clauseNote);
            }
            return false;
        }
        if (gbyClause.getIsStable()) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2029);
                saveNote(gbyClause, clauseNote);
            }
            return false;
        }
        if (m_hasGroupby) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2030);
                saveNote(gbyClause, clauseNote);
            }
            return false;
        }
        if (m_hasDistinctby) {
            if (m_provideDetails) {
                SQLGenerationNote clauseNote =
                    SQLGenerationNote.stopNode(2031);
                saveNote(gbyClause, clauseNote);
            }
            return false;
        }
        return true;
    }

    private boolean acceptGroupByVars(GeneralFLWGDORExpression.GroupbyClause gbyClause,
                                      List varList, boolean isDistinct) {
        for (int i = 0, ln = varList.size(); i < ln; i++) {
            ForLetVariable gbyVar = (ForLetVariable) varList.get(i);
            Expression gbyExpr = gbyVar.getSequence();
            SQLExpressionInfo sqlExprInfo = translateExpr(gbyExpr);
            if (sqlExprInfo == null) {
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2032,
                            new Object[] { new Integer(i+1) }, m_note);
                    saveNote(gbyClause, clauseNote);
                }
                return false;
            }

            SQLType sqlType = sqlExprInfo.getSQLType();
            if (!sqlType.canBeFinalTypeInClause(16)) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2011,
                            new Object[] { sqlType.getName(),
                                           SQLClauseKind.toString(16)});
                    saveNote(gbyExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2032,
                            new Object[] { new Integer(i+1) }, exprNote);
                    saveNote(gbyClause, clauseNote);
                }
                return false;
            }
            
            int finalSQLExprKind = sqlExprInfo.getSQLExprKind();
            int allSQLExprKinds = sqlExprInfo.getAllSQLExprKinds();
            if (!m_sqlProvider.supportsGroupBy(finalSQLExprKind, allSQLExprKinds)) {
                if (!m_sqlProvider.supportsSubqueriesInFrom() ||
                    !m_sqlProvider.supportsGroupBy(1, 1) ||
                    isDistinct) {
                    if (m_provideDetails) {
                        SQLGenerationNote exprNote =
                            SQLGenerationNote.stopNode(2012,
                                new Object[] { SQLExpression.kindToString(finalSQLExprKind),
                                               SQLClauseKind.toString(16) });
                        saveNote(gbyExpr, exprNote);
                        SQLGenerationNote clauseNote =
                            SQLGenerationNote.stopNode(2032,
                                new Object[] { new Integer(i+1) }, exprNote);
                        saveNote(gbyClause, clauseNote);
                    }
                    return false;
                }
                
                // the expression is computed in a subquery and grouped by as a column
                m_groupbyRequiresSubquery = true;
            }
            
            // all requirements have been met, let's record the var mapping here
            m_var2SQLExprInfo.put(gbyVar, sqlExprInfo);
        }
        return true;
    }

    private boolean acceptGroupByApplyVars(GeneralFLWGDORExpression.GroupbyClause gbyClause) {
        List /*ForLetVariable*/ aggVarList = gbyClause.getApplyVariables();
        boolean accepted = true;
        m_translatingGroupByApplyVars = true;
        // references to the partition variable count as uses of the source
        m_currentPartitionVar = gbyClause.getPartitionVariable();
        for (int i = 0, ln = aggVarList.size(); i < ln; i++) {
            ForLetVariable aggVar = (ForLetVariable) aggVarList.get(i);
            Expression aggExpr = aggVar.getSequence();
            SQLExpressionInfo sqlExprInfo = translateExpr(aggExpr);
            if (sqlExprInfo == null) {
                accepted = false;
                if (m_provideDetails) {
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2033,
                            new Object[] { new Integer(i+1) }, m_note);
                    saveNote(gbyClause, clauseNote);
                }
                break;
            }
            else if (sqlExprInfo.getSQLExprKind() == 64) {
                accepted = false;
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2006);
                    saveNote(aggExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2034,
                            exprNote);
                    saveNote(gbyClause, clauseNote);
                }
                break;
            }
            SQLType sqlType = sqlExprInfo.getSQLType();
            if (!sqlType.canBeFinalTypeInClause(1)) {
                accepted = false;
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2007,
                            new Object[] { sqlType.getName() });
                    saveNote(aggExpr, exprNote);
                    SQLGenerationNote clauseNote =
                        SQLGenerationNote.stopNode(2034,
                            exprNote);
                    saveNote(gbyClause, clauseNote);
                }
                break;
            }
            m_var2SQLExprInfo.put(aggVar, sqlExprInfo);
        }
        m_currentPartitionVar = null;
        m_translatingGroupByApplyVars = false;
        return accepted;
    }

    public boolean addLimitClause(GeneralFLWGDORExpression.LimitClause limitClause) {
        if (!hasSourceLocation()) {
            // we haven't started the leftmost branch of the tree yet
            return false;
        }
        if (m_stop) {
            return false;
        }
        Expression startLocExpr = limitClause.getStartExpression();
        Expression lengthExpr = limitClause.getLengthExpression();
        Expression endLocExpr = limitClause.getEndExpression();
        SQLLimitClauseTranslator ltr = m_sqlProvider.createLimitClauseTranslator(limitClause);
        if (ltr == null) {
            return false;
        }
        beginClause();
        SQLExpressionInfo startLocSQLExprInfo = translateExpr(startLocExpr);
        if (startLocSQLExprInfo == null) {
            return false;
        }
        SQLExpressionInfo lengthSQLExprInfo = null;
        if (lengthExpr != null) {
            lengthSQLExprInfo = translateExpr(lengthExpr);
            if (lengthSQLExprInfo == null) {
                return false;
            }
        }
        SQLExpressionInfo endLocSQLExprInfo = null;
        if (endLocExpr != null) {
            endLocSQLExprInfo = translateExpr(endLocExpr);
            if (endLocSQLExprInfo == null) {
                return false;
            }
        }
        if (!ltr.canAccept(startLocSQLExprInfo, lengthSQLExprInfo, endLocSQLExprInfo)) {
            return false;
        }
        m_limitClauseTr = ltr;
        int subqueryCount = ltr.getSubQueryCount();
        assert subqueryCount >= 0;
        if (subqueryCount > 0) {
            // the limit clause is generated with subqueries
            markAsSubquery();
            if (ltr.hasWhereExprs(subqueryCount)) {
                m_joinSubqueryInfo.setSubqueryRequired(
                        8);
            }
        }
        if (!ltr.isComposable()) {
            // no further clause can be added
            m_stop = true;
        }
        return true;
    }

    protected SQLExpressionInfo translateVarDefinition(ForLetVariable var) {
        Expression varExpr = var.getSequence();
        boolean isColumnCandidate =
            m_isLeafSource &&
                varExpr.getExpressionKind() == '\u0002' &&
                ((FirstOrderExpression) varExpr).getOperator() == CompilerConstants.DATA;
        if (isColumnCandidate) {
            FirstOrderExpression foExpr = (FirstOrderExpression) varExpr;
            Expression inExpr = (Expression) foExpr.getArguments().get(0);
            XQueryType t = TypeChecker.LD.returnType(inExpr).primeType();
            if (!t.isElement()) {
                return null;
            }
            // make sure it is not fn:data(x + y) and the like.
            Set allVars = varExpr.getAllVariables();
            boolean sourceMatches = allVars.size() == 1 && allVars.contains(m_defVar);
            if (!sourceMatches) {
                return null;
            }
            QNameToken colXmlName = t.nameTest().asQName();
            SQLType sqlType = (SQLType) m_colXmlName2SQLType.get(colXmlName);
            if (sqlType == null) {
                Operator defOp = getFirstDefOp();
                throw new RDBWrapperInternalException(
                    "Cannot generate SQL query. Invalid metadata for column '" +
                    colXmlName.serialize() + "' defined by " +
                    defOp.getName().serialize() + " at " +
                    defOp.getSourceLocation());
            }
            acceptedColumnRef(colXmlName, sqlType);
            return new SQLExpressionInfo(1, sqlType);
        }
        return translateExpr(varExpr);
    }

    protected SQLExpressionInfo translateExpr(Expression xqueryExpr) {
        XQueryType t = TypeChecker.LD.returnType(xqueryExpr);
        if (t.equals(XQueryType.NONE)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2010);
                saveNote(xqueryExpr, exprNote);
            }
            if (m_debug) {
                debug("Failed on NONE type: " + xqueryExpr);
            }
            return null;
        }
        SQLExpressionInfo sqlExprInfo;
        switch (xqueryExpr.getExpressionKind()) {
            case '\u0001': {
                sqlExprInfo = translateConstant((ConstantExpression) xqueryExpr);
                break;
            }
            case '\u0002': {
                sqlExprInfo = translateFirstOrder((FirstOrderExpression) xqueryExpr);
                break;
            }
            case '\u000b': {
                sqlExprInfo = translateVariable((Variable) xqueryExpr);
                break;
            }
            case '\u0004': {
                IfThenElseExpression ifThenElseExpr = (IfThenElseExpression) xqueryExpr;
                sqlExprInfo = translateIfThenElse(ifThenElseExpr);
                break;
            }
            case '\f': {
                CastExpression castExpr = (CastExpression) xqueryExpr;
                sqlExprInfo = translateCast(xqueryExpr, castExpr.getItem(), castExpr.getCastType());
                break;
            }
            case '\u0018': {
                PromoteTypeExpression promoteExpr = (PromoteTypeExpression) xqueryExpr;
                sqlExprInfo = translateCast(promoteExpr,
                               promoteExpr.getChild(), promoteExpr.getTargetType());
                break;
            }
            default: {
                sqlExprInfo = translateOtherExpression(xqueryExpr);
                break;
            }
        }
        if (m_debug) {
            if (sqlExprInfo == null) {
                debug("Failed on: " + xqueryExpr);
            }
        }
        return sqlExprInfo;
    }

    private SQLExpressionInfo translateVariable(Variable var) {
        SQLExpressionInfo sqlExprInfo = (SQLExpressionInfo) m_var2SQLExprInfo.get(var);
        if (sqlExprInfo != null) {
            // a mapped variable is notified each time it is referenced
            acceptedVariable(var, sqlExprInfo.getSQLType());
            return sqlExprInfo;
        }
        XQueryType returnXQueryType = TypeChecker.LD.returnType(var);
        SQLType sqlType = translateParameterType(returnXQueryType);
        if (sqlType != null) {
            acceptedParameter(var, sqlType);
            return new SQLExpressionInfo(64, sqlType);
        }
        if (m_provideDetails) {
            SQLGenerationNote exprNote =
                SQLGenerationNote.stopNode(2036,
                        new Object[] { var.getName().serialize() });
            saveNote(var, exprNote);
        }
        return null;
    }

    private SQLExpressionInfo translateConstant(ConstantExpression cExpr) {
        SQLTypeSelector sqlTypeSelector = m_sqlProvider.mapXQueryType(
                                                TypeChecker.LD.returnType(cExpr));
        if (sqlTypeSelector == null) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2037,
                        new Object[] { cExpr.getValue().toString() });
                saveNote(cExpr, exprNote);
            }
            return null;
        }
        Token cvalue = cExpr.getValue();
        SQLType sqlType = sqlTypeSelector.pickMarshaller(cvalue);
        if (sqlType == null) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2037,
                        new Object[] { cvalue.toString() });
                saveNote(cExpr, exprNote);
            }
            return null;
        }
        acceptedConstant(cvalue, sqlType);
        return new SQLExpressionInfo(32, sqlType);
    }

    private SQLExpressionInfo translateFirstOrder(FirstOrderExpression foExpr) {
        Operator xqueryOp = foExpr.getOperator();
        List /*Expression*/ inputXQueryExprs = foExpr.getArguments();
        if (xqueryOp == CompilerConstants.BOOLEFFVALUE) {
            // the effective boolean value of a boolean is the value itself
            Expression argExpr = (Expression) inputXQueryExprs.get(0);
            if (TypeChecker.LD.returnType(argExpr).primeType().isSubtypeOf(XQueryType.BOOLEAN)) {
                return translateExpr(argExpr);
            }
        }
        else if (xqueryOp == CompilerConstants.CHOICE) {
            for (Iterator /*Expression*/ i = inputXQueryExprs.iterator(); i.hasNext(); ) {
                Expression argExpr = (Expression) i.next();
                SQLExpressionInfo sqlExprInfo = translateExpr(argExpr);
                if (sqlExprInfo != null) {
                    // record which alternative of the choice is pushed
                    argExpr.replaceAnnotation("choice_to_push", Boolean.TRUE);
                    return sqlExprInfo;
                }
            }
            return null;
        }
        else {
            if (m_translatingGroupByApplyVars) {
                if (CompilerTools.isAggregate(foExpr)) {
                    Expression aggInputExpr = testAndGetRelationalAggregateInput(foExpr);
                    if (aggInputExpr == null) {
                        return null;
                    }
                    inputXQueryExprs = Collections.singletonList(aggInputExpr);
                }
                else {
                    Expression gbyInputExpr = CompilerTools.extractActualExpressionFromPartitionVariable(foExpr);
                    if (gbyInputExpr != null) {
                        return translateExpr(gbyInputExpr);
                    }
                }
            }
        }

        beginFunction(foExpr);
        int arity = inputXQueryExprs.size();
        List /*SQLExpressionInfo*/ inputSQLInfos = Collections.EMPTY_LIST;
        List /*SQLType*/ inputSQLTypes =Collections.EMPTY_LIST;
        int [] inputSQLExprKinds = null;
        boolean acceptedArgs = true;
        boolean hasInputParameter = false;
        if (!inputXQueryExprs.isEmpty()) {
            inputSQLInfos = new ArrayList(arity);
            inputSQLTypes = new ArrayList(arity);
            inputSQLExprKinds = new int[arity];
            int j = 0;
            for (Iterator /*Expression*/ i = inputXQueryExprs.iterator(); i.hasNext(); j++) {
                Expression inputXQueryExpr = (Expression) i.next();
                SQLExpressionInfo sqlExprInfo = translateExpr(inputXQueryExpr);
                if (sqlExprInfo == null) {
                    acceptedArgs = false;
                    break;
                }
                inputSQLInfos.add(sqlExprInfo);
                inputSQLTypes.add(sqlExprInfo.getSQLType());
                inputSQLExprKinds[j] = sqlExprInfo.getSQLExprKind();
                if (sqlExprInfo.getSQLExprKind() == 64) {
                    hasInputParameter = true;
                }
            }
        }
        boolean acceptAsFunction = false;
        boolean tryAcceptAsParameter = false;
        boolean usesSource = isUsedBy(foExpr);
        SQLOperator sqlOperator = null;
        SQLGenerationNote exprNote = null;
        if (acceptedArgs) {
            m_tmpNoteRef.clear();
            sqlOperator = m_sqlProvider.mapXQueryOperator(
                foExpr, inputSQLExprKinds, inputSQLTypes, m_finalSourceLocation.getDatasourceName(), m_tmpNoteRef);
            exprNote = m_tmpNoteRef.get();
            if (sqlOperator != null) {
                acceptAsFunction = true;
            }
            if (!usesSource && (hasInputParameter || sqlOperator == null)) {
                // an operator that accepts a parameter needs to be convertible
                // to a type supported as a parameter type
                tryAcceptAsParameter = true;
            }
        }
        // an expression that doesn't use the source can be a parameter
        // even if its arguments could not be mapped to SQL
        else if (!usesSource) {
            tryAcceptAsParameter = true;
        }
        if (tryAcceptAsParameter) {
            XQueryType returnXQueryType = TypeChecker.LD.returnType(foExpr);
            SQLType returnSQLType = translateParameterType(returnXQueryType);
            if (returnSQLType != null) {
                endFunction(foExpr, false, null, null);
                acceptedParameter(foExpr, returnSQLType);
                return new SQLExpressionInfo(64, returnSQLType);
            }
        }
        
        if (acceptAsFunction) {
            SQLType returnSQLType = sqlOperator.getReturnType(inputSQLTypes);
            int returnSQLKind = sqlOperator.getSQLExpressionKind(inputSQLExprKinds);
            endFunction(foExpr, true, sqlOperator, returnSQLType);
            return new SQLExpressionInfo(returnSQLKind, returnSQLType, inputSQLInfos);
        }
        
        endFunction(foExpr, false, null, null);
        
        if (m_provideDetails) {
            if (xqueryOp == CompilerConstants.STRING) {
                exprNote = SQLGenerationNote.warning(2048);
            }
            else if (xqueryOp == CompilerConstants.GENERATE_KEY) {
                 exprNote =
                     SQLGenerationNote.warning(1002);
             }
            else if (acceptedArgs || tryAcceptAsParameter) {
                if (CompilerTools.isAggregate(foExpr)) {
                    int argQuant =
                        TypeChecker.LD.returnType(
                            (Expression) foExpr.getArguments().get(0)).quantifier();
                    boolean isSequence =
                        argQuant == 4 ||
                        argQuant == 3;
                    if (!isSequence) {
                        exprNote = SQLGenerationNote.warning(
                            2040,
                            new Object[] { xqueryOp.getName().serialize()}
                        );
                    }
                }
                if (exprNote == null) {
                    exprNote = SQLGenerationNote.stopNode(
                        2041,
                        new Object[] { xqueryOp.getName().serialize(),
                                       formatFunctionArguments(arity, inputSQLInfos)
                        });
                }
            }
            if (exprNote != null) {
                saveNote(foExpr, exprNote);
            }
        }
        return null;
    }

    /**
     * Please note that the target (and result) of the cast expression
     * can be a parameter here.
     * 
     * @param xqueryExpr the expression that represents the cast (or down-cast) operation
     * @param inputXQueryExpr the input of the cast
     * @param targetXQueryType the target type of the cast
     * @return the resulting SQL expression info
     */
    private SQLExpressionInfo translateCast(Expression xqueryExpr,
                                   Expression inputXQueryExpr, XQueryType targetXQueryType) {
        XQueryType sourceXQueryType = TypeChecker.LD.returnType(inputXQueryExpr);
        SQLOperator sqlOperator = null;
        SQLType inputSQLType = null;
        int inputSQLExprKind = 0;
        beginCast(xqueryExpr);
        boolean usesSource = isUsedBy(xqueryExpr);
        boolean acceptAsFunction = false;
        boolean tryAcceptAsParameter = false;
        SQLExpressionInfo inputSQLExprInfo = translateExpr(inputXQueryExpr);
        boolean acceptedInput = inputSQLExprInfo != null;
        if (acceptedInput) {
            inputSQLExprKind = inputSQLExprInfo.getSQLExprKind();
            inputSQLType = inputSQLExprInfo.getSQLType();
            boolean hasInputParameter =
                inputSQLExprKind == 64;
            sqlOperator = m_sqlProvider.mapXQueryCast(sourceXQueryType, targetXQueryType,
                                                         inputSQLExprKind, inputSQLType);
            if (sqlOperator != null) {
                acceptAsFunction = true;
            }
            if (!usesSource && (hasInputParameter || sqlOperator == null)) {
                // an operator that accepts a parameter needs to be convertible
                // to a type supported as a parameter type
                tryAcceptAsParameter = true;
            }
            
        }
        else if (!usesSource) {
            tryAcceptAsParameter = true;
        }
        if (tryAcceptAsParameter) {
            SQLType returnSQLType = translateParameterType(targetXQueryType);
            if (returnSQLType != null) {
                endCast(xqueryExpr, false, null, null, null, null);
                acceptedParameter(xqueryExpr, returnSQLType);
                return new SQLExpressionInfo(64, returnSQLType);
            }
        }
        if (acceptAsFunction) {
            SQLType returnSQLType =
                sqlOperator.getReturnType(Collections.singletonList(inputSQLType));
            int returnSQLKind = sqlOperator.getSQLExpressionKind(new int[] { inputSQLExprKind });
            endCast(xqueryExpr, true, sourceXQueryType, targetXQueryType, sqlOperator, returnSQLType);
            return new SQLExpressionInfo(returnSQLKind, returnSQLType, inputSQLExprInfo);
        }
        endCast(xqueryExpr, false, null, null, null, null);
        if (m_provideDetails && (acceptedInput || tryAcceptAsParameter)) {
            SQLGenerationNote exprNote =
                SQLGenerationNote.stopNode(2042,
                    new Object[] { inputSQLType != null ? inputSQLType.getName() :
                                                           sourceXQueryType.toString(),
                                   targetXQueryType});
            saveNote(xqueryExpr, exprNote);
        }
        return null;
    }

    private SQLExpressionInfo translateIfThenElse(IfThenElseExpression ifThenElseExpr) {
        Expression thenExpr = ifThenElseExpr.getThen();
        XQueryType thenType = TypeChecker.LD.returnType(thenExpr);
        Expression elseExpr = ifThenElseExpr.getElse();
        XQueryType elseType = TypeChecker.LD.returnType(elseExpr);
        
        // both branches must have the same prime type
        XQueryType thenPrimeType = thenType.primeType();
        XQueryType elsePrimeType = elseType.primeType();
        if (!thenPrimeType.equals(elsePrimeType)) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2043,
                        new Object[] { thenPrimeType, elsePrimeType});
                saveNote(ifThenElseExpr, exprNote);
            }
            return null;
        }
        
        boolean usesSource = isUsedBy(ifThenElseExpr);
        if (!usesSource) {
            SQLType returnSQLType = translateParameterType(thenType);
            if (returnSQLType == null) {
                if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2045,
                            new Object[] { thenType });
                    saveNote(ifThenElseExpr, exprNote);
                }
                return null;
            }
            acceptedParameter(ifThenElseExpr, returnSQLType);
            return new SQLExpressionInfo(64, returnSQLType);
        }
        else if (!m_sqlProvider.supportsCaseExpression()) {
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2046);
                saveNote(ifThenElseExpr, exprNote);
            }
            return null;
        }
        beginCase(ifThenElseExpr);
        
        List /*Expression*/ inputXQueryExprs = ifThenElseExpr.getChildren();
        int n = inputXQueryExprs.size();
        List /*SQLExpressionInfo*/ inputSQLInfos = new ArrayList(n);
        boolean acceptArgs = true;
        for (Iterator /*Expression*/ i = inputXQueryExprs.iterator(); i.hasNext();) {
            Expression inputXQueryExpr = (Expression) i.next();
            SQLExpressionInfo sqlExprInfo = translateExpr(inputXQueryExpr);
            if (sqlExprInfo == null) {
                acceptArgs = false;
                break;
            }
            inputSQLInfos.add(sqlExprInfo);
        }
        
        if (acceptArgs) {
            // children are the condition, the then and the else expressions
            SQLExpressionInfo thenExprInfo = (SQLExpressionInfo) inputSQLInfos.get(1);
            SQLType thenSQLType = thenExprInfo.getSQLType();
            SQLExpressionInfo elseExprInfo = (SQLExpressionInfo) inputSQLInfos.get(2);
            SQLType elseSQLType = elseExprInfo.getSQLType();
            if (thenSQLType.canBeReturnTypeOfExpression(4) &&
                elseSQLType.canBeReturnTypeOfExpression(4)) {
                int thenSQLExprKind = thenExprInfo.getSQLExprKind();
                int elseSQLExprKind = elseExprInfo.getSQLExprKind();
                SQLType returnSQLType = m_sqlProvider.probeCaseExpression(
                    thenSQLType, thenSQLExprKind,
                    elseSQLType, elseSQLExprKind);
                if (returnSQLType != null) {
                    endCase(ifThenElseExpr, true, returnSQLType);
                    return new SQLExpressionInfo(4, returnSQLType, inputSQLInfos);
                }
                else if (m_provideDetails) {
                    SQLGenerationNote exprNote =
                        SQLGenerationNote.stopNode(2044,
                            new Object[] { thenSQLType.getName(), elseSQLType.getName() });
                    saveNote(ifThenElseExpr, exprNote);
                }
            }
            else if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2047,
                        new Object[] { thenSQLType.getName() });
                saveNote(ifThenElseExpr, exprNote);
            }
        }
        endCase(ifThenElseExpr, false, null);
        return null;
    }

    private SQLExpressionInfo translateOtherExpression(Expression xqueryExpr) {
        // only an expression that doesn't use the source can be accepted, as a parameter
        if (!isUsedBy(xqueryExpr)) {
            XQueryType returnXQueryType = TypeChecker.LD.returnType(xqueryExpr);
            SQLType sqlType = translateParameterType(returnXQueryType);
            if (sqlType != null) {
                acceptedParameter(xqueryExpr, sqlType);
                return new SQLExpressionInfo(64, sqlType);
            }
            if (m_provideDetails) {
                SQLGenerationNote exprNote =
                    SQLGenerationNote.stopNode(2006);
                saveNote(xqueryExpr, exprNote);
            }
        }
        else if (m_provideDetails) {
            SQLGenerationNote exprNote =
                SQLGenerationNote.stopNode(2010);
            saveNote(xqueryExpr, exprNote);
        }
        return null;
    }

    private SQLType translateParameterType(XQueryType xqueryType) {
        if (xqueryType.primeType().isSubtypeOf(XQueryType.BOOLEAN)) {
            // boolean parameters are not supported
            debug("Cannot translate parameter type (xs:boolean)");
            return null;
        }
        SQLTypeSelector sqlTypeSelector = m_sqlProvider.mapXQueryType(xqueryType);
        if (sqlTypeSelector == null) {
            debug("Cannot translate parameter type");
            return null;
        }
        return sqlTypeSelector.getDefaultMarshaller();
    }

    private boolean isUsedBy(Expression xqueryExpr) {
        return isUsedBy(xqueryExpr.getFreeVariables());
    }
    
    private boolean isUsedBy(Set vars) {
        for (Iterator /*Variable*/i = vars.iterator(); i.hasNext(); ) {
            Variable v = (Variable) i.next();
            if (m_var2SQLExprInfo.containsKey(v)) {
                return true;
            }
            if (m_translatingGroupByApplyVars) {
                // the partition variable, and variables iterating over it,
                // refer to the source
                if (v == m_currentPartitionVar) {
                    return true;
                }
                if (v.getVariableKind() == '\0' &&
                    ((ForLetVariable) v).getSequence() == m_currentPartitionVar) {
                    return true;
                }
            }
        }
        return false;
    }

    private void markAsNonLeafSource() {
        // column references to the leaf source are no longer possible
        m_defVar = null;
        m_colXmlName2SQLType = null;
        m_isLeafSource = false;
    }

    private void markAsSubquery() {
        markAsNonLeafSource();
        m_hasJoin = false;
        m_hasOrderby = false;
        m_hasGroupby = false;
        m_hasDistinctby = false;
    }

    /**
     * True if the expression or its nested variable definitions
     * use aggregate functions.
     * @param expr the XQuery expression to check for the use of aggregate functions. 
     * @return true if the expression (directly or indirectly) uses
     * an aggregate function.
     * @see CompilerTools#isAggregate(Expression)
     */
    private boolean hasAggregate(Expression expr) {
        if (CompilerTools.isAggregate(expr)) {
            return true;
        }
        Set seen = new HashSet();
        LinkedList/*Variable*/ todo = new LinkedList();
        todo.addAll(expr.getFreeVariables());
        while (!todo.isEmpty()) {
            Variable v = (Variable) todo.removeFirst();
            if (m_var2SQLExprInfo.containsKey(v) && !seen.contains(v)) {
                // follow the definitions of the mapped let variables
                if (v.getVariableKind() == '\u0001') {
                    Expression varExpr = ((ForLetVariable)v).getSequence();
                    if (CompilerTools.isAggregate(varExpr)) {
                        return true;
                    }
                    todo.addAll(varExpr.getFreeVariables());
                }
                seen.add(v);
            }
        }
        return false;
    }

    /**
     * Checks that the aggregate's input is a flwr iterating over a partition
     * variable, optionally followed by let clauses.
     * @param aggExpr the aggregate function expression.
     * @return the return expression of the input flwr with the let variables
     * substituted, or null if the input doesn't have that shape.
     */
    private Expression testAndGetRelationalAggregateInput(FirstOrderExpression aggExpr) {
        Expression aggInputExpr = (Expression) aggExpr.getArguments().get(0);
        if (aggInputExpr.getExpressionKind() != '\u0014') {
            return null;
        }
        GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression) aggInputExpr;
        List clauseList = flwrExpr.getClauses();
        int clauseCount = clauseList.size();
        if (clauseCount == 0) {
            return null;
        }
        GeneralFLWGDORExpression.Clause clause1 =
            (GeneralFLWGDORExpression.Clause) clauseList.get(0);
        if (clause1.getKind() != '\0') {
            return null;
        }
        GeneralFLWGDORExpression.ForClause forClause1 =
            (GeneralFLWGDORExpression.ForClause) clause1;
        ForLetVariable forVar = forClause1.getForVariable();
        Expression forSeqExpr = forVar.getSequence();
        boolean forSeqIsPartVar =
                forSeqExpr.getExpressionKind() == '\u000b' &&
                ((Variable) forSeqExpr).getVariableKind() == '\u0006';
        if (!forSeqIsPartVar) {
            return null;
        }
        Expression retExpr = flwrExpr.getReturn();
        if (clauseCount == 1) {
            return retExpr;
        }
        
        // substitute the let variables in the return expression
        Substitution letVarSubst = new Substitution();
        for (int i = 1; i < clauseCount; i++) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause) clauseList.get(i);
            if (clause.getKind() != '\u0001') {
                return null;
            }
            ForLetVariable letVar = ((GeneralFLWGDORExpression.LetClause)clause).getLetVariable();
            letVarSubst.putPair(letVar, letVar.getSequence());
        }

        return retExpr.copy(letVarSubst);
    }

    /**
     * @return the first operator of m_defOperators
     */
    protected Operator getFirstDefOp() {
        return (Operator) m_defOperators.iterator().next();
    }

    private void beginClause() {
        m_note = null;
    }

    /**
     * @return true when the leftmost branch source has been found
     */
    private boolean hasSourceLocation() {
        return m_finalSourceLocation != null;
    }

    protected void saveNote(TreeNode treeNode, SQLGenerationNote note) {
        assert note != null;
        assert treeNode != null;
        List existingNotes = (List) treeNode.getAnnotation("sqlGenDetails");
        boolean hasExistingNote = existingNotes != null && !existingNotes.isEmpty(); 
        if (hasExistingNote) {
            SQLGenerationNote existingNote = (SQLGenerationNote) existingNotes.get(0);
            if (m_note == null) {
                m_note = existingNote;
            }
            if (m_debug) {
                debug("[Exist] " + existingNote);
                debug("[Skip] " + note);
            }
        }
        else {
            treeNode.putAnnotation("sqlGenDetails",
                    Collections.singletonList(note));
            if (m_note == null) {
                m_note = note;
            }
            if (m_debug) {
                debug("[Save] " + note);
            }
        }
    }
    
    protected final void debug(String msg) {
        m_debugLogger.finest("[" + this.hashCode() + "]: " + msg);
    }

    protected final boolean isDebug() {
        return m_debug;
    }

    private static String formatFunctionArguments(int arity, List/*SQLExpressionInfo*/ inputSQLInfos) {
        StringBuffer buf = new StringBuffer(32);
        if (arity > 0) {
            int ln = inputSQLInfos.size();
            for (int i = 0; i < ln; i++) {
                SQLExpressionInfo sqlExprInfo = (SQLExpressionInfo) inputSQLInfos.get(i);
                String kind = SQLExpression.kindToString(sqlExprInfo.getSQLExprKind());
                String type = sqlExprInfo.getSQLType().getName();
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append('(').append(kind).append(',').append(type).append(')');
            }
            if (ln < arity) {
                if (buf.length() > 0) {
                    buf.append(", ");
                }
                buf.append("...");
            }
        }
        else {
            buf.append("()");
        }
        return buf.toString();
    }

    public final boolean prefersExplicitNotNullAssertions() {
        return m_sqlProvider.prefersExplicitNotNullAssertions();
    }

    //
    // Template methods used to accept information
    // during the probe phase. 
    //
    
    protected void acceptedColumnRef(QNameToken xmlName, SQLType sqlType) {}
    
    protected void acceptedVariable(Variable var, SQLType sqlType) {}

    protected void acceptedParameter(Expression xqueryExpr, SQLType sqlType) {}

    protected void acceptedConstant(Token cvalue, SQLType sqlType) {}
    
    /**
     * Notification of the start of a function probe
     * @param xqueryExpr the function xquery expression
     */
    protected void beginFunction(FirstOrderExpression xqueryExpr) {}

    // matches beginFunction, whether the function was accepted or not
    protected void endFunction(FirstOrderExpression xqueryExpr,
            boolean accepted, SQLOperator sqlOp, SQLType sqlReturnType) {}
    
    protected void beginCast(Expression xqueryExpr) {}

    // matches beginCast, whether the cast was accepted or not
    protected void endCast(Expression xqueryExpr, boolean accepted,
            XQueryType sourceXQueryType, XQueryType targetXQueryType,
            SQLOperator sqlOp, SQLType sqlReturnType) {}

    protected void beginCase(IfThenElseExpression xqueryExpr) {}

    // matches beginCase, whether the case was accepted or not
    protected void endCase(IfThenElseExpression xqueryExpr, boolean accepted, 
            SQLType sqlReturnType) {}

    protected void acceptedOrderingExpression(SQLType sqlType,
            boolean isAscendingDirection, SQLNullOrder nullOrder) {}

}
