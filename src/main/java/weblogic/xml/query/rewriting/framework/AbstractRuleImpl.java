package weblogic.xml.query.rewriting.framework;

import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * This class provides default implementations for rewritePre and rewritePost.
 *
 */


public abstract class AbstractRuleImpl implements Rule
{

    public AbstractRuleImpl()
    {
    }

    /**
     * Returning true lets RuleFactory cache the rule's iterator, so a single instance of the rule
     * serves every caller that asks for that class name.
     */
    public boolean isCachable()
    {
        return true;
    }
    /**
     * Performs the rewrite of the Compiler before visiting children of
     * <code>candidate</code>. The default implementation performs no rewrite.
     *
     * @param data the optimizer data
     * @param candidate to examine for rewritability
     * @return the rewritten candidate, or null if no rewrite occurred
     */
    public Expression rewritePre(
        OptimizerData data,
        Expression candidate) throws XQueryException
    {
        return null;
    }


    /**
     * Performs the rewrite of the Compiler after visiting children of
     * <code>candidate</code>. The default implementation performs no rewrite.
     *
     * @param data the optimizer data
     * @param candidate to examine for rewritability
     * @return the rewritten candidate, or null if no rewrite occurred
     */
    public Expression rewritePost(
        OptimizerData data,
        Expression candidate) throws XQueryException
    {
        return null;
    }

    /**
     * Null is how RuleIterator recognises "no rewrite", so a rule can return fail(...) directly;
     * the reason code is not used here.
     */
    public Expression fail(int reason)
    {
        return null;
    }

    /**
     * Returns e unchanged. A non-null e counts as a rewrite, which triggers another full pass in
     * RuleIterator. The reason is logged only at FINER.
     */
    public Expression pass(int reason, Expression e)
    {
        Logger l = OptimizerDebug.getInstance().getLogger();
        if (l.isLoggable(Level.FINER))
        {
            l.finer(toString() + " PASSED(" + reason + ")");
        }
        return e;
    }

    /**
     * The class name is the prefix of the PASSED log lines written by pass.
     */
    public String toString()
    {
        return this.getClass().getName();
    }
}
