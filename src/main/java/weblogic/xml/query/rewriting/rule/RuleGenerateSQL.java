package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLGenerator;
import com.bea.ld.wrappers.rdb.sql.SQLParameter;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;
import com.bea.ld.wrappers.rdb.sql.SQLProject;
import com.bea.ld.wrappers.rdb.sql.SQLQuery;
import com.bea.ld.wrappers.rdb.sql.SQLSubstitution;
import com.bea.ld.wrappers.rdb.sql.SQLSubstitutionRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.annotations.DynamicAnnotationsProvider;
import weblogic.xml.query.annotations.datasources.DynamicDataSourcePropertiesProvider;
import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ComplexConstantExpression;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Generates SQL statements for each appropriate
 * GeneralFLWGDORExpression.
 */
public class RuleGenerateSQL extends AbstractRuleImpl
{
  private static final Logger m_debugLogger =
     Logger.getLogger(RuleGenerateSQL.class.getName());

  // allows sql substitution for base query to be disabled for debugging
  private static final boolean m_debugSQLSubst =
     Boolean.getBoolean("com.bea.ld.wrappers.rdb.debug-sql-subst");


  /**
   * Generates an SQL query for the candidate FLWGDOR expression and replaces
   * the translated clauses with calls to execute-sql().
   */
  public Expression rewritePost(OptimizerData optData, Expression candidate)
    throws XQueryException
  {
    // only general FLWGDOR expressions are candidates
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression expr = (GeneralFLWGDORExpression) candidate;

    // generate the SQL
    SQLGenerator sqlGen = new SQLGenerator();
    boolean result = sqlGen.generateSQL(expr);

    // bail if not translated
    if (!result) {
      return fail(1);
    }

    // replace clause with execute-sql() / for with new ops in return clause
    Context context = expr.getContext();
    Substitution clauseSubst = new Substitution();
    replaceClausesWithExecuteSQL(context, expr, sqlGen, expr.getClauses(),
                                 new ArrayList(sqlGen.getTranslatedClauses()),
                                 clauseSubst);
    expr.setReturn(expr.getReturn().copy(clauseSubst));

    // return the modified tree
    return pass(0, expr);
  }

