/*
 * Builds an ordered list of rule iterators for one optimizer variant and then runs them.
 * addRuleIterators appends iterators to the inherited ruleIterators list by calling add methods in
 * sequence, two of which are overridden here with this variant's own rules. optimizeData then runs
 * every iterator against the same OptimizerData in list order, logging the rewritten expression
 * after each one at FINEST level.
 */
package weblogic.xml.query.rewriting.optimizers;

import java.util.Iterator;
import java.util.logging.Level;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.rewriting.framework.RuleIterator;

/**
 * Optimizer with a reduced rule set, using the SDO variant of let clause elimination.
 */
public class SDOOptimizerImpl extends LDOptimizerImpl {
    /**
     * Each add method appends to the end of ruleIterators, so this call order is the order in
     * which optimizeData applies the phases, and moving a call moves its rules relative to all the
     * others.
     */
    protected void addRuleIterators() {
        addFunctionInliningRules();
        addContextFixupRule();
        addNormalizationRules(false);
        addSimpleCostReductionRules();
        addDuplicateEliminationEliminationRules();
        addDocOrderSortingEliminationRules();
        addViewUnfoldingRules();
        addPostViewUnfoldingNormalizationRules();
    }

    /**
     * Overrides the inherited method so that this optimizer adds one singleton iterator holding a
     * single inlining rule for non-updatable user-defined functions.
     */
    protected void addFunctionInliningRules() {
        // Inline non-updatable user-defined functions
        ruleIterators.add(ruleFactory.createSingletonRuleIterator("weblogic.xml.query.rewriting.rule.RuleInlineNonUpdatableXQueryFunctions"));
    }


    /**
     * Gathers all view-unfolding rules into one RuleIterator, so they form a single entry in
     * ruleIterators and run as one phase. The iterator is appended only after every rule has been
     * added to it.
     */
    protected void addViewUnfoldingRules() {
        RuleIterator ruleIter = new RuleIterator();
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateSquish"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleFlattenSequencesInSequences"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateConcatenateWithOneArgument"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushMatchThruMaps"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushAxisThruMaps"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushAxisThruRename"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushAxisThruNodeConstructor"));

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushDataThruFLWGDORs"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleFilterUnsatisfiablePartsInMatch"));

        // The helper adds its rules into this same iterator, so they belong to the view-unfolding
        // phase.
        addEliminateNormalizationOperationsRules(ruleIter);

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateForClauseIfReturnIsMap"));

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleUnnestFLWGDORInForClause"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleUnnestFLWGDORInReturnClause"));
        // Unlike the rules around it, this let-clause elimination rule is taken from the sdo
        // subpackage.
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.sdo.RuleEliminateLetClausesInFLWGDOR"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleReplaceForClauseOnItemWithLetClause"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleReplaceMatchOnAxisOnLetVariableIfPossible"));

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateFLWGDORWithEmptyReturn"));

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushFLWGDORThruConcatenate"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleNormalizeFLWGDOR"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleMinimizeForClausesInFLWGDOR"));

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushDataThruRename"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushDataThruConcatenate"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateDataAndNodeConstructorWhenPossible"));
        // Like the normalization helper above, this adds its rules into the same iterator and not
        // as a separate phase.
        addReplaceGenericAtomicOperatorsRules(ruleIter);

        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEvaluateConstantExpressions"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleOptimizeBooleanOperators"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RulePushSequenceFunctionThruIf"));
        ruleIter.addRule(ruleFactory.createRule("weblogic.xml.query.rewriting.rule.RuleEliminateIf"));
        ruleIterators.add(ruleIter);
    }


    /**
     * Appends one singleton iterator with the general FLWGDOR replacement rule. addRuleIterators
     * in this class does not call it, so when it runs is decided by its caller.
     */
    protected void addQueryTreePrepareRules() {
        ruleIterators.add(
                ruleFactory.createSingletonRuleIterator(
                "weblogic.xml.query.rewriting.rule.RuleReplaceGeneralFLWGDOR"));
    }

    /**
     * Each iterator works on the same OptimizerData, so every phase sees the expression as the
     * earlier phases left it. An XQueryException thrown by any iterator ends the loop and
     * propagates, and later phases do not run.
     */
    protected void optimizeData(OptimizerData data) throws XQueryException {
        Iterator ruleIterIter = ruleIterators.iterator();

        while (ruleIterIter.hasNext()) {
            RuleIterator ruleIter = (RuleIterator) ruleIterIter.next();
            ruleIter.iterate(data);
            // Logging after every iterator gives a trace of the expression between phases.
            debug(data.getExpression());
        }
    }


    /**
     * Checking the level first avoids building the plan's string form when FINEST logging is off.
     */
    protected void debug(Expression plan) {
        if (optimizerLogger.isLoggable(Level.FINEST)) {
            optimizerLogger.finest(plan.toString());
        }
    }

}
