package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.CountMapIterator;
import weblogic.xml.query.runtime.core.MapIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A Presentation XQuery model Map "for" expression.<p>
 *
 * This class is a model|front-end second order expression.
 * It is responsible for implementing a Presentation XQuery Map
 * "for" expression.  During codeGen, we will construct a MapIterator
 * run-time iterator (or CountMapIterator).  This involves codeGening the
 * sub-expressions (sequence and function) and binding the run-time
 * clones of the iteration and count variables.<p>
 *
 */
public class MapExpression extends SecondOrderExpression  {

    // *******************************************************************************
    //
    // Internal Fields
    //
    // *******************************************************************************

    private ForLetVariable m_variable;    // the $x iteration variable
    private Variable m_count;             // the count variable
    private Expression m_function;        // the function


    // *******************************************************************************
    //
    // Constructor(s)
    //
    // *******************************************************************************

    /**
     * Constructs a MapExpression instance by filling in all of the fields.<p>
     *
     * @param variable The iteration variable bound to the sequence
     * @param count The count variable (may be null)
     * @param function The function to map over the sequence
     */

    public MapExpression(Context ctx, ForLetVariable variable,
                         Variable count,
                         Expression function) {
        super(ctx, '\u0006');
        if (variable == null || function == null)
            throw new IllegalArgumentException();
        m_variable = variable;
        m_count = count;
        m_function = function;
    }

    /**
     * Constructs a MapExpression instance without a count variable.<p>
     *
     * @param variable The iteration variable bound to the sequence
     * @param function The function to map over the sequence
     */
    public MapExpression(Context context, ForLetVariable variable,
                         Expression function) {
        super(context, '\u0006');

        m_variable = variable;
        m_count = null;
        m_function = function;
    }

    public List getSecondOrderVariables() {
        List result = new ArrayList();
        result.add(m_variable);
        if (m_count != null) result.add(m_count);
        return result;
    }

    public List getSecondOrderFunctions() {
        List result = new ArrayList();
        result.add(m_function); return result;
    }

    public ForLetVariable getVariable() { return m_variable; }
    public Variable getCount() { return m_count; }
    public Expression getFunction() { return m_function; }

    public void setFunction(Expression newFunction) {
        this.m_function = newFunction;
    }

    public Expression copyImpl(Substitution substitution) {
        Expression sequence1 = m_variable.getSequence();
        Expression sequence2 = sequence1.copy(substitution);

        ForLetVariable variable2
          = new ForLetVariable(m_ctx,sequence2,'\0');
        substitution.putPair(m_variable,variable2);

        Variable count2 = null;

        if (m_count != null) {
            count2
              = new CountVariable(m_ctx,CompilerTools.newVariableName('\u0002'));
            substitution.putPair(m_count,count2);
        }

        Expression copy
          = new MapExpression(m_ctx,
                              variable2,
                              count2,
                              m_function.copy(substitution));

        substitution.remove(m_variable);

        if (m_count != null) {
            substitution.remove(m_count);
        }

        return copy;
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        if (m_variable.getSequence() == oldExpr)
            m_variable.setSequence(newExpr);
        if (m_function == oldExpr)
            m_function = newExpr;
    }

    public List getChildren() {
        List result = new ArrayList();
        result.add(m_variable.getSequence());
        result.add(m_function);
        return result;
    }


    // *******************************************************************************
    //
    // General Methods
    //
    //********************************************************************************/

    /**
     * Get the return type of a Map expression.<p>
     *
     * @return the empty sequence type if the sequence is empty, otherwise the
     *         function's type with the sequence's quantifier
     */

