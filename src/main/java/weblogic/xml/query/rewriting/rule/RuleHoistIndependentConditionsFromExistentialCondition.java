package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleHoistIndependentConditionsFromExistentialCondition extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0014')
      return fail(0);

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    boolean success = hoistInClauseList(flwgdorExpr.getClauses(),
                                        flwgdorExpr.getFreeVariables());

    return (success ? pass(0, flwgdorExpr) : fail(1));
  }

  private boolean hoistInClauseList(List clauses, 
                                    Collection externalVariables)
  {
    boolean success = false;
    Set availableVariables = new HashSet(externalVariables);

    for (int i=0; i<clauses.size(); i++)
    {
      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause)clauses.get(i);

      // where clause
      if (clause.getKind() == '\u0002')
      {
        GeneralFLWGDORExpression.WhereClause whereClause =
          (GeneralFLWGDORExpression.WhereClause)clause;

        List conjConds =
          CompilerTools.getConjunctiveConditionsFromExpression
          (whereClause.getExpression());

        if (conjConds == null)
        {
          conjConds = new ArrayList();
          conjConds.add(whereClause.getExpression());
        }

        for (Iterator j = conjConds.iterator(); j.hasNext(); )
        {
          Expression e = (Expression)j.next();

          Expression existentialExpr = 
            CompilerTools.getInputOfExistentialCheck(e);

          if (existentialExpr != null && existentialExpr.getExpressionKind() == '\u0014')
          {
            List hoistList = new ArrayList();

            GeneralFLWGDORExpression innerFLWGDOR = 
              (GeneralFLWGDORExpression)existentialExpr;

            List innerClauses = innerFLWGDOR.getClauses();

            for (int k=innerClauses.size()-1; k >= 0; k--)
            {
              GeneralFLWGDORExpression.Clause innerClause =
                (GeneralFLWGDORExpression.Clause)innerClauses.get(k);

              if (innerClause.getKind() == '\u0002')
              {
                GeneralFLWGDORExpression.WhereClause innerWhereClause =
                  (GeneralFLWGDORExpression.WhereClause)innerClause;

                if (availableVariables.containsAll(innerWhereClause.getFreeVariables()))
                {
                  hoistList.add(innerWhereClause);
                  innerClauses.remove(k);
                }
              }
            }

            if (!hoistList.isEmpty())
            {
              Collections.reverse(hoistList);
              clauses.addAll(i, hoistList);
              i += hoistList.size();
              success = true;
            }
          }
        }
      }
      // join clause
      else if (clause.getKind() == '\u0007')
      {
        success =
          hoistInClauseList(((GeneralFLWGDORExpression.JoinClause)clause).getClauses(),
                            externalVariables) || success;
      }

      CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause,
                                                               availableVariables,
                                                               externalVariables);

    }

    return success;
  }
}
