package com.bea.ld.sql.compiler;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.api.SQLExecutable;
import com.bea.ld.sql.compiler.ast.CaseSQLExpression;
import com.bea.ld.sql.compiler.ast.CastSQLExpression;
import com.bea.ld.sql.compiler.ast.ColumnRefSQLExpression;
import com.bea.ld.sql.compiler.ast.ConstantSQLExpression;
import com.bea.ld.sql.compiler.ast.ExplainRSN;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.JoinRSN;
import com.bea.ld.sql.compiler.ast.NumericColumnRefSQLExpression;
import com.bea.ld.sql.compiler.ast.ParameterSQLExpression;
import com.bea.ld.sql.compiler.ast.QueryRSN;
import com.bea.ld.sql.compiler.ast.RSN;
import com.bea.ld.sql.compiler.ast.RSNSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLExpression;
import com.bea.ld.sql.compiler.ast.SequenceSQLExpression;
import com.bea.ld.sql.compiler.ast.SetOperationRSN;
import com.bea.ld.sql.compiler.ast.StoredProcedureRSN;
import com.bea.ld.sql.compiler.ast.TableParameterRSN;
import com.bea.ld.sql.compiler.ast.TableRSN;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.metadata.MetadataProvider;
import com.bea.ld.sql.metadata.RelationalSource;
import com.bea.ld.sql.metadata.StoredProcedure;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.FunctionId;

public class ASTTranslator {
    private static final boolean DEBUG = false;

    private SQLExecutable m_executable;
    private ExternalVariable[] m_externalVars;
    private List m_sourcesUsed;

    public ASTTranslator(SQLExecutable executable) {
        m_executable = executable;
        m_sourcesUsed = new ArrayList();
    }

    public List getSourcesUsed() {
        return m_sourcesUsed;
    }

    public Expression translate(RSN rsn, ExternalVariable[] externalVars)
        throws MetadataException, XQueryException {

        TranslationContext ctx = new TranslationContext(null);
        m_externalVars = externalVars;

        RSNTxResult result = translateRSN(ctx, rsn);
        Expression res = makeFLWGDOR(result);

        return res;
    }

    private RSNTxResult translateRSN(TranslationContext ctx, RSN rsn)
        throws MetadataException, XQueryException {
        switch (rsn.getKind()) {
        case 0:
            return translateJoinRSN(ctx, (JoinRSN)rsn);
        case 1:
            return translateQueryRSN(ctx, (QueryRSN)rsn);
        case 2:
            return translateSetopRSN(ctx, (SetOperationRSN)rsn);
        case 3:
            return translateTableRSN(ctx, (TableRSN)rsn);
        case 4:
            return translateExplainRSN(ctx, (ExplainRSN)rsn);
        case 5:
            return translateStoredProcedureRSN(ctx, (StoredProcedureRSN)rsn);
        case 6:
            return translateTableParameterRSN(ctx, (TableParameterRSN)rsn);
        }

        throw new IllegalStateException();
    }

    private Expression translateSQLExpression(TranslationContext ctx, 
                                              SQLExpression expr)
        throws MetadataException, XQueryException {
        Expression retResult = null;

        //because of scoping rules, expressions in the GROUP BY may not be able 
        //to use the partition variable.  To fix this, all expressions in the 
        //GROUP BY clause were stored so that we can quickly remap them in the
        //SELECT/HAVING expressions below
        if(ctx.getPartIterVariable()==null) {
            Map groupByExpressionMap = ctx.getGroupByExpressionMap();
            if(groupByExpressionMap!=null) {
                retResult = (Expression)groupByExpressionMap.get(expr);
                if(retResult!=null)
                    return retResult;
            }
        }

        switch (expr.getKind()) {
        case 0:
            retResult = translateCaseExpr(ctx, (CaseSQLExpression)expr);
            break;
        case 1:
            retResult = translateCastExpr(ctx, (CastSQLExpression)expr);
            break;
        case 2:
            retResult = translateCRefExpr(ctx, (ColumnRefSQLExpression)expr);
            break;
        case 3:
            retResult = translateConstExpr(ctx, (ConstantSQLExpression)expr);
            break;
        case 4:
            retResult = translateFnExpr(ctx, (FunctionSQLExpression)expr);
            break;
        case 5:
            retResult = translateRSNExpr(ctx, (RSNSQLExpression)expr);
            break;
        case 6:
            retResult = translateSeqExpr(ctx, (SequenceSQLExpression)expr);
            break;
        case 7:
            retResult = translateParamExpr(ctx, (ParameterSQLExpression)expr);
            break;
        case 8:
            retResult = translateNumericCRefExpr(ctx, (NumericColumnRefSQLExpression)expr);
            break;
        default:
            throw new IllegalStateException();
            
        }

        retResult = normalizeExpression(expr, retResult);

        return retResult;
    }

    /**
     * Given the non-normalized result of calling "translateSQLExpression",
     * apply the appropriate transformations to produce an expression
     * that returns a correct, normalized answer.
     *
     * @param sqlExpr the SQL expression that is being normalized by this call.
     * @param expr the expression IR preceeding normalization
     * @return a new normalized expression
     */
    private Expression normalizeExpression(SQLExpression sqlExpr, 
                                           Expression expr)
        throws MetadataException, XQueryException {

        ValueType actualType = sqlExpr.getActualType();
        ValueType targetType = sqlExpr.getType();

        //if the target does not permit nulls but the actual type does,
        //type-match the expression against a non-nullable type
        if (!TypeSystem.isNullable(targetType)) {
            if (TypeSystem.isNullable(actualType)) {
                ValueType matchType = null;
                //an empty sequence is matched against the target type
                if (actualType.getOrdinalValue() == 16)
                    matchType = targetType;
                else
                    matchType = 
                        ValueType.getType(actualType.getOrdinalValue(),
                                          (byte) 0);

                XQueryType matchXQueryType = valueToXQueryType(matchType);
                expr = new TypeMatchExpression(m_executable.getContext(),
                                               expr, matchXQueryType);
            }
        }

        //now cast between source and target
        if (actualType.getOrdinalValue() != targetType.getOrdinalValue())
            expr = castHelper(expr, actualType, targetType, false);

        return expr;
    }

    private XQueryType valueToXQueryType(ValueType val)
        throws MetadataException, XQueryException {

        XQueryType type = null;

        switch (val.getOrdinalValue()) {
        case 0:
            type = XQueryType.SHORT;
            break;
        case 1:
            type = XQueryType.INT;
            break;
        case 2:
            type = XQueryType.LONG;
            break;
        case 3:
            type = XQueryType.FLOAT;
            break;
        case 4:
            type = XQueryType.DOUBLE;
            break;
        case 5:
            type = XQueryType.DECIMAL;
            break;
        case 6:
            type = XQueryType.INTEGER;
            break;
        case 7:
            type = XQueryType.STRING;
            break;
        case 8:
            type = XQueryType.DATE;
            break;
        case 9:
            type = XQueryType.TIME;
            break;
        case 10:
            type = XQueryType.DATETIME;
            break;
        case 11:
            type = XQueryType.HEXBINARY;
            break;
        case 12:
            type = XQueryType.BOOLEAN;
            break;
        case 13:
            type = XQueryType.YEARMONTHDURATION;
            break;
        case 14:
            type = XQueryType.DAYTIMEDURATION;
            break;
        case 15:
            type = XQueryType.DURATION;
            break;
        case 16:
            type = XQueryType.EMPTY_SEQ;
            break;
        default:
            throw new IllegalStateException();
        }

        switch (val.getQuantifier()) {
        case 1:
            type = XQueryType.of(type, 2);
            break;
        case 2:
            type = XQueryType.of(type, 4);
            break;
        default:
            //do nothing
            break;
        }

        return type;
    }

