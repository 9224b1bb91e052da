/*
 * Turns a compiled XQuery expression tree into indented XML text by walking it as an
 * ExpressionVisitor. Each visit method opens an element named after the node's char expression
 * kind, optionally writes type information, recurses into the children through accept, and then
 * closes the element. All output collects in one StringBuffer that starts with an XML declaration
 * and is read back with getXML, so visiting a second tree appends to the same text. Element names
 * come from static tables indexed by expression kind, with extra indices above the ordinary kinds
 * for wrapper elements such as where, index and limitClause. Two pieces of mutable state run
 * through every call: the indent depth, which the appendTag helpers raise on open and lower on
 * close, and parentKind, which a parent sets before visiting a child so that variable visitors can
 * decide whether to print their bound expression.
 */
package weblogic.xml.query.compiler.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CastExpression;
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
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;

/**
 * 
 * <p>This class transforms an expression tree from QueryTree form to XML form.
 * <p>Every container kind of expression has three kind of information. 
 * The information is labeled as 'const' (constant), 'attr' (attribute) 
 * or 'kid' (child). <br>
 * Constants, represented in the XML form by the CDATA section, can be, 
 * for example, the value of an integer constant or the QName of 
 * a variable. <br>
 * Attribute values represent computed values like the name test 
 * for a MatchExpression.<br>
 * Children represent inner expressions or variables (QueryVariable node). 
 * It is possible to have more children of the same kind or none at all.
 *
 */
public class ExpressionTreeToXMLTranslator implements ExpressionVisitor {

  /**
   * Holds table indices that have no expression kind of their own; they name wrapper elements the
   * translator adds around clauses and sub-parts.
   */
  private static class ExtendedExpressionIndices {

    // indices for special nodes, placed after the expression kinds

    private static final char WHERE_INDEX = 26;
    private static final char ORDERBY_EXPRESSION_INDEX = 27;
    private static final char NODE_TEST_INDEX = 28;
    private static final char GROUPBY_EXPRESSION_INDEX = 29;
    private static final char TYPE_SWITCH_CLAUSE_INDEX = 30;
    private static final char CANDIDATE_TYPE_INDEX = 31;
    private static final char INDEX_INDEX = 32;
    private static final char PROBE_INDEX = 33;
    /**
     * The highest index in use, so it sizes every kind-indexed table: LIMIT_INDEX + 1 gives 35
     * slots, numbered 0 to 34.
     */
    private static final char LIMIT_INDEX = 34;
  }

  /**
   * Element name for each kind, looked up with the char kind returned by getExpressionKind or with
   * an ExtendedExpressionIndices value.
   */
  private static final String[] EXPRESSION_KIND_NAME_MAP = 
  new String[ExtendedExpressionIndices.LIMIT_INDEX + 1];

  /**
   * Ready-made opening tag for each kind, including the line separator; for example, slot 5 holds
   * "<let>" followed by LS.
   */
  private static final String[] EXPRESSION_KIND_OPEN_TAG_MAP;

  /**
   * Ready-made closing tag for each kind, such as "</let>" followed by LS, used by appendTag(char,
   * boolean).
   */
  private static final String[] EXPRESSION_KIND_CLOSE_TAG_MAP;

  /**
   * Value of the variable "kind" attribute, indexed by getVariableKind(); all six slots, 0 through
   * 5, are filled below.
   */
  private static final String[] VARIABLE_KIND_NAME_MAP = new String[6];

  private static final String TAB = "  ";

  private static final String NOT_TYPE_CHECKED_MSG = "not typed-checked yet";

  /**
   * Platform line separator appended after every emitted line, so the output's line endings follow
   * the running JVM.
   */
  private static final String LS = System.getProperty("line.separator");

  /**
   * Read only for PRINT_TYPES, which decides whether return types, expected types and similar type
   * elements are written.
   */
  private Options options;

  /**
   * Current nesting depth; indents() turns it into leading whitespace of two spaces per level.
   */
  private int indents;

  /**
   * Cache of indentation strings, where slot d holds d copies of TAB; it grows lazily in
   * indents().
   */
  private List indentsMap;

  /**
   * Kind of the expression whose child is being visited next. It is never restored after a child
   * returns, so parents set it again before each child that depends on it.
   */
  private char parentKind = 0;

  /**
   * Receives all generated XML; getXML returns its full contents.
   */
  private StringBuffer buffer;

