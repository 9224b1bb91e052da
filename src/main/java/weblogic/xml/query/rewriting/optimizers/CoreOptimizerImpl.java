/*
 * Builds an ordered list of rule iterators once per instance, then runs every optimized expression
 * through that same list. Construction calls addRuleIterators, whose add* helpers append phases to
 * ruleIterators by fully qualified rule class name through the shared RuleFactory. Most phases are
 * singletons, one iterator per rule, while a few rules share one RuleIterator. optimizeExpression
 * wraps a copy of the input and the TypeChecker in an OptimizerData, optimizeData passes that data
 * through each iterator in list order, and the rewritten expression is read back from it. The list
 * and the TypeChecker are shared by every call.
 */
package weblogic.xml.query.rewriting.optimizers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.rewriting.framework.OptimizerDebug;
import weblogic.xml.query.rewriting.framework.RuleFactory;
import weblogic.xml.query.rewriting.framework.RuleIterator;

/**
 * The optimizer of plain XQuery: a list of rule iterators, the phases of
 * the rewriting, run one after the other over the normalized expression,
 * each to its fixed point.  The phases lead from normalization through
 * cost reductions and the translation of logical into physical
 * expressions to the preparation of code generation.  Subclasses put their
 * own list together in addRuleIterators from the add*Rules methods.
 */
