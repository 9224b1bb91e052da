package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.TreeNode;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

/**
 * A rule that evaluates the invocations of the get-sql operator
 * or a variation of it and creates the rendered SQLs as constants.
 */
public class RuleEvaluateGetSQL extends AbstractRuleImpl {
  private static final int MODE_EXTRACT_SQL       = 1;
  private static final int MODE_EXTRACT_DETAILS   = 2;
  
  public RuleEvaluateGetSQL() {
  }

  
  public Expression rewritePre(OptimizerData data, Expression candidate) throws XQueryException {
    // test is get-sql / get-sql-formatted / get-sql-details function call
    if(candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }

    // get operator
    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    Operator op = foExpr.getOperator();

    // get extraction (and construction) mode 
    final int extractMode;
    final boolean withNewlines;
    if(op == CompilerConstants.GET_SQL) {
      extractMode = MODE_EXTRACT_SQL;
      withNewlines = false;
    }
    else if(op == CompilerConstants.GET_SQL_FORMATTED) {
      extractMode = MODE_EXTRACT_SQL;
      withNewlines = true;
    }
    else if(op == CompilerConstants.GET_SQL_DETAILS) {
      extractMode = MODE_EXTRACT_DETAILS;
      withNewlines = true;
    }
    else {
      return fail(1);
    }

    // get expression under analysis
    Context ctx = foExpr.getContext();
    Expression inputExpr = (Expression)foExpr.getArguments().get(0); 

    // get sql statement
    List sqlList = new ArrayList();
    visitExpression(inputExpr, extractMode, sqlList, new IdentityHashMap());

    // extract text
    List exprList = Collections.EMPTY_LIST;
    if(!sqlList.isEmpty()) {
      Collections.sort(sqlList);
      exprList = new ArrayList(sqlList.size());
      Token newLineToken = 
        (withNewlines) ? ctx.getTokenFactory().createText(System.getProperty("line.separator")) : null; 
      Iterator sqlIterator = sqlList.iterator();
      while(sqlIterator.hasNext()) {
        String sql = (String)sqlIterator.next();
 
        // collect sql
        ConstantExpression cexpr = new ConstantExpression(ctx, ctx.getTokenFactory().createText(sql));
        cexpr.setSourceLocation(candidate.getSourceLocation());
        exprList.add(cexpr);

        // if formatted, add newlines 
        if(withNewlines && sqlIterator.hasNext()) { 
          exprList.add(new ConstantExpression(ctx, newLineToken));
          exprList.add(new ConstantExpression(ctx, newLineToken));
        }
      }
    }

    // create new 
    Expression rexpr = FirstOrderExpression.createNewFunctionCall(ctx, CompilerConstants.CONCATENATE, exprList); 
    rexpr.setSourceLocation(candidate.getSourceLocation());
    return pass(0, rexpr);
  }

  
  private void visitExpression(Expression expr, int extractMode, Collection sqlList, IdentityHashMap visitedNodes) {
    // sub-expressions may be shared in this tree, so each node is visited once
    if(visitedNodes.containsKey(expr)) {
      return;
    }
    visitedNodes.put(expr, Boolean.TRUE);

    // extract SQL text
    if(extractMode == MODE_EXTRACT_SQL) {
      this.extractSQL(expr, sqlList);
    }
    else if(extractMode == MODE_EXTRACT_DETAILS) {
      this.extractSQLDetails(expr, sqlList);
    }

    // special cases
    switch(expr.getExpressionKind()) {
      // variables: follow the sequence of for / let variables only
      case '\u000b':
        Variable v = (Variable)expr;
        switch(v.getVariableKind()) {
          case '\0':
          case '\u0001':
            ForLetVariable flVar = (ForLetVariable)v;
            this.visitExpression(flVar.getSequence(), extractMode, sqlList, visitedNodes);
            return;
        }
        return;

      // be sure to collect details on the clauses of flwor
      case '\u0014':
        if(extractMode == MODE_EXTRACT_DETAILS) {
          GeneralFLWGDORExpression flwr = (GeneralFLWGDORExpression)expr;
          this.visitClauseList(flwr.getClauses(), extractMode, sqlList, visitedNodes);
        }
        // falls through to visit the children

      default:
        break;
    }


    Iterator childIterator = expr.getChildren().iterator();
    while(childIterator.hasNext()) {
      Expression cexpr = (Expression)childIterator.next();
      this.visitExpression(cexpr, extractMode, sqlList, visitedNodes); 
    }
  }

  
  private void visitClauseList(List clauseList, int extractMode, Collection sqlList, IdentityHashMap visitedNodes) {
    Iterator clauseIterator = clauseList.iterator();
    while(clauseIterator.hasNext()) {
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauseIterator.next();
      this.extractSQLDetails(clause, sqlList);
      if(clause.getKind() == '\u0007') {
        GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        this.visitClauseList(joinClause.getClauses(), extractMode, sqlList, visitedNodes);
      }
    }
  }

  
  private void extractSQL(Expression expr, Collection sqlList) {
    // get SQL statement
    if(expr.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)expr;
      Operator op = foExpr.getOperator();
      if(   (op == CompilerConstants.EXECUTE_SQL_INTERNAL) 
         || (op == CompilerConstants.EXECUTE_SQL) 
         || (op == CompilerConstants.EXECUTE_SQL_TYPED)
        )
      {
        Expression sqlExpr = (Expression)foExpr.getArguments().get(2);
        if(sqlExpr.getExpressionKind() == '\u0001') {
          sqlList.add(((StringToken)((ConstantExpression)sqlExpr).getValue()).getStringValue());
        }
      }
    }
  }

  
  private void extractSQLDetails(TreeNode node, Collection sqlList) {
    List sqlDetailList = (List)node.getAnnotation("sqlGenDetails");
    if(sqlDetailList != null) {
      Iterator detailIterator = sqlDetailList.iterator();
      while(detailIterator.hasNext()) {
        SQLGenerationNote sqlNote = (SQLGenerationNote)detailIterator.next();
        sqlList.add(sqlNote.toString());
      }
    }
  }
}
