package weblogic.xml.query.runtime.compare;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.runtime.util.OperatorMap;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Superclass for GeneralComparison iterators not on nodes.
 *
 */
public abstract class GeneralAtomicComparison extends ComparisonIterator
{
    /**
     * cast the items
     */
    protected final GenericCast m_cast;

    /**
     * name of the comparison operation
     */
    protected final String m_operation;

    protected final Map m_functions;

    /**
     * m_functions is the operator table for this operation name, fetched once here. getFunction
     * may add entries to it.
     */
    GeneralAtomicComparison(Context inContext,
                            TokenIterator[] inSubIters,
                            String inOperation) {
        super(inContext, inSubIters);
        m_cast = new GenericCast(inContext, null, null);
        m_operation = inOperation;
        m_functions = inContext.getOperatorManager().getCmpMap().getFunctionsFor(m_operation);
    }

    /**
     *  Set the token factory
     */
    public void setTokenFactory(TokenFactory inTokenFactory) {
        // The cast helper gets the same factory, so cast operands are built by the factory that
        // builds the result.
        super.setTokenFactory(inTokenFactory);
        m_cast.setTokenFactory(inTokenFactory);
    }


    /**
     * compare the tokens
     * @param inLeft token 1
     * @param inRight token 2
     * @return true iff inLeft COMP inRight
     */
    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {
        XQueryType leftType, rightType, requiredType;
        leftType = inLeft.getXQueryType(m_context);
        rightType = inRight.getXQueryType(m_context);
        // Both operands are cast to one comparison type chosen from the pair. A null type means
        // the pair has no comparison type, and that is reported as not comparable.
        requiredType = XQueryType.comparisonTypeOf(leftType, rightType);
        if(requiredType == null) {
            reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE,
                            leftType, rightType);
        }
        m_cast.setTargetType(requiredType);
        inLeft  = m_cast.cast(inLeft);
        inRight = m_cast.cast(inRight);
        // The comparison itself is delegated to the operator registered for the required type or
        // for its nearest supertype.
        ComparisonIterator comp = getFunction(requiredType);
        return comp.compare(inLeft, inRight);
    }

    /**
     * get the appropriate ComparisonIterator for the given type,
     * which is either a specific operator or a super type
     * of the given type.  Entries are cached for the given type.
     * @exception IllegalStateException if no operator exists for the type
     */
    public final ComparisonIterator getFunction(XQueryType inType)
      throws XQueryException {
        XQueryType type = inType;
        OperatorMap.TypeSpec typeSpec = new OperatorMap.TypeSpec(type);
        BaseOperator operator = (BaseOperator) m_functions.get(typeSpec);
        // Walks up the supertype chain until an operator is found. Reaching ANYSIMPLETYPE or the
        // top of the chain ends the search with IllegalStateException, not a query error.
        while(operator == null) {
            type = type.superType();
            if(type == null || type.equals(XQueryType.ANYSIMPLETYPE)) {
                throw new IllegalStateException("No function available for " +
                                                m_operation +
                                                " on " +
                                                inType);
            }
            typeSpec = new OperatorMap.TypeSpec(type);
            operator = (BaseOperator) m_functions.get(typeSpec);
            if(operator != null) {
              // Stores the supertype's operator under the original type, so the next lookup for
              // that type finds it without the walk.
              m_functions.put(new OperatorMap.TypeSpec(inType), operator);
            }
        }

        // The iterator is built from the operator with this comparison's context, token factory
        // and source location.
        return (ComparisonIterator)
            OperatorMap.getIterator(operator,
                                    m_context,
                                    m_tokenFactory,
                                    m_sourceLoc);
    }
}
