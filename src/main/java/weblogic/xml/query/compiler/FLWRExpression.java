package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;

/**
 * A for/let/where/return expression: a list of for/let variables, an optional
 * positional counter per variable, an optional where clause and a return clause.
 */
public class FLWRExpression extends SecondOrderExpression {

    private List m_variables;
    private List m_counters;
    private Expression m_whereExpr;
    private Expression m_selectExpr;

    /**
     * Creates a FLWR expression with one counter entry (possibly null) per
     * variable.
     */
    public FLWRExpression(Context ctx,
                          List variables,
                          List counters,
                          Expression where,
                          Expression select) {
        super(ctx, '\u0003');
        if (variables == null || counters == null || select == null) {
            throw new IllegalArgumentException();
        }
        if (variables.size() == 0 || counters.size() == 0) {
            throw new IllegalArgumentException();
        }
        this.m_variables = variables;
        this.m_counters = counters;
        this.m_whereExpr = where;
        this.m_selectExpr = select;
    }

    /**
     * Creates a FLWR expression without positional counters.
     */
    public FLWRExpression(Context ctx,
                          List variables, /* counters will be set to null */
                          Expression where,
                          Expression select) {
        super(ctx, '\u0003');
        this.m_variables = variables;
        this.m_counters = new ArrayList();
        if (variables == null || select == null) {
            throw new IllegalArgumentException();
        }
        if (variables.size() == 0) {
            throw new IllegalArgumentException();
        }
        for (Iterator i = variables.iterator(); i.hasNext();) {
            i.next();
            m_counters.add(null);
        }
        this.m_whereExpr = where;
        this.m_selectExpr = select;
    }

