package com.bea.ld.compiler.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.metadata.DependGraphUtil;
import weblogic.xml.query.compiler.metadata.FuncBinding;
import weblogic.xml.query.compiler.metadata.TransformationGraph;
import weblogic.xml.query.compiler.metadata.TransformationNode;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.xdbc.Context;

public class TransformationGraphImpl implements TransformationGraph
{
    /**
     * Stores all the nodes in this graph in an array to keep a fast access to the "index".
     * m_nodesMap associates an Integer with a node; the Integer is actually the index in this
     * array.
     */
    private ArrayList m_nodesArray;
    /**
     * Stores the adjacency lists. The index is the index of the node in the m_nodesArray array.
     * The value is a LinkedList representing the neighbors in the next generation for the tuple
     * identified by the index used in m_adjacent.
     */
    private ArrayList m_adjacent;
    /**
     * Associates a node with its index into the m_nodesArray array. This way we can test 
     * whether we have already created a node for a given pair "matched-non-terminal" and
     * "succeeding non-terminal", and find the index in this array.
     */
    private HashMap   m_nodesMap;
    
    protected final static Logger logger = Logger.getLogger(TransformationGraphImpl.class.getName());

    /**
     * Constructor. No parameters.
     */
    public TransformationGraphImpl()
    {
        m_nodesArray = new ArrayList();
        m_adjacent   = new ArrayList();
        m_nodesMap   = new HashMap();
    }

    /**
     * Checks whether the pair (parentCall, childCall) is represented in this Transformation Graph.
     * It is assumed here that called in the context of extendGraph() which is called only
     * for recording non-terminals with transformation rules.
     * @return null if the pair is not present; otherwise return the corresponding TransformationNode
     *         instance.
     */
    public TransformationNode lookupNode(Operator parentCall, Operator childCall)
    {
        TransformationNode t = new TransformationNodeImpl(parentCall, childCall);
        Integer i = (Integer)m_nodesMap.get(t);
        if (null==i)
            return null;
        return (TransformationNode)m_nodesArray.get(i.intValue());
    }

    /**
     * Extend the graph further starting from the transformation rules bound to <code>op</code>.
     * This is the body of the recursive process.
     */
    public void extendGraph(Operator op, HashMap funBindings, Context ctx)
        throws XQueryException
    {
        FuncBinding binding = (FuncBinding)funBindings.get(op);
        if (null==binding || !binding.hasRules())
            return;
        HashMap rules = binding.getRules();
        // For each rule in rules, we will want to lookup or create a TransformationNode
        // instance and get/create its corresponding subgraph.
        Iterator ruleIt = rules.keySet().iterator();
        while (ruleIt.hasNext())
        {
            Operator src = (Operator)ruleIt.next();
            Operator target = (Operator)rules.get(src);
            lookupOrCreateNodeAndSubgraph(src, op, target, funBindings, ctx);
        }
    }

    /**
     * Returns the longest path starting from that node in the graph and going to the leaves
     * in the matching graph. Returns -1 if the node is not recorded in the graph.
     */
    public int longestPathFromNode(TransformationNode nd)
    {
        // We have two cases: 1) the longest path for that node has been computed already and
        // 2) it hasn't been computed yet. In the second case, compute it and memorize it in the node.
        Integer longest = nd.getLongestPath();
        if (null!=longest)
            return longest.intValue();
        int color[] = new int[m_nodesArray.size()];
        if(logger.isLoggable(Level.FINEST)) {
            logger.finest("The graph is:");
            for(int j=0; j<m_nodesArray.size(); j++)
                logger.finest(m_adjacent.get(j).toString());
        }
        Integer pos = (Integer)m_nodesMap.get(nd);
        if (null==pos)
            return -1;
        int m = maxPathRec(pos.intValue(), 0, color);
        nd.setLongestPath(new Integer(m));
        return m;
    }
    
