package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Generates a finer-grain error detail on unbound relational operators.
 * This allows diagnosis to explain why a CNF is not labeled as relational.
 */
public final class
RuleGenerateSQLNotesForRelationalCNFs extends AbstractRuleImpl {
  public Expression rewritePre(OptimizerData oData, Expression e)
  {
    // first order expressions only
    if (e.getExpressionKind() != '\u0002')  {
      return fail(0);
    }

    FirstOrderExpression f = (FirstOrderExpression) e;
    Operator op = f.getOperator();

    if (op.getKind() != '\u0003')  {
      return fail(1);
    }

    OperatorAnnotation ann = op.getAnnotation();
    if (ann.getType() != '\u000f')  {
      return fail(2);
    }

    // Don't bother if we already have a generation note by that name.
    if (f.getAnnotation("unboundExtFuncDetail") != null) {
      return fail(3);
    }

    SQLGenerationNote note = null;

    List sqlNotes = (List) f.getAnnotation("sqlGenDetails");

    if (sqlNotes != null) {
      note = findErrorNote(sqlNotes);

      // If we have no errors, then we add one in.
      if (note == null) {
        note = SQLGenerationNote.error(2051,
                                     new Object [] {op.getName().serialize()});

        // Add the note into the error notes.
        List newErrors = new ArrayList(sqlNotes);
        newErrors.add(note);
        sqlNotes = newErrors;

        // Replace the updated notes on the expression.
        f.replaceAnnotation("sqlGenDetails", sqlNotes);
      }
    }

    else {
      note = SQLGenerationNote.error(2051,
                                     new Object [] {op.getName().serialize()});
      sqlNotes = Collections.singletonList(note);

      // Add the note to the resulting expression.
      f.replaceAnnotation("sqlGenDetails", sqlNotes);
    }

    f.putAnnotation("unboundExtFuncDetail", note.getText());

    return pass(0, null);
  }

  private SQLGenerationNote findErrorNote (List notes) {
    for (Iterator i = notes.iterator();  i.hasNext(); ) {
      SQLGenerationNote sn = (SQLGenerationNote) i.next();
      // kind 0 is an error note
      if (sn.getKind() == 0) {
        return sn;
      }
    }
    return null;
  }
}
