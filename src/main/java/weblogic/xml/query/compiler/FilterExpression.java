package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Filter expression covers XPath predicates applied to a sequence.
 */
public final class FilterExpression extends SecondOrderExpression {

    //Variable bound to the values we are filtering
    private ForLetVariable m_sequence;
    //Represents the item that is filtered
    private ForLetVariable m_dot;

    //Variable used for 'last()' in the filter
    private ForLetVariable m_last;

    //Counter for positional filters
	private CountVariable m_position;

    private Expression m_filterExpr;

    public FilterExpression(Context ctx,
                            ForLetVariable sequence,
                            ForLetVariable dot,
                            ForLetVariable last,
                            CountVariable position,
                            Expression filter) {
        super(ctx, '\u0011');
        if (sequence == null || dot == null || filter == null || last == null  || position == null)
            throw new IllegalArgumentException();

        m_sequence = sequence;
        m_dot = dot;
        m_last = last;
        m_position = position;
        m_filterExpr = filter;
    }

    public Expression getFilter() {
        return m_filterExpr;
    }

    public ForLetVariable getSequence() {
        return m_sequence;
    }

    public ForLetVariable getLast() {
        return m_last;
    }

    public ForLetVariable getDot() {
        return m_dot;
    }

	public CountVariable getPosition() {
		return m_position;
	}

    public List getSecondOrderVariables() {
        List result = new ArrayList();
        result.add(m_sequence);
        result.add(m_dot);
        result.add(m_last);
        result.add(m_position);
        return result;
    }

    public List getSecondOrderFunctions() {
        List result = new ArrayList();
        result.add(m_filterExpr);
        return result;
    }

    public Expression copyImpl(Substitution sub) {
        ForLetVariable newSequence = new ForLetVariable(m_ctx,
                                                        m_sequence.getSequence().copy(sub), '\u0001');
        sub.putPair(m_sequence, newSequence);
        ForLetVariable newDot = new ForLetVariable(m_ctx,
                                                   m_dot.getSequence().copy(sub), '\0');
        sub.putPair(m_dot, newDot);
        ForLetVariable newLast = new ForLetVariable(m_ctx,
                                                    m_last.getSequence().copy(sub), '\u0001');
        sub.putPair(m_last, newLast);

        CountVariable newPosition = new CountVariable(m_ctx);
        sub.putPair(m_position, newPosition);
        Expression result = new FilterExpression(m_ctx, newSequence, newDot, newLast,
                                                 newPosition, m_filterExpr.copy(sub));
        sub.remove(m_dot);
        sub.remove(m_last);
        sub.remove(m_position);
        return result;
    }

	public void replaceChild(Expression oldExpr, Expression newExpr) {
		if (m_last == oldExpr) {
			m_last = (ForLetVariable) newExpr;
		}
		if (m_last != null && m_last.getSequence() == oldExpr) {
			m_last.setSequence(newExpr);
		}
		if (m_position == oldExpr) {
			m_position = (CountVariable) newExpr;
		}
		if (m_dot == oldExpr) {
			m_dot = (ForLetVariable) newExpr;
		}
		if (m_dot != null && m_dot.getSequence() == oldExpr) {
			m_dot.setSequence(newExpr);
		}
		if (m_sequence.getSequence() == oldExpr) { 
			m_sequence.setSequence(newExpr);
		}
		if (m_filterExpr == oldExpr) {
			m_filterExpr = newExpr;
		}
	}  

	public List getChildren() {
		List result = new ArrayList();
		if (m_last != null) {
            result.add(m_last.getSequence());
            result.add(m_last);
		}
		if (m_position != null) {
			result.add(m_position);
		}
		if (m_dot != null) {
			result.add(m_dot.getSequence());
			result.add(m_dot);
		}
		result.add(m_sequence.getSequence());
		result.add(m_filterExpr);
		return result;
	}

	protected XQueryType returnTypeNoCache(boolean structural) {
        XQueryType seqType = m_sequence.returnType(structural);
        XQueryType primeType = seqType.primeType();

        m_dot.setType(primeType);
        m_last.setType(XQueryType.INTEGER);
		XQueryType filterType = m_filterExpr.returnType(structural);
        // a numeric filter selects by position
        return filterType.isSubtypeOf(XQueryType.INTEGER)
			? XQueryType.of(primeType, 2)
			: seqType;
	}

	protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
		throws XQueryException {
		XQueryType seqType = m_sequence.typeCheck(structural, optimistic);
        XQueryType primeType = seqType.primeType();
        m_dot.setType(primeType);
        m_last.setType(XQueryType.INTEGER);
		XQueryType filterType = m_filterExpr.typeCheck(structural, optimistic);
        return filterType.isSubtypeOf(XQueryType.INTEGER)
            ? XQueryType.of(primeType, XQueryType.QUANT_QUES) : seqType;
	}

    protected TokenIterator codeGenImpl(Context ctx) {
        throw new UnsupportedOperationException();
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitFilterExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("filter (\n");
        m_sequence.getSequence().toString(buffer, level+1);
        buffer.append(",\n");
        m_filterExpr.toString(buffer, level+1);
        buffer.append("\n")
            .append(CompilerTools.indent(level))
            .append(")");
    }

    public void draw(Grapher g) {
        throw new UnsupportedOperationException();
    }

    protected void toHashKey(StringBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public boolean exprEquals(Expression expr, Substitution sub) {
        throw new UnsupportedOperationException();
    }
}
