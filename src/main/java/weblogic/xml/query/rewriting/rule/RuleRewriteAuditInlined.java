/*
 * Sets the inherited _used_inline field to true; all other behavior comes from the parent.
 */
package weblogic.xml.query.rewriting.rule;

/**
 * Rewrites like RuleRewriteAudit, but only the audited functions that may
 * also be inlined.
 */
public class RuleRewriteAuditInlined extends RuleRewriteAudit {

  public RuleRewriteAuditInlined() {
    _used_inline = true;
  }
}
