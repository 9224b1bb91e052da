package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * This rule creates and inserts any needed nodeid insertion functions.
 */
public final  class RuleInsertGenerateNodeIdOperators extends AbstractRuleImpl
{

    /**
     * Inserts the proper node-id insertion function calls if they do not exist.
     */
    public final Expression rewritePre(OptimizerData optimizerData, 
                                       Expression expression
                                       ) 
    {
        // Here we take a look at the expression.  If there is a query, we will
        // analyze the variables and add the node-id insertion functions onto
        // the external variables and LET bindings.
        // Here, we take a look at the current expression.  Based on the
        // annotations we know that all free variables are of interest.
        if (expression.getAnnotation("alreadyWrappedWithIds") != null
            &&
            ((Boolean)expression.getAnnotation("alreadyWrappedWithIds")).booleanValue())
            return fail(0);


        if (expression.getAnnotation("query") != null &&
            ((Boolean)expression.getAnnotation("query")).booleanValue()) {
            Set freeVars = expression.getFreeVariables();
            Iterator freeVarIterator = freeVars.iterator();
            Variable currentFreeVar;
            Variable newVar;
            Expression newOperatorCall;
            Operator nodeChoice;
            // this is a substitution that is used by the compiler to replace
            // all occurrences of external variables with the changed variable
            Substitution replacement = new Substitution();
            List params;
            GeneralFLWGDORExpression.LetClause newLetClause;
            List clauses;
            Expression modifiedExpression = expression;
                                                             
            // first we look at each free variable and insert a letclause or
            // substitute the call to it.
            while (freeVarIterator.hasNext()) {
                currentFreeVar = (Variable)freeVarIterator.next();
                // here we skip everything but external variables
                if (currentFreeVar.getVariableKind() != '\u0004')
                    continue;

                // The node-id creation function we use depends on whether the 
                // implementation wants thin or thick node-ids.
                ExternalVariable currentExternalVar = (ExternalVariable)currentFreeVar;
                if (currentExternalVar.hasNodeIds() ||
                    currentExternalVar.getAnnotation("nodeids") == null)
                    continue;
                
                if ((currentExternalVar.getAnnotation("nodeids")).equals("thin"))
                    nodeChoice = CompilerConstants.GENERATE_THIN_NODE_IDS;
                else
                    nodeChoice = CompilerConstants.GENERATE_THICK_NODE_IDS;
                

                params = new ArrayList();
                params.add(currentExternalVar);
                // remove the old nodeids annotation
                currentExternalVar.removeAnnotation("nodeids");

                newOperatorCall = FirstOrderExpression.createNewFunctionCall(expression.getContext(), 
                                                                             nodeChoice,
                                                                             params);
                newOperatorCall.setSourceLocation(expression.getSourceLocation());
                // now we have to decide how complicated our replacement will 
                // have to be.  If there is only one occurrence of $externalvar
                // we can minimize our footprint.
                if (modifiedExpression.computeOccurences(currentExternalVar) == 1) {
                    // a plain substitution is enough for this variable
                    replacement.putPair(currentExternalVar, newOperatorCall);
                } else {
                    // more expensive case, we put a $newVar := generate-node-ids($externalVar)
                    // declaration.  Place this in a letclause, and whack it 
                    // on the rest of the query.
                    newVar = new ForLetVariable(expression.getContext(), 
                                                newOperatorCall, 
                                                '\u0001');
                    newVar.setSourceLocation(expression.getSourceLocation());
                    // replace the old variable with this new one
                    modifiedExpression.replaceDescendant(currentExternalVar,
                                                         newVar);
                    // wrap the clauses
                    clauses = new ArrayList();
                    newLetClause = new GeneralFLWGDORExpression.LetClause((ForLetVariable)newVar);
                    clauses.add(newLetClause);
                    modifiedExpression = new GeneralFLWGDORExpression(modifiedExpression.getContext(),
                                                                      clauses,
                                                                      modifiedExpression);
                    modifiedExpression.setSourceLocation(expression.getSourceLocation());
                }
            }

            // apply if anything was done.
            if (!replacement.isEmpty()) 
                modifiedExpression = modifiedExpression.copy(replacement);

            if (expression !=  modifiedExpression) {
                modifiedExpression.replaceAnnotation("alreadyWrappedWithIds",
                                                     CompilerConstants.BOOLEAN_TRUE);
                return pass(0, modifiedExpression);
            }
            else
                return fail(1);
        }



        // If it isn't a query, we check and see if it needs a nodeid generator
        // function call.
        if (expression.getAnnotation("nodeids") != null) {

            // we need this check for document and doc first
            if (expression.getExpressionKind() == '\u0002') {
                FirstOrderExpression firstOrderExpression = (FirstOrderExpression)expression;
                Operator op = firstOrderExpression.getOperator();
                if (op == CompilerConstants.DOCUMENT ||
                    op == CompilerConstants.DOC) {
                    Operator nodeChoice;
                    
                    if (expression.getAnnotation("nodeids").equals("thin"))
                        nodeChoice = CompilerConstants.GENERATE_THIN_DOC_NODE_IDS;
                    else
                        nodeChoice = CompilerConstants.GENERATE_THICK_DOC_NODE_IDS;
                    
                    // we take the argument of the given document() or doc()
                    // call and bind it to a new let variable.
                    ForLetVariable wrappedVariable = 
                        new ForLetVariable(firstOrderExpression.getContext(),  
                                           (Expression)firstOrderExpression.getArguments().get(0),
                                           '\u0001');
                    wrappedVariable.setSourceLocation(firstOrderExpression.getSourceLocation());
                    // here's the actual beef of it.
                    firstOrderExpression.setArgument(0, wrappedVariable);
                    List params = new ArrayList();
                    // install it 
                    params.add(firstOrderExpression);
                    params.add(wrappedVariable);
                    expression.putAnnotation("alreadyWrappedWithIds",
                                             CompilerConstants.BOOLEAN_TRUE);
                    FirstOrderExpression newExpression = 
                        new FirstOrderExpression(expression.getContext(), 
                                                 nodeChoice,
                                                 params);
                    newExpression.setSourceLocation(expression.getSourceLocation());

                    // now we need to pull this thing out as if it was a letclause
                    List clauses = new ArrayList();
                    
                    GeneralFLWGDORExpression.LetClause newLetClause = new GeneralFLWGDORExpression.LetClause(wrappedVariable);
                    clauses.add(newLetClause);

                    Expression finalResult = 
                        new GeneralFLWGDORExpression(expression.getContext(), clauses, (Expression)newExpression);
                    return pass(1, finalResult);
                    
                }
            }

            Operator nodeChoice;

            // The node-id creation function we use depends on whether the 
            // implementation wants thin or thick node-ids.

            if (expression.getAnnotation("nodeids").equals("thin"))
                nodeChoice = CompilerConstants.GENERATE_THIN_NODE_IDS;
            else
                nodeChoice = CompilerConstants.GENERATE_THICK_NODE_IDS;
            
            // here's the actual beef of it.
            List params = new ArrayList();
            // install the expression
            params.add(expression);
            // put an alreadyWrapped annotation, so we don't stomp it again
            expression.putAnnotation("alreadyWrappedWithIds",
                                     CompilerConstants.BOOLEAN_TRUE);
            Expression newExpression = new FirstOrderExpression(expression.getContext(), nodeChoice, params);
            newExpression.setSourceLocation(expression.getSourceLocation());
            
            return pass(2, newExpression);
        }
        
        return fail(2);

    }
}