  /**
   * Replaces SQL-able clause in FLWGDOR expression's clause list with a
   * For clause binding a variable to a call to execute-sql(), and substitutes
   * references to the translated variables in the remaining clauses.
   */
  private void
  replaceClausesWithExecuteSQL(Context context,
                               GeneralFLWGDORExpression flwgdor,
                               SQLGenerator gen,
                               List currentClauseList,
                               List sqlableClauseList,
                               Substitution clauseSubst)
  {
    // find translated clause in currentClauseList
    GeneralFLWGDORExpression.Clause sqlClause =
       findSQLAbleClauseInClauseList(currentClauseList, sqlableClauseList);

    int i = 0;
    if (sqlClause != null) {
      // bypass further sql translation of clause
      sqlableClauseList.remove(sqlClause);

      // get generated query to use in execute-sql() operator
      SQLQuery query = gen.getSQLQuery(sqlClause);

      String baseDsName = query.getBaseDataSourceName();
      String baseQueryStr = query.print(SQLPrinter.Config.BASE_SQL);

      // lookup base query substitution rule
      String substQueryStr = null;
      String subName = null;
      if (!m_debugSQLSubst) {
        DynamicAnnotationsProvider daProvider =
           context.getDynamicAnnotationsProvider();
        if (daProvider != null) {
          DynamicDataSourcePropertiesProvider pProvider =
             daProvider.getDynamicPhysicalSourcePropertiesProvider();
          if (pProvider.hasSQLSubstitutionRules(baseDsName)) {
            SQLSubstitutionRule rule =
               pProvider.getSQLSubstitutionRule(baseDsName, baseQueryStr);
            if (rule != null && rule.isEnabled()) {
              substQueryStr = rule.getSubstitutedSQLStatement();
              subName = rule.getSubstitutionName();
            }
          }
        }
      }
      else {
        subName = "<debug>";
        substQueryStr = baseQueryStr;
      }

      // use substituted query if found, otherwise the printed final query
      String queryStr = null;
      if (substQueryStr != null) {
        queryStr = SQLSubstitution.createFinalQuery(query, substQueryStr);
      }
      else {
        queryStr = query.print(SQLPrinter.Config.FINAL_SQL);
      }

      String finalDsName = query.getFinalDataSourceName();

      // generate parameter list for new execute-sql() operator
      List actualParamList = new ArrayList();
      ExtendedTokenFactory tokFact = context.getTokenFactory();

      // datasource name
      actualParamList.add(
         new ConstantExpression(context,
                                tokFact.createString(finalDsName)));

      // constructs and fields; #constructs == #projections
      TokenBuffer fieldsTb = new TokenBuffer();
      Iterator pListIter = query.getProjectList().iterator();
      while (pListIter.hasNext()) {
        SQLProject project = (SQLProject) pListIter.next();
        fieldsTb.add(project.getXQueryType().name());
      }
      actualParamList.add(
         new ComplexConstantExpression(context, fieldsTb, XQueryType.QNAME_STAR));

      // sql statement
      actualParamList.add(
         new ConstantExpression(context, tokFact.createString(queryStr)));

      // copy parameter expressions from original expressions to new parameter list
      Iterator paramIter = query.getParameters().iterator();
      while (paramIter.hasNext()) {
        SQLParameter param = (SQLParameter) paramIter.next();
        Expression xqueryParam =
                           param.getXQueryExpression().copy(clauseSubst);
        actualParamList.add(xqueryParam);
      }

      // add source operator & arity
      Operator srcOp = (Operator) query.getSourceOperators().iterator().next();
      actualParamList.add(new ConstantExpression(context, srcOp.getName()));
      actualParamList.add(
            new ConstantExpression(context, tokFact.createInteger(srcOp.getArity())));

      // add substitution name, may be empty
      Expression subExpr =
         (subName != null) ? 
            new ConstantExpression(context, tokFact.createString(subName)) :
            CompilerTools.generateEmptySeqExpr(context);
      actualParamList.add(subExpr);

      // add base query string
      actualParamList.add(
         new ConstantExpression(context, tokFact.createString(baseQueryStr)));

      // substitution detail string
      actualParamList.add(CompilerTools.generateEmptySeqExpr(context));

      // generate new execute-sql() operator
      FirstOrderExpression execSQLExpr =
         FirstOrderExpression.createNewFunctionCall(
            context, CompilerConstants.EXECUTE_SQL_INTERNAL, actualParamList);

      execSQLExpr.setSourceLocation(flwgdor.getSourceLocation());

      // add any generation warnings
      List warnings = query.getWarnings();
      if (!warnings.isEmpty()) {
        execSQLExpr.putAnnotation("sqlGenDetails", warnings);
      }

      // generate a variable (for) binding sequence to this operator
      ForLetVariable forLet = new ForLetVariable(
         context, execSQLExpr, '\0');
      forLet.setSourceLocation(flwgdor.getSourceLocation());

      // replace for clause with new for that copies from variable

      // 1. remove up to sql-able clause, including sql-able clause
      currentClauseList.subList(
         0, currentClauseList.indexOf(sqlClause) + 1).clear();

      // 2. add new for clause at beginning
      GeneralFLWGDORExpression.Clause execSQLClause =
         new GeneralFLWGDORExpression.ForClause(forLet, null);
      currentClauseList.add(0, execSQLClause);

      // generate substitution from for/let variable to true returned constructs
      // get construct from return sequence for each projection component
      int j = 0;
      pListIter = query.getProjectList().iterator();
      while (pListIter.hasNext()) {
        SQLProject project = (SQLProject) pListIter.next();

        // get project's item's declared type
        XQueryType projItemType = project.getXQueryType();

        // get access path to construct in execute-sql() return sequence
        Expression newPathExpr =
           CompilerTools.buildGetFieldValueExpression(
              context, tokFact.createInteger(j++), forLet);

        // cast to the variable's type where it differs from the projected type
        Iterator vPIter = project.getVariables().entrySet().iterator();
        while (vPIter.hasNext()) {
          Map.Entry varToVarType = (Map.Entry) vPIter.next();
          Variable xqVar = (Variable) varToVarType.getKey();
          XQueryType xqVarType = (XQueryType) varToVarType.getValue();

          Expression col = null;

          if (xqVarType.equals(projItemType)) {
            col = newPathExpr;
          }
          else {
            // add cast expression
            col = new CastExpression(context,
                                     newPathExpr,
                                     XQueryType.of(xqVarType, 2));
            col.setSourceLocation(xqVar.getSourceLocation());
          }

          // create substitution pair map old let/for varible to new column access
          clauseSubst.putPair(xqVar, col);
        }
      }

      logSQLForClause(sqlClause, baseQueryStr, substQueryStr, queryStr);

      // skip this clause
      i = 1;
    }

    // apply the substitution to the remaining clauses, recursing into joins
    for ( ; i < currentClauseList.size(); i++) {
      GeneralFLWGDORExpression.Clause clause =
         (GeneralFLWGDORExpression.Clause) currentClauseList.get(i);
      // join clause
      if (clause.getKind() == '\u0007') {
        GeneralFLWGDORExpression.JoinClause joinClause =
           (GeneralFLWGDORExpression.JoinClause) clause;

        // bind internal variables to new external variables
        GeneralFLWGDORExpression.JoinClause.JoinImpl joinImpl =
           joinClause.getImplementation();
        if (GeneralFLWGDORExpression.JoinClause.JoinImpl.NL_CPP == joinImpl ||
            GeneralFLWGDORExpression.JoinClause.JoinImpl.INDEX_CPP == joinImpl)
        {
          joinClause.setParameters(joinClause.copyParameters(clauseSubst));
        }

        // recurse to join clauses
        replaceClausesWithExecuteSQL(
           context, flwgdor, gen, joinClause.getClauses(), sqlableClauseList,
           clauseSubst);

        // replace all references in join return to external variables
        Expression copy =
           joinClause.getJoinExpression().copy(clauseSubst);
        joinClause.setJoinExpression(copy);
      }
      else {
        // replace all references in clause to external variables
        currentClauseList.set(
           i, clause.copy(clauseSubst, clauseSubst));
      }
    }
  }

