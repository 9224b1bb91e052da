package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeNode;

/**
 * Replaces a relational access function call (an annotated external function,
 * or a SQL subquery) with its expansion.
 * <p/>
 * The expansion is a for expression over the rows returned by the call that
 * constructs, for each row, an element named after the relational table, whose
 * contents are elements named after the table columns, each holding the data of
 * the corresponding column subelement of the row.
 */
public class RuleExpandRelationalAccessFunctions extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData od, Expression e) {

        if (e.getExpressionKind() != '\u0002') {
            return fail(0);
        }

        FirstOrderExpression foExpr = (FirstOrderExpression) e;

        if (CompilerConstants.BOOLEAN_TRUE.equals(foExpr.getAnnotation("alreadyExpandedRelAccess"))) {
            return fail(1);
        }

        Operator operator = foExpr.getOperator();
        OperatorAnnotation annot = operator.getAnnotation();
        if (annot == null) {
            return fail(2);
        }
        if ((operator.getKind() != '\u0003')
                || ((annot.getType() != '\u0002') &&
                ((annot.getType() != '\b') || !((SQLAnnotation) annot).isSubquery()))) {
            return fail(3);
        }

        XQueryType tableType = od.getTypeChecker().returnType(foExpr);
        RelationalTableTypeVisitor relVisitor = new RelationalTableTypeVisitor();
        tableType.visit(relVisitor);

        foExpr.replaceAnnotation("alreadyExpandedRelAccess", CompilerConstants.BOOLEAN_TRUE);

        ForLetVariable forVar = new ForLetVariable(foExpr.getContext(), foExpr, '\0');
        forVar.setSourceLocation(e.getSourceLocation());
        GeneralFLWGDORExpression.ForClause forClause = new GeneralFLWGDORExpression.ForClause(forVar, null);

        List nodeConstructorArgs = new ArrayList();

        Expression nodeName = new ConstantExpression(foExpr.getContext(), relVisitor.getTableName());
        nodeName.setSourceLocation(e.getSourceLocation());
        nodeConstructorArgs.add(nodeName);

        for (Iterator childIter = relVisitor.getChildren().iterator(); childIter.hasNext();) {

            RelationalTableTypeVisitor.RelationalColumnDescriptor desc =
                    (RelationalTableTypeVisitor.RelationalColumnDescriptor) childIter.next();

            QNameToken colName = desc.m_columnName;

            Expression concatNodeName = new ConstantExpression(foExpr.getContext(), colName);
            concatNodeName.setSourceLocation(e.getSourceLocation());

            Expression childExpression = FirstOrderExpression.createNewFunctionCall(foExpr.getContext(),
                    CompilerConstants.CHILDREN,
                    CompilerTools.createArrayListFromArray(new Object[]{forVar}));
            childExpression.setSourceLocation(e.getSourceLocation());

            Expression matchExpression = new MatchExpression(foExpr.getContext(), childExpression,
                    new NodeTest(NodeTypeTest.ELEMENT_TEST, new NameTest(colName)));
            matchExpression.setSourceLocation(e.getSourceLocation());

            Expression concatNodeData = FirstOrderExpression.createNewFunctionCall(foExpr.getContext(),
                    CompilerConstants.DATA,
                    CompilerTools.createArrayListFromArray(new Object[]{matchExpression}));
            concatNodeData.setSourceLocation(e.getSourceLocation());
            // what if it's optional?

            Expression concatArg = new NodeConstructor(foExpr.getContext(),
                    CompilerTools.createArrayListFromArray(new Object[]{concatNodeName, concatNodeData}),
                    '\u0001', true);
            concatArg.setSourceLocation(e.getSourceLocation());

            nodeConstructorArgs.add(concatArg);

        }

        Expression returnExpr = new NodeConstructor(foExpr.getContext(), nodeConstructorArgs, '\u0001');
        returnExpr.setSourceLocation(e.getSourceLocation());

        List clauseList = new ArrayList();
        clauseList.add(forClause);

        Expression result = new GeneralFLWGDORExpression(foExpr.getContext(), clauseList, returnExpr);
        result.setSourceLocation(e.getSourceLocation());

        return pass(0, result);
    }


    public static class RelationalTableTypeVisitor extends XQueryTypeNode.Visitor {

        public RelationalTableTypeVisitor() {
            super(true);
        }

        public XQueryTypeNode visit(XQueryTypeNode n, int depth) {

            if (n instanceof XQueryTypeElementNode) {
                if (depth == 0) {
                    m_tableName = ((XQueryTypeElementNode) n).nameTest().asQName();
                } else if (depth == 2) {
                    RelationalColumnDescriptor col =
                            new RelationalColumnDescriptor();
                    col.m_columnName = ((XQueryTypeElementNode) n).nameTest().asQName();
                    col.m_optional = m_inOptionalPath;
                    m_children.add(col);
                }
            }
            m_inOptionalPath = false;
            return n;
        }

        public QNameToken getTableName() {
            return m_tableName;
        }

        public List getChildren() {
            return m_children;
        }

        public static class RelationalColumnDescriptor {
            public QNameToken m_columnName;
            public boolean m_optional;
        }

        private QNameToken m_tableName;
        private List m_children = new ArrayList();
        private boolean m_inOptionalPath = false;
    }


}
