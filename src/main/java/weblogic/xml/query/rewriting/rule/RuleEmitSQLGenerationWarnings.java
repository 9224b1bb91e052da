/*
 * Raises each SQL generation note of kind 1 from the candidate's "sqlGenDetails" annotation as a
 * warning on the context's warning listener, at the candidate's source location. Passes with a
 * null result once any warning is raised, and fails otherwise.
 */
package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperWarning;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public final class RuleEmitSQLGenerationWarnings extends AbstractRuleImpl {
  public RuleEmitSQLGenerationWarnings() {
  }


  public Expression rewritePre(OptimizerData data, Expression candidate) {
    List sqlDetails = (List)candidate.getAnnotation("sqlGenDetails");
    // A missing or empty list fails with code 0 before the context or listener is looked up.
    if((sqlDetails == null) || sqlDetails.isEmpty()) {
      return fail(0);
    }

    Context ctx = candidate.getContext();
    XQueryWarningListener wl = ctx.getWarningListener();
    boolean foundWarning = false;
    int ln = sqlDetails.size();
    for(int i = 0; i < ln; i++) {
      SQLGenerationNote note = (SQLGenerationNote)sqlDetails.get(i);
      // notes of kind 1 are raised as warnings
      if(note.getKind() == 1) {
        RDBWrapperWarning.SQL_GENERATION_WARNING.raise(wl, note.getText(), candidate.getSourceLocation());
        foundWarning = true;
      }
    }

    // Notes of other kinds are skipped, so a list holding only those fails with code 1.
    return (foundWarning) ? pass(0, null) : fail(1);
  }
}
