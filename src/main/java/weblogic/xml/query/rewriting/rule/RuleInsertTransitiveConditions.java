package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.tools.ExpressionComparator;
import weblogic.xml.query.compiler.tools.PredicateTools;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class RuleInsertTransitiveConditions
    extends AbstractRuleImpl
{
    //==========================================================================
    // Interface AbstractRuleImpl
    //==========================================================================
    
    /**
     * Single entry point for pre-order rewrites on expressions.
     */
    public Expression rewritePre(OptimizerData data, Expression expr){
        // Only FLWGDOR expressions are handled.
        if(expr.getExpressionKind() != '\u0014')
            return fail(0);
        
        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)expr;

        // If this FLWGDOR expression was already processed, then return.
        if(Boolean.TRUE.equals(flwgdorExpr.getAnnotation("predicate_handling_complete")))
            return fail(1);

        // Top-down traversal.
        insertTransitiveConditionsInClauseList(flwgdorExpr.getContext(),
                                               flwgdorExpr.getClauses(),
                                               new TransitiveConditionInfo(),
                                               flwgdorExpr.getFreeVariables(),
                                               new HashSet());

        flwgdorExpr.replaceAnnotation("predicate_handling_complete", Boolean.TRUE);

        return pass(0,null);
    }

    //==========================================================================
    // Non-public methods
    //==========================================================================

    /**
     *
     * @param clauses
     * @param availableVariables - all variables that are available in the
     *    context of the clause list.
     * @return the condition info collected for the clause list
     */
    private TransitiveConditionInfo insertTransitiveConditionsInClauseList
    (
        Context                            ctx,
        List                               clauses,
        TransitiveConditionInfo            info,
        Collection                         externalVariables,
        Set                                availableVariables
    )
    {
        availableVariables.addAll(externalVariables);
        
        // Look at all clauses from "left-to-right".
        for(int i = 0; i < clauses.size(); i++){
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get(i);

            if(clause.getKind() == '\u0001'){
                // Let clause.
                GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
                ForLetVariable letVar = letClause.getLetVariable();
                
                if(letVar.getSequence().getExpressionKind() == '\u0014'){
                    GeneralFLWGDORExpression innerFLWGDOR =
                        (GeneralFLWGDORExpression)letVar.getSequence();

                    if(Boolean.TRUE.equals(innerFLWGDOR.getAnnotation("predicate_handling_complete")))
                        continue;
                    
                    // The inner FLWGDOR works on a copy, thus leaving 'info'
                    // unmodified.
                    insertTransitiveConditionsInClauseList(ctx,
                                                           innerFLWGDOR.getClauses(),
                                                           info.copy(),
                                                           externalVariables,
                                                           new HashSet());

                    innerFLWGDOR.replaceAnnotation("predicate_handling_complete", Boolean.TRUE);
                    
                }
                
            }else if(clause.getKind() == '\u0002'){

                // Where clause: remember the condition expression(s) for later use.
                GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
                appendInterestingConditions(ctx,
                                            info,
                                            whereClause.getExpression(),
                                            externalVariables);

            }else if(clause.getKind() == '\u0007'){

                GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;

                // Only join kind 0 is handled.
                if(joinClause.getJoinKind() != 0)
                    continue;

                Set rightBranchAvailableVariables = new HashSet();
                
                // Handle the "right" branch.
                // The external conditions do not apply to the right branch.
                TransitiveConditionInfo joinBranchInfo =
                    insertTransitiveConditionsInClauseList(ctx,
                                                           joinClause.getClauses(),
                                                           new TransitiveConditionInfo(),
                                                           externalVariables,
                                                           rightBranchAvailableVariables);

                TransitiveConditionInfo leftBranchInfo;
                if(joinClause.getJoinKind() == 0){
                    leftBranchInfo = info;
                }else{
                    leftBranchInfo = info.copy();
                }
                
                // Merge the bottom-up info we got from the right branch and the
                // top-down info we brought from above.
                // Note that leftBranchInfo may now contain predicates that
                // refer to the variables introduced in the right branch.
                leftBranchInfo.merge(joinBranchInfo);

                // Add conditions from the join expression. This is done after
                // the right branch, since the join expression may refer to
                // variables introduced there.
                appendInterestingConditions(ctx,
                                            leftBranchInfo,
                                            joinClause.getJoinExpression(),
                                            externalVariables);

                leftBranchInfo.inferEquivalentConditions();

                List condList =
                    leftBranchInfo.buildConditions();

                List leftBranchConditions = new ArrayList();
                List rightBranchConditions = new ArrayList();
                List joinConditions = new ArrayList();
                List aboveJoinConditions = new ArrayList();
                
                // Sort conditions into four lists.
                for(Iterator j = condList.iterator(); j.hasNext(); ){
                    Expression cond =
                        (Expression)j.next();

                    Set freeVars =
                        cond.getFreeVariables();

                    // A condition without free variables is put right
                    // after the join.
                    if(freeVars.isEmpty()){
                        aboveJoinConditions.add(cond);
                        continue;
                    }
                    
                    // Remove all external (globally bound) variables, because
                    // they are available everywhere.
                    for(Iterator k = freeVars.iterator(); k.hasNext(); ){
                        Variable v = (Variable)k.next();
                        if(v.getVariableKind() == '\u0004')
                            k.remove();
                    }

                    // The order matters: check the right branch first, then the
                    // left branch, and only then the join expression.
                    if(rightBranchAvailableVariables.containsAll(freeVars)){

                        rightBranchConditions.add(cond);
                        continue;

                    }

                    if(availableVariables.containsAll(freeVars)){

                        leftBranchConditions.add(cond);
                        continue;

                    }

                    // Remove all variables of the left and right branches from freeVars.
                    freeVars.removeAll(rightBranchAvailableVariables);
                    freeVars.removeAll(availableVariables);

                    // If anything is left now, the condition refers to variables
                    // that are not available, so it is dropped.
                    if(!freeVars.isEmpty()){
                        continue;
                    }

                    joinConditions.add(cond);
                        
                }

                // Finally put the conditions into place.

                if(!leftBranchConditions.isEmpty()){
                    clauses.add(i,
                                new GeneralFLWGDORExpression.WhereClause(new FirstOrderExpression(ctx,
                                                                         CompilerConstants.AND,
                                                                         leftBranchConditions)));
                    i++; // Treat the new where clause as if it already existed.
                }

                if(!rightBranchConditions.isEmpty()){
                    // Append them to the clause list of the right branch.
                    joinClause.getClauses().add(new GeneralFLWGDORExpression.WhereClause(new FirstOrderExpression(ctx,
                                                                                         CompilerConstants.AND,
                                                                                         rightBranchConditions)));
                }
                
                if(!aboveJoinConditions.isEmpty()){
                    clauses.add(i+1,
                                new GeneralFLWGDORExpression.WhereClause(new FirstOrderExpression(ctx,
                                                                         CompilerConstants.AND,
                                                                         aboveJoinConditions)));
                }
                
                if(!joinConditions.isEmpty()){
                    FirstOrderExpression joinCond =
                        (FirstOrderExpression)joinClause.getJoinExpression();
                    assert joinCond.getOperator() == CompilerConstants.AND;

                    joinCond.getArguments().addAll(joinConditions);
                }
                
            }else if(clause.getKind() == '\u0003'){
                // Start over with no collected conditions after this kind of clause.
                info = new TransitiveConditionInfo();
            }

            // Make sure we have updated the free variables and output variables
            // of the clause for the next clause.
            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause,
                                                                     availableVariables,
                                                                     externalVariables);
            
        }

        return info;
    }

    /**
     * 
     * @param cond
     */
    private void appendInterestingConditions(Context ctx,
                                             TransitiveConditionInfo info,
                                             Expression cond,
                                             Collection externalVariables)
    {
        List conjConds =
            CompilerTools.getConjunctiveConditionsFromExpression(cond);
        
        if(conjConds == null){
            conjConds = new ArrayList(1);
            conjConds.add(cond);
        }

        for(final Iterator i = conjConds.iterator(); i.hasNext(); ){
            Expression c =
                (Expression)i.next();

            Expression quantExpr;
            if(
                   (quantExpr = CompilerTools.getInputOfExistentialCheck(c)) == null
                && (quantExpr = CompilerTools.getInputOfNegatedExistentialCheck(c)) == null
                || quantExpr.getExpressionKind() != '\u0014'
                )
            {
                info.insertTransitiveCondition(c);
            }else{
                GeneralFLWGDORExpression innerFLWGDOR =
                    (GeneralFLWGDORExpression)quantExpr;

                if(Boolean.TRUE.equals(innerFLWGDOR.getAnnotation("predicate_handling_complete")))
                    continue;
                
                insertTransitiveConditionsInClauseList(ctx,
                                                       innerFLWGDOR.getClauses(),
                                                       info.copy(),
                                                       externalVariables,
                                                       new HashSet());

                innerFLWGDOR.replaceAnnotation("predicate_handling_complete",Boolean.TRUE);

            }
        }
    }

    /**
     * Graph of expressions connected by comparison operators, used to infer
     * additional conditions.
     */
    private static class TransitiveConditionInfo{
        private static final Set INTERESTING_OPERATORS;
        static{
            Set tempSet = new LinkedHashSet();
            
            tempSet.add(CompilerConstants.INTEGER_EQ);
            tempSet.add(CompilerConstants.INTEGER_NEQ);
            tempSet.add(CompilerConstants.INTEGER_LESS);
            tempSet.add(CompilerConstants.INTEGER_LESS_EQ);
            tempSet.add(CompilerConstants.INTEGER_GREATER);
            tempSet.add(CompilerConstants.INTEGER_GREATER_EQ);
            tempSet.add(CompilerConstants.FLOAT_EQ);
            tempSet.add(CompilerConstants.FLOAT_NEQ);
            tempSet.add(CompilerConstants.FLOAT_LESS);
            tempSet.add(CompilerConstants.FLOAT_LESS_EQ);
            tempSet.add(CompilerConstants.FLOAT_GREATER);
            tempSet.add(CompilerConstants.FLOAT_GREATER_EQ);
            tempSet.add(CompilerConstants.DECIMAL_EQ);
            tempSet.add(CompilerConstants.DECIMAL_NEQ);
            tempSet.add(CompilerConstants.DECIMAL_LESS);
            tempSet.add(CompilerConstants.DECIMAL_LESS_EQ);
            tempSet.add(CompilerConstants.DECIMAL_GREATER);
            tempSet.add(CompilerConstants.DECIMAL_GREATER_EQ);
            tempSet.add(CompilerConstants.DOUBLE_EQ);
            tempSet.add(CompilerConstants.DOUBLE_NEQ);
            tempSet.add(CompilerConstants.DOUBLE_LESS);
            tempSet.add(CompilerConstants.DOUBLE_LESS_EQ);
            tempSet.add(CompilerConstants.DOUBLE_GREATER);
            tempSet.add(CompilerConstants.DOUBLE_GREATER_EQ);
            tempSet.add(CompilerConstants.STRING_EQ);
            tempSet.add(CompilerConstants.STRING_NEQ);
            tempSet.add(CompilerConstants.STRING_LESS);
            tempSet.add(CompilerConstants.STRING_LESS_EQ);
            tempSet.add(CompilerConstants.STRING_GREATER);
            tempSet.add(CompilerConstants.STRING_GREATER_EQ);
            tempSet.add(CompilerConstants.URI_EQ);
            tempSet.add(CompilerConstants.URI_NEQ);
            tempSet.add(CompilerConstants.QNAME_EQ);
            tempSet.add(CompilerConstants.QNAME_NEQ);
            tempSet.add(CompilerConstants.BOOLEAN_EQ);
            tempSet.add(CompilerConstants.BOOLEAN_NEQ);
            tempSet.add(CompilerConstants.DATETIME_EQ);
            tempSet.add(CompilerConstants.DATETIME_NEQ);
            tempSet.add(CompilerConstants.DATETIME_LESS);
            tempSet.add(CompilerConstants.DATETIME_LESS_EQ);
            tempSet.add(CompilerConstants.DATETIME_GREATER);
            tempSet.add(CompilerConstants.DATETIME_GREATER_EQ);
            tempSet.add(CompilerConstants.DATE_EQ);
            tempSet.add(CompilerConstants.DATE_NEQ);
            tempSet.add(CompilerConstants.DATE_LESS);
            tempSet.add(CompilerConstants.DATE_LESS_EQ);
            tempSet.add(CompilerConstants.DATE_GREATER);
            tempSet.add(CompilerConstants.DATE_GREATER_EQ);
            tempSet.add(CompilerConstants.TIME_EQ);
            tempSet.add(CompilerConstants.TIME_NEQ);
            tempSet.add(CompilerConstants.TIME_LESS);
            tempSet.add(CompilerConstants.TIME_LESS_EQ);
            tempSet.add(CompilerConstants.TIME_GREATER);
            tempSet.add(CompilerConstants.TIME_GREATER_EQ);
            tempSet.add(CompilerConstants.YMDURATION_EQ);
            tempSet.add(CompilerConstants.YMDURATION_NEQ);
            tempSet.add(CompilerConstants.YMDURATION_LESS);
            tempSet.add(CompilerConstants.YMDURATION_LESS_EQ);
            tempSet.add(CompilerConstants.YMDURATION_GREATER);
            tempSet.add(CompilerConstants.YMDURATION_GREATER_EQ);
            tempSet.add(CompilerConstants.DTDURATION_EQ);
            tempSet.add(CompilerConstants.DTDURATION_NEQ);
            tempSet.add(CompilerConstants.DTDURATION_LESS);
            tempSet.add(CompilerConstants.DTDURATION_LESS_EQ);
            tempSet.add(CompilerConstants.DTDURATION_GREATER);
            tempSet.add(CompilerConstants.DTDURATION_GREATER_EQ);

            INTERESTING_OPERATORS = Collections.unmodifiableSet(tempSet);
        }
        
        List m_expressionNodeList =
            new ArrayList();

        /**
         *
         */
        private static class ExpressionNode{
            ExpressionNode(Expression expr){
                m_expr = expr;
                m_edges = new LinkedHashMap();
            }

            /**
             * @return true if new data were added (i.e. the edge has changed)
             */
            boolean addEdge(ExpressionNode targetNode, Operator op, boolean inferred){
                List edgeLabels = (List)m_edges.get(targetNode);

                if(edgeLabels == null){
                    edgeLabels = new ArrayList();
                    edgeLabels.add(new EdgeData(op,inferred));
                    m_edges.put(targetNode, edgeLabels);
                    return true;
                }

                for(final Iterator i = edgeLabels.iterator(); i.hasNext(); ){
                    EdgeData data =
                        (EdgeData)i.next();

                    if(data.m_op.equals(op)){
                        // Same operator - the edge stays inferred only if
                        // both are inferred.
                        data.m_inferred = data.m_inferred && inferred;
                        return false;
                    }
                }

                edgeLabels.add(new EdgeData(op,inferred));
                return true;
            }
            
            Expression m_expr;
            Map m_edges; // Maps the target ExpressionNode to a List<EdgeData>,
                         // distinct by operator.

            public String toString(){
                StringBuffer buf =
                    new StringBuffer();

                buf.append("("+hashCode()+") ("+m_expr+"\n)");

                buf.append("Edges: [\n");
                for(Iterator i = m_edges.keySet().iterator(); i.hasNext(); ){
                    ExpressionNode node =
                        (ExpressionNode)i.next();

                    buf.append("    ("+node.hashCode()+") -> ").append(m_edges.get(node));
                    buf.append('\n');
                }
                buf.append(']');
                
                return buf.toString();
            }
        }

        /**
         * Edge label: a comparison operator and whether the edge was
         * inferred rather than taken from the query.
         */
        private static class EdgeData{
            EdgeData(Operator op, boolean inferred){
                m_op = op;
                m_inferred = inferred;
            }
            
            Operator m_op;
            boolean m_inferred;

            public String toString(){
                return new StringBuffer().append("[").append(m_op).append(" ").append(m_inferred).append("]").toString();
            }
        }

        TransitiveConditionInfo copy(){
            TransitiveConditionInfo copy =
                new TransitiveConditionInfo();

            for(Iterator i = m_expressionNodeList.iterator(); i.hasNext(); ){
                ExpressionNode node1;
                ExpressionNode node1Copy =
                    copy.getExpressionNode((node1=(ExpressionNode)i.next()).m_expr);

                for(Iterator j = node1.m_edges.keySet().iterator(); j.hasNext(); ){
                    ExpressionNode node2;
                    ExpressionNode node2Copy =
                        copy.getExpressionNode((node2=(ExpressionNode)j.next()).m_expr);

                    for(final Iterator k = ((List)node1.m_edges.get(node2)).iterator(); k.hasNext(); ){
                        EdgeData data12 =
                            (EdgeData)k.next();

                        node1Copy.addEdge(node2Copy,data12.m_op,data12.m_inferred);
                    }
                }
            }

            return copy;
        }

        /**
         *
         */
        void merge(TransitiveConditionInfo otherInfo){
            for(Iterator i = otherInfo.m_expressionNodeList.iterator(); i.hasNext(); ){
                ExpressionNode node1 =
                    (ExpressionNode)i.next();

                for(Iterator j = node1.m_edges.keySet().iterator(); j.hasNext(); ){
                    ExpressionNode node2 =
                        (ExpressionNode)j.next();

                    for(final Iterator k = ((List)node1.m_edges.get(node2)).iterator(); k.hasNext(); ){
                       EdgeData data12 =
                            (EdgeData)k.next();

                        ExpressionNode newNode1 = getExpressionNode(node1.m_expr);
                        ExpressionNode newNode2 = getExpressionNode(node2.m_expr);

                        // addEdge() does not duplicate edges with the same operator.
                        newNode1.addEdge(newNode2, data12.m_op, data12.m_inferred);
                    }
                }
            }
        }

        /**
         *
         */
        void inferEquivalentConditions(){

            // Repeat until a full pass adds no new edge.
            boolean done;
            
            do{
                done = true;
                
                for(Iterator i = m_expressionNodeList.iterator(); i.hasNext(); ){
                    ExpressionNode node1 =
                        (ExpressionNode)i.next();

                    // New edges are collected first and added after the
                    // edges of node1 have been visited.
                    List taskList = new ArrayList();
                    
                    for(Iterator j = node1.m_edges.keySet().iterator(); j.hasNext(); ){
                        ExpressionNode node2 =
                            (ExpressionNode)j.next();

                        if(node1 == node2)
                            continue;

                        Operator newOp;

                        for(final Iterator k = ((List)node1.m_edges.get(node2)).iterator(); k.hasNext(); ){
                            EdgeData data12 =
                                (EdgeData)k.next();

                            // First handle the symmetric case.
                            if((newOp=PredicateTools.getCommutedOperator(data12.m_op)) != null){
                                taskList.add(new EdgeInfo(node2, node1, newOp));
                            }

                            // Then the transitive case node1 -> node2 -> node3.
                            for(Iterator l = node2.m_edges.keySet().iterator(); l.hasNext(); ){
                                ExpressionNode node3 =
                                    (ExpressionNode)l.next();

                                if(node3 == node1)
                                    continue;

                                for(final Iterator m = ((List)node2.m_edges.get(node3)).iterator(); m.hasNext(); ){
                                    EdgeData data23 =
                                        (EdgeData)m.next();

                                    if((newOp=PredicateTools.composeOperators(data12.m_op, data23.m_op)) != null){
                                        taskList.add(new EdgeInfo(node1, node3, newOp));
                                    }
                                }
                            }
                        }
                    }

                    // Now add all collected edges.
                    for(final Iterator j = taskList.iterator(); j.hasNext(); ){
                        EdgeInfo edgeInfo = (EdgeInfo)j.next();
                        // addEdge() returns false for edges that are already present.
                        done = !edgeInfo.m_node1.addEdge(edgeInfo.m_node2, edgeInfo.m_op, true) && done;
                    }
                }
            }while(!done);
        }

        private final static class EdgeInfo{
            EdgeInfo(ExpressionNode node1, ExpressionNode node2, Operator op){
                m_node1 = node1;
                m_node2 = node2;
                m_op = op;
            }
            
            ExpressionNode m_node1;
            ExpressionNode m_node2;
            Operator m_op;
        }

        /**
         *
         * @return the new conditions built from inferred edges
         */
        List buildConditions(){
            // Node pairs are unordered, so at most one edge is picked
            // per pair of nodes.
            Map nodePair2EdgeMap = new LinkedHashMap();
            List result = new ArrayList();
                
            for(Iterator i = m_expressionNodeList.iterator(); i.hasNext(); ){
                ExpressionNode node1 =
                    (ExpressionNode)i.next();

                for(Iterator j = node1.m_edges.keySet().iterator(); j.hasNext(); ){
                    ExpressionNode node2 =
                        (ExpressionNode)j.next();

                    ExpressionNodePair pair =
                        new ExpressionNodePair(node1, node2);
                    
                    // Prefer a non-inferred edge; an inferred edge is only
                    // picked if no non-inferred edge has been seen for the pair.
                    EdgeData candidateEdge =
                        (EdgeData)nodePair2EdgeMap.get(pair);

                    boolean change = false;
                    
                    for(Iterator k = ((List)node1.m_edges.get(node2)).iterator(); k.hasNext(); ){
                        EdgeData data12 =
                            (EdgeData)k.next();

                        if(candidateEdge == null || candidateEdge.m_inferred && !data12.m_inferred){
                            change = true;
                            candidateEdge = data12;
                        }
                    }

                    if(change)
                        nodePair2EdgeMap.put(pair, candidateEdge);
                }
            }

            for(Iterator i1 = nodePair2EdgeMap.keySet().iterator(); i1.hasNext(); ){
                ExpressionNodePair pair =
                    (ExpressionNodePair)i1.next();

                ExpressionNode node1 = pair.m_node1;
                ExpressionNode node2 = pair.m_node2;
                
                EdgeData candidateEdge =
                    (EdgeData)nodePair2EdgeMap.get(pair);

                // Only inferred edges yield new conditions.
                if(candidateEdge == null || !candidateEdge.m_inferred)
                    continue;

                // Mark the edge as no longer inferred.
                candidateEdge.m_inferred = false;

                // Comparisons between certain constants are not added.
                if(skipEdge(node1, node2, candidateEdge))
                    continue;
                
                List args = new ArrayList();
                args.add(node1.m_expr.copy());
                args.add(node2.m_expr.copy());
                    
                Expression cond = new FirstOrderExpression(node1.m_expr.getContext(),
                                                           candidateEdge.m_op,
                                                           args);

                args = new ArrayList();
                args.add(cond);
                
                Expression newExpression = new FirstOrderExpression(node1.m_expr.getContext(),
                                                                    CompilerConstants.BOOLEFFVALUE,
                                                                    args);

                // Avoid adding conditions that always evaluate to "true".
                if(!skipExpression(newExpression)){
                    result.add(newExpression);
                }
            }

            return result;
        }
        
        private boolean skipExpression(Expression expr){
            if(!expr.isFunction())
                return false;

            Set freeVars =
                expr.getFreeVariables();

            TokenIterator iter = null;
            
            // If no variables are referred to, then evaluate it; any error
            // means the expression is kept.
            if(freeVars.isEmpty()){
                try{
                    iter =
                        expr.codeGen(expr.getContext());
                    
                    iter.open();

                    Token t = iter.next();

                    // Token kind 3076 is a boolean token.
                    if(t != null
                       && t.getKind() == 3076
                       && ((BooleanToken)t).getBooleanValue() == true)
                    {
                        return true;
                    }else{
                        return false;
                    }

                }catch(Throwable e){
                    return false;
                }finally{
                    try{
                        if(iter != null)
                            iter.close();
                    }
                    catch(Exception ignore){}
                }
            }else{
                return false;
            }
        }

        private boolean skipEdge(ExpressionNode node1, ExpressionNode node2, EdgeData edge){
            // Only comparisons between two constants are skipped.
            if(
                   node1.m_expr.getExpressionKind() != '\u0001'
                || node2.m_expr.getExpressionKind() != '\u0001')
                return false;

            short token1Kind = ((ConstantExpression)node1.m_expr).getValue().getKind();
            short token2Kind = ((ConstantExpression)node2.m_expr).getValue().getKind();

            if(
                   (   token1Kind == 3077
                    || token1Kind == 3092
                    || token1Kind == 3078)
                &&
                   (   token2Kind == 3077
                    || token2Kind == 3092
                    || token2Kind == 3078))
            {
                return true;
            }else{
                return false;
            }
        }

        private final static class ExpressionNodePair{
            ExpressionNode m_node1;
            ExpressionNode m_node2;

            ExpressionNodePair(ExpressionNode node1, ExpressionNode node2){
                if(    node1 == null
                    || node2 == null)
                {
                    throw new IllegalArgumentException();
                }
                
                m_node1 = node1;
                m_node2 = node2;
            }
                
            public boolean equals(Object other){
                if(!(other instanceof ExpressionNodePair)){
                    return false;
                }

                ExpressionNodePair otherPair =
                    (ExpressionNodePair)other;

                return
                       (m_node1.equals(otherPair.m_node1) && m_node2.equals(otherPair.m_node2))
                    || (m_node1.equals(otherPair.m_node2) && m_node2.equals(otherPair.m_node1));
            }

            public int hashCode(){
                return
                    m_node1.hashCode() + m_node2.hashCode();
            }
        }

            
        /**
         * Inserts a condition into the graph. Only first-order comparisons
         * with one of the interesting operators are added; an effective
         * boolean value wrapper is looked through.
         *
         * @param cond
         */
        void insertTransitiveCondition(Expression cond){
            // Currently only FO expressions are supported.
            if(cond.getExpressionKind() != '\u0002')
                return;

            FirstOrderExpression foExpr =
                (FirstOrderExpression)cond;

            Operator op =
                foExpr.getOperator();

            if(INTERESTING_OPERATORS.contains(op)){

                List args =
                    foExpr.getArguments();
                
                ExpressionNode node1 =
                    getExpressionNode((Expression)args.get(0));

                ExpressionNode node2 =
                    getExpressionNode((Expression)args.get(1));

                node1.addEdge(node2, op, false);
            }else if(op == CompilerConstants.BOOLEFFVALUE){
                // Add the sub-condition of this condition.
                insertTransitiveCondition((Expression)foExpr.getArguments().get(0));
            }
        }
        
        private ExpressionNode getExpressionNode(Expression expr){

            for(Iterator i = m_expressionNodeList.iterator(); i.hasNext(); ){
                ExpressionNode node =
                    (ExpressionNode)i.next();

                if(ExpressionComparator.equal(node.m_expr,expr)){
                    return node;
                }
            }

            ExpressionNode newNode =
                new ExpressionNode(expr);
            m_expressionNodeList.add(newNode);
            return newNode;
        }
    }
}