  static {

    EXPRESSION_KIND_NAME_MAP[12] = "cast";
    EXPRESSION_KIND_NAME_MAP[14] = 
      "complexConstant";
    EXPRESSION_KIND_NAME_MAP[1] = "constant";
    EXPRESSION_KIND_NAME_MAP[23] = 
      "convertSimpleOperand";
    EXPRESSION_KIND_NAME_MAP[22] = 
      "distinctBy";
    EXPRESSION_KIND_NAME_MAP[17] = "filter";
    EXPRESSION_KIND_NAME_MAP[2] = 
      "firstOrder";
    EXPRESSION_KIND_NAME_MAP[20] = 
      "FLWGDOR";
    EXPRESSION_KIND_NAME_MAP[21] = "groupBy";
    EXPRESSION_KIND_NAME_MAP[4] = 
      "ifThenElse";
    EXPRESSION_KIND_NAME_MAP[18] = 
      "createIndex";
    EXPRESSION_KIND_NAME_MAP[15] = 
      "instanceOf";
    EXPRESSION_KIND_NAME_MAP[5] = "let";
    EXPRESSION_KIND_NAME_MAP[6] = "map";
    EXPRESSION_KIND_NAME_MAP[7] = "match";
    EXPRESSION_KIND_NAME_MAP[8] = 
      "nodeConstructor";
    EXPRESSION_KIND_NAME_MAP[24] = 
      "promoteType";
    EXPRESSION_KIND_NAME_MAP[9] = 
      "quantifier";
    EXPRESSION_KIND_NAME_MAP[10] = "orderBy";
    EXPRESSION_KIND_NAME_MAP[13] = "treatAs";
    EXPRESSION_KIND_NAME_MAP[25] = 
      "typeMatch";
    EXPRESSION_KIND_NAME_MAP[16] = 
      "typeSwitch";
    EXPRESSION_KIND_NAME_MAP[11] = 
      "variable";

    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.WHERE_INDEX] = "where";
    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.
                             ORDERBY_EXPRESSION_INDEX] = 
      "orderByExpression";
    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.NODE_TEST_INDEX] =
      "nodeTest";
    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.
                             GROUPBY_EXPRESSION_INDEX] = 
      "groupByClause";
    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.
                             TYPE_SWITCH_CLAUSE_INDEX] = 
      "typeSwitchClause";
    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.CANDIDATE_TYPE_INDEX] =
      "candidateType";

    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.INDEX_INDEX]
    = "index";

    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.PROBE_INDEX]
    = "probe";

    EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.LIMIT_INDEX]
    = "limitClause";

    EXPRESSION_KIND_OPEN_TAG_MAP = 
      new String[EXPRESSION_KIND_NAME_MAP.length];
    EXPRESSION_KIND_CLOSE_TAG_MAP = 
      new String[EXPRESSION_KIND_NAME_MAP.length];

    // Starts at 1 because slot 0 is not a kind and gets no tags; every other slot gets its open
    // and close tag built once, so appendTag only has to look them up.
    for (char i = 1; i < EXPRESSION_KIND_NAME_MAP.length; i++) {
      EXPRESSION_KIND_OPEN_TAG_MAP[i] = 
        generateTag(EXPRESSION_KIND_NAME_MAP[i], true);
      EXPRESSION_KIND_CLOSE_TAG_MAP[i] = 
        generateTag(EXPRESSION_KIND_NAME_MAP[i], false);
    }

    VARIABLE_KIND_NAME_MAP[2] = "COUNT";
    VARIABLE_KIND_NAME_MAP[4] = "EXTERNAL";
    VARIABLE_KIND_NAME_MAP[0] = "FOR";
    VARIABLE_KIND_NAME_MAP[5] = "GROUP";
    VARIABLE_KIND_NAME_MAP[1] = "LET";
    VARIABLE_KIND_NAME_MAP[3] = "PARAMETER";

  }

  /*
   * XML tag-related constants.
   */

  private abstract static class CastExpressionFields extends ExpressionFields {

  }

  private abstract static class ComplexConstantExpressionFields extends 
  ExpressionFields {

  }

  private abstract static class ConstantExpressionFields extends 
  ExpressionFields {
    
  }

  private abstract static class ConvertSimpleOperandExpressionFields extends 
  ExpressionFields {

    private static final String TARGET_TYPE = "targetType";

  }

  private abstract static class FirstOrderExpressionFields extends 
  ExpressionFields {

    private static final String OPERATOR = "operator";
    private static final String OPERATOR_PARAMETER_TYPE = "parameterType";
    private static final String OPERATOR_RETURN_TYPE = "returnType";

  }

  private abstract static class ForLetVariableFields extends ExpressionFields {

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

  private abstract static class TreatExpressionFields extends 
  ExpressionFields {

  }

  private abstract static class TypeMatchExpressionFields extends 
  ExpressionFields {

    private static final String EXPECTED_TYPE = "expectedType";

  }

  private abstract static class ExpressionFields {

    private static final String RETURN_TYPE = "returnType";

  }

  private abstract static class VariableAttributes {

    private static final String NAME = "name";

    private static final String KIND = "kind";
  }

  private abstract static class GroupByAttributes {
    private static final String GROUP_BY_TUPLE_QNAME = "groupByTupleQName";

    private static final String PARTITION_TUPLE_QNAME = 
      "partitionTupleQName";

    private static final String GROUP_TUPLE_QNAME = "groupTupleQName";

  }

  private abstract static class FLWGDORAttributes {
    private static final String STABLE = "stable";

    private static final String COLLATION = "collation";

    private static final String DIRECTION = "direction";

    private static final String EMPTY_ORDER = "emptyOrder";

  }

  private abstract static class NodeConstructorAttributes {
    private static final String KIND = "kind";
  }

  private abstract static class MatchAttributes {
    private static final String NS_DECL = "xmlns:p";

    private static final String KIND_TEST = "kindTest";

    private static final String NAME_TEST = "nameTest";
  }

  private abstract static class QuantifiedAttributes {
    private static final String QUANTIFIER = "quantifier";
  }

  /**
   * Constructor with Options parameter.
   * 
   * @param options  the control options.
   */
  public ExpressionTreeToXMLTranslator(Options options) {
    // Seeding the cache with "" for depth 0 lets indents() build each deeper string by appending
    // TAB to the one before it.
    this.options = options;
    this.indents = 0;
    this.indentsMap = new ArrayList();
    this.indentsMap.add("");
    this.buffer = new StringBuffer();
    // The declaration is written once, here, so getXML always begins with it, even when nothing
    // has been visited.
    this.buffer.append("<?xml version=\"1.0\"?>").append(LS);
  }

  /**
   * Default constructor.
   * 
   * Uses a default Options instance (all options off).
   */
  public ExpressionTreeToXMLTranslator() {
    // A new Options has PRINT_TYPES false, so only structure and constants are written.
    this(new Options());
  }

  public String getXML() {
    // Returns everything appended so far; calling it does not clear the buffer.
    return buffer.toString();
  }

  public void visitCastExpression(CastExpression expression) {
    // A cast has no driving type to print, so null is passed and only its single child and,
    // optionally, its return type are written.
    this.visitTypeDrivenExpression(expression, null, null);
  }

  public void visitComplexConstantExpression(
    ComplexConstantExpression expression) {
    // Complex and simple constants share one leaf form: an element whose content is the CDATA of
    // the expression's toString().
    this.visitConstantLeafExpression(expression);
  }

  public void visitConstantExpression(ConstantExpression expression) {
    this.visitConstantLeafExpression(expression);
  }

  public void visitConvertSimpleOperandExpression(
    ConvertSimpleOperandExpression expression) {

    // The target type is written as a targetType element, but only when PRINT_TYPES is on.
    this.visitTypeDrivenExpression(expression, expression.getTargetType(),
                                   ConvertSimpleOperandExpressionFields.
                                   TARGET_TYPE);
  }

  public void visitCountVariable(CountVariable expression) {
    this.visitSimpleVariable(expression);
  }

  /**
   * Writes the first second-order variable directly, then an index element holding the first
   * second-order function, then a probe element holding the return expression; only the first
   * entry of each list is visited, so both lists must be non-empty.
   */
  public void visitCreateIndexExpression(CreateIndexExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // The variable visited next expands its bound sequence only for a fixed set of parent kinds,
    // and this one is not among them.
    this.parentKind = kind;

    // children - start
    List children = expression.getSecondOrderVariables();
    ((Expression) children.get(0)).accept(this);

    this.appendTag
      (ExtendedExpressionIndices.INDEX_INDEX, true);
    children = expression.getSecondOrderFunctions();
    ((Expression) children.get(0)).accept(this);
    this.appendTag
      (ExtendedExpressionIndices.INDEX_INDEX, false);

    this.appendTag(ExtendedExpressionIndices.
                   PROBE_INDEX, true);
    expression.getReturn().accept(this);
    this.appendTag(ExtendedExpressionIndices.
                   PROBE_INDEX, false);
    
    // children - end

    this.appendTag(kind, false);

  }

  /**
   * The element is always named distinctBy (slot 22), whatever kind the expression reports, while
   * parentKind still takes the reported kind.
   */
  public void visitDistinctByExpression(DistinctByExpression expression) {

    char kind = expression.getExpressionKind();

    // distinctBy
    this.appendTag((char) 22, 
                   true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.parentKind = kind;

    // children - start
    expression.getVariable().accept(this);

    // Each distinct-by key expression becomes its own child element after the variable, in list
    // order.
    Iterator it = expression.getDistinctbyExpressions().iterator();
    while (it.hasNext()) {
      ((Expression) it.next()).accept(this);
    }
    // children - end

    this.appendTag((char) 22, false);

  }

  public void visitDummyVariable(DummyVariable expression) {
    // Dummy variables have no XML form; reaching one aborts the whole translation.
    throw new UnsupportedOperationException();
  }

  public void visitExternalVariable(ExternalVariable expression) {
    this.visitSimpleVariable(expression);
  }

  /**
   * Writes the filter predicate, the dot, last and position context expressions, and finally the
   * filtered sequence, all as children of one filter element.
   */
  public void visitFilterExpression(FilterExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.parentKind = kind;

    // children - start
    expression.getFilter().accept(this);
    expression.getDot().accept(this);
    expression.getLast().accept(this);
    expression.getPosition().accept(this);

    // Visiting the filter and the context expressions can leave parentKind holding a child's kind,
    // so it is set again before the sequence.
    this.parentKind = kind;
    expression.getSequence().accept(this);
    // children - end

    this.appendTag(kind, false);

  }

  /**
   * After the optional return type, writes an operator element whose arity is the child count and
   * whose qName names the operator, then the operands as child elements.
   */
  public void visitFirstOrderExpression(FirstOrderExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // constants - start
    this.buffer.append(this.indents());
    this.buffer.append("<");
    this.buffer.append(FirstOrderExpressionFields.OPERATOR);
    // The arity attribute's closing quote is left for appendQName or the else branch below,
    // because appendQName closes it before writing its own attributes.
    this.buffer.append(" arity=\"");
    this.buffer.append(expression.getChildren().size());
    
    QName qName = expression.getOperatorName().asQName();

    if (qName != null) {
      this.appendQName(qName);
    } else {
      this.buffer.append("\"");
    }

    Operator operator = expression.getOperator();

    // No resolved operator means no signature to print, so the operator element self-closes; for
    // example, a two-operand call with an unresolved operator yields <operator arity="2"
    // qName="..."/>.
    if (operator == null) {

      this.buffer.append("/>").append(LS);

    } else {

      this.buffer.append(">").append(LS);

      // With an operator, the element gets one returnType child and then one parameterType child
      // for each declared input type, nested one level deeper.
      this.indents++;

      XQueryType 
        operatorReturnType = operator.getSignature().getOutputType();

      this.appendSequenceType
        (FirstOrderExpressionFields.OPERATOR_RETURN_TYPE,
         XQueryTypePrimitives.getXQuerySequenceType(operatorReturnType),
         operatorReturnType.toString());

      List operatorParameterTypes = 
        operator.getSignature().getInputTypes();
      Iterator it = operatorParameterTypes.iterator();

      while (it.hasNext()) {
        XQueryType 
          operatorParameterType = (XQueryType) it.next();
        this.appendSequenceType
          (FirstOrderExpressionFields.OPERATOR_PARAMETER_TYPE,
           XQueryTypePrimitives.getXQuerySequenceType
           (operatorParameterType),
           operatorParameterType.toString());
      }

      // end - start
      this.indents--;
      this.buffer.append(this.indents());
      this.buffer.append("</");
      this.buffer.append(FirstOrderExpressionFields.OPERATOR);
      this.buffer.append(">").append(LS);
      // end - end
    }
    // constants - end

    // children - start
    Iterator it = expression.getChildren().iterator();
    while (it.hasNext()) {
      // Reset before every operand because each operand's visit may overwrite parentKind.
      this.parentKind = kind;
      ((Expression) it.next()).accept(this);
    }
    // children - end

    this.appendTag(kind, false);

  }

  /**
   * Writes nothing; a FLWRExpression adds no text to the output.
   */
  public void visitFLWRExpression(FLWRExpression expression) {
  }

  /**
   * Writes a variable element with name and kind attributes. Whether the bound sequence is printed
   * inside it depends on parentKind, so a binding site shows the expression and any other visit
   * shows only the tag.
   */
  public void visitForLetVariable(ForLetVariable expression) {

    char kind = expression.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    attributes.put(VariableAttributes.NAME, 
                   expression.getName().serialize());
    attributes.put(VariableAttributes.KIND, 
                   VARIABLE_KIND_NAME_MAP[expression.getVariableKind()]);
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);

      // The expected type is optional, so the expectedType element appears only when PRINT_TYPES
      // is on and a type is set.
      XQueryType expectedType = expression.getExpectedType();
      if (expectedType != null) {
        this.appendSequenceType
          (ForLetVariableFields.EXPECTED_TYPE,
           XQueryTypePrimitives.getXQuerySequenceType(expectedType),
           expectedType.toString());
      }
    }

    // parent kinds: let, FLWGDOR, map, groupBy, typeSwitch, quantifier,
    // filter, orderBy
    if ((this.parentKind == 5) || 
        (this.parentKind == 20) || 
        (this.parentKind == 6) || 
        (this.parentKind == 21) || 
        (this.parentKind == 16) || 
        (this.parentKind == 9) || 
        (this.parentKind == 17) || 
        (this.parentKind == 10)) {
      // children - start
      this.parentKind = kind;
      // Setting parentKind to the variable's own kind first keeps a variable visited inside its
      // own sequence from expanding its binding again.
      expression.getSequence().accept(this);
      // children - end
    }

    this.appendTag(kind, false);

  }

  /**
   * Writes one element for the whole expression, then each clause in order, then the return
   * expression as the last child; parentKind is set to this kind before for and let variables so
   * they print their bindings.
   */
  public void visitGeneralFLWGDORExpression(
    GeneralFLWGDORExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.parentKind = kind;

    // clauses - start
    Iterator it = expression.getClauses().iterator();

    while (it.hasNext()) {

      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause) it.next();

      // Clause kinds 0, 1, 2, 3, 4, 6 and 8 are handled; any other value, 5 and 7 included, ends
      // in IllegalStateException.
      char clauseKind = clause.getKind();

      switch (clauseKind) {

      case 0: // for

        GeneralFLWGDORExpression.ForClause forClause = 
          (GeneralFLWGDORExpression.ForClause) clause;

        this.parentKind = kind;
        forClause.getForVariable().accept(this);

        // A for clause may carry an optional count variable, written right after the for variable.
        Variable countVariable = forClause.getCountVariable();
        if (countVariable != null) {
          countVariable.accept(this);
        }

        break;

      case 1: // let

        GeneralFLWGDORExpression.LetClause letClause = 
          (GeneralFLWGDORExpression.LetClause) clause;

        this.parentKind = kind;
        letClause.getLetVariable().accept(this);

        break;

      case 2: // where

        GeneralFLWGDORExpression.WhereClause whereClause = 
          (GeneralFLWGDORExpression.WhereClause) clause;

        // The where condition is wrapped in a where element so it can be told apart from the
        // variables and the return expression.
        this.appendTag(ExtendedExpressionIndices.WHERE_INDEX, true);
        whereClause.getExpression().accept(this);
        this.appendTag(ExtendedExpressionIndices.WHERE_INDEX, false);

        break;

      case 3: // group by

        GeneralFLWGDORExpression.GroupbyClause groupByClause = 
          (GeneralFLWGDORExpression.GroupbyClause) clause;

        // The group-by clause reuses the groupBy tag (slot 21) and carries a stable attribute of
        // "true" or "false".
        Map groupAttributes = new HashMap();
        groupAttributes.put (FLWGDORAttributes.STABLE, 
                             groupByClause.getIsStable() ? "true" : "false");

        this.appendTag((char) 21, 
                       groupAttributes);

        Iterator gi = groupByClause.getGroupbyVariables().iterator();
        // children - start
        while (gi.hasNext()) {
          // Each grouping variable is visited with the FLWGDOR kind as parent, which is the only
          // parent under which a GroupVariable prints its input variable.
          this.parentKind = kind;
          ((Expression) gi.next()).accept(this);
        }
        // children - end

        this.appendTag((char) 21, 
                       false);

        break;

      case 4: // distinct by
        GeneralFLWGDORExpression.DistinctbyClause distinctByClause = 
          (GeneralFLWGDORExpression.DistinctbyClause) clause;

        // Unlike DistinctByExpression, the clause form writes only the key expressions; it has no
        // variable child.
        this.appendTag((char) 22, true);

        Iterator distinctIt = 
          distinctByClause.getDistinctbyExpressions().iterator();
        // children - start
        while (distinctIt.hasNext()) {
          ((Expression) distinctIt.next()).accept(this);
        }
        // children - end

        this.appendTag((char) 22, false);

        break;

      case 6: // order by

        GeneralFLWGDORExpression.OrderbyClause orderByClause = 
          (GeneralFLWGDORExpression.OrderbyClause) clause;

        // The order-by clause reuses the orderBy tag (slot 10); its stable flag becomes an
        // attribute, and each key is written separately below.
        Map orderAttributes = new HashMap();
        orderAttributes.put (FLWGDORAttributes.STABLE, 
                             orderByClause.getIsStable() ? "true" : "false");

        this.appendTag((char) 10, 
                       orderAttributes);

        // These four iterators are read in step, so each collation, direction and empty-order list
        // must have at least as many entries as there are ordering expressions, or next() throws
        // NoSuchElementException.
        Iterator oi = orderByClause.getOrderingExpressions().iterator();
        Iterator ci = orderByClause.getCollations().iterator();
        Iterator di = orderByClause.getOrderingDirections().iterator();
        Iterator empi = orderByClause.getEmptyOrders().iterator();

        // children - start
        while (oi.hasNext()) {
          // A fresh map for each key keeps one key's collation from carrying over to the next;
          // collation is written only when it is non-null.
          orderAttributes = new HashMap();
          
          String collation = (String) ci.next();
          if (collation != null) {
            orderAttributes.put(FLWGDORAttributes.COLLATION, collation);
          }
          
          // A TRUE direction means ascending and FALSE means descending; for example, the values
          // [TRUE, FALSE] give "ascending" for the first key and "descending" for the second.
          orderAttributes.put(FLWGDORAttributes.DIRECTION, 
                              ((Boolean) di.next()).booleanValue() ? 
                              "ascending" : "descending");
          orderAttributes.put(FLWGDORAttributes.EMPTY_ORDER, 
                              empi.next().toString());
          
          this.appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, 
                         orderAttributes);
          
          ((Expression) oi.next()).accept(this);
          
          this.appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, 
                         false);
        }
        // children - end
		
        this.appendTag((char) 10, 
                       false);
        
        break;

      case 8: // limit

        GeneralFLWGDORExpression.LimitClause limitClause = 
          (GeneralFLWGDORExpression.LimitClause) clause;

        this.appendTag(ExtendedExpressionIndices.LIMIT_INDEX, true);

        // The start expression is always written; length and end follow only when hasLength() is
        // true, so a limitClause element has either one child or three.
        limitClause.getStartExpression().accept(this);
        if (limitClause.hasLength()) {
          limitClause.getLengthExpression().accept(this);
          limitClause.getEndExpression().accept(this);
        }

        this.appendTag(ExtendedExpressionIndices.LIMIT_INDEX, false);

        break;

      default:
        throw new IllegalStateException
          ("Unrecognized FLWGDOR clause kind: " + clauseKind);
      }
    }
    // clauses - end

    // return - start
    expression.getReturn().accept(this);
    // return - end

    this.appendTag(kind, false);

  }

  public void visitGroupByExpression(GroupByExpression expression) {
  }

  public void visitGroupVariable(GroupVariable expression) {

    // Like the for and let variable case, this prints name and kind attributes, but the only child
    // it ever adds is the input variable.
    char kind = expression.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    attributes.put(VariableAttributes.NAME, 
                   expression.getName().serialize());
    attributes.put(VariableAttributes.KIND, 
                   VARIABLE_KIND_NAME_MAP[expression.getVariableKind()]);
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // parent is a FLWGDOR expression
    if (this.parentKind == 20) {
      // children - start
      expression.getInputVariable().accept(this);
      // children - end
    }

    this.appendTag(kind, false);

  }

  public void visitIfThenElseExpression(IfThenElseExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // children - start
    Iterator it = expression.getChildren().iterator();
    // Condition, then and else branches are written in getChildren() order, with parentKind reset
    // before each one.
    while (it.hasNext()) {
      this.parentKind = kind;
      ((Expression) it.next()).accept(this);
    }
    // children - end

    this.appendTag(kind, false);

  }

  public void visitInstanceOfExpression(InstanceOfExpression expression) {
    // The tested type is written as an instanceOfType element when PRINT_TYPES is on; the single
    // operand follows as the only child.
    this.visitTypeDrivenExpression
      (expression, expression.getInstanceOfType(),
       InstanceOfExpressionFields.INSTANCE_OF_TYPE);
  }

  /**
   * Writes nothing; join expressions add no text to the output.
   */
  public void visitJoinExpression(JoinExpression expression) {
  }

  public void visitLetExpression(LetExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // children - start
    this.parentKind = kind;
    // With parentKind set to the let kind, the variable element also contains its bound
    // expression; the let body follows as a second child.
    expression.getVariable().accept(this);

    expression.getExpression().accept(this);
    // children - end

    this.appendTag(kind, false);

  }

  public void visitMapExpression(MapExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // map expression has two variables
    // children - start
    this.parentKind = kind;
    // The loop variable comes first, then the optional count variable, then the mapped function;
    // the count element is missing when getCount() returns null.
    expression.getVariable().accept(this);
    Expression count = expression.getCount();
    if (count != null) {
      count.accept(this);
    }

    expression.getFunction().accept(this);
    // children - end

    this.appendTag(kind, false);

  }

  /**
   * The node test is written as one self-closing nodeTest element carrying the kind test and name
   * test as attributes, followed by the match's single input expression.
   */
  public void visitMatchExpression(MatchExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // attributes - start
    // Collect the known attributes in a Map. Then use the information
    // contained in the nodeTest sub-expression to form the node-test
    // attribute expression.
    Map attributes = new HashMap();

    NodeTest nodeTest = expression.getNodeTest();

    // Either part of a node test may be null, and then its attribute is simply left out.
    NodeTypeTest nodeTypeTest = nodeTest.getTypeTest();
    if (nodeTypeTest != null) {
      attributes.put
        (MatchAttributes.KIND_TEST, nodeTypeTest.toString());
    }

    NameTest nameTest = nodeTest.getNameTest();
    if (nameTest != null) {
      String prefix = "";
      String element = null;

      // Kinds 0 and 1 carry a namespace URI, which is bound to the fixed prefix p on the nodeTest
      // element; for example, URI "urn:a" with local name "item" gives xmlns:p="urn:a"
      // nameTest="p:item". Kinds 2 to 4 give the bare local name, and any other kind throws.
      switch (nameTest.getKind()) {

      // kinds carrying a namespace URI
      case 0:
      case 1:
        attributes.put
          (MatchAttributes.NS_DECL, nameTest.getURI().getURIValue());

        prefix = "p:";
        break;

      case 2:
      case 3:
      case 4:
        break;

      default:
        throw new IllegalStateException
          ("Unknown NameTest kind: " + nameTest.getKind());
      }
      
      element = 
        prefix + nameTest.getLocalNCName().getStringValue();
      attributes.put(MatchAttributes.NAME_TEST, element);
    }
    // attributes - end

    this.appendTag(ExtendedExpressionIndices.NODE_TEST_INDEX,
                   attributes, false);

    // children - start
    this.parentKind = kind;
    ((Expression) expression.getChildren().get(0)).accept(this);
    // children - end

    this.appendTag(kind, false);

  }

  public void visitNodeConstructor(NodeConstructor expression) {

    char kind = expression.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    // The node kind attribute is the text nodeKindToString gives for the constructor's node kind.
    attributes.put(NodeConstructorAttributes.KIND, 
                   expression.nodeKindToString
                   (expression.getNodekind()));
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // children - start
    Iterator it = expression.getChildren().iterator();
    // Constructor contents are written in getChildren() order, with parentKind reset to the
    // constructor kind before each one.
    while (it.hasNext()) {
      this.parentKind = kind;
      ((Expression) it.next()).accept(this);
    }
    // children - end

    this.appendTag(kind, false);

  }

  /**
   * A parameter variable never prints a child expression, only its name and kind attributes and,
   * optionally, its return type.
   */
  public void visitParameterVariable(ParameterVariable expression) {

    char kind = expression.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    attributes.put(VariableAttributes.NAME, 
                   expression.getName().serialize());
    attributes.put(VariableAttributes.KIND, 
                   VARIABLE_KIND_NAME_MAP[expression.getVariableKind()]);
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.appendTag(kind, false);

  }

  /**
   * Writes nothing; partition variables add no text to the output.
   */
  public void visitPartitionVariable(PartitionVariable expression) {
  }

  public void visitPromoteTypeExpression(PromoteTypeExpression expression) {
    this.visitTypeDrivenExpression(expression, expression.getTargetType(),
                                   PromoteTypeExpressionFields.
                                   TARGET_TYPE);
  }

  public void visitQuantifiedExpression(QuantifiedExpression expression) {

    char kind = expression.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    // A true quantifier type gives "every" and false gives "some".
    attributes.put(QuantifiedAttributes.QUANTIFIER, 
                   expression.getQuantifierType() ? "every" : "some");
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // children - start
    Iterator it = expression.getSecondOrderVariables().iterator();
    // Each bound variable is visited with this quantifier as parent, so each prints its binding
    // sequence; the predicate follows as the last child.
    while (it.hasNext()) {
      this.parentKind = kind;
      ((Expression) it.next()).accept(this);
    }

    this.parentKind = kind;
    expression.getPredicate().accept(this);
    // children - end

    this.appendTag(kind, false);

  }

  public void visitQueryAssassinExpression(QueryAssassinExpression expression) {
    // Like dummy variables, these have no XML form, and reaching one aborts the translation.
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the same orderBy and orderByExpression layout as an order-by clause, but the sorted
   * variable comes first and keys carry no collation attribute.
   */
  public void visitSortExpression(SortExpression expression) {

    char kind = expression.getExpressionKind();

    // attributes - start
    Map orderAttributes = new HashMap();

    orderAttributes.put (FLWGDORAttributes.STABLE, 
                         expression.getIsStable() ? "true" : "false");
    // attributes - end

    // orderBy
    this.appendTag((char) 10, 
                   orderAttributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.parentKind = kind;
    expression.getVariable().accept(this);

    // The three lists are walked in step, so the order and empty-order lists need at least as many
    // entries as there are sorting functions.
    Iterator oi = expression.getSortingFunctions().iterator();
    Iterator di = expression.getSortingOrder().iterator();
    Iterator empi = expression.getEmptyOrder().iterator();

    // children - start
    while (oi.hasNext()) {
      orderAttributes = new HashMap();
      orderAttributes.put(FLWGDORAttributes.DIRECTION, 
                          ((Boolean) di.next()).booleanValue() ? 
                          "ascending" : "descending");
      orderAttributes.put(FLWGDORAttributes.EMPTY_ORDER, 
                          empi.next().toString());

      this.appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, 
                     orderAttributes);

      ((Expression) oi.next()).accept(this);

      this.appendTag(ExtendedExpressionIndices.ORDERBY_EXPRESSION_INDEX, 
                     false);
    }
    // children - end

    this.appendTag((char) 10, 
                   false);
  }

  public void visitTreatExpression(TreatExpression expression) {
    // Treat, like cast, has no driving type to print, only its single child and, optionally, its
    // return type.
    this.visitTypeDrivenExpression(expression, null, null);
  }

  public void visitTypeMatchExpression(TypeMatchExpression expression) {
    // The expected type goes into an expectedType element when PRINT_TYPES is on.
    this.visitTypeDrivenExpression(expression, 
                                   expression.getExpectedType(),
                                   TypeMatchExpressionFields.
                                   EXPECTED_TYPE);
  }

  /**
   * Writes the switched variable, then one typeSwitchClause per case, each holding a candidateType
   * element followed by the case expression.
   */
  public void visitTypeswitchExpression(TypeswitchExpression expression) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    // children - start
    this.parentKind = kind;
    expression.getVariable().accept(this);

    Iterator ci = expression.getClauses().iterator();

    while (ci.hasNext()) {

      this.parentKind = kind;

      this.appendTag
        (ExtendedExpressionIndices.TYPE_SWITCH_CLAUSE_INDEX, true);
      TypeswitchExpression.TypeswitchClause clause = 
        (TypeswitchExpression.TypeswitchClause) ci.next();

      XQueryType type = clause.getType();

      // The candidate type is written even when PRINT_TYPES is off, because it is part of the
      // clause itself rather than derived type information.
      this.appendSequenceType
        (EXPRESSION_KIND_NAME_MAP[ExtendedExpressionIndices.
                                  CANDIDATE_TYPE_INDEX],
         XQueryTypePrimitives.getXQuerySequenceType(type),
         type.toString());

      clause.getExpression().accept(this);

      this.appendTag
        (ExtendedExpressionIndices.TYPE_SWITCH_CLAUSE_INDEX, false);

    }

    // children - end

    this.appendTag(kind, false);

  }

  /*
   * Private helper methods.
   */

  private static final String generateTag(String tagName, boolean open) {
    // Builds a whole tag line for the static tables; for example, ("let", false) gives "</let>"
    // followed by LS.
    StringBuffer buffer = new StringBuffer();
    buffer.append(open ? "<" : "</");
    buffer.append(tagName);
    buffer.append(">").append(LS);
    return buffer.toString();
  }

  private static final String generateAttributes(Map attributes) {
    StringBuffer buffer = new StringBuffer();
    // Attribute order follows HashMap iteration, which is unspecified, so the order of attributes
    // in the output is not fixed. Values are inserted exactly as given.
    Iterator it = attributes.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String attName = (String) entry.getKey();
      String attValue = (String) entry.getValue();
      buffer.append(" ").append(attName).append("=\"").
             append(attValue).append("\"");
    }
    return buffer.toString();
  }

  /**
   * Builds text meant to sit inside an already-opened, quoted attribute value. With a namespace it
   * closes the quote and adds an xmlns declaration, leaving that declaration's own quote for the
   * caller to close; for example, prefix "q", URI "urn:x", local "a" gives q:a" xmlns:q="urn:x.
   */
  private static final String generateQNameAttributeValue(QName qName,
    String prefix) {
    StringBuffer result = new StringBuffer();
    String namespaceURI = qName.getNamespaceURI();
    if ((namespaceURI == null) || "".equals(namespaceURI)) {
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

    // A leaf element: open tag, optional returnType, one CDATA line holding toString(), then the
    // close tag.
    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);

    if (options.PRINT_TYPES) {
      this.appendReturnType(expression);
    }

    this.appendConstant(expression.toString());

    this.appendTag(kind, false);
  }

  /**
   * Shared by the cast, treat, convert, instanceOf, promote and type-match visitors: optional
   * return type, then the driving type under the given label, then only the first child. A null
   * drivingType skips the label element, and label is then never read.
   */
  private void visitTypeDrivenExpression(Expression expression,
                                         XQueryType drivingType,
                                         String label) {

    char kind = expression.getExpressionKind();
    this.appendTag(kind, true);
    
    if (options.PRINT_TYPES) {
      
      this.appendReturnType(expression);

      // constants - start (targetType, instanceOfType, expectedType, etc.)
      if (drivingType != null) {
        this.appendSequenceType
          (label, XQueryTypePrimitives.getXQuerySequenceType(drivingType),
           drivingType.toString());
      }
      
    }
    
    // children - start
    this.parentKind = kind;
    ((Expression) expression.getChildren().get(0)).accept(this);
    // children - end
    
    this.appendTag(kind, false);

  }

  /**
   * Used for count and external variables, which print no child: just an element with name and
   * kind attributes and, optionally, the return type.
   */
  private void visitSimpleVariable(Variable variable) {

    char kind = variable.getExpressionKind();

    // attributes - start
    Map attributes = new HashMap();

    attributes.put(VariableAttributes.NAME, 
                   variable.getName().serialize());
    attributes.put(VariableAttributes.KIND, 
                   VARIABLE_KIND_NAME_MAP[variable.getVariableKind()]);
    // attributes - end

    this.appendTag(kind, attributes);

    if (options.PRINT_TYPES) {
      this.appendReturnType(variable);
    }

    this.appendTag(kind, false);
  }

  /**
   * Depth is lowered before a closing tag and raised after an opening one, so children sit one
   * level deeper than their parent and the close lines up with its open.
   */
  private void appendTag(char expressionKind, boolean open) {
    if (! open) {
      this.indents--;
    }
    this.buffer.append(this.indents());
    this.buffer.append(open ? 
                       EXPRESSION_KIND_OPEN_TAG_MAP[expressionKind] : 
                       EXPRESSION_KIND_CLOSE_TAG_MAP[expressionKind]);
    if (open) {
      this.indents++;
    }
  }

  private void appendTag(char expressionKind, Map attributes) {
    this.appendTag(expressionKind, attributes, true);
  }

  /**
   * Writes a tag built from the name table plus attributes. With open true it stays open and
   * raises the depth, so it must later be closed through appendTag(kind, false); with open false
   * it self-closes and leaves the depth alone.
   */
  private void appendTag(char expressionKind, Map attributes, 
                         boolean open) {
    this.buffer.append(this.indents());
    this.buffer.append("<");
    this.buffer.append(EXPRESSION_KIND_NAME_MAP[expressionKind]);
    this.buffer.append(generateAttributes(attributes));
    if (open) {
      this.buffer.append(">").append(LS);
      this.indents++;
    } else {
      this.buffer.append("/>").append(LS);
    }
  }

  private void appendReturnType(Expression expression) {
    // The type comes from TypeChecker.LD; a null type, meaning the expression has not been
    // type-checked, is printed as NOT_TYPE_CHECKED_MSG inside the returnType element.
    XQueryType returnType = TypeChecker.LD.returnType(expression);
    this.appendSequenceType
      (ExpressionFields.RETURN_TYPE,
       XQueryTypePrimitives.getXQuerySequenceType(returnType),
       returnType == null ? NOT_TYPE_CHECKED_MSG : returnType.toString());
  }

  /**
   * Writes a three-line element: an open tag carrying kind, qName and quantifier attributes, the
   * type text as CDATA one level deeper, and the close tag. A null sequenceType gives a bare open
   * tag with no attributes.
   */
  private void appendSequenceType(String label,
    XQueryTypePrimitives.XQuerySequenceType sequenceType, 
    String typeToString) {
    this.buffer.append(this.indents());
    this.buffer.append("<");
    this.buffer.append(label);
    if (sequenceType != null) { 
      // The kind value's quote stays open here, because appendQName closes it before adding qName,
      // or the else branch closes it when there is no QName.
      this.buffer.append(" kind=\"");
      this.buffer.append(sequenceType.getKind());
      QName qName = sequenceType.getQName();
      if (qName != null) {
        this.appendQName(qName);
      } else {
        this.buffer.append("\"");
      }
      this.buffer.append(" quantifier=\"");
      this.buffer.append(sequenceType.getQuantifier());
      this.buffer.append("\"");
    }
    this.buffer.append(">").append(LS);

    // next line - start
    this.indents++;
    this.appendConstant(typeToString);
    this.indents--;
    // next line - end

    this.buffer.append(this.indents());
    this.buffer.append("</");
    this.buffer.append(label);
    this.buffer.append(">").append(LS);
  }

  private void appendConstant(String value) {
    this.buffer.append(this.indents());
    // The value is placed in CDATA at the current depth, so markup characters in it do not form
    // elements.
    this.buffer.append("<![CDATA[" + value + "]]>").append(LS);
  }

  /**
   * The caller must have written an opening quote that is not yet closed. For example, after
   * kind="element, a QName with URI "urn:x" and local "a" appends " qName="p:a" xmlns:p="urn:x"
   * and ends with the quote closed. A null QName appends nothing.
   */
  private void appendQName(QName qName) {
    if (qName != null) {
      String namespaceURI = qName.getNamespaceURI();
      if ((namespaceURI == null) || "".equals(namespaceURI)) {
        this.buffer.append("\" qName=\"");
        this.buffer.append(qName.getLocalPart());
      } else {
        this.buffer.append("\" qName=\"p:");
        this.buffer.append(qName.getLocalPart());
        this.buffer.append("\" xmlns:p=\"");
        this.buffer.append(namespaceURI);
      }
      this.buffer.append("\"");
    }
  }

  /**
   * Returns the whitespace for the current depth, building and caching one more level when needed;
   * for example, with ["", "  "] cached and a depth of 2, it builds "    " and stores it at slot
   * 2.
   */
  private String indents() {
    String result = null;

    if (this.indents < this.indentsMap.size()) {
      result = (String) this.indentsMap.get(this.indents);
    } else {
      // Each open tag raises the depth by exactly one, so a depth not yet cached is always exactly
      // one past the end of the cache.
      assert(this.indentsMap.size() == this.indents);      
      result = ((String) this.indentsMap.get(this.indents - 1)) + TAB;
      this.indentsMap.add(result);
    }

    return result;
  }

  /**
   * Output options of the translator.
   */
  public static class Options {

    /**
     * When true, every visited node also gets a returnType element, and some also get operator,
     * expected or target type elements.
     */
    public boolean PRINT_TYPES = false;

  }

}
