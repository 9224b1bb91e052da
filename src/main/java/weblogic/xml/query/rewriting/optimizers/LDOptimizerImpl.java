/*
 * Builds the ordered list of query-rewrite rule iterators that the core optimizer uses for the
 * TypeChecker.LD mode. The constructor passes that mode to CoreOptimizerImpl, and addRuleIterators
 * then calls one stage method after another, each appending to the inherited ruleIterators list. A
 * stage either wraps a single rule in its own iterator through
 * ruleFactory.createSingletonRuleIterator, or fills a RuleIterator with several rules from
 * ruleFactory.createRule and appends it as one entry. Rules are named by fully qualified class
 * name. Stages defined in this class replace or extend the superclass versions, and the remaining
 * calls go to inherited stages.
 */
package weblogic.xml.query.rewriting.optimizers;

import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.rewriting.framework.RuleIterator;

public class LDOptimizerImpl
    extends CoreOptimizerImpl
{
    /**
     * The LD mode is the only thing set up here; no rule iterator is registered in the constructor
     * itself.
     */
    public LDOptimizerImpl()
    {
        super(TypeChecker.LD);
    }
    
    /**
     * Every stage only appends to ruleIterators, so the order of these calls is the order of the
     * stages in the list. Moving a call moves that whole stage relative to every other stage.
     * Calls to methods not defined in this class reach CoreOptimizerImpl.
     */
    protected void addRuleIterators() {
        addFilters();
        // Passing false selects RuleRewriteAudit instead of RuleRewriteAuditInlined, which fits
        // this stage sitting ahead of addFunctionInliningRules in the sequence.
        addAuditRules(false);
        addCachingRules();
        addContextFixupRule();
        addPreNormalizationRules();
        // The false argument goes unchanged to the inherited normalization stage, whose meaning
        // for it is defined in the superclass.
        addNormalizationRules(false);
        addSimpleCostReductionRules();
        addFunctionInliningRules();
        addDuplicateEliminationEliminationRules();
        addDocOrderSortingEliminationRules();
        addNodeIdOperatorRules();
        addPreViewUnfoldingNormalizationRules();
        // The view-unfolding group is appended here and a second time from
        // addUserGroupbyOptimizationRules, so it occurs twice in the list with addFuncOptRules
        // between the two copies.
        addViewUnfoldingRules();
        addFuncOptRules();
        // Besides its own rule, this stage appends a second, separate view-unfolding group by
        // calling addViewUnfoldingRules again.
        addUserGroupbyOptimizationRules();
        addPostViewUnfoldingNormalizationRules();
        addNodeConstructorImplementationAssignmentRules();
        addJoinAndSQLRules();
        addFinalCleanupRules();
        addLog2PhysXlationRules();
        addCodegenPrepareRules();
        addQuerycideRules();
        addDebugRules();
    }

    /**
     * One singleton iterator for inlining; it runs after the audit, caching and normalization
     * stages and before the duplicate and document-order elimination stages.
     */
    protected void addFunctionInliningRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInlinePartiallyOptimizedXQueryFunctions")
                          );
    }

    /**
     * Appended first by addRuleIterators, so the filter rule comes ahead of every other rewrite in
     * the list.
     */
    protected void addFilters() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleApplyFilters")
                          );
    }

    /**
     * The flag only chooses which audit rule class is registered; exactly one singleton iterator
     * is appended either way.
     */
    protected void addAuditRules(boolean inlined) {
        if (inlined)
            ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                                  "weblogic.xml.query.rewriting.rule.RuleRewriteAuditInlined")
                              );
        else ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                                  "weblogic.xml.query.rewriting.rule.RuleRewriteAudit")
                              );
    }

    /**
     * A single caching rule, placed after auditing and before context fixup in the overall
     * sequence.
     */
    protected void addCachingRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRewriteCache")
                          );
    }

    /**
     * Only one rule makes up this pre-normalization stage here; any other rules added before
     * normalization would go into this method.
     */
    protected void addPreNormalizationRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleUseSubstringInt")
                          );
    }

    /**
     * Each of the five rules gets its own singleton iterator, in the order written.
     * RuleInsertEffectiveDataOfNode is registered again at the end of
     * addPostViewUnfoldingNormalizationRules, so it is present both before and after view
     * unfolding.
     */
    protected void addPreViewUnfoldingNormalizationRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                          "weblogic.xml.query.rewriting.rule.RuleExpandRelationalAccessFunctions")
                      );        
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleUnnestQuantifiedExpressions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleFoldExistentialClausesOnConstants")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceQuantifiedExpressionsWithFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInsertEffectiveDataOfNode")
                          );
    }
     
    /**
     * Unlike the singleton stages, all these rules share one RuleIterator, kept in addRule order.
     * A new RuleIterator and new rule instances are created on every call. The second call, from
     * addUserGroupbyOptimizationRules, therefore appends an independent group and does not reuse
     * this one.
     */
    protected void addViewUnfoldingRules() {
        RuleIterator ruleIter = new RuleIterator();        
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateSquish")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleFlattenSequencesInSequences")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateConcatenateWithOneArgument")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushMatchThruMaps")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruMaps")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruRename")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruNodeConstructor")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruFLWGDORs")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleFilterUnsatisfiablePartsInMatch")
                         );
        // The helper receives the group's iterator, and its return value is ignored here, so its
        // rules take effect only as members of this group, placed between
        // RuleFilterUnsatisfiablePartsInMatch and RuleEliminateForClauseIfReturnIsMap.
        // addPostViewUnfoldingNormalizationRules uses the same helper differently and appends its
        // result as a separate entry.
        addEliminateNormalizationOperationsRules(ruleIter);
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateForClauseIfReturnIsMap")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleUnnestFLWGDORInForClause")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleUnnestFLWGDORInReturnClause")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateLetClausesInFLWGDOR")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleReplaceForClauseOnItemWithLetClause")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleReplaceMatchOnAxisOnLetVariableIfPossible")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateFLWGDORWithEmptyReturn")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushFLWGDORThruConcatenate")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleNormalizeFLWGDOR")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleMinimizeForClausesInFLWGDOR")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleHoistIndependentConditionsFromExistentialCondition")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruRename")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruConcatenate")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruIfThenElse")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateDataAndNodeConstructorWhenPossible")
                         );
        // Rules for generic atomic operators are mixed into the group at this point, ahead of
        // constant evaluation and boolean optimization. addJoinAndSQLRules calls the same helper
        // with a fresh iterator.
        addReplaceGenericAtomicOperatorsRules(ruleIter);
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEvaluateConstantExpressions")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleOptimizeBooleanOperators")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushSequenceFunctionThruIf")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateIf")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleIntroduceLimitClauses")
                         );
        // The group enters ruleIterators only after all rules are in it, and it occupies one entry
        // of the list.
        ruleIterators.add(ruleIter);
    }

    /**
     * The groupby-partition rule comes first as a singleton; the full view-unfolding group is then
     * appended again after it.
     */
    protected void addUserGroupbyOptimizationRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushElementConstructionFromGroupbyPartitions")
                          );
        addViewUnfoldingRules();
    }

    /**
     * RulePushElementConstructionFromGroupbyPartitions is also appended by
     * addUserGroupbyOptimizationRules, so with this stage it appears twice in a row across the two
     * stages, separated only by the second view-unfolding group.
     */
    protected void addPostViewUnfoldingNormalizationRules() {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEliminateUselessOrdering")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushElementConstructionFromGroupbyPartitions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceBinaryBooleanOperatorsWithNAry")
                          );
        // The helper fills a fresh RuleIterator and the iterator it returns becomes its own list
        // entry. These normalization-elimination rules therefore run as a group of their own here,
        // apart from the copy embedded in the view-unfolding group.
        ruleIterators.add(addEliminateNormalizationOperationsRules(new RuleIterator()));
        // RuleReduceInverse also sits in the grouped iterator from addFuncOptRules, which comes
        // earlier in the sequence. Here it is a standalone singleton.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReduceInverse")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInsertEffectiveDataOfNode")
                          );
    }

    /**
     * The annotation rule is appended before the superclass rules, so every expression is
     * annotated by the time the inherited document-order elimination rules come up. Calling super
     * keeps those inherited rules in the list.
     */
    protected void addDocOrderSortingEliminationRules()
    {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleAnnotateAllExpressionsWithIgnoresOrder")
                          );
        super.addDocOrderSortingEliminationRules();    
    }

    /**
     * The longest stage. It moves lets, inserts and rotates joins, pushes conditions, builds
     * groupby and join implementations, generates SQL, and then translates the remaining clauses.
     * Several rules are deliberately registered twice at different points, so they run again on
     * the result of the steps between; removing a repeat changes that result.
     */
    protected void addJoinAndSQLRules()
    {
        // Constant evaluation runs again as a standalone singleton, separate from its instance
        // inside the view-unfolding group, before any join rules.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEvaluateConstantExpressions")
                          );
        // Same pattern as the post-view-unfolding stage: a fresh iterator filled by the helper is
        // appended as a single entry.
        ruleIterators.add(addReplaceGenericAtomicOperatorsRules(new RuleIterator()));
        // Its counterpart, RuleRevertAggregateOfDistinctValues, is appended near the end of this
        // method after SQL generation. Every rule between the two sees the introduced form.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleIntroduceAggregateOfDistinctValues")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMoveProjectionsIntoLets")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMoveLetClausesAsFarOutAsPossible")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMoveComplexExpressionsFromAggregatesIntoLets")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMoveComplexExpressionsFromReturnIntoLets")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMoveLetsIntoOuterFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInsertAndInJoinConditions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInsertJoinsInFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushLetClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleConsEquivalentLetVariables")
                          );
        // First of two RulePushConditionsIntoJoins passes. The second comes after the semijoin and
        // anti-semijoin replacements, so conditions can also reach the joins those rules create.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushConditionsIntoJoins")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushNonQuantifiedConditions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleInsertTransitiveConditions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushAllLetClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRotateJoinsInExistentialWhereClause")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceWhereExistsWithSemijoin")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceWhereNotExistsWithAntiSemijoin")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushConditionsIntoJoins")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushConditions")
                          );
        // RuleCleanupConditions runs here after condition pushing, and again after the outer-join
        // and revert-join rules below.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleCleanupConditions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRotateJuxtaposedSameSourceInnerJoins")
                          );
        // RuleJuxtaposePushableClausesInFLWGDOR brackets RuleReplaceJoinInsideLetWithOuterJoin,
        // running both before and after it.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleJuxtaposePushableClausesInFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceJoinInsideLetWithOuterJoin")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleJuxtaposePushableClausesInFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRevertJoinClauseIfFirstInFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleCleanupConditions")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMovePushableWhereClausesAsFarOutAsPossible")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleOptimizeNonNullValue")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEliminateChoiceExpr")
                          );
        // A second grouped iterator that reuses many rules from the view-unfolding group. It
        // starts with RuleFoldPartitioningLetsIntoAggregates and has none of the FLWGDOR unnesting
        // or let-elimination rules. Like that group, its rules share one list entry in addRule
        // order.
        RuleIterator ruleIter = new RuleIterator();
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleFoldPartitioningLetsIntoAggregates")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleFlattenSequencesInSequences")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateConcatenateWithOneArgument")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushMatchThruMaps")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruMaps")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruRename")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushAxisThruNodeConstructor")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruRename")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruFLWGDORs")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruConcatenate")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RulePushDataThruIfThenElse")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleFilterUnsatisfiablePartsInMatch")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleEliminateDataAndNodeConstructorWhenPossible")
                         );
        // The group is appended only after its last rule is added. It precedes
        // RuleEliminateEffectiveDataOfNode, which comes after the effective-data insertions made
        // in the earlier normalization stages.
        ruleIterators.add(ruleIter);
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEliminateEffectiveDataOfNode")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEliminateWhereExistsInsideAggregate")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleMakeRelationalGroupbyClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleAssignJoinImplementations")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushOutSettingLetsFromGroupbyClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleOptimizeGroupbys")
                          );
        // RulePushReorderingClauses sits on both sides of RuleTranslateClusterbyClauses, so
        // reordering clauses are pushed again after cluster-by translation.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushReorderingClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleTranslateClusterbyClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RulePushReorderingClauses")
                          );
        // SQL generation follows join-implementation assignment and the groupby rules. The
        // non-nestable-exit rewrite, warnings, and plan and SQL dump and evaluation rules come
        // after it.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleGenerateSQL")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRewriteNonNestableSQLExits")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEmitSQLGenerationWarnings")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleAssignSpecificEmptyOrders")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleRevertAggregateOfDistinctValues")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleGenerateSQLNotesForRelationalCNFs")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleDumpPlanAsXML")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEvaluateGetPlan")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleEvaluateGetSQL")
                          );
        // Join and trivial limit clauses are translated only after all SQL and plan rules have
        // been appended ahead of them.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleTranslateJoinClauses")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleTranslateTrivialLimitClauses")
                          );
        // RuleNormalizeFLWGDOR closes the stage as a singleton; the same rule is also part of the
        // view-unfolding group.
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleNormalizeFLWGDOR")
                          );
    }

    /**
     * Appends two singleton iterators: RuleFoldLetClausesInFLWGDOR before
     * RuleReplaceGeneralFLWGDOR, in that fixed order.
     */
    protected void addFLWGDORReplacementRules()
    {
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleFoldLetClausesInFLWGDOR")
                          );
        ruleIterators.add(ruleFactory.createSingletonRuleIterator(
                              "weblogic.xml.query.rewriting.rule.RuleReplaceGeneralFLWGDOR")
                          );
    }

    /**
     * The superclass version is not called, so this step appends nothing to ruleIterators; the
     * stage keeps its place in addRuleIterators but contributes no rules.
     */
    protected void addFinalCleanupRules()
    {
        // adds no final cleanup rules
    }

    /**
     * Both rules share one RuleIterator, appended as a single entry between the two view-unfolding
     * groups. RuleReduceInverse here is a separate instance from the singleton added later in
     * addPostViewUnfoldingNormalizationRules.
     */
    protected void addFuncOptRules() {
        RuleIterator ruleIter = new RuleIterator();
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleReduceInverse")
                         );
        ruleIter.addRule(ruleFactory.createRule(
                             "weblogic.xml.query.rewriting.rule.RuleApplyFuncOpt")
                         );
        ruleIterators.add(ruleIter);
    }
}
