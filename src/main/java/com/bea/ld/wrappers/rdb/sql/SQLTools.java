package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.typing.QNameCast;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.xdbc.Context;

/**
 * Static utility methods for working with SQL and XQuery.
 */
public final class SQLTools {

    /**
     * True if any function anywhere in the visited expression tree is an aggregate.
     */
    static boolean containsAggregate(SQLExpression sqlExpr) {

        AggregateVisitor v = new AggregateVisitor();
        sqlExpr.visitExpressions(v);

        return v.m_seenAggregate;
    }

    private static class AggregateVisitor extends SQLExpressionVisitor {

        private boolean m_seenAggregate;

        /**
         * The flag is only ever set, never cleared, so one aggregate is enough.
         */
        void visitFunction(SQLFunction function) {

            if (CompilerTools.isAggregate(function.getXQueryExpression())) {
                m_seenAggregate = true;
            }
        }
    }

    /**
     * Return the real atomic type represented by an XQueryType. If the XQueryType is an
     * atomic type, just return that type, if the XQueryType is a choice of atomic types,
     * return the common type that the atomic types can be promoted to or null if
     * such a type does not exist.
     *
     * @param inType XQueryType the atomic type of the expression must be accessed from.
     * @param ctx Context used to resolve type information.
     */
    static XQueryType getCommonAtomicType(XQueryType inType, Context ctx) {

        // For a choice of types, the common type widens as needed. For example, xs:int and
        // xs:decimal give xs:decimal. If neither type fits the other, as with xs:int and
        // xs:string, the result is null, and it is also null when no atomic types are found.
        if (inType.isAtomic()) {
            return inType;
        }

        ExtractAtomicTypesVisitor v = new ExtractAtomicTypesVisitor(ctx.getTypeManager());
        inType.visit(v);

        List types = v.m_types;

        if (types.isEmpty()) {
            return null;
        }

        XQueryType t = (XQueryType)types.get(0);
        int sz = types.size();

        for (int i = 1; i < sz; i++) {

            XQueryType ti = (XQueryType)types.get(i);

            // The new type already fits the current common type.
            if (ti.isSubtypeOf(t) || ti.isPromotableTo(t, false)) {
                continue;
            }

            // Widen to the new type, since the current one fits into it.
            if (t.isSubtypeOf(ti) || t.isPromotableTo(ti, false)) {
                t = ti;
            }
            else {
                return null;
            }
        }

        return t;
    }

    /**
     * Collects the non-abstract typed atomic types found in a type.
     */
    private static class ExtractAtomicTypesVisitor extends XQueryTypeNode.Visitor {

        private final XQueryTypeManager m_typeManager;
        private final List m_types;

        public ExtractAtomicTypesVisitor(XQueryTypeManager typeManager) {

            m_typeManager = typeManager;
            m_types = new ArrayList();
        }

        /**
         * Only non-abstract typed atomic types are kept. The node is returned unchanged, because
         * this visitor only collects.
         */
        public XQueryTypeNode visit(XQueryTypeNode n, int depth) {

            XQueryType t = XQueryType.of(n, m_typeManager);

            if (t.isAtomic() && CompilerTools.isNonAbstractTypedAtomicType(t)) {
                m_types.add(t);
            }

            return n;
        }
    }

    /**
     * Return a copy of the input list or the singleton empty list if the
     * input is empty.
     */
    public static List copyList(List l) {

        // An empty input yields the shared immutable empty list, so callers must not modify the
        // result.
        return !l.isEmpty() ? new ArrayList(l) : Collections.EMPTY_LIST;
    }

    /**
     * Return whether the srcSet completely contains the probeSet. Each set
     * is a bitset with on set bits as they member and off bits as non-members.
     * <p>
     * The source set may contain members not in the probe set.</p>
     *
     * @param srcSet source bitset.
     * @param probeSet probe bitset.
     */
    public static boolean containsAll(int srcSet, int probeSet) {

        // Every probe bit must be set in srcSet. For src 0b1011, probe 0b0011 gives true and probe
        // 0b0100 gives false. An empty probe (0) always gives true.
        return !intersects(~srcSet, probeSet);
    }

    /**
     * Return whether the two sets intersect. Return true if either set
     * has an on bit in a postion where the other set has an on bit.
     *
     * @param set1 first bitset.
     * @param set2 second bitset.
     */
    public static boolean intersects(int set1, int set2) {

        // A zero set never intersects anything.
        return (set1 & set2) != 0;
    }

    /**
     * Convert a Token to a QNameToken. If token is not a QNameToken attempts to cast
     * token from given context to a QNameToken.
     */
    public static QNameToken toQNameToken(Token t, Context ctx)
        throws XQueryException {

        // 3090 is the kind of a QName token
        if (t.getKind() == 3090) {
            return (QNameToken)t;
        }

        // Any other token is converted by a QName cast in the given context.
        QNameCast qCast = new QNameCast(ctx, ctx.getTokenFactory());
        return (QNameToken)qCast.cast(t);
    }

    private SQLTools() {}
}