    private Expression castHelperToVARCHAR(Expression input, ValueType castFrom, boolean optional)
        throws MetadataException, XQueryException {
        Operator promotionOp = null;
        String formatString = null;
        switch(castFrom.getOrdinalValue()) {
            case 8:
                promotionOp = CompilerConstants.DATE_TO_STRING;
                formatString = "yyyy-MM-dd";
                break;
            case 9:
                promotionOp = CompilerConstants.TIME_TO_STRING;
                formatString = "HH:mm:ss.S";
                break;
            case 10:
                promotionOp = CompilerConstants.DATETIME_TO_STRING;
                formatString = "yyyy-MM-dd HH:mm:ss.S";
                break;
            default:
                return castHelperDefault(input, castFrom, 
                    optional ? ValueType.OPTIONAL_VARCHAR_TYPE : ValueType.VARCHAR_TYPE);
        }
        List args = new ArrayList();
        ConstantExpression str = new ConstantExpression(m_executable.getContext(), 
            m_executable.getContext().getTokenFactory().createString(formatString));
        args.add(str);
        args.add(input); //input cannot be a sequence!!
        return new FirstOrderExpression(m_executable.getContext(), promotionOp, args);
    }

    private Expression castHelperFromVARCHAR(Expression input, ValueType castTo)
        throws MetadataException, XQueryException {
        Operator promotionOp = null;
        switch(castTo.getOrdinalValue()) {
            case 8:
                promotionOp = CompilerConstants.SQLDATE_FROM_STRING;
                break;
            case 9:
                promotionOp = CompilerConstants.SQLTIME_FROM_STRING;
                break;
            case 10:
                promotionOp = CompilerConstants.SQLDATETIME_FROM_STRING;
                break;
            case 13:
                promotionOp = CompilerConstants.SQLYEARMONTHDURATION_FROM_STRING;
                break;
            case 14:
                promotionOp = CompilerConstants.SQLDAYTIMEDURATION_FROM_STRING;
                break;
            case 15:
                promotionOp = CompilerConstants.SQLDURATION_FROM_STRING;
                break;
            default:
                return castHelperDefault(input, ValueType.VARCHAR_TYPE, castTo);
        }
        List args = new ArrayList();
        args.add(input); //input cannot be a sequence!!
        return new FirstOrderExpression(m_executable.getContext(), promotionOp, args);
    }

    private Expression castHelperDefault(Expression input, ValueType castFrom, ValueType castTo)
        throws MetadataException, XQueryException {
        XQueryType castToPrimeType = valueToXQueryType(castTo);
        XQueryType castToXQType = XQueryType.of(castToPrimeType, 
            TypeSystem.isNullable(castTo) ? 2 : 1);
        Expression castExpr = new CastExpression(m_executable.getContext(), input, castToXQType);
        return castExpr;
    }

    /**
     * Helper function for the common case of casting a non-repeating type
     * to another non-repeating type
     */
    private Expression castHelperNonRepeating(Expression input, ValueType castFrom, ValueType castTo)
        throws MetadataException, XQueryException {
        if (castFrom.getOrdinalValue() == 7)
            return castHelperFromVARCHAR(input, castTo);
        if (castTo.getOrdinalValue() == 7)
            return castHelperToVARCHAR(input, castFrom, TypeSystem.isNullable(castTo));
        return castHelperDefault(input, castFrom, castTo);
    }

    private Expression castHelper(Expression input, ValueType castFrom, 
                                  ValueType castTo, boolean force) 
        throws MetadataException, XQueryException {

        //special case: if the source type is a subtype of the target, there is nothing to do
        if (force == false) {
            XQueryType fromXQType = 
                valueToXQueryType(ValueType.getType(castFrom.getOrdinalValue(),
                                                    (byte) 0));
            XQueryType toXQQType  = 
                valueToXQueryType(ValueType.getType(castTo.getOrdinalValue(),
                                                    (byte) 0));

            if (fromXQType.isSubtypeOf(toXQQType)) {
                return input;
            }
        }
            
        if (!TypeSystem.isRepeating(castTo))
            return castHelperNonRepeating(input, castFrom, castTo);

        ForLetVariable forVar = new ForLetVariable(m_executable.getContext(), input, '\0');
        Expression returnExpr = castHelperNonRepeating(forVar, 
                                                       ValueType.getType(castFrom.getOrdinalValue(), (byte) 1),
                                                       ValueType.getType(castTo.getOrdinalValue(), (byte) 1));
        List clauses = new ArrayList();

        clauses.add(new GeneralFLWGDORExpression.ForClause(forVar, null));

        return new GeneralFLWGDORExpression(m_executable.getContext(), 
                                            clauses, returnExpr);
    }

    private RSNTxResult translateCorrelatedJoinRSN(TranslationContext ctx, JoinRSN joinRSN)
        throws MetadataException, XQueryException {
        TranslationContext queryCtx = new TranslationContext(ctx);

        RSNTxResult leftResult = translateRSN(queryCtx, joinRSN.getLeftParam());
        queryCtx.getReferenceMap().addMap(leftResult.m_map);

        TranslationContext rightCtx = new TranslationContext(queryCtx);
        RSNTxResult rightResult = translateRSN(rightCtx, joinRSN.getRightParam());

        //add an element wrapper to each column of the right param's result map
        ReferenceMap rightMap = new ReferenceMap();
        GeneralFLWGDORExpression.ForClause rightForClause = makeFLWGDORWrappedForClause(rightResult, rightMap);

        queryCtx.getReferenceMap().addMap(rightMap);

        RSNTxResult result = new RSNTxResult();
        result.m_map = new ReferenceMap();
        result.m_map.addMap(queryCtx.getReferenceMap());
        result.m_clauses = leftResult.m_clauses;
        result.m_clauses.add(rightForClause);

        return result;
    }

    private RSNTxResult translateJoinRSN(TranslationContext ctx, JoinRSN joinRSN)
        throws MetadataException, XQueryException {
        if (joinRSN.getJoinKind() == 2) {
            return translateCorrelatedJoinRSN(ctx, joinRSN);
        }

        TranslationContext queryCtx = new TranslationContext(ctx);

        RSNTxResult leftResult = translateRSN(queryCtx, joinRSN.getLeftParam());
        queryCtx.getReferenceMap().addMap(leftResult.m_map);

        RSNTxResult rightResult = translateRSN(ctx, joinRSN.getRightParam());
        queryCtx.getReferenceMap().addMap(rightResult.m_map);

        RSNTxResult result = new RSNTxResult();
        result.m_map = new ReferenceMap();
        result.m_map.addMap(leftResult.m_map);
        result.m_map.addMap(rightResult.m_map);

        Expression joinCon = wrapInBoolEffValue(translateSQLExpression(queryCtx, joinRSN.getJoinCondition()));

        if (joinCon.getExpressionKind() != 2 ||
            ((FirstOrderExpression)joinCon).getOperator() != CompilerConstants.AND) {

            List args = new ArrayList();
            args.add(joinCon);
            joinCon = new FirstOrderExpression(joinCon.getContext(),
                                               CompilerConstants.AND, args);
        }

        byte joinKind = 0;

        switch (joinRSN.getJoinKind()) {
        case 1:
            joinKind = 0;
            break;
        case 6:
            //swap sides, then handle as the mirrored outer join
            RSNTxResult temp = leftResult;
            leftResult = rightResult;
            rightResult = temp;
        case 5:
            joinKind = 1;
            break;
        default:
            break;
        }

        result.m_clauses = new ArrayList();

        if (joinRSN.getJoinKind() == 7) {

            //CREATE FIRST PART OF THE CONCATENATE

            List clauseList1 = new ArrayList();

            Substitution substitution = new Substitution();

            Iterator leftIt = leftResult.m_clauses.iterator();
            while (leftIt.hasNext()) {
                GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)leftIt.next();
                clauseList1.add(clause.copy(substitution, substitution));
            }
            List lojClauseList = new ArrayList();
            Iterator rightIt = rightResult.m_clauses.iterator();
            while (rightIt.hasNext()) {
                GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)rightIt.next();
                lojClauseList.add(clause.copy(substitution, substitution));
            }

