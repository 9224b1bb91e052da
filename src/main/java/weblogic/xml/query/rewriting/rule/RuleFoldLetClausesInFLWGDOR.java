/*
 * Selects the folding behavior of the inherited let-clause elimination rule by passing two false
 * flags.
 */
package weblogic.xml.query.rewriting.rule;

/**
 * Folds into their uses the let clauses of a FLWGDOR whose variable is unused
 * or used once; a variable used more than once keeps its let clause.
 */
public class RuleFoldLetClausesInFLWGDOR extends RuleEliminateLetClausesInFLWGDOR {
  public RuleFoldLetClausesInFLWGDOR() {
    super(false, false);
  }
}
