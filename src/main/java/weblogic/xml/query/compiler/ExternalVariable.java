package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Represents a binding hole for an external variable, or a binding hole for the
 * context object. (ie. '.').
 */
public class ExternalVariable extends Variable {
	
    private TokenIterator iterator = null;

    private boolean hasNodeIds = false;

    /*
     * The static type of the allowed values of this variable.
     */
    private XQueryType m_declaredType = null;
    
    /**
     * Create a new external variable.
     */
    public ExternalVariable(Context ctx, QNameToken name) {
        super(ctx, name, '\u0004');
    }

    public void setNodeIds(boolean hasNodeIds) {
        this.hasNodeIds = hasNodeIds;
    }

    public boolean hasNodeIds() {
        return hasNodeIds;
    }

    /**
     * Binds a single value, checking it against the current type if one is set.
     */
    public void setValue(Token value) throws XQueryException {
        if (m_type != null) {
            if (!value.getXQueryType(m_ctx).isSubtypeOf(m_type)) { 
                //Bind exception to source location.
                XQueryTypeException.BAD_VAL_FOR_TYPE.raise(
                    name.serialize(),
                    m_type.schemaName().serialize(),
                    getSourceLocation());
            }
        }
 
        setType(value.getXQueryType(m_ctx)); 
            iterator = new ConstantIterator(m_ctx, value);
    }

    public void setValue(TokenIterator iterator) {
        this.iterator = iterator;
    }

    public void checkIfBound() throws XQueryException {
        if (iterator == null) {
            if (name.equals(CompilerConstants.DOT_VAR)) {
                // Bind exception to location of expression being evaluated.
                XQueryDynamicException.CURRENT_NODE_UNDEF.raise(
                    getSourceLocation());
            } else {
                // Bind exception to location of reference.
                XQueryStaticException.UNBOUND_EXT_VAR.raise(
                    new StringBuffer().append("$")
                    .append(name.serialize())
                    .toString(),
                    getSourceLocation());
            }
        }
    }
	public TokenIterator getIterator() {
		return iterator;
	}

    public void checkIfTyped() throws XQueryException {
        if (m_declaredType == null) {
            XQueryStaticException.TYPE_NOT_FOUND.raise(
                new StringBuffer().append("$")
                .append(name.serialize())
                .toString(),
                getSourceLocation());
        }
    }

    public void setType(XQueryType newType) {
        m_declaredType = newType;
    }

    /**
     * For structural typing, replaces an element type by the matching schema
     * element type, if the type manager knows one.
     */
    protected XQueryType returnTypeNoCache(boolean structural) {
        if (structural) {
            XQueryType prime = m_declaredType.primeType();
            if (prime.isElement()) {
                NameTest nameTest = prime.nameTest();
                if (nameTest != null) {
                    QNameToken qname = nameTest.asQName();
                    if (qname != null) {
                        XQueryType schemaType =
                            m_ctx.getTypeManager().findElement(qname);                      
                        if (schemaType != null) {
                            // replace the inner type with the type found
                            // in the schema
                            return XQueryType.of(schemaType,
                                                 m_declaredType.quantifier());
                        }
                    }
                }        
            }            
        }
        return m_declaredType;
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic) {
        return returnTypeNoCache(structural);
    }

    /**
     * Though ExternalVariable is not completely foolproof, we assume that a
     * Document will preserve the order of its children. We give the benefit of
     * the doubt to user-specified variables and assume that they are sane. This
     * is dangerous, but should save lots of sorting in the common case.
     */

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
        return true;
    }

    protected void resetRTVariables() {
    }

    /**
     * Reset the run-time information. Implemented separately because
     * resetRTVariables does nothing for external variables.
     */
    public void realResetRTVariables() {
        runtimeVariables = null;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitExternalVariable(this);
    }
}
