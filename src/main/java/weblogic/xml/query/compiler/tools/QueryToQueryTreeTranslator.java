package weblogic.xml.query.compiler.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.metadata.QueryTree;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * QueryToQueryTreeTranslator translates a query expression into
 * a query tree. The constructor takes
 * the context, and the translate method takes the root expression
 * of the query.
 */
public class QueryToQueryTreeTranslator {
    private Context m_context;
    private Map m_inScopeVars;

    /**
     * Create an instance of QueryToQueryTreeTranslator.
     * @param context the query context used to compile a query expression.
     */
    public QueryToQueryTreeTranslator(Context context) {
        m_context = context;
        m_inScopeVars = new HashMap();
    }

    /**
     * Translate a query expression into a query tree used to do source analysis.
     * @param query the root expression of the query
     * @return the query tree
     */
    public QueryTree translate(Expression query) {
        List result = translateExpression(query);

        if (result.size() == 1) {
            return this.postProcess(new QueryTree((QueryTree.Node) result.get(0)));
        }

        return new QueryTree(new QueryTree.ErrorNode(query.getSourceLocation(), (byte) 2));
    }

    /*
     * Marks NodeNodes that share a name with a sibling NodeNode as invalid,
     * recursively through the children of each NodeNode.
     */
    private QueryTree postProcess(QueryTree tree) {
        QueryTree.Node root = tree.getRoot();
        postProcessRecursive(root);
        return tree;
    }

    private void postProcessRecursive(QueryTree.Node node) {
        if (node instanceof QueryTree.NodeNode == false) {
            return;
        }

        QueryTree.NodeNode nodeNode = (QueryTree.NodeNode) node;
        eliminateDuplicateNodeNodes(nodeNode.getContent());

        // recursively post process children
        Iterator i = (nodeNode.getContent()).iterator();
        while (i.hasNext()) {
            QueryTree.Node child = (QueryTree.Node) i.next();
            postProcessRecursive(child);
        }
    }

    private void eliminateDuplicateNodeNodes(List content) {
        if (content == null) {
            return;
        }

        Set names = new HashSet();
        Set dupNames = new HashSet();

        // dedup children by first find duplicates of NodeNodes using its name
        Iterator contentIter = content.iterator();
        while (contentIter.hasNext()) {
            QueryTree.Node innerNode = (QueryTree.Node) contentIter.next();
            if (innerNode instanceof QueryTree.NodeNode) {
                QueryTree.NodeNode nodeNode = (QueryTree.NodeNode) innerNode;
                QName name = nodeNode.getName();
                if (names.contains(name)) {
                    dupNames.add(name);
                }
                names.add(name);
            }
        }

        // then set a NodeNode as invalid if its name is duplicated
        Iterator dupIter = content.iterator();
        while (dupIter.hasNext()) {
            QueryTree.Node innerNode = (QueryTree.Node) dupIter.next();
            if (innerNode instanceof QueryTree.NodeNode) {
                QueryTree.NodeNode nodeNode = (QueryTree.NodeNode) innerNode;
                if (dupNames.contains(nodeNode.getName())) {
                    nodeNode.setInvalid(true);
                    nodeNode.setErrorCode((byte) 0);
                }
            }
        }
    }

    // returns the query tree nodes translated from the expression
    private List translateExpression(Expression expr) {

        List result = new ArrayList();

        switch (expr.getExpressionKind()) {
            case '\u000b':
                {
                    if (expr instanceof ForLetVariable) {
                        ForLetVariable flVar = (ForLetVariable) expr;
                        if (flVar.getVariableKind() == '\u0001') {
                            result = translateExpression(flVar.getSequence());
                            break;
                        }
                    }
                }
                // falls through
            default:
                QueryTree.XPath path = createXPath(expr);
                if (path != null) {
                    QueryTree.ValueNode vNode = new QueryTree.ValueNode(expr.getSourceLocation(), path);
                    result.add(vNode);
                }
                break;

            case '\u0004':
                result = translateIfThenElse((IfThenElseExpression) expr);
                break;

            case '\u0014':
                result = translateFLWGDOR((GeneralFLWGDORExpression) expr);
                break;

            case '\u0003':
                result = translateFLWR((FLWRExpression) expr);
                break;

            case '\u0002':
                result = translateFirstOrder((FirstOrderExpression) expr);
                break;

            case '\u0017': // fall
            case '\u0018': // fall
            case '\u0019':
                // the child - the only expression within - might be
                // relevant, so try it
                result = translateExpression((Expression) expr.getChildren().get(0));
                break;

            case '\n':
                // the child - the only expression within - might be
                // relevant, so try it
                result = translateExpression(((SortExpression) expr).getSequence());
                break;

            case '\b':
                result = translateNodeConstructor((NodeConstructor) expr);
                break;
        }

        return result;
    }

