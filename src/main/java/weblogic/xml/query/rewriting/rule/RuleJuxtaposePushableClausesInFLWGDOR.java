package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * Move all the consecutive pushable clauses together to the front of the
 * FLWGDOR expression.
 * <p>Does not actually do any optimization rewriting, just moves the 
 * clauses.
 *
 */
public class RuleJuxtaposePushableClausesInFLWGDOR extends AbstractRuleImpl 
{
  public Expression rewritePre(OptimizerData data, Expression son)
  throws XQueryException 
  {
    // Is this a FLWGDOR expression?
    if (son.getExpressionKind() != '\u0014')
      return fail(0);
    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) son;
  
    // If so, then start processing the main branch of it, working our way up
    // through any join clauses
    juxtaposeInBranch(flwgdorExpr.getContext(), flwgdorExpr.getClauses(), null,
                      flwgdorExpr.getFreeVariables());
    return pass(0, null);
  }

  /**
   * Processes the clauses of a branch up to the given join clause.
   * Nested join clauses are processed recursively, clauses that are not
   * pushable are moved behind the pushable segment, and independent
   * pushable clauses are moved to the end of the pushable segment.
   * Returns the pushability state of the branch; its probe is null if the
   * branch cannot be pushed.
   */
  private PushabilityInfo juxtaposeInBranch(Context ctx, List clauses,
    GeneralFLWGDORExpression.JoinClause joinClause,
    Collection externalVariables) throws XQueryException 
  {
    // Pushability state of this branch, passed up to the caller.
    PushabilityInfo info = null;
    
    int segEnd = clauses.indexOf(joinClause);
    if (segEnd < 0) 
    {
      segEnd = clauses.size();
    }
    
    // Scan the branch backwards for the last join clause.
    int clausePtr;
    for (clausePtr = segEnd - 1; clausePtr >= 0; clausePtr--) 
    {
      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause) clauses.get(clausePtr);
      
      // Skip any non-join clauses, they get processed by the branch logic 
      // below.
      if (clause.getKind() != '\u0007') 
      {
        continue;
      }
      GeneralFLWGDORExpression.JoinClause currentJoinClause = 
        (GeneralFLWGDORExpression.JoinClause) clause;

      // Process both branches of the join clause first.
      PushabilityInfo leftBranchInfo =
        juxtaposeInBranch(ctx, clauses, currentJoinClause, externalVariables);
      PushabilityInfo rightBranchInfo =
        juxtaposeInBranch(ctx, currentJoinClause.getClauses(),
                          currentJoinClause, externalVariables);

      // Start with the left branch info, now it'll be the passed out info
      info = leftBranchInfo;

      // Find the join clause... it may have been moved by other sides of it
      int p = clauses.indexOf(currentJoinClause);
      
      // Figure out whether it's a trivial join clause or not.
      boolean trivialJoinClause = isTrivialJoinClause(p, currentJoinClause);
      
      if (trivialJoinClause) 
      {
        // A trivial join clause takes over the probe and variables of
        // the right branch.
        info.m_probe = rightBranchInfo.m_probe;
        info.m_goodVars = rightBranchInfo.m_goodVars;
      }

      // Are both sides status ok?  Then they're pushable up to here, 
      // join clause pending
      if (leftBranchInfo.m_probe == null || rightBranchInfo.m_probe == null) 
      {
        info.m_probe = null;
        return info;
      }
      
      // Are all the join variables defined here or to the left of here?
      Set goodVars = new HashSet(leftBranchInfo.m_goodVars);
      goodVars.addAll(rightBranchInfo.m_goodVars);
      info.m_goodVars = goodVars;

      if (!goodVars.containsAll(
              currentJoinClause.getJoinExpression().getFreeVariables()))
      {
        info.m_probe = null;
        return info;
      }

      // Give up if clauses that are not pushable cannot be moved
      // behind the join clause.
      if (badClausesNotMovable(currentJoinClause, leftBranchInfo, false) ||
         badClausesNotMovable(currentJoinClause, rightBranchInfo, true)) {
        info.m_probe = null;
        return info;
      }

      // Connect the two branches in the probe with the join clause.
      if (!trivialJoinClause &&
          !info.m_probe.addJoinClause(currentJoinClause, rightBranchInfo.m_probe))
      {
        info.m_probe = null;
        return info;
      }
      
      // Move the clauses that are not pushable from both branches to
      // just after the join clause.
      List subList = null;
      List badClauseList = null;
      if (!trivialJoinClause) 
      {
        subList = leftBranchInfo.m_clauseList.subList(
                     leftBranchInfo.m_lastPushableIndex+1, p);
        badClauseList = new ArrayList(subList);
        subList.clear();
        p -= badClauseList.size();
        clauses.addAll(p+1, badClauseList);
      }
      subList = rightBranchInfo.m_clauseList.subList(
                     rightBranchInfo.m_lastPushableIndex + 1, 
                     rightBranchInfo.m_clauseList.size());
      badClauseList = new ArrayList(subList);
      subList.clear();      
      clauses.addAll(p+1, badClauseList);
      
      info.m_lastPushableIndex = p;
      break;
    }
    
    // No join clause found in this branch.
    if (++clausePtr == 0) 
    {
      
      info = new PushabilityInfo(clauses);
      info.m_goodVars.addAll(externalVariables);
      
      // Only a leading for clause can start a pushable segment.
      if (clauses.size() > 0) 
      {
        GeneralFLWGDORExpression.Clause tempClause  = 
          (GeneralFLWGDORExpression.Clause) clauses.get(0);
        
        if (tempClause.getKind() == '\0') 
        {
          GeneralFLWGDORExpression.ForClause forClause = 
            (GeneralFLWGDORExpression.ForClause)tempClause;
          
          info.m_probe = new SQLProbe(new SQLProviderLoader(ctx), false);
          if (!info.m_probe.addForClause(forClause)) 
          {
            info.m_probe = null;
          }
          else
          {
            info.m_goodVars.add(forClause.getForVariable());
          }
          info.m_lastPushableIndex = 0;
        }
      }
    }

    // The join clause may have moved, so find the segment end again.
    segEnd = clauses.indexOf(joinClause);
    if (segEnd < 0) 
    {
      segEnd = clauses.size();
    }

    // Collect the leading clauses that are pushable and ...
    if (info.m_probe != null) 
    {
      int i = info.m_lastPushableIndex + 1;
      
      while (i < segEnd) 
      {
        if (((GeneralFLWGDORExpression.Clause) clauses.get(i)).getKind()
              != GeneralFLWGDORExpression.Clause.LIMIT_CLAUSE &&
            isHardStop((GeneralFLWGDORExpression.Clause) clauses.get(i))) 
        {
          // can't push it all, stop.
          info.m_probe = null;
          break;
        } 
        else if (!isPushable(info.m_probe, (GeneralFLWGDORExpression.Clause) clauses.get(i))) 
        {
          break;
        }
        info.m_goodVars.addAll(
          ((GeneralFLWGDORExpression.Clause) clauses.get(i)).getOutputVariables());
        i++;
        info.m_lastPushableIndex =  i - 1;
      }
      
      // ... pull out any independent 'pushable' clauses.
      while (i < segEnd) 
      {
        GeneralFLWGDORExpression.Clause clause = 
          (GeneralFLWGDORExpression.Clause) clauses.get(i);
        
        if (isHardStop(clause)) 
        {
          // can't push it all, stop.
          info.m_probe = null;
          break;
        }
        
        // We only want to be finding independent clauses, so watch for that
        else if (!clause.getFreeVariables().retainAll(info.m_goodVars) &&
                  isPushable(info.m_probe, clause)) 
        {
          clauses.add(++info.m_lastPushableIndex, clauses.remove(i));
          info.m_goodVars.addAll(clause.getOutputVariables());
        } 
        else if (isKeyGeneratingLetClause(clause)) 
        {
          info.m_probe = null;
          break;
        } 
        i++;
      }
    }
    return info;
  }
    
  /**
   * Returns true if the join clause is at position <code>p</code> 0,
   *  i.e. it is the first clause of its list.
   */
  private boolean isTrivialJoinClause(int p, 
      GeneralFLWGDORExpression.JoinClause joinClause) 
  {
    if (p != 0) 
    {
      return false;
    }

    return true;
  }

  /**
   * Returns true if the right branch has clauses after its pushable segment
   * that cannot be moved behind the join clause.
   */
  private boolean badClausesNotMovable(
                     GeneralFLWGDORExpression.JoinClause joinClause,
                     PushabilityInfo info, boolean rightBranch) 
  {
    if (rightBranch) 
    {
      if (!joinClause.preservesVariablesFromRight()) 
      {
        // Any clause after the pushable segment is not movable.
        boolean hasBadClauses = 
          (info.m_clauseList.size() - 1) != info.m_lastPushableIndex;
        
        if (hasBadClauses) 
        {
          return true;
        }
      }
      else if (joinClause.getJoinKind() == 1) 
      {
        for (int i = info.m_clauseList.size() - 1; i > info.m_lastPushableIndex; i--) 
        {
          GeneralFLWGDORExpression.Clause clause = 
            (GeneralFLWGDORExpression.Clause) info.m_clauseList.get(i);
          
          char kind = clause.getKind();
          
          if (kind == '\u0002' ||
              kind == '\0')
          {
            return true;
          }
        }
      }
    }
    return false;
  }
    
  private boolean isHardStop(GeneralFLWGDORExpression.Clause clause)
  {
    switch (clause.getKind()) 
    {
      case '\u0003':
      case '\u0004':
      case '\u0007':
      case '\b':
        return true;

      default:
        return false;
    }
  }
  
  private boolean isPushable(SQLProbe probe,
                                GeneralFLWGDORExpression.Clause clause) 
  {
    switch (clause.getKind()) 
    {

      case '\0':
        // false because the initial for clause is handled before this method
        return false; 

      case '\u0001':
        return probe.addLetClause((GeneralFLWGDORExpression.LetClause) clause);
      case '\u0002':
        return probe.addWhereClause((GeneralFLWGDORExpression.WhereClause) clause);
      case '\u0006':
        return false;
      case '\b':
        return probe.addLimitClause((GeneralFLWGDORExpression.LimitClause) clause);        
      default:
        throw new IllegalStateException();
    }
  }

  private static class PushabilityInfo 
  {
    List m_clauseList;
    int m_lastPushableIndex;
    Set m_goodVars;
    SQLProbe m_probe;
    
    PushabilityInfo(List clauseList)
    {
      m_clauseList = clauseList;
      m_lastPushableIndex = -1;
      m_goodVars = new HashSet();
      m_probe = null;
    }
  }
  
  private boolean isKeyGeneratingLetClause(GeneralFLWGDORExpression.Clause clause) 
  {
    if (clause.getKind() == '\u0001') 
    {
      Expression sequence = 
        ((GeneralFLWGDORExpression.LetClause) clause).getLetVariable().getSequence();
      
      if (sequence.getExpressionKind() == '\u0002') 
      {
        return ((FirstOrderExpression)sequence).getOperator() ==
                CompilerConstants.GENERATE_KEY;
      }
    }
    return false;
  }
}
