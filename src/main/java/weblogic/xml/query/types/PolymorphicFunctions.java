/*
 * Infers and checks the static types of an XQuery compiler's first-order expressions. Each nested
 * class extends TypeCheckInterface and builds its result from the types its argument expressions
 * report through returnType, using the XQueryType combinators (of, alternateOf, starOf,
 * quantifierSum, sequenceOf) or a type visitor. Aggregates match the argument's prime type against
 * a per-function target list and then reapply a quantifier. Binary operators look up
 * implementations keyed by operand-type pairs in OperatorManager maps, and throw when none fits.
 * LazyProxy loads a checker class by name on first use and forwards both entry points to it.
 */
package weblogic.xml.query.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.runtime.util.OperatorMap;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Collection of static inner classes that perform static type checking
 * for first-order expressions.
 */
public abstract class PolymorphicFunctions
{
  /**
   * Base of every checker here. typeCheck is the entry point and may reject operands by throwing;
   * returnType only computes the type. Subclasses override typeCheck only when they must validate
   * arguments, and the structural flag is passed on unchanged to the argument expressions.
   */
  public abstract static class TypeCheckInterface
  {
    /**
     * Main entry point of static type checking for a FirstOrderExpression.
     * 
     * @throws XQueryException
     */
    public XQueryType typeCheck(FirstOrderExpression foExpr, 
                                boolean structural,
                                boolean optimistic) 
      throws XQueryException
    {
      // The default checks nothing: the optimistic flag is dropped and the result is whatever
      // returnType computes.
      return returnType(foExpr, structural);
    }


    /**
     * Override this method if you do not need to override the more general typeCheck().
     * @param foExpr
     * @param structural
     * @return the XQueryType of the FirstOrderExpression
     */
    public abstract XQueryType returnType(FirstOrderExpression foExpr, boolean structural);
  }