    private List translateNodeConstructor(NodeConstructor nodeConstr) {

        List result = new ArrayList();

        // retrieve the name
        QNameToken name = null;
        Iterator contentIter = nodeConstr.getContent().iterator();

        try {
            Expression nameExpr = (Expression) contentIter.next();
            TokenIterator nameIter = nameExpr.codeGen(m_context);
            nameIter.open();
            name = (QNameToken) nameIter.next();
            nameIter.close();
        } catch (Exception e) {
            return result;
        }

        // add children exprs
        List contentList = new ArrayList();
        while (contentIter.hasNext()) {
            Expression exp = (Expression) contentIter.next();

            // for node kind 2, a cast to string around the content is skipped
            if ((nodeConstr.getNodekind() == '\u0002') &&
                (exp instanceof CastExpression) &&
                (((CastExpression) exp).getCastType().equals(XQueryType.STRING))) 
            {
                exp = (Expression) exp.getChildren().get(0);
            }

            contentList.addAll(translateExpression(exp));
        }

        QueryTree.NodeNode nodeNode = new QueryTree.NodeNode(nodeConstr.getSourceLocation(), name.asQName(), contentList);
        result.add(nodeNode);

        return result;
    }

    private List translateFirstOrder(FirstOrderExpression foExpr) {
        List result = new ArrayList();
        Operator op = foExpr.getOperator();
        if (op == CompilerConstants.CONCATENATE) {
            Iterator contentIter = foExpr.getArguments().iterator();
            while (contentIter.hasNext()) {
                result.addAll(translateExpression((Expression) contentIter.next()));
            }
        } else if (op == CompilerConstants.ASYNC ||
            op == CompilerConstants.ASYNC1 ||
            op == CompilerConstants.SQUISH_EMPTY_ELEMENT ||
                   op == CompilerConstants.DEBUG_PROBE ||
                   op == CompilerConstants.NTH ||
                   op == CompilerConstants.SUBSEQUENCE ||
                   op == CompilerConstants.SUBSEQUENCE2) {
            result = translateExpression((Expression) foExpr.getChildren().get(0));
        } else if (op == CompilerConstants.RENAME) {
            // the new name is taken from the name test of the second argument's type
            XQueryType t = TypeChecker.LD.returnType((Expression) foExpr.getChildren().get(1));
            QNameToken nameTok = t.nameTest().asQName();
            if (nameTok != null) {
                QName name = nameTok.asQName();
                List tempResult = translateExpression((Expression) foExpr.getChildren().get(0));
                Iterator i = tempResult.iterator();
                while (i.hasNext()) {
                    QueryTree.Node node = (QueryTree.Node) i.next();
                    if (node instanceof QueryTree.NodeNode) {
                        QueryTree.NodeNode nodeNode = (QueryTree.NodeNode) node;
                        nodeNode.setName(name);
                        result.add(nodeNode);
                    } else if (node instanceof QueryTree.ValueNode) {
                        QueryTree.ValueNode valueNode = (QueryTree.ValueNode) node;
                        valueNode.getValue().setIsDataApplied(true);
                        List nodeContent = new ArrayList();
                        nodeContent.add(valueNode);
                        QueryTree.NodeNode nodeNode = new QueryTree.NodeNode(foExpr.getSourceLocation(), name, nodeContent);
                        result.add(nodeNode);
                    } else if (node instanceof QueryTree.ErrorNode) {
                        result.add(node);
                    } else {
                        result.clear();
                        return result;
                    }
                }
            }
        } else {
            QueryTree.XPath path = createXPath(foExpr);
            if (path != null) {
                QueryTree.ValueNode vNode = new QueryTree.ValueNode(foExpr.getSourceLocation(), path);
                result.add(vNode);
            }
        }

        return result;
    }

