package weblogic.xml.query.compiler.tools;

import com.bea.ld.wrappers.jf.annotations.JFAnnotation;
import com.bea.ld.wrappers.rdb.functions.ExecuteSQLRuntimeBase;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;
import com.bea.ld.wrappers.ws.annotations.WSAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ComplexConstantExpression;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.ConvertSimpleOperandExpression;
import weblogic.xml.query.compiler.CountVariable;
import weblogic.xml.query.compiler.CreateIndexExpression;
import weblogic.xml.query.compiler.DistinctByExpression;
import weblogic.xml.query.compiler.DummyVariable;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExpressionVisitor;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FilterExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GroupByExpression;
import weblogic.xml.query.compiler.GroupVariable;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.InstanceOfExpression;
import weblogic.xml.query.compiler.JoinExpression;
import weblogic.xml.query.compiler.LetExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.QueryAssassinExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.TreeNode;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

public class ExpressionTreeToPlanViewerXMLTranslator implements ExpressionVisitor {
    private Options options;

    // The translator's state
    private int indents;
    private char parentKind = 0;

    private StringBuffer buffer;
    private static final String[] EXPRESSION_KIND_NAME_MAP;
    private static final String[] EXPRESSION_KIND_OPEN_TAG_MAP;
    private static final String[] EXPRESSION_KIND_CLOSE_TAG_MAP;
    private static final String[] VARIABLE_KIND_NAME_MAP;

    private static final String TAB = "  ";
    private static final String NOT_TYPE_CHECKED_MSG = "not typed-checked yet";
    private static final String LS = System.getProperty("line.separator");

    // For Join operation
    private List joinParametersList = new ArrayList();

    public ExpressionTreeToPlanViewerXMLTranslator(Options options) {
        this.options = options;
        indents = 0;
        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>").append(LS);
    }

    public ExpressionTreeToPlanViewerXMLTranslator() {
        this(new Options());
    }