            clauseList1.add(new GeneralFLWGDORExpression.JoinClause(lojClauseList, 
                                                                    joinCon.copy(substitution),
                                                                    (byte) 1));

            List nameList1 = createQNames(leftResult.m_map.getValues().size());
            List nameList2 = createQNames(rightResult.m_map.getValues().size());
            List nameList = new ArrayList();
            nameList.addAll(nameList1);
            nameList.addAll(nameList2);

            Expression returnExpr1 = 
                createWrapperReturn(result.m_map.getValues(), 
                                    nameList, substitution);

            List concatArgs = new ArrayList();
            concatArgs.add(new GeneralFLWGDORExpression(m_executable.getContext(), clauseList1, returnExpr1));

            //CREATE SECOND PART OF THE CONCATENATE

            List clauseList2 = new ArrayList();

            substitution = new Substitution();

            rightIt = rightResult.m_clauses.iterator();
            while (rightIt.hasNext()) {
                GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)rightIt.next();
                clauseList2.add(clause.copy(substitution, substitution));
            }
            List asjClauseList = new ArrayList();
            leftIt = leftResult.m_clauses.iterator();
            while (leftIt.hasNext()) {
                GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)leftIt.next();
                asjClauseList.add(clause.copy(substitution, substitution));
            }

            clauseList2.add(new GeneralFLWGDORExpression.JoinClause(asjClauseList, 
                                                                    joinCon.copy(substitution),
                                                                    (byte) 3));

            Expression returnExpr2 = 
                createWrapperReturn(rightResult.m_map.getValues(), nameList2, substitution);
            concatArgs.add(new GeneralFLWGDORExpression(m_executable.getContext(), clauseList2, returnExpr2));

            ForLetVariable forVar = new ForLetVariable(m_executable.getContext(),
                                                       new FirstOrderExpression(m_executable.getContext(),
                                                                                CompilerConstants.CONCATENATE, 
                                                                                concatArgs),
                                                       '\0');
                        
            result.m_clauses.add(new GeneralFLWGDORExpression.ForClause(forVar, null));

            ReferenceMap newMap = new ReferenceMap();

            populateMapWithQNames(forVar, result.m_map.getKeyList(), nameList, newMap);

            result.m_map = newMap;

        } else {
            result.m_clauses.addAll(leftResult.m_clauses);
            result.m_clauses.add(new GeneralFLWGDORExpression.JoinClause(rightResult.m_clauses, joinCon, joinKind));
        }

        return result;
    }

    private RSNTxResult translateQueryRSN(TranslationContext ctx, QueryRSN queryRSN) 
        throws MetadataException, XQueryException {
        TranslationContext queryCtx = new TranslationContext(ctx);

        List clauseList  = null;

        RSNTxResult fromResult = translateRSN(queryCtx, queryRSN.getFromRSN());

        clauseList = fromResult.m_clauses;

        queryCtx.getReferenceMap().addMap(fromResult.m_map);

        SQLExpression whereExpr = queryRSN.getWhereClause();

        if (whereExpr != null) {
            Expression whereResult = 
                wrapInBoolEffValue(translateSQLExpression(queryCtx, whereExpr));
            List args = new ArrayList();
            args.add(whereResult);
            clauseList.add(new GeneralFLWGDORExpression.WhereClause(new FirstOrderExpression(m_executable.getContext(),
                                                                    CompilerConstants.AND, args)));
        }

        List groupbyClauses = queryRSN.getGroupbyClauses();
        
        PartitionVariable partVar = null;

        if (groupbyClauses != null && !groupbyClauses.isEmpty()) {
            ReferenceMap newMap = new ReferenceMap();
            ReferenceMap newPartMap = new ReferenceMap();
            List gByList = new ArrayList();
    
            //EXTERNAL EXPRESSION TO INTERNAL LET VARIABLE MAPPING FOR SELECT/HAVING BLOCKS BELOW
            Map gByExprMap = new HashMap();
            
            Iterator groupByIt = groupbyClauses.iterator();
            while (groupByIt.hasNext()) {
                SQLExpression gExpr = (SQLExpression)groupByIt.next();
                Expression gExprResult = translateSQLExpression(queryCtx, gExpr);
    
                // Create the temporary to wrap the result
                ForLetVariable letVar = new ForLetVariable(m_executable.getContext(), gExprResult,
                                                           '\u0001');
                gByList.add(letVar);
    
                // Record the mapping
                if (gExpr.getKind() == 2) {
                    ColumnRefSQLExpression cExpr = (ColumnRefSQLExpression)gExpr;
                    newMap.addColumn(cExpr.getResolvedTableName(), cExpr.getResolvedColumnName(), letVar);
                }

                gByExprMap.put(gExpr, letVar);
            }
            newMap.getReferenceableKeySet();
            Iterator keyIt = queryCtx.getReferenceMap().getReferenceableKeySet().iterator();
            while (keyIt.hasNext()) {
                String name = (String)keyIt.next();
                newPartMap.addColumn(name, queryCtx.getReferenceMap().lookUpInternal(name));
            }

            partVar = new PartitionVariable(m_executable.getContext(), new ArrayList());
            clauseList.add(new GeneralFLWGDORExpression.GroupbyClause(gByList, new ArrayList(), partVar, false));

            TranslationContext newCtx = 
                new TranslationContext(queryCtx.getParent());
            newCtx.getReferenceMap().addMap(newMap);
            newCtx.setPartitionReferenceMap(new PartitionReferenceMap(partVar, newPartMap));
            newCtx.setGroupByExpressionMap(gByExprMap);

            queryCtx = newCtx;
        }

        TranslationContext orderByContext = queryCtx;

        SQLExpression havingExpr = queryRSN.getHavingClause();

        // Convert the having clause to a where
        if (havingExpr != null) {
            Expression havingResult = wrapInBoolEffValue(translateSQLExpression(queryCtx, havingExpr));
            List args = new ArrayList();
            args.add(havingResult);
            clauseList.add(new GeneralFLWGDORExpression.WhereClause(new FirstOrderExpression(m_executable.getContext(),
                        CompilerConstants.AND, args)));
        }

        RSNTxResult result = new RSNTxResult();
        result.m_clauses = clauseList;
        result.m_map = new ReferenceMap();

        List distinctList = new ArrayList();

        RelationalSchema outputCols = queryRSN.getSchemaIndex().getRelationalSchema();

        List selectionClauses = queryRSN.getSelectionClauses();

        for (int i=0; i < selectionClauses.size(); i++) {
            SQLExpression sExpr = (SQLExpression)selectionClauses.get(i);
            Expression columnExpr = translateSQLExpression(queryCtx, sExpr);

            if (queryRSN.getIsDistinct()) {
                ForLetVariable letVar = new ForLetVariable(m_executable.getContext(), columnExpr,
                                                           '\u0001');
                distinctList.add(letVar);
                columnExpr = letVar;
            }

            result.m_map.addColumn(outputCols.getColumn(i).getTableName(), outputCols.getColumn(i).getName(), columnExpr);
        }

        if (queryRSN.getIsDistinct()) {
            clauseList.add(new GeneralFLWGDORExpression.GroupbyClause(distinctList, new ArrayList(), new PartitionVariable(m_executable.getContext(), new ArrayList()), false));
        }

        queryCtx = new TranslationContext(queryCtx.getParent());
        queryCtx.getReferenceMap().addMap(result.m_map);

        List orderbyClauses = queryRSN.getOrderByClauses();

        if (orderbyClauses != null && !orderbyClauses.isEmpty()) {
            orderByContext = new TranslationContext(orderByContext);
            orderByContext.getReferenceMap().addMap(result.m_map);

            orderByContext.setPartitionReferenceMap(orderByContext.getParent().getPartitionReferenceMap());
            orderByContext.setGroupByExpressionMap(orderByContext.getParent().getGroupByExpressionMap());
    
            List oByExprs = new ArrayList();
            List oByDirs = new ArrayList();
            List oByEmpty = new ArrayList();
            List oByCollation = new ArrayList();
            List oByClusterOnlyFlags = new ArrayList();
    
            Iterator orderByIt = orderbyClauses.iterator();
            while (orderByIt.hasNext()) {
                Pair p = (Pair)orderByIt.next();
                Expression oExprResult = translateSQLExpression(orderByContext, (SQLExpression)p.first());
                oByExprs.add(oExprResult);
                oByDirs.add(p.second() == QueryRSN.OrderingSpec.ASCENDING ? Boolean.TRUE : Boolean.FALSE);
                oByEmpty.add(EmptyOrder.LEAST);
                oByCollation.add(null);
                oByClusterOnlyFlags.add(Boolean.FALSE);
            }
    
            clauseList.add(new GeneralFLWGDORExpression.OrderbyClause(oByExprs, oByDirs, oByEmpty, oByCollation, oByClusterOnlyFlags, false));
        }

        List partInput;
        if(partVar!=null && (partInput = partVar.getInputExpressions()).isEmpty()) {
            partInput.add(new ConstantExpression(m_executable.getContext(), m_executable.getContext().getTokenFactory().createInteger(1L)));
            partVar.resetType();
        }

        return result;
    }

    private RSNTxResult translateJoinKindSetop(TranslationContext ctx, SetOperationRSN setopRSN) 
        throws MetadataException, XQueryException {
        RSN leftRSN = setopRSN.getLeftParam();
        RSN rightRSN = setopRSN.getRightParam();

        RSNTxResult leftResult = translateRSN(ctx, leftRSN);
        RSNTxResult rightResult = translateRSN(ctx, rightRSN);

        RSNTxResult joinResult = new RSNTxResult();
        joinResult.m_clauses = new ArrayList();
        joinResult.m_map = new ReferenceMap();

        ReferenceMap leftRefMap = new ReferenceMap();
        ReferenceMap rightRefMap = new ReferenceMap();

        GeneralFLWGDORExpression.ForClause leftForClause = 
            makeFLWGDORWrappedForClause(leftResult, leftRefMap);
        GeneralFLWGDORExpression.ForClause rightForClause = 
            makeFLWGDORWrappedForClause(rightResult, rightRefMap);

        joinResult.m_clauses.add(leftForClause);

        List leftExprVal = leftRefMap.getValues();
        List rightExprVal = rightRefMap.getValues();

        List andArgs = new ArrayList();
        for(int i=0;i<leftExprVal.size(); i++) {
            Expression curLeftExpr = ((Expression)leftExprVal.get(i)).copy();
            Expression curRightExpr = ((Expression)rightExprVal.get(i)).copy();

            List equalInput = new ArrayList();
            equalInput.add(curLeftExpr);
            equalInput.add(curRightExpr);

            Expression equalExpr = 
                new FirstOrderExpression(m_executable.getContext(),
                                         CompilerConstants.VALUE_EQUAL,
                                         equalInput);

            ValueType curLeftType = leftRSN.getSchemaIndex().getRelationalSchema().getColumn(i).getType();
            ValueType curRightType = rightRSN.getSchemaIndex().getRelationalSchema().getColumn(i).getType();

            //two nullable columns also match when both are empty
            if (TypeSystem.isNullable(curLeftType) && TypeSystem.isNullable(curRightType)) {
                List isEmptyLeftArgs = new ArrayList();
                isEmptyLeftArgs.add(curLeftExpr.copy());
                Expression isEmptyLeftExpr = new FirstOrderExpression(m_executable.getContext(),
                                                                      CompilerConstants.EMPTY, isEmptyLeftArgs);

                List isEmptyRightArgs = new ArrayList();
                isEmptyRightArgs.add(curRightExpr.copy());
                Expression isEmptyRightExpr = new FirstOrderExpression(m_executable.getContext(),
                                                                       CompilerConstants.EMPTY, isEmptyRightArgs);

                List isEmptyAndArgs = new ArrayList();
                isEmptyAndArgs.add(isEmptyLeftExpr);
                isEmptyAndArgs.add(isEmptyRightExpr);

                Expression isEmptyAndExpr = new FirstOrderExpression(m_executable.getContext(),
                                                                     CompilerConstants.AND, isEmptyAndArgs);

                List isEmptyOrArgs = new ArrayList();
                isEmptyOrArgs.add(isEmptyAndExpr);
                isEmptyOrArgs.add(equalExpr);

                equalExpr = new FirstOrderExpression(m_executable.getContext(),
                                                     CompilerConstants.OR, isEmptyOrArgs);
            }

            andArgs.add(equalExpr);
        }

        Expression joinCon = new FirstOrderExpression(m_executable.getContext(), CompilerConstants.AND, andArgs);

        List joinClause = new ArrayList();
        joinClause.add(rightForClause);

        byte joinType = 2;

        if (setopRSN.getOpKind() == 2) {
            joinType = 3;
        }

        joinResult.m_clauses.add(new GeneralFLWGDORExpression.JoinClause(joinClause, joinCon, joinType));
        joinResult.m_map.addMap(leftRefMap);

        return joinResult;
    }

    private RSNTxResult translateUnionSetop(TranslationContext ctx, SetOperationRSN setopRSN)
        throws MetadataException, XQueryException {

        RSN leftRSN = setopRSN.getLeftParam();
        RSN rightRSN = setopRSN.getRightParam();

        RSNTxResult leftResult = translateRSN(ctx, leftRSN);
        RSNTxResult rightResult = translateRSN(ctx, rightRSN);

        // Concatenate the wrapped results of both sides and iterate over them with a for variable
        List qNames = createQNames(leftResult.m_map.getValues().size());
    
        Substitution substitution = new Substitution();

        Expression leftExpr = new GeneralFLWGDORExpression(m_executable.getContext(), 
                                                           leftResult.m_clauses, 
                                                           createWrapperReturn(leftResult.m_map.getValues(), 
                                                                               qNames, substitution));
        Expression rightExpr = new GeneralFLWGDORExpression(m_executable.getContext(), 
                                                            rightResult.m_clauses, 
                                                            createWrapperReturn(rightResult.m_map.getValues(), qNames, substitution));

        List concatInput = new ArrayList();
        concatInput.add(leftExpr);
        concatInput.add(rightExpr);

        Expression concatTuple = 
            new FirstOrderExpression(m_executable.getContext(),
                                     CompilerConstants.CONCATENATE,
                                     concatInput);

        ForLetVariable forVar = new ForLetVariable(m_executable.getContext(), concatTuple, '\0');

        RSNTxResult result = new RSNTxResult();
        result.m_clauses = new ArrayList();
        result.m_clauses.add(new GeneralFLWGDORExpression.ForClause(forVar, null));
        result.m_map = new ReferenceMap();

        populateMapWithQNames(forVar, leftResult.m_map.getKeyList(), qNames, result.m_map);

        return result;
    }

    private RSNTxResult translateSetopRSN(TranslationContext ctx, SetOperationRSN setopRSN)
        throws MetadataException, XQueryException {
        RSNTxResult temp = null;

        if (setopRSN.getOpKind() != 1 &&
            setopRSN.getOpKind() != 2) {

            temp = translateUnionSetop(ctx, setopRSN);
        } else {
            temp = translateJoinKindSetop(ctx, setopRSN);
        }

        // Now wrap this in a group-by
        RSNTxResult result = new RSNTxResult();

        result.m_clauses = temp.m_clauses;
        result.m_map = new ReferenceMap();

        Iterator columnIt = setopRSN.getSchemaIndex().getRelationalSchema().getColumns().iterator();
        Iterator valueIter = temp.m_map.getValues().iterator();

        List groupByColumns = new ArrayList();

        int i=0;
        while (columnIt.hasNext()) {
            RelationalSchema.Column column = (RelationalSchema.Column)columnIt.next();
            Expression colValue = ((Expression)valueIter.next()).copy();

            if (setopRSN.getOpKind() != 3) {
                ForLetVariable letVar = new ForLetVariable(m_executable.getContext(), colValue, '\u0001');
                groupByColumns.add(letVar);
                colValue = letVar;
            }

            result.m_map.addColumn(column.getTableName(), column.getName(), colValue);
            i++;
        }

        if (setopRSN.getOpKind() != 3) {
            result.m_clauses.add(new GeneralFLWGDORExpression.GroupbyClause(groupByColumns, new ArrayList(), new PartitionVariable(m_executable.getContext(), new ArrayList()), true));
        }

        return result;
    }

    private RSNTxResult translateTableRSN(TranslationContext ctx, 
                                          TableRSN tableRSN) 
        throws MetadataException, XQueryException {

        MetadataProvider mdProvider = 
            m_executable.getSQLContext().getMetadataProvider();

        Set relSources = mdProvider.getSources();
        Iterator relSourcesIt = relSources.iterator();

        while(relSourcesIt.hasNext()) {
            RelationalSource curSource = (RelationalSource)relSourcesIt.next();

            String expectedCatalog = tableRSN.getCatalogName();
            String expectedSchema = tableRSN.getSchemaName();
            String expectedTable = tableRSN.getTableName();

            if(expectedCatalog != null &&
               !expectedCatalog.equals("*") &&
               !curSource.getCatalogName().equals(expectedCatalog))
                continue;
                
            if(expectedSchema != null &&
               !expectedSchema.equals("*") &&
               !curSource.getSchemaName().equals(expectedSchema))
                continue;

            if(expectedTable.equals("*") ||
               curSource.getSourceName().equals(expectedTable)) {
                String[] originalFunctionName = curSource.getOriginalName();
                QNameToken tableFuncName = 
                    m_executable.getContext().getTokenFactory().createQName(originalFunctionName[1], 
                                                                            originalFunctionName[0]);
        
                m_sourcesUsed.add(new FunctionId(new QName(originalFunctionName[0], 
                                                           originalFunctionName[1]), 
                                                 0));
                Expression tableFunc = 
                    new FirstOrderExpression(m_executable.getContext(),
                                             m_executable.getContext().getOperatorManager().getOperator(tableFuncName, 0),
                                             new ArrayList());

                return translateRSNWithRelationalSource(curSource.getSchema(), 
                                                        curSource.getSourceName(), 
                                                        tableFunc, 
                                                        tableRSN);
            }
        }

        //no matching source was found
        throw new IllegalStateException();
    }

    private Expression createTableSequence(Expression tableFunc, RelationalSchema schema) {
        Expression result = tableFunc;

        List preamble = schema.getPreamble();
        Iterator preambleIt = preamble.iterator();

        while (preambleIt.hasNext()) {
            List args = new ArrayList();
            args.add(result);
            Expression childAxis = new FirstOrderExpression(m_executable.getContext(),
                                                            CompilerConstants.CHILDREN, args);
            QNameToken nameTok = 
                m_executable.getContext().getTokenFactory().createQName((QName) preambleIt.next());
            result = 
                new MatchExpression(m_executable.getContext(), childAxis,
                                    new NodeTest(NodeTypeTest.ELEMENT_TEST,
                                                 new NameTest(nameTok)));
        }
            
        return result;
    }

    private RSNTxResult translateRSNWithRelationalSource(RelationalSchema retSchema, String sourceName, Expression rsnExpr, RSN rsn) {
        RSNTxResult result = new RSNTxResult();

        result.m_clauses = new ArrayList();
        result.m_map = new ReferenceMap();

        Expression sequence = createTableSequence(rsnExpr, retSchema);

        ForLetVariable forVar = 
            new ForLetVariable(m_executable.getContext(), sequence, '\0');

        result.m_clauses.add(new GeneralFLWGDORExpression.ForClause(forVar));

        String tableName = sourceName;
        if (rsn.getAlias() != null)
            tableName = rsn.getAlias();

        List columns = retSchema.getColumns();

        for (int colIdx = 0; colIdx < columns.size(); ++colIdx) {
            Expression columnExpr = forVar;

            RelationalSchema.Column curColumn = 
                (RelationalSchema.Column)columns.get(colIdx);
                
            List accessPath = curColumn.getAccessPath();

            Iterator pathIt = accessPath.iterator();
            while (pathIt.hasNext()) {
                RelationalSchema.Column.AccessPathStep step = 
                    (RelationalSchema.Column.AccessPathStep)pathIt.next();

                QNameToken columnNameTok = 
                    m_executable.getContext().getTokenFactory().createQName(step.getName());
                NodeTypeTest typeTest = 
                    (step.getKind() == '\u0001')
                    ? NodeTypeTest.ATTRIBUTE_TEST : NodeTypeTest.ELEMENT_TEST;
                Operator axisOp = 
                    (step.getKind() == '\u0001')
                    ? CompilerConstants.ATTRIBUTES : CompilerConstants.CHILDREN;
                NodeTest nodeTest = new NodeTest(typeTest, new NameTest(columnNameTok));

                List args = new ArrayList();
                args.add(columnExpr);

                columnExpr =
                    new MatchExpression(m_executable.getContext(), 
                                        new FirstOrderExpression(m_executable.getContext(),
                                                                 axisOp, args),
                                        nodeTest);
            }

            List dataArgs = new ArrayList();
            dataArgs.add(columnExpr);
            columnExpr = new FirstOrderExpression(m_executable.getContext(),
                                                  CompilerConstants.DATA, dataArgs);

            String name = curColumn.getName();
            if (rsn.getColumnAlias() != null)
                name = (String)rsn.getColumnAlias().get(colIdx);

            result.m_map.addColumn(tableName, name, columnExpr);
        }

        return result;
    }

    private RSNTxResult translateExplainRSN(TranslationContext ctx, ExplainRSN explainRSN) 
        throws MetadataException, XQueryException {
        RSNTxResult result = new RSNTxResult();
        result.m_clauses = new ArrayList();
        result.m_map = new ReferenceMap();

        RSN inputRSN = explainRSN.getRSN();
        RSNTxResult inputRSNRes = translateRSN(ctx, inputRSN);
    
        List inputArgs = new ArrayList();
        inputArgs.add(makeFLWGDOR(inputRSNRes));

        Operator functionOp = CompilerConstants.GET_PLAN;

        if (explainRSN.getSQL())
            functionOp = CompilerConstants.GET_SQL;

        Expression resExpr = 
            new FirstOrderExpression(m_executable.getContext(), functionOp, inputArgs);

        if (explainRSN.getSQL()) {
            ForLetVariable forVar = new ForLetVariable(m_executable.getContext(), resExpr, '\0');
            result.m_clauses.add(new GeneralFLWGDORExpression.ForClause(forVar));

            List args = new ArrayList();
            args.add(forVar);
            Expression inputFunc = new FirstOrderExpression(m_executable.getContext(), CompilerConstants.DATA, args);
            args = new ArrayList();
            args.add(inputFunc);
            inputFunc = new FirstOrderExpression(m_executable.getContext(), CompilerConstants.STRING, args);

            result.m_map.addColumn("query", "sql", new CastExpression(m_executable.getContext(), inputFunc, XQueryType.STRING));
        } else {
            result.m_map.addColumn("query", "plan", resExpr);
        }

        return result;
    }

    private RSNTxResult translateStoredProcedureRSN(TranslationContext ctx,
                                                    StoredProcedureRSN storedProcRSN)
        throws MetadataException, XQueryException {

        MetadataProvider mdProvider = 
            m_executable.getSQLContext().getMetadataProvider();

        Set storedProcs = mdProvider.getProcedures();
        Iterator storedProcsIt = storedProcs.iterator();

        while(storedProcsIt.hasNext()) {
                
            StoredProcedure curSource = (StoredProcedure)storedProcsIt.next();
                
            String expectedCatalog = storedProcRSN.getCatalogName();
            String expectedSchema = storedProcRSN.getSchemaName();
            String expectedProc = storedProcRSN.getProcedureName();
                
            if(expectedCatalog != null &&
               !expectedCatalog.equals("*") &&
               !curSource.getCatalogName().equals(expectedCatalog))
                continue;
                
            if(expectedSchema != null &&
               !expectedSchema.equals("*") &&
               !curSource.getSchemaName().equals(expectedSchema))
                continue;
                
            if(expectedProc.equals("*") ||
               curSource.getEntityName().equals(expectedProc)) {
                //ok to proceed
            } else 
                continue;

            List inputArgs = storedProcRSN.getInputParams();
            List translatedInputs = new ArrayList();
            for (int inputIdx = 0; inputIdx < inputArgs.size(); ++inputIdx) {
                SQLExpression curInput = (SQLExpression)inputArgs.get(inputIdx);
                Expression translatedInput = translateSQLExpression(ctx, curInput);
                translatedInputs.add(translatedInput);
            }

            String[] originalFunctionName = curSource.getOriginalName();
            QNameToken storedProcName = 
                m_executable.getContext().getTokenFactory().createQName(originalFunctionName[1],
                                                                        originalFunctionName[0]);

            m_sourcesUsed.add(new FunctionId(new QName(originalFunctionName[0], originalFunctionName[1]), inputArgs.size()));
            Expression procFunc = new FirstOrderExpression(m_executable.getContext(),
                                                           m_executable.getContext().getOperatorManager().getOperator(storedProcName, translatedInputs.size()),
                                                           translatedInputs);

            // A simple return type is a Column: a one-column schema, as StoredProcedureRSN types it.
            RelationalSchema procSchema = curSource.hasSimpleReturnType()
                ? new RelationalSchema(Collections.singletonList(curSource.getReturnType()))
                : (RelationalSchema)curSource.getReturnType();
            
            return translateRSNWithRelationalSource(procSchema, 
                                                    curSource.getEntityName(), 
                                                    procFunc, storedProcRSN);
        }

        //no matching procedure was found
        throw new IllegalStateException();
    }

    private RSNTxResult translateTableParameterRSN(TranslationContext ctx, 
                                                   TableParameterRSN tableParamRSN)
        throws MetadataException, XQueryException {
        RSNTxResult result = new RSNTxResult();
        result.m_clauses = new ArrayList();
        result.m_map = new ReferenceMap();

        int paramIdx = tableParamRSN.getParameterIndex();

        ExternalVariable curVar = 
            new ExternalVariable(m_executable.getContext(),
                                 m_executable.getContext().getTokenFactory().createQName("P" + paramIdx));
        //we want to see the tuple
        curVar.setType(XQueryType.of(valueToXQueryType(tableParamRSN.getSchemaIndex().getRelationalSchema().getColumn(0).getType()), 4));
        m_externalVars[paramIdx] = curVar;
        ForLetVariable forVar = new ForLetVariable(m_executable.getContext(), curVar, '\0');
        result.m_clauses.add(new GeneralFLWGDORExpression.ForClause(forVar, null));

        result.m_map.addColumn(tableParamRSN.getSchemaIndex().getRelationalSchema().getColumn(0).getTableName(), tableParamRSN.getSchemaIndex().getRelationalSchema().getColumn(0).getName(), forVar);

        return result;
    }

    private Expression translateCaseExpr(TranslationContext ctx, 
                                         CaseSQLExpression caseExpr)
        throws MetadataException, XQueryException {

        List actions = caseExpr.getActions();
        Expression retRes;
        if (caseExpr.getElseClause() != null)
            retRes = translateSQLExpression(ctx, caseExpr.getElseClause());
        else
            retRes = 
                new FirstOrderExpression(m_executable.getContext(),
                                         CompilerConstants.CONCATENATE, 
                                         new ArrayList());

        for (int pairIdx = actions.size()-1; pairIdx >= 0; --pairIdx) {
            Pair curPair = (Pair)actions.get(pairIdx);

            SQLExpression condition = (SQLExpression)curPair.first();
            SQLExpression action = (SQLExpression)curPair.second();

            Expression conditionExpr = translateSQLExpression(ctx, condition);
            Expression actionExpr = translateSQLExpression(ctx, action);

            //a non-boolean condition is compared against the case operand
            if (condition.getType().getOrdinalValue() != 12) {
                List inputList = new ArrayList();
                inputList.add(conditionExpr);

                SQLExpression topCondition = caseExpr.getCondition();
                Expression topConditionRes = translateSQLExpression(ctx, topCondition);
                inputList.add(topConditionRes);

                conditionExpr = 
                    new FirstOrderExpression(m_executable.getContext(),
                                             CompilerConstants.VALUE_EQUAL,
                                             inputList);
            }

            retRes = new IfThenElseExpression(m_executable.getContext(),
                                              conditionExpr, actionExpr,
                                              retRes);
        }

        return retRes;
    }

    private Expression translateCastExpr(TranslationContext ctx,
                                         CastSQLExpression castExpr)
        throws MetadataException, XQueryException {

        Expression castFrom = translateSQLExpression(ctx, castExpr.getCastFrom());
        ValueType castTo = castExpr.getCastTo();

        return castHelper(castFrom, castExpr.getCastFrom().getType(), castTo, true);
    }

    private Expression translateCRefExpr(TranslationContext ctx, ColumnRefSQLExpression cRefExpr)
        {
        ForLetVariable partIterVariable = ctx.getPartIterVariable();
        Expression e = 
            ctx.lookupColumn(cRefExpr.getTableName(), cRefExpr.getColumnName()).copy();
        if (partIterVariable != null) {
            List args = new ArrayList();
            args.add(partIterVariable);
            args.add(e);
            e = new FirstOrderExpression(m_executable.getContext(),
                                         CompilerConstants.GET_FIELD_VALUE,
                                         args);
        }

        return e;
    }

    private Expression translateNumericCRefExpr(TranslationContext ctx, NumericColumnRefSQLExpression cRefExpr)
        {
        ForLetVariable partIterVariable = ctx.getPartIterVariable();
        Expression e = 
            ((Expression)ctx.getReferenceMap().getValues().get(cRefExpr.getColumnReference())).copy();
        if (partIterVariable != null) {
            List args = new ArrayList();
            args.add(partIterVariable);
            args.add(e);
            e = new FirstOrderExpression(m_executable.getContext(),
                                         CompilerConstants.GET_FIELD_VALUE,
                                         args);
        }

        return e;
    }


    private Expression translateConstExpr(TranslationContext ctx, 
                                          ConstantSQLExpression constExpr)
        throws MetadataException, XQueryException {

        Object constValue = constExpr.getValue();

        switch(constExpr.getActualType().getOrdinalValue()) {
        case 0:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createInteger(((Short)constValue).shortValue(),
                                                                                                    XMLSchemaType.SHORT));
        case 1:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createInteger(((Integer)constValue).intValue(), 
                                                                                                    XMLSchemaType.INT));
        case 2:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createInteger(((Long)constValue).longValue(), 
                                                                                                    XMLSchemaType.LONG));
        case 4:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createDouble(((Double)constValue).doubleValue()));
        case 5:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createDecimal(((BigDecimal)constValue)));
        case 6:
            return new CastExpression(m_executable.getContext(),
                                      new ConstantExpression(m_executable.getContext(),
                                                             m_executable.getContext().getTokenFactory().createDecimal(((BigDecimal)constValue))),
                                      XQueryType.INTEGER);
        case 7:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createString((String)constValue));
        case 12:
            return new ConstantExpression(m_executable.getContext(),
                                          m_executable.getContext().getTokenFactory().createBoolean(((Boolean)constValue).booleanValue()));
        case 16:
            return new FirstOrderExpression(m_executable.getContext(),
                                            CompilerConstants.CONCATENATE, new ArrayList());
        }

        throw new IllegalStateException();
    }

    private Expression translateFnExpr(TranslationContext ctx,
                                       FunctionSQLExpression fnExpr)
        throws MetadataException, XQueryException {

        FunctionMetadata fnMD = fnExpr.getFunctionMetadata();

        if (fnMD.isAggregate())
            ctx.pushPartIterVariable(new ForLetVariable(m_executable.getContext(),
                                                        ctx.getPartitionVariable(), '\0'));

        List translatedInputs = new ArrayList();
        List inputArgs = fnExpr.getFunctionParams();
        for (int argIdx = 0; argIdx < inputArgs.size(); ++argIdx) {
            SQLExpression curArg = (SQLExpression)inputArgs.get(argIdx);
            Expression translatedArg = 
                translateSQLExpression(ctx, curArg);
            translatedInputs.add(translatedArg);
        }

        if (fnMD.isAggregate()) {
            ForLetVariable forVar = ctx.getPartIterVariable();
            List clauses = new ArrayList();

            clauses.add(new GeneralFLWGDORExpression.ForClause(forVar, null));

            Expression arg = new GeneralFLWGDORExpression(m_executable.getContext(),
                                                          clauses,
                                                          (Expression)translatedInputs.get(0));

            translatedInputs.clear();

            if (fnExpr.isDistinct()) {
                List distinctArgs = new ArrayList();
                distinctArgs.add(arg);
                arg = new FirstOrderExpression(m_executable.getContext(),
                                               CompilerConstants.DISTINCT_VALUES,
                                               distinctArgs);
            }

            translatedInputs.add(arg);

            ctx.popPartIterVariable();
        }

        return fnExpr.getFunctionMetadata().getXQueryTranslator().translate(m_executable.getContext(), fnExpr,
                                                                            translatedInputs);
    }

    private Expression translateRSNExpr(TranslationContext ctx,
                                        RSNSQLExpression rsnExpr)
        throws MetadataException, XQueryException {

        RSN rsn = rsnExpr.getRSN();
        RSNTxResult rsnResult = translateRSN(ctx, rsn);

        return new GeneralFLWGDORExpression(m_executable.getContext(),
                                            rsnResult.m_clauses,
                                            (Expression)rsnResult.m_map.getValues().get(0));
    }

    private Expression translateSeqExpr(TranslationContext ctx,
                                        SequenceSQLExpression seqExpr)
        throws MetadataException, XQueryException {

        List seqExprs = seqExpr.getSequence();

        List translatedSeqExprs = new ArrayList();

        for (int exprIdx = 0; exprIdx < seqExprs.size(); ++exprIdx) {
            SQLExpression curExpr = (SQLExpression)seqExprs.get(exprIdx);
            Expression translatedExpr = translateSQLExpression(ctx, curExpr);
            translatedSeqExprs.add(translatedExpr);
        }

        return new FirstOrderExpression(m_executable.getContext(),
                                        CompilerConstants.CONCATENATE,
                                        translatedSeqExprs);
    }

    private Expression translateParamExpr(TranslationContext ctx, 
                                          ParameterSQLExpression paramExpr)
        throws MetadataException, XQueryException {

        int paramIdx = paramExpr.getParameterIndex();

        ExternalVariable curVar = 
            new ExternalVariable(m_executable.getContext(), m_executable.getContext().getTokenFactory().createQName("P" + paramIdx));
        curVar.setType(valueToXQueryType(paramExpr.getActualType()));
        m_externalVars[paramIdx] = curVar;

        return curVar;
    }

    private Expression makeFLWGDOR(RSNTxResult result) {
        //Create a tuple out of the field list.
        List cols = new ArrayList(result.m_map.getValues());
        Expression returnExpr = new FirstOrderExpression(m_executable.getContext(),
                                                         CompilerConstants.CONSTRUCT_TUPLE, 
                                                         cols);
        if (result.m_clauses.size() == 0)
            return returnExpr;
        return new GeneralFLWGDORExpression(m_executable.getContext(),
                                            result.m_clauses, returnExpr);
    }

    private Expression wrapInBoolEffValue(Expression inputArg) {
        List args = CompilerTools.newList(inputArg);
        return new FirstOrderExpression(m_executable.getContext(),
                                        CompilerConstants.BOOLEFFVALUE, 
                                        args);
    }

    private List createQNames(int count) {
        List qNames = new ArrayList();
        for (int i=0; i < count; i++) {
            qNames.add(CompilerTools.newQName(":"));
        }

        return qNames;
    }

    private Expression createWrapperReturn(List values, List qNames, Substitution substitution) {
        List ncArgs = new ArrayList();
        ncArgs.add(new ConstantExpression(m_executable.getContext(), 
                                          CompilerTools.newQName(":")));

        Iterator valueIt = values.iterator();
        Iterator qNameIt = qNames.iterator();

        while (valueIt.hasNext()) {
            List args = new ArrayList();

            QNameToken qName = (QNameToken) qNameIt.next();
            args.add(new ConstantExpression(m_executable.getContext(), qName));
            args.add(((Expression)valueIt.next()).copy(substitution));

            ncArgs.add(new NodeConstructor(m_executable.getContext(), args, '\u0001', true));
        }

        return new NodeConstructor(m_executable.getContext(), ncArgs, '\u0001', false);
    }

    private void populateMapWithQNames(ForLetVariable forVar, List keys, List qNames, ReferenceMap outMap) {
        Iterator keyIt = keys.iterator();
        Iterator qNameIt = qNames.iterator();

        while (keyIt.hasNext()) {
            List args = new ArrayList();
            args.add(forVar);
            MatchExpression mExpr = 
                new MatchExpression(m_executable.getContext(),
                                    new FirstOrderExpression(m_executable.getContext(), 
                                                             CompilerConstants.CHILDREN, args),
                                    new NodeTest(NodeTypeTest.ELEMENT_TEST,
                                                 new NameTest((QNameToken)qNameIt.next())));

            args = new ArrayList();
            args.add(mExpr);

            outMap.addColumn((String)keyIt.next(),
                             new FirstOrderExpression(m_executable.getContext(),
                                                      CompilerConstants.DATA, args));
        }
    }

    private GeneralFLWGDORExpression.ForClause makeFLWGDORWrappedForClause(RSNTxResult result,
                                                                           ReferenceMap map) {
        List keyList   = result.m_map.getKeyList();
        List valueList = result.m_map.getValues();

        List qNames = createQNames(valueList.size());

        Expression returnExpr = createWrapperReturn(valueList, qNames, new Substitution());

        ForLetVariable forVar = new ForLetVariable(m_executable.getContext(), new GeneralFLWGDORExpression(m_executable.getContext(), result.m_clauses, returnExpr), '\0');
        GeneralFLWGDORExpression.ForClause forClause = new GeneralFLWGDORExpression.ForClause(forVar, null);

        populateMapWithQNames(forVar, keyList, qNames, map);

        return forClause;
    }

    private void checkExpression(Expression result) {
        Set seen = new HashSet();
        List queue = new LinkedList();
        queue.add(result);

        while (!queue.isEmpty()) {
            Expression e = (Expression)queue.remove(0);
            if (e.getExpressionKind() == 11 ||
                e.getExpressionKind() == 1) {
                // no need to check these
            } else {
                if (seen.contains(e))
                    throw new IllegalStateException();
                seen.add(e);
            }

            queue.addAll(e.getChildren());
        }
    }

    private static class TranslationContext {
        private TranslationContext m_parent;
        private ReferenceMap m_map;
        private PartitionReferenceMap m_partitionMap;
        private Stack m_partIterVariableStack;
        private Map m_groupByExpressionMap;

        TranslationContext(TranslationContext parent) {
            m_parent = parent;
            m_map = new ReferenceMap();
            m_partitionMap = null;
            m_groupByExpressionMap = null;
            m_partIterVariableStack = new Stack();
        }

        ReferenceMap getReferenceMap() {
            return m_map;
        }

        void setPartitionReferenceMap(PartitionReferenceMap partitionMap) {
            m_partitionMap = partitionMap;
        }

        PartitionReferenceMap getPartitionReferenceMap() {
            return m_partitionMap;
        }

        void setGroupByExpressionMap(Map groupByExpressionMap) {
            m_groupByExpressionMap = groupByExpressionMap;
        }

        Map getGroupByExpressionMap() {
            return m_groupByExpressionMap;
        }

        Expression lookupColumn(String tName, String cName) {
            for (TranslationContext ctx = this; ctx != null; ctx = ctx.m_parent) {
                Expression e = null;
                e = ctx.getPartIterVariable()!=null?ctx.m_partitionMap.lookUp(tName, cName):ctx.m_map.lookUp(tName, cName);
                if (e != null)
                    return e;
            }
            return null;
        }

        TranslationContext getParent() {
            return m_parent;
        }

        PartitionVariable getPartitionVariable() {
            return m_partitionMap.getPartitionVariable();
        }

        ForLetVariable getPartIterVariable() {
            return m_partIterVariableStack.isEmpty() ? 
                null : (ForLetVariable)m_partIterVariableStack.peek();
        }

        void pushPartIterVariable(ForLetVariable partIterVariable) {
            m_partIterVariableStack.push(partIterVariable);
        }

        void popPartIterVariable() {
            m_partIterVariableStack.pop();
        }
    }

    private static class RSNTxResult {
        List m_clauses;
        ReferenceMap m_map;

        public String toString() {
            return new StringBuffer().append(m_clauses).append(" ").append(m_map).toString();
        }
    }

    private static class ReferenceMap {
        private Map m_nameMap;
        private List m_refList;

        ReferenceMap() {
            m_nameMap = new HashMap();
            m_refList = new ArrayList();
        }

        void addColumn(String tName, String cName, Expression expr) {
            addColumn(createName(tName, cName), expr);
        }

        void addColumn(String name, Expression expr) {
            m_nameMap.put(name, expr);
            m_refList.add(new Pair(name, expr));
        }

        void addMap(ReferenceMap map) {
            m_nameMap.putAll(map.m_nameMap);
            m_refList.addAll(map.m_refList);
        }

        Set getReferenceableKeySet() {
            return m_nameMap.keySet();
        }

        List getKeyList() {
            List keyList = new ArrayList();
            Iterator refIt = m_refList.iterator();
            while (refIt.hasNext()) {
                Pair entry = (Pair)refIt.next();
                keyList.add(entry.first());
            }

            return keyList;
        }

        List getValues() {
            List valueList = new ArrayList();
            Iterator refIt = m_refList.iterator();
            while (refIt.hasNext()) {
                Pair entry = (Pair)refIt.next();
                valueList.add(entry.second());
            }

            return valueList;
        }


        Expression lookUp(String tName, String cName) {
            return (Expression)m_nameMap.get(createName(tName, cName));
        }

        Expression lookUpInternal(String name) {
            return (Expression)m_nameMap.get(name);
        }

        private String createName(String tName, String cName) {
            if (tName == null || tName.equals(""))
                return cName;
            return new StringBuffer().append(tName).append(".").append(cName).toString();
        }

        public String toString() {
            return new StringBuffer().append(m_nameMap.toString()).append(" ").append(m_refList.toString()).toString();
        }

    }

    private static class PartitionReferenceMap {
        private PartitionVariable m_partVar;
        private ReferenceMap m_preGByMap;
        private ReferenceMap m_postGByMap;

        PartitionReferenceMap(PartitionVariable partVar, ReferenceMap preGByMap) {
            m_partVar = partVar;
            m_preGByMap = preGByMap;
            m_postGByMap = new ReferenceMap();
        }

        Expression lookUp(String tName, String cName) {
            Expression e = m_postGByMap.lookUp(tName,cName);
            if (e == null) {
                e = m_preGByMap.lookUp(tName, cName);
                if (e == null)
                    return null;
                List partVarInput = m_partVar.getInputExpressions();
                Expression copy = e.copy();
                partVarInput.add(copy);
                m_partVar.resetType();
                e = new ConstantExpression(m_partVar.getContext(),
                                           m_partVar.getContext().getTokenFactory().createInteger(partVarInput.size()-1));
                m_postGByMap.addColumn(tName,cName,e);
            }
            return e;
        }

        PartitionVariable getPartitionVariable() {
            return m_partVar;
        }

    }
}
