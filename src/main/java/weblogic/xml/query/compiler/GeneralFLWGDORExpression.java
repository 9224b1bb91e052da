package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;

public class GeneralFLWGDORExpression extends SecondOrderExpression
{
  // The clauses of this expression.
  private List m_clauses;

  // The return clause of this expression.
  private Expression m_select;
  
  /*
   * Creation
   */
  
  /**
   * Create a new FLWGDOR expression from the given list of clauses.
   * 
   * @param ctx the context in which this expression executes
   * @param clauses the clauses of this expression.
   * @param select the return clause of this expression.
   */
  public GeneralFLWGDORExpression(Context ctx, List clauses, Expression select)
  {
    super(ctx, '\u0014');
    m_clauses = clauses;
    m_select = select;
  }

  /**
   * Create an empty FLWGDOR expression, to which more clauses can be added.
   * No return clause has been specified.
   * 
   * @param ctx the context in which to execute this expression.
   */
  public GeneralFLWGDORExpression(Context ctx)
  {
    super(ctx, '\u0014');
    m_clauses = new ArrayList();
  }

  /*
   * Utility methods
   */

  public List getSecondOrderVariables()
  {
    List result = new ArrayList();
    getSecondOrderVariablesFromClauseList(m_clauses, result);
    return result;
  }