    protected XQueryType returnTypeNoCache(boolean structural) {
        XQueryType t = m_variable.getSequence().returnType(structural);
        if (t.equals(XQueryType.EMPTY_SEQ))
          return XQueryType.EMPTY_SEQ;
        return XQueryType.of(m_function.returnType(structural),
                             m_variable.getSequence().returnType(structural).quantifier());
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
    {
        throw new UnsupportedOperationException();
    }


    /**
     * Code generate the run-time MapIterator run-time iterator.<p>
     *
     * First build the sub-iterators, then construct a run-time iterator binding
     * the run-time variable Iterator|RTVars to the Map code<p>
     *
     */

    protected TokenIterator codeGenImpl(Context context) throws XQueryException {

        // The sequence we loop over
        TokenIterator seqIter = m_variable.getSequence().codeGenCommonImpl(context);

        // The transformation of the sequence
        TokenIterator funIter = m_function.codeGenCommonImpl(context);


        // BINDING VARIABLES
        // $x, c
        RTVariable[] rtcountclones = null;

        boolean materialization = false;
        boolean optMaterialization = false;

        // Non-default materialization behavior
        if (m_function.usesInsideLoop(m_variable)) {
            materialization = true;
            optMaterialization = false;
        }
        if (m_function.usesInsideLoop(m_count)) {
            materialization = true;
            optMaterialization = false;
        }

        // Discover the number of clones of $x and c required, at least one, unless
        // they are completely unused.
        RTVariable[] rtclones;

        if (m_function.computeOccurences(m_variable) > 0)
            rtclones = m_variable.getRTVariables();
        else {
            rtclones = new RTVariable[1];
            rtclones[0] = new RTVariable(context);
        }

        if (m_count != null && m_function.computeOccurences(m_count) > 0)
            rtcountclones = m_count.getRTVariables();
        else {
            rtcountclones = new RTVariable[1];
            rtcountclones[0] = new RTVariable(context);
        }

        // Check if we'll need to buffer the sequence because the function
        // uses more than one clone of a variable

        if ((rtclones.length > 1) || (rtcountclones.length > 1))  {
            materialization = true;
        }
        if (materialization == false) {
            materialization = m_function.usesForCache(m_variable);
        }

        CountMapIterator result = null;
        String name;

        if (m_count != null) {
            result = new CountMapIterator(context,
                                          rtclones,
                                          rtcountclones,
                                          seqIter,
                                          funIter,
                                          materialization,
                                          optMaterialization);
            name = "CountMapIterator";
        } else {
            result = new MapIterator(context,
                                     rtclones,
                                     seqIter,
                                     funIter,
                                     materialization,
                                     optMaterialization);
            name = "MapIterator";
        }
        if (materialization) {
            name = name + "Mat";
        }
        result.setName(CompilerTools.newName(context, name));
        result.setSourceLocation(getSourceLocation());
        return result;
    }


    public void accept(ExpressionVisitor visitor) {
        visitor.visitMapExpression(this);
    }


    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("map " + m_variable.toString());
        if (m_count != null) {
            buffer.append(" at " + m_count.toString());
        }
        buffer.append(" in\n");
        m_variable.getSequence().toString(buffer, level+1);
        buffer.append("\n").append(CompilerTools.indent(level)).append("return\n");
        m_function.toString(buffer, level+1);
    }

    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);
        g.edge(name, m_variable.getExprName(),
               "variable " + m_variable.toString(), "tomato");
        if (m_count != null) {
            g.edge(name, m_count.getExprName(),
            "count " + m_count.toString(), "tomato");
        }
        g.edge(name, m_variable.getSequence().getExprName(), "sequence", "");
        m_variable.getSequence().draw(g);
        g.edge(name, m_function.getExprName(), "function", "");
        m_function.draw(g);
    }

    public void toXQuery(PrintContext printContext, StringBuffer sb)
      throws XQueryException
    {
        sb.append('\n');
        printContext.indent(sb);
        sb.append("for ");
        m_variable.toXQuery(printContext, sb);
        if (m_count != null) {
            sb.append(" at ");
            printContext.incIndent();
            m_count.toXQuery(printContext, sb);
            printContext.decIndent();
        }
        sb.append(" in ");
        printContext.incIndent();
        m_variable.getSequence().toXQuery(printContext, sb);
        printContext.decIndent();
        sb.append('\n');
        printContext.indent(sb);
        sb.append("return ");
        printContext.incIndent();
        m_function.toXQuery(printContext, sb);
        printContext.decIndent();
    }

    protected void toHashKey(StringBuffer buffer) {
        buffer.append("\nmap ");
        buffer.append("$ := ");
        m_variable.getSequence().toHashKey(buffer);
        buffer.append("\n return ");
        m_function.toHashKey(buffer);
    }

    public boolean exprEquals(Expression expr, Substitution st) {
        if (this == expr) {
            return true;
        }

        if (!(expr instanceof MapExpression)) return false;

        MapExpression mExpr = (MapExpression)expr;
        if (!m_variable.isSubstitution(mExpr.m_variable, st)) {
            return false;
        }

        if ((m_count == null && mExpr.m_count != null) ||
            (m_count != null && mExpr.m_count == null)) {
            return false;
        }

        st.putPair(m_variable, mExpr.m_variable);
        if (m_count != null && mExpr.m_count != null) {
            st.putPair(m_count, mExpr.m_count);
        }

        boolean result = m_function.exprEquals(mExpr.m_function, st);

        st.remove(m_variable);
        if (m_count != null) {
            st.remove(m_count);
        }

        return result;
    }
}
