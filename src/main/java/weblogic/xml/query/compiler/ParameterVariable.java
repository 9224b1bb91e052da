package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class ParameterVariable extends Variable {
    private XQueryType m_declaredType;

    /**
     * Name equal to the variable name and declared type equal to the
     * declared type of the parameter.
     */
    public ParameterVariable(Context ctx, QNameToken varName, XQueryType declaredType) {
        // '\u0003' is the parameter variable kind
        super(ctx, varName, '\u0003');
        if (declaredType == null) {
            throw new IllegalArgumentException();
        }
        m_declaredType = declaredType;
    }

    protected XQueryType returnTypeNoCache(boolean strict) {
        if (strict) {
            // Try to expand element nodes from the global element
            XQueryType prime = m_declaredType.primeType();
            if (prime.isElement()) {
                NameTest nameTest = prime.nameTest();
                if (nameTest != null) {
                    QNameToken qname = nameTest.asQName();
                    if (qname != null) {
                        XQueryType schemaType = m_ctx.getTypeManager().findElement(qname);
                        if (schemaType != null) {
                            return XQueryType.of(schemaType, m_declaredType.quantifier());
                        }
                    }
                }
            }

        }
        return m_declaredType;
    }

    protected XQueryType typeCheckNoCache(boolean structTypes, boolean strictAtomization) {
        XQueryType result = returnTypeNoCache(structTypes);

        if (structTypes) {
            // Warn if the global element of an element type can't be found
            XQueryType prime = m_declaredType.primeType();
            if (prime.isElement()) {
                NameTest nameTest = prime.nameTest();
                if (nameTest != null) {
                    QNameToken qname = nameTest.asQName();
                    if (qname != null) {
                        XQueryType schemaType = m_ctx.getTypeManager().findElement(qname);
                        if (schemaType == null) {
                            XQueryTypeWarning.GLOBAL_ELEMENT_NOT_FOUND.raise(
                                m_ctx.getWarningListener(), qname.asQName(), getSourceLocation());
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Replace the declared type and drop the cached type.
     */
    public void setType(XQueryType t) {
        m_declaredType = t;
        m_type = null;
    }


    //
    //  Intentionally empty.
    //
    protected void resetRTVariables() {
    }

    /**
     * Reset my runtime variables.
     */
    public void realResetRTVariables() throws XQueryException {
        runtimeVariables = null;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitParameterVariable(this);
    }
}
