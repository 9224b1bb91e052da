/*
 * Decides whether and how a Function's XML signature maps onto relational shapes, recording in a
 * StructuralEligibility each reason a shape is ruled out, under a byte category.
 * getStructuralEligibility drives translateRelationalSignature, which sends each parameter type
 * and then the return type through translateRelationalOrSimpleType. Atomic types become simple
 * types checked against a name table, while element types are looked up in the context's type
 * manager and walked by a PreambleGeneratingVisitor. That visitor finds the row element, records
 * the access steps leading to it in a preamble, and hands the row element to a
 * ColumnGeneratingVisitor, which appends one column per simple-typed element or attribute together
 * with its access path. Both visitors share a base that marks failure by nulling the relational
 * type and tracks the enclosing choice or nillable node to pick each column's occurrence
 * indicator.
 */
package com.bea.ld.sql.types.mappings;

import com.bea.ld.index.sql.AccessStepKindType;
import com.bea.ld.index.sql.AccessStepType;
import com.bea.ld.index.sql.ColumnOccurrenceIndicatorType;
import com.bea.ld.index.sql.OccurrenceIndicatorType;
import com.bea.ld.index.sql.ParameterType;
import com.bea.ld.index.sql.RelationalOrSimpleType;
import com.bea.ld.index.sql.SqlObjectDocument.SqlObject;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.Type;
import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.index.edit.FunctionSQLProperties.StructuralEligibility;
import com.bea.ld.sql.metadata.index.edit.SQLMappingWarning;
import com.bea.ld.sql.types.ValueType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.namespace.QName;

import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAltNode;
import weblogic.xml.query.types.XQueryTypeComplexNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeElementOrAttributeNode;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.types.XQueryTypeSeqNode;
import weblogic.xml.query.types.XQueryTypeSpecifier;
import weblogic.xml.query.types.XQueryTypeStarNode;
import weblogic.xml.query.xdbc.Context;

/**
 * Houses XML-to-SQL type mapping logic.
 */
public class TypeMapper {

    /**
     * Keyed by XQueryType and valued by ValueType; it covers the same 25 schema types as
     * TYPE_NAME_MAP. Only its keys are consulted: constructColumnFromElementOrAttribute rejects a
     * column whose atomic type is absent.
     */
    private static final Map ATOMIC_TYPE_MAP;

    /**
     * Keyed by the name string of each schema type and valued by a Byte ordinal, with several
     * types sharing one ordinal. translateRelationalOrSimpleType rejects any named atomic type
     * whose local part is absent, and getTypeOrdinalValue exposes the same lookup.
     */
    private static final Map TYPE_NAME_MAP;

    /**
     * Supplies the type manager and token factory used to look up element declarations; it is set
     * once, in the constructor.
     */
    private Context m_context;


    public TypeMapper(Context context) {
        this.m_context = context;
    } // TypeMapper


    /**
     * Derives the <code>StructuralEligibility</code> instance for the
     * given <code>Function</code>.
     * @param function a non-null <code>Function</code> whose type
     *  is examined to derive a new <code>StructuralEligibility</code>
     *  instance
     */
    public StructuralEligibility getStructuralEligibility(Function function) {
        // A null function fails here with an exception that carries no message, before any
        // eligibility object is built.
        if (function == null) throw new IllegalArgumentException();

        StructuralEligibility structuralEligibility = new StructuralEligibility();

        // Populate relational signature
        SqlObject.Types relationalSignature
            = translateRelationalSignature(function, structuralEligibility);
        // translateRelationalSignature returns null when any parameter or the return type cannot
        // be translated, so the signature stored here may be null while the recorded reasons still
        // explain why.
        structuralEligibility.setRelationalSignature(relationalSignature);

        return structuralEligibility;
    } // getStructuralEligibility


    private SqlObject.Types translateRelationalSignature(
            Function                   function,
            StructuralEligibility structuralEligibility)
    {

        SqlObject.Types relationalSignature
            = SqlObject.Types.Factory.newInstance();

        // Arity is checked first; it only records a reason and never stops the translation.
        checkArity(function, structuralEligibility);

        Type[] parameterTypes = function.getParameterTypes();
        QName[] parameterNames = function.getParameterNames();

        Set seenLocalNames = new HashSet();
        // Parameter types and names are read as parallel arrays indexed by position.
        for (int i = 0; i < parameterTypes.length; ++i) {
            Type type = parameterTypes[i];
            QName name = parameterNames[i];
            String localName = name.getLocalPart();

            ParameterType parameterType =
                (ParameterType) translateRelationalOrSimpleType(type,
                                                         structuralEligibility, true);
            // One untranslatable parameter abandons the whole signature. Its reason was already
            // recorded by translateRelationalOrSimpleType, and later parameters and the return
            // type are not examined.
            if (parameterType == null) return null;
            localName = NameService.normalize(localName);
            // The set holds every name already assigned to an earlier parameter, so canonicalize
            // sees all of them; the result is added to the set afterwards.
            localName = NameService.canonicalize(localName, seenLocalNames);
            parameterType.setParameterName(localName);
            seenLocalNames.add(localName);

            relationalSignature.addNewParameterType();
            // addNewParameterType appends an empty slot at index i, because each earlier pass
            // appended exactly one slot; setParameterTypeArray then replaces that slot with the
            // translated parameter.
            relationalSignature.setParameterTypeArray(i, parameterType);

            // Quantifiers 3 and 4 are the two that isSequence treats as a sequence. The parameter
            // is still kept, but a reason is recorded under 4.
            if(isSequence(type) &&
               parameterTypes.length > 1) {
                // a sequence parameter among several parameters is not
                // eligible as a function
                String reason
                    = SQLMappingWarning.
                      SEQUENCE_PARAMETER_TYPE_AND_MULTI_PARAMETER_NOT_ELIGIBLE_AS_FUNCTIONS.
                        create().getMessage();
                // The reason is recorded once per sequence parameter, and only when the function
                // has two or more parameters; a sole sequence parameter records nothing here.
                structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 4);
            }
        }

