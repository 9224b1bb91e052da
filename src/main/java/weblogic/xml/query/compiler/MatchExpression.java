package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.runtime.core.MatchIterator;
import weblogic.xml.query.runtime.navigation.ChildPath;
import weblogic.xml.query.runtime.navigation.NodeTestInterface;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A XQuery based "match" expression.<p>
 *
 * This class is a model|front-end expression.
 * It is responsible for implementing a Presentation XQuery Match
 * expression.  During codeGen, we will construct a MatchIterator
 * run-time iterator and plug in the proper sub-iterator based on
 * the input expression (input).  For XQuery "match" expressions,
 * this involves codeGening the sub-expression (input expression)
 * and the node test (the "::foo[bar]" or "::*[jam]" or "::jam"
 * in english) and constructing a MatchIterator and returning it.<p>
 *
 */
public class MatchExpression extends Expression {

    // *******************************************************************************
    //
    // Internal Fields
    //
    // *******************************************************************************

    /** The input expression */
    private Expression m_expr;

    /** The NodeTest for matching elements in this path step. */
    private NodeTest m_nodeTest;


    // *******************************************************************************
    //
    // Constructor(s)
    //
    // *******************************************************************************

    /**
     * Constructs a Match instance by filling in all of the fields.<p>
     *
     * @param item The input expression
     * @param test The test for a match in an input sequence
     */
    public MatchExpression(Context ctx, Expression item, NodeTest test) {
        super(ctx, '\u0007');
        if (item == null || test == null)
            throw new IllegalArgumentException();
        m_expr = item;
        m_nodeTest = test;
    }

    // *******************************************************************************
    //
    // Public Methods
    //
    // *******************************************************************************

    public NodeTest getNodeTest() { return m_nodeTest; }
    public Expression getItem() { return m_expr; }

    public Expression copyImpl() {
        return new MatchExpression(m_ctx, m_expr.copy(), m_nodeTest);
    }

    public Expression copyImpl(Substitution substitution) {
        return new MatchExpression(m_ctx, m_expr.copy(substitution), m_nodeTest);
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        if (m_expr == oldExpr)
            m_expr = newExpr;
    }

    public List getChildren() {
        List result = new ArrayList();
        result.add(m_expr);
        return result;
    }

    // *******************************************************************************
    //
    // General Methods
    //
    //********************************************************************************/

    /**
     * Compute and return the return type of the expression.<p>
     *
     * The possible output types are constructed by visiting the input
     * expression's type tree with the node test.<p>
     *
     * @return The return type of the Expression.
     */
    protected XQueryType returnTypeNoCache(boolean structural) {
        XQueryType t = m_expr.returnType(structural);
        MatchTypeVisitor v = new MatchTypeVisitor(m_nodeTest);
        return XQueryType.of(t.visit(v), m_ctx.getTypeManager());
    }


    /**
     * Statically typecheck the expression.<p>
     *
     * A static type error is raised if the match can only yield the
     * empty sequence.  Otherwise, the return type is returned.
     *
     * @return The return type of the Expression.
     */
    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
      throws XQueryException
    {
        m_expr.typeCheck(structural, optimistic);
        XQueryType struct = returnType(structural);
        if (XQueryType.EMPTY_SEQ.equals(struct)) {
            XQueryTypeException.BAD_STATIC_TYPE.raise(m_nodeTest.toString(),
                                                      getSourceLocation());
        }
        return struct;
    }

    /**
     * Code generate the run-time MatchIterator run-time iterator.<p>
     *
     * Children, attribute and descendant path inputs get the node test
     * attached directly; otherwise the input expression iterator is
     * wrapped in a MatchIterator.<p>
     *
     * @return an iterator with proper inputs and node test set.
     */

    protected TokenIterator codeGenImpl(Context context) throws XQueryException {
        GenericIterator result = null;
        if (m_expr.getExpressionKind() == '\u0002' &&
            m_expr.getAnnotation("shared") == null) {
            Operator operator =((FirstOrderExpression)m_expr).getOperator();
            // Optimize the case of a match expression around a children path expression
            if (operator == CompilerConstants.CHILDREN) {

                TokenIterator[] list  = new TokenIterator[1];
                list[0] = CompilerTools.getPathInput(this).codeGenCommonImpl(context);

                result = new ChildPath(context,
                                       list,
                                       CompilerTools.getStepList(this),
                                       false);
                result.setName(CompilerTools.newName(context, "ChildPath"));
            }
            else if(operator == CompilerConstants.ATTRIBUTES   ||
                    operator == CompilerConstants.ATTRIBUTES_SINGLE ||
                    operator == CompilerConstants.DESCENDANT   ||
                    operator == CompilerConstants.DESCENDANT_OR_SELF) {
                result = (GenericIterator) m_expr.codeGenCommonImpl(context);
                ((NodeTestInterface)result).setNodeTest(m_nodeTest);
            }

        }
        if(result==null) {
            TokenIterator itemIterator = m_expr.codeGenCommonImpl(context);
            result = new MatchIterator(context, itemIterator, m_nodeTest);
            result.setName(CompilerTools.newName(context, "MatchIterator"));
        }
        result.setSourceLocation(getSourceLocation());
        return result;
    }


    public void accept(ExpressionVisitor visitor) {
        visitor.visitMatchExpression(this);
    }