    /**
     * Get the resulting XML text
     * @return XML text, as a string
     */
    public String getXML() {
        return buffer.toString();
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitCastExpression(weblogic.xml.query.compiler.CastExpression)
     */
    public void visitCastExpression(CastExpression expression) {
        visitTypeDrivenExpression(expression, null, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitComplexConstantExpression(weblogic.xml.query.compiler.ComplexConstantExpression)
     */
    public void visitComplexConstantExpression(ComplexConstantExpression expression) {
        visitConstantLeafExpression(expression);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitConstantExpression(weblogic.xml.query.compiler.ConstantExpression)
     */
    public void visitConstantExpression(ConstantExpression expression) {
        visitConstantLeafExpression(expression);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitConvertSimpleOperandExpression(weblogic.xml.query.compiler.ConvertSimpleOperandExpression)
     */
    public void visitConvertSimpleOperandExpression(ConvertSimpleOperandExpression expression) {
        visitTypeDrivenExpression(expression, expression.getTargetType(),
                                  ConvertSimpleOperandExpressionFields.TARGET_TYPE);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitCountVariable(weblogic.xml.query.compiler.CountVariable)
     */
    public void visitCountVariable(CountVariable expression) {
        visitSimpleVariable(expression);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitCreateIndexExpression(weblogic.xml.query.compiler.CreateIndexExpression)
     */
    public void visitCreateIndexExpression(CreateIndexExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        
        // CreateIndexExpression contains:
        //  1) one for-variable
        ((Expression)expression.getSecondOrderVariables().get(0)).accept(this);
       
        // CreateIndexExpression contains:
        //   2) one index expression
        Expression indexExpr = (Expression)expression.getSecondOrderFunctions().get(0);
        appendOpenTag(ExtendedExpressionIndices.INDEX_INDEX, indexExpr);
        indexExpr.accept(this);
        appendTag(ExtendedExpressionIndices.INDEX_INDEX, false, null);
        
        // CreateIndexExpression contains:
        //   3) probe which is the return expression
        Expression probeExpr = expression.getReturn();
        appendOpenTag(ExtendedExpressionIndices.PROBE_INDEX, probeExpr);
        probeExpr.accept(this);
        appendTag(ExtendedExpressionIndices.PROBE_INDEX, false, null);
        
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitDistinctByExpression(weblogic.xml.query.compiler.DistinctByExpression)
     */
    public void visitDistinctByExpression(DistinctByExpression expression) {
        final char kind = expression.getExpressionKind();
        // '\u0016' is the "distinctBy" entry of the kind name map
        appendOpenTag('\u0016', expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        expression.getVariable().accept(this);
        Iterator distinctIt = expression.getDistinctbyExpressions().iterator();
        while (distinctIt.hasNext()) {
            ((Expression)distinctIt.next()).accept(this);
        }
        appendTag('\u0016', false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitDummyVariable(weblogic.xml.query.compiler.DummyVariable)
     */
    public void visitDummyVariable(DummyVariable expression) {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitExternalVariable(weblogic.xml.query.compiler.ExternalVariable)
     */
    public void visitExternalVariable(ExternalVariable expression) {
        visitSimpleVariable(expression);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitFilterExpression(weblogic.xml.query.compiler.FilterExpression)
     */
    public void visitFilterExpression(FilterExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        expression.getFilter().accept(this);
        expression.getDot().accept(this);
        expression.getLast().accept(this);
        expression.getPosition().accept(this);

        parentKind = kind;
        expression.getSequence().accept(this);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitFirstOrderExpression(weblogic.xml.query.compiler.FirstOrderExpression)
     */
    public void visitFirstOrderExpression(FirstOrderExpression expression) {
        Operator operator = expression.getOperator();
        String element = ELEMENT.OPERATOR;
        Map attributes = new HashMap();
        boolean visited = false;

        if (operator == null) {
            // It's construct of element. See visitNodeConstructor()
        } else {
            // Skipped operators are not rendered, only their children
            if (_skippedOperators.contains(operator)) {
                visitChildren(expression);
                return;
            }
            // Name of the operator
            QNameToken qName = expression.getOperatorName();

            if (operator == CompilerConstants.GET_FIELD_VALUE) {
                // This is an extracted variable
                writeExtractedVariable(expression);
                return;
            }

            if (operator == CompilerConstants.DOCUMENT || operator == CompilerConstants.DOC) {
                // Document source. Render it as such
                element = ELEMENT.SOURCE;
                attributes.put(Attributes.KIND, Values.DOCUMENT);
                // Is the name constant expression?
                Expression sname = (Expression)expression.getChildren().get(0);
                if (sname.getExpressionKind() == '\u0001') {
                    // Get the name as string (if so)
                    Token tk = ((ConstantExpression)sname).getValue();
                    if (tk.getKind() == 3091) {
                        attributes.put(Attributes.NAME, ((StringToken)tk).getStringValue());
                    }
                } else {
                    // Render the URI operator as children.
                    visitChildren(expression);
                }
                visited = true;
            } else {
                // Check if this is an operator that comes from a data source.
                // If so, we annotate differently than the rest.
                if (operator.getAnnotation() != null
                    && operator.getAnnotation().getType() != '\u000f'
                    && !qName.equals(_sqlQName1)
                    && !qName.equals(_sqlQName2)) {
                    element = ELEMENT.SOURCE;
                    if (operator.getAnnotation().getType() != '\u0004') {
                        attributes.put(Attributes.KIND,
                                       OperatorAnnotation.reportingMatrix[operator
                                           .getAnnotation().getType()]);
                        // Now set the name attribute, the variety of which depends on the kind
                        switch (operator.getAnnotation().getType()) {
                        case '\u0003':
                        case '\u000b':
                            attributes.put(Attributes.NAME,
                                           ((JFAnnotation)operator.getAnnotation())
                                               .getNativeName());
                            attributes.put(Attributes.TIP,
                                           operator.getAnnotation()
                                               .getPhysicalSourceIdentifier());
                            break;

                        case '\u0001':
                        case '\t':
                            attributes.put(Attributes.NAME,
                                           ((WSAnnotation)operator.getAnnotation())
                                               .getNativeName());
                            attributes.put(Attributes.TIP,
                                           operator.getAnnotation()
                                               .getPhysicalSourceIdentifier());
                            break;

                        default:
                            attributes.put(Attributes.NAME,
                                           operator.getAnnotation()
                                               .getPhysicalSourceIdentifier());
                            break;
                        }
                    }
                } else if (isAxisOperator(operator)) {
                    element = ELEMENT.AXIS;
                    String rep = axisToString(operator);

                    // Check if children axis was requested. If so, append node()
                    if (operator == CompilerConstants.CHILDREN) {
                        // Children means node() so compose "/node()"
                        rep = rep.concat("node()");
                    }
                    attributes.put(Attributes.NAME, rep);
                    attributes.put(Attributes.TIP, operator.getName().toString());
                } else if (_asyncQName.equals(qName)) {
                    element = ELEMENT.ASYNC;
                } else {
                    if (qName != null) {
                        attributes.put(Attributes.TIP,
                                       expression.getOperatorName().serialize());
                        // SQL
                        if (qName.equals(_sqlQName1) || qName.equals(_sqlQName2)) {
                            element = ELEMENT.SOURCE;
                            attributes.put(Attributes.KIND, OperatorAnnotation.reportingMatrix[2]);
                            attributes.put(Attributes.TIP,
                                           ((StringToken)((ConstantExpression)expression
                                               .getChildren().get(0)).getValue())
                                               .getStringValue());

                        }

                        if (isEqFunc(qName)) {
                            element = ELEMENT.EQ;
                        } else if (isNotEqFunc(qName)) {
                            element = ELEMENT.NEQ;
                        } else if (isLtFunc(qName)) {
                            element = ELEMENT.LT;
                        } else if (isGtFunc(qName)) {
                            element = ELEMENT.GT;
                        } else if (isLtOrEqFunc(qName)) {
                            element = ELEMENT.LE;
                        } else if (isGtOrEqFunc(qName)) {
                            element = ELEMENT.GE;
                        } else if (qName.equals(_cacheQName)) {
                            element = ELEMENT.CACHE;
                        } else if (qName.equals(_auditQName)) {
                            element = ELEMENT.AUDIT;
                        } else {
                            attributes.put(Attributes.NAME,
                                           qName.getName().getStringValue());
                            // Append the URI
                            String uri = tryToConvertPrefix(expression, getURIValue(qName));
                            attributes.put(Attributes.NS, uri);
                        }
                    }
                }
            }

            // Add function name in case of SQL
            if (qName != null
                && (qName.equals(_sqlQName1) || qName.equals(_sqlQName2))) {

                Expression sname = (Expression)expression.getChildren().get(0);
                if (sname.getExpressionKind() == '\u0001') {
                    // Get the name as string (if so)
                    Token tk = ((ConstantExpression)sname).getValue();
                    if (tk.getKind() == 3091) {
                        attributes.put(Attributes.NAME,
                                       ((StringToken)tk).getStringValue());
                    }
                }
            }

            // Add substitution name in case of SQL
            if (qName != null && qName.equals(_sqlQName1)) {
                List args = expression.getChildren();
                Expression sname = (Expression)expression.getChildren().get(
                    args.size() - 3);
                if (sname.getExpressionKind() == '\u0001') {
                    // Get the name as string (if so)
                    Token tk = ((ConstantExpression)sname).getValue();
                    if (tk.getKind() == 3091) {
                        attributes.put(Attributes.SQL_SUBSTITUTION_NAME,
                                       ((StringToken)tk).getStringValue());
                    }
                }

            }

            appendOpenTag(element, expression, attributes);

            // If we are dealing with SQL, show the whole template
            if (qName != null
                && (qName.equals(_sqlQName1) || qName.equals(_sqlQName2))) {
                // Highly dependant on format of SQL runtime call
                ConstantExpression cE = (ConstantExpression)expression
                    .getChildren().get(2);

                // Display constant as data
                appendConstant(((StringToken)cE.getValue()).getStringValue());

                // Display SQL clustered parameters
                List parameters = ExecuteSQLRuntimeBase.getSQLParameters(expression);
                // We use a hashset to speed up the filters for optimized clusters
                // we have already seen before
                Set lists_i_have_seen = new HashSet();
                for (Iterator i = parameters.iterator(); i.hasNext();) {
                    // Expression
                    Expression e = (Expression)i.next();

                    List l = findInListOfLists(e, joinParametersList);
                    if (l == null) {
                        parentKind = e.getExpressionKind();
                        e.accept(this);
                    } else {
                        // This is a clustered parameter. Did we see this before?
                        if (lists_i_have_seen.contains(l)) {
                            // Skip it
                            continue;
                        }

                        lists_i_have_seen.add(l);
                        ForLetVariable flv = (ForLetVariable)e;

                        appendTag(ELEMENT.CLUSTEREDPARAMETERS, true, null);

                        // Get the sequence expression
                        Expression source = flv.getSequence();
                        parentKind = source.getExpressionKind();
                        source.accept(this);

                        // Now close clustered parameter
                        appendTag(ELEMENT.CLUSTEREDPARAMETERS, false, null);
                    }
                }

            } else if (qName != null && qName.equals(_booleanQName)) {
                ((Expression)expression.getChildren().get(0)).accept(this);
            } else {
                if (!visited) {
                    // Render all children
                    visitChildren(expression);
                }
            }

            appendTag(element, false, null);
        }
    }

    /*
       Return the internal list of o if non-existent return null
     */
    private List findInListOfLists(Object o, List l) {
        for (Iterator i = l.iterator();i.hasNext();) {
            List inl = (List)i.next();
            if (inl.contains(o)) {
                return inl;
            }
        }
        return null;
    }

    private void writeExtractedVariable(Expression fOE) {
        // Get the index
        String index = ((IntegerToken)((ConstantExpression)fOE
            .getChildren().get(1)).getValue()).serialize();

        // Get the variable we are extracting this index from
        Expression extracted = (Expression)fOE.getChildren().get(0);

        Map attr = new HashMap();
        attr.put(Attributes.NAME, formatIndex(index));
        attr.put(Attributes.KIND, Values.EXTRACTED);
        try {
            attr.put(Attributes.FROM,
                     ((ForLetVariable)extracted).getName().getName()
                         .getStringValue());
        } catch (Throwable t) {
        }

        appendOpenTag(ELEMENT.VARIABLE, fOE, attr);
        visitChildren(extracted);
        appendTag(ELEMENT.VARIABLE, false, null);
    }

    public static Set isEqFuncSet = new HashSet();

    static {
        isEqFuncSet.add(CompilerConstants.VALUE_EQUAL.getName());
        isEqFuncSet.add(CompilerConstants.GENERAL_ATOMIC_EQUAL.getName());
        isEqFuncSet.add(CompilerConstants.GENERAL_EQUAL.getName());
        isEqFuncSet.add(CompilerConstants.INTEGER_EQ.getName());
        isEqFuncSet.add(CompilerConstants.FLOAT_EQ.getName());
        isEqFuncSet.add(CompilerConstants.DECIMAL_EQ.getName());
        isEqFuncSet.add(CompilerConstants.DOUBLE_EQ.getName());
        isEqFuncSet.add(CompilerConstants.STRING_EQ.getName());
        isEqFuncSet.add(CompilerConstants.URI_EQ.getName());
        isEqFuncSet.add(CompilerConstants.QNAME_EQ.getName());
        isEqFuncSet.add(CompilerConstants.BOOLEAN_EQ.getName());
        isEqFuncSet.add(CompilerConstants.DATETIME_EQ.getName());
        isEqFuncSet.add(CompilerConstants.DATE_EQ.getName());
        isEqFuncSet.add(CompilerConstants.TIME_EQ.getName());
        isEqFuncSet.add(CompilerConstants.YMDURATION_EQ.getName());
        isEqFuncSet.add(CompilerConstants.DTDURATION_EQ.getName());
    }

    public static Set isNotEqSet = new HashSet();

    static {
        isNotEqSet.add(CompilerConstants.VALUE_NOT_EQUAL.getName());
        isNotEqSet.add(CompilerConstants.GENERAL_ATOMIC_NOT_EQUAL.getName());
        isNotEqSet.add(CompilerConstants.GENERAL_NOT_EQUAL.getName());
        isNotEqSet.add(CompilerConstants.INTEGER_NEQ.getName());
        isNotEqSet.add(CompilerConstants.FLOAT_NEQ.getName());
        isNotEqSet.add(CompilerConstants.DECIMAL_NEQ.getName());
        isNotEqSet.add(CompilerConstants.DOUBLE_NEQ.getName());
        isNotEqSet.add(CompilerConstants.STRING_NEQ.getName());
        isNotEqSet.add(CompilerConstants.URI_NEQ.getName());
        isNotEqSet.add(CompilerConstants.QNAME_NEQ.getName());
        isNotEqSet.add(CompilerConstants.BOOLEAN_NEQ.getName());
        isNotEqSet.add(CompilerConstants.DATETIME_NEQ.getName());
        isNotEqSet.add(CompilerConstants.DATE_NEQ.getName());
        isNotEqSet.add(CompilerConstants.TIME_NEQ.getName());
        isNotEqSet.add(CompilerConstants.YMDURATION_NEQ.getName());
        isNotEqSet.add(CompilerConstants.DTDURATION_NEQ.getName());
    }

    public static Set isLtFuncSet = new HashSet();

    static {
        isLtFuncSet.add(CompilerConstants.VALUE_LESS_THEN.getName());
        isLtFuncSet.add(CompilerConstants.GENERAL_ATOMIC_LESS_THEN.getName());
        isLtFuncSet.add(CompilerConstants.GENERAL_LESS_THEN.getName());
        isLtFuncSet.add(CompilerConstants.INTEGER_LESS.getName());
        isLtFuncSet.add(CompilerConstants.FLOAT_LESS.getName());
        isLtFuncSet.add(CompilerConstants.DECIMAL_LESS.getName());
        isLtFuncSet.add(CompilerConstants.DOUBLE_LESS.getName());
        isLtFuncSet.add(CompilerConstants.STRING_LESS.getName());
        isLtFuncSet.add(CompilerConstants.DATETIME_LESS.getName());
        isLtFuncSet.add(CompilerConstants.DATE_LESS.getName());
        isLtFuncSet.add(CompilerConstants.TIME_LESS.getName());
        isLtFuncSet.add(CompilerConstants.YMDURATION_LESS.getName());
        isLtFuncSet.add(CompilerConstants.DTDURATION_LESS.getName());
    }

    public static Set isGtFuncSet = new HashSet();

    static {
        isGtFuncSet.add(CompilerConstants.VALUE_GREATER_THEN.getName());
        isGtFuncSet
            .add(CompilerConstants.GENERAL_ATOMIC_GREATER_THEN.getName());
        isGtFuncSet.add(CompilerConstants.GENERAL_GREATER_THEN.getName());
        isGtFuncSet.add(CompilerConstants.INTEGER_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.FLOAT_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.DECIMAL_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.DOUBLE_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.STRING_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.DATETIME_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.DATE_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.TIME_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.YMDURATION_GREATER.getName());
        isGtFuncSet.add(CompilerConstants.DTDURATION_GREATER.getName());
    }

    public static Set isGtOrEqFuncSet = new HashSet();

    static {
        isGtOrEqFuncSet.add(CompilerConstants.VALUE_GREATER_EQUAL.getName());
        isGtOrEqFuncSet
            .add(CompilerConstants.GENERAL_ATOMIC_GREATER_EQUAL.getName());
        isGtOrEqFuncSet
            .add(CompilerConstants.GENERAL_GREATER_EQUAL.getName());
        isGtOrEqFuncSet.add(CompilerConstants.INTEGER_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.FLOAT_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.DECIMAL_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.DOUBLE_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.STRING_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.DATETIME_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.DATE_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.TIME_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.YMDURATION_GREATER_EQ.getName());
        isGtOrEqFuncSet.add(CompilerConstants.DTDURATION_GREATER_EQ.getName());
    }

    public static Set isLtOrEqFuncSet = new HashSet();

    static {
        isLtOrEqFuncSet.add(CompilerConstants.VALUE_LESS_EQUAL.getName());
        isLtOrEqFuncSet
            .add(CompilerConstants.GENERAL_ATOMIC_LESS_EQUAL.getName());
        isLtOrEqFuncSet.add(CompilerConstants.GENERAL_LESS_EQUAL.getName());
        isLtOrEqFuncSet.add(CompilerConstants.INTEGER_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.FLOAT_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.DECIMAL_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.DOUBLE_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.STRING_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.DATETIME_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.DATE_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.TIME_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.YMDURATION_LESS_EQ.getName());
        isLtOrEqFuncSet.add(CompilerConstants.DTDURATION_LESS_EQ.getName());
    }

    private static boolean isEqFunc(QNameToken qName) {
        return isEqFuncSet.contains(qName);
    }

    private static boolean isNotEqFunc(QNameToken qName) {
        return isNotEqSet.contains(qName);
    }

    private static boolean isLtFunc(QNameToken qName) {
        return isLtFuncSet.contains(qName);
    }

    private static boolean isGtFunc(QNameToken qName) {
        return isGtFuncSet.contains(qName);
    }

    private static boolean isGtOrEqFunc(QNameToken qName) {
        return isGtOrEqFuncSet.contains(qName);
    }

    private static boolean isLtOrEqFunc(QNameToken qName) {
        return isLtOrEqFuncSet.contains(qName);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitFLWRExpression(weblogic.xml.query.compiler.FLWRExpression)
     */
    public void visitFLWRExpression(FLWRExpression expression) {
        // Not rendered
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitForLetVariable(weblogic.xml.query.compiler.ForLetVariable)
     */
    public void visitForLetVariable(ForLetVariable expression) {
        // The variable is defined here when the parent is a let, FLWOR, map, groupBy,
        // typeSwitch, quantifier, filter or orderBy expression
        final boolean definition =
            parentKind == '\u0005'
                || parentKind == '\u0014'
                || parentKind == '\u0006'
                || parentKind == '\u0015'
                || parentKind == '\u0010'
                || parentKind == '\t'
                || parentKind == '\u0011'
                || parentKind == '\n';
        
        parentKind = expression.getExpressionKind();
        String element = ELEMENT.VARIABLE;
        if (definition) {
            // Variable kind 0 is a for variable
            if (expression.getVariableKind() == '\0') {
                element = ELEMENT.FOR;
            } else {
                element = ELEMENT.LET;
            }
        }
        Map attributes = new HashMap();
        attributes.put(Attributes.NAME, expression.getName().serialize());
        attributes.put(Attributes.KIND,
                       VARIABLE_KIND_NAME_MAP[expression
                           .getVariableKind()]);
        appendOpenTag(element, expression, attributes);
       
        if (options.PRINT_TYPES) {
            appendReturnType(expression);
            XQueryType expectedType = expression.getExpectedType();
            if (expectedType != null)
                appendSequenceType(ForLetVariableFields.EXPECTED_TYPE,
                                   XQueryTypePrimitives.getXQuerySequenceType(expectedType),
                                   expectedType.toString());
        }       
        if (definition)
            expression.getSequence().accept(this);
        appendTag(element, false, null);
    }

    public void visitGeneralFLWGDORExpression(GeneralFLWGDORExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        buffer.append(indents());
        buffer.append("<" + ELEMENT.RETURN + ">").append(LS);
        indents++;      
        Expression returnExpression = expression.getReturn();
        parentKind = returnExpression.getExpressionKind();
        returnExpression.accept(this);
        indents--;
        buffer.append(indents());
        buffer.append("</" + ELEMENT.RETURN + ">").append(LS);
        parentKind = kind;
        processClausesList(expression.getClauses());
        appendTag(kind, false, null);
    }

    private void processClausesList(List clauses) {
        // Clauses are rendered in reverse order
        for (int i = clauses.size() - 1; i >= 0; i--) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get(i);
            // if this is a join clause, need to process right (this clause) and left
            if (clause.getKind() == '\u0007') {
                List left = clauses.subList(0, i);
                processJoinClause(clause, left, parentKind);
                break;
            } else
                processClause(clause.getKind(), clause);
        }
    }

    // process join clause separately
    private void processJoinClause(GeneralFLWGDORExpression.Clause clause, List left, char kind) {
        GeneralFLWGDORExpression.JoinClause joinClause =
            (GeneralFLWGDORExpression.JoinClause)clause;
        
        // Initialize the parameter list
        List par = joinClause.getParameters();
        if (par != null && !par.isEmpty()) {
            for (Iterator i = par.iterator();i.hasNext();) {
                GeneralFLWGDORExpression.JoinClause.Parameter
                    p = (GeneralFLWGDORExpression.JoinClause.Parameter)i.next();
                joinParametersList.add(p.m_clones);
            }
        }                
        Map joinAttributes = new HashMap();
        joinAttributes.put(JoinAttributes.JOIN_KIND, GeneralFLWGDORExpression.JoinClause.JoinKind.toString(joinClause.getJoinKind()));
        joinAttributes.put(JoinAttributes.JOIN_IMPL, joinClause.getImplementation().toString());
        // '\u001a' is the "join" entry of the kind name map
        appendOpenTag('\u001a', clause, joinAttributes);
        // Process right
        appendTag(ELEMENT.JOIN_RIGHT, true, null);
        processClausesList(joinClause.getClauses());
        appendTag(ELEMENT.JOIN_RIGHT, false, null);
        //Process left
        appendTag(ELEMENT.JOIN_LEFT, true, null);
        processClausesList(left);
        appendTag(ELEMENT.JOIN_LEFT, false, null);
        // Process join condition
        if (joinClause.getJoinExpression() != null) {
            appendTag(ELEMENT.JOIN_CONDITION, true, null);
            parentKind = kind;
            joinClause.getJoinExpression().accept(this);
            appendTag(ELEMENT.JOIN_CONDITION, false, null);
        }
        // close the join clause tag
        appendTag('\u001a', false, null);
    }

    private void processClause(char clauseKind, GeneralFLWGDORExpression.Clause clause) {
        switch (clauseKind) {
        case '\0': { // for
            GeneralFLWGDORExpression.ForClause forClause =
                (GeneralFLWGDORExpression.ForClause)clause;
            ForLetVariable forexpression = forClause.getForVariable();
            Map attributes = new HashMap();
            attributes.put(Attributes.NAME, forexpression.getName().serialize());
            appendOpenTag(ELEMENT.FOR, clause, attributes);
            parentKind = '\u000b';
            forexpression.getSequence().accept(this);

            Variable countVariable = forClause.getCountVariable();
            if (countVariable != null) {
                appendOpenTag(ELEMENT.COUNT, countVariable);
                countVariable.accept(this);
                appendTag(ELEMENT.COUNT, false, null);
            }

            appendTag(ELEMENT.FOR, false, null);
            break;
        }

        case '\u0001': { // let
            GeneralFLWGDORExpression.LetClause letClause =
                (GeneralFLWGDORExpression.LetClause)clause;
            parentKind = '\u0014';
            visitForLetVariable(letClause
                .getLetVariable());
            break;
        }

        case '\u0002': { // where
            GeneralFLWGDORExpression.WhereClause whereClause =
                (GeneralFLWGDORExpression.WhereClause)clause;
            appendOpenTag(ExtendedExpressionIndices.WHERE_INDEX, whereClause);
            whereClause.getExpression().accept(this);
            appendTag(ExtendedExpressionIndices.WHERE_INDEX, false, null);
            break;
        }

        case '\u0003': { // group by
            GeneralFLWGDORExpression.GroupbyClause groupByClause =
                (GeneralFLWGDORExpression.GroupbyClause)clause;
            Map groupAttributes = new HashMap();
            groupAttributes.put(FLWGDORAttributes.STABLE,
                                groupByClause.getIsStable() ? "true"
                                                            : "false");
            groupAttributes
                .put(FLWGDORAttributes.PRECLUSTERED,
                     (groupByClause.getImplementation() == GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED)
                         ? "true"
                         : "false");

            appendOpenTag(ELEMENT.GROUP_BY, groupByClause, groupAttributes);

            // Write group-by variables
            
            if (groupByClause.getGroupbyVariables() != null) {
                appendTag(ELEMENT.GROUP_BY_VARS, true, null);                
                Iterator groupIt = groupByClause.getGroupbyVariables().iterator();
                while (groupIt.hasNext()) {
                    parentKind = '\u0015';
                    Expression e = (Expression)groupIt.next();
                    e.accept(this);
                }
                appendTag(ELEMENT.GROUP_BY_VARS, false, null);
            }
         
            if (groupByClause.getFuncDepVariables() != null) {
                // Write functionally dependent variables
                appendTag(ELEMENT.FD_VARS, true, null);
                Iterator fdIt = groupByClause.getFuncDepVariables().iterator();
                while (fdIt.hasNext()) {
                    parentKind = '\u0015';
                    Expression e = (Expression)fdIt.next();
                    e.accept(this);
                }
                appendTag(ELEMENT.FD_VARS, false, null);
            }

            if (groupByClause.getPartitionVariable() != null) {
                appendTag("partition", true, null);
                parentKind = '\u0015';
                groupByClause.getPartitionVariable().accept(this);
                appendTag("partition", false, null);
            }
            appendTag(ELEMENT.GROUP_BY, false, null);
            break;
        }

        case '\u0004': { // distinct by
            GeneralFLWGDORExpression.DistinctbyClause distinctByClause =
                (GeneralFLWGDORExpression.DistinctbyClause)clause;
            appendOpenTag('\u0016',
                          distinctByClause);
            
            Iterator distinctIt = distinctByClause.getDistinctbyExpressions().iterator();
            while (distinctIt.hasNext()) {
                ((Expression)distinctIt.next()).accept(this);
            }
            appendTag('\u0016', false, null);            
            break;            
        }
        
        case '\u0006': { // order by
            GeneralFLWGDORExpression.OrderbyClause orderByClause =
                (GeneralFLWGDORExpression.OrderbyClause)clause;
            Map orderAttributes = new HashMap();
            orderAttributes.put(FLWGDORAttributes.STABLE,
                                orderByClause.getIsStable() ? "true" : "false");
            appendOpenTag(ELEMENT.ORDER_BY, orderByClause, orderAttributes);
            Iterator orderIt = orderByClause.getOrderingExpressions().iterator();
            Iterator collationsIt = orderByClause.getCollations().iterator();
            Iterator directionIt = orderByClause.getOrderingDirections().iterator();
            Iterator emptyOrderIt = orderByClause.getEmptyOrders().iterator();
            while (orderIt.hasNext()) {
                Map orderExpAttributes = new HashMap();
                String collation = (String)collationsIt.next();
                if (collation != null)
                    orderExpAttributes.put(FLWGDORAttributes.COLLATION, collation);
                orderExpAttributes.put(FLWGDORAttributes.DIRECTION, ((Boolean)directionIt
                                          .next()).booleanValue() ? "ascending" : "descending");
                orderExpAttributes.put(FLWGDORAttributes.EMPTY_ORDER, emptyOrderIt.next()
                    .toString());
                appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, true, orderExpAttributes);
                ((Expression)orderIt.next()).accept(this);
                appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, false, null);               
            }
            appendTag(ELEMENT.ORDER_BY, false, null);
            break;
        }

        case '\b': { // limit
            GeneralFLWGDORExpression.LimitClause limitClause =
                (GeneralFLWGDORExpression.LimitClause)clause;
            appendOpenTag(ExtendedExpressionIndices.LIMIT_INDEX, limitClause);
            appendTag("start", true, null);
            limitClause.getStartExpression().accept(this);
            appendTag("start", false, null);
            if (limitClause.hasLength()) {
                appendTag("length", true, null);
                limitClause.getLengthExpression().accept(this);
                appendTag("length", false, null);            
            }
            appendTag(ExtendedExpressionIndices.LIMIT_INDEX, false, null);        
            break;                        
        }
        
        default:
            throw new IllegalStateException("Unrecognized FLWGDOR clause kind: "
                + clauseKind);
        }
    }
    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitGroupByExpression(weblogic.xml.query.compiler.GroupByExpression)
     */
    public void visitGroupByExpression(GroupByExpression expression) {
        // Not rendered
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitGroupVariable(weblogic.xml.query.compiler.GroupVariable)
     */
    public void visitGroupVariable(GroupVariable expression) {
        final char kind = expression.getExpressionKind();
        Map attributes = new HashMap();
        attributes.put(Attributes.NAME, expression.getName().serialize());            
        attributes.put(Attributes.KIND,
                       VARIABLE_KIND_NAME_MAP[expression.getVariableKind()]);
        appendOpenTag(kind, expression, attributes);
        
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        if (parentKind == '\u0014')
            ((Variable)expression.getInputVariable()).accept(this);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitIfThenElseExpression(weblogic.xml.query.compiler.IfThenElseExpression)
     */
    public void visitIfThenElseExpression(IfThenElseExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        for (Iterator it = expression.getChildren().iterator(); it.hasNext();) {
            parentKind = kind;
            ((Expression)it.next()).accept(this);
        }
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitInstanceOfExpression(weblogic.xml.query.compiler.InstanceOfExpression)
     */
    public void visitInstanceOfExpression(InstanceOfExpression expression) {
        visitTypeDrivenExpression(expression, expression.getInstanceOfType(),
                                  InstanceOfExpressionFields.INSTANCE_OF_TYPE);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitJoinExpression(weblogic.xml.query.compiler.JoinExpression)
     */
    public void visitJoinExpression(JoinExpression expression) {
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitLetExpression(weblogic.xml.query.compiler.LetExpression)
     */
    public void visitLetExpression(LetExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        expression.getVariable().accept(this);
        expression.getExpression().accept(this);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitMapExpression(weblogic.xml.query.compiler.MapExpression)
     */
    public void visitMapExpression(MapExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        expression.getVariable().accept(this);

        Expression countVariable = expression.getCount();

        if (countVariable != null) {
            countVariable.accept(this);
        }

        expression.getFunction().accept(this);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitMatchExpression(weblogic.xml.query.compiler.MatchExpression)
     */
    public void visitMatchExpression(MatchExpression expression) {
        if (options.PRINT_TYPES) {
            appendReturnType(expression);
        }

        Map attributes = new HashMap();

        // Compose the external test string
        NodeTest nodeTest = expression.getNodeTest();
        NodeTypeTest nodeTypeTest = nodeTest.getTypeTest();

        String test = "";
        switch (nodeTypeTest.getKind()) {
        case 0: {
            test = "node()";
            attributes.put(Attributes.TIP, "Node test");
            break;
        }

        case 1:
        case 2: {
            NameTest nameTest = nodeTest.getNameTest();
            if (nameTest != null) {
                switch (nameTest.getKind()) {
                case 0: {
                    test = nameTest.getLocalNCName()
                        .getStringValue();
                    String uri = null;
                    if (nameTest.getURI() != null) {
                        uri = nameTest.getURI().getURIValue();
                    } else {
                        uri = "";
                    }
                    attributes.put(Attributes.TIP, " test for " + uri
                        + ":" + test);
                    break;
                }

                case 1: {
                    test = nameTest.getLocalNCName()
                        .getStringValue()
                        + ":*";
                    attributes.put(Attributes.TIP, "Node test");
                    break;
                }

                case 2: {
                    test = "*:"
                        + nameTest.getLocalNCName()
                            .getStringValue();
                    attributes.put(Attributes.TIP, "Node test");
                    break;
                }

                case 3: {
                    test = "*";
                    attributes.put(Attributes.TIP, "Node test");
                    break;
                }

                case 4: {
                    test = nameTest.getLocalNCName()
                        .getStringValue();
                    attributes.put(Attributes.TIP, "Node test");
                    break;
                }
                }
            } else if (nodeTypeTest.getKind() == 1) {
                test = "element()";
                attributes.put(Attributes.TIP, "Node test");
            } else {
                test = "attribute()";
                attributes.put(Attributes.TIP, "Node test");
            }

            break;
        }

        case 3: {
            test = "namespace";
            attributes.put(Attributes.TIP, "Node test");
            break;
        }

        case 4: {
            test = "procinst";
            attributes.put(Attributes.TIP, "Node test");
            break;
        }

        case 5: {
            test = "comment()";
            attributes.put(Attributes.TIP, "Node test");
            break;
        }

        case 6: {
            test = "text()";
            attributes.put(Attributes.TIP, "Node test");
            break;
        }
        }

        Expression fc = (Expression)expression.getChildren().get(0);
        if (fc instanceof FirstOrderExpression) {
            Operator o = ((FirstOrderExpression)fc).getOperator();
            // Is this axis selection?
            if (isAxisOperator(o)) {
                test = axisToString(o) + test;
                fc = (Expression)fc.getChildren().get(0);
            }
        }
        attributes.put(Attributes.KIND, test);
        appendOpenTag(ELEMENT.TEST, expression, attributes);
        parentKind = expression.getExpressionKind();
        fc.accept(this);
        appendTag(ELEMENT.TEST, false, null);
    }

    private boolean isAxisOperator(Operator o) {
        // Check if operator is axis operator
        if (o == null) {
            return false;
        }
        return o == CompilerConstants.CHILDREN ||
            o == CompilerConstants.DESCENDANT ||
            o == CompilerConstants.ATTRIBUTES ||
            o == CompilerConstants.ATTRIBUTES_SINGLE ||
            o == CompilerConstants.SELF ||
            o == CompilerConstants.DESCENDANT_OR_SELF ||
            o == CompilerConstants.FOLLOWING ||
            o == CompilerConstants.FOLLOW_SIBLING ||
            o == CompilerConstants.PARENT ||
            o == CompilerConstants.ANCESTOR ||
            o == CompilerConstants.ANCESTOR_OR_SELF ||
            o == CompilerConstants.PRECEDING ||
            o == CompilerConstants.PRECEDING_SIBLING;
    }

    private String axisToString(Operator o) {        
        if (o == CompilerConstants.CHILDREN) {          
          return "/";
        } else if (o == CompilerConstants.DESCENDANT) {          
          return "/descendant::";
        } else if (o == CompilerConstants.ATTRIBUTES) {          
          return "/@";
        } else if (o == CompilerConstants.ATTRIBUTES_SINGLE)   {          
          return "/@";
        } else if (o == CompilerConstants.SELF) {          
          return "/self::";
        } else if (o == CompilerConstants.DESCENDANT_OR_SELF) {          
          return "/descendant-or-self::";
        } else if (o == CompilerConstants.FOLLOWING) {          
          return "/following::";
        } else if (o == CompilerConstants.FOLLOW_SIBLING) {          
          return "/following-sibling::";
        } else if (o == CompilerConstants.PARENT) {          
          return "/parent::";
        } else if (o == CompilerConstants.ANCESTOR) {          
          return "/ancestor::";
        } else if (o == CompilerConstants.ANCESTOR_OR_SELF) {          
          return "/ancestor-or-self::";
        } else if (o == CompilerConstants.PRECEDING) {          
          return "/preceding::";
        } else if (o == CompilerConstants.PRECEDING_SIBLING) {          
          return "/preceding-sibling::";
        } else {
            // Best try
            return o.getName().getName().getStringValue();
        }
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitNodeConstructor(weblogic.xml.query.compiler.NodeConstructor)
     */
    public void visitNodeConstructor(NodeConstructor expression) {
        final char kind = expression.getExpressionKind();
        parentKind = kind;        
        Map attributes = new HashMap();
        List children = expression.getChildren();
        char nodekind = expression.getNodekind();
        
        // Element constructor with a constant name
        if((nodekind == '\u0001') && 
               ((Expression)children.get(0)).getExpressionKind() == '\u0001') {
            Token ntok = ((ConstantExpression)children.get(0)).getValue();
            String name = null;
            if (ntok.getKind() == 3090) {
                name = ((QNameToken)ntok).getName().getStringValue();
                String ns = getURIValue((QNameToken)ntok);
                if (ns.length() > 0)
                    attributes.put(Attributes.TIP, ((QNameToken)ntok).serialize());
            } else {
                name = ntok.toString();
            }
            attributes.put(Attributes.NAME, name);
            children.remove(0);
            if (children.size() == 1) {
                Expression child = (Expression) children.get(0);
                if (child instanceof ForLetVariable) {
                    attributes.put(Attributes.FIELD, ((ForLetVariable)child).getName().serialize());                        
                    appendOpenTag(ELEMENT.ELEMENTCONSTRUCTOR, expression, attributes);
                } else if (child instanceof FirstOrderExpression
                           && ((FirstOrderExpression)child).getOperator() != null
                           && ((FirstOrderExpression)child).getOperator() == CompilerConstants.GET_FIELD_VALUE
                           && (Expression) child.getChildren().get(0) instanceof ForLetVariable) {      
                    // This is an extracted variable
                    String idx = ((IntegerToken)((ConstantExpression)child.getChildren().get(1)).getValue()).serialize();
                    // This is child of elementNode -> forVariable -> getFieldValue
                    Expression extracted = (Expression)child.getChildren().get(0);
                    attributes.put(Attributes.FROM, ((ForLetVariable)extracted).getName().getName().getStringValue());                
                    attributes.put(Attributes.FIELD, formatIndex(idx));                    
                    appendOpenTag(ELEMENT.ELEMENTCONSTRUCTOR, expression, attributes);
                } else {
                    appendOpenTag(ELEMENT.ELEMENTCONSTRUCTOR, expression, attributes);
                    child.accept(this);
                }
            } else {
                appendOpenTag(ELEMENT.ELEMENTCONSTRUCTOR, expression, attributes);
                visitList(children);
            }
            appendTag(ELEMENT.ELEMENTCONSTRUCTOR, false, null);
        // Attribute constructor with a constant name
        } else if ((nodekind == '\u0002') && 
               ((Expression)children.get(0)).getExpressionKind() == '\u0001') {
            Token ntok = ((ConstantExpression)children.get(0)).getValue();
            String name = null;
            if (ntok.getKind() == 3090) {
                name = ((QNameToken)ntok).getName().getStringValue();
                String ns = getURIValue((QNameToken)ntok);
                attributes.put(Attributes.NS, ns);
                if (ns.length() > 0)
                    attributes.put(Attributes.TIP, ((QNameToken)ntok).serialize());
            } else {
                name = ntok.toString();
            }
            attributes.put(Attributes.NAME, name);
            children.remove(0);
            appendOpenTag(ELEMENT.ATTRIBUTECONSTRUCTOR, expression, attributes);
            visitList(children);
            appendTag(ELEMENT.ATTRIBUTECONSTRUCTOR, false, null);
        } else {           
            attributes.put(Attributes.KIND,
                           expression.nodeKindToString(expression.getNodekind()));
            appendOpenTag(kind, expression, attributes);
            if (options.PRINT_TYPES)
                appendReturnType(expression);
            parentKind = kind;
            visitList(children);
            appendTag(kind, false, null);            
        }
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitParameterVariable(weblogic.xml.query.compiler.ParameterVariable)
     */
    public void visitParameterVariable(ParameterVariable expression) {
        final char kind = expression.getExpressionKind();
        Map attributes = new HashMap();
        attributes.put(Attributes.NAME, expression.getName().serialize());            
        attributes.put(Attributes.KIND,
                       VARIABLE_KIND_NAME_MAP[expression.getVariableKind()]);
        appendOpenTag(kind, expression, attributes);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitPartitionVariable(weblogic.xml.query.compiler.PartitionVariable)
     */
    public void visitPartitionVariable(PartitionVariable expression) {
        final char kind = expression.getExpressionKind();
        // Same defining parents as in visitForLetVariable
        final boolean definition =
            parentKind == '\u0005'
                || parentKind == '\u0014'
                || parentKind == '\u0006'
                || parentKind == '\u0015'
                || parentKind == '\u0010'
                || parentKind == '\t'
                || parentKind == '\u0011'
                || parentKind == '\n';

        Map attributes = new HashMap();            
        attributes.put(Attributes.NAME, expression.getName().serialize());            
        
        if (definition) { // writing let variable separately
            appendOpenTag(ELEMENT.LET, expression, attributes);
        }
        else {
            appendOpenTag(kind, expression, attributes);
        }        
        if (parentKind == '\u0015') {
            parentKind = kind;
            Map pat = new HashMap();
            pat.put(Attributes.NAME, "partition");
            appendTag(ELEMENT.PART_NAME, true, pat);
            int index = 0;
            for (Iterator exprIter = expression.getInputExpressions().iterator();
                    exprIter.hasNext();) {
                Map fieldAttributes = new HashMap(); 
                fieldAttributes.put(Attributes.NAME, "(" + index++ + ")");
                Expression curExpr = (Expression) exprIter.next();
                appendOpenTag(ELEMENT.FIELD, curExpr, fieldAttributes);
                parentKind = kind;
                curExpr.accept(this);
                appendTag(ELEMENT.FIELD, false, null);                
            }
            appendTag(ELEMENT.PART_NAME, false, null);
        }
        if (definition) {
            appendTag(ELEMENT.LET, false, null);
        }
        else {            
            appendTag(kind, false, null);
        } 
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitPromoteTypeExpression(weblogic.xml.query.compiler.PromoteTypeExpression)
     */
    public void visitPromoteTypeExpression(PromoteTypeExpression expression) {
        visitTypeDrivenExpression(expression, expression.getTargetType(),
                                  PromoteTypeExpressionFields.TARGET_TYPE);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitQuantifiedExpression(weblogic.xml.query.compiler.QuantifiedExpression)
     */
    public void visitQuantifiedExpression(QuantifiedExpression expression) {
        final char kind = expression.getExpressionKind();
        Map attributes = new HashMap();
        attributes.put(QuantifiedAttributes.QUANTIFIER,
                       expression.getQuantifierType() ? "every" : "some");
        appendOpenTag(kind, expression, attributes);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        for (Iterator it = expression.getSecondOrderVariables().iterator(); it
            .hasNext();) {
            parentKind = kind;
            ((Expression)it.next()).accept(this);
        }
        parentKind = kind;
        expression.getPredicate().accept(this);
        appendTag(kind, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitQueryAssassinExpression(weblogic.xml.query.compiler.QueryAssassinExpression)
     */
    public void visitQueryAssassinExpression(
        QueryAssassinExpression expression) {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitSortExpression(weblogic.xml.query.compiler.SortExpression)
     */
    public void visitSortExpression(SortExpression expression) {
        final char kind = expression.getExpressionKind();
        Map orderAttributes = new HashMap();
        orderAttributes.put(FLWGDORAttributes.STABLE,
                            expression.getIsStable() ? "true" : "false");
        appendOpenTag(ELEMENT.ORDER_BY, expression, orderAttributes);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;        
        expression.getVariable().accept(this);
        Iterator orderIt = expression.getSortingFunctions().iterator();
        Iterator directionIt = expression.getSortingOrder().iterator();
        Iterator emptyOrderIt = expression.getEmptyOrder().iterator();
        while (orderIt.hasNext()) {
            Map orderExpAttributes = new HashMap();
            orderExpAttributes.put(FLWGDORAttributes.DIRECTION, ((Boolean)directionIt
                                      .next()).booleanValue() ? "ascending" : "descending");
            orderExpAttributes.put(FLWGDORAttributes.EMPTY_ORDER, emptyOrderIt.next()
                .toString());
            Expression curExpr = (Expression)orderIt.next();
            appendOpenTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX,
                          curExpr, orderExpAttributes);
            curExpr.accept(this);
            appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, false, null);         
        }
        appendTag(ELEMENT.ORDER_BY, false, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitTreatExpression(weblogic.xml.query.compiler.TreatExpression)
     */
    public void visitTreatExpression(TreatExpression expression) {
        visitTypeDrivenExpression(expression, null, null);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitTypeMatchExpression(weblogic.xml.query.compiler.TypeMatchExpression)
     */
    public void visitTypeMatchExpression(TypeMatchExpression expression) {
        visitTypeDrivenExpression(expression, expression.getExpectedType(),
                                  TypeMatchExpressionFields.EXPECTED_TYPE);
    }

    /* (non-Javadoc)
     * @see weblogic.xml.query.compiler.ExpressionVisitor#visitTypeswitchExpression(weblogic.xml.query.compiler.TypeswitchExpression)
     */
    public void visitTypeswitchExpression(TypeswitchExpression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        parentKind = kind;
        expression.getVariable().accept(this);
        for (Iterator it = expression.getClauses().iterator(); it.hasNext();) {
            parentKind = kind;
            TypeswitchExpression.TypeswitchClause clause =
                (TypeswitchExpression.TypeswitchClause)it.next();
            appendTag(ExtendedExpressionIndices.TYPE_SWITCH_CLAUSE_INDEX, true, null);
            XQueryType type = clause.getType();
            appendSequenceType(EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.CANDIDATE_TYPE_INDEX], XQueryTypePrimitives
                .getXQuerySequenceType(type), type.toString());
            clause.getExpression().accept(this);
            appendTag(ExtendedExpressionIndices.TYPE_SWITCH_CLAUSE_INDEX, false, null);            
        }
        appendTag(kind, false, null);
    }

    private static String generateTag(String tagName, boolean open) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(open ? "<" : "</");
        buffer.append(tagName);
        buffer.append(">").append(LS);
        return buffer.toString();
    }

    private static String generateAttributes(Map attributes) {
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String attName = (String)entry.getKey();
            String attValue = (String)entry.getValue();
            buffer.append(" ").append(attName).append("=\"").append(escapeAttribute(attValue))
                .append("\"");
        }
        return buffer.toString();
    }

    // Escapes the characters that would break a double-quoted XML attribute value
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            default:
                escaped.append(c);
                break;
            }
        }
        return escaped.toString();
    }

    private static String generateQNameAttributeValue(QName qName, String prefix) {
        StringBuffer result = new StringBuffer();
        final String namespaceURI = qName.getNamespaceURI();
        if (namespaceURI == null || "".equals(namespaceURI)) {
            result.append(qName.getLocalPart());
        } else {
            result.append(prefix).append(":");
            result.append(qName.getLocalPart());
            result.append("\" xmlns:").append(prefix).append("=\"");
            result.append(namespaceURI);
        }
        return result.toString();
    }

    private void visitConstantLeafExpression(Expression expression) {
        final char kind = expression.getExpressionKind();
        appendOpenTag(kind, expression);
        if (options.PRINT_TYPES)
            appendReturnType(expression);
        appendConstant(expression.toString());
        appendTag(kind, false, null);
    }

    private void visitTypeDrivenExpression(Expression expression,
                                           XQueryType drivingType,
                                           String label) {
        final char kind = expression.getExpressionKind();
        Map attributes = new HashMap();
        StringBuffer tooltip = new StringBuffer();
        if (drivingType != null) {
            tooltip.append("Driving type : ");
            tooltip.append(drivingType.toString());
        }
        // typeMatch expressions also show their source location
        if (kind == '\u0019'
            && expression.getSourceLocation() != null) {
            tooltip.append("  Source location : ");
            tooltip.append(expression.getSourceLocation().toString());
        }
        if (tooltip.length() > 0) {
            attributes.put(Attributes.TIP, tooltip.toString());
        }
        appendOpenTag(kind, expression, attributes);
        if (options.PRINT_TYPES) {
            appendReturnType(expression);
            if (drivingType != null)
                appendSequenceType(label, XQueryTypePrimitives
                    .getXQuerySequenceType(drivingType), drivingType
                    .toString());
        }
        parentKind = kind;
        ((Expression)expression.getChildren().get(0)).accept(this);
        appendTag(kind, false, null);
    }

    private void visitSimpleVariable(Variable variable) {
        final char kind = variable.getExpressionKind();
        Map attributes = new HashMap();
        attributes.put(Attributes.NAME, variable.getName().serialize());            
        attributes.put(Attributes.KIND,
                       VARIABLE_KIND_NAME_MAP[variable.getVariableKind()]);
        appendOpenTag(kind, variable, attributes);
        if (options.PRINT_TYPES)
            appendReturnType(variable);
        appendTag(kind, false, null);
    }

    private void appendTag(String tag, boolean open, Map attributes) {
        if (!open) {
            indents--;
        }
        buffer.append(indents());
        String head = tag;
        if (open && attributes != null && !attributes.isEmpty()) {
            StringBuffer ser = new StringBuffer();
            ser.append(tag);
            ser.append(generateAttributes(attributes));
            head = ser.toString();
        }
        buffer.append(open ? "<" + head + ">" : "</" + tag + ">");
        if (open) {
            indents++;
        }
        buffer.append(LS);
    }

    private void appendTag(char expressionKind, boolean open, Map attributes) {
        appendTag(EXPRESSION_KIND_NAME_MAP[expressionKind], open, attributes);
    }

    private void appendOpenTag(String tag, TreeNode node) {
        HashMap attributes = new HashMap();
        appendOpenTag(tag, node, attributes);
    }

    private void appendOpenTag(String tag, TreeNode node, Map attributes) {
        if ((node instanceof Expression) || 
            (node instanceof GeneralFLWGDORExpression.Clause)) {
            List sqlGenDetails = (List)node.getAnnotation("sqlGenDetails");
            if (sqlGenDetails != null) {
                StringBuffer sqlGenText = new StringBuffer();
                // Note kinds: 0 error, 1 warning, anything else stops SQL generation
                int warning_kind = 2;

                for (int sqlGenIdx=0; sqlGenIdx < sqlGenDetails.size(); sqlGenIdx++) {
                    SQLGenerationNote curNote = (SQLGenerationNote)sqlGenDetails.get(sqlGenIdx);
                    sqlGenText.append(curNote.getText());
                    if (curNote.getKind() == 1)
                        warning_kind = 1;
                    else if (curNote.getKind() == 0)
                        warning_kind = 0;                        
                }
                // Attach errors!
                if(warning_kind == 0)
                    attributes.put("sqlerror", sqlGenText.toString());
                else if(warning_kind == 1)
                    attributes.put("sqlwarning", sqlGenText.toString());
                else 
                    attributes.put("sqlstop", sqlGenText.toString());
            }
        }
        appendTag(tag, true, attributes);
    }

    private void appendOpenTag(char expressionKind, TreeNode node) {
        HashMap attributes = new HashMap();
        appendOpenTag(expressionKind, node, attributes);
    }

    private void appendOpenTag(char expressionKind, TreeNode node,
                               Map attributes) {
        appendOpenTag(EXPRESSION_KIND_NAME_MAP[expressionKind], node,
                      attributes);
    }

    private void appendSequenceType(String label,
                                    XQueryTypePrimitives.XQuerySequenceType sequenceType,
                                    String typeToString) {
        buffer.append(indents());
        buffer.append("<").append(label);
        if (sequenceType != null) {
            buffer.append(" kind =\"").append(sequenceType.getKind());
            QName qName = sequenceType.getQName();
            if (qName != null) {
                buffer.append("\"");
                appendQName(qName);
            } else {
                buffer.append("\"");
            }
            buffer.append(" quantifier =\"").append(
                sequenceType.getQuantifier()).append("\"");
        }
        buffer.append(">").append(LS);
        indents++;
        appendConstant(typeToString);
        indents--;
        buffer.append(indents());
        buffer.append("</").append(label).append(">").append(LS);
    }

    private void appendReturnType(Expression expression) {
        // A return type that cannot be computed is reported as not type-checked
        XQueryType returnType = null;
        try {
            expression.getContext();
            returnType = TypeChecker.LD.returnType(expression);
        } catch (Exception e) {
        }
        appendSequenceType(ExpressionFields.RETURN_TYPE, XQueryTypePrimitives
            .getXQuerySequenceType(returnType), returnType == null ? NOT_TYPE_CHECKED_MSG
                                                                   : returnType
            .toString());
    }

    private void appendConstant(String value) {
        buffer.append(indents()).append("<![CDATA[").append(value)
            .append("]]>").append(LS);
    }

    private void appendQName(QName qName) {
        if (qName != null) {
            final String namespaceURI = qName.getNamespaceURI();
            if (namespaceURI == null || "".equals(namespaceURI)) {
                buffer.append(" name=\"");
                buffer.append(qName.getLocalPart());
            } else {
                buffer.append(" name=\"p:");
                buffer.append(qName.getLocalPart());
                buffer.append("\" ns=\"");
                buffer.append(namespaceURI);
            }
            buffer.append("\"");
        }
    }

    private String indents() {
        String result = "";
        for (int i = 0; i < indents; i++) {
            result = result.concat(TAB);
        }
        // Reset a negative indentation level
        if (indents < 0) {
          indents = 0;  
        }
        return result;
    }

    private void visitChildren(Expression exp) {
        // Visit the children
        for (Iterator it = exp.getChildren().iterator(); it.hasNext();) {
            parentKind = exp.getExpressionKind();
            ((Expression)it.next()).accept(this);
        }
    }

    private void visitList(List exp) {
        // Visit the list
        for (Iterator it = exp.iterator(); it.hasNext();) {
            Expression ex = (Expression)it.next();
            parentKind = ex.getExpressionKind();
            ex.accept(this);
        }
    }

    private String tryToConvertPrefix(Expression e, String uri) {
        String p = e.getContext().getPrefix(uri);
        if (p == null)
            return uri;
        else
            return p;
    }

    private String formatIndex(String index) {
        return "(" + index + ")";
    }

    private static String getURIValue(QNameToken qName) {
        return qName.hasURI() ? qName.getURI().getURIValue() : "";
    }

    static {
        EXPRESSION_KIND_NAME_MAP =
            new String[ExtendedExpressionIndices.LIMIT_INDEX + 1];
        EXPRESSION_KIND_NAME_MAP[12] =
            "cast";
        EXPRESSION_KIND_NAME_MAP[14]
            = "complexConstant";
        EXPRESSION_KIND_NAME_MAP[1] =
            "constant";
        EXPRESSION_KIND_NAME_MAP[23]
            = "convertSimpleOperand";
        EXPRESSION_KIND_NAME_MAP[22] =
            "distinctBy";
        EXPRESSION_KIND_NAME_MAP[17] =
            "filter";
        EXPRESSION_KIND_NAME_MAP[2]
            = "firstOrder";
        EXPRESSION_KIND_NAME_MAP[20] =
            ELEMENT.FLWGDOR;
        EXPRESSION_KIND_NAME_MAP[21] =
            ELEMENT.GROUP_BY;
        EXPRESSION_KIND_NAME_MAP[4]
            = "ifThenElse";
        EXPRESSION_KIND_NAME_MAP[18] =
            "createIndex";
        EXPRESSION_KIND_NAME_MAP[15]
            = "instanceOf";
        EXPRESSION_KIND_NAME_MAP[5] =
            "let";
        EXPRESSION_KIND_NAME_MAP[6] = "map";
        EXPRESSION_KIND_NAME_MAP[7] =
            "match";
        EXPRESSION_KIND_NAME_MAP[8]
            = ELEMENT.NODECONSTRUCTOR;
        EXPRESSION_KIND_NAME_MAP[24]
            = "promoteType";
        EXPRESSION_KIND_NAME_MAP[9]
            = "quantifier";
        EXPRESSION_KIND_NAME_MAP[10] =
            ELEMENT.ORDER_BY;
        EXPRESSION_KIND_NAME_MAP[13] =
            "treatAs";
        EXPRESSION_KIND_NAME_MAP[25]
            = "typeMatch";
        EXPRESSION_KIND_NAME_MAP[16]
            =
            "typeSwitch";
        EXPRESSION_KIND_NAME_MAP[11] =
            ELEMENT.VARIABLE;
        EXPRESSION_KIND_NAME_MAP[26] =
          ELEMENT.JOIN;
        EXPRESSION_KIND_NAME_MAP[27] =
          "where";
        EXPRESSION_KIND_NAME_MAP[28] =
          "orderByExpression";
        EXPRESSION_KIND_NAME_MAP[29] =
          "nodeTest";
        EXPRESSION_KIND_NAME_MAP[30] =
          "groupByClause";
        EXPRESSION_KIND_NAME_MAP[31] =
          "typeSwitchClause";
        EXPRESSION_KIND_NAME_MAP[32] =
          "candidateType";
        EXPRESSION_KIND_NAME_MAP[33] =
          "index";
        EXPRESSION_KIND_NAME_MAP[34] =
          "probe";
        EXPRESSION_KIND_NAME_MAP[35] =
          "limitClause";
        EXPRESSION_KIND_OPEN_TAG_MAP =
            new String[EXPRESSION_KIND_NAME_MAP.length];
        EXPRESSION_KIND_CLOSE_TAG_MAP =
            new String[EXPRESSION_KIND_NAME_MAP.length];
        for (char i = 1; i < EXPRESSION_KIND_NAME_MAP.length; i++) {
            EXPRESSION_KIND_OPEN_TAG_MAP[i] =
                generateTag(EXPRESSION_KIND_NAME_MAP[i], true);
            EXPRESSION_KIND_CLOSE_TAG_MAP[i] =
                generateTag(EXPRESSION_KIND_NAME_MAP[i], false);
        }
        VARIABLE_KIND_NAME_MAP = new String[6];
        VARIABLE_KIND_NAME_MAP[2] = "COUNT";
        VARIABLE_KIND_NAME_MAP[4] = "EXTERNAL";
        VARIABLE_KIND_NAME_MAP[0] = "FOR";
        VARIABLE_KIND_NAME_MAP[5] = "GROUP";
        VARIABLE_KIND_NAME_MAP[1] = "LET";
        VARIABLE_KIND_NAME_MAP[3] = "PARAMETER";

    }

    public static class Options {
        // Whether return and driving types are printed
        public boolean PRINT_TYPES = false;
    }

    private abstract static class ExpressionFields {
        private static final String RETURN_TYPE = "returnType";
    }

    public class ELEMENT {
        public static final String VARIABLE = "variable";
        public static final String FLWGDOR = "FLWOR";
        public static final String FOR = "for";
        public static final String LET = "let";
        public static final String GROUP_BY = "groupBy";
        public static final String GROUP_BY_VARS = "groupVariables";
        public static final String FD_VARS = "dependentVariables";
        public static final String PART_VAR = "partVar"; 
        public static final String PART_NAME = "partName";
        public static final String JOIN = "join";
        public static final String JOIN_LEFT = "left";
        public static final String JOIN_RIGHT = "right";
        public static final String JOIN_CONDITION = "condition";
        public static final String WHERE = "where";
        public static final String ORDER_BY = "orderBy";
        public static final String ORDER_BY_EXPRESSION = "orderByExpression";
        public static final String IF_THEN_ELSE = "ifThenElse";
        public static final String ASYNC = "async";
        public static final String OPERATOR = "operator";
        public static final String EQ = "EQ";
        public static final String NEQ = "NEQ";
        public static final String GT = "GT";
        public static final String LE = "LE";
        public static final String LT = "LT";
        public static final String GE = "GE";
        public static final String CACHE = "cache";
        public static final String AUDIT = "audit";

        public static final String RETURN = "return";

        public static final String NODECONSTRUCTOR = "nodeConstructor";
        public static final String ELEMENTCONSTRUCTOR = "elementConstructor";
        public static final String ATTRIBUTECONSTRUCTOR = "attributeConstructor";

        public static final String COUNT = "count";

        public static final String LEFT = "left";
        public static final String RIGHT = "right";
        public static final String CONDITION = "condition";

        public static final String SOURCE = "source";
        public static final String AXIS = "axis";
        public static final String TEST = "test";

        public static final String FIELD = "field";

        public static final String TYPEMATCH = "typeMatch";
        public static final String CONSTANT = "constant";
		
	    public static final String CLUSTEREDPARAMETERS = "clusteredparameters";
		
    }

    private static class ExtendedExpressionIndices {
        private static final char WHERE_INDEX = 27;
        private static final char ORDERBY_EXPRESSION_INDEX = 28;
        private static final char NODE_TEST_INDEX = 29;
        private static final char GROUPBY_EXPRESSION_INDEX = 30;
        private static final char TYPE_SWITCH_CLAUSE_INDEX = 31;
        private static final char CANDIDATE_TYPE_INDEX = 32;
        private static final char INDEX_INDEX = 33;
        private static final char PROBE_INDEX = 34;
        private static final char LIMIT_INDEX = 35;
    }

    private abstract static class ConvertSimpleOperandExpressionFields extends
        ExpressionFields {
        private static final String TARGET_TYPE = "targetType";
    }

    private abstract static class ForLetVariableFields extends
        ExpressionFields {
        private static final String EXPECTED_TYPE = "expectedType";
    }

    private abstract static class InstanceOfExpressionFields extends
        ExpressionFields {
        private static final String INSTANCE_OF_TYPE = "instanceOfType";
    }

    private abstract static class PromoteTypeExpressionFields extends
        ExpressionFields {
        private static final String TARGET_TYPE = "targetType";
    }

    private abstract static class TypeMatchExpressionFields extends
        ExpressionFields {
        private static final String EXPECTED_TYPE = "expectedType";
    }

    public static class Attributes {
        public static final String NAME = "name";
        public static final String KIND = "kind";
        public static final String FROM = "from";
        public static final String NS = "ns";
        public static final String FIELD = "field";
        public static final String TIP = "tip";
        public static final String SQLERROR = "sqlerror";
        public static final String SQLWARNING = "sqlwarning";
        public static final String SQLSTOP = "sqlstop";
        public static final String SQL_SUBSTITUTION_NAME = "sqlSubstitutionName";
    }

    public static class Values {
        // Extracted field 
        public static final String EXTRACTED = "extracted";  
        // Relational DB source
        public static final String RELATIONAL = "relational"; 
        // XML Doc source
        public static final String DOCUMENT = "document";
        // Web-Service source
        public static final String WEBSERVICE = "web";                
    }

    private abstract static class FLWGDORAttributes {
        private static final String STABLE = "stable";
        private static final String COLLATION = "collation";
        private static final String DIRECTION = "direction";
        private static final String EMPTY_ORDER = "emptyOrder";
        private static final String PRECLUSTERED = "preclustered";
    }
    
    private abstract static class JoinAttributes {
        private static final String JOIN_KIND = "kind";
        private static final String JOIN_IMPL = "impl";
    }

    private abstract static class QuantifiedAttributes {
        private static final String QUANTIFIER = "quantifier";
    }

    /////////////////////////////////////////////////////////////
    // Operator names that get special rendering
    /////////////////////////////////////////////////////////////
    final static QNameToken _sqlQName1 = CompilerConstants.EXECUTE_SQL_INTERNAL
        .getName();

    final static QNameToken _sqlQName2 = CompilerConstants.EXECUTE_SQL_TYPED
        .getName();

    // Map cache() to "cache"
    final static QNameToken _cacheQName = CompilerConstants.CACHE.getName();

    // Map audit() to "audit"
    final static QNameToken _auditQName = CompilerConstants.AUDIT.getName();

    // boolean(): only its first argument is rendered
    final static QNameToken _booleanQName = CompilerConstants.BOOLEFFVALUE
        .getName();

    // Map async() to "async"
    final static QNameToken _asyncQName = CompilerConstants.ASYNC.getName();

    // Skip these operators only
    static Set _skippedOperators = new HashSet();

    static {
        _skippedOperators.add(CompilerConstants.TUPLE_INFLATE);
        _skippedOperators.add(CompilerConstants.BOOLEFFVALUE);
    }

    /////////////////////////////////////////////////////////////////////
    // Element names reported as predefined by predefinedExpressionLabel
    /////////////////////////////////////////////////////////////////////
    private static List _expressionlist = new ArrayList();

    static {
        _expressionlist.add(ELEMENT.VARIABLE);
        _expressionlist.add(ELEMENT.FLWGDOR);
        _expressionlist.add(ELEMENT.FOR);
        _expressionlist.add(ELEMENT.LET);
        _expressionlist.add(ELEMENT.GROUP_BY);
        _expressionlist.add(ELEMENT.GROUP_BY_VARS);
        _expressionlist.add(ELEMENT.FD_VARS);
        _expressionlist.add(ELEMENT.PART_VAR);
        _expressionlist.add(ELEMENT.PART_NAME);
        _expressionlist.add(ELEMENT.JOIN);
        _expressionlist.add(ELEMENT.JOIN_LEFT);
        _expressionlist.add(ELEMENT.JOIN_RIGHT);
        _expressionlist.add(ELEMENT.JOIN_CONDITION);
        _expressionlist.add(ELEMENT.WHERE);
        _expressionlist.add(ELEMENT.ORDER_BY);
        _expressionlist.add(ELEMENT.ORDER_BY_EXPRESSION);
        _expressionlist.add(ELEMENT.IF_THEN_ELSE);
        _expressionlist.add(ELEMENT.ASYNC);
        _expressionlist.add(ELEMENT.OPERATOR);
        _expressionlist.add(ELEMENT.RETURN);
        _expressionlist.add(ELEMENT.EQ);
        _expressionlist.add(ELEMENT.NEQ);
        _expressionlist.add(ELEMENT.GT);
        _expressionlist.add(ELEMENT.GE);
        _expressionlist.add(ELEMENT.LT);
        _expressionlist.add(ELEMENT.LE);
        _expressionlist.add(ELEMENT.CACHE);
        _expressionlist.add(ELEMENT.AUDIT);
        _expressionlist.add(ELEMENT.COUNT);
        _expressionlist.add(ELEMENT.ELEMENTCONSTRUCTOR);
        _expressionlist.add(ELEMENT.LEFT);
        _expressionlist.add(ELEMENT.RIGHT);
        _expressionlist.add(ELEMENT.CONDITION);
        _expressionlist.add(ELEMENT.SOURCE);
        _expressionlist.add(ELEMENT.AXIS);
        _expressionlist.add(ELEMENT.FIELD);
        _expressionlist.add(ELEMENT.TYPEMATCH);
        _expressionlist.add(ELEMENT.CONSTANT);
		_expressionlist.add(ELEMENT.CLUSTEREDPARAMETERS);
    }

    // Returns true if label represents one of the pre-defined elements
    public static boolean predefinedExpressionLabel(String S) {
        return _expressionlist.contains(S);
    }

    // Namespace prefixes
    public static class BUILT_IN_NAMESPACE_PREFIXES {
        public static final String FN_BEA = "fn-bea";
        public static final String FN = "fn";
        public static final String OP_BEA = "op-bea";
        public static final String OP = "op";

        public static boolean isBuildIn(String prefix) {
            if (prefix != null
                && (prefix.equals(FN_BEA) || prefix.equals(FN)
                    || prefix.equals(OP_BEA) || prefix.equals(OP))) {
                return true;
            }
            return false;
        }
    }

}
