package weblogic.xml.query.compiler.normalizer;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.FunctionKindType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.XQRL;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.InstanceOfExpression;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.ProductInfo;

/** Normalizes first-order expressions. Also does name resolution and product
 * compatibility checking.
 */
final class NormalizeFirstOrderExpr extends RewriteOperation {

    /** Phase 1 of normalizing an expression is doing name resolution. Upon
     * successful completion, <code>expr</code> has an operator associated with
     * it.
     * <p>
     * <b>Input</b>: {@link FirstOrderExpression}
     * <br>
     * <b>Output</b> (if successful): {@link FirstOrderExpression}, or another
     * {@link Expression} that replaces the call
     * <br>
     * <b>Failure</b>: a static error is thrown when the operator name and the
     * number of arguments do not identify an operator.
     */
    private final RewriteOperation m_resolveOp;

    /** Phase 2 of normalizing an expression is to insert extra expressions to
     * accomplish type matching with <code>op.getSignature()</code>'s input
     * parameter types.
     * <p>
     * <b>Input</b>: {@link FirstOrderExpression} with an operator
     * <br>
     * <b>Output</b> (if successful): any {@link Expression}
     */
    private final RewriteOperation m_normalizeOp;

    /** Maps an {@link Operator} to the <code>Set&lt;ProductInfo&gt;</code> of
     * products in which calling it raises
     * {@link XQueryStaticException#BAD_FN_QNAME_OR_ARITY}.
     */
    private final Map m_disallowedProductsForOp;

