/*
 * Chooses the phases for an optimizer variant that, after the shared normalization and
 * view-unfolding steps, adds join and SQL rules, logical-to-physical translation, SQL cleanup,
 * code generation preparation, hoisting, querycide and debug phases.
 */
package weblogic.xml.query.rewriting.optimizers;

public class SQLOptimizerImpl extends LDOptimizerImpl {

    /**
     * Each call appends to ruleIterators, so this order is the order in which the phases run.
     */
    protected void addRuleIterators() {
        addFilters();
        addAuditRules(false);
        addCachingRules();
        addContextFixupRule();
        addPreNormalizationRules();
        addNormalizationRules(false);
        addSimpleCostReductionRules();
        addFunctionInliningRules();
        addDuplicateEliminationEliminationRules();
        addDocOrderSortingEliminationRules();
        addNodeIdOperatorRules();
        addPreViewUnfoldingNormalizationRules();
        addViewUnfoldingRules();
        addFuncOptRules();
        addUserGroupbyOptimizationRules();
        addPostViewUnfoldingNormalizationRules();
        addNodeConstructorImplementationAssignmentRules();
        addJoinAndSQLRules();
        addFinalCleanupRules();
        addLog2PhysXlationRules();
        addSQLSpecificCleanupRules();
        addCodegenPrepareRules();
        addHoistingRules();
        addQuerycideRules();
        addDebugRules();
    }


    /**
     * Its position in addRuleIterators after addNodeConstructorImplementationAssignmentRules is
     * what meets the ordering requirement stated below.
     */
    private void addSQLSpecificCleanupRules() {
        // These must come after all assignments of node constructor
        // implementations
        ruleIterators.add(ruleFactory.createSingletonRuleIterator("weblogic.xml.query.rewriting.rule.RuleEliminateMapAndTupleConstructorIfPossible"));
    }

    /**
     * Appended after codegen preparation and before the querycide and debug rules.
     */
    private void addHoistingRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator("weblogic.xml.query.rewriting.rule.RuleHoistExpensiveExpressionsFromLoops"));
    }
}