public class CoreOptimizerImpl
    implements Optimizer
{
    /**
     * Package prefix of every rule name: "RuleEliminateSelf" becomes
     * weblogic.xml.query.rewriting.rule.RuleEliminateSelf, and a name may carry a subpackage, as
     * "sanitycheck." does in addDebugRules.
     */
    private static final String RULE = "weblogic.xml.query.rewriting.rule.";

    protected RuleFactory ruleFactory;
    /**
     * Phases in run order; the position in this list is the only thing that orders them.
     */
    protected List ruleIterators;
    protected Logger optimizerLogger;
    /**
     * Goes into every OptimizerData, so all optimizations by one instance type-check in the same
     * mode.
     */
    protected final TypeChecker typeChecker;

    public CoreOptimizerImpl()
    {
        // the mode plain statements are type checked in (structural only for LD):
        // a constructed element is then untyped, its data() xdt:untypedAtomic
        this(TypeChecker.createInstance(true, false));
    }

    /**
     * The rule iterators are built here, once; the optimizer is then
     * shared by all the statements of a kind.
     */
    public CoreOptimizerImpl(TypeChecker typeChecker)
    {
        this.typeChecker = typeChecker;
        // ruleFactory and ruleIterators must be set before addRuleIterators, since every add*
        // helper uses both.
        ruleFactory = RuleFactory.getInstance();
        ruleIterators = new ArrayList();
        optimizerLogger = OptimizerDebug.getInstance().getLogger();
        // Subclass overrides of addRuleIterators run here, before the subclass's own field
        // initializers, so they can rely only on fields set in this class.
        addRuleIterators();
    }

    public Expression optimizeExpression(Expression exp)
    throws XQueryException
    {
        // the rules rewrite in place: work on a copy, so that the normalized expression stays as it was
        OptimizerData data = new OptimizerData(exp.copy(), typeChecker);
        // The rules work inside data, so the result is read back from data afterwards rather than
        // from the copy handed in.
        optimizeData(data);
        return data.getExpression();
    }

    /**
     * Runs every rule iterator, in order, over the data.
     */
    protected void optimizeData(OptimizerData data) throws XQueryException
    {
        // Each iterator sees the expression left by the ones before it, so moving an add* call
        // changes what every later phase receives.
        for (Iterator i = ruleIterators.iterator(); i.hasNext();)
        {
            ((RuleIterator)i.next()).iterate(data);
            // One plan snapshot per iterator, logged after that phase finishes.
            debug(data.getExpression());
        }
    }

    protected void debug(Expression plan)
    {
        // The level check comes first so that toString, which renders the whole plan, is only paid
        // for when FINEST is on.
        if (optimizerLogger.isLoggable(Level.FINEST))
            optimizerLogger.finest(plan.toString());
    }

    /**
     * The phases of plain XQuery.
     */
    protected void addRuleIterators()
    {
        // RuleFixGlobalContext runs first here and again near the end of the code-generation
        // preparation, so contexts are corrected both before and after the rewrites.
        addContextFixupRule();
        // Passing true makes function inlining the first normalization step; a subclass can pass
        // false to skip it.
        addNormalizationRules(true);
        addSimpleCostReductionRules();
        addDuplicateEliminationEliminationRules();
        addDocOrderSortingEliminationRules();
        addNodeIdOperatorRules();
        addNodeConstructorImplementationAssignmentRules();
        addLog2PhysXlationRules();
        addCodegenPrepareRules();
        addQuerycideRules();
        // The sanity checks come last, so they see the final plan.
        addDebugRules();
    }

    /**
     * Adds one singleton iterator per rule, in the order given.
     */
    protected void addSingletons(String[] rules)
    {
        // Each name becomes its own iterator, appended in array order; a name used in two phases,
        // as RuleNormalizeFLWGDOR is, gets an iterator in each.
        for (int i = 0; i < rules.length; i++)
            ruleIterators.add(ruleFactory.createSingletonRuleIterator(RULE + rules[i]));
    }

    /**
     * Makes the contexts of moved subtrees right again.
     */
    protected void addContextFixupRule()
    {
        addSingletons(new String[] { "RuleFixGlobalContext" });
    }

    /**
     * Rewrites the normalized expression into the forms the other phases
     * expect: function bodies inlined (when asked), typeswitch, filters and
     * general comparisons expanded, conditions wrapped into and().
     */
    protected void addNormalizationRules(boolean inlineFunctions)
    {
        if (inlineFunctions)
            addSingletons(new String[] { "RuleInlineXQueryFunctions" });
        addSingletons(new String[] { "RuleReplaceTypeswitchWithIfThenElse" });
        // the type of a predicate decides whether it is positional, so + etc. get typed first
        ruleIterators.add(addReplaceGenericAtomicOperatorsRules(new RuleIterator()));
        addSingletons(new String[] {
            "RuleReplaceFilterConditions",
            "RuleNormalizeSequences",
            "RuleReplaceGeneralComparisions",
            "RuleReplaceGeneralAtomicComparisions",
            "RuleNestQuantifiedExpressions",
            "RuleAnnotateExpressionsWithSelectivity",
            "RuleEliminateEmptyExpressionsInSequences",
            "RuleInsertAndInIf",
            "RuleInsertAndInWhereClause" });
    }

    /**
     * Removes operations that cost without changing the result: superfluous
     * casts, atomizations, self steps, boolean effective values, for
     * clauses over single items, unused lets; then the normalization
     * operations that typing shows useless, and generic operators
     * replaced by the specific ones.
     */
    protected void addSimpleCostReductionRules()
    {
        addSingletons(new String[] {
            "RuleEliminateSelf",
            "RuleReplaceChildrenOnDescendantOrSelfWithDescendant",
            "RuleEliminateCasts",
            "RuleEliminateAtomization",
            "RuleMinimizeBooleanEffectiveValue",
            "RuleEliminateSuperfluousBooleanEffectiveValue",
            "RuleFoldConstantWhereClause",
            "RuleEliminateForClauseOnItem",
            "RuleEliminateUnusedLetClausesInFLWGDOR",
            "RuleNormalizeFLWGDOR" });
        // The four normalization-removal rules are grouped in one iterator; then the
        // generic-operator pair runs a second time, now after the cost reductions above, through a
        // new iterator.
        ruleIterators.add(addEliminateNormalizationOperationsRules(new RuleIterator()));
        ruleIterators.add(addReplaceGenericAtomicOperatorsRules(new RuleIterator()));
    }

    /**
     * Drops duplicate eliminations where the consumer ignores duplicates.
     */
    protected void addDuplicateEliminationEliminationRules()
    {
        addSingletons(new String[] {
            "RuleAnnotateExpressionWithIgnoresDuplicates",
            "RulePropogateIgnoresDuplicatesAnnotation",
            "RuleEliminateSuperfluousDistinctNodes",
            "RuleConvertDistinctNodesToPresorted" });
    }

    /**
     * Drops document-order sorts where the consumer ignores order.
     */
    protected void addDocOrderSortingEliminationRules()
    {
        addSingletons(new String[] {
            "RuleAnnotateExpressionWithIgnoresOrder",
            "RulePropogateIgnoresOrderAnnotation",
            "RuleEliminateSuperfluousSorts",
            "RuleEliminateUnordered" });
    }

    /**
     * Inserts the node-id generation the query needs.
     */
    protected void addNodeIdOperatorRules()
    {
        addSingletons(new String[] {
            "RuleAnnotateExpressionWithNodeIdType",
            "RuleInsertGenerateNodeIdOperators" });
    }

    protected void addNodeConstructorImplementationAssignmentRules()
    {
        addSingletons(new String[] { "RuleAssignNodeConstructorImplementation" });
    }

    /**
     * Translates the logical FLWGDOR expressions into the expressions code
     * is generated for: group-by, order-by and limit clauses into
     * expressions, then FLWGDORs into FLWRs, lets, maps and ifs.
     */
    protected void addLog2PhysXlationRules()
    {
        // RuleNormalizeFLWGDOR runs again here, after RuleTranslateGDOLClauses and ahead of the
        // FLWGDOR replacements.
        addSingletons(new String[] {
            "RuleTranslateGDOLClauses",
            "RuleNormalizeFLWGDOR",
            "RuleReplaceGeneralFLWGDORWithFLWR",
            "RuleReplaceGeneralFLWGDOR",
            "RuleReplaceFLWRWithLetAndMap" });
    }

    /**
     * Last rewrites before code generation.
     */
    protected void addCodegenPrepareRules()
    {
        addSingletons(new String[] {
            "RuleMakeSubsequencesInternal",
            "RulePrepareSubsequenceForCodeGen",
            "RuleEliminateSubtuple",
            "RuleReplaceTupleNavigationOnLetVariableIfPossible",
            "RuleRemoveRedundantOperators",
            "RuleEliminateAndOrOrWithOneArgument",
            "RuleInsertDeflate",
            "RuleMarkVariablesForSynchronization",
            "RuleFixGlobalContext",
            "RuleClearTypeCache" });
    }

    /**
     * Lets a query be timed out or killed.
     */
    protected void addQuerycideRules()
    {
        addSingletons(new String[] {
            "RulePropagateTimeout",
            "RuleInsertQueryAssassins",
            "RuleHookupQueryTerminators" });
    }

    /**
     * Checks of the plan, only when the sanity-check logger is on.
     */
    protected void addDebugRules()
    {
        // The logger is checked once, at construction: raising the sanity logger to FINE later
        // doesn't add the checks to an optimizer already built.
        if (!OptimizerDebug.getInstance().getSanityLogger().isLoggable(Level.FINE))
            return;
        addSingletons(new String[] {
            "sanitycheck.RuleAssertUniqueContext",
            "RuleInsertProtocolChecker" });
    }

    /**
     * Adds to the iterator the rules that drop the treat, type-match,
     * promotion and conversion operations of normalization where typing
     * shows they change nothing; returns the iterator.
     */
    protected RuleIterator addEliminateNormalizationOperationsRules(RuleIterator ruleIter)
    {
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleEliminateTreat"));
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleEliminateTypeMatch"));
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleEliminatePromoteType"));
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleEliminateConvertSimpleOperands"));
        return ruleIter;
    }

    /**
     * Adds to the iterator the rules that replace generic comparison and
     * arithmetic operators by the ones of the operand types; returns the
     * iterator.
     */
    protected RuleIterator addReplaceGenericAtomicOperatorsRules(RuleIterator ruleIter)
    {
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleInsertPromotionForGenericOperators"));
        ruleIter.addRule(ruleFactory.createRule(RULE + "RuleReplaceGenericOperatorsWithSpecificOperators"));
        return ruleIter;
    }
}
