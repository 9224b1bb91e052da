/*
 * Chooses the phases for an optimizer variant that ends with post-view-unfolding normalization. It
 * passes true to the audit rules and adds no filter, join, SQL or code generation phases.
 */
package weblogic.xml.query.rewriting.optimizers;

public class ViewOptimizerImpl extends LDOptimizerImpl {

    protected void addRuleIterators() {
        addAuditRules(true);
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
        addUserGroupbyOptimizationRules();
        addPostViewUnfoldingNormalizationRules();
    }


}