    NormalizeFirstOrderExpr() {
        // define resolveOp
        final Map namedResolvers = new HashMap();
        // define normalizeOp
        final Map opNormalizers = new HashMap();
        // operators without an entry fall back to default type matching

        final Map disallowedProductsForOp = new HashMap();

        final RewriteOperation ifArityEquals_0 = ifArityEquals(0);
        final RewriteOperation ifArityEquals_1 = ifArityEquals(1);
        final RewriteOperation ifArityGreaterThan_2 = ifArityGreaterThan(2);
        final RewriteOperation normArgumentDefault = normalizeArgumentDefault();
        final RewriteOperation normFirstOrderDefault = rewriteEachArgumentUsingSignature(normArgumentDefault);
        final RewriteOperation normArgumentOverrideCSOString = normalizeArgumentOverrideCSO(XQueryType.STRING);
        final RewriteOperation normAllOverrideCSOString = rewriteEachArgumentUsingSignature(normArgumentOverrideCSOString);
        final RewriteOperation normArgumentOverrideCSODouble = normalizeArgumentOverrideCSO(XQueryType.DOUBLE);
        final RewriteOperation normFirstOverrideCSODouble = rewriteFirstArgumentUsingSignature(normArgumentOverrideCSODouble);
        final RewriteOperation normAllOverrideCSODouble = rewriteEachArgumentUsingSignature(normArgumentOverrideCSODouble);
        final RewriteOperation normFirstOverrideCSODoubleRestDefault =
                applyAll(
                        new RewriteOperation[] {
                                normFirstOverrideCSODouble,
                                rewriteArguments(1, Integer.MAX_VALUE, normArgumentDefault, true)
                        }
                );
        final RewriteOperation normFnWithStringQues = rewriteEachArgument(normalizeArgumentOverrideDeclaredType(XQueryType.STRING_QUES));
        final RewriteOperation normFnWithStringStar = rewriteEachArgument(normalizeArgumentOverrideDeclaredType(XQueryType.STRING_STAR));
        final RewriteOperation addContextItemArgumentLast = addContextItemArgument(Integer.MAX_VALUE);
        final RewriteOperation addEmptySeqArgumentLast = addEmptySequenceArgument(Integer.MAX_VALUE);
        final RewriteOperation noopSuccess = noopSuccess();
        // arithmetic and value comparisons convert their operands to a
        // specific simple type
        opNormalizers.put(CompilerConstants.GENERIC_ADD, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.GENERIC_MINUS, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.GENERIC_MULTIPLY, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.GENERIC_DIVIDE, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.GENERIC_MOD, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.VALUE_EQUAL, normAllOverrideCSOString);
        opNormalizers.put(CompilerConstants.VALUE_GREATER_EQUAL, normAllOverrideCSOString);
        opNormalizers.put(CompilerConstants.VALUE_GREATER_THEN, normAllOverrideCSOString);
        opNormalizers.put(CompilerConstants.VALUE_LESS_EQUAL, normAllOverrideCSOString);
        opNormalizers.put(CompilerConstants.VALUE_LESS_THEN, normAllOverrideCSOString);
        opNormalizers.put(CompilerConstants.VALUE_NOT_EQUAL, normAllOverrideCSOString);
        final RewriteOperation insertBoolenEffectiveValues = rewriteEachArgument(insertFirstOrder(CompilerConstants.BOOLEFFVALUE));
        opNormalizers.put(CompilerConstants.OR, insertBoolenEffectiveValues);
        opNormalizers.put(CompilerConstants.AND, insertBoolenEffectiveValues);
        opNormalizers.put(CompilerConstants.NOT, insertBoolenEffectiveValues);
        // some functions that use the context-item as an implicit argument
        // xf:string() family
        namedResolvers.put(CompilerConstants.STRING.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.STRING)
        }));
        opNormalizers.put(CompilerConstants.STRING, applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, addContextItemArgumentLast
        }));
        // controlling use of other fns other than normArgumentDefault
        opNormalizers.put(CompilerConstants.ABS, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.CEILING, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.FLOOR, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.ROUND, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.ROUND_HALF_TO_EVEN_1, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.ROUND_HALF_TO_EVEN_2, normFirstOverrideCSODoubleRestDefault);
        // normalizing fns that use the context-item as an implicit argument
        // string-length, normalize-space
        final RewriteOperation addContextItemAsString0 =
                applyUntilFirstFailure(
                        new RewriteOperation[] {
                                ifArityEquals_0,
                                addContextItemArgumentLast,
                                rewriteLastArgument(insertFirstOrder(CompilerConstants.STRING))
                        }
                );
        namedResolvers.put(CompilerConstants.STRING_LENGTH.getName(),  applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.STRING_LENGTH)
        }));
        opNormalizers.put(CompilerConstants.STRING_LENGTH, addContextItemAsString0);
        namedResolvers.put(CompilerConstants.NORMALIZE_SPACE.getName(),  applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.NORMALIZE_SPACE)
        }));
        opNormalizers.put(CompilerConstants.NORMALIZE_SPACE, addContextItemAsString0);
        // controlling use of other fns other than normArgumentDefault
        namedResolvers.put(CompilerConstants.STRING_CONCAT.getName(), assignOperator(CompilerConstants.STRING_CONCAT));
        opNormalizers.put(CompilerConstants.STRING_CONCAT, normFnWithStringStar);
        // some fns with nodes as implicit arguments
        // name
        final RewriteOperation addContextNodeLaxOrEmptyString0 =
                applyUntilFirstFailure(
                        new RewriteOperation[] {
                                ifArityEquals_0,
                                addContextNodeArgumentLax(Integer.MAX_VALUE, BasicTokenFactory.INSTANCE.createString(""))
                        }
                );
        namedResolvers.put(CompilerConstants.NAME.getName(),  applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.NAME)
        }));
        opNormalizers.put(CompilerConstants.NAME, addContextNodeLaxOrEmptyString0);
        // local-name
        namedResolvers.put(CompilerConstants.LOCAL_NAME.getName(),  applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.LOCAL_NAME)
        }));
        opNormalizers.put(CompilerConstants.LOCAL_NAME, addContextNodeLaxOrEmptyString0);
        // namespace-uri
        namedResolvers.put(CompilerConstants.NAMESPACE_URI.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.NAMESPACE_URI)
        }));
        opNormalizers.put(CompilerConstants.NAMESPACE_URI, addContextNodeLaxOrEmptyString0);
        // number
        namedResolvers.put(CompilerConstants.NUMBER.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.NUMBER)
        }));
        opNormalizers.put(CompilerConstants.NUMBER, applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, addContextItemArgument(Integer.MAX_VALUE), normFirstOrderDefault
        }));
        // root
        namedResolvers.put(CompilerConstants.ROOT.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, assignOperator(CompilerConstants.ROOT)
        }));
        opNormalizers.put(CompilerConstants.ROOT, applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_0, addContextNodeArgumentStrict(Integer.MAX_VALUE, "err:FOTY0011")
        }));
        disallowedProductsForOp.put(CompilerConstants.ROOT, Collections.singleton(ProductInfo.LD_2_0));
        // lang
        namedResolvers.put(CompilerConstants.LANG.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_1, assignOperator(CompilerConstants.LANG)
        }));
        opNormalizers.put(CompilerConstants.LANG, applyUntilFirstFailure(new RewriteOperation[] {
                ifArityEquals_1, normFnWithStringQues, addContextNodeArgumentLax(Integer.MAX_VALUE, BasicTokenFactory.INSTANCE.createBoolean(false))
        }));
        // controlling use of other fns other than normArgumentDefault
        final RewriteOperation normIndexOf2 = normAllOverrideCSOString;
        opNormalizers.put(CompilerConstants.INDEX_OF2, normIndexOf2);
        final RewriteOperation normIndexOf3 =
                applyAll(
                        new RewriteOperation[] {
                                rewriteArguments(0, 1, normArgumentOverrideCSOString, true),
                                rewriteArguments(2, Integer.MAX_VALUE, normArgumentDefault, true)
                        }
                );
        opNormalizers.put(CompilerConstants.INDEX_OF3, normIndexOf3);
        // concatenate
        namedResolvers.put(CompilerConstants.CONCATENATE.getName(), assignOperator(CompilerConstants.CONCATENATE));
        opNormalizers.put(CompilerConstants.CONCATENATE, noopSuccess);
        // controlling uses of other fns other than normArgumentDefault
        // aggregation functions
        opNormalizers.put(CompilerConstants.MIN, normFirstOverrideCSODouble);
        opNormalizers.put(CompilerConstants.MIN2, normFirstOverrideCSODoubleRestDefault);
        opNormalizers.put(CompilerConstants.MAX, normFirstOverrideCSODouble);
        opNormalizers.put(CompilerConstants.MAX2, normFirstOverrideCSODoubleRestDefault);
        opNormalizers.put(CompilerConstants.SUM, normFirstOverrideCSODouble);
        opNormalizers.put(CompilerConstants.SUM2, normFirstOverrideCSODoubleRestDefault);
        opNormalizers.put(CompilerConstants.AVG, normFirstOverrideCSODouble);
        // construct-tuple
        namedResolvers.put(CompilerConstants.CONSTRUCT_TUPLE.getName(), assignOperator(CompilerConstants.CONSTRUCT_TUPLE));
        opNormalizers.put(CompilerConstants.CONSTRUCT_TUPLE, noopSuccess);
        // construct-stream-tuple
        namedResolvers.put(CompilerConstants.CONSTRUCT_STREAM_TUPLE.getName(), assignOperator(CompilerConstants.CONSTRUCT_STREAM_TUPLE));
        opNormalizers.put(CompilerConstants.CONSTRUCT_STREAM_TUPLE, noopSuccess);
        // controlling use of other fns other than normArgumentDefault
        // execute-sql, execute-sql-typed, execute-sql-internal
        final RewriteOperation normExecuteSQL =
                applyAll(
                        new RewriteOperation[] {
                                rewriteArguments(0, 2, normArgumentDefault, true),
                                rewriteArguments(3, Integer.MAX_VALUE, normalizeArgumentOverrideDeclaredType(XQueryType.ANYATOMICTYPE), false),
                                addEmptySeqArgumentLast, addEmptySeqArgumentLast, addEmptySeqArgumentLast, addEmptySeqArgumentLast, addEmptySeqArgumentLast
                        }
                );
        namedResolvers.put(CompilerConstants.EXECUTE_SQL.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityGreaterThan_2, assignOperator(CompilerConstants.EXECUTE_SQL)
        }));
        opNormalizers.put(CompilerConstants.EXECUTE_SQL, normExecuteSQL);
        namedResolvers.put(CompilerConstants.EXECUTE_SQL_TYPED.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityGreaterThan_2, assignOperator(CompilerConstants.EXECUTE_SQL_TYPED)
        }));
        opNormalizers.put(CompilerConstants.EXECUTE_SQL_TYPED, normExecuteSQL);
        namedResolvers.put(CompilerConstants.EXECUTE_SQL_INTERNAL.getName(), applyUntilFirstFailure(new RewriteOperation[] {
                ifArityGreaterThan_2, assignOperator(CompilerConstants.EXECUTE_SQL_INTERNAL)
        }));
        opNormalizers.put(CompilerConstants.EXECUTE_SQL_INTERNAL, normExecuteSQL);
        opNormalizers.put(CompilerConstants.SQLSIGN, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.SQLSQRT, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.SQLPOWER, normAllOverrideCSODouble);
        opNormalizers.put(CompilerConstants.SQLROUND, normAllOverrideCSODouble);

        // actually do the resolving operation
        m_resolveOp = applyUntilFirstSuccess(new RewriteOperation[] {
                dispatchByName(namedResolvers),
                lookupOperator(),
                resolutionFailure()
        });
        // actually do the normalizing operation
        m_normalizeOp = applyUntilFirstSuccess(new RewriteOperation[] {
                dispatchByOperator(opNormalizers),
                normFirstOrderDefault
        });

        m_disallowedProductsForOp = disallowedProductsForOp;
    }

    Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
        final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
        final Expression resolvedExpr;
        if (foExpr.getOperator() == null) {
            // resolve the QName and arity to an Operator object; a static
            // error is thrown if no operator matches
            resolvedExpr = m_resolveOp.execute(foExpr, null, null);
            if (resolvedExpr.getExpressionKind() != '\u0002') {
                // resolution replaced the call with another kind of expression
                return resolvedExpr;
            }
            final FirstOrderExpression resolvedFoExpr = (FirstOrderExpression)resolvedExpr;
            final Operator op = resolvedFoExpr.getOperator();
            if (!XQRL.INTERNAL_OPERATORS_ALLOWED && op.isInternal()) {
                throw XQueryStaticException.BAD_FN_QNAME_OR_ARITY.create(op.getName().serialize(), new Integer(foExpr.getArguments().size()), "", foExpr.getSourceLocation());
            }
            // also perform compatibility checks.
            Set disallowedProducts = (Set)m_disallowedProductsForOp.get(op);
            if (disallowedProducts != null && disallowedProducts.contains(foExpr.getContext().getProductInfo())) {
                throw XQueryStaticException.BAD_FN_QNAME_OR_ARITY.create(op.getName().serialize(), new Integer(foExpr.getArguments().size()), "", foExpr.getSourceLocation());
            }
            // perform context-dependent checks: only functions whose
            // side-effect annotation matches the current mode are allowed
            boolean sideEffectMode = foExpr.getContext().getAllowProcedures();
            boolean sideEffectOp = false;
            OperatorAnnotation opAnn = op.getAnnotation();
            if (opAnn != null) {
                FunctionDocument.Function fnAnn = (FunctionDocument.Function)opAnn.getAnnotationAsXML();
                FunctionKindType.Enum fnKind = fnAnn.getKind();
                sideEffectOp = FunctionKindType.HAS_SIDE_EFFECTS.equals(fnKind);
            }
            if (sideEffectMode != sideEffectOp) {
                if (sideEffectMode)
                    throw XQueryStaticException.ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE.create(op.getName().serialize(), foExpr.getSourceLocation());
                else throw XQueryStaticException.ILLEGAL_USE_OF_SIDEEFFECT_FUNC.create(op.getName().serialize(), foExpr.getSourceLocation());
            }
        } else {
            resolvedExpr = foExpr;
        }

        final Expression normalizedExpr = m_normalizeOp.execute(resolvedExpr, null, null);
        return normalizedExpr;
    }

    // Some reusable building-block RewriteOperations.

    private static RewriteOperation ifArityEquals(final int arity) {
        return ifArityIn(arity, arity);
    }

    private static RewriteOperation ifArityGreaterThan(final int arity) {
        return ifArityIn(arity+1, Integer.MAX_VALUE);
    }

    private static RewriteOperation ifArityIn(final int minInclusive, final int maxInclusive) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) {
                FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                int argCount = foExpr.getArguments().size();
                return argCount >= minInclusive && argCount <= maxInclusive ? foExpr : null;
            }
        };
    }

    private static RewriteOperation dispatchByName(final Map nameToOp) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                // find out how to handle this operator name
                final QNameToken opName = foExpr.getOperatorName();
                final RewriteOperation rwop = (RewriteOperation)nameToOp.get(opName);
                if (rwop == null) return null;
                return rwop.execute(foExpr, null, null);
            }
        };
    }

    private static RewriteOperation dispatchByOperator(final Map opToOp) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                // find out how to handle this operator
                final Operator op = foExpr.getOperator();
                if (op == null) throw new IllegalArgumentException();
                final RewriteOperation rwop = (RewriteOperation)opToOp.get(op);
                if (rwop == null) return null;
                return rwop.execute(foExpr, null, null);
            }
        };
    }

    /** Assigns the given operator to the expression.
     */
    private static RewriteOperation assignOperator(final Operator op) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) {
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                foExpr.setOperator(op);
                return foExpr;
            }
        };
    }

    /**
     * Looks up the operator by name and arity in the context's operator
     * manager; fails (returns null) when there is no match.
     */
    private static RewriteOperation lookupOperator() {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                final Operator op;
                try {
                    op = foExpr.getContext().getOperatorManager().getOperator(foExpr.getOperatorName(), foExpr.getArguments().size());
                } catch (XQueryException e) {
                    // attach the source location to lookup errors
                    e.setSourceLocation(foExpr.getSourceLocation());
                    throw e;
                }
                if (op == null) return null;
                foExpr.setOperator(op);

                return foExpr;
            }
        };
    }

    private static RewriteOperation resolutionFailure() {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                throw XQueryStaticException.BAD_FN_QNAME_OR_ARITY.create(
                        foExpr.getOperatorName().serialize(), new Integer(foExpr.getArguments().size()), "", foExpr.getSourceLocation()
                );
            }
        };
    }

    private static RewriteOperation addContextItemArgument(final int position) {
        return addContextItemArgumentGeneric(position, true, null, false, null, null);
    }

    private static RewriteOperation addContextNodeArgumentLax(int position, final Token resultIfUndefinedOrNotNode) {
        return addContextItemArgumentGeneric(position, false, resultIfUndefinedOrNotNode, true, resultIfUndefinedOrNotNode, null);
    }

    private static RewriteOperation addContextNodeArgumentStrict(int position, final String errCodeIfNotNode) {
        return addContextItemArgumentGeneric(position, true, null, true, null, errCodeIfNotNode);
    }

    /** Inserts the context-item as an argument at <code>position</code>
     * (<code>Integer.MAX_VALUE</code> appends it). If the context-item is not
     * defined, either raises an error or yields <code>resultIfUndefined</code>.
     */
    private static RewriteOperation addContextItemArgumentGeneric(final int position, final boolean haltIfUndefined, final Token resultIfUndefined, final boolean testIfNode, final Token resultIfNotNode, final String errCodeIfNotNode) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                final Context ctx = expr.getContext();
                final XQuerySourceLocation srcLoc = expr.getSourceLocation();
                final Expression contextItem = ctx.getVariable(CompilerConstants.DOT_VAR);
                if (contextItem == null) {
                    if (haltIfUndefined) {
                        throw XQueryStaticException.CTX_ITEM_UNDEF.create(srcLoc);
                    } else {
                        final ConstantExpression resultExpr = new ConstantExpression(ctx, resultIfUndefined);
                        resultExpr.setSourceLocation(srcLoc);
                        return resultExpr;
                    }
                }

                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                if (!testIfNode) {
                    if (position == Integer.MAX_VALUE) {
                        foExpr.getArguments().add(contextItem);
                    } else {
                        foExpr.getArguments().add(position, contextItem);
                    }
                    return foExpr;
                }
                // else the context-item is passed treated as a node, and the
                // call is guarded by an instance-of test below
                final Expression newArgExpr = new TreatExpression(ctx, contextItem, XQueryType.NODE_QUES);
                newArgExpr.setSourceLocation(srcLoc);
                if (position == Integer.MAX_VALUE) {
                    foExpr.getArguments().add(newArgExpr);
                } else {
                    foExpr.getArguments().add(position, newArgExpr);
                }
                // what to yield when the context-item is not a node
                final Expression notNodeExpr;
                if (resultIfNotNode != null) {
                    notNodeExpr = new ConstantExpression(ctx, resultIfNotNode);
                    notNodeExpr.setSourceLocation(srcLoc);
                } else if (errCodeIfNotNode != null) {
                    // when the context item is not a node return an error
                    final List args = new ArrayList(1);
                    final ConstantExpression constExpr = new ConstantExpression(ctx, ctx.getTokenFactory().createQName(errCodeIfNotNode));
                    constExpr.setSourceLocation(srcLoc);
                    args.add(constExpr);
                    notNodeExpr = new FirstOrderExpression(ctx, CompilerConstants.ERROR1, args);
                    notNodeExpr.setSourceLocation(srcLoc);
                } else throw new IllegalArgumentException();
                final Expression testExpr = new InstanceOfExpression(ctx, contextItem, XQueryType.NODE_QUES);
                testExpr.setSourceLocation(srcLoc);
                final Expression resultExpr = new IfThenElseExpression(ctx, testExpr, foExpr, notNodeExpr);
                resultExpr.setSourceLocation(srcLoc);
                return resultExpr;
            }
        };
    }

    private static RewriteOperation addEmptySequenceArgument(final int position) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) {
                final Context ctx = expr.getContext();
                final XQuerySourceLocation srcLoc = expr.getSourceLocation();
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                // Use the concatenate operator to get a empty sequence
                final FirstOrderExpression emptySeqExpr = new FirstOrderExpression(ctx, CompilerConstants.CONCATENATE, new ArrayList(0));
                emptySeqExpr.setSourceLocation(srcLoc);
                if (position == Integer.MAX_VALUE) {
                    foExpr.getArguments().add(emptySeqExpr);
                } else {
                    foExpr.getArguments().add(position, emptySeqExpr);
                }
                return foExpr;
            }
        };
    }

    private static RewriteOperation rewriteFirstArgumentUsingSignature(RewriteOperation rwop) {
        return rewriteArguments(0, 0, rwop, true);
    }
    private static RewriteOperation rewriteEachArgument(RewriteOperation rwop) {
        return rewriteArguments(0, Integer.MAX_VALUE, rwop, false);
    }
    private static RewriteOperation rewriteEachArgumentUsingSignature(RewriteOperation rwop) {
        return rewriteArguments(0, Integer.MAX_VALUE, rwop, true);
    }
    private static RewriteOperation rewriteLastArgument(RewriteOperation rwop) {
        return rewriteArguments(Integer.MAX_VALUE, Integer.MAX_VALUE, rwop, false);
    }

    private static RewriteOperation rewriteArguments(final int startIdx, final int endIdx, final RewriteOperation rwop, final boolean useSignature) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) throws XQueryException {
                final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
                final List inputTypes = useSignature ? foExpr.getOperator().getSignature().getInputTypes() : null;
                final List args = foExpr.getArguments();
                final int lastArgIdx = args.size() - 1;
                final int actualStart = startIdx != Integer.MAX_VALUE ? startIdx : lastArgIdx;
                final int actualEnd = endIdx != Integer.MAX_VALUE ? endIdx : lastArgIdx;
                boolean applied = false;
                for (int i=actualStart; i<=actualEnd; i++) {
                    Expression argExpr = (Expression)args.get(i);
                    Object rwopParam = useSignature ? inputTypes.get(i) : null;
                    argExpr = rwop.execute(argExpr, foExpr, rwopParam);
                    if (argExpr != null) {
                        args.set(i, argExpr);
                        applied = true;
                    }
                }
                return applied ? foExpr : null;
            }
        };
    }

    private static RewriteOperation insertFirstOrder(final Operator op) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object arg1, Object arg2) {
                FirstOrderExpression resultExpr = new FirstOrderExpression(expr.getContext(), op, CompilerTools.newList(expr));
                resultExpr.setSourceLocation(expr.getSourceLocation());
                return resultExpr;
            }
        };
    }

    private static RewriteOperation normalizeArgumentDefault() {
        return normalizeArgumentGeneric(null, null);
    }

    private static RewriteOperation normalizeArgumentOverrideDeclaredType(final XQueryType newType) {
        return normalizeArgumentGeneric(newType, null);
    }

    private static RewriteOperation normalizeArgumentOverrideCSO(final XQueryType csoTargetType) {
        return normalizeArgumentGeneric(null, csoTargetType);
    }

    private static RewriteOperation normalizeArgumentGeneric(final XQueryType newDeclaredType, final XQueryType newCsoType) {
        return new RewriteOperation() {
            public Expression execute(Expression argExpr, Object owner, Object paramType) {
                final FirstOrderExpression foExpr = (FirstOrderExpression)owner;
                final XQuerySourceLocation newExprSrcLoc = getSourceLocation(argExpr, foExpr);
                final XQueryType declType = newDeclaredType == null ? (XQueryType)paramType : newDeclaredType;

                // atomic declared types get atomization, conversion and
                // promotion before the type match
                final XQueryType declPrimeType = declType.primeType();
                final boolean declTypeIsAtomic = declPrimeType.isAtomic() || declPrimeType.isSubtypeOf(XQueryType.ANYATOMICTYPE);
                if (declTypeIsAtomic) {
                    argExpr = atomize(argExpr, newExprSrcLoc);

                    final XQueryType csoType = newCsoType == null ? declPrimeType : newCsoType;
                    argExpr = convertSimpleOperand(argExpr, csoType, newExprSrcLoc);

                    // perform numeric promotion
                    argExpr = promoteType(argExpr, declPrimeType, newExprSrcLoc);
                }

                argExpr = typeMatch(argExpr, declType, true, newExprSrcLoc);
                return argExpr;
            }
        };
    }
}