    /**
     * Returns all variables in this FLWR expression, both CountVariables and
     * ForLetVariables.
     */
    public List getSecondOrderVariables() {
        List result = new ArrayList();
        for (Iterator i = m_variables.iterator(); i.hasNext();) {
            result.add(i.next());
        }
        for (Iterator i = m_counters.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o != null)
                result.add(o);
        }
        return result;
    }

    public List getSecondOrderFunctions() {
        List result = new ArrayList();
        result.add(m_selectExpr);
        if (m_whereExpr != null) {
            result.add(m_whereExpr);
        }
        return result;
    }

    /**
     * Returns the for/let variables directly.
     *
     * @see #getSecondOrderVariables
     */
    public List getFLWRVariables() {
        return m_variables;
    }

    public void setFLWRVariables(List newVariables) {
        m_variables = newVariables;
    }

    public List getCounters() {
        return m_counters;
    }

    public void setCounters(List newCounters) {
        m_counters = newCounters;
    }

    public Expression getWhere() {
        return m_whereExpr;
    }

    public void setWhere(Expression newWhere) {
        m_whereExpr = newWhere;
    }

    public Expression getReturn() {
        return m_selectExpr;
    }

    public void setReturn(Expression newSelect) {
        m_selectExpr = newSelect;
    }

    public List getNonNullCounters() {
        List result = new ArrayList();

        for (Iterator iterator = m_counters.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            if (o != null)
                result.add(o);
        }

        return result;
    }

    public Expression copyImpl(Substitution sub) {
        List newVariables = new ArrayList();
        List newCounters = new ArrayList();
        for (Iterator i = m_variables.iterator(), j = m_counters.iterator(); i.hasNext();) {
            ForLetVariable var = (ForLetVariable) i.next();
            Variable counter = (Variable) j.next();
            Expression seq = var.getSequence();
            Expression newSeq = seq.copy(sub);
            char kind = var.getVariableKind();
            ForLetVariable newVar = new ForLetVariable(m_ctx, newSeq, kind);
            sub.putPair(var, newVar);
            final Variable newCounter;
            if (counter != null) {
                newCounter =
                    new CountVariable(m_ctx, CompilerTools.newVariableName('\u0002'));
                sub.putPair(counter, newCounter);
            } else {
                newCounter = null;
            }
            newVariables.add(newVar);
            newCounters.add(newCounter);
        }
        Expression newwhere = null;
        if (m_whereExpr != null) {
            newwhere = m_whereExpr.copy(sub);
        }
        Expression copy =
            new FLWRExpression(m_ctx, newVariables, newCounters, newwhere, m_selectExpr.copy(sub));
        sub.removeAll(m_variables);
        sub.removeAll(getNonNullCounters());
        return copy;
    }

    /**
     * Return the list of functions that must be treated as looping.
     * The sequences of all variables following the first iterated (for)
     * variable are treated as loop functions.
     * @return List the list of functions that form the loop
     */
    public List getLoopingFunctions() {
        boolean start = false;
        List result = new ArrayList();
        for (Iterator iterator = m_variables.iterator(); iterator.hasNext();) {
            ForLetVariable var = (ForLetVariable) iterator.next();
            if (start) {
                result.add(var.getSequence());
            } else if (var.getVariableKind() == '\0') {
                start = true;
            }
        }
        return result;
    }

    public List getChildren() {
        List result = new ArrayList();
        for (Iterator iterator = m_variables.iterator(); iterator.hasNext();) {
            ForLetVariable var = (ForLetVariable) iterator.next();
            result.add(var.getSequence());
        }
        if (m_whereExpr != null) {
            result.add(m_whereExpr);
        }
        result.add(m_selectExpr);
        return result;
    }

    public Set getFreeVariables() {
        return super.getFreeVariables();
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        for (int n = 0; n < m_variables.size(); n++) {
            if (((ForLetVariable) m_variables.get(n)).getSequence() == oldExpr) {
                ((ForLetVariable) m_variables.get(n)).setSequence(newExpr);
            }
        }
        if (m_whereExpr != null && m_whereExpr == oldExpr) {
            m_whereExpr = newExpr;
        }
        if (m_selectExpr == oldExpr) {
            m_selectExpr = newExpr;
        }
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        int quant = 1;
        for (Iterator i = m_variables.iterator(); i.hasNext();) {
            ForLetVariable v = (ForLetVariable) i.next();
            if (v.getVariableKind() == '\0') {
                quant = XQueryType.quantifierProduct(quant, v.getSequence().returnType(structural).quantifier());
            }
        }
        return XQueryType.of(m_selectExpr.returnType(structural), quant);
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
        throws XQueryException {
        if (m_whereExpr != null) {
            m_whereExpr.typeCheck(structural, optimistic);
        }
        for (Iterator i = m_variables.iterator(); i.hasNext();) {
            ForLetVariable v = (ForLetVariable) i.next();
            v.typeCheck(structural, optimistic);
        }
        m_selectExpr.typeCheck(structural, optimistic);
        return returnType(structural);
    }

    public boolean returnsDuplicates(TypeChecker typeChecker) {
        if (m_variables.size() != 1)
            return super.returnsDuplicates(typeChecker);
        if (m_selectExpr instanceof NodeConstructor) {
            // return (<foo/>,<foo/>)
            return false;
        }
        Variable var = (Variable) m_variables.get(0);
        if (var.getVariableKind() != '\0')
            return super.returnsDuplicates(typeChecker);
        if (m_selectExpr != var) {
            return super.returnsDuplicates(typeChecker);
        }
        return ((ForLetVariable) var).getSequence().returnsDuplicates(typeChecker);
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
        if (m_variables.size() != 1)
            return false;
        if (m_selectExpr instanceof NodeConstructor) {
            // return (<foo/>,<foo/>)
            return true;
        }
        Variable var = (Variable) m_variables.get(0);
        if (var.getVariableKind() != '\0')
            return false;
        if (m_selectExpr != var) {
            return false;
        }
        return ((ForLetVariable) var).getSequence().returnsResultsInDocOrder(typeChecker);
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitFLWRExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        for (Iterator iter1 = m_variables.iterator(), iter2 = m_counters.iterator();
            iter1.hasNext();
            ) {
            ForLetVariable var = (ForLetVariable) iter1.next();
            Variable counter = (Variable) iter2.next();
            char varkind = var.getVariableKind();
            buffer
                .append(CompilerTools.indent(level))
                .append(varkind == '\u0001' ? "let " : "for ");
            buffer.append(var.toString());
            if (counter != null) {
                buffer.append(new StringBuffer().append(" at ").append(counter.toString()).toString());
            }
            buffer.append(varkind == '\u0001' ? " :=\n" : " in\n");
            var.getSequence().toString(buffer, level + 1);
            buffer.append("\n");
        }

        if (m_whereExpr != null) {
            buffer.append(CompilerTools.indent(level)).append("where\n");
            m_whereExpr.toString(buffer, level + 1);
            buffer.append("\n");
        }
        buffer.append(CompilerTools.indent(level)).append("return\n");
        m_selectExpr.toString(buffer, level + 1);
    }

    public void draw(Grapher g) {
        throw new UnsupportedOperationException();
    }

    protected void toHashKey(StringBuffer buffer) {
        buffer.append("\n");
        boolean beggining = true;
        Iterator variableIterator = m_variables.iterator();
        Iterator counterIterator = m_counters.iterator();
        buffer.append("( var ");
        boolean first=true;
        while (variableIterator.hasNext()) {
            ForLetVariable var = (ForLetVariable) variableIterator.next();
            Variable counter = (Variable) counterIterator.next();
            char varkind = var.getVariableKind();
            // disambiguate for, let, at, in
            if (first) first=false;
            else buffer.append(", ");
            buffer.append("$");
            if (counter != null) {
                buffer.append(" at $");
            }

            if (varkind == '\u0001') {
                buffer.append(" := ");
            } else if (varkind == '\0') {
                buffer.append(" in ");
            }
            var.getSequence().toHashKey(buffer);
        }
        if (m_whereExpr != null) {
            buffer.append(" where ");
            m_whereExpr.toHashKey(buffer);
        }
        buffer.append(" return ");
        m_selectExpr.toHashKey(buffer);
        buffer.append(" )\n");
    }

    /**
     * Perform a deep comparison between this expression and the expression specified,
     * pairing the bound variables in the substitution while the clauses are compared.
     */
    public boolean exprEquals(Expression expr, Substitution st) {
        if (this == expr) {
            return true;
        }
        if (!(expr instanceof FLWRExpression)) {
            return false;
        }
        FLWRExpression flwrExpr = (FLWRExpression) expr;
        int size = m_variables.size();
        if (flwrExpr.m_variables.size() != size) {
            return false;
        }
        if ((m_whereExpr == null && flwrExpr.m_whereExpr != null ||
            (m_whereExpr != null && flwrExpr.m_whereExpr == null))) {
            return false;
        }
        for (Iterator iter = m_counters.iterator(), iter2 = flwrExpr.m_counters.iterator();
            iter.hasNext();
            ) {
            Variable counter1 = (Variable) iter.next();
            Variable counter2 = (Variable) iter2.next();
            if (counter1 == null && counter2 != null || counter1 != null && counter2 == null) {
                return false;
            }
        }

        int failAt = 0;
        for (Iterator iter = m_variables.iterator(), iter2 = flwrExpr.m_variables.iterator();
            iter.hasNext();
            ) {
            ForLetVariable flvar1 = (ForLetVariable) iter.next();
            ForLetVariable flvar2 = (ForLetVariable) iter2.next();
            if (!flvar1.isSubstitution(flvar2, st)) {
                break;
            }
            st.putPair(flvar1, flvar2);
            failAt++;
        }

        // the loop terminated early--clean up the trash.
        if (failAt < size) {
            for (int i = 0; i < failAt; i++) {
                st.remove(m_variables.get(i));
            }
            return false;
        }

        for (Iterator iter = m_counters.iterator(), iter2 = flwrExpr.m_counters.iterator();
            iter.hasNext();
            ) {
            Variable counter1 = (Variable) iter.next();
            Variable counter2 = (Variable) iter2.next();
            if (counter1 == null || counter2 == null)
                continue;
            st.putPair(counter1, counter2);
        }

        // there is no early termination method for substitutions, so we do
        // our own.
        boolean result = true;
        if (m_whereExpr != null
            && flwrExpr.m_whereExpr != null
            && !m_whereExpr.exprEquals(flwrExpr.m_whereExpr, st)) {
            result = false;
        }
        if (result && !m_selectExpr.exprEquals(flwrExpr.m_selectExpr, st)) {
            result = false;
        }

        // now pull the substitutions.
        for (Iterator iter = m_variables.iterator(),
            iter3 = m_counters.iterator(),
            iter4 = flwrExpr.m_counters.iterator();
            iter.hasNext();
            ) {
            st.remove(iter.next());
            Variable counter1 = (Variable) iter3.next();
            Variable counter2 = (Variable) iter4.next();
            if (counter1 == null || counter2 == null)
                continue;
            st.remove(counter1);
        }
        return result;
    }
}
