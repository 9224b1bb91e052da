package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.metadata.Keys;
import weblogic.xml.query.constraints.IdentityConstraint;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class RuleAnnotateExpressionsWithKeys
    extends AbstractRuleImpl
{
    public Expression rewritePost(OptimizerData data, Expression candidate) {
        System.err.println("ENTERED Keys: " + candidate);

        Keys keys = null;

        //expressions whose quantifier is not 3 or 4 get an empty key
        int quantifier = data.getTypeChecker().returnType(candidate).quantifier();
        if(quantifier != 3 &&
           quantifier != 4) {
            keys = createEmptyKey(candidate.getContext());
        }
        else {
            switch(candidate.getExpressionKind()) {
            case '\u0002':
                keys = getKeys((FirstOrderExpression)candidate);
                break;
            case '\u0003':
                keys = getKeys((FLWRExpression)candidate);
                break;

            default:
                break;
            }
        }
        if(keys != null) {
            candidate.replaceAnnotation("key", keys);
        }

        System.err.println("EXIT Keys: " + keys); 
        return pass(0, null);
    }

    private Keys createEmptyKey(Context context) {
        Expression emptySeq =
            FirstOrderExpression.createNewFunctionCall(
                                                       context,
                                                       CompilerConstants.CONCATENATE,
                                                       new ArrayList());
        Variable dot = new ForLetVariable(context, emptySeq, '\0');
        ForLetVariable selector = new ForLetVariable(context, dot, '\0');
        Keys emptyKey = new Keys(dot, selector);
        return emptyKey;
    }


    //This method assumes that there is at most one identity constraint per function expression
    private Keys getKeys(FirstOrderExpression foExpr) {
        System.err.println("foExpr: " + foExpr);
        //get the set of identity constraints holding for this operator
        Set constraints =
            foExpr.getContext().getConstraintManager().getIdentityConstraints(foExpr.getOperator());
        System.err.println("Name: " + foExpr.getOperator());
        System.err.println("Constraints: " + constraints);
        if(constraints.isEmpty()) {
            return null;
        }
        //get the constraint
        IdentityConstraint constraint = (IdentityConstraint)constraints.toArray()[0];

        //create the dot with an empty sequence
        Expression emptySeq =
            FirstOrderExpression.createNewFunctionCall(
                                                       foExpr.getContext(),
                                                       CompilerConstants.CONCATENATE,
                                                       new ArrayList());
        ForLetVariable dot = new ForLetVariable(foExpr.getContext(), emptySeq, '\0');

        //create the selector using the selector expression
        ForLetVariable selector = new ForLetVariable(foExpr.getContext(),
                                                     createExpressionFromPathStepList(dot, constraint.getSelector()),
                                                     '\0');

        //create the Keys from the dot and the selector
        Keys keys = new Keys(dot, selector);

        //add the translated key expression to the keys
        Iterator keyIter = constraint.getFields().iterator();
        List keyList = new ArrayList();
        while(keyIter.hasNext()) {
            keyList.add(createExpressionFromPathStepList(selector, (List)keyIter.next()));
        }
        keys.getKeyLists().add(keyList);
        System.err.println("Keys: " + keys);
        return keys;
    }

    private Expression createExpressionFromPathStepList(Variable var, List pathStepList) {
        Expression result = var;
        Iterator stepIter = pathStepList.iterator();
        while(stepIter.hasNext()) {
            IdentityConstraint.PathStep step = (IdentityConstraint.PathStep)stepIter.next();
            Expression axisExpr = null;
            NodeTest nodeTest = null;

            List axisExprArgs = new ArrayList();
            axisExprArgs.add(result);

            if(step.getAxis() == '\0') {
                //create a children expression on top of result
                axisExpr = new FirstOrderExpression(
                                                    result.getContext(),
                                                    CompilerConstants.CHILDREN,
                                                    axisExprArgs);
                //create the nodetest
                nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST,
                                        new NameTest(step.getNameTest()));
            }
            else if(step.getAxis() == '\u0001') {
                //create an attributes expression on top of result
                axisExpr = new FirstOrderExpression(
                                                    result.getContext(),
                                                    CompilerConstants.ATTRIBUTES,
                                                    axisExprArgs);

                //create the nodetest
                nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST,
                                        new NameTest(step.getNameTest()));
            }
            else {
                throw new IllegalArgumentException();
            }

            //create the MatchExpression
            result = new MatchExpression(result.getContext(), axisExpr, nodeTest);
        }

        return result;
    }


    private Keys getKeys(FLWRExpression flwrExpr) {
        Map keyMap = new HashMap();
        //get all of the input variables
        List variables = flwrExpr.getFLWRVariables();

        //get all input variables keys
        Iterator varIter = variables.iterator();
        while(varIter.hasNext()) {
            ForLetVariable variable = (ForLetVariable)varIter.next();
            Expression sequence = variable.getSequence();

            //only variables of kind 0 contribute keys
            if(variable.getVariableKind() != '\0') {
                continue;
            }

            //get the key of the sequence
            Keys seqKeys = (Keys)sequence.getAnnotation("key");
            System.err.println("Key of variable " + variable + " is: " + seqKeys);
            if(seqKeys == null) {
                //if there is no key be conservative and do not determine the key
                return null;
            }

            //add the variable key to the keyMap
            keyMap.put(variable, seqKeys);
        }
        System.err.println("KeyMap: " + keyMap);

        //now that you have all the input variables keys, apply the return clause
        //to these keys
        Expression returnExpression = flwrExpr.getReturn();

        //apply the return expression to translate the list of keys for the input variables
        //into the variables in the result of the return expression
        Keys keys = translateKeys(keyMap, returnExpression);

        return keys;
    }

    private Keys translateKeys(Map keyMap, Expression returnExpression) {
        List keyListLists = new ArrayList();
        List finalKeyListLists = new ArrayList();
        //apply the substitution
        Iterator varIter = keyMap.keySet().iterator();
        while(varIter.hasNext()) {
            Variable variable = (Variable)varIter.next();
            Keys keys = (Keys)keyMap.get(variable);
            List relativeKeyLists = keys.getKeyLists();

            List translatedKeyLists = new ArrayList();
            List finalTranslatedKeyLists = new ArrayList();

            Variable dot = keys.getDot();
            ForLetVariable selector = keys.getSelector();

            //create a substitution that makes <dot/select> absolute
            Substitution substitution = new Substitution();
            substitution.putPair(dot, variable);
            substitution.putPair(selector, selector.getSequence().copy(substitution));

            //now get the keyList for the translated variable
            //go through each list of keys in the keyLists
            Iterator keyListIter = relativeKeyLists.iterator();
            while(keyListIter.hasNext()) {
                List keyList = (List)keyListIter.next();

                List translatedKeyList = new ArrayList();
                List finalTranslatedKeyList = new ArrayList();

                //apply the substitution to each Key in the list
                Iterator keyIter = keyList.iterator();
                while(keyIter.hasNext()) {
                    Expression key = (Expression)keyIter.next();
                    translatedKeyList.add(key.copy(substitution));
                }

                translatedKeyLists.add(translatedKeyList);
                finalTranslatedKeyLists.add(finalTranslatedKeyList);
            }
            keyListLists.add(translatedKeyLists);
            finalKeyListLists.add(finalTranslatedKeyLists);
        }

        System.err.println("Phase 1: " + keyListLists);
        System.err.println("finalKeyListLists: " + finalKeyListLists);

        //go through the returnExpression and build the
        //finalKeysExpressionLists
        Expression emptySeq =
            FirstOrderExpression.createNewFunctionCall(
                                                       returnExpression.getContext(),
                                                       CompilerConstants.CONCATENATE,
                                                       new ArrayList());
        ForLetVariable newDot = new ForLetVariable(returnExpression.getContext(), emptySeq, '\0');
        ForLetVariable newSelector = new ForLetVariable(returnExpression.getContext(), newDot, '\0');

        //translate the keys based on the return statement
        translateKeysRec(keyListLists, finalKeyListLists, returnExpression, newSelector, true);

        //create the final Keys using newDot and newSelector
        Keys newKeys = new Keys(newDot, newSelector);
        List newKeyLists = newKeys.getKeyLists();

        //single-valued input variables have no key lists and add nothing to the combinations
        for(int i=finalKeyListLists.size()-1; i>=0; i--) {
            if(((List)finalKeyListLists.get(i)).isEmpty()) {
                finalKeyListLists.remove(i);
            }
        }

        //build a key list for every combination of one key list per input variable
        int numKeyListLists = finalKeyListLists.size();
        int[] listIndexes = new int[numKeyListLists];
        boolean done = false;
        while(!done) {
            List keyList = new ArrayList();
            for(int i=0; i<numKeyListLists; i++) {
                List partialKeyList = (List)((List)finalKeyListLists.get(i)).get(listIndexes[i]);
                if(partialKeyList.isEmpty()) {
                    //if there is an empty key part, there is no key for the return expression
                    return null;
                }
                keyList.addAll(partialKeyList);
            }
            newKeyLists.add(keyList);
            System.err.println("INLOOP: " + newKeyLists);
            System.err.println("INDEXES: " + listIndexesToString(listIndexes));
            done = incrementListIndexes(listIndexes.length - 1, finalKeyListLists, listIndexes);
        }

        //return final keys object
        return newKeys;
    }

    //advances the combination counter; returns true once every combination has been visited
    private boolean incrementListIndexes(int lastIndex, List keyListLists, int[] listIndexes) {
        if(lastIndex < 0) {
            return true;
        }
        System.err.println("INDEXES2: " + listIndexesToString(listIndexes));
        System.err.println("lastIndex: " + lastIndex);
        System.err.println("listIndexes[lastIndex]=" + listIndexes[lastIndex]);
        System.err.println("((List)keyListLists.get(lastIndex)).size():" + ((List)keyListLists.get(lastIndex)).size());
        if(listIndexes[lastIndex] >= (((List)keyListLists.get(lastIndex)).size() - 1)) {
            listIndexes[lastIndex] = 0;
            return incrementListIndexes(lastIndex - 1, keyListLists, listIndexes);
        }
        else {
           listIndexes[lastIndex]++;
            return false;
        }
    }

    private String listIndexesToString(int[] listIndexes) {
        String result = "";
        for(int i=0; i<listIndexes.length; i++) {
            result += listIndexes[i] + " ";
        }
        return result;
    }

    //given a return expression and a path expression, as well as a set of keys
    //insert keys into the finalKeyLists located at the correct positions
    private void translateKeysRec(List keyListLists, List finalKeyListLists, Expression currentReturnExpression, Expression currentPathExpression, boolean firstNodeConstructor) {
        System.err.println("ITERATION: CRE:" + currentReturnExpression + "\n" + 
                           "CPE: " + currentPathExpression);
        //for each key list of key lists
        Iterator keyListListIter = keyListLists.iterator();
        Iterator finalKeyListListIter = finalKeyListLists.iterator();
        while(keyListListIter.hasNext()) {
            //and each list of keys
            List keyListList = (List)keyListListIter.next();
            List finalKeyListList = (List)finalKeyListListIter.next();
            Iterator keyListIter = keyListList.iterator();
            Iterator finalKeyListIter = finalKeyListList.iterator();
            while(keyListIter.hasNext()) {
                //and each key in the list
                List keyList = (List)keyListIter.next();
                List finalKeyList = (List)finalKeyListIter.next();
                for(int i=keyList.size()-1; i>=0; i--) {
                    Expression key = (Expression)keyList.get(i);
                    System.err.println("Comparing Key:" + key );
                    //check to see if it matches the currentReturnExpression
                    Substitution substitution = key.exprEquals(currentReturnExpression);
                    if(substitution != null && substitution.isEmpty()) {
                        //if it does, add a copy of currentPathExpression to the finalKeyList
                        finalKeyList.add(currentPathExpression.copy());
                        //remove the key from the keyList
                        keyList.remove(i);
                    }
                }
            }
        }
        //recursively iterate over the returnExpression decomposition
        //traversing the return expression to create the path
        switch(currentReturnExpression.getExpressionKind()) {
        case '\u0002':
            //if it is a function that does not create a new node, recurse with the arguments
            FirstOrderExpression foExpr = (FirstOrderExpression)currentReturnExpression;
            if(foExpr.getOperator() == CompilerConstants.CONCATENATE) {
                Iterator argIter = foExpr.getArguments().iterator();
                while(argIter.hasNext()) {
                    Expression arg = (Expression)argIter.next();
                    translateKeysRec(keyListLists, finalKeyListLists, arg, currentPathExpression, firstNodeConstructor);
                }
            }
            else if(foExpr.getOperator() == CompilerConstants.DATA) {
                List args = foExpr.getArguments();
                if(args.isEmpty()) {
                    //no argument, nothing to translate
                    return;
                }
                
                Expression arg = (Expression)args.get(0);
                currentPathExpression = FirstOrderExpression.createNewFunctionCall(currentReturnExpression.getContext(),
                                                                                   CompilerConstants.DATA,
                                                                                   CompilerTools.createArrayListFromArray(new Object[] {currentPathExpression}));
                translateKeysRec(keyListLists, finalKeyListLists, arg, currentPathExpression, false);
            }
            break;


        case '\b':
            //check to see if this is the first time through
            NodeConstructor nodeConstructor = (NodeConstructor)currentReturnExpression;
            List nodeContent = nodeConstructor.getContent();
            if(!firstNodeConstructor) {
                //if this is a node constructor for node content,
                //add the node into the pathExpression
                Expression nodeName = (Expression)nodeContent.get(0);
                //assume the node name is a simple value
                QNameToken nameToken = null;
                try {
                    //evaluate the name expression to get the QNameToken
                    TokenIterator nodeNameTokenIterator = nodeName.codeGen(nodeName.getContext());
                    nodeNameTokenIterator.open();
                    nameToken = (QNameToken)nodeNameTokenIterator.next();
                    nodeNameTokenIterator.close();
                }
                catch(Exception e) {
                    //name could not be evaluated
                }

                if(nameToken == null) {
                    //cant resolve QName, give up
                    return;
                }

                Expression axisExpr = null;
                NodeTest nodeTest = null;

                List axisExprArgs = new ArrayList();
                axisExprArgs.add(currentPathExpression);

                if(nodeConstructor.getNodekind() == '\u0001') {
                    axisExpr = FirstOrderExpression.createNewFunctionCall(
                                                                          currentReturnExpression.getContext(),
                                                                          CompilerConstants.CHILDREN,
                                                                          axisExprArgs);

                    //create the nodetest
                    nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST,
                                            new NameTest(nameToken));
                }
                else if(nodeConstructor.getNodekind() == '\u0002') {
                    //create an attributes expression on top of the path
                    axisExpr = FirstOrderExpression.createNewFunctionCall(
                                                                          currentReturnExpression.getContext(),
                                                                          CompilerConstants.ATTRIBUTES,
                                                                          axisExprArgs);

                    //create the nodetest
                    nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST,
                                            new NameTest(nameToken));
                }
                else {
                    return;
                }

                //create MatchExpression using the axis expression and the nodetest
                //set it to currentPathExpression
                currentPathExpression = new MatchExpression(currentReturnExpression.getContext(), axisExpr, nodeTest);
            }

            //iterate over content's arguments
            int contentSize = nodeContent.size();
            for(int i=1; i<contentSize; i++) {
                Expression contentExpr = (Expression)nodeContent.get(i);
                translateKeysRec(keyListLists, finalKeyListLists, contentExpr, currentPathExpression, false);
            }
            break;

        default:
            break;
        }
    }
}
