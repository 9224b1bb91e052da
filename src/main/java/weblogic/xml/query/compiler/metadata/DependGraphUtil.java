package weblogic.xml.query.compiler.metadata;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.xml.XmlInt;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConvertSimpleOperandExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Static helpers for function bindings, UDF body optimization and
 * unwrapping of type-related expressions.
 */
public class DependGraphUtil {

    /**
     * Builds a binding of inverse functions and equivalent transforms from
     * the operator's annotation. Returns null if the operator has no
     * annotation or the annotation declares neither.
     */
    public static FuncBinding getBindingFromAnnotation(Operator op, Context ctx)
            throws XQueryException {
        OperatorAnnotation annotation = op.getAnnotation();
        if (null == annotation) {
            return null;
        }

        FunctionDocument.Function funcXml = (FunctionDocument.Function) annotation
                .getAnnotationAsXML();
        TokenFactory tf = ctx.getTokenFactory();
        OperatorManager opm = ctx.getOperatorManager();

        Operator[] inverseFunctions = null;
        {
            FunctionDocument.Function.InverseFunctions inv = funcXml
                    .getInverseFunctions();
            if (null != inv && 0 < inv.sizeOfInverseFunctionArray()) {
                // size the array by the largest parameter index
                int arraySize = 0;
                for (int i = 0; i < inv.sizeOfInverseFunctionArray(); i++) {
                    XmlInt xmlInt = inv.getInverseFunctionArray(i)
                            .xgetParameterIndex();
                    if (xmlInt != null) {
                        int index = xmlInt.getIntValue();
                        if (index > arraySize)
                            arraySize = index;
                    }
                }
                inverseFunctions = new Operator[arraySize + 1];

                for (int i = 0; i < inv.sizeOfInverseFunctionArray(); i++) {
                    QName qn = inv.getInverseFunctionArray(i).getName();
                    XmlInt xmlInt = inv.getInverseFunctionArray(i)
                            .xgetParameterIndex();
                    int index = xmlInt != null ? xmlInt.getIntValue() : 0;
                    // inverse functions are looked up with arity 1
                    inverseFunctions[index] = ctx.getOperatorManager()
                            .getOperator(tf.createQName(qn), 1);
                    if (inverseFunctions[index] == null) {
                        throw XQuerySystemException.UNEXPECTED;
                    }
                }
            }
        }

        HashMap equivalents = null;
        {
            FunctionDocument.Function.EquivalentTransforms equiv = funcXml
                    .getEquivalentTransforms();
            if (null != equiv) {
                equivalents = new HashMap();
                FunctionDocument.Function.EquivalentTransforms.Pair[] pairs = equiv
                        .getPairArray();
                for (int i = 0; i < pairs.length; i++) {
                    // lhs
                    int arity = pairs[i].getArity();
                    QName sourceQName = pairs[i].getSource();
                    Operator source = opm.getOperator(
                            tf.createQName(sourceQName), arity);
                    if (source == null) {
                        throw XQuerySystemException.UNEXPECTED;
                    }

                    // rhs
                    QName targetQName = pairs[i].getTarget();
                    Operator target = opm.getOperator(
                            tf.createQName(targetQName), arity);
                    if (target == null) {
                        throw XQuerySystemException.UNEXPECTED;
                    }

                    equivalents.put(source, target);
                }
            }
        }

        if (null == inverseFunctions && null == equivalents)
            return null;

        return new FuncBinding(inverseFunctions, equivalents);
    }

    /**
     * take the udf's untransformed body and optimize it if necessary. The
     * work is synchronized on the udf and the result is cached.
     * 
     * @param udf
     *            The udf or mdud being optimized
     * @param udfCache
     *            The cache of optimized bodies
     * @return expression: the optimized body
     */
    public static Expression optimizeUdfBody(UserDefinedFunction udf,
            UserDefinedFunctionExpressionCache udfCache)
            throws XQueryException {
        assert (udf.isRegistered());

        QNameToken udfName = udf.getName();
        int udfArity = udf.getArity();

        synchronized (udf) {
            // query the cache
            Expression optimizedBody = udfCache.getExpression(udfName, udfArity);

            // cache miss
            if (optimizedBody == null) {
                // the opt params: a view kind optimizer
                Map parameters = new HashMap();
                parameters.put("KIND", "VIEW");

                // optimize the body, using an optimizer initialized w/ the opt
                // params
                optimizedBody = OptimizerFactory.getInstance().createOptimizer(
                        parameters).optimizeExpression(
                        udf.getNormalizedBody());
                udfCache.putExpression(udfName, udfArity, optimizedBody);
            }

            // done
            return optimizedBody;
        }
    }

    /**
     * descend typething expressions to get to the "the real" expression for
     * sniffing the expression kind looking for function expressions that might
     * include data(w),
     * 
     */
    public static Expression getTheRealExpression(Expression expr) {
        Expression pexpr = expr;
        boolean descend = true;
        while (descend) {
            switch (pexpr.getExpressionKind()) {
            case '\u0017': // convert simple operand
                pexpr = ((ConvertSimpleOperandExpression) pexpr).getChild();
                break;
            case '\u0018': // promote type
                pexpr = ((PromoteTypeExpression) pexpr).getChild();
                break;
            case '\u0019': // type match
                pexpr = ((TypeMatchExpression) pexpr).getChild();
                break;
            case '\u0002': // first order
                FirstOrderExpression foe = (FirstOrderExpression) pexpr;
                if (foe.getOperator() == CompilerConstants.DATA) {
                    pexpr = (Expression) foe.getArguments().get(0);
                    break;
                }
            default:
                descend = false;
            }
        }
        return pexpr;
    }
   
}