  private static void getSecondOrderVariablesFromClauseList(List clauses, List result)
  {
    for (Iterator clauseIter = clauses.iterator(); clauseIter.hasNext(); )
    {
      Clause clause = (Clause) clauseIter.next();

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          result.add(((ForClause) clause).getForVariable());

          CountVariable countVar = ((ForClause) clause).getCountVariable();

          if (countVar != null)
          {
            result.add(countVar);
          }

          break;
        }

        case Clause.LET_CLAUSE:
        {
          result.add(((LetClause) clause).getLetVariable());
          break;
        }

        case Clause.GROUPBY_CLAUSE:
        {
          result.addAll(((GroupbyClause) clause).getGroupbyVariables());
          result.addAll(((GroupbyClause) clause).getFuncDepVariables());
          result.add(((GroupbyClause) clause).getPartitionVariable());
          result.addAll(((GroupbyClause) clause).getApplyVariables());

          break;
        }

        case Clause.JOIN_CLAUSE:
        {
          getSecondOrderVariablesFromClauseList(((JoinClause) clause).getClauses(), result);
        }
      }
    }
  }

  public List getSecondOrderFunctions()
  {
    return null;
  }
  
  /*
   * Accessors
   */

  public List getClauses() { return m_clauses; }
  public void setClauses( List clauses ) { m_clauses = clauses; }
  public Expression getReturn() { return m_select; }
  public void setReturn( Expression select ) { m_select = select; }

  /*
   * Specialized methods
   */

  public void addForClause( ForLetVariable var )
  {
    assert var.getVariableKind() == '\0' :
           var.getVariableKind();

    m_clauses.add( new ForClause( var ) );
  }

  public void addLetClause( ForLetVariable var )
  {
    assert var.getVariableKind() == '\u0001' :
           var.getVariableKind();
    m_clauses.add( new LetClause( var ) );
  }

  public void addWhereClause( Expression expr )
  {
    m_clauses.add( new WhereClause( expr ) );
  }

  public Expression copyImpl(Substitution substitution)
  {
    List newClauses = new ArrayList();
    for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
    {
      newClauses.add(((Clause) clauseIter.next()).copy(substitution, substitution));
    }

    return new GeneralFLWGDORExpression(m_ctx, newClauses, m_select.copy(substitution));
  }

  public List getLoopingFunctions()
  {
    return null;
  }
  
  public List getChildren()
  {
    List result = new ArrayList();
    getChildrenFromClauseList(m_clauses, result);
    result.add(m_select);
    return result;
  }
  
  private static void getChildrenFromClauseList(List clauses, List result)
  {
    for (Iterator clauseIter = clauses.iterator(); clauseIter.hasNext(); )
    {
      Clause clause = (Clause) clauseIter.next();

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          result.add(((ForClause) clause).getForVariable().getSequence());
          break;
        }

        case Clause.LET_CLAUSE:
        {
          result.add(((LetClause) clause).getLetVariable().getSequence());
          break;
        }
    
        case Clause.WHERE_CLAUSE:
        {
          result.add(((WhereClause) clause).getExpression());
          break;
        }
    
        case Clause.GROUPBY_CLAUSE:
        {
          for (Iterator i = ((GroupbyClause) clause).getGroupbyVariables().iterator(); i.hasNext(); )
          {
            result.add(((ForLetVariable) i.next()).getSequence());
          }

          for (Iterator i = ((GroupbyClause) clause).getFuncDepVariables().iterator(); i.hasNext(); )
          {
            result.add(((ForLetVariable) i.next()).getSequence());
          }

          result.addAll(((GroupbyClause) clause).getPartitionVariable().getInputExpressions());

          for (Iterator i = ((GroupbyClause) clause).getApplyVariables().iterator(); i.hasNext(); )
          {
            result.add(((ForLetVariable) i.next()).getSequence());
          }

          break;
        }
    
        case Clause.DISTINCTBY_CLAUSE:
        {
          result.addAll(((DistinctbyClause) clause).getDistinctbyExpressions());
          break;
        }
    
        case Clause.ORDERBY_CLAUSE:
        {
          result.addAll(((OrderbyClause) clause).getOrderingExpressions());
          break;
        }
    
        case Clause.JOIN_CLAUSE:
        {
          getChildrenFromClauseList(((JoinClause) clause).getClauses(), result);
          result.add(((JoinClause) clause).getJoinExpression());
          break;
        }

        case Clause.LIMIT_CLAUSE:
        {
          LimitClause limitClause = (LimitClause) clause;
          result.add(limitClause.getStartExpression());

          if (limitClause.getLengthExpression() != null)
          {
            result.add(limitClause.getLengthExpression());
          }

          if (limitClause.getEndExpression() != null)
          {
            result.add(limitClause.getEndExpression());
          }
        }
      }
    }
  }
  
  public Set getFreeVariables()
  {
    Set freeVars = getFreeVariablesInClauseList(m_clauses);
    Set returnFreeVars = m_select.getFreeVariables();
    returnFreeVars.removeAll(CompilerTools.getClauseListSchema(m_clauses));
    freeVars.addAll(returnFreeVars);

    return freeVars;
  }

  private static Set getFreeVariablesInClauseList(List clauses)
  {
    // Variables that are in scope at this point.
    Set schema = new HashSet();

    Set freeVars = new HashSet();

    for (Iterator i = clauses.iterator(); i.hasNext(); )
    {
      Clause clause = (Clause) i.next();
      Set clauseFreeVars = clause.getFreeVariables();
      clauseFreeVars.removeAll(schema);
      freeVars.addAll(clauseFreeVars);

      CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, schema, Collections.EMPTY_SET);
    }

    return freeVars;
  }

  public void replaceChild(Expression oldExpr, Expression newExpr)
  {
    // Replace in each clause.
    replaceChildInClauseList(m_clauses, oldExpr, newExpr);

    // Replace in the return clause.
    if (m_select == oldExpr)
    {
      m_select = newExpr;
    }
  }

  private static void replaceChildInClauseList(List clauses, Expression oldExpr, Expression newExpr)
  {
    for (Iterator clauseIter = clauses.iterator(); clauseIter.hasNext(); )
    {
      Clause clause = (Clause) clauseIter.next();
      ForLetVariable flVar = null;

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          flVar = ((ForClause) clause).getForVariable();

          if (flVar.getSequence() == oldExpr)
          {
            flVar.setSequence(newExpr);
          }

          break;
        }

        case Clause.LET_CLAUSE:
        {
          flVar = ((LetClause) clause).getLetVariable();

          if (flVar.getSequence() == oldExpr)
          {
            flVar.setSequence(newExpr);
          }

          break;
        }
      
        case Clause.WHERE_CLAUSE:
        {
          if (((WhereClause) clause).getExpression() == oldExpr)
          {
            ((WhereClause) clause).setExpression(newExpr);
          }

          break;
        }
      
        case Clause.GROUPBY_CLAUSE:
        {
          for (Iterator i = ((GroupbyClause) clause).getGroupbyVariables().iterator(); i.hasNext(); )
          {
            flVar = (ForLetVariable) i.next();

            if (flVar.getSequence() == oldExpr)
            {
              flVar.setSequence(newExpr);
            }
          }

          for (Iterator i = ((GroupbyClause) clause).getFuncDepVariables().iterator(); i.hasNext(); )
          {
            flVar = (ForLetVariable) i.next();

            if (flVar.getSequence() == oldExpr)
            {
              flVar.setSequence(newExpr);
            }
          }

          List partVarExprs = ((GroupbyClause) clause).getPartitionVariable().getInputExpressions();

          for (int i = partVarExprs.size() - 1; i >= 0; i--)
          {
            if (partVarExprs.get(i) == oldExpr)
            {
              partVarExprs.set(i, newExpr);
            }
          }

          for (Iterator i = ((GroupbyClause) clause).getApplyVariables().iterator(); i.hasNext(); )
          {
            flVar = (ForLetVariable) i.next();

            if (flVar.getSequence() == oldExpr)
            {
              flVar.setSequence(newExpr);
            }
          }

          break;
        }
      
        case Clause.DISTINCTBY_CLAUSE:
        {
          CompilerTools.replaceInSequence(
            ((DistinctbyClause) clause).getDistinctbyExpressions(), oldExpr, newExpr);

          break;
        }
      
        case Clause.ORDERBY_CLAUSE:
        {
          CompilerTools.replaceInSequence(
            ((OrderbyClause) clause).getOrderingExpressions(), oldExpr, newExpr);

          break;
        }
      
        case Clause.JOIN_CLAUSE:
        {
          JoinClause joinClause = (JoinClause) clause;

          if (joinClause.getJoinExpression() == oldExpr)
          {
            joinClause.setJoinExpression(newExpr);
          }

          replaceChildInClauseList(joinClause.getClauses(), oldExpr, newExpr);

          break;
        }

        case Clause.LIMIT_CLAUSE:
        {
          LimitClause limitClause = (LimitClause) clause;

          if (limitClause.getStartExpression() == oldExpr)
          {
            limitClause.setStartExpression(newExpr);
          }

          if (limitClause.getLengthExpression() == oldExpr)
          {
            limitClause.setLengthExpression(newExpr);
          }

          if (limitClause.getEndExpression() == oldExpr)
          {
            limitClause.setEndExpression(newExpr);
          }
        }
      }
    }
  }

  protected XQueryType returnTypeNoCache(boolean structural)
  {
    // Compute the quantifier product over all the for clauses.
    int quant = 1;

    // Grouby inference rule on the returned type
    // $groupby-variable ::= expr1 => the returned type of this groupby clause/partition var will be $x ONE
    // $let-variable ::= expr1 => the returned type of let variable will be the returned type of expr1 as expr1 evaluates to one sequence of nodes
    // let $x := (expr1) => $x ONE
    // for $x in expr1 return xxx => $x OneOrMore or OneOrZero;
    for (Iterator i = m_clauses.iterator(); i.hasNext(); )
    {
      Clause clause = (Clause) i.next();

      if (clause.getKind() == Clause.FOR_CLAUSE)
      {
        ForLetVariable v = ((ForClause) clause).getForVariable();

        XQueryType forLetType = v.returnType(structural);

        if (forLetType.equals(XQueryType.NONE))
          return XQueryType.EMPTY_SEQ;

        quant =  XQueryType.quantifierProduct(quant, v.getSequence().returnType(structural).quantifier());
      }
      else if (clause.getKind() == Clause.JOIN_CLAUSE)
      {
        quant = ((JoinClause) clause).getQuantifierProduct(quant, structural);
      }
      else if (clause.getKind() == Clause.GROUPBY_CLAUSE)
      {
        GroupbyClause gBy = (GroupbyClause) clause;
        List gByList = gBy.getGroupbyVariables();

        // check if it is a group by on one group by expressions
        if (gByList.size() == 1)
        {
          ForLetVariable gByVar = (ForLetVariable) gByList.get(0);

          // the groupby key is an independent expression might generate empty groups -- so considered as OneOrZero
          if (gByVar.getSequence().getExpressionKind() == '\u0001')
          {
            quant = XQueryType.quantifierIntersect(quant, 2);
          }
        }
      }
    }

    return XQueryType.of(m_select.returnType(structural), quant);
  }

  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
    throws XQueryException
  {
    XQueryType clauseType = typeCheckClauseList(m_clauses, structural, optimistic);

    if (XQueryType.EMPTY_SEQ.equals(clauseType))
    {
      return XQueryType.EMPTY_SEQ;
    }

    m_select.typeCheck(structural, optimistic);

    return clauseType == null ? returnType(structural) : clauseType;
  }

  private XQueryType typeCheckClauseList(List clauses, boolean structural, boolean optimistic)
    throws XQueryException
  {
    for (Iterator i = clauses.iterator(); i.hasNext(); )
    {
      Clause clause = (Clause) i.next();

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          XQueryType forType = ((ForClause) clause).getForVariable().typeCheck(structural, optimistic);

          if (XQueryType.NONE.equals(forType))
          {
            return XQueryType.EMPTY_SEQ;
          }

          break;
        }

        case Clause.LET_CLAUSE:
        {
          ((LetClause) clause).getLetVariable().typeCheck(structural, optimistic);
          break;
        }
    
        case Clause.WHERE_CLAUSE:
        {
          ((WhereClause) clause).getExpression().typeCheck(structural, optimistic);
          break;
        }
    
        case Clause.GROUPBY_CLAUSE:
        {
          GroupbyClause gByClause = (GroupbyClause) clause;
          List gByVars = gByClause.getGroupbyVariables();

          for (Iterator gByVarIter = gByVars.iterator(); gByVarIter.hasNext(); )
          {
            ((ForLetVariable) gByVarIter.next()).typeCheck(structural, optimistic);
          }

          gByClause.getPartitionVariable().typeCheck(structural, optimistic);

          break;
        }
    
        case Clause.DISTINCTBY_CLAUSE:
        {
          for (Iterator dByExprIter = ((DistinctbyClause) clause).getDistinctbyExpressions().iterator();
              dByExprIter.hasNext(); )
          {
            ((Expression) dByExprIter.next()).typeCheck(structural, optimistic);
          }

          break;
        }
    
        case Clause.ORDERBY_CLAUSE:
        {
          for (Iterator oByExprIter = ((OrderbyClause) clause).getOrderingExpressions().iterator();
              oByExprIter.hasNext(); )
          {
            ((Expression) oByExprIter.next()).typeCheck(structural, optimistic);
          }

          break;
        }
    
        case Clause.JOIN_CLAUSE:
        {
          JoinClause join = (JoinClause) clause;

          XQueryType rightBranchType = typeCheckClauseList(join.getClauses(), structural, optimistic);

          // not a left-outer or anti-semi join
          if (join.getJoinKind() != JoinClause.LEFT_OUTER_JOIN &&
              join.getJoinKind() != JoinClause.ANTI_SEMI_JOIN)
          {
            // if there is no tuple generated by right branch, then we don't generate any tuple
            if (XQueryType.EMPTY_SEQ.equals(rightBranchType))
              return XQueryType.EMPTY_SEQ;
          }

          join.getJoinExpression().typeCheck(structural, optimistic);
          break;
        }
        case Clause.LIMIT_CLAUSE:
        {
          LimitClause limitClause = (LimitClause) clause;
          limitClause.getStartExpression().typeCheck(structural, optimistic);

          if (limitClause.getLengthExpression() != null)
          {
            limitClause.getLengthExpression().typeCheck(structural, optimistic);
          }

          if (limitClause.getEndExpression() != null)
          {
            limitClause.getEndExpression().typeCheck(structural, optimistic);
          }
        }
      }
    }

    return null;
  }

  public boolean returnsDuplicates(TypeChecker typeChecker)
  {
    if (CompilerTools.allItemsAreUnique(m_select))
    {
      return false;
    }

    List forClauses = new ArrayList();
    List letClauses = new ArrayList();

    for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
    {
      Clause clause = (Clause) clauseIter.next();

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          forClauses.add(clause);
          break;
        }
        case Clause.LET_CLAUSE:
        {
          letClauses.add(clause);
          break;
        }
        case Clause.WHERE_CLAUSE:
        {
          // Where clauses do not affect duplicates.
          break;
        }
        default:
        {
          return super.returnsDuplicates(typeChecker);
        }
      }
    }

    if (forClauses.isEmpty())
    {
      return m_select.returnsDuplicates(typeChecker);
    }
    else
    {
      if (
        forClauses.size() == 1 &&
        letClauses.isEmpty() &&
        m_select.isMap(((ForClause) forClauses.get(0)).getForVariable())
        )
      {
        return
          ((ForClause) forClauses.get(0)).getForVariable().getSequence().returnsDuplicates(typeChecker) ||
          m_select.returnsDuplicates(typeChecker);
      }
      else
      {
        if (m_select.getExpressionKind() == '\u0002')
        {
          FirstOrderExpression foExpr = (FirstOrderExpression) m_select;
          Expression actualExpression = null;

          if (
            forClauses.size() == 1 &&
            letClauses.isEmpty() &&
            (actualExpression = CompilerTools.extractActualExpressionFromPartitionVariable(foExpr)) != null
            )
          {
            return actualExpression.returnsDuplicates(typeChecker);
          }
        }

        return super.returnsDuplicates(typeChecker);
      }
    }
  }

  public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
  {
    if (m_select instanceof NodeConstructor)
    {
      return true;
    }

    List forClauses = new ArrayList();
    List letClauses = new ArrayList();

    for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
    {
      Clause clause = (Clause) clauseIter.next();

      switch (clause.getKind())
      {
        case Clause.FOR_CLAUSE:
        {
          forClauses.add(clause);
          break;
        }
        case Clause.LET_CLAUSE:
        {
          letClauses.add(clause);
          break;
        }
        case Clause.WHERE_CLAUSE:
        {
          break;
        }
        default:
        {
          return false;
        }
      }
    }

    if (forClauses.isEmpty())
    {
      return m_select.returnsResultsInDocOrder(typeChecker);
    }
    else
    {
      if (
        forClauses.size() == 1 &&
        letClauses.isEmpty() &&
        m_select.isMap(((ForClause) forClauses.get(0)).getForVariable())
        )
      {
        return
          ((ForClause) forClauses.get(0)).getForVariable().getSequence().returnsResultsInDocOrder(typeChecker) &&
          m_select.returnsResultsInDocOrder(typeChecker);
      }
      else
      {
        return false;
      }
    }
  }

  public void accept(ExpressionVisitor visitor)
  {
    visitor.visitGeneralFLWGDORExpression(this);
  }

  protected void toString(StringBuffer buffer, int level)
  {
    // Write out all of the clauses.
    for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
    {
      ((Clause) clauseIter.next()).toString(buffer, level);
    }

    // Write out the return clause.
    buffer.append(CompilerTools.indent(level)).append("return\n");
    m_select.toString(buffer, level + 1);
  }

  public void draw(Grapher g)
  {
    throw new UnsupportedOperationException();
  }

  protected void toHashKey(StringBuffer buffer)
  {
    throw new UnsupportedOperationException();
  }

  public boolean exprEquals(Expression expr, Substitution sub)
  {
    throw new UnsupportedOperationException();
  }

  /*
   * CLAUSES
   */

  /**
   * Base class of the clauses of a FLWGDOR expression. The clause types
   * are nested within this class.
   */
  public abstract static class Clause extends TreeNode
  {
    public static final char FOR_CLAUSE = '\0';
    public static final char LET_CLAUSE = '\u0001';
    public static final char WHERE_CLAUSE = '\u0002';
    public static final char GROUPBY_CLAUSE = '\u0003';
    public static final char DISTINCTBY_CLAUSE = '\u0004';
    public static final char CLUSTERBY_CLAUSE = '\u0005';
    public static final char ORDERBY_CLAUSE = '\u0006';
    public static final char JOIN_CLAUSE = '\u0007';
    public static final char LIMIT_CLAUSE = '\b';

    public final byte getTreeNodeKind()
    {
      return TreeNode.CLAUSE;
    }

    public abstract char getKind();

    public final Clause copy(Substitution substitution)
    {
      Clause newClause = copyImpl(substitution);
      copyAnnotationsInto(newClause);
      return newClause;
    }

    protected abstract Clause copyImpl(Substitution substitution);

    public final Clause copy(Substitution inSubst, Substitution outSubst)
    {
      Clause newClause = copyImpl(inSubst, outSubst);
      copyAnnotationsInto(newClause);
      return newClause;
    }

    protected abstract Clause copyImpl(Substitution inSubst, Substitution outSubst);

    public abstract void copyExpressions(Substitution substitution);

    public abstract Set getFreeVariables();

    public abstract Set getOutputVariables(Set result);

    public Set getOutputVariables()
    {
      Set vars = new HashSet();
      getOutputVariables(vars);
      return vars;
    }

    public abstract void toString(StringBuffer buffer, int level);

    public String toString()
    {
      StringBuffer buffer = new StringBuffer();
      toString(buffer, 0);
      return buffer.toString();
    }
  }

  public static class ForClause extends Clause
  {
    protected ForLetVariable m_forVariable;
    protected CountVariable m_countVariable;

    public char getKind()
    {
      return Clause.FOR_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      return new ForClause(
               (ForLetVariable) m_forVariable.fullCopy(substitution),
               m_countVariable != null ?
                 (CountVariable) m_countVariable.fullCopy(substitution) :
                 null
             );
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      ForClause newForClause = (ForClause) copy(inSubst);
      outSubst.putPair(getForVariable(), newForClause.getForVariable());

      if (getCountVariable() != null)
        outSubst.putPair(getCountVariable(), newForClause.getCountVariable());

      return newForClause;
    }

    public void copyExpressions(Substitution substitution)
    {
      m_forVariable.setSequence(m_forVariable.getSequence().copy(substitution));
    }

    public Set getOutputVariables(Set result)
    {
      result.add(m_forVariable);

      if (hasCountVariable())
      {
        result.add(m_countVariable);
      }

      return result;
    }

    public Set getFreeVariables()
    {
      return m_forVariable.getSequence().getFreeVariables();
    }

    public ForClause(ForLetVariable forVariable) { this(forVariable, null); }
    public ForClause(ForLetVariable forVariable, CountVariable countVariable)
    { m_forVariable = forVariable; m_countVariable = countVariable; }

    public ForLetVariable getForVariable() { return m_forVariable; }
    public boolean hasCountVariable() { return m_countVariable != null; }
    public CountVariable getCountVariable() { return m_countVariable; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("for ").append(m_forVariable.toString());

      if (hasCountVariable())
      {
        buffer.append(" at ").append(m_countVariable.toString());
      }

      buffer.append(" in\n");
      m_forVariable.getSequence().toString(buffer, level + 1);
      buffer.append("\n");
    }
  }

  public static class LetClause extends Clause
  {
    protected ForLetVariable m_letVariable;

    public char getKind()
    {
      return Clause.LET_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      return new LetClause((ForLetVariable) m_letVariable.fullCopy(substitution));
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      LetClause newLetClause = (LetClause) copy(inSubst);
      outSubst.putPair(getLetVariable(), newLetClause.getLetVariable());

      return newLetClause;
    }

    public void copyExpressions(Substitution substitution)
    {
      m_letVariable.setSequence(m_letVariable.getSequence().copy(substitution));
    }

    public Set getOutputVariables(Set result)
    {
      result.add(m_letVariable);
      return result;
    }

    public Set getFreeVariables()
    {
      return m_letVariable.getSequence().getFreeVariables();
    }

    public LetClause(ForLetVariable letVariable) { m_letVariable = letVariable; }

    public ForLetVariable getLetVariable() { return m_letVariable; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("let ").append(m_letVariable.toString())
        .append(" :=\n");
      m_letVariable.getSequence().toString(buffer, level + 1);
      buffer.append("\n");
    }
  }

  /**
   * A groupby clause.  Syntax is:<br />
   * <pre>
   *   groupby [
   *     [expression1], independent-variable1,
   *     ...
   *     [expressionN], independent-variableN
   *   ]
   *   fd [
   *     independent-variable-{N+1}, 
   *     independent-variable-{N+2}, 
   *     ...
   *     independent-variable-{N+M}
   *   ]
   *   with partition-variable = [
   *     [expression-{N+M+1}],
   *     [expression-{N+M+2}],
   *     ...
   *     [expression-{N+M+K}]
   *   ]
   *   [].
   * </pre><br />
   * Each inner grouping list is paired with a single expression.
   * The following constraints hold:
   * <ul>
   * <li>All expressions are context independent, and their free variable sets are all contained
   *     in the input tuple schema for this clause combined with the selected fields of partition-variable</li>
   * <li>If the group-by list is empty and the partition list is not empty, the query is invalid.
   *     Furthermore, in this case, at most one group will be returned.</li>
   * </ul>
   * 
   */
  public static class GroupbyClause extends Clause
  {
    protected List m_groupbyVariables;
    protected List m_funcDepVariables;
    protected PartitionVariable m_partitionVariable;
    private GroupbyImplementation m_impl;
    protected boolean m_stable;

    // filled in later on
    protected boolean m_relational;
    protected List m_applyVariables;

    public char getKind()
    {
      return Clause.GROUPBY_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      List newGroupbyVars = new ArrayList();

      for (Iterator gByVarIter = m_groupbyVariables.iterator(); gByVarIter.hasNext(); )
      {
        newGroupbyVars.add(((Variable) gByVarIter.next()).fullCopy(substitution));
      }

      List newFdVars = new ArrayList();

      for (Iterator fdVarIter = m_funcDepVariables.iterator(); fdVarIter.hasNext(); )
      {
        newFdVars.add(((Variable) fdVarIter.next()).fullCopy(substitution));
      }

      PartitionVariable newPartVar = (PartitionVariable) m_partitionVariable.fullCopy(substitution);

      Substitution tempSubst = new Substitution();
      tempSubst.putAll(substitution);
      tempSubst.putPair(m_partitionVariable, newPartVar);

      List newApplyVars = new ArrayList();

      for (Iterator applyVarIter = m_applyVariables.iterator(); applyVarIter.hasNext(); )
      {
        newApplyVars.add(((Variable) applyVarIter.next()).fullCopy(tempSubst));
      }

      return new GroupbyClause(newGroupbyVars,
                               newFdVars,
                               newPartVar,
                               newApplyVars,
                               m_stable,
                               m_impl,
                               m_relational);
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      GroupbyClause newGByClause = (GroupbyClause) copy(inSubst);

      Iterator oldGByVarIter = getGroupbyVariables().iterator();
      Iterator newGByVarIter = newGByClause.getGroupbyVariables().iterator();

      while (oldGByVarIter.hasNext())
      {
        ForLetVariable oldGByVar = (ForLetVariable) oldGByVarIter.next();
        ForLetVariable newGByVar = (ForLetVariable) newGByVarIter.next();

        outSubst.putPair(oldGByVar, newGByVar);
      }

      Iterator oldFdVarIter = getFuncDepVariables().iterator();
      Iterator newFdVarIter = newGByClause.getFuncDepVariables().iterator();

      while (oldFdVarIter.hasNext())
      {
        ForLetVariable oldFdVar = (ForLetVariable) oldFdVarIter.next();
        ForLetVariable newFdVar = (ForLetVariable) newFdVarIter.next();

        outSubst.putPair(oldFdVar, newFdVar);
      }

      if (!(outSubst.containsKey(getPartitionVariable())))
      {
        outSubst.putPair(getPartitionVariable(), newGByClause.getPartitionVariable());
      }

      Iterator oldApplyVarIter = getApplyVariables().iterator();
      Iterator newApplyVarIter = newGByClause.getApplyVariables().iterator();

      while (oldApplyVarIter.hasNext())
      {
        ForLetVariable oldApplyVar = (ForLetVariable) oldApplyVarIter.next();
        ForLetVariable newApplyVar = (ForLetVariable) newApplyVarIter.next();

        outSubst.putPair(oldApplyVar, newApplyVar);
      }

      return newGByClause;
    }

    public void copyExpressions(Substitution substitution)
    {
      for (Iterator gByVarIter = m_groupbyVariables.iterator(); gByVarIter.hasNext(); )
      {
        ForLetVariable gByVar = (ForLetVariable) gByVarIter.next();
        gByVar.setSequence(gByVar.getSequence().copy(substitution));
      }

      for (Iterator fdVarIter = m_funcDepVariables.iterator(); fdVarIter.hasNext(); )
      {
        ForLetVariable fdVar = (ForLetVariable) fdVarIter.next();
        fdVar.setSequence(fdVar.getSequence().copy(substitution));
      }

      m_partitionVariable.copyExpressions(substitution);

      for (Iterator applyVarIter = m_applyVariables.iterator(); applyVarIter.hasNext(); )
      {
        ForLetVariable applyVar = (ForLetVariable) applyVarIter.next();
        applyVar.setSequence(applyVar.getSequence().copy(substitution));
      }
    }

    public Set getFreeVariables()
    {
      Set freeVars = new HashSet();

      for (Iterator gByVarIter = m_groupbyVariables.iterator(); gByVarIter.hasNext(); )
      {
        ForLetVariable gByVar = (ForLetVariable) gByVarIter.next();
        freeVars.addAll(gByVar.getSequence().getFreeVariables());
      }

      for (Iterator fdVarIter = m_funcDepVariables.iterator(); fdVarIter.hasNext(); )
      {
        ForLetVariable fdVar = (ForLetVariable) fdVarIter.next();
        freeVars.addAll(fdVar.getSequence().getFreeVariables());
      }

      for (Iterator partExprIter = m_partitionVariable.getInputExpressions().iterator();
          partExprIter.hasNext(); )
      {
        freeVars.addAll(((Expression) partExprIter.next()).getFreeVariables());
      }

      for (Iterator applyVarIter = m_applyVariables.iterator(); applyVarIter.hasNext(); )
      {
        ForLetVariable applyVar = (ForLetVariable) applyVarIter.next();
        freeVars.addAll(applyVar.getSequence().getFreeVariables());
      }

      return freeVars;
    }

    public Set getOutputVariables(Set result)
    {
      result.addAll(m_groupbyVariables);
      result.addAll(m_funcDepVariables);
      result.add(m_partitionVariable);
      result.addAll(m_applyVariables);
      return result;
    }

    /**
     * A creator with default implementation.
     */
    public GroupbyClause(List groupbyVariables,
                         List funcDepVariables,
                         PartitionVariable partitionVariable,
                         boolean stable)
    {
      this(groupbyVariables, 
           funcDepVariables, 
           partitionVariable,
           new ArrayList(),
           stable, 
           GroupbyImplementation.HASH,
           false);
    }

    /**
     * A creator with implementation
     */
    public GroupbyClause(List groupbyVariables,
                         List funcDepVariables,
                         PartitionVariable partitionVariable,
                         boolean stable,
                         GroupbyImplementation impl)
    {
      this(groupbyVariables, 
           funcDepVariables, 
           partitionVariable, 
           new ArrayList(), 
           stable, 
           impl, 
           false);
    }
    
    /**
     * The master creator.
     */
    public GroupbyClause(List groupbyVariables,
                         List funcDepVariables,
                         PartitionVariable partitionVariable,
                         List applyVariables,
                         boolean stable,
                         GroupbyImplementation impl,
                         boolean relational)
    {
      m_groupbyVariables = groupbyVariables;
      m_funcDepVariables = funcDepVariables;
      m_partitionVariable = partitionVariable;
      m_stable = stable;
      m_impl = impl;
      m_applyVariables = applyVariables;
      m_relational = relational;
    }

    public List getGroupbyVariables()
    {
      return m_groupbyVariables;
    }

    public List getFuncDepVariables()
    {
      return m_funcDepVariables;
    }

    public PartitionVariable getPartitionVariable()
    {
      return m_partitionVariable;
    }

    public List getApplyVariables()
    {
      return m_applyVariables;
    }

    /**
     * Sets the implementation of this group by clause.
     */
    public void setImplementation(GroupbyImplementation impl)
    {
      m_impl = impl;
    }
    
    public GroupbyImplementation getImplementation()
    {
      return m_impl;
    }

    public boolean getIsStable()
    {
      return m_stable;
    }

    /* Sets and gets the relational status of this grouby clause.
     */
    public void setIsRelational(boolean relational)
    {
      m_relational = relational;
    }

    public boolean getIsRelational()
    {
      return m_relational;
    }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("groupby ");
      
      // Display whether this group-by is relational or not.
      buffer.append('(')
            .append(m_relational ? "" : "non-")
            .append("relational) ");
      
      // Display the implementation.
      buffer.append(m_impl)
            .append("[");

      Iterator varIter = m_groupbyVariables.iterator();
      boolean first = true;

      while (varIter.hasNext())
      {
        ForLetVariable gByVar = (ForLetVariable) varIter.next();

        if (!first)
        {
          buffer.append(",\n");
        }

        gByVar.getSequence().toString(buffer, level + 1);
        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("as ")
          .append(gByVar.toString());

        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level))
        .append("] ");

      buffer.append("fd ")
        .append("[");

      varIter = m_funcDepVariables.iterator();
      first = true;

      while (varIter.hasNext())
      {
        ForLetVariable fdVar = (ForLetVariable) varIter.next();

        if (!first)
        {
          buffer.append(",\n");
        }

        fdVar.getSequence().toString(buffer, level + 1);
        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("as ")
          .append(fdVar.toString());

        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level))
        .append("] ");

      buffer.append("with ");
      buffer.append(m_partitionVariable.toString());
      buffer.append(" = ").append("[\n");

      Iterator exprIter = m_partitionVariable.getInputExpressions().iterator();
      first = true;

      while (exprIter.hasNext())
      {
        Expression partExpr = (Expression) exprIter.next();

        if (!first)
        {
          buffer.append(",\n");
        }

        partExpr.toString(buffer, level + 1);
        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level)).append("] setting [ \n");

      for (Iterator applyVarIter = m_applyVariables.iterator(); applyVarIter.hasNext(); )
      {
        ForLetVariable applyVar = (ForLetVariable) applyVarIter.next();
        
        buffer.append(CompilerTools.indent(level + 1)).append("let ")
          .append(applyVar.toString())
          .append(" :=\n");

        applyVar.getSequence().toString(buffer, level + 2);
        buffer.append("\n");
      }

      buffer.append(CompilerTools.indent(level)).append("]\n");
    }
    
    /**
     * This is information about the implementation of a
     * groupby clause. The current system supports three kinds --
     * WRAPPER - the group-by is run by an external function HASH - a
     * hash-based implementation (useful for non-clustered group by
     * list, but clustering doesn't hurt much either) PRECLUSTERED - a
     * streaming implementation that guarantees that input has been
     * preclustered on the grouping list i.e. the group-by list does
     * not affect the order of the input. Useful to guarantee stable
     * group-bys and provide an inner loop for precondition based
     * group-bys
     */
    public static class GroupbyImplementation {
      public static final GroupbyImplementation HASH = new GroupbyImplementation("hash");
      public static final GroupbyImplementation PRECLUSTERED = new GroupbyImplementation("preclustered");
      public static final GroupbyImplementation WRAPPER = new GroupbyImplementation("wrapper");

      private GroupbyImplementation(String impl) {
        m_impl = impl;
      }
      
      public String toString() {
        return m_impl;
      }
      
      private String m_impl;
    }
    
  }

  public static class WhereClause extends Clause
  {
    protected Expression m_where;

    public char getKind()
    {
      return Clause.WHERE_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      return new WhereClause(m_where.copy(substitution));
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      return copy(inSubst);
    }

    public void copyExpressions(Substitution substitution)
    {
      m_where = m_where.copy(substitution);
    }

    public Set getFreeVariables()
    {
      return m_where.getFreeVariables();
    }

    public Set getOutputVariables(Set result)
    {
      return result;
    }

    public WhereClause(Expression where) { m_where = where; }

    public Expression getExpression() { return m_where; }
    public void setExpression( Expression expr ) { m_where = expr; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("where\n");
      m_where.toString(buffer, level + 1);
      buffer.append("\n");
    }
  }

  public static class OrderbyClause extends Clause
  {
    protected List m_orderingExpressions;
    protected List m_orderingDirections;
    protected List m_emptyOrders;
    protected List m_collations;
    protected List m_clusterOnlyFlags;
    protected int m_presortedSeparator;
    protected boolean m_stable;

    public char getKind()
    {
      return Clause.ORDERBY_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      List newOrderingExprs = new ArrayList();

      for (Iterator oByExprIter = m_orderingExpressions.iterator(); oByExprIter.hasNext(); )
      {
        newOrderingExprs.add(((Expression) oByExprIter.next()).copy(substitution));
      }

      return new OrderbyClause(
               newOrderingExprs,
               new ArrayList(m_orderingDirections),
               new ArrayList(m_emptyOrders),
               new ArrayList(m_collations),
               new ArrayList(m_clusterOnlyFlags),
               m_stable,
               m_presortedSeparator
             );
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      return copy(inSubst);
    }

    public void copyExpressions(Substitution substitution)
    {
      for (int i = m_orderingExpressions.size() - 1; i >= 0; i--)
      {
        m_orderingExpressions.set(i,
          ((Expression) m_orderingExpressions.get(i)).copy(substitution));
      }
    }

    public Set getFreeVariables()
    {
      Set freeVars = new HashSet();

      for (Iterator oByExprIter = m_orderingExpressions.iterator(); oByExprIter.hasNext(); )
      {
        freeVars.addAll(((Expression) oByExprIter.next()).getFreeVariables());
      }

      return freeVars;
    }

    public Set getOutputVariables(Set result)
    {
      return result;
    }

    public OrderbyClause(List orderingExpressions,
                         List orderingDirections,
                         List emptyOrders,
                         List collations,
                         List clusterOnlyFlags,
                         boolean stable
                        )
    {
      this(orderingExpressions,
           orderingDirections, 
           emptyOrders, 
           collations, 
           clusterOnlyFlags, 
           stable, 
           0
          );
    }
    
    public OrderbyClause(List orderingExpressions,
                         List orderingDirections,
                         List emptyOrders,
                         List collations,
                         List clusterOnlyFlags,
                         boolean stable,
                         int presortedSeparator
                        )
    {
      m_orderingExpressions = orderingExpressions;
      m_orderingDirections = orderingDirections;
      m_emptyOrders = emptyOrders;
      m_collations = collations;
      m_clusterOnlyFlags = clusterOnlyFlags;
      m_stable = stable;
      m_presortedSeparator = presortedSeparator;
    }

    public List getOrderingExpressions() { return m_orderingExpressions; }
    public List getOrderingDirections() { return m_orderingDirections; }
    public List getEmptyOrders() { return m_emptyOrders; }
    public List getCollations() { return m_collations; }
    public List getClusterOnlyFlags() { return m_clusterOnlyFlags; }
    public boolean getIsStable() { return m_stable; }

    /**
     * Returns the size of the presorted portion of this orderby
     * clause. If any portion of the orderby clause is know to be
     * presorted, zero otherwise. The presortedness is w.r.t.\ a
     * prefix of the orderby clause expressions. This prefix is 
     * the returned number.
     */
    public int getPresortedSeparator() { return m_presortedSeparator; }
    public void setPresortedSeparator(int separator) { m_presortedSeparator = separator; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("orderby ").
             append((m_presortedSeparator > 0 ?
                     "presorted(" + m_presortedSeparator +  ") " :
                     "")).
             append("[\n");
      Iterator exprIter = m_orderingExpressions.iterator();
      Iterator dirIter = m_orderingDirections.iterator();
      Iterator emptyOrderIter = m_emptyOrders.iterator();
      Iterator clusterOnlyIter = m_clusterOnlyFlags.iterator();
      boolean first = true;

      while (exprIter.hasNext())
      {
        Expression oByExpr = (Expression) exprIter.next();
        Boolean dir = (Boolean) dirIter.next();
        EmptyOrder emptyOrder = (EmptyOrder) emptyOrderIter.next();
        boolean clusterOnly = ((Boolean) clusterOnlyIter.next()).booleanValue();

        if (!first)
        {
          buffer.append(",\n");
        }

        buffer.append(CompilerTools.indent(level + 1)).append("[\n");
        oByExpr.toString(buffer, level + 2);
        buffer.append(",\n");
        buffer.append(CompilerTools.indent(level + 2)).append(
          (dir.booleanValue() ? "ASCENDING" : "DESCENDING"));
        buffer.append(",\n");
        buffer.append(CompilerTools.indent(level + 2)).append("EMPTY ").
          append(emptyOrder.toString().toUpperCase());

        if (clusterOnly)
        {
          buffer.append(",\n");
          buffer.append(CompilerTools.indent(level + 2)).append("CLUSTER_ONLY");
        }

        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("]");

        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level)).append("]\n");
    }
  }

  public static class DistinctbyClause extends Clause
  {
    protected List m_distinctbyExpressions;

    public char getKind()
    {
      return Clause.DISTINCTBY_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      List newDistinctbyExprs = new ArrayList();

      for (Iterator dByExprIter = m_distinctbyExpressions.iterator(); dByExprIter.hasNext(); )
      {
        newDistinctbyExprs.add(((Expression) dByExprIter.next()).copy(substitution));
      }

      return new DistinctbyClause(newDistinctbyExprs);
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      return copy(inSubst);
    }

    public void copyExpressions(Substitution substitution)
    {
      for (int i = m_distinctbyExpressions.size() - 1; i >= 0; i--)
      {
        m_distinctbyExpressions.set(i,
          ((Expression) m_distinctbyExpressions.get(i)).copy(substitution));
      }
    }

    public Set getFreeVariables()
    {
      Set freeVars = new HashSet();

      for (Iterator dByExprIter = m_distinctbyExpressions.iterator(); dByExprIter.hasNext(); )
      {
        freeVars.addAll(((Expression) dByExprIter.next()).getFreeVariables());
      }

      return freeVars;
    }

    public Set getOutputVariables(Set result)
    {
      return result;
    }

    public DistinctbyClause(List distinctbyExpressions)
    {
      m_distinctbyExpressions = distinctbyExpressions;
    }

    public List getDistinctbyExpressions() { return m_distinctbyExpressions; }
  
    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("distinctby [\n");
      Iterator exprIter = m_distinctbyExpressions.iterator();
      boolean first = true;

      while (exprIter.hasNext())
      {
        Expression dByExpr = (Expression) exprIter.next();

        if (!first)
        {
          buffer.append(",\n");
        }

        dByExpr.toString(buffer, level + 1);
        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level)).append("]\n");
    }
  }

  public static class ClusterbyClause extends Clause
  {
    protected List m_clusteringExpressions;

    public char getKind()
    {
      return Clause.CLUSTERBY_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      List newClusteringExprs = new ArrayList();

      for (Iterator cByExprIter = m_clusteringExpressions.iterator(); cByExprIter.hasNext(); )
      {
        newClusteringExprs.add(((Expression) cByExprIter.next()).copy(substitution));
      }

      return new ClusterbyClause(newClusteringExprs);
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      return copy(inSubst);
    }

    public void copyExpressions(Substitution substitution)
    {
      for (int i = m_clusteringExpressions.size() - 1; i >= 0; i--)
      {
        m_clusteringExpressions.set(i,
          ((Expression) m_clusteringExpressions.get(i)).copy(substitution));
      }
    }

    public Set getFreeVariables()
    {
      Set freeVars = new HashSet();

      for (Iterator cByExprIter = m_clusteringExpressions.iterator(); cByExprIter.hasNext(); )
      {
        freeVars.addAll(((Expression) cByExprIter.next()).getFreeVariables());
      }

      return freeVars;
    }

    public Set getOutputVariables(Set result)
    {
      return result;
    }

    public ClusterbyClause(List clusteringExpressions)
    {
      m_clusteringExpressions = clusteringExpressions;
    }

    public List getClusteringExpressions() { return m_clusteringExpressions; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level)).append("clusterby [\n");
      Iterator exprIter = m_clusteringExpressions.iterator();
      boolean first = true;

      while (exprIter.hasNext())
      {
        Expression cByExpr = (Expression) exprIter.next();

        if (!first)
        {
          buffer.append(",\n");
        }

        buffer.append(CompilerTools.indent(level + 1)).append("[\n");
        cByExpr.toString(buffer, level + 2);
        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("]");

        first = false;
      }

      buffer.append("\n").append(CompilerTools.indent(level)).append("]\n");
    }
  }

  public static class JoinClause extends Clause
  {
    // join kinds
    public static final byte INNER_JOIN = 0;
    public static final byte LEFT_OUTER_JOIN = 1;
    public static final byte SEMI_JOIN = 2;
    public static final byte ANTI_SEMI_JOIN = 3;
    
    public static final int CPP_CLUSTER_SIZE = 20;

    
    public static final class JoinKind
    {
      public static String toString( byte kind )
      {
        switch ( kind )
        {
          case INNER_JOIN      : return "inner";
          case LEFT_OUTER_JOIN : return "left-outer";
          case SEMI_JOIN       : return "semi";
          case ANTI_SEMI_JOIN  : return "anti-semi";
          default              : throw new IllegalArgumentException();
        }
      }
    }
   
    // join implementations
    public static final class JoinImpl
    {
      public static final JoinImpl WRAPPER    = new JoinImpl( "wrapper" );
      public static final JoinImpl NL         = new JoinImpl( "nl" );
      public static final JoinImpl NL_CPP     = new JoinImpl( "nl-cpp" );
      public static final JoinImpl INDEX      = new JoinImpl( "index" );
      public static final JoinImpl INDEX_CPP  = new JoinImpl( "index-cpp" );

      private final String m_impl;

      private JoinImpl( String impl )
      {
        m_impl = impl;
      }

      public String toString() { return m_impl; }
    }
                           
    protected List m_clauses;
    protected Expression m_joinExpression;
    protected byte m_joinKind;
    protected JoinImpl m_implementation;
    protected List m_parameters;

    public char getKind()
    {
      return Clause.JOIN_CLAUSE;
    }

    public List copyParameters(Substitution substitution)
    {
      assert m_parameters != null;
      
      List newParameters = new ArrayList();
      
      for (Iterator i = m_parameters.iterator(); i.hasNext();)
      {
        newParameters.add(((Parameter)i.next()).copy(substitution));
      }
      
      return newParameters;
    }
    
    protected Clause copyImpl(Substitution substitution)
    {
      List newParameters = null;
      
      if (JoinImpl.NL_CPP == m_implementation || JoinImpl.INDEX_CPP == m_implementation)
      {
        newParameters = copyParameters(substitution);
      }
      
      List newClauses = new ArrayList();

      for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
      {
        newClauses.add(((Clause) clauseIter.next()).copy(substitution));
      }
      
      JoinClause newClause = 
        new JoinClause(
          newClauses,
          m_joinExpression == null ? null : m_joinExpression.copy(substitution),
          m_joinKind,
          m_implementation);      
      newClause.setParameters(newParameters);
      
      return newClause;
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      List newParameters = null;
      
      if (JoinImpl.NL_CPP == m_implementation || JoinImpl.INDEX_CPP == m_implementation)
      {
        newParameters = copyParameters(inSubst);
      }
      
      List newClauses = new ArrayList();

      for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
      {
        newClauses.add(((Clause) clauseIter.next()).copy(inSubst, outSubst));
      }
      
      JoinClause newClause = 
        new JoinClause(
          newClauses,
          m_joinExpression == null ? null : m_joinExpression.copy(inSubst),
          m_joinKind,
          m_implementation);      
      newClause.setParameters(newParameters);
      
      return newClause;      
    }

    public void copyExpressions(Substitution substitution)
    {
      for (Iterator clauseIter = m_clauses.iterator(); clauseIter.hasNext(); )
      {
        ((Clause) clauseIter.next()).copyExpressions(substitution);
      }

      m_joinExpression = m_joinExpression.copy(substitution);
    }

    public Set getFreeVariables()
    {
      Set freeVars = GeneralFLWGDORExpression.getFreeVariablesInClauseList(m_clauses);
      Set otherJoinFreeVars = m_joinExpression.getFreeVariables();
      if (m_parameters != null)
      {
        for (Iterator i = m_parameters.iterator(); i.hasNext();)
        {
          Parameter p = (Parameter) i.next();
          otherJoinFreeVars.addAll(p.m_parameter.getFreeVariables());
        }
      }
      otherJoinFreeVars.removeAll(CompilerTools.getClauseListSchema(m_clauses));

      freeVars.addAll(otherJoinFreeVars);

      return freeVars;
    }

    /**
     * Get only those variables whose scope is outside the branches of 
     * this join. I.e.\ this doesn't account for branches but accounts for
     * parameterized free variables and other join condition expressions.
     */
    public Set getFreeVariablesExcludingBranches()
    {
      Set freeVars = m_joinExpression.getFreeVariables();
      if (m_parameters != null)
      {
        for (Iterator i = m_parameters.iterator(); i.hasNext();)
        {
          Parameter p = (Parameter) i.next();
          freeVars.addAll(p.m_parameter.getFreeVariables());
        }
      }
      
      return freeVars;
    }
    
    
    public Set getOutputVariables(Set result)
    {
      if (preservesVariablesFromRight())
      {
        for (Iterator i = m_clauses.iterator(); i.hasNext();)
        {
          ((Clause) i.next()).getOutputVariables(result);
        }
      }
      return result;
    }
    
    public JoinClause(List clauses, Expression joinExpression, byte joinKind )
    {
      this(clauses, joinExpression, joinKind, null);
    }
    
    public JoinClause(List clauses, Expression joinExpression, byte joinKind, JoinImpl impl )
    {
      m_clauses = clauses;
      m_joinExpression = joinExpression;
      m_joinKind = joinKind;
      m_implementation = impl;
    }

    public List getClauses()
    {
      return m_clauses;
    }

    public Expression getJoinExpression()
    {
      return m_joinExpression;
    }

    public void setJoinExpression(Expression joinExpression)
    {
      m_joinExpression = joinExpression;
    }

    public byte getJoinKind()
    {
      return m_joinKind;
    }

    public void setJoinKind(byte joinKind)
    {
      m_joinKind = joinKind;
    }

    public void setImplementation(JoinImpl impl)
    {
    	m_implementation = impl;
    }

    public JoinImpl getImplementation()
    {
    	return m_implementation;
    }
    
    public void setParameters( List parameters )
    {
    	m_parameters = parameters;
    }
    
    public List getParameters()
    {
    	return m_parameters;
    }

    public boolean preservesVariablesFromRight()
    {
      // Only inner and left-outer join preserve variables from the right.
      return 
        m_joinKind == INNER_JOIN ||
        m_joinKind == LEFT_OUTER_JOIN;
    }
    
    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level))
            .append("join")
            .append( m_joinKind == LEFT_OUTER_JOIN ? "LO" : m_joinKind == SEMI_JOIN ? "S" : m_joinKind == ANTI_SEMI_JOIN ? "AS" : "" )
            .append(" ")
            .append( m_implementation )
            .append(" [\n");
      Iterator clauseIter = m_clauses.iterator();

      while (clauseIter.hasNext())
      {
        Clause clause = (Clause) clauseIter.next();
        clause.toString(buffer, level + 1);
      }

      buffer.append(CompilerTools.indent(level))
            .append("] on [\n");
            
      if ( m_joinExpression != null )
        m_joinExpression.toString(buffer, level+1);
            
      buffer.append("\n")
            .append(CompilerTools.indent(level))
            .append("]\n");

      if (
           ( JoinImpl.NL_CPP == m_implementation  ) ||
           ( JoinImpl.INDEX_CPP == m_implementation ) )
      {
      	buffer.append(CompilerTools.indent(level))
      				.append("with parameters [\n");

        if (m_parameters != null)
        {
      	  Iterator i = m_parameters.iterator();
      	  while (i.hasNext())
      	  {
      	  	((Parameter)i.next()).toString(buffer, level + 1);
      	  }	
        }

      	buffer.append(CompilerTools.indent(level))
  					    .append("]\n");
      }
    }

    int getQuantifierProduct(int quant, boolean structural) {

      for (Iterator i = m_clauses.iterator(); i.hasNext(); )
      {
        Clause clause = (Clause) i.next();

        if (clause.getKind() == Clause.FOR_CLAUSE)
        {
          ForLetVariable v = ((ForClause) clause).getForVariable();

          XQueryType forLetType = v.returnType(structural);

          // an anti-semi join passes every left tuple when the right branch is empty
          if (forLetType.equals(XQueryType.NONE))
            return m_joinKind == ANTI_SEMI_JOIN ? quant : 0;

          quant =  XQueryType.quantifierProduct(quant, v.getSequence().returnType(structural).quantifier());
        }
        else if (clause.getKind() == Clause.JOIN_CLAUSE)
        {
          quant = ((JoinClause) clause).getQuantifierProduct(quant, structural);
        }
      }

      return quant;
    }
    
    public static class Parameter
    {
      public Expression m_parameter;
      public List m_clones;
      
      public Parameter(Expression parameter, List clones)
      {
        m_parameter = parameter;
        m_clones = clones;
      }
      
      Parameter copy(Substitution substitution)
      {
        Expression newParameter = m_parameter.copy(substitution);
        List newClones = new ArrayList();
        
        for (Iterator i = m_clones.iterator(); i.hasNext();)
        {
          ForLetVariable clone = (ForLetVariable) i.next();
          ForLetVariable newClone = 
            new ForLetVariable(clone.getContext(),
                               newParameter,
                               '\u0001');
          newClones.add(newClone);
          substitution.putPair(clone, newClone);
        }
        
        return new Parameter(newParameter, newClones);
      }
      
      void toString(StringBuffer buffer, int level)
      {
        buffer.append(CompilerTools.indent(level))
              .append("[")
              .append(m_parameter)
              .append(" -> ")
              .append(m_clones)
              .append("]")
              .append("\n");
      }
    }

  }

  public static class LimitClause extends Clause
  {
    protected Expression m_startExpr; // the positive number that indicate where to start
    protected Expression m_lengthExpr; // the length of the slice
    protected Expression m_endExpr; // the positive number that indicate where to end

    public char getKind()
    {
      return Clause.LIMIT_CLAUSE;
    }

    protected Clause copyImpl(Substitution substitution)
    {
      Expression startExprCopy = m_startExpr.copy(substitution);

      return hasLength() ?
        new LimitClause(startExprCopy, m_lengthExpr.copy(substitution), m_endExpr.copy(substitution)) :
        new LimitClause(startExprCopy);
    }

    protected Clause copyImpl(Substitution inSubst, Substitution outSubst)
    {
      return copy(inSubst);
    }

    public void copyExpressions(Substitution substitution)
    {
      m_startExpr = m_startExpr.copy(substitution);

      if (hasLength())
      {
        m_lengthExpr = m_lengthExpr.copy(substitution);
        m_endExpr = m_endExpr.copy(substitution);
      }
    }

    public Set getFreeVariables()
    {
      Set startExprFreeVars = m_startExpr.getFreeVariables();

      if (hasLength())
      {
        Set s = HashFactory.createSet();
        s.addAll(startExprFreeVars);
        s.addAll(m_lengthExpr.getFreeVariables());
        s.addAll(m_endExpr.getFreeVariables());
        return s;
      }
      else
      {
        return startExprFreeVars;
      }
    }

    public Set getOutputVariables(Set result)
    {
      return result;
    }

    public LimitClause(Expression startExpr)
    {
      assert startExpr != null;
      m_startExpr = startExpr;
    }

    public LimitClause(Expression startExpr, Expression lengthExpr, Expression endExpr)
    {
      this(startExpr);
      assert lengthExpr != null && endExpr != null;
      m_lengthExpr = lengthExpr;
      m_endExpr = endExpr;
    }

    public Expression getStartExpression() { return m_startExpr; }
    public boolean hasLength() { return m_lengthExpr != null; }
    public Expression getLengthExpression() { return m_lengthExpr; }
    public Expression getEndExpression() { return m_endExpr; }

    public void setStartExpression(Expression startExpr) {
      assert startExpr != null;
      m_startExpr = startExpr;
    }
    public void setLengthExpression(Expression lengthExpr) { m_lengthExpr = lengthExpr; }
    public void setEndExpression(Expression endExpr) { m_endExpr = endExpr; }

    public void toString(StringBuffer buffer, int level)
    {
      buffer.append(CompilerTools.indent(level))
            .append("limit [\n");

      buffer.append(CompilerTools.indent(level + 1))
            .append("[\n");

      m_startExpr.toString(buffer, level + 2);
      buffer.append("\n").append(CompilerTools.indent(level + 1)).append("]\n");

      if (hasLength())
      {
        buffer.append(CompilerTools.indent(level + 1))
              .append("[\n");
        m_lengthExpr.toString(buffer, level + 2);
        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("]\n");

        buffer.append(CompilerTools.indent(level + 1))
              .append("[\n");
        m_endExpr.toString(buffer, level + 2);
        buffer.append("\n").append(CompilerTools.indent(level + 1)).append("]\n");
      }

      buffer.append(CompilerTools.indent(level))
            .append("]\n");
    }
  }
}
