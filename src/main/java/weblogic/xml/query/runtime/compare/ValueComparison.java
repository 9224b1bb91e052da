package weblogic.xml.query.runtime.compare;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.strings.Compare;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.runtime.util.OperatorMap;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Superclass for ValueComparison iterators.
 * must be used with token iterators that return one token.
 *
 */
public abstract class ValueComparison extends ComparisonIterator
{
    /**
     * cast the items
     */
    private final GenericCast m_cast;

    /**
     * name of the comparison operation
     */
    private final String m_operation;

    /**
     * matrix of operations
     */
    private final Map m_functions;

    /**
     * indicates whether cluster-only operators may be used
     */
    private boolean m_clusterOnly;

    /**
     * m_clusterOnly starts false, so operators marked cluster-only are rejected until
     * allowClusterOnly is called.
     */
    ValueComparison(Context inContext,
                    TokenIterator[] inSubIters,
                    String inOperation) {
        super(inContext, inSubIters);
        m_cast = new GenericCast(inContext, null, null);
        m_operation = inOperation;
        m_functions = inContext.getOperatorManager().getCmpMap().getFunctionsFor(m_operation);
        m_clusterOnly = false;
    }

    /**
     *  Set the token factory
     */
    public void setTokenFactory(TokenFactory inTokenFactory) {
        super.setTokenFactory(inTokenFactory);
        m_cast.setTokenFactory(inTokenFactory);
    }

    public void allowClusterOnly() {
       m_clusterOnly = true;
    }

    /**
     * compare the two tokens given
     * @param inLeft token 1
     * @param inRight token 2
     * @return true iff inLeft COMP inRight
     */
    public final boolean compare(Token inLeft, Token inRight)
      throws XQueryException {
        return compare(inLeft, inRight, null);
    }

    /**
     * compare the two tokens given
     * @param inLeft token 1
     * @param inRight token 2
     * @return true iff inLeft COMP inRight
     */
    public final boolean compare(Token inLeft, Token inRight, XQueryCollator inCollation)
      throws XQueryException {
        //do the typing magic
        XQueryType leftType, rightType, requiredType;
        leftType = inLeft.getXQueryType(m_context);
        rightType = inRight.getXQueryType(m_context);

        // Two numeric operands are promoted to their common math type. Any other pair uses their
        // common supertype.
        if (leftType.isSubtypeOf(XQueryType.NUMERIC) && rightType.isSubtypeOf(XQueryType.NUMERIC))
          requiredType = XQueryType.commonMathTypeOf(leftType, rightType);
        else
          requiredType = XQueryType.commonSuperTypeOf(leftType, rightType);

        // The common type must be a proper subtype of ANYATOMICTYPE. A pair whose common type is
        // ANYATOMICTYPE itself, or lies outside it, is reported as not comparable.
        if(!requiredType.isSubtypeOf(XQueryType.ANYATOMICTYPE) ||
                requiredType.equals(XQueryType.ANYATOMICTYPE)) {

            XQueryDynamicException.ITEMS_NOT_COMPARABLE.raise(
                                                       leftType,
                                                       rightType,
                                                       m_sourceLoc);
        }


        // Only an operand whose type differs from the required type is cast. The cast target is
        // set only when at least one cast is needed.
        boolean leftOk = requiredType.equals(leftType);
        boolean rightOk= requiredType.equals(rightType);
        if(!(leftOk && rightOk)) {
            m_cast.setTargetType(requiredType);
            if(!leftOk) {
                inLeft  = m_cast.cast(inLeft);
            }
            if(!rightOk) {
                inRight = m_cast.cast(inRight);
            }
        }

        // The StringToken casts rely on both operands now having type STRING. With a collation,
        // the result is true only when the collation orders the two strings as equal.
        if(inCollation != null && XQueryType.STRING.equals(requiredType)) {
            String left  = ((StringToken)inLeft).getStringValue();
            String right = ((StringToken)inRight).getStringValue();

            return Compare.compare(left, right, inCollation) == 0;
        }

        // Without a collation, or for any type other than STRING, the operator for the required
        // type decides.
        ComparisonIterator comp = getFunction(requiredType);
        return comp.compare(inLeft, inRight);
    }

    /**
     * get the appropriate ComparisonIterator for the given type,
     * which is either a specific operator or a super type
     * of the given type.  Entries are cached for the given type.
     * @exception XQueryTypeException if the type is incorrect
     */
    public final ComparisonIterator getFunction(XQueryType inType)
      throws XQueryException {
        XQueryType type = inType;
        OperatorMap.TypeSpec typeSpec = new OperatorMap.TypeSpec(type);
        BaseOperator operator = (BaseOperator) m_functions.get(typeSpec);
        // Same supertype walk as in GeneralAtomicComparison, but a failed search is reported as a
        // BAD_STATIC_TYPE user error.
        while(operator == null) {
            type = type.superType();
            if(type == null || type.equals(XQueryType.ANYSIMPLETYPE)) {
                reportUserError(XQueryTypeException.BAD_STATIC_TYPE, inType);
            }
            typeSpec = new OperatorMap.TypeSpec(type);
            operator = (BaseOperator) m_functions.get(typeSpec);
            // The operator found on a supertype is stored under the original type, so later
            // lookups skip the walk.
            if(operator != null) {
              m_functions.put(new OperatorMap.TypeSpec(inType), operator);
            }
        }

        // This check runs on every call, including cache hits, so a cached cluster-only operator
        // is still rejected unless allowClusterOnly was called.
        if (!m_clusterOnly && operator.isClusterOnly()) {
          reportUserError(XQueryTypeException.BAD_STATIC_TYPE, inType);
        }

        ComparisonIterator ci = (ComparisonIterator)
             OperatorMap.getIterator(operator,
                                     m_context,
                                     m_tokenFactory,
                                     m_sourceLoc);
        return ci;
    }
}
