package weblogic.xml.query.compiler.normalizer;

import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

final class NormalizeNodeConstructor extends RewriteOperation {
    public NormalizeNodeConstructor() {
        XQueryType stringOrUntypedAtomicType =
            XQueryType.alternateOf(XQueryType.STRING,
                                   XQueryType.UNTYPEDATOMIC);
        m_QNameCastInputType =
            XQueryType.alternateOf(XQueryType.QNAME, 
                                   stringOrUntypedAtomicType);
        m_NCNameCastInputType =
            XQueryType.alternateOf(XQueryType.NCNAME, 
                                   stringOrUntypedAtomicType);
    }

    Expression execute(Expression expr, Object arg1, Object arg2) {
        NodeConstructor nodeConstrExpr =
            (NodeConstructor) expr;
        boolean applied = false;
        List content = nodeConstrExpr.getContent();
        switch (nodeConstrExpr.getNodekind()) {
          case '\u0001':
            applied = normalizeName(nodeConstrExpr,
                                    XQueryType.QNAME,
                                    m_QNameCastInputType);
            break;
          case '\u0002': {
              Context ctx = expr.getContext();
              // content is only cast to string unless construction mode is "P"
              boolean withCast =
                !"P".equals(ctx.getConstructionMode());
              normalizeName(nodeConstrExpr,
                            XQueryType.QNAME,
                            m_QNameCastInputType);
              normalizeContent(
                nodeConstrExpr,
                content.subList(1, content.size()),
                withCast
              );
              applied = true;
              break;
          }
          case '\u0003':
            normalizeName(nodeConstrExpr,
                          XQueryType.NCNAME,
                          m_NCNameCastInputType);
            normalizeContent(
              nodeConstrExpr,
              content.subList(1, content.size()),
              true
            );
            applied = true;
            break;
          case '\u0004':
          case '\u0005':
            normalizeContent(nodeConstrExpr, content, true);
            applied = true;
            break;
          case '\u0006':
            normalizeContent(
              nodeConstrExpr,
              content.subList(1, content.size()),
              true
            );
            applied = true;
            break;
        }
        return applied ? nodeConstrExpr : null;
    }

    private boolean normalizeName(NodeConstructor nodeConstrExpr,
                                  XQueryType targetType,
                                  XQueryType castInputType) {
        List content = nodeConstrExpr.getContent();
        Expression nameExpr = (Expression) content.get(0);
        boolean isConstantName =
          nameExpr.getExpressionKind() == '\u0001' &&
          ((ConstantExpression) nameExpr).getValue().getXQueryType(
            nameExpr.getContext()
          ).equals(targetType);
        if (isConstantName) {
            return false;
        }
        XQuerySourceLocation newExprSrcLoc = getSourceLocation(nameExpr,
                                                               nodeConstrExpr);
        nameExpr = atomize(nameExpr, newExprSrcLoc);
        nameExpr = typeMatch(nameExpr, castInputType, false, newExprSrcLoc);
        nameExpr = new CastExpression(nameExpr.getContext(),
                                      nameExpr,
                                      targetType);
        nameExpr.setSourceLocation(newExprSrcLoc);
        content.set(0, nameExpr);
        return true;
    }

    private void normalizeContent(NodeConstructor nodeConstrExpr,
                                  List actualContent,
                                  boolean withCast) {
        for (int i = 0, ln = actualContent.size(); i < ln; i++) {
            Expression valueExpr = (Expression) actualContent.get(i);
            XQuerySourceLocation newExprSrcLoc = getSourceLocation(valueExpr,
                                                                   nodeConstrExpr);
            valueExpr = atomize(valueExpr, newExprSrcLoc);
            if (withCast) {
                valueExpr = RewriteOperation.castSequence(
                  valueExpr, XQueryType.STRING, newExprSrcLoc
                );
            }
            actualContent.set(i, valueExpr);
        }
    }

    private final XQueryType m_QNameCastInputType;

    private final XQueryType m_NCNameCastInputType;
}