  /**
   * Returns the first clause in sqlableClauseList that is in the clauseList.
   *
   * @param clauseList list in which to search for clause in the set
   * @param sqlableClauseList set of sqlable clauses to search for
   * @return the first clause in sqlableClauseList is found in clauseList or
   *    null if there is none
   */
  private GeneralFLWGDORExpression.Clause findSQLAbleClauseInClauseList(
                                               List clauseList,
                                               List sqlableClauseList)
  {
    Iterator sqlableClauseIter = sqlableClauseList.iterator();
    while (sqlableClauseIter.hasNext()) {
      GeneralFLWGDORExpression.Clause clause =
         (GeneralFLWGDORExpression.Clause) sqlableClauseIter.next();
      if (clauseList.contains(clause)) {
        return clause;
      }
    }
    return null;
  }

  /**
   * Logs the generated queries for a clause at FINER level.
   */
  private void logSQLForClause(GeneralFLWGDORExpression.Clause clause,
                               String baseQueryStr,
                               String substQueryStr,
                               String finalQueryStr)
  {
    if (m_debugLogger.isLoggable(Level.FINER)) {
      m_debugLogger.finer("Generated sql query for clause:\n" + clause);
      if (baseQueryStr != null) {
        m_debugLogger.finer("Base Query:\n" + baseQueryStr);
      }

      if (substQueryStr != null) {
        m_debugLogger.finer("Substitution Query:\n" + substQueryStr);
      }

      m_debugLogger.finer("Final Query:\n" + finalQueryStr);
    }
  }


}
