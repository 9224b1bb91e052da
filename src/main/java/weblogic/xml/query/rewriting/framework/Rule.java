package weblogic.xml.query.rewriting.framework;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * Specifies the interface contract for a Rule used by an Optimizer.
 *
 */
public interface Rule
{

    /**
     * This method indicates whether a RuleFactory can make this
     * rule available from a single instance. If true then the
     * RuleIterator created will be available from the cache.
     *
     * @return true if the rule should be cached and shared.
     */
    boolean isCachable();


    /**
     * Performs the rewrite of the Compiler before visiting children of
     * <code>candidate</code>.
     *
     * @param data the optimizer data
     * @param candidate to examine for rewritability
     * @return the rewritten candidate, or null if no rewrite occurred
     */
    Expression rewritePre(
        OptimizerData data,
        Expression candidate) throws XQueryException;


    /**
     * Performs the rewrite of the Compiler after visiting children of
     * <code>candidate</code>.
     *
     * @param data the optimizer data
     * @param candidate to examine for rewritability
     * @return the rewritten candidate, or null if no rewrite occurred
     */
    Expression rewritePost(
        OptimizerData data,
        Expression candidate) throws XQueryException;

}
