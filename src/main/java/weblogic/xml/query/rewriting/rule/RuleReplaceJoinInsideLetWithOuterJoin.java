package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.tools.ExpressionComparator;
import weblogic.xml.query.constraints.IdentityConstraint;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class RuleReplaceJoinInsideLetWithOuterJoin extends AbstractRuleImpl {
  public RuleReplaceJoinInsideLetWithOuterJoin() {}

  public Expression rewritePost(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }
    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;
    Substitution substitution = new Substitution();
    boolean success = findTargetFLWGDORAndMoveJoinsFromLetsInClauseList(data, flwgdorExpr.getContext(), flwgdorExpr.getClauses(), flwgdorExpr.getFreeVariables(), substitution, false);
    if (success) {
      flwgdorExpr.setReturn((Expression)flwgdorExpr.getReturn().copy(substitution));
      fixFDListsInClauseList(flwgdorExpr.getClauses(), flwgdorExpr.getReturn().getFreeVariables());
      return pass(0, flwgdorExpr);
    }
    return fail(1);
  }

  private void fixFDListsInClauseList(List clauses, Set usedVars){
    for(int i = clauses.size() - 1; i >= 0; --i){
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(clause.getKind() == '\u0003'){
        GeneralFLWGDORExpression.GroupbyClause gByClause = (GeneralFLWGDORExpression.GroupbyClause)clause;
        gByClause.getFuncDepVariables().retainAll(usedVars);
        usedVars.clear();
        usedVars.addAll(clause.getFreeVariables());
      }else if(clause.getKind() == '\u0007'){
        GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        usedVars.addAll(joinClause.getJoinExpression().getFreeVariables());
        fixFDListsInClauseList(joinClause.getClauses(), new HashSet(usedVars));
      }else{
        usedVars.addAll(clause.getFreeVariables());
      }
    }
  }

  private boolean findTargetFLWGDORAndMoveJoinsFromLetsInClauseList(OptimizerData data, Context ctx,
      List clauses, Collection externalVariables, Substitution substitution, boolean success) {
    Set availableVariables = new HashSet(externalVariables);
    for(int i = 0; i < clauses.size(); ++i){
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(success){
        clause.copyExpressions(substitution);
      }
      if(clause.getKind() == '\u0001'){
        GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
        if(!letClause.getLetVariable().getSequence().getFreeVariables().isEmpty() &&
          letClause.getLetVariable().getSequence().getExpressionKind() == '\u0014'){
          List joinClauses = new ArrayList();
          Set partitionedVars = new HashSet();
          boolean[] groupingRequired = new boolean[1];
          extractMovableJoinClauses(ctx, data, joinClauses, groupingRequired, partitionedVars,
            (GeneralFLWGDORExpression)letClause.getLetVariable().getSequence(), availableVariables);
          if(!joinClauses.isEmpty()){
            success = true;
            List keyList = null;
            if(groupingRequired[0]){
              keyList = getKeys(data, ctx, clauses, i);
              i = clauses.indexOf(letClause);
              if(keyList == null){
                // no usable key found: generate one
                keyList = new ArrayList();
                ForLetVariable keyVar = new ForLetVariable(ctx, FirstOrderExpression.createNewFunctionCall(ctx, CompilerConstants.GENERATE_KEY,
                  new ArrayList()), '\u0001');
                clauses.add(i++, new GeneralFLWGDORExpression.LetClause(keyVar));
                keyList.add(keyVar);
              }else if(keyList.isEmpty()){
                // a single constant key puts everything into one group
                keyList.add(new ConstantExpression(ctx, ctx.getTokenFactory().createInteger(42L)));
              }
            }
            clauses.addAll(i, joinClauses);
            i += joinClauses.size();

            if(groupingRequired[0]){
              Substitution tempSubst = new Substitution();
              partitionedVars.retainAll(letClause.getLetVariable().getSequence().getFreeVariables());
              List partVarInputExprs = new ArrayList(partitionedVars);
              PartitionVariable partVar = new PartitionVariable(ctx, partVarInputExprs);
              ForLetVariable partVarForVariable = new ForLetVariable(ctx, partVar, '\0');
              for(int len = partVarInputExprs.size(), j = 0; j < len; ++j){
                tempSubst.putPair((Variable)partVarInputExprs.get(j), CompilerTools.buildGetFieldValueExpression(ctx, ctx.getTokenFactory().createInteger(j), partVarForVariable));
              }
              List fdVarsList = new ArrayList();
              for(Iterator availVarIter = availableVariables.iterator(); availVarIter.hasNext(); ){
                Variable availVar = (Variable)availVarIter.next();
                if(externalVariables.contains(availVar))
                  continue;
                ForLetVariable fdVar = new ForLetVariable(ctx, availVar, '\u0001');
                fdVarsList.add(fdVar);
                tempSubst.putPair(availVar, fdVar);
              }
              List gByList = new ArrayList();
              for(Iterator keyListIter = keyList.iterator(); keyListIter.hasNext(); ){
                gByList.add(new ForLetVariable(ctx, (Expression)keyListIter.next(), '\u0001'));
              }
              GeneralFLWGDORExpression.GroupbyClause gByClause = new GeneralFLWGDORExpression.GroupbyClause(gByList, fdVarsList, partVar, true);
              clauses.add(i++, gByClause);

              CompilerTools.composeSubstitution(substitution, tempSubst);
              substitution.putAll(tempSubst);

              availableVariables.clear();
              availableVariables.addAll(gByList);
              availableVariables.addAll(fdVarsList);
              availableVariables.add(partVar);

              letClause.copyExpressions(substitution);
              GeneralFLWGDORExpression.ForClause forClause = new GeneralFLWGDORExpression.ForClause(partVarForVariable, null);
              ((GeneralFLWGDORExpression)letClause.getLetVariable().getSequence()).getClauses().add(0, forClause);
            }
          }
        }
      }else if(clause.getKind() == '\u0007'){
        success = findTargetFLWGDORAndMoveJoinsFromLetsInClauseList(data, ctx, ((GeneralFLWGDORExpression.JoinClause)clause).getClauses(),      externalVariables, substitution, success);
        if(success){
          GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
          joinClause.setJoinExpression((Expression)joinClause.getJoinExpression().copy(substitution));
        }
      }
      CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables, externalVariables);
    }
    return success;
  }

  private List getKeys(OptimizerData data, Context ctx, List clauses, int end){
    List keyVarInfos = new ArrayList();
    List result = findKeys(data, ctx, clauses, end, keyVarInfos);
    if(result != null){
      insertLetClauses(keyVarInfos);
    }
    return result;
  }

  private void insertLetClauses(List keyVarInfos){
    for(Iterator keyVarInfoIter = keyVarInfos.iterator(); keyVarInfoIter.hasNext(); ){
      ForClauseToKeyDefiningLetClausesMap map = (ForClauseToKeyDefiningLetClausesMap)keyVarInfoIter.next();
      int idx = map.m_clauses.indexOf(map.m_forClause) + 1;
      map.m_clauses.addAll(idx, map.m_letClauses);
    }
  }

  private List findKeys(OptimizerData data, Context ctx, List clauses, int end, List keyVarInfos){
    List keys = new ArrayList();
    for(int i = end - 1; i >= 0; --i){
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(clause.getKind() == '\u0007'){
        GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        if(joinClause.preservesVariablesFromRight()){
          List joinBranchKeys = getKeys(data, ctx, joinClause.getClauses(),
            joinClause.getClauses().size());
          if(joinBranchKeys == null){
            keys = null;
            break;
          }
          keys.addAll(joinBranchKeys);
        }
      } else if(clause.getKind() == '\u0001'){
        GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
        if(isGenerateKey(letClause.getLetVariable().getSequence())){
          keys.add(letClause.getLetVariable());
          break;
        }
      } else if(clause.getKind() == '\0'){
        List forClauseKeys = getKeyInForClause(data, ctx, clauses,
          (GeneralFLWGDORExpression.ForClause)clause, keyVarInfos);
        if(forClauseKeys == null){
          keys = null;
          break;
        }
        keys.addAll(forClauseKeys);
      } else if(clause.getKind() == '\u0003'){
        keys.addAll(((GeneralFLWGDORExpression.GroupbyClause)clause).getGroupbyVariables());
        break;
      }else if(clause.getKind() == '\u0004'){
        keys.addAll(((GeneralFLWGDORExpression.DistinctbyClause)clause).getDistinctbyExpressions());
        break;
      }
    }
    return keys;
  }

  private Set computeFreeKeysInJoin(OptimizerData data, Context ctx, GeneralFLWGDORExpression.JoinClause joinClause){
    Set keys = new LinkedHashSet();
    List clauses = joinClause.getClauses();
    for(int i = clauses.size() - 1; i >= 0; --i){
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(clause.getKind() == '\u0007'){
        GeneralFLWGDORExpression.JoinClause innerJoinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        if(innerJoinClause.preservesVariablesFromRight()){
          Set joinBranchKeys = computeFreeKeysInJoin(data, ctx, innerJoinClause);
          if(joinBranchKeys == null){
            keys = null;
            break;
          }
          keys.addAll(joinBranchKeys);
        }
      } else if(clause.getKind() == '\u0001'){
        GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
        if(isGenerateKey(letClause.getLetVariable().getSequence())){
          keys.add(letClause.getLetVariable());
          break;
        }
      } else if(clause.getKind() == '\0'){
        List forClauseKeys = getKeyInForClause(data, ctx, clauses,
          (GeneralFLWGDORExpression.ForClause)clause, new ArrayList());
        if(forClauseKeys == null){
          keys = null;
          break;
        }
        keys.addAll(forClauseKeys);
      } else if(clause.getKind() == '\u0003'){
        keys.addAll(((GeneralFLWGDORExpression.GroupbyClause)clause).getGroupbyVariables());
        break;
      }else if(clause.getKind() == '\u0004'){
        keys.addAll(((GeneralFLWGDORExpression.DistinctbyClause)clause).getDistinctbyExpressions());
        break;
      }
    }
    if(keys == null){
      return null;
    }
    if(keys.isEmpty()){
      return keys;
    }
    for(int i = 0; i < clauses.size(); ++i){
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(clause.getKind() == '\u0002'){
        GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
        keys = removeConstrainedKeys(keys, whereClause.getExpression());
        if(keys == null || keys.isEmpty()){
          return keys;
        }
      }
    }
    return removeConstrainedKeys(keys, joinClause.getJoinExpression());
  }

  private Set removeConstrainedKeys(Set keys, Expression expr){
    List conds = CompilerTools.getConjunctiveConditionsFromExpression(expr);
    if(conds == null){
      conds = new ArrayList();
      conds.add(expr);
    }
    Set constrainedExpressions = new LinkedHashSet();
    for(Iterator condIter = conds.iterator(); condIter.hasNext();){
      Expression cond = (Expression)condIter.next();
      extractConstrainedExpressions(cond, constrainedExpressions);
    }
    for(Iterator constrainedIter = constrainedExpressions.iterator(); constrainedIter.hasNext();){
      Expression cExpr = (Expression)constrainedIter.next();
      // follow let variables to their bound expressions
      while(cExpr.getExpressionKind() == '\u000b' && ((Variable)cExpr).getVariableKind() == '\u0001'){
        cExpr = ((ForLetVariable)cExpr).getSequence();
      }
      for(Iterator j = keys.iterator(); j.hasNext();){
        Expression kExpr = (Expression)j.next();
        while(kExpr.getExpressionKind() == '\u000b' && ((Variable)kExpr).getVariableKind() == '\u0001'){
          kExpr = ((ForLetVariable)kExpr).getSequence();
        }
        if(isGenerateKey(kExpr)){
          return null;
        }
        if(ExpressionComparator.equal(cExpr, kExpr)){
          j.remove();
        }
      }
    }
    return keys;
  }

  private void extractConstrainedExpressions(Expression cond, Set constrainedExpressions){
    if(cond.getExpressionKind() == '\u0002'){
      FirstOrderExpression foExpr1 = (FirstOrderExpression)cond;
      if(foExpr1.getOperator() == CompilerConstants.BOOLEFFVALUE &&
        ((Expression)foExpr1.getArguments().get(0)).getExpressionKind() == '\u0002'){
        FirstOrderExpression foExpr2 = (FirstOrderExpression)foExpr1.getArguments().get(0);
        if(foExpr2.getOperator().getKind() == '\0' && "eq".equals(((BaseOperator)foExpr2.getOperator()).getOperator())){
          constrainedExpressions.addAll(foExpr2.getArguments());
        }
      }
    }
  }

  private static class ForClauseToKeyDefiningLetClausesMap {
    List m_clauses;
    GeneralFLWGDORExpression.ForClause m_forClause;
    List m_letClauses;

    ForClauseToKeyDefiningLetClausesMap(List clauses, GeneralFLWGDORExpression.ForClause forClause, List letClauses){
      m_clauses = clauses;
      m_forClause = forClause;
      m_letClauses = letClauses;
    }
  }

  private List getKeyInForClause(OptimizerData data, Context ctx, List clauses, GeneralFLWGDORExpression.ForClause forClause, List keyVarInfos){
    List result = new ArrayList();
    List letClauses = new ArrayList();
    keyVarInfos.add(new ForClauseToKeyDefiningLetClausesMap(clauses, forClause, letClauses));
    ForLetVariable forVar = forClause.getForVariable();
    Operator dbOp = null;
    if((dbOp = getDatabaseTableOperator(forVar.getSequence())) != null){
      Set constraints = ctx.getConstraintManager().getIdentityConstraints(dbOp);
      if(constraints.isEmpty()){
        return null;
      }
      IdentityConstraint constraint = (IdentityConstraint)constraints.toArray()[0];
      for(Iterator keyIter = constraint.getFields().iterator(); keyIter.hasNext(); ){
        ForLetVariable keyVar = new ForLetVariable(ctx, FirstOrderExpression.createNewFunctionCall(ctx, CompilerConstants.DATA, CompilerTools.createArrayListFromArray(new Object[]{createExpressionFromPathStepList(forVar, (List)keyIter.next())})), '\u0001');
        result.add(keyVar);
        letClauses.add(new GeneralFLWGDORExpression.LetClause(keyVar));
      }
      return result;
    } else if(data.getTypeChecker().returnType(forVar.getSequence()).isSubtypeOf(XQueryType.NODE_STAR)){
      return null;
    }
    return null;
  }

  private Expression createExpressionFromPathStepList(Variable var, List pathStepList){
    Expression result = var;
    for(Iterator stepIter = pathStepList.iterator(); stepIter.hasNext();){
      IdentityConstraint.PathStep step = (IdentityConstraint.PathStep)stepIter.next();
      Expression axisExpr = null;
      NodeTest nodeTest = null;
      List axisExprArgs = new ArrayList();
      axisExprArgs.add(result);
      if(step.getAxis() == '\0'){
        axisExpr = new FirstOrderExpression(result.getContext(), CompilerConstants.CHILDREN, axisExprArgs);
        nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST, new NameTest(step.getNameTest()));
      } else if(step.getAxis() == '\u0001'){
        axisExpr = new FirstOrderExpression(result.getContext(), CompilerConstants.ATTRIBUTES, axisExprArgs);
        nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST, new NameTest(step.getNameTest()));
      } else {
        throw new IllegalArgumentException();
      }
      result = new MatchExpression(result.getContext(), axisExpr, nodeTest);
    }
    return result;
  }

  private Operator getDatabaseTableOperator(Expression expr){
    if(expr.getExpressionKind() == '\u0002'){
      Operator op = ((FirstOrderExpression)expr).getOperator();
      if(op.getAnnotation() != null && (op.getAnnotation().getType() == '\u0002' ||
        op.getAnnotation().getType() == '\b')){
        return op;
      }
    }
    return null;
  }

  private void extractMovableJoinClauses(Context ctx, OptimizerData data, List extractedClauses, boolean[] groupingRequired, Set joinBranchVars, GeneralFLWGDORExpression targetFLWGDOR, Set availableVariables){
    groupingRequired[0] = false;
    List clauses = targetFLWGDOR.getClauses();
    Set allAvailableVariables = new HashSet(availableVariables);
    for(int i = 0; i < clauses.size(); ++i){
      GeneralFLWGDORExpression.Clause innerClause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if(innerClause.getKind() == '\u0007'){
        GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)innerClause;
        if(joinClause.preservesVariablesFromRight()){
          Set freeKeys = computeFreeKeysInJoin(data, ctx, joinClause);
          groupingRequired[0] = groupingRequired[0] || freeKeys == null || !freeKeys.isEmpty();

          Set joinBranchVariables = CompilerTools.getClauseListSchema(joinClause.getClauses());
          Set joinExprFreeVariables = joinClause.getJoinExpression().getFreeVariables();
          joinExprFreeVariables.removeAll(joinBranchVariables);
          for(Iterator varIter = joinExprFreeVariables.iterator(); varIter.hasNext(); ){
            Variable var = (Variable)varIter.next();
            if(var.getVariableKind() == '\u0004'){
             varIter.remove();
            }
          }
          if(!joinExprFreeVariables.isEmpty()){
            joinExprFreeVariables.removeAll(allAvailableVariables);
            if(joinExprFreeVariables.isEmpty()){
              clauses.remove(i);
              if(joinClause.getJoinKind() == 0){
                joinClause.setJoinKind((byte) 1);
                ForLetVariable nonEmptyIndicatorVar = new ForLetVariable(ctx,
                  FirstOrderExpression.createNewFunctionCall(ctx, CompilerConstants.GET_NON_NULL_VALUE, new ArrayList()), '\u0001');
                joinClause.getClauses().add(new GeneralFLWGDORExpression.LetClause(nonEmptyIndicatorVar));
                FirstOrderExpression nonNullCheck = FirstOrderExpression.createNewFunctionCall(ctx, CompilerConstants.EXISTS,
                  CompilerTools.createArrayListFromArray(new Object[]{nonEmptyIndicatorVar}));
                nonNullCheck.putAnnotation("oj_non_null_chk", Boolean.TRUE);
                clauses.add(i, new GeneralFLWGDORExpression.WhereClause(nonNullCheck));
                joinBranchVars.add(nonEmptyIndicatorVar);
              }
              extractedClauses.add(joinClause);
              joinBranchVars.addAll(joinBranchVariables);
              allAvailableVariables.addAll(joinBranchVariables);
              --i;
            }
          }
        }
      }else if(innerClause.getKind() == '\u0001'){
        GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)innerClause;
        if(isGenerateKey(letClause.getLetVariable().getSequence())){
          groupingRequired[0] = true;
          return;
        }
      }else if(innerClause.getKind() == '\0'){
        groupingRequired[0] = true;
      }
    }
  }

  private boolean isGenerateKey(Expression expr){
    return expr.getExpressionKind() == '\u0002' && ((FirstOrderExpression)expr).getOperator() == CompilerConstants.GENERATE_KEY;
  }
}