    /**
     * Lookup or create the node (parentCall, childCall) and the subgraph beginning with this node.
     * @param parentCall the matched non-terminal
     * @param childCall the non-terminal in the rule that is replacing parentCall.
     * @param target the operator speciffying the rule's RHS.
     */
    private TransformationNode lookupOrCreateNodeAndSubgraph(Operator parentCall, Operator childCall,
                                                             Operator target,
                                                             HashMap funBindings, 
                                                             Context ctx)
        throws XQueryException
    {
        UserDefinedFunctionExpressionCache cache = ctx.getUserDefinedFunctionExpressionCache();
        
        TransformationNode probe = new TransformationNodeImpl(parentCall, childCall);
        Integer pos = (Integer)m_nodesMap.get(probe);
        TransformationNode t = null;
        if (null != pos)
            t = (TransformationNode)m_nodesArray.get(pos.intValue());
        // If we have it already, just return it. Otherwise create it!
        if (null==t)
        {
            t = probe;
            m_nodesArray.add(t);
            int current = m_nodesArray.size()-1;            
            m_nodesMap.put(t, new Integer(current));
            m_adjacent.add(new LinkedList());
            HashSet succ = new HashSet();
            // Only user defined function targets contribute successors
            if (target instanceof UserDefinedFunction)
            {
                UserDefinedFunction udf = (UserDefinedFunction)target;
                // Extract the body of the construct
                Expression body = 
                    DependGraphUtil.optimizeUdfBody(udf, cache);
                // Now we have to find in the body the tags that may be expanded into something
                // else and for each of them create a node in the matching graph.
                findSuccessors(body, funBindings, ctx, succ);
                // Replace the parameters in the body with a call to childCall
                // because this is what will be found in the first-order expressions below.
                Substitution subst = new Substitution();
                List params = udf.getParameters();
                FirstOrderExpression fo = new FirstOrderExpression(body.getContext(), childCall, params);
                Iterator paramIt = params.iterator();
                while (paramIt.hasNext())
                {
                    ParameterVariable param = (ParameterVariable)paramIt.next();
                    subst.replacePair(param, fo);
                }
                // Now search the substituted body
                findSuccessors(body.copy(subst), funBindings, ctx, succ);
            }   
            LinkedList adj = null;
            if (succ.size()>0)
                adj = new LinkedList(succ);
            else
                adj = new LinkedList();
            m_adjacent.set(current, adj);
        }
        return t; 
    }

    /**
     * Finds the successors among the sub-expressions of <code>inParent</code>
     * and adds their node indexes to <code>outSucc</code>.
     */
    private void findSuccessors(Expression inParent, HashMap funBindings,
                                 Context ctx, HashSet outSucc)
        throws XQueryException
    {
        // Now we have to find in the body the tags that may be expanded into something
        // else and for each of them create a node in the matching graph.
        inParent = DependGraphUtil.getTheRealExpression(inParent);
        List children = inParent.getChildren();
        if (null==children)
            return; // no successors
        Iterator subIt = children.iterator();
        while (subIt.hasNext())
        {
            Expression subExpr = (Expression)subIt.next();
            subExpr = DependGraphUtil.getTheRealExpression(subExpr);
            // Now deep search for first order expressions in subExpr:
            findSucc(getOp(inParent), subExpr, funBindings, ctx, outSucc);
        }
    }

    private void findSucc(Operator inParentOp, Expression inE, HashMap funBindings, Context ctx,
                          HashSet outSucc)
        throws XQueryException
    {
        Operator myop = null;
        // kind 2 is a first-order expression
        if (inParentOp != null && inE.getExpressionKind() == '\u0002')
        {
            FirstOrderExpression fo = (FirstOrderExpression)inE;
            Operator op = fo.getOperator();
            // I don't know the UDFs at compile time, so I can't place any constraint.
            // This is why in the line below FuncBinding is used instead of the certain
            // UserDefinedFunction.
            FuncBinding binding = (FuncBinding)funBindings.get(op);
            if (null == binding || !binding.hasRules())
                myop = op;
            else
            {
                HashMap rules = binding.getRules();
                if (null != rules.get(inParentOp))
                {                        
                    TransformationNode t = new TransformationNodeImpl(inParentOp, op);
                    Integer succId = (Integer)m_nodesMap.get(t);
                    if (null == succId)
                    {
                        // This records the node for t, so the following line
                        // will then find succId.
                        extendGraph(op, funBindings, ctx);
                    }
                    succId = (Integer)m_nodesMap.get(t);
                    outSucc.add(succId);
                }
            }
        } // if first-order expression
        Iterator it = inE.getChildren().iterator();
        while (it.hasNext())
        {
            Expression child = (Expression)it.next();
            child = DependGraphUtil.getTheRealExpression(child);
            findSucc(myop, child, funBindings, ctx, outSucc);
        }
    }

    private static Operator getOp(Expression e)
    {
        if (e.getExpressionKind() == '\u0002')
        {
            FirstOrderExpression fo = (FirstOrderExpression)e;
            return fo.getOperator();
        }
        return null;
    }
    
    /**
     * Auxiliary method for recursively computing the length of the longest path in the
     * graph.
     */
    private int maxPathRec(int v, int oldmax, int color[])
    {
        color[v] = 1; // gray
        int m = oldmax; 
        List adj = (List)m_adjacent.get(v);
        Iterator it = adj.iterator();
        while (it.hasNext())
        {
            int next = ((Integer)(it.next())).intValue();
            if (color[next]==0)
            {
                int dist = maxPathRec(next, oldmax+1, color);
                if (dist>m)
                    m = dist;
            }
        }
        color[v] = 0; // white
        return m;
    }    
}