  /**
   * Runs an AttributeAxisTypeVisitor over the first argument's type to get the attribute-axis type
   * of that argument.
   */
  public final static class Attributes extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      AttributeAxisTypeVisitor v = new AttributeAxisTypeVisitor();
      // Reusing t0.cache() lets the rebuilt type tree share the argument type's cache instead of
      // starting a new one.
      return XQueryType.of(t0.visit(v), t0.cache());
    }
  }



  /**
   * Shared flow for aggregates. The argument's prime type goes through computeReturnPrimeType and
   * a quantifier is then reapplied. typeCheck honours the caller's optimistic flag, while
   * returnType always checks optimistically. Subclasses supply the target list and the prime-type
   * mapping.
   */
  public abstract static class Aggregate extends TypeCheckInterface
  {
    /**
     * Splits the input into prime type and quantifier so the subclass mapping sees only the item
     * type.
     */
    public XQueryType typeCheck(XQueryType inp, boolean optimistic)
    {
      XQueryType prime   = inp.primeType();
      int quant          = inp.quantifier();
      XQueryType result  = computeReturnPrimeType(prime, optimistic);

      // When no target applies the result is XQueryType.NONE rather than an exception, so
      // aggregates never fail here. An input quantifier of 4 or 2 yields quantifier 2, the
      // optional quantifier that optionalPrime uses. Any other quantifier returns the mapped prime
      // type with no quantifier applied.
      if (result == null) {
        result = XQueryType.NONE;
      } else if (quant == 4 || quant == 2) {
        // min + max has the same alternativess
        result = XQueryType.of(result, 2);
      }
      return result;
    }


    /**
     * Promotion is tried only when the target lies within CompilerConstants.PROMOTION_TARGETS. The
     * visitor walks the source type and records whether it can be promoted to the target; it is
     * built here with an extra false flag.
     */
    protected boolean isPromotable(XQueryType srcType, XQueryType targetType, boolean optimistic) {
      if (targetType.isSubtypeOf(CompilerConstants.PROMOTION_TARGETS)) {
        PromoteTypeVisitor v = new PromoteTypeVisitor(targetType, optimistic, false);
        srcType.visit(v);
        if (v.isPromotable()) return true;
      }
      return false;
    }


    /**
     * Unlike the base default, this never calls returnType: the first argument's type is checked
     * directly with the caller's optimistic flag.
     */
    public XQueryType typeCheck(FirstOrderExpression foExpr, boolean structural, boolean optimistic) 
      throws XQueryException
    {
      XQueryType inp = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      return typeCheck(inp, optimistic);
    }


    /**
     * Fixes optimistic to true, so this can accept an input that typeCheck with optimistic false
     * maps to NONE.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
      XQueryType inp = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      return typeCheck(inp, true);
    }


    /**
     * Targets are scanned in array order, so for AvgSum an earlier entry that the input is a
     * subtype of wins over later ones.
     */
    protected abstract XQueryType[] getTargetTypes(); 

    /**
     * Return null if we cannot do anything with input
     */
    protected abstract XQueryType computeReturnPrimeType(XQueryType inPrime, boolean optimistic);
  }



  /**
   * min and max keep the input's own prime type. The target list only decides whether the function
   * applies: a target matches if the input is a subtype of it, merely intersects it in optimistic
   * mode, or can be promoted to it.
   */
  static public final class MinMax extends Aggregate
  {
    protected XQueryType computeReturnPrimeType(XQueryType inPrime, boolean optimistic)
    {
      // The result does not depend on which target matched. Whether STRING or INTEGER matches
      // first, an integer input returns integer.
      for (int i = 0; i < TARGET_TYPES.length; ++i) {
        XQueryType targetType = TARGET_TYPES[i];
        if (inPrime.isSubtypeOf(targetType) ||
            optimistic && inPrime.intersects(targetType) ||
            isPromotable(inPrime, targetType, optimistic))
        {
          // preserve return as per spec.
          return inPrime;
        }
      }
      // null signals no applicable target; Aggregate.typeCheck turns it into NONE.
      return null;
    }

    protected XQueryType[] getTargetTypes() {
       return TARGET_TYPES;
    }


    // the List of target types will depend on operation. The semantic is that
    // for each type T from the list, the operation is applicable iff 
    //      (input type) ISSUBTYPE_OF T
    //   or (input type) ISPROMOTABLETO T
    // Examples of target method results are: 
    //      input (Int),  sum() = Int, avg() = Decimal
    //      input = (Int) min() = Int
    private static final XQueryType[] TARGET_TYPES = 
    {
      XQueryType.STRING,
      XQueryType.INTEGER,
      XQueryType.DECIMAL,
      XQueryType.FLOAT,
      XQueryType.DOUBLE,
      XQueryType.YEARMONTHDURATION,
      XQueryType.DAYTIMEDURATION,
      XQueryType.BOOLEAN,
      XQueryType.DATE,
      XQueryType.TIME,
      XQueryType.DATETIME
    };
  }



  /**
   * avg and sum replace the input type with a target type. The first target the input is a subtype
   * of wins outright. Otherwise every target the input only intersects is joined into an
   * alternation. Promotion and the optimistic flag play no part here, unlike MinMax.
   */
  static public abstract class AvgSum extends Aggregate
  {
    protected XQueryType computeReturnPrimeType(XQueryType inPrime, boolean optimistic)
    {
      XQueryType[] targetTypes = getTargetTypes();

      XQueryType result = null;
      for (int i = 0; i < targetTypes.length; ++i) {
        XQueryType targetType = targetTypes[i];
        // A subtype match breaks out of the loop and discards any alternation built from earlier
        // intersecting targets. Example: an input that intersects DECIMAL and DOUBLE but is a
        // subtype of neither yields alternateOf(DECIMAL, DOUBLE).
        if (inPrime.isSubtypeOf(targetType)) {
          result = targetType;
          break;
        } else if (inPrime.intersects(targetType)) {
            result = result == null ? targetType : 
                                      XQueryType.alternateOf(result, targetType);
        }
      }
      
      // null when the input neither is a subtype of nor intersects any target.
      return result;
    }
  }



  /**
   * DECIMAL comes first, so an integer input, being a subtype of decimal, maps to decimal before
   * FLOAT or DOUBLE is tried.
   */
  static public final class Avg extends AvgSum
  {
    protected XQueryType[] getTargetTypes() 
    {
      return TARGET_TYPES;
    }


    // the List of target types will depend on operation. The semantic is that
    // for each type T from the list, the operation is applicable iff 
    //      (input type) ISSUBTYPE_OF T
    //   or (input type) ISPROMOTABLETO T
    // Examples of target method results are: 
    //      input (Int),  sum() = Int, avg() = Decimal
    //      input = (Int) min() = Int
    private static final XQueryType[] TARGET_TYPES = 
    {
      XQueryType.DECIMAL,
      XQueryType.FLOAT,
      XQueryType.DOUBLE,
      XQueryType.DAYTIMEDURATION,
      XQueryType.YEARMONTHDURATION
    };
  }



  /**
   * The result joins the aggregated prime type with the type of the zero value. That zero type is
   * the second argument's type when one is given, and INTEGER otherwise.
   */
  static public final class Sum extends AvgSum
  {
    public XQueryType typeCheck(FirstOrderExpression foExpr, 
                                boolean structural,
                                boolean optimistic)
    {
      XQueryType inp = ((Expression) foExpr.getArguments().get(0)).returnType(structural);

      // With one argument the zero type is INTEGER. So a sum over doubles types as
      // alternateOf(DOUBLE, INTEGER), because double is not a subtype of INTEGER, DECIMAL or
      // FLOAT.
      XQueryType zeroType = (foExpr.getArguments().size() == 1) ? XQueryType.INTEGER :
                            ((Expression)foExpr.getArguments().get(1)).returnType(structural);

      // primeType strips the optional quantifier that Aggregate may have added. If no target
      // matched, res is derived from XQueryType.NONE.
      XQueryType res = typeCheck(inp, optimistic).primeType();

      return XQueryType.alternateOf(res, zeroType);
    }
    
    /**
     * Same computation as typeCheck, with optimistic fixed to true.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType inp = ((Expression) foExpr.getArguments().get(0)).returnType(structural);

      XQueryType zeroType = (foExpr.getArguments().size() == 1) ? XQueryType.INTEGER :
                            ((Expression)foExpr.getArguments().get(1)).returnType(structural);

      XQueryType res = typeCheck(inp, true).primeType();

      return XQueryType.alternateOf(res, zeroType);
    }
    
    protected XQueryType[] getTargetTypes() 
    {
      return TARGET_TYPES;
    }


    // the List of target types will depend on operation. The semantic is that
    // for each type T from the list, the operation is applicable iff 
    //      (input type) ISSUBTYPE_OF T
    //   or (input type) ISPROMOTABLETO T
    // Examples of target method results are: 
    //      input (Int),  sum() = Int, avg() = Decimal
    //      input = (Int) min() = Int
    private static final XQueryType[] TARGET_TYPES = 
    {
      XQueryType.INTEGER,
      XQueryType.DECIMAL,
      XQueryType.FLOAT,
      XQueryType.DOUBLE,
      XQueryType.DAYTIMEDURATION,
      XQueryType.YEARMONTHDURATION
    };
  }


  /**
   * Takes the type of one chosen argument, optionally reduces it to its prime type, and then
   * forces a fixed quantifier onto it.
   */
  public final static class ArgumentType extends TypeCheckInterface
  {
    /**
     * Zero-based index into the argument list; an index past the end makes List.get throw
     * IndexOutOfBoundsException.
     */
    private final int m_argNo; 
    private final boolean m_getPrime;
    private final int m_quantifier;

    public ArgumentType(int argNo, boolean getPrime, int quantifier)
    {
      m_argNo = argNo;
      m_getPrime = getPrime;
      m_quantifier = quantifier;
    }

    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t = ((Expression) foExpr.getArguments().get(m_argNo)).returnType(structural);
      if (m_getPrime) t = t.primeType();
      // With m_getPrime false, the argument's full type is passed to XQueryType.of together with
      // m_quantifier.
      return XQueryType.of(t, m_quantifier);
    }

    /**
     * Prime type of argument argNo with quantifier 2, the same quantifier that
     * PreciseQuantifierOptionalStatic asserts for its *_QUES types.
     */
    static public TypeCheckInterface optionalPrime(int argNo) {
      return new ArgumentType(argNo, true, 2);
    }
  }



 
  /**
   * Mirrors Attributes but uses ChildAxisTypeVisitor, so the result is the child-axis type of the
   * first argument, sharing its cache.
   */
  public final static class Children extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      ChildAxisTypeVisitor v = new ChildAxisTypeVisitor();
      return XQueryType.of(t0.visit(v), t0.cache());
    }
  }



  /**
   * Checks binary operators. The operator's generic name selects its implementations from the
   * subclass's OperatorMap, keyed by TypeSpec pairs of operand types. If some implementation fits
   * both operand prime types, the operator's declared return type comes back; otherwise typeCheck
   * throws BAD_OPERAND_TYPES_STATIC.
   */
  private abstract static class GenericArithmeticOrComparison extends TypeCheckInterface
  {
    public XQueryType typeCheck(FirstOrderExpression foExpr, 
                                boolean structural,
                                boolean optimistic) 
      throws XQueryException
    {
      // The cast requires every operator routed to this checker to be a BaseOperator.
      BaseOperator op  = (BaseOperator) foExpr.getOperator();
      String genericOp = op.getGenericOperator();
      Map opImpls      = getOperatorMap().getFunctionsFor(genericOp);

      List args     = foExpr.getArguments();
      // Only the first two arguments are read. Their quantifiers are discarded and only prime
      // types are matched.
      XQueryType t1 = ((Expression) args.get(0)).returnType(structural);
      XQueryType t1p = t1.primeType();
      XQueryType t2 = ((Expression) args.get(1)).returnType(structural);
      XQueryType t2p = t2.primeType();

      // t1p, t2p supplied for error message
      if (findOpImpl(opImpls, t1p, t2p, optimistic)) {
        // On success the result comes from returnType, which ignores the operand types entirely.
        return returnType(foExpr, structural);
      } else {
        throw XQueryTypeException.BAD_OPERAND_TYPES_STATIC.create(genericOp,
                                                                  t1p,
                                                                  t2p,
                                                                  foExpr.getSourceLocation());
      }
    }


    /**
     * The type is fixed by the operator, not derived from the arguments, so calling returnType
     * alone never validates operands.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
      return foExpr.getOperator().getReturnType();
    }


    /**
     * The cheap exact-key lookup runs first; the full scan over all signatures runs only when no
     * implementation is registered for exactly (t1, t2).
     */
    protected boolean findOpImpl(Map opImpls, 
                                 XQueryType t1, 
                                 XQueryType t2,
                                 boolean optimistic)
    {
      return findOpImplProbe(opImpls, t1, t2) || findOpImplFull(opImpls, t1, t2, optimistic);
    }


    private boolean findOpImplProbe(Map opImpls, XQueryType t1, XQueryType t2)
    {
      // A miss here does not reject the operands; it only means no signature has exactly these two
      // types as its key.
      return opImpls.containsKey(new OperatorMap.TypeSpec(t1, t2));
    }


    /**
     * Each registered signature is tried in turn, and each operand may match by typeMatch or by
     * promotion independently. So a first operand that is a subtype and a second that is only
     * promotable still match.
     */
    private boolean findOpImplFull(Map opImpls, 
                                   XQueryType t1, 
                                   XQueryType t2,
                                   boolean optimistic)
    {
      // the work on matching parameter types might be optimized for
      // speed later on ...
      for (Iterator i=opImpls.keySet().iterator(); i.hasNext(); ) {
        OperatorMap.TypeSpec ts = (OperatorMap.TypeSpec) i.next();

        if ((typeMatch(t1, ts.getType1(), optimistic) || isPromotable(t1, ts.getType1(), optimistic)) && 
            (typeMatch(t2, ts.getType2(), optimistic) || isPromotable(t2, ts.getType2(), optimistic))) 
        {
          return true;
        }
      }
      return false;
    }


    /**
     * Optimistic mode accepts any overlap between the two types; strict mode requires t1 to lie
     * wholly within t2.
     */
    protected static boolean typeMatch(XQueryType t1, XQueryType t2, boolean optimistic) {
       return optimistic ? 
                           t1.intersects(t2)
                         :
                           t1.isSubtypeOf(t2);
    }

 
    /**
     * Unlike Aggregate.isPromotable, there is no PROMOTION_TARGETS pre-check; the two-argument
     * visitor alone decides.
     */
    protected static boolean isPromotable(XQueryType st, XQueryType tt, boolean optimistic) {
      final PromoteTypeVisitor v = new PromoteTypeVisitor(tt, optimistic);
      st.visit(v);
      return v.isPromotable();
    }


    protected abstract OperatorMap getOperatorMap();
  } //end of GenericArithmeticOrComparison



  /**
   * Looks up operator implementations in OperatorManager's arithmetic map.
   */
  static public final class GenericArithmetic extends GenericArithmeticOrComparison
  {
    public GenericArithmetic() {
      super();
    }


    protected OperatorMap getOperatorMap() { return OperatorManager.getArithMap(); }
  }



  /**
   * Looks up implementations in OperatorManager's comparison map; the class is left non-final so
   * GeneralComparison can reuse it.
   */
  public static class ValueComparison extends GenericArithmeticOrComparison
  {
    public ValueComparison() { super(); }

    protected OperatorMap getOperatorMap() { return OperatorManager.getCmpMap(); }
  };



  /**
   * If either operand matches UNTYPEDATOMIC under the same optimistic or strict rule, the pair is
   * accepted without consulting the map. Otherwise the inherited probe-then-scan lookup decides.
   */
  static public final class GeneralComparison extends ValueComparison
  {
    protected boolean findOpImpl(Map opImpls, 
                                 XQueryType t1, 
                                 XQueryType t2,
                                 boolean optimistic)
    {
      boolean untyped =  typeMatch(t1, XQueryType.UNTYPEDATOMIC, optimistic) ||
                         typeMatch(t2, XQueryType.UNTYPEDATOMIC, optimistic);
      return untyped ? true : super.findOpImpl(opImpls, t1, t2, optimistic);
    }
  }



  /** fn:concat-tuples */
  public final static class ConcatTuples extends TypeCheckInterface
  {
    /**
     * Concatenates the field types of the tuple types of arguments 0 and 2; argument 1 is never
     * read. The result tuple is built without a quantifier, so each input tuple's quantifier is
     * pushed down onto its fields.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List arguments = foExpr.getArguments();

      XQueryType t0 = ((Expression) arguments.get(0)).returnType(structural);
      int t0Quant = t0.quantifier();
      t0 = t0.primeType(); 
      
      // The cast requires the prime type's tree to be a tuple node; any other type throws
      // ClassCastException.
      XQueryTypeTupleNode t0Node = (XQueryTypeTupleNode) t0.asTree();
      XQueryType[] t0Content = t0Node.getContentType();

      XQueryType t1 = ((Expression) arguments.get(2)).returnType(structural);
      int t1Quant = t1.quantifier(); 
      t1 = t1.primeType(); 

      XQueryTypeTupleNode t1Node = (XQueryTypeTupleNode) t1.asTree();
      XQueryType[] t1Content = t1Node.getContentType();

      // Fields of t0 come first and then those of t1. Example: fields (a,b) and (c) give (a,b,c),
      // with c at index t0Content.length + 0 = 2.
      XQueryType contentTypes[] = new XQueryType[t0Content.length + t1Content.length];
      // Quantifier 1 copies the field types unchanged; any other quantifier wraps every field of
      // that tuple with it.
      if (t0Quant == 1) {
        System.arraycopy(t0Content, 0, contentTypes, 0, t0Content.length);
      } else {
        for (int i = 0; i < t0Content.length; ++i) {
          contentTypes[i] = XQueryType.of(t0Content[i], t0Quant);
        }
      }

      if (t1Quant == 1) {
        System.arraycopy(t1Content, 0, contentTypes, t0Content.length, t1Content.length);
      } else {
        for (int i = 0; i < t1Content.length; ++i) {
          contentTypes[t0Content.length + i] = XQueryType.of(t1Content[i], t1Quant);
        }
      }

      return XQueryType.of(XQueryTypeTupleNode.of(contentTypes), 
                                         foExpr.getContext().getTypeManager());
    }
  } 



  /** fn:tuple */
  public final static class ConstructTuple extends TypeCheckInterface
  {
    /**
     * Each argument's full type, quantifier included, becomes one field in argument order; no
     * arguments give a tuple with an empty field array.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List arguments = foExpr.getArguments();

      XQueryType contentTypes[] = new XQueryType[arguments.size()];
      for (int i = 0; i < contentTypes.length; ++i) {
        XQueryType arg = ((Expression) arguments.get(i)).returnType(structural);
        contentTypes[i] = arg;
      }
      return XQueryType.of(XQueryTypeTupleNode.of(contentTypes), 
                           foExpr.getContext().getTypeManager());
    }
  } 



  public final static class Copy extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // The result is the first argument's type, passed through unchanged.
      return ((Expression) foExpr.getArguments().get(0)).returnType(structural);
    }
  }



  public final static class Data extends TypeCheckInterface
  {
    /**
     * typeCheck and returnType run the same visitor and differ only on failure. typeCheck throws
     * FN_DATA_BAD_ARG naming the type; returnType, which cannot declare XQueryException, throws
     * IllegalArgumentException.
     */
    public XQueryType typeCheck(FirstOrderExpression foExpr, 
                                boolean structural,
                                boolean optimistic)
      throws XQueryException
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      // The visitor records while visiting whether it met an illegal type, so isIlegalType is
      // meaningful only after visit has run.
      DataTypeVisitor v = new DataTypeVisitor(t0.cache());
      XQueryTypeNode n = t0.visit(v);
      if (v.isIlegalType()) {
        // The type's best QName is preferred in the message; String.valueOf(t0) is the fallback
        // when it has none.
        QNameToken name = t0.bestName();
        String nameMsg = name != null ? name.serialize() : String.valueOf(t0);
        throw XQueryTypeException.FN_DATA_BAD_ARG.create(nameMsg, foExpr.getSourceLocation());
      }

      return XQueryType.of(n, t0.cache());
    }
    
    
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) 
    { 
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      DataTypeVisitor v = new DataTypeVisitor(t0.cache());
      XQueryTypeNode n = t0.visit(v);
      if (v.isIlegalType()) {
        throw new IllegalArgumentException("Unexpected invalid input of fn:data() " + 
                                           t0 + " at " + foExpr.getSourceLocation());
      }
      return XQueryType.of(n, t0.cache());
    }
  }



  static public final class Descendant extends TypeCheckInterface
  {
    /**
     * Includes all element children.
     */
    public XQueryType returnType(FirstOrderExpression e, boolean structural)
    {
      XQueryType t0 = ((Expression) e.getArguments().get(0)).returnType(structural);
      return axis(t0);
    }


    /**
     * Computes a fixpoint over the child axis. It takes the children of the current type, joins
     * their prime type into an alternation, and stops once a level adds nothing new, returning
     * starOf of the union. Example: levels A, B, then A give alternateOf(A,B) and stop at the
     * third level. The loop ends only when some level's prime is a subtype of the union.
     */
    static XQueryType axis(XQueryType t) {
      XQueryType result = null;
      while (true) {
        ChildAxisTypeVisitor v = new ChildAxisTypeVisitor();
        // Each round starts from the previous level's prime type, so quantifiers never carry over
        // between levels.
        XQueryType child = XQueryType.of(t.visit(v), t.cache());
        XQueryType prime = child.primeType();
        if (result == null) {
          result = prime;
        } else {
          if (prime.isSubtypeOf(result)) {
            return XQueryType.starOf(result);
          } else {
            result = XQueryType.alternateOf(result, prime);
          }
        }
        t = prime;
      }
    }
  }



  public final static class DescendantOrSelf extends TypeCheckInterface
  {
    /**
     * Self plus descendants: the descendant fixpoint is joined with the argument's own full type.
     */
    public XQueryType returnType(FirstOrderExpression e, boolean structural)
    {
      XQueryType t0 = ((Expression) e.getArguments().get(0)).returnType(structural);
      return XQueryType.alternateOf(Descendant.axis(t0), t0);
    }
  }



  public final static class DistinctNodes extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Delegates to a fresh IdentitySortDistinct, so the result keeps the input's prime type and
      // quantifier.
      return new IdentitySortDistinct().returnType(foExpr, structural);
    }
  }



  public final static class DistinctValues extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      // Rebuilt from prime type and quantifier; duplicate removal does not change the quantifier.
      return XQueryType.of(t0.primeType(), t0.quantifier());
    }
  }



  public final static class Doc extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Fixed untyped-document type regardless of arguments.
      return XQueryType.UNTYPEDDOCUMENT;
    }
  }



  public final static class DocOrderSort extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Same delegation as DistinctNodes: sorting keeps the prime type and quantifier.
      return new IdentitySortDistinct().returnType(foExpr, structural);
    }
  }



  public final static class ExceptAll extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Only the first argument's type is used; the second argument is not read.
      return ((Expression)foExpr.getArguments().get(0)).returnType(structural);
    }
  }



  // Represents XDbc intrinsic failOver
  public final static class FailOver extends TypeCheckInterface
  {
    /**
     * Either argument may supply the result, so the type is the alternation of the first two
     * argument types.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t1 = ((Expression) foExpr.getArguments().get(1)).returnType(structural);
      return XQueryType.alternateOf(t0, t1);
    }
  }

  
  
  public final static class GetFieldValue extends TypeCheckInterface
  {
    /**
     * Evaluates the index argument at compile time by generating and running its iterator, then
     * returns the type of that field of the input's tuple type. An XQueryException during
     * evaluation yields null instead of a type.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List arguments   = foExpr.getArguments();
      Expression input = (Expression) arguments.get(0);
      Expression index = (Expression) arguments.get(1);

      try {
        TokenIterator indexIter = index.codeGen(index.getContext());
        indexIter.open();
        // Only the first token is read, and the cast requires it to be an IntegerToken.
        IntegerToken t = (IntegerToken) indexIter.next();
        indexIter.close();
        int indexValue = (int) t.getIntegerValue();
        
        XQueryType tupleType            = input.returnType(structural);
        XQueryTypeTupleNode tupleNode = (XQueryTypeTupleNode) tupleType.asTree();
        
        return tupleNode.fieldType(indexValue);
      } catch (XQueryException e) {
        return null;
      }
    }
  }

  
  

  /**
   * Keeps the first argument's prime type and quantifier, which reordering or deduplicating nodes
   * does not change.
   */
  static public final class IdentitySortDistinct extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      return XQueryType.of(t0.primeType(), t0.quantifier());
    }
  }



  public final static class IfEmpty extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // The result is the alternation of the first argument's type and the fallback second
      // argument's type.
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t1 = ((Expression) foExpr.getArguments().get(1)).returnType(structural);
      return XQueryType.alternateOf(t0, t1);
    }
  }



  public final static class InsertBefore extends TypeCheckInterface
  {
    /**
     * Argument 1 is skipped. The item type joins the prime types of arguments 0 and 2, and the
     * quantifier is their quantifierSum.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t2 = ((Expression) foExpr.getArguments().get(2)).returnType(structural);

      return XQueryType.of(
                XQueryType.alternateOf(t0.primeType(), t2.primeType()),
                XQueryType.quantifierSum(t0.quantifier(), t2.quantifier()));
    }
  }



  public final static class IntersectAll extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // The prime types are intersected, but the quantifier is taken from the first argument
      // alone.
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t1 = ((Expression) foExpr.getArguments().get(1)).returnType(structural);
  
      XQueryType pt0 = t0.primeType();
      XQueryType pt1 = t1.primeType(); 
  
      // Reflects the need to provide the same type for the empty sequence.
      return XQueryType.of(pt0.intersect(pt1), t0.quantifier());
    }
  }


  
  /**
   * Defers loading a checker class until it is first needed, then forwards both entry points to
   * the cached instance.
   */
  static public final class LazyProxy extends TypeCheckInterface
  {
    private final String m_className;
    private final ClassLoader m_classLoader;
    private TypeCheckInterface m_delegate;
    
    public LazyProxy(String className, ClassLoader classLoader)
    {
      m_className = className;
      m_classLoader = classLoader;
      // With assertions enabled, the class is loaded here, so a bad name fails at construction;
      // without them, the first call fails instead.
      assert(getDelegate() != null);
    }

    
    /**
     * synchronized so that concurrent first calls create only one delegate; once set, m_delegate
     * is reused for the proxy's lifetime.
     */
    private synchronized TypeCheckInterface getDelegate() {
      if (m_delegate == null) {
        try {
          // Loads and initializes the class through the given loader and creates it with its
          // no-argument constructor. The class must extend TypeCheckInterface, or the cast throws
          // ClassCastException.
          Class cls   = Class.forName(m_className, true, m_classLoader);
          m_delegate = (TypeCheckInterface) cls.newInstance();
        } catch (ClassNotFoundException e) {
          // Each reflective failure becomes an IllegalArgumentException that carries the class
          // name and the original cause. m_delegate stays null, so the next call tries again.
          IllegalArgumentException e2 = new IllegalArgumentException(m_className);
          e2.initCause(e);
          throw e2;
        } catch (InstantiationException e) {
          IllegalArgumentException e2 = new IllegalArgumentException(m_className);
          e2.initCause(e);
          throw e2;
        } catch (IllegalAccessException e) {
          IllegalArgumentException e2 = new IllegalArgumentException(m_className);
          e2.initCause(e);
          throw e2;
        }
      }

      return m_delegate; 
    }


    public XQueryType typeCheck(FirstOrderExpression foExpr, 
                                boolean structural,
                                boolean optimistic) 
      throws XQueryException
    {
      return getDelegate().typeCheck(foExpr, structural, optimistic);
    }
   
   
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) { 
      return getDelegate().returnType(foExpr, structural); 
    }
  }



  public final static class None extends TypeCheckInterface
  {
    /**
     * Fixed NONE type for every call.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) { return XQueryType.NONE; }
  }



  // Represents XDbc intrinsic [1]
  public final static class Nth extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      // Keeps the first argument's prime type and applies quantifier 2, the optional quantifier.
      return XQueryType.of(t0.primeType(), 2);
    }
  }



  public final static class Parent extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Fixed parent type from CompilerConstants, independent of arguments.
      return CompilerConstants.PARENT_TYPE;
    }
  }


  /** Static type checking for operators which returns type OPTIONAL(arg) if any of it's arguments 
   *  are optional and type (arg) otherwise.
   */
  public static class PreciseQuantifierOptionalStatic extends TypeCheckInterface
  {
    private final XQueryType m_returnTypeOptional;
    
    public PreciseQuantifierOptionalStatic(XQueryType returnTypeOptional)
    {
      // The stored type must carry quantifier 2 so that primeType yields its non-optional form;
      // this is checked only with assertions enabled.
      assert returnTypeOptional.quantifier() == 2;
      m_returnTypeOptional = returnTypeOptional;
    }

    /**
     * Returns at the first argument that CompilerTools.isOptional reports as optional. Example:
     * with DATE_QUES, one optional argument gives DATE_QUES, while no optional argument (including
     * no arguments) gives DATE_QUES's prime type.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List arguments = foExpr.getArguments();
      int ln = arguments.size(); 
      for (int i = 0; i < ln; ++i) {
        Expression argExpr = (Expression)arguments.get(i);
        XQueryType t = argExpr.returnType(structural);
        if (CompilerTools.isOptional(t)) {
          return m_returnTypeOptional;
        }
      } 
      return m_returnTypeOptional.primeType();
    }
  }



  /**
   * This and the following subclasses only fix which *_QUES type the base returns.
   */
  public final static class PreciseQuantifierOptionalDate extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalDate() {
      super(XQueryType.DATE_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalDateTime extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalDateTime() {
      super(XQueryType.DATETIME_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalDayTimeDuration extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalDayTimeDuration() {
      super(XQueryType.DAYTIMEDURATION_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalDecimal extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalDecimal() {
      super(XQueryType.DECIMAL_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalDouble extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalDouble() {
      super(XQueryType.DOUBLE_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalFloat extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalFloat() {
      super(XQueryType.FLOAT_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalInteger extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalInteger() {
      super(XQueryType.INTEGER_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalString extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalString() {
      super(XQueryType.STRING_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalTime extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalTime() {
      super(XQueryType.TIME_QUES);
    }
  }



  public final static class PreciseQuantifierOptionalYearMonthDuration extends PreciseQuantifierOptionalStatic 
  {
    public PreciseQuantifierOptionalYearMonthDuration() {
      super(XQueryType.YEARMONTHDURATION_QUES);
    }
  }



  public final static class Remove extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // Keeps the first argument's prime type and quantifier; removing an item does not change
      // either.
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      return XQueryType.of(t0.primeType(), t0.quantifier());
    }
  }



  /** renames elements in a sequence according to a specific tag-name */
  public final static class Rename extends TypeCheckInterface
  {
    /**
     * When the second argument's type is an element, the visitor gives the top-level element nodes
     * of the first argument's type that element's name test. Otherwise the result is any element
     * with the first argument's quantifier.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t1 = ((Expression) foExpr.getArguments().get(1)).returnType(structural);
      if (t1.isElement()) {
        Visitor v = new Visitor(t1.nameTest());
        return XQueryType.of(t0.visit(v), t0.cache());
      } else {
        return XQueryType.of(XQueryType.ANYELEMENT, t0.quantifier());
      }
    }

    private static class Visitor extends XQueryTypeNode.Visitor
    {
      private NameTest m_nameTest;
      public Visitor(NameTest nameTest) {
        m_nameTest = nameTest;
      }


      public boolean create() { return true; }


      /**
       * Replaces an element node at depth zero by an element node carrying
       * the new name test; all other nodes are returned unchanged.
       *
       * @param n is the XQueryTypeNode to visit with the associated depth.
       * @return an XQueryTypeNode which will replace the current node
       */
      public XQueryTypeNode visit(XQueryTypeNode n, int depth)
      {
        // Only depth 0 is rewritten, so nested elements keep their names. The global flag,
        // nillability, specifier and substitution type are copied from the old node.
        if (depth == 0 && n instanceof XQueryTypeElementNode) {
          XQueryTypeElementNode e = (XQueryTypeElementNode) n;
          return XQueryTypeElementNode.of(m_nameTest, 
                                          e.isGlobal(), 
                                          e.isNillable(),
                                          e.specifier(),
                                          e.substitutionType());
        } else {
          return n;
        }
      }

    }
  }


 
  public static final class Self extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // The result is the first argument's type, unchanged.
      return ((Expression) foExpr.getArguments().get(0)).returnType(structural);
    }
  }



  public final static class Subsequence extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      // An exact EMPTY_SEQ stays empty; any other input becomes starOf its prime type, since the
      // selected range may hold any number of items.
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      return (t0.equals(XQueryType.EMPTY_SEQ)) ?
                                              XQueryType.EMPTY_SEQ :
                                              XQueryType.starOf(t0.primeType());
    }
  }



  /** fn:subtuple */
  public final static class Subtuple extends TypeCheckInterface
  {
    /**
     * Offset and length are evaluated at compile time through getInt, and the result holds fields
     * off through off+len-1 of the input tuple. Example: off=1, len=2 on (a,b,c) gives (b,c). A
     * span past the end throws ArrayIndexOutOfBoundsException; an XQueryException yields null.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List arguments   = foExpr.getArguments();
      Expression input = (Expression) arguments.get(0);
      Expression offset = (Expression) arguments.get(1);
      Expression length = (Expression) arguments.get(2);

      try {
        int off = getInt(offset);
        int len = getInt(length);

        XQueryType tupleType            = input.returnType(structural);
        XQueryTypeTupleNode tupleNode = (XQueryTypeTupleNode) tupleType.asTree();
        XQueryType oldContentTypes[] = tupleNode.getContentType();
        XQueryType newContentTypes[] = new XQueryType[len];
        for (int i = 0; i < len; ++i) {
          newContentTypes[i] = oldContentTypes[off + i];
        }

        return XQueryType.of(XQueryTypeTupleNode.of(newContentTypes), 
                             foExpr.getContext().getTypeManager());

      } catch (XQueryException e) {
        return null;
      }
    }


    /**
     * Runs the expression's generated iterator and returns its first token as an int; the cast
     * requires an IntegerToken.
     */
    private int getInt(Expression e) throws XQueryException
    {
      TokenIterator indexIter = e.codeGen(e.getContext());
      indexIter.open();
      IntegerToken t = (IntegerToken) indexIter.next();
      indexIter.close();
      return (int) t.getIntegerValue();
    }
  }



  public final static class ThreeValuedLogicBoolean extends TypeCheckInterface
  {
    /**
     * The first argument with quantifier 2 makes the result BOOLEAN_QUES and ends the loop. No
     * arguments, or none with that quantifier, give BOOLEAN. The quantifier is compared directly
     * rather than through CompilerTools.isOptional.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      for (Iterator i=foExpr.getArguments().iterator(); i.hasNext(); ) {
        XQueryType t = ((Expression) i.next()).returnType(structural);
        if (t.quantifier() == 2) {
          return XQueryType.BOOLEAN_QUES;
        }
      }
      return XQueryType.BOOLEAN;
    }
  }



  // Represents XDbc intrinsic as TryExpr timeout(tryExpr, m, alternateExpr)
  public final static class Timeout3 extends TypeCheckInterface
  {
    /**
     * The middle argument m is not read; the result is either the try expression's type or the
     * alternate's type.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t2 = ((Expression) foExpr.getArguments().get(2)).returnType(structural);
      return XQueryType.alternateOf(t0, t2);
    }
  }



  public final static class Timeout4 extends TypeCheckInterface
  {
    /**
     * Joins the types of arguments 0, 2 and 3; argument 1 is skipped, as in Timeout3.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      XQueryType t2 = ((Expression) foExpr.getArguments().get(2)).returnType(structural);
      XQueryType t3 = ((Expression) foExpr.getArguments().get(3)).returnType(structural);
      return XQueryType.alternateOf(t0, XQueryType.alternateOf(t2, t3));
    }
  }



  // Represents XDbc intrinsic union
  public final static class UnionAll extends TypeCheckInterface
  {
    /**
     * The result is the sequence of all argument types in argument order.
     */
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      List args = foExpr.getArguments();
      final int argCount = args.size();
  
      // No arguments give EMPTY_SEQ directly, so sequenceOf is never called with an empty list.
      if (argCount == 0) {
        return XQueryType.EMPTY_SEQ;
      }
  
      ArrayList argTypes = new ArrayList(argCount);
      for (int i=0; i < argCount; ++i) {
        Expression arg = (Expression) args.get(i);
        argTypes.add(arg.returnType(structural));
      }
  
      return XQueryType.sequenceOf(argTypes);
    }
  }



  public final static class Validate extends TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural)
    {
      XQueryType t0 = ((Expression) foExpr.getArguments().get(0)).returnType(structural);
      // ValidateTypeVisitor receives the expression's static context and rewrites the first
      // argument's type, and the result reuses that argument's type cache.
      ValidateTypeVisitor v = new ValidateTypeVisitor(foExpr.getContext());
      return XQueryType.of(t0.visit(v), t0.cache());
    }
  }
}
