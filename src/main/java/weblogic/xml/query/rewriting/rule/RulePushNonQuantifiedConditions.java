/*
 * Differs from its condition-pushing parent only by the false flag passed to the inherited
 * constructor.
 */
package weblogic.xml.query.rewriting.rule;

/**
 * Pushes the conditions of where clauses like RulePushConditions, but leaves
 * in place the where clauses that include existential checks.
 */
public class RulePushNonQuantifiedConditions extends RulePushConditions {

    public RulePushNonQuantifiedConditions() {
        super(false);
    }
}
