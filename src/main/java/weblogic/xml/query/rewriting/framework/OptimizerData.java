package weblogic.xml.query.rewriting.framework;

import java.util.HashMap;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.metadata.FuncBinding;
import weblogic.xml.query.operators.Operator;

/**
 * Class OptimizerData describes the target of an Optimization.  This
 * target may be a compiler graph or any other object that the rules
 * may operate on.  The Optimizer composes the data with the Rules in
 * the way they see fit.
 *
 */
public class OptimizerData
{

    protected static final Logger logger
        = Logger.getLogger(OptimizerData.class.getName());

    /**
     * Used when the system property is absent or is not an integer.
     */
    private static final short DEFAULT_MAX_CONCATENATE_SIZE_EXPANSION = 3;
    private static final String MAX_CONCATENATE_SIZE_EXPANSION_PROPERTY
        = "weblogic.xml.query.rewriting.max_concatenate_size_expansion";

    private Expression m_expression;
    /**
     * RuleIterator repeats whole-tree passes while this count is above zero.
     */
    private int m_expressionChangeCount;
    private short m_maxConcatSizeExpansion;
    private int m_nextAsyncID;
    private TypeChecker m_typeChecker;
    /**
     * Keyed by Operator, using its equals and hashCode. Registering the same operator again
     * replaces the earlier binding.
     */
    private HashMap m_funBindings = new HashMap();
    private boolean m_transformsLoaded;

    public OptimizerData( Expression expression, TypeChecker typeChecker)
    {
        setExpression( expression);
        m_typeChecker = typeChecker;

        String maxConcatSizeExpansionSysProperty
            = System.getProperty(MAX_CONCATENATE_SIZE_EXPANSION_PROPERTY);
        m_maxConcatSizeExpansion = DEFAULT_MAX_CONCATENATE_SIZE_EXPANSION;
        if (maxConcatSizeExpansionSysProperty != null)
        {
            try
            {
                // The value is parsed as an int and then cut to a short, so values outside the
                // short range wrap. For example, 70000 becomes 4464.
                m_maxConcatSizeExpansion
                    = (short)Integer.parseInt(maxConcatSizeExpansionSysProperty);
            }
            catch (NumberFormatException nfe)
            {
                //  Use default value
            }
        }

        m_nextAsyncID = 0;

    }

    public Expression getExpression() { return m_expression; }

    /**
     * The "query" annotation marks the top expression. It is moved only when the expression really
     * changes and a previous one exists, and it is always set to Boolean.TRUE on the new
     * expression. The new expression must be non-null whenever the old one carries the annotation.
     */
    public void setExpression( Expression expression)
    {
        //
        // Move the query annotation from the previous expression
        // to the new one.
        //
        if( (expression != m_expression) && (m_expression != null) )
        {
            if( m_expression.getAnnotation( "query") != null )
            {
                expression.replaceAnnotation(
                    "query", Boolean.TRUE);
                m_expression.removeAnnotation( "query");
            }
        }
        m_expression = expression;
    }


    public int getExpressionChangeCount() { return m_expressionChangeCount; }

    public void setExpressionChange() { m_expressionChangeCount++; }

    public void resetExpressionChange() { m_expressionChangeCount = 0; }

    /**
     * The maximum amount that optimization is allowed to grow the size of a
     * query.
     * @return the maximum concatenate size expansion
     */
    public short getMaxConcatSizeExpansion() {
        return m_maxConcatSizeExpansion;
    }


    /**
     * The maximum amount that optimization is allowed to grow the
     * size of a query.
     * @param maxConcatSizeExpansion the maximum concatenate size
     * expansion
     */
    public void setMaxConcatSizeExpansion( short maxConcatSizeExpansion)
    {
        m_maxConcatSizeExpansion = maxConcatSizeExpansion;
    }

    /**
     * IDs are unique per OptimizerData only: 0, 1, 2 and so on, in call order.
     */
    public Integer getNewAsyncID()
    {
        return new Integer( m_nextAsyncID++);
    }

    public TypeChecker getTypeChecker() { return m_typeChecker; }

    public HashMap getFunBindings() { return m_funBindings; }

   /**
    * Returns the FuncBinding registered for the associated function
    * or null if none is registered.
    */
    public FuncBinding getBindingForFun(Operator f)
    {
        return (FuncBinding)m_funBindings.get(f);
    }

    /**
     * Registers the function binding for a given function.
     *
     * @param f function to rewrite.
     * @param b binding created by optimizer.
     */
    public void registerFuncOpt( Operator f, FuncBinding b)
    {
        m_funBindings.put( f, b);
    }

    public boolean areTransformsLoaded() { return m_transformsLoaded; }
    /**
     * This is a one-way flag; nothing here resets it.
     */
    public void setTransformsLoaded() { m_transformsLoaded = true; }
}
