package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.StreamableTypeVisitor;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * RuleAssignNodeConstructorImplementation basically determines the type of node constructor
 */

public class RuleAssignNodeConstructorImplementation extends AbstractRuleImpl
{
    public Expression rewritePre(OptimizerData d, Expression e)
    {
        // only node constructors
        if (e.getExpressionKind() != '\b')
        {
            return fail(0);
        }

        NodeConstructor nc = (NodeConstructor) e;

        if (nc.getAnnotation("node_constructor_impl") != null)
        {
            return fail(1);
        }

        String impl = "node_constructor_impl_default";

        // element node kind
        if (nc.getNodekind() == '\u0001')
        {
            if (isAtomicConstructor(nc, d))
            {
                impl = "node_constructor_impl_atomic";
            }
            else if (isStreamable(nc, d))
            {
                impl = "node_constructor_impl_part_mat";
            }

            nc.replaceAnnotation("node_constructor_impl", impl);

            return pass(0, nc);
        }

        return fail(2);
    }

    private boolean isAtomicConstructor(NodeConstructor nc, OptimizerData d)
    {
        List content = nc.getContent();

        if (content.size() != 2)
        {
            return false;
        }

        Expression e = (Expression) content.get(1);

        switch (e.getExpressionKind())
        {
            // node constructor or FLWGDOR content
            case '\b':
            case '\u0014':
                return false;
            default:
                break;
        }

        XQueryType xqType = d.getTypeChecker().returnType(e);
        int quantifier = xqType.quantifier();

        if (quantifier == 1 || quantifier == 2)
        {
            XQueryType primeType = xqType.primeType();

            return primeType.isSubtypeOf(XQueryType.ANYATOMICTYPE);
        }

        return false;
    }

    private boolean isStreamable(NodeConstructor nc, OptimizerData d)
    {
        boolean first = true;
        List list = new ArrayList();

        for (Iterator i = nc.getContent().iterator(); i.hasNext(); )
        {
            Expression e = (Expression) i.next();

            if (first)
            {
                first = false;
            }
            else
            {
                list.add(d.getTypeChecker().returnType(e));
            }
        }

        XQueryType contentType = XQueryType.sequenceOf(list);
        Boolean isStreamable = StreamableTypeVisitor.isStreamable(contentType);

        if (isStreamable == null)
        {
            return contentType.isSubtypeOf(CompilerConstants.STREAMABLE_TYPE);
        }

        return isStreamable.booleanValue();
    }
}
