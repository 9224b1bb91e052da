/*
 * Passes true to the inherited let-pushing rule; that flag alone separates it from its parent.
 */
package weblogic.xml.query.rewriting.rule;

/**
 * Pushes let clauses like RulePushLetClauses, including the let clauses that
 * don't depend on anything.
 */
public class RulePushAllLetClauses extends RulePushLetClauses
{
    public RulePushAllLetClauses()
    {
        super( true );
    }
}
