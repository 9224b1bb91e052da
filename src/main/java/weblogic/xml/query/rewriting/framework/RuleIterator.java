package weblogic.xml.query.rewriting.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * Class RuleIterator provides an efficient 'while' loop mechanism for
 * iterating over a list of Rules.
 *
 */
public class RuleIterator
{
    /*
     * The rules, applied in the order they were added by addRule.
     */
    protected List rules = new ArrayList();
    /**
     * Mirrors rules.size(). It stays correct only because rules is changed solely through addRule.
     */
    protected int ruleListSize;
    protected Logger optimizerLogger;

    public RuleIterator()
    {
        optimizerLogger = OptimizerDebug.getInstance().getLogger();
        ruleListSize = 0;
    }

    public List getRules()
    {
        return Collections.unmodifiableList( rules);
    }

    public void addRule( Rule rule)
    {
        rules.add( rule);
        ruleListSize++;
    }

    public void iterate( OptimizerData data)
    throws XQueryException
    {
        Stopwatch s = null;

        if( optimizerLogger.isLoggable(Level.FINER))
        {
            optimizerLogger.fine( "Starting iterator " + rules);
            s = new Stopwatch();
            s.start();
        }

        int iterations = 0;
        // Seeds the count so that the loop below makes at least one pass.
        data.setExpressionChange();

        // Runs to a fixed point: whole-tree passes repeat until one pass makes no rewrite. A rule
        // that keeps returning non-null, even its own unchanged candidate, keeps this loop running
        // forever.
        while( data.getExpressionChangeCount() > 0)
        {
            data.resetExpressionChange();
            // Going through setExpression moves the "query" annotation if the root was replaced.
            data.setExpression(
                this.iterate( data, null, data.getExpression()));
            iterations ++;

            if( optimizerLogger.isLoggable(Level.FINER))
            {
                s.stop();
                optimizerLogger.finer(
                    "Completed iteration: " + iterations +
                    " time: " + s.getElapsedTime() +
                    " changes: " + data.getExpressionChangeCount());
                s.start();
            }
        }
        debug(Level.FINER,data.getExpression());
    }

    /**
     * Runs a set of rules over a node and its children recursively,
     * applying rewritePre before and rewritePost after the children.
     *
     * @param data the optimizer data
     * @param parent the parent of candidate, or null for the top expression
     * @param candidate the expression to visit
     * @return the possibly rewritten candidate
     */
    protected Expression iterate(
        OptimizerData data,
        Expression parent,
        Expression candidate) throws XQueryException
    {
        boolean done = false;

        //
        // Perform Rule Traversal on the Node
        //
        for( int i = 0 ; i < ruleListSize; ++i)
        {
            // Rules run in the order they were added. Each one sees the candidate as already
            // rewritten by earlier rules in this loop.
            Rule rule = (Rule)rules.get( i);
            Expression tempExpression
                = rule.rewritePre(data, candidate);
            if( tempExpression != null)
            {
                data.setExpressionChange();
                //
                // If no parent, then set expression
                //
                if( parent != null)
                {
                    // A rule may return the same instance after changing it in place. That still
                    // counts as a change, but the parent link needs no update.
                    if(candidate != tempExpression)
                    parent.replaceChild(candidate, tempExpression);
                }
                else
                {
                    // The top expression has no parent to relink, so the replacement is stored in
                    // data and marked as the query root.
                    data.setExpression( tempExpression);
                    tempExpression.replaceAnnotation(
                        "query",
                        CompilerConstants.BOOLEAN_TRUE);
                }
                candidate = tempExpression;
                // Logs the whole tree: the candidate when it is the root, otherwise the root held
                // in data.
                debug(Level.FINEST,parent==null?candidate:data.getExpression());
            }
        }

        //
        // Do Rules traversal on children
        //
        Iterator childIter = candidate.getChildren().iterator();
        // Children are read after the pre-rules, so the traversal descends into the rewritten
        // candidate rather than the original.
        while(childIter.hasNext())
        {
            Expression child = (Expression)childIter.next();
            // The result is ignored because a replaced child has already been relinked through
            // candidate.replaceChild in the recursive call.
            iterate(data, candidate, child);
        }

        //
        // Perform Post Rule Traversal on the Node
        //
        for( int i = 0 ; i < ruleListSize; ++i)
        {
            // Post-rules run only after the whole subtree has been processed, so they see
            // rewritten children.
            Rule rule = (Rule)rules.get( i);
            Expression tempExpression
                = rule.rewritePost(data, candidate);
            if( tempExpression != null)
            {
                data.setExpressionChange();
                //
                // If no parent, then set expression
                //
                if( parent != null)
                {
                    if(candidate != tempExpression)
                    parent.replaceChild(candidate, tempExpression);
                }
                else
                {
                    data.setExpression( tempExpression);
                    tempExpression.replaceAnnotation(
                            "query",
                            CompilerConstants.BOOLEAN_TRUE);
                }
                candidate = tempExpression;
                debug(Level.FINEST,parent==null?candidate:data.getExpression());
            }
        }
        // The caller uses this only at the root; below the root, replacements are done through the
        // parent.
        return candidate;
    }

    protected void debug( Level level, Expression tree)
    {
        if( optimizerLogger.isLoggable( level))
            optimizerLogger.log( level, tree.toString());
    }
}