    public void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("match(\n");
        m_expr.toString(buffer, level+1);
        buffer.append(",\n");
        buffer.append (CompilerTools.indent(level+1)).
          append (m_nodeTest.toString()).append("\n");
        buffer.append(CompilerTools.indent(level)).append(")");
    }

  /**
   * Writes the input expression followed by the node test as XQuery.
   * @param sb the string buffer to place the XQuery into.
   */
    public void toXQuery(PrintContext printContext, StringBuffer sb)
      throws XQueryException
    {
        m_expr.toXQuery(printContext,sb);
        switch (m_nodeTest.getTypeTest().getKind()) {
            case 0:
                sb.append("node()");
                break;
            case 1:
            case 2:
                NameTest nameTest = m_nodeTest.getNameTest();
                switch (nameTest.getKind()) {
                    case 0: {
                        String prefix = getPrefix(nameTest, printContext);
                        if (prefix != null && prefix.length() > 0)
                            sb.append(prefix + ":");
                        String local = getLocalName(nameTest);
                        sb.append(local);
                        break;
                    }
                    case 1: {
                        String prefix = getPrefix(nameTest, printContext);
                        sb.append(prefix + ":*");
                        break;
                    }
                    case 2: {
                        String local = getLocalName(nameTest);
                        sb.append("*:" + local);
                        break;
                    }
                    case 3: {
                        sb.append("*");
                        break;
                    }
                    case 4: {
                        String local = getLocalName(nameTest);
                        sb.append(local);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            case 3:
            case 4:
            case 5:
                throw new IllegalArgumentException();
            case 6:
                sb.append("text()");
                break;
            default:
                break;
        }
    }

    private String getPrefix(NameTest nameTest, PrintContext printContext) {
        URIToken uriToken = nameTest.getURI();
        String prefix = "";
        if (uriToken != null) {
            String uri = uriToken.getURIValue();
            prefix = m_ctx.getPrefix(uri);
            printContext.addPrefixToUri(prefix, uri);
        }
        return prefix;
    }

    private String getLocalName(NameTest nameTest) {
        return nameTest.getLocalNCName().getStringValue();
    }

    public void toHashKey(StringBuffer buffer) {
        buffer.append("MATCH( ");
        m_expr.toHashKey(buffer);
        buffer.append(", ");
        buffer.append(m_nodeTest.toString());
        buffer.append(")");
    }

    public boolean exprEquals(Expression expr, Substitution st) {
        if (this == expr) {
            return true;
        }

        if (!(expr instanceof MatchExpression)) return false;

        MatchExpression mExpr = (MatchExpression)expr;

        return (m_expr.exprEquals(mExpr.m_expr, st) &&
                m_nodeTest.equals(mExpr.m_nodeTest));
    }

    public boolean returnsAncestors(TypeChecker typeChecker) {
        return m_expr.returnsAncestors(typeChecker);
    }

    public boolean returnsDuplicates(TypeChecker typeChecker) {
        if (!m_expr.returnsDuplicates(typeChecker))
          return false;

        boolean duplicates = true;
        MatchExpression match = this;
        int nb_descendants = 0;

        while (true) {
            Expression argument = (Expression)match.getChildren().get(0);
            if (!(argument instanceof FirstOrderExpression)) {
                break;
            }

            FirstOrderExpression fo = (FirstOrderExpression)argument;

            if (fo.getOperator() != CompilerConstants.DESCENDANT &&
                fo.getOperator() != CompilerConstants.DESCENDANT_OR_SELF &&
                fo.getOperator() != CompilerConstants.CHILDREN ) {
                break;
            }

            if (fo.getOperator() == CompilerConstants.DESCENDANT ||
                fo.getOperator() == CompilerConstants.DESCENDANT_OR_SELF) {
                nb_descendants++;
            }


            Expression tmp = (Expression)fo.getChildren().get(0);

            if (nb_descendants <= 1 &&
                typeChecker.returnType(tmp).isSubtypeOf(XQueryType.NODE)) {
                duplicates = false;
                break;
            }

            if (!(tmp instanceof MatchExpression))
              break;

            match = (MatchExpression) tmp;
        }

      if (!duplicates)
          return false;

      return super.returnsDuplicates(typeChecker);
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
        if (m_expr.returnsResultsInDocOrder(typeChecker))
          return true;

        boolean docOrder = false;
        MatchExpression match = this;
        int nb_descendants = 0;

        while (true) {
            Expression argument = (Expression)match.getChildren().get(0);
            if (!(argument instanceof FirstOrderExpression)) {
                break;
            }

            FirstOrderExpression fo = (FirstOrderExpression)argument;

            if (fo.getOperator() != CompilerConstants.DESCENDANT &&
                fo.getOperator() != CompilerConstants.DESCENDANT_OR_SELF &&
                fo.getOperator() != CompilerConstants.CHILDREN ) {
                break;
            }

            if (fo.getOperator() == CompilerConstants.DESCENDANT ||
                fo.getOperator() == CompilerConstants.DESCENDANT_OR_SELF) {
                nb_descendants++;
            }


            Expression tmp = (Expression)fo.getChildren().get(0);

            if (nb_descendants == 0 &&
                typeChecker.returnType(tmp).isSubtypeOf(XQueryType.NODE)) {
                docOrder = true;
                break;
            }

            if (!(tmp instanceof MatchExpression))
              break;

            match = (MatchExpression)tmp;
        }

        if (docOrder)
          return true;

        return super.returnsResultsInDocOrder(typeChecker);
    }

    public boolean isMap(Variable var) {
        return m_expr.isMap(var);
    }

}