    private List translateFLWGDOR(GeneralFLWGDORExpression flwgdorExpr) {
        List result = new ArrayList();

        // collect variables and where conditions; a group by clause yields an
        // error node, and unknown clause kinds stop the translation
        List clauses = flwgdorExpr.getClauses();
        List vars = new ArrayList();
        List whereConds = new ArrayList();

        Iterator clauseIter = clauses.iterator();

        while (clauseIter.hasNext()) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauseIter.next();
            switch (clause.getKind()) {
                case '\u0002':
                    whereConds.add(((GeneralFLWGDORExpression.WhereClause) clause).getExpression());
                    break;

                case '\0': // fall
                case '\u0001':
                    vars.addAll(clause.getOutputVariables());
                    break;

                case '\u0003': 
                    {
                        GeneralFLWGDORExpression.GroupbyClause gBy =
                            ((GeneralFLWGDORExpression.GroupbyClause) clause);

                        List gByList = gBy.getGroupbyVariables();
                        Expression srcLocExpr = ((gByList != null) && !gByList.isEmpty()) ?
                                                    (Expression) gByList.get(0) : flwgdorExpr;

                        result.add(new QueryTree.ErrorNode(srcLocExpr.getSourceLocation(), (byte) 1));
                    }
                    return result;
                case '\u0005':
                case '\u0006':
                    // these clauses are ignored
                    break;
                default:
                    return result;
            }
        }

        // translate the return statement's Expression
        addVarsIntoScope(vars);
        List returnNode = translateExpression(flwgdorExpr.getReturn());

        if (returnNode.size() == 1) {
            QueryTree.Node node = (QueryTree.Node) returnNode.get(0);
            if (node.isInvalid() == false) {
                // set the isRepeating property based on existance of for variables
                Iterator varIter = vars.iterator();
                List sourceAnnot = new ArrayList();
                boolean repeat = false;
                while (varIter.hasNext()) {
                    ForLetVariable flVar = (ForLetVariable) varIter.next();
                    if (flVar.getVariableKind() == '\0') {
                        sourceAnnot.add(m_inScopeVars.get(flVar));
                        repeat = true;
                    }
                }
                node.setIsRepeating(repeat);

                // annotate on the return node
                node.setSourceAnnotations(sourceAnnot);

                // only annotate the where statements for now
                List whereAnnots = new ArrayList();
                Iterator whereIter = whereConds.iterator();
                while (whereIter.hasNext()) {
                    Expression where = (Expression) whereIter.next();
                    computeWhereAnnotation(where, whereAnnots);
                }
                node.setWhereAnnotations(whereAnnots);
            }

            result.add(node);

        } else {
            // error
            result.add(new QueryTree.ErrorNode(flwgdorExpr.getReturn().getSourceLocation(), (byte) 2));
        }

        removeVarsFromScope(vars);