        // The return type goes through the same translation with isParameter false, so the
        // parameter-only rejection of element types does not apply and an element return type may
        // yield a relational type.
        Type type = function.getReturnType();
        RelationalOrSimpleType xmlType
            = translateRelationalOrSimpleType(type, structuralEligibility, false);
        if (xmlType == null) return null;
        relationalSignature.setReturnType(xmlType);

        return relationalSignature;
    } // translateRelationalSignature


    private RelationalOrSimpleType translateRelationalOrSimpleType(
                                final Type type,
                                StructuralEligibility structuralEligibility,
                                boolean isParameter)
    {
        String reason = null;
        // A parameter needs a ParameterType so that a name can be set on it later; the return type
        // uses a plain RelationalOrSimpleType.
        RelationalOrSimpleType xmlType = isParameter ?
                                 (RelationalOrSimpleType) ParameterType.Factory.newInstance():
                                 (RelationalOrSimpleType) RelationalOrSimpleType.Factory.newInstance();

        switch (type.getKind()) {

          case 3: // element

                final QName typeName = type.getQName();

                // An element type without a name cannot be looked up in the type manager, so it is
                // rejected under category 7 only.
                if (typeName == null) {
                    reason
                        = SQLMappingWarning.
                            ANONYMOUS_ELEMENT_TYPES_NOT_ELIGIBLE.create().
                            getMessage();
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 7);
                    return null;
                }

                // Warn about not using fns and sps with element params or return types
                reason = SQLMappingWarning.ELEMENT_TYPES_NOT_ELIGIBLE_AS_FUNCTIONS.create(typeName).getMessage();
                // Every named element type records this reason under 4, whether it is a parameter
                // or the return type, before any further checks are made.
                structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 4);
                if(isParameter) {
                    reason =
                       SQLMappingWarning.
                           ELEMENT_PARAM_TYPES_NOT_ELIGIBLE_AS_STORED_PROCEDURES.
                               create(typeName).getMessage();
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                         (byte) 2);
                    // Element parameters stop here, so for a parameter the declaration is never
                    // looked up, and the caller's whole signature becomes null.
                    return null;
                 }

                // Build the relational type from the element declaration.

        RelationalOrSimpleType.RelationalType relationalType
                      = xmlType.addNewRelationalType();

                XQueryTypeManager typeManager = m_context.getTypeManager();
                // The metadata QName is converted through the context's token factory into the
                // form the type manager's lookup takes.
                XQueryType t = typeManager.findElement(m_context.getTokenFactory().createQName(typeName));
        if (t == null) {
                     reason
                         = SQLMappingWarning.
                             ELEMENTS_WITHOUT_DECLARATION_NOT_ELIGIBLE.
                             create(typeName).getMessage();
                     structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 1);
                     structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 2);
                     return null;
                }
                // Recursive element types are not eligible.
                if (t.isRecursive() != null && t.isRecursive()) {
                     reason
                         = SQLMappingWarning.
                             RECURSIVE_TYPES_NOT_ELIGIBLE.
                             create(typeName).getMessage();
                     structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 1);
                     structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 2);
                     return null;
                }

                // For sequences of elements, each element is a row; otherwise
                // the rows are searched for below the root element.
                int quantifier = type.getQuantifier();
                // This is the same test as isSequence, applied to the declared quantifier. With 3
                // or 4, the visitor treats the root element itself as the row and builds no
                // preamble.
                boolean isSequence = quantifier == 4 || quantifier == 3;

        PreambleGeneratingVisitor visitor
          = new PreambleGeneratingVisitor(isSequence);
                t.visit(visitor);
                // getRelationalType returns null when the walk failed or produced no columns, so
                // an element whose content has no simple-typed descendants is rejected as well.
                relationalType = visitor.getRelationalType();

                if (relationalType != null) {
                    xmlType.setRelationalType(relationalType);
                } else {
                    reason = visitor.getGenerationBlockingMessage();
                    // Some failures, such as a choice without a question type node or an
                    // unexpected node kind, set no message; those fall back to the generic
                    // non-tabular warning.
                    if (reason == null) {
                        reason
                            = SQLMappingWarning.
                                NON_TABULAR_ELEMENT_TYPES_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCEDURES.
                                    create(typeName).getMessage();
                    }
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 1);
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 2);
                    return null;
                }

                return xmlType;

          case 10: // atomic

                QName typeName2 = type.getQName();

                // An atomic type with a null name is handled as anyAtomicType.
                if (typeName2 == null) {
                    // Can't handle anyAtomicType
                    reason
                        = SQLMappingWarning.
                            ANY_ATOMIC_TYPE_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCEDURES.
                                create().getMessage();
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 1);
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 2);

                    // Unlike the other failures, anyAtomicType is still returned as a simple type,
                    // so the signature survives; only the reasons under 1 and 2 mark it.
                    RelationalOrSimpleType.SimpleType simpleType
                       = xmlType.addNewSimpleType();
                    simpleType.setName(XMLSchemaType.ANYATOMICTYPE.asQName());
                    simpleType.setOccurrenceIndicator(
                                translateOccurrenceIndicator(type.getQuantifier()));
                    return xmlType;
                }

                reason
                    = SQLMappingWarning.
                        SIMPLE_RETURN_TYPES_NOT_ELIGIBLE_AS_TABLES.create(typeName2).getMessage();
                // Every named atomic type records this reason under 1, and a sequence adds a
                // second reason under 2. Neither reason stops the translation.
                structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 1);
                if(isSequence(type)) {
                    reason =
                        SQLMappingWarning.
                            SEQUENCE_SIMPLE_TYPES_NOT_ELIGIBLE_AS_STORED_PROCEDURES.
                                create(typeName2).getMessage();
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                         (byte) 2);
                }

                // The lookup uses only the local part, so the name's namespace is not compared.
                // For example, a name whose local part matches the INT entry finds ordinal 1 and
                // passes, while a local part outside the 25 entries records a reason under 7 and
                // yields null.
                if (TYPE_NAME_MAP.get(typeName2.getLocalPart()) == null) {
                    reason
                        = SQLMappingWarning.
                            NO_SQL_TYPE_MAPPING_FOUND_FOR_SIMPLE_TYPE.
                                create(typeName2).getMessage();
                    structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                     (byte) 7);
                    return null;
                }

                RelationalOrSimpleType.SimpleType simpleType
                   = xmlType.addNewSimpleType();
                simpleType.setName(typeName2);
                // translateOccurrenceIndicator throws IllegalArgumentException for any quantifier
                // other than 1 to 4, so such a type ends the whole call with an exception rather
                // than a null.
                simpleType.setOccurrenceIndicator(
                            translateOccurrenceIndicator(type.getQuantifier()));
                return xmlType;

          default:
                // Any kind other than 3 or 10 records a reason under 7 and then falls through to
                // the final return of null.
                reason
                    = SQLMappingWarning.
                        NEITHER_SIMPLE_NOR_ELEMENT_TYPES_NOT_ELIGIBLE.create().getMessage();
                structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                 (byte) 7);
        }

        return null;
  } // translateRelationalOrSimpleType


  private static OccurrenceIndicatorType.Enum translateOccurrenceIndicator(int quantifier) {
    // Maps quantifiers 1, 2, 3 and 4 to X_1, X, X_2 and X_3 respectively. For example, 3 returns
    // X_2, while 0 throws with the message 0.
    switch (quantifier) {

      case 1:                     return OccurrenceIndicatorType.X_1;
      case 2:                     return OccurrenceIndicatorType.X;

      case 3:    return OccurrenceIndicatorType.X_2;
      case 4:                 return OccurrenceIndicatorType.X_3;

      default:                                  throw new IllegalArgumentException("" + quantifier);
    }
  } // translateOccurrenceIndicator


  private static void checkArity(Function                   function,
                                 StructuralEligibility structuralEligibility)
  {
    Type[] parameterTypes = function.getParameterTypes();
    // A function with at least one parameter records this reason under 1; a function with no
    // parameters records nothing.
    if (parameterTypes.length != 0) {
      String reason
        = SQLMappingWarning.
            PARAMETERIZED_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES.create().getMessage();
      structuralEligibility.setReasonForNonEligibilityAs(reason,
                                                  (byte) 1);
    }
  } // checkArity


  private static boolean isSequence(Type type) {
    // Quantifiers 3 and 4 count as sequences; every other value, including 1 and 2, does not.
    return
      type.getQuantifier() == 3
        || type.getQuantifier() == 4;
  } // isSequence


  public static Byte getTypeOrdinalValue(String typeName) {
    // Returns null for a name that is not in TYPE_NAME_MAP. For example, the name of
    // XMLSchemaType.INTEGER returns 6, the same Byte as negativeInteger, nonNegativeInteger,
    // nonPositiveInteger, positiveInteger and unsignedLong.
    return (Byte)TYPE_NAME_MAP.get(typeName);
  } // getTypeOrdinalValue


  static {
    // Keys are the string form of each schema type's name, which is matched against the local part
    // tested in translateRelationalOrSimpleType. Shared ordinals include 0 for byte, short and
    // unsignedByte, 1 for int and unsignedShort, and 2 for long and unsignedInt.
    Map m = new HashMap();

    // Metadata type names as local part of QName
    m.put(XMLSchemaType.BOOLEAN.getName().getStringValue(), new Byte((byte) 12));
    m.put(XMLSchemaType.BYTE.getName().getStringValue(), new Byte((byte) 0));
    m.put(XMLSchemaType.DATE.getName().getStringValue(), new Byte((byte) 8));
    m.put(XMLSchemaType.DATETIME.getName().getStringValue(), new Byte((byte) 10));
    m.put(XMLSchemaType.DAYTIMEDURATION.getName().getStringValue(), new Byte((byte) 14));
    m.put(XMLSchemaType.DECIMAL.getName().getStringValue(), new Byte((byte) 5));
    m.put(XMLSchemaType.DOUBLE.getName().getStringValue(), new Byte((byte) 4));
    m.put(XMLSchemaType.DURATION.getName().getStringValue(), new Byte((byte) 15));
    m.put(XMLSchemaType.FLOAT.getName().getStringValue(), new Byte((byte) 3));
    m.put(XMLSchemaType.HEXBINARY.getName().getStringValue(), new Byte((byte) 11));
    m.put(XMLSchemaType.INT.getName().getStringValue(), new Byte((byte) 1));

    m.put(XMLSchemaType.INTEGER.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.LONG.getName().getStringValue(), new Byte((byte) 2));
    m.put(XMLSchemaType.NEGATIVEINTEGER.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.NONNEGATIVEINTEGER.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.NONPOSITIVEINTEGER.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.POSITIVEINTEGER.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.SHORT.getName().getStringValue(), new Byte((byte) 0));
    m.put(XMLSchemaType.STRING.getName().getStringValue(), new Byte((byte) 7));
    m.put(XMLSchemaType.TIME.getName().getStringValue(), new Byte((byte) 9));
    m.put(XMLSchemaType.UNSIGNEDBYTE.getName().getStringValue(), new Byte((byte) 0));
    m.put(XMLSchemaType.UNSIGNEDINT.getName().getStringValue(), new Byte((byte) 2));
    m.put(XMLSchemaType.UNSIGNEDLONG.getName().getStringValue(), new Byte((byte) 6));
    m.put(XMLSchemaType.UNSIGNEDSHORT.getName().getStringValue(), new Byte((byte) 1));
    m.put(XMLSchemaType.YEARMONTHDURATION.getName().getStringValue(), new Byte((byte) 13));
    // Wrapped as unmodifiable, so the shared static table cannot be altered after class
    // initialization.
    TYPE_NAME_MAP = Collections.unmodifiableMap(m);

    m = new HashMap();

    m = new HashMap();

    // XQueryType types
    m.put(XQueryType.BOOLEAN, ValueType.BOOLEAN_TYPE);
    m.put(XQueryType.BYTE, ValueType.SMALLINT_TYPE);
    m.put(XQueryType.DATE, ValueType.DATE_TYPE);
    m.put(XQueryType.DATETIME, ValueType.TIMESTAMP_TYPE);
    m.put(XQueryType.DAYTIMEDURATION, ValueType.DTINTERVAL_TYPE);
    m.put(XQueryType.DECIMAL, ValueType.DECIMAL_TYPE);
    m.put(XQueryType.DOUBLE, ValueType.DOUBLE_TYPE);
    m.put(XQueryType.DURATION, ValueType.INTERVAL_TYPE);
    m.put(XQueryType.FLOAT, ValueType.REAL_TYPE);

    m.put(XQueryType.HEXBINARY, ValueType.BLOB_TYPE);
    m.put(XQueryType.INT, ValueType.INTEGER_TYPE);
    // The integer types without a fixed width, and unsignedLong, all map to DECIMAL_0_TYPE, while
    // the other unsigned types map one size up; for example, unsignedInt maps to BIGINT_TYPE.
    m.put(XQueryType.INTEGER, ValueType.DECIMAL_0_TYPE);
    m.put(XQueryType.LONG, ValueType.BIGINT_TYPE);
    m.put(XQueryType.NEGATIVEINTEGER, ValueType.DECIMAL_0_TYPE);
    m.put(XQueryType.NONNEGATIVEINTEGER, ValueType.DECIMAL_0_TYPE);
    m.put(XQueryType.NONPOSITIVEINTEGER, ValueType.DECIMAL_0_TYPE);

    m.put(XQueryType.POSITIVEINTEGER, ValueType.DECIMAL_0_TYPE);
    m.put(XQueryType.SHORT, ValueType.SMALLINT_TYPE);
    m.put(XQueryType.STRING, ValueType.VARCHAR_TYPE);
    m.put(XQueryType.TIME, ValueType.TIME_TYPE);

    m.put(XQueryType.UNSIGNEDBYTE, ValueType.SMALLINT_TYPE);
    m.put(XQueryType.UNSIGNEDINT, ValueType.BIGINT_TYPE);
    m.put(XQueryType.UNSIGNEDLONG, ValueType.DECIMAL_0_TYPE);
    m.put(XQueryType.UNSIGNEDSHORT, ValueType.INTEGER_TYPE);
    m.put(XQueryType.YEARMONTHDURATION, ValueType.YMINTERVAL_TYPE);

    ATOMIC_TYPE_MAP = Collections.unmodifiableMap(m);

  } // static


  /**
   * Shared base of both visitors. relationalType doubles as the success flag, becoming null on any
   * failure, and generationBlockingMessage carries the reason when one is known. altNode and
   * nillableNode hold the outermost enclosing choice and the outermost nillable element during the
   * walk.
   */
  private abstract static class AdvRelationalTypeGeneratingVisitor
    extends XQueryTypeNode.PrePostVisitor
  {
    protected RelationalOrSimpleType.RelationalType relationalType;
    protected String                               generationBlockingMessage;
    protected XQueryTypeNode                        altNode;
    protected XQueryTypeNode nillableNode;

    AdvRelationalTypeGeneratingVisitor() {
      super(true);
      this.relationalType
        = RelationalOrSimpleType.RelationalType.Factory.newInstance();
    } // AdvRelationalTypeGeneratingVisitor


    /**
     * Used for delegates. The relational type object is shared, so columns the delegate adds land
     * in the caller's instance, and the choice and nillable context at the caller's position
     * carries over.
     */
    AdvRelationalTypeGeneratingVisitor(
            final RelationalOrSimpleType.RelationalType             relationalType,
            final XQueryTypeNode                             altNode,
            final XQueryTypeNode nillableNode)
    {
      super(true);
      this.relationalType = relationalType;
      this.altNode              = altNode;
      this.nillableNode   = nillableNode;
    } // AdvRelationalTypeGeneratingVisitor


    public boolean stop() {
      // The default stop rule ends the walk once a failure has nulled relationalType.
      // ColumnGeneratingVisitor relies on this rule, while PreambleGeneratingVisitor overrides it.
      return relationalType == null;
    } // stop


    RelationalOrSimpleType.RelationalType getRelationalType() {
      if (relationalType != null) {
        // A relational type with no columns counts as a failure and is nulled, so any later call
        // also returns null.
        if (   relationalType.getColumnArray() == null
            || relationalType.getColumnArray().length == 0)
        {
          relationalType = null;
        }
      }

      return relationalType;
    } // getRelationalType


    String getGenerationBlockingMessage() {
      return generationBlockingMessage;
    } // getGenerationBlockingMessage


    protected void commonVisitPre(XQueryTypeNode n) {
      switch (n.kind()) {

        case 4: // complex
          XQueryTypeComplexNode c = (XQueryTypeComplexNode) n;
          // Mixed content cannot map to columns, so the message is set and relationalType is
          // nulled; the early return also skips the wildcard test below.
          if (c.isMixed()) {
            generationBlockingMessage
              = SQLMappingWarning.MIXED_CONTENT_TYPES_NOT_ELIGIBLE.create().
                  getMessage();
            relationalType = null;
            return;
          }
          break;

        case 4100: // element
          // Only the outermost nillable element is remembered. Nested ones leave it unchanged, so
          // commonVisitPost clears it only on leaving that outer element.
          if (   ((XQueryTypeElementNode) n).isNillable()
              && nillableNode == null)
          {
            nillableNode = n;
          }
          break;

        case 24577: // choice
          // A choice without a question type node fails with no message, which leaves the caller
          // to supply a default.
          if (((XQueryTypeAltNode) n).questionTypeNode() == null) {
            relationalType = null;
            return;
          }
          // As with nillableNode, only the outermost choice is kept.
          if (altNode == null) altNode = n;
          break;
      }

      // Wildcards are compared by identity with the shared ANYELEMENT and ANYATTRIBUTE nodes, and
      // this test runs for every node that gets past the switch.
      if (n == XQueryTypeNode.ANYELEMENT || n == XQueryTypeNode.ANYATTRIBUTE) {
        generationBlockingMessage
          = SQLMappingWarning.WILDCARD_TYPES_NOT_ELIGIBLE.create().getMessage();
        relationalType = null;
      }
    } // commonVisitPre


    protected void commonVisitPost(XQueryTypeNode n) {
      // A marker is cleared only when the recorded node itself is left, so every node inside it
      // sees columnIsNullable as true.
      if (n == altNode) {
        altNode = null;
      } else if (n == nillableNode) {
        nillableNode = null;
      }
    } // commonVisitPost


    protected boolean columnIsNullable() {
      return altNode != null || nillableNode != null;
    } // columnIsNullable

    // Walks up the supertypes to the nearest atomic type.
    protected static XQueryType locateBaseAtomicType(XQueryType type) {
      // The search starts from the supertype, so the given type is never returned; it returns null
      // if the chain runs out before reaching an atomic type.
      for (;;) {
            type = type.superType();
            if (type == null) return null;
            if (type.isAtomic()) return type;
      }
    } // locateBaseAtomicType


    protected static RelationalOrSimpleType.RelationalType.Column
        constructColumnFromElementOrAttribute(
                        final XQueryTypeElementOrAttributeNode elementOrAttributeNode,
                        boolean isOptional)
        throws UnsupportedColumnException
    {
      XQueryTypeSpecifier specifier = elementOrAttributeNode.specifier();
      // A null message here makes the caller's generationBlockingMessage null, so
      // translateRelationalOrSimpleType falls back to the generic non-tabular warning.
      if (specifier == null) throw new UnsupportedColumnException(null);
      XQueryType elementOrAttributeType
        = ((XQueryTypeReference) specifier).toType();

      XQueryType atomicType = null;

      // Atomic types are used directly, and other simple types are replaced by their nearest
      // atomic supertype. Anything else yields null, which callers treat as a container to descend
      // into rather than as an error.
      if (elementOrAttributeType.isAtomic()) {
        atomicType = elementOrAttributeType;
      } else if (elementOrAttributeType.isSimple()) {
        XQueryType baseAtomicType = locateBaseAtomicType(elementOrAttributeType);
        if (baseAtomicType == null) {
          String reason
            = SQLMappingWarning.
                NO_SQL_TYPE_MAPPING_FOUND_FOR_SIMPLE_TYPE.
                  create(elementOrAttributeType).getMessage();
          throw new UnsupportedColumnException(reason);
        }
        atomicType = baseAtomicType;
      } else {
        //Only Atomic and Simple types can be converted into a column.
        return null;
      }

      // Only presence in ATOMIC_TYPE_MAP is tested. An atomic type outside the 25 entries blocks
      // the whole relational type with this message.
      if (ATOMIC_TYPE_MAP.get(atomicType) == null) {
        String reason
          = SQLMappingWarning.
              NO_SQL_TYPE_MAPPING_FOUND_FOR_SIMPLE_TYPE.
                create(atomicType).getMessage();
        throw new UnsupportedColumnException(reason);
      }

      // The column is named after the element or attribute, and ColumnGeneratingVisitor
      // canonicalizes this name afterwards.
      String columnName = elementOrAttributeNode.nameTest().asQName().getName().getStringValue();

      RelationalOrSimpleType.RelationalType.Column column
        = RelationalOrSimpleType.RelationalType.Column.Factory.newInstance();
      column.setName(columnName);
      column.setTypeName(atomicType.name().asQName());
      // isOptional receives columnIsNullable from both callers: false gives X_1, and true gives X.
      column.setOccurrenceIndicator(
          !isOptional ?
              ColumnOccurrenceIndicatorType.X_1
           :  ColumnOccurrenceIndicatorType.X);

      return column;
    } // constructColumnFromElementOrAttribute


    /**
     * Carries a warning message, or null when none applies, from column construction back to the
     * visitors.
     */
    protected static class UnsupportedColumnException extends Exception {
      UnsupportedColumnException(String message) {
        super(message);
      }
    }
  } // AdvRelationalTypeGeneratingVisitor


  /*
   * This visitor walks an element declaration to find the element that
   * forms the rows, records the access steps leading to it in a preamble,
   * and then hands that element to a ColumnGeneratingVisitor, which fills
   * in the <code>RelationalOrSimpleType.RelationalType.Column</code>
   * descriptors for one row of values.
   */
  private static class PreambleGeneratingVisitor
    extends AdvRelationalTypeGeneratingVisitor
  {
    /**
     * Created at depth 1, it then gains one access step for each element below the root that the
     * walk descends through or repeats on.
     */
    private RelationalOrSimpleType.RelationalType.Preamble preamble;
    /**
     * Kept separate from the base stop rule so that the walk can end on success as well as on
     * failure.
     */
    private boolean                                       stop = false;
    /**
     * The most recent element entered that was not itself a column. A sequence without a plus
     * node, or an attribute, takes its columns from this element.
     */
    private XQueryTypeElementNode                         lastSeenElement;
    /**
     * True when the root element's quantifier is 3 or 4, in which case the root itself is the row.
     */
    private boolean isSequence = false;

    PreambleGeneratingVisitor(boolean isSequence) {
      this.isSequence = isSequence;
    } // PreambleGeneratingVisitor

    public boolean stop() {
      return stop;
    } // stop

    public void visitPre(XQueryTypeNode n, int depth) {
      super.commonVisitPre(n);
      // The base pass may have nulled relationalType, in which case the walk ends with whatever
      // message that pass set.
      if (super.stop()) {
        stop = true;
        return;
      }

      //The root of an element declaration is expected to be an element node.
      if (depth == 0) {
        if (n.kind() != 4100) {
          relationalType = null;
          stop = true;
          return;
        }

        XQueryTypeElementNode elementNode = (XQueryTypeElementNode) n;
        // A root element of simple type becomes the single column and ends the walk with no
        // preamble.
        if (treatElementAsColumnAndStop(elementNode)) {
          stop = true;
          return;
        }

        // With a sequence quantifier, the root element is handed straight to a
        // ColumnGeneratingVisitor, and no preamble is ever created.
        if (isSequence) {
          ColumnGeneratingVisitor delegate
            = new ColumnGeneratingVisitor(relationalType, altNode, nillableNode);
          elementNode.visit(delegate);
          generationBlockingMessage = delegate.getGenerationBlockingMessage();
          relationalType            = delegate.getRelationalType();
          stop                               = true;
          return;
        }

        lastSeenElement = (XQueryTypeElementNode) n;
            return;
      } else if (depth == 1) {
        //We were expecting a complex type.
        if (n.kind() != 4) {
          relationalType = null;
          stop = true;
          return;
        }

        // The preamble is created only after the root's complex content is confirmed. Every case
        // below adds steps to it or delegates, so they all depend on this depth-1 pass having run.
        preamble = relationalType.addNewPreamble();

        return;
      }

        // Iterate into sequences and choices; type accuracy checked later by the
        // ColumnGeneratingVisitor.

      switch (n.kind()) {

        // Kind 1, complex and choice nodes add nothing, and the walk continues into their
        // children; a choice has already been recorded as altNode by commonVisitPre.
        case 1:
        case 4:     // complex
        case 24577: // choice
          return;

        case 16388: { // star
          XQueryTypeNode starNode = ((XQueryTypeStarNode) n).starTypeNode();

          // Only a repeated single element is handled; any other repeated content ends the walk as
          // non-tabular, with no message.
          if (starNode.kind() != 4100) {
            // There may be more complex repeating structures buried in here.
            // At the moment these are not found because ColumnGeneratingVisitor
            // does not support anything other than multiple rows of one element.
            relationalType = null;
            stop = true;
            return;
          }

          XQueryTypeElementNode elementNode
            = (XQueryTypeElementNode) starNode;
          preamble.addAccessStep((elementNode.nameTest().asQName()).asQName());

          if (treatElementAsColumnAndStop(elementNode)) {
            stop = true;
            return;
          }

          ColumnGeneratingVisitor delegate
            = new ColumnGeneratingVisitor(relationalType, altNode, nillableNode);
          // The repeated element is the row, so its simple-typed descendants become the columns.
          starNode.visit(delegate);
          generationBlockingMessage = delegate.getGenerationBlockingMessage();
          relationalType            = delegate.getRelationalType();
          stop                               = true;
          return;
        }

        case 24578: { // sequence
          XQueryTypeNode plusNode = ((XQueryTypeSeqNode) n).plusTypeNode();

          // Without a plus node there is no repeated element in this sequence, so the last element
          // seen is taken as the row.
          if (plusNode == null) {
            // No repeated element: the last seen element holds the columns.
            ColumnGeneratingVisitor delegate
              = new ColumnGeneratingVisitor(relationalType, altNode, nillableNode);
            lastSeenElement.visit(delegate);
            generationBlockingMessage = delegate.getGenerationBlockingMessage();
            relationalType            = delegate.getRelationalType();
            stop                               = true;
            return;
          }

          if (plusNode.kind() != 4100) {
            relationalType = null;
            stop = true;
            return;
          }

          XQueryTypeElementNode elementNode
            = (XQueryTypeElementNode) plusNode;
          // For example, a root orders element whose complex content holds a sequence with plus
          // node order gives a preamble with one step, order, and the columns come from order's
          // simple-typed descendants.
          preamble.addAccessStep((elementNode.nameTest().asQName()).asQName());

          if (treatElementAsColumnAndStop(elementNode)) {
            stop = true;
            return;
          }

          ColumnGeneratingVisitor delegate
            = new ColumnGeneratingVisitor(relationalType, altNode, nillableNode);
          plusNode.visit(delegate);
          generationBlockingMessage = delegate.getGenerationBlockingMessage();
          relationalType            = delegate.getRelationalType();
          stop                               = true;
          return;
        }

        case 4097: { // attribute
          // The last seen element holds the columns.

          ColumnGeneratingVisitor delegate
            = new ColumnGeneratingVisitor(relationalType, altNode, nillableNode);
          // An attribute reached before any repeated node means the current element carries
          // attributes directly, so that element is taken as the row.
          lastSeenElement.visit(delegate);
          generationBlockingMessage = delegate.getGenerationBlockingMessage();
          relationalType            = delegate.getRelationalType();
          stop                               = true;
          return;
        }

        case 4100: { // element
          XQueryTypeElementNode elementNode = (XQueryTypeElementNode) n;
          // A single, non-repeated element is descended through: its name becomes a preamble step
          // and it becomes the new lastSeenElement, unless it is simple-typed and becomes the only
          // column.
          preamble.addAccessStep(
              (elementNode.nameTest().asQName()).asQName());

          if (treatElementAsColumnAndStop(elementNode)) {
            stop = true;
            return;
          }

          lastSeenElement = (XQueryTypeElementNode) n;
          return;
        }

        default:
          // Any other node kind at this depth is non-tabular and ends the walk without a message.
          relationalType = null;
          stop = true;
          return;
      }
    } // visitPre


    public void visitPost(XQueryTypeNode n, int depth) {
      // Once the walk has stopped, the choice and nillable markers are left as they were.
      if (stop()) return;
      super.commonVisitPost(n);
    } // visitPost


    private boolean treatElementAsColumnAndStop(XQueryTypeElementNode elementNode) {
      RelationalOrSimpleType.RelationalType.Column column = null;

      try {
        // Nullability comes from the enclosing choice or nillable element recorded so far.
        column = constructColumnFromElementOrAttribute(elementNode, columnIsNullable());
      } catch (UnsupportedColumnException e) {
        generationBlockingMessage = e.getMessage();
        relationalType = null;
        return true;
      }

      if (column != null) {
        relationalType.addNewColumn();
        // Index 0 is the slot just added. Columns are only added here or by a delegate, and both
        // end the walk, so the list is empty beforehand.
        relationalType.setColumnArray(0, column);
        return true;
      }

      // A complex-typed element returns false, so the caller keeps walking into it.
      return false;
    } // treatElementAsColumnAndStop

  } // PreambleGeneratingVisitor


  /*
   * This visitor mutates a <code>RelationalOrSimpleType.RelationalType</code>
   * (supplied to its constructor) to capture
   * a set of Column descriptors that each refer to a unique simple-typed
   * element or attribute. These descriptors also capture the path by which
   * the designated attribute or element is reached. Within these Column
   * descriptors, unique names are assigned (derived from the names of the
   * affected elements or attributes);
   * the Column descriptors indicate the occurrence indicator for that column,
   * taking into account whether the column is nillable or is one of an enumeration
   * of elements or attributes.
   *
   * Not all elements or attributes come with simple types; such elements or
   * attributes do not generate Column descriptors.
   */
  private static class ColumnGeneratingVisitor
      extends AdvRelationalTypeGeneratingVisitor
  {
    /**
     * Passed to NameService.canonicalizeAndStore with every column name, so each call sees the
     * names handled before it within this row.
     */
    private Map   seenColumnNames = new HashMap();

    /**
     * Holds the access steps from inside the row element down to the current node. A step is
     * pushed on entering an element or attribute and popped in visitPost.
     */
    private Stack accessPath          = new Stack();

    ColumnGeneratingVisitor(
        final RelationalOrSimpleType.RelationalType         relationalType,
        final XQueryTypeNode                         altNode,
        final XQueryTypeNode                         nillableNode)
    {
      super(relationalType, altNode, nillableNode);
    } // ColumnGeneratingVisitor


    public void visitPre(XQueryTypeNode n, int depth) {
      super.commonVisitPre(n);
      // This visitor has no stop flag of its own: the base stop() ends the walk once any step
      // nulls relationalType.
      if (super.stop()) return;

      if (depth == 0) {
        // The handed node must be an element at depth 0 with complex content at depth 1; anything
        // else is non-tabular.
        if (n.kind() != 4100) {
          // Structure is non-tabular
          relationalType = null;
          return;
        }
      } else if (depth == 1) {
        if (n.kind() != 4) {
          relationalType = null;
          return;
        }
      } else {
        switch (n.kind()) {

          // Structural nodes produce no column, and their children are visited in turn.
          case 1:
          case 2:
          case 3:
          case 4:     // complex
          case 24577: // choice
          case 24578: // sequence
          break;

          case 4097: // attribute
          case 4100: // element
            XQueryTypeElementOrAttributeNode elementOrAttributeNode = (XQueryTypeElementOrAttributeNode) n;
            RelationalOrSimpleType.RelationalType.Column column = null;

            try {
                // Nullability reflects the choice and nillable context inherited from the preamble
                // walk plus anything entered since.
                column = constructColumnFromElementOrAttribute(elementOrAttributeNode, columnIsNullable());
        } catch (UnsupportedColumnException e) {
                generationBlockingMessage = e.getMessage();
                relationalType = null;
                return;
        }

            if (column != null) {
            column.setName(
                NameService.canonicalizeAndStore(column.getName(), seenColumnNames));

                AccessStepType accessStep = AccessStepType.Factory.newInstance();
            accessStep.setName((elementOrAttributeNode.nameTest().asQName()).asQName());
                // The step kind follows the node kind, so an attribute column's path ends with an
                // ATTRIBUTE step.
                accessStep.setKind(
            4100 == n.kind() ?
                  AccessStepKindType.ELEMENT
            : AccessStepKindType.ATTRIBUTE);
            accessPath.push(accessStep);
            // Stack order is push order, so the path runs from the outermost complex element
            // inside the row down to this column. For example, a row element order containing
            // complex customer containing simple name gives a column named name with the steps
            // customer then name.
            column.setAccessStepArray(
            (AccessStepType[]) accessPath.toArray(new AccessStepType[0]));

            relationalType.addNewColumn();
            // sizeOfColumnArray minus one is the slot that addNewColumn just appended.
            relationalType.setColumnArray(
            relationalType.sizeOfColumnArray() - 1, column);

            // Returns with its step still on the stack; visitPost pops it when this node is left.
            return;
          }

          // A complex-typed element is not a column, but it is part of the path to the columns
          // below it, so its step is pushed as ELEMENT.
          AccessStepType accessStep = AccessStepType.Factory.newInstance();
          accessStep.setName(
                      (elementOrAttributeNode.nameTest().asQName()).asQName());
          accessStep.setKind(AccessStepKindType.ELEMENT);
          accessPath.push(accessStep);

          break;

          default:
          // Other kinds are non-tabular: nulling relationalType stops the walk with no message.
          relationalType = null;
          return;
        }
      }
    } // visitPre


    public void visitPost(XQueryTypeNode n, int depth) {
      // Once the walk has stopped, nothing is popped or cleared.
      if (stop()) return;
      super.commonVisitPost(n);
      // The isEmpty guard covers the root element at depth 0, which pushed no step.
      if (   (n.kind() == 4100 || n.kind() == 4097)
          && !accessPath.isEmpty())
      {
        accessPath.pop();
      }
    } // visitPost

  } // ColumnGeneratingVisitor

} // TypeMapper
