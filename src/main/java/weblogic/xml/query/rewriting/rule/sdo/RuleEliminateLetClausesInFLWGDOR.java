/*
 * Subclass of the same-named rule in the parent package that differs only by passing true to its
 * one-argument constructor.
 */
package weblogic.xml.query.rewriting.rule.sdo;

/**
 * Eliminates every let clause of a FLWGDOR by substituting its sequence for
 * the variable, as the analysis of the query tree for SDO needs.
 */
public class RuleEliminateLetClausesInFLWGDOR
  extends weblogic.xml.query.rewriting.rule.RuleEliminateLetClausesInFLWGDOR {
  public RuleEliminateLetClausesInFLWGDOR() {
    super(true);
  }
}