        return result;
    }

    private List translateFLWR(FLWRExpression flwrExpr) {
        List result = new ArrayList();

        // translate the return statement's Expression

        addVarsIntoScope(flwrExpr.getFLWRVariables());
        List returnNode = translateExpression(flwrExpr.getReturn());

        if (returnNode.size() == 1) {
            QueryTree.Node node = (QueryTree.Node) returnNode.get(0);

            // set the isRepeating property based on existance of for variables
            Iterator varIter = flwrExpr.getFLWRVariables().iterator();
            List sourceAnnot = new ArrayList();
            boolean repeat = false;
            while (varIter.hasNext()) {
                ForLetVariable flVar = (ForLetVariable) varIter.next();
                if (flVar.getVariableKind() == '\0') {
                    sourceAnnot.add(m_inScopeVars.get(flVar));
                    repeat = true;
                }
            }
            node.setIsRepeating(repeat);

            // annotate on the return node
            node.setSourceAnnotations(sourceAnnot);

            // only annotate the where statements for now
            List whereAnnots = new ArrayList();
            Expression where = flwrExpr.getWhere();

            if ((where == null) ||
                (where.getExpressionKind() == '\u0002')) {

                if (where != null) {
                    computeWhereAnnotation(where, whereAnnots);
                }

                node.setWhereAnnotations(whereAnnots);
                result.add(node);
            }
        }

        removeVarsFromScope(flwrExpr.getFLWRVariables());

        return result;
    }

    private void addVarsIntoScope(List variables) {
        Iterator varIter = variables.iterator();
        while (varIter.hasNext()) {
            ForLetVariable var = (ForLetVariable) varIter.next();

            if (var != null) {
                QueryTree.Variable treeVar = createTreeVar(var);
                if (treeVar != null) {
                    m_inScopeVars.put(var, treeVar);
                }
            }
        }
    }

    private void removeVarsFromScope(List variables) {
        Iterator varIter = variables.iterator();
        while (varIter.hasNext()) {
            Variable var = (Variable) varIter.next();
            if (var != null) {
                m_inScopeVars.remove(var);
            }
        }
    }

    // if one of the branches is the empty sequence operator then return the 
    // other branch, otherwise return error
    private List translateIfThenElse(IfThenElseExpression ite) {
        Expression thenExpr = ite.getThen();
        Expression elseExpr = ite.getElse();

        if (((thenExpr.getExpressionKind() == '\u0002') &&
             ((FirstOrderExpression) thenExpr).getOperator() == CompilerConstants.CONCATENATE) &&
            ((FirstOrderExpression) thenExpr).getArguments().isEmpty()) {
            return(translateExpression(elseExpr));
        } 
        if (((elseExpr.getExpressionKind() == '\u0002') &&
             ((FirstOrderExpression) elseExpr).getOperator() == CompilerConstants.CONCATENATE) &&
            ((FirstOrderExpression) elseExpr).getArguments().isEmpty()) {
            return(translateExpression(thenExpr));
        }
                    
        List result = new ArrayList();
        result.add(new QueryTree.ValueNode(ite.getSourceLocation(),
            new QueryTree.ErrorXPath(ite.getSourceLocation(), (byte) 100)));

        return result;
    }

    private void computeWhereAnnotation(Expression expr, List whereAnnots) {
        // only consider the case where it's a FirstOrderExpression
        // and the operator is an effective boolean value, AND or EQ
        if (expr.getExpressionKind() != '\u0002') {
            return;
        }

        FirstOrderExpression foExpr = (FirstOrderExpression) expr;
        Operator op = foExpr.getOperator();

        if (op == CompilerConstants.BOOLEFFVALUE) {
            computeWhereAnnotation((Expression) foExpr.getArguments().get(0), whereAnnots);
        } else if (op == CompilerConstants.AND) {
            Iterator i = foExpr.getArguments().iterator();
            while (i.hasNext()) {
                computeWhereAnnotation((Expression) i.next(), whereAnnots);
            }
        } else if (op == CompilerConstants.VALUE_EQUAL ||
                   op == CompilerConstants.INTEGER_EQ ||
                   op == CompilerConstants.FLOAT_EQ ||
                   op == CompilerConstants.DECIMAL_EQ ||
                   op == CompilerConstants.DOUBLE_EQ ||
                   op == CompilerConstants.STRING_EQ ||
                   op == CompilerConstants.URI_EQ ||
                   op == CompilerConstants.BOOLEAN_EQ ||
                   op == CompilerConstants.QNAME_EQ ) {

            QueryTree.XPath[] pathPair = new QueryTree.XPath[2];

            pathPair[0] = createXPath((Expression) foExpr.getArguments().get(0));
            pathPair[1] = createXPath((Expression) foExpr.getArguments().get(1));

            if ((pathPair[0] != null) && (pathPair[1] != null)) {
                whereAnnots.add(pathPair);
            }
        }
    }

    private QueryTree.XPath createXPath(Expression expr) {

        switch (expr.getExpressionKind()) {
            case '\u0017': // FALL THROUGH
            case '\u0018': // FALL THROUGH
            case '\u0019':
                return createXPath((Expression) expr.getChildren().get(0));

            case '\u0002':
                return createXPathFromFirstOrderExpression((FirstOrderExpression) expr);

            case '\u0007':
                return createXPathFromMatchExpression((MatchExpression) expr);

            case '\u000b':
                QueryTree.Variable treeVar = (QueryTree.Variable) m_inScopeVars.get(expr);
                if (treeVar != null) {
                    return new QueryTree.XPath(expr.getSourceLocation(), treeVar, new ArrayList());
                }
        }

        return new QueryTree.ErrorXPath(expr.getSourceLocation(), (byte) 100);
    }

    private QueryTree.XPath createXPathFromFirstOrderExpression(FirstOrderExpression foExpr) {
        Operator op = foExpr.getOperator();
        QueryTree.XPath result = null;

        if (op == CompilerConstants.DATA) {
            QueryTree.XPath source = createXPath((Expression) foExpr.getArguments().get(0));
            if (source != null && !source.isInvalid()) {
                source.setIsDataApplied(true);
            }
            result =  source;
        }
        else if (op == CompilerConstants.CHILDREN || op == CompilerConstants.ATTRIBUTES) {
            result = createXPath((Expression) foExpr.getArguments().get(0));
        }
        // operators with one of these annotation types become functions
        else if (op.getAnnotation() != null &&
            (op.getAnnotation().getType() == '\u0002' ||
             op.getAnnotation().getType() == '\u0006' ||
             op.getAnnotation().getType() == '\u0007' ||
             op.getAnnotation().getType() == '\b' ||
             op.getAnnotation().getType() == '\u0004' || 
             op.getAnnotation().getType() == '\u0001' ||
             op.getAnnotation().getType() == '\u0003' ||
             op.getAnnotation().getType() == '\u0005')) {
            if(op.getSignature() != null && op.getSignature().getInputTypes() != null) {
                result = new QueryTree.XPath(foExpr.getSourceLocation(),
                new QueryTree.Function(op.getName().asQName(), (op.getSignature().getInputTypes().size())), 
                    new ArrayList());
            }else {
                result = new QueryTree.ErrorXPath(foExpr.getSourceLocation(), (byte) 102, op.toString());
            }
        }
        else if (op == CompilerConstants.VALIDATE || op == CompilerConstants.VALIDATE2) {
            result = createXPath((Expression) foExpr.getArguments().get(0));
        }

        else if (op.hasInverseOperator() || (op.getIsInverseOf() != null)) {
            List argLineages = new ArrayList();
            Iterator i = foExpr.getArguments().iterator();
            while (i.hasNext())  {
                QueryTree.XPath xpath = createXPath((Expression) i.next());

                if ((xpath == null) || xpath.isInvalid()) {
                    return xpath;
                }
                else {
                    argLineages.add(xpath);
                }
            }
            result = new QueryTree.XPath(foExpr.getSourceLocation(),
                 new QueryTree.Function(op.getName().asQName(),
                 op.getSignature().getInputTypes().size(), argLineages), new ArrayList());
        }
        else {
            result = new QueryTree.ErrorXPath(foExpr.getSourceLocation(), (byte) 101, op.toString());
        }

        return result;
    }
    
    private QueryTree.XPath createXPathFromMatchExpression(MatchExpression matchExpr)
    {
        QueryTree.XPath path = createXPath(matchExpr.getItem());
        if (path == null || path.isInvalid()) {
            return path;
        } else { 
            NodeTest nodeTest = matchExpr.getNodeTest();
            
            if (nodeTest.getTypeTest().getKind() != 1 &&
                nodeTest.getTypeTest().getKind() != 2) 
            {
                // only type tests of kinds 1 and 2 add a name to the path
                return new QueryTree.ErrorXPath(matchExpr.getSourceLocation(), (byte) 103,
                                          nodeTest.toString());
            }
            
            QName qname = null;
            try {
                qname = nodeTest.getNameTest().asQName().asQName();
            } catch(UnsupportedOperationException uoe) {
                return new QueryTree.ErrorXPath(matchExpr.getSourceLocation(), (byte) 103,
                                      nodeTest.toString());
            }
            path.getPathList().add(qname);
            return path;

        }
    }

    private QueryTree.Variable createTreeVar(ForLetVariable var) {
        Expression expr = var.getSequence();
        QueryTree.XPath path = createXPath(expr);
        if (path == null) {
            return null;
        } 

        return(new QueryTree.Variable(var.getName().asQName(), path));
    }
}
