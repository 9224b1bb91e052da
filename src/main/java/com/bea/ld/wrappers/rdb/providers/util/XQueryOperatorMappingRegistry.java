package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;

/**
 * Class <code>XQueryOperatorMappingRegistry</code> is an operators
 * mapping registry that is used by main mapping algorithm.
 *
 */
public final class XQueryOperatorMappingRegistry {

  /**
   * Interface <code>Matcher</code> is a marker-behavior for specifying
   * how to identify the mapping for the given XQuery operator. Essentially, it
   * is is a simple predicate for input parameters of FLWOR FO expression,
   * arguments of which are already mapped into SQL expressions.
   */
  public interface Matcher {


    /**
     * Return <code>true</code> if the given arguments satisfy the predicate
     * (match the condition) or <code>false</code> otherwise.
     *
     * @param xqueryExpr        FO FLWOR expression corresponding to function
     * @param inputSQLExprKinds kinds of input SQL expressions
     * @param inputSQLTypes     types of input SQL expressions
     * @return true if predicate matches, false otherwise
     * @see com.bea.ld.wrappers.rdb.sql.SQLExpression for description of
     *      kinds of SQL expressions
     * @see com.bea.ld.wrappers.rdb.sql.SQLType for the list of simple data types
     */
    boolean matches(FirstOrderExpression xqueryExpr,
                    int[] inputSQLExprKinds, List inputSQLTypes);
  }


  /**
   * Parallel to m_sqlOperators: the matcher array at index i selects the SQL operator at index i,
   * so both lists must only grow together.
   */
  private final List m_matchers; // list of arrays of matchers
  private final List m_sqlOperators; // list of SQL operators


  /**
   * Creates new mapping.
   */
  public XQueryOperatorMappingRegistry() {

    // Both lists are filled only by register(Matcher[], SQLOperator), which appends one entry to
    // each and so keeps the indexes aligned.
    m_matchers = new ArrayList();
    m_sqlOperators = new ArrayList();

  }

  public XQueryOperatorMappingRegistry(int initSize) {

    m_matchers = new ArrayList(initSize);
    m_sqlOperators = new ArrayList(initSize);

  }

  // Registration of the new mapping rule

  /**
   * Registers mapping from the given XQuery operators to the given
   * SQL operator
   *
   * @param xqOp  XQuery operator
   * @param sqlOp SQL operator
   */
  public void register(Operator xqOp, SQLOperator sqlOp) {

    register(matchOperator(xqOp), sqlOp);
  }

  /**
   * Registers mapping from the given XQuery operator,
   * first operand of which is of the given SQL type, to the given
   * SQL operator.
   *
   * @param xqOp       XQuery operator
   * @param sqlOp      SQL operator
   * @param sqlArgType expected type of an input parameter
   */
  public void register(Operator xqOp, SQLOperator sqlOp,
                       SQLType sqlArgType) {

    // The operator matcher is placed first, so lookup rejects rules for other operators before it
    // reads any input type.
    register(new Matcher[]{
      // Convert FO FLWOR operator to the SQL operator.
      matchOperator(xqOp),
      // SQL operator works on the underlying relational data model that is
      // type safe. Therefore it is necessary to check the data type
      // compatibility first and apply the particular SQL operator (selected
      // by the algorithm).
      matchInputSQLType(0, sqlArgType)
    }, sqlOp);
  }

  /**
   * Registers mapping from the given XQuery operator,
   * first operand of which is of any of the given SQL types, to the given
   * SQL operator.
   *
   * @param xqOp       XQuery operator
   * @param sqlOp      SQL operator
   * @param sqlArgTypes expected types of an input parameter
   */
  public void register(Operator xqOp, SQLOperator sqlOp,
                       SQLType[] sqlArgTypes) {

    register(new Matcher[]{
      // Convert FO FLWOR operator to the SQL operator.
      matchOperator(xqOp),
      // SQL operator works on the underlying relational data model that is
      // type safe. Therefore it is necessary to check the data type
      // compatibility first and apply the particular SQL operator (selected
      // by the algorithm).
      matchInputSQLType(0, new HashSet(Arrays.asList(sqlArgTypes)))
    }, sqlOp);
  }

  /**
   * Registers mapping from the structure described by the given matcher
   * to the given SQL operator
   *
   * @param matcher matcher of the structure
   * @param sqlOp   SQL operator
   */
  public void register(Matcher matcher, SQLOperator sqlOp) {

    register(new Matcher[]{matcher}, sqlOp);
  }

  /**
   * Registers mapping from the structures described by the given
   * matchers to the given SQL operator
   *
   * @param matcher1 first matcher of the structure
   * @param matcher2 second matcher of the structure
   * @param sqlOp    SQL operator
   */
  public void register(Matcher matcher1, Matcher matcher2,
                       SQLOperator sqlOp) {

    register(new Matcher[]{matcher1, matcher2}, sqlOp);
  }

  /**
   * Registers mapping from the structures described by the given
   * matchers to the given SQL operator
   *
   * @param xqOp     XQuery operator
   * @param matcher2 second matcher of the structure
   * @param sqlOp    SQL operator
   */
  public void register(Operator xqOp, Matcher matcher2, SQLOperator sqlOp) {

    register(new Matcher[]{matchOperator(xqOp), matcher2}, sqlOp);
  }

  /**
   * Registers mapping from the structures described by the given
   * matchers to the given SQL operator
   *
   * @param matcher1 first matcher of the structure
   * @param matcher2 second matcher of the structure
   * @param matcher3 third matcher of the structure
   * @param sqlOp    SQL operator
   */
  public void register(Matcher matcher1, Matcher matcher2,
                       Matcher matcher3, SQLOperator sqlOp) {

    register(new Matcher[]{matcher1, matcher2, matcher3}, sqlOp);
  }

  /**
   * Registers mapping from the structures described by the given
   * matchers to the given SQL operator
   *
   * @param xqOp     XQuery operator
   * @param matcher2 second matcher of the structure
   * @param matcher3 third matcher of the structure
   * @param sqlOp    SQL operator
   */
  public void register(Operator xqOp, Matcher matcher2,
                       Matcher matcher3, SQLOperator sqlOp) {

    register(new Matcher[]{matchOperator(xqOp), matcher2, matcher3},
      sqlOp);
  }

  /**
   * Registers mapping from the structures described by the given
   * matchers to the given SQL operator
   *
   * @param xqOp     XQuery operator
   * @param matcher2 second matcher of the structure
   * @param matcher3 third matcher of the structure
   * @param matcher4 fourth matcher of the structure
   * @param sqlOp    SQL operator
   */
  public void register(Operator xqOp, Matcher matcher2,
                       Matcher matcher3, Matcher matcher4,
                       SQLOperator sqlOp) {

    register(new Matcher[]{matchOperator(xqOp), matcher2, matcher3, matcher4},
      sqlOp);
  }

  /**
   * Registers mapping from the given XQuery operator and the
   * structures described by the given matchers to the given SQL operator
   *
   * @param xqOp          XQuery operator
   * @param extraMatchers extra matchers, applied after the {@link #matchOperator} for xqOp
   * @param sqlOp         SQL operator
   */
  public void register(Operator xqOp, Matcher[] extraMatchers,
                       SQLOperator sqlOp) {

    // Builds an array one longer than the extra matchers, with the operator matcher in slot 0. For
    // example, two extras give three matchers. An empty array gives a rule that tests the operator
    // alone.
    int ln = extraMatchers.length;
    Matcher[] matchers = new Matcher[ln + 1];
    matchers[0] = matchOperator(xqOp);
    System.arraycopy(extraMatchers, 0, matchers, 1, ln);

    register(matchers, sqlOp);
  }


  /**
   * Registers the given mapping rule.
   *
   * @param matchers array of matchers that describe the structure
   * @param sqlOp    SQL operator
   */
  public void register(Matcher[] matchers, SQLOperator sqlOp) {
    // Every overload ends here, and the rule is appended after all earlier ones. Since lookup
    // returns the first match, more specific rules must be registered before more general rules
    // for the same operator.
    assert (matchers != null);
    assert (sqlOp != null);
    m_matchers.add(matchers);
    m_sqlOperators.add(sqlOp);
  }

  // Lookup of mapping rules

  /**
   * Lookups for the matching mapping rule. Returns the reference
   * to the SQL operator, specified by the matching mapping rule that
   * was registered first.
   *
   * @param xqueryExpr        FO FLWOR operator
   * @param inputSQLExprKinds kinds of SQL expressions of the inputs
   * @param inputSQLTypes     SQL types of the inputs
   * @return SQL operator, if exists, <code>null</code> otherwise.
   */
  public SQLOperator lookup(FirstOrderExpression xqueryExpr,
                            int[] inputSQLExprKinds, List inputSQLTypes) {

    // Rules are tried in registration order. A rule matches only if all of its matchers return
    // true, and each check stops at the first false.
    int ln = m_matchers.size();
    for (int i = 0; i < ln; i++) {
      Matcher[] mlist = (Matcher[]) (m_matchers.get(i));
      boolean matches = true;
      for (int j = 0; j < mlist.length; j++) {
        Matcher m = mlist[j];
        if (!m.matches(xqueryExpr, inputSQLExprKinds, inputSQLTypes)) {
          matches = false;
          break;
        }
      }
      // A rule with an empty matcher array never sets matches to false, so it matches any
      // expression and hides every rule registered after it.
      if (matches)
        return (SQLOperator) m_sqlOperators.get(i);
    }
    // Returns null when no rule matches, so callers must handle the case where there is no SQL
    // mapping.
    return null;
  }


  // Convenience methods

  public Matcher matchOperator(final Operator xqOp) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // Compares operators by reference, so xqOp must be the same Operator instance that the
        // expression reports.
        return xqueryExpr.getOperator() == xqOp;
      }
    };
  }

  public Matcher matchOperator(final Set xqOps) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        return xqOps.contains(xqueryExpr.getOperator());
      }
    };
  }

  public Matcher matchInputSQLType(final int argNo, final SQLType sqlType) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // argNo must be a valid index into inputSQLTypes, or List.get throws. The type is compared
        // by reference, unlike the set-based variant below.
        SQLType t = (SQLType) inputSQLTypes.get(argNo);
        return (t == sqlType);
      }
    };
  }

  public Matcher matchInputSQLType(final int argNo, final SQLType[] sqlTypes) {

    return matchInputSQLType(argNo, new HashSet(Arrays.asList(sqlTypes)));
  }

  public Matcher matchInputSQLType(final int argNo, final Set sqlTypes) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // contains uses equals, unlike the single-type variant above, which compares by reference.
        SQLType t = (SQLType) inputSQLTypes.get(argNo);
        return sqlTypes.contains(t);
      }
    };
  }

  public Matcher matchEveryInputSQLType(final SQLType sqlType) {

    return matchEveryInputSQLType(Collections.singleton(sqlType));
  }

  public Matcher matchEveryInputSQLType(final SQLType[] sqlTypes) {

    return matchEveryInputSQLType(new HashSet(Arrays.asList(sqlTypes)));
  }

  public Matcher matchEveryInputSQLType(final Set sqlTypes) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // With no inputs, the loop does not run and the matcher returns true.
        int ln = inputSQLTypes.size();
        for (int i = 0; i < ln; i++) {
          SQLType t = (SQLType) inputSQLTypes.get(i);
          if (!sqlTypes.contains(t))
            return false;
        }
        return true;
      }
    };
  }


  public Matcher matchInputXQueryType(final int argNo, final XQueryType xqType) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // primeType drops the quantifier, so this compares only the item type; cardinality is
        // tested by the quantifier-based matchers below.
        XQueryType t = TypeChecker.LD.returnType(
          (Expression) xqueryExpr.getArguments().get(argNo)).primeType();

        return (t.isSubtypeOf(xqType));
      }
    };
  }

  public Matcher matchEveryInputXQueryType(final XQueryType xqType) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // Reads the XQuery arguments, not the SQL inputs. An expression with no arguments matches.
        List xqueryInputExprs = xqueryExpr.getArguments();
        int ln = xqueryInputExprs.size();
        for (int i = 0; i < ln; i++) {
          XQueryType t = TypeChecker.LD.returnType(
            (Expression) xqueryInputExprs.get(i)).primeType();

          if (!t.isSubtypeOf(xqType))
            return false;
        }
        return true;
      }
    };
  }


  public Matcher matchInputSQLExprKind(int argNo, int sqlExprKind) {

    return matchInputSQLExprKindImpl(argNo, sqlExprKind);
  }

  public Matcher matchInputSQLExprKind(int argNo, int[] sqlExprKinds) {

    return matchInputSQLExprKindImpl(argNo, createSQLExprKindMatchMask(sqlExprKinds));
  }

  private Matcher matchInputSQLExprKindImpl(final int argNo,
                                            final int sqlExprKindMask) {
    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        int k = inputSQLExprKinds[argNo];
        // Matches when the input kind shares at least one bit with the mask. For example, mask 5
        // with kind 4 gives 4 > 0, so it matches.
        return ((sqlExprKindMask & k) > 0);
      }
    };
  }

  public Matcher matchEveryInputSQLExprKind(final int sqlExprKind) {

    return matchEveryInputSQLExprKindImpl(sqlExprKind);
  }

  public Matcher matchEveryInputSQLExprKind(final int[] sqlExprKinds) {

    return matchEveryInputSQLExprKindImpl(createSQLExprKindMatchMask(sqlExprKinds));
  }


  private Matcher matchEveryInputSQLExprKindImpl(final int sqlExprKindMask) {
    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // Every input kind must share a bit with the mask. An empty kinds array matches.
        for (int i = 0; i < inputSQLExprKinds.length; i++) {
          int k = inputSQLExprKinds[i];
          if ((sqlExprKindMask & k) == 0)
            return false;
        }

        return true;
      }
    };
  }

  /**
   * The kinds are added, not ORed. The result equals their bitwise OR only when each kind is a
   * distinct single bit. For example, {1, 4} gives 5, but {1, 1} gives 2, which is a different
   * kind.
   */
  static int createSQLExprKindMatchMask(int[] sqlExprKinds) {
    int mask = 0;
    for (int i = 0; i < sqlExprKinds.length; i++) {
      mask += sqlExprKinds[i];
    }
    return mask;
  }

  public Matcher matchInputIsNullable(final int argNo) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // Uses the full return type, not primeType, because the quantifier is what this test
        // depends on.
        XQueryType t = TypeChecker.LD.returnType(
          (Expression) xqueryExpr.getArguments().get(argNo));
        int quantifier = t.quantifier();
        // quantifiers 1 and 3 are the non-nullable ones
        return (quantifier != 1 &&
          quantifier != 3);
      }
    };
  }

  public Matcher matchInputIsNonNullable(final int argNo) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        XQueryType t = TypeChecker.LD.returnType(
          (Expression) xqueryExpr.getArguments().get(argNo));
        int quantifier = t.quantifier();
        // This is the exact complement of matchInputIsNullable for the same argument.
        return (quantifier == 1 ||
          quantifier == 3);
      }
    };
  }

  public Matcher matchEveryInputIsNonNullable() {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        // Fails on the first nullable argument. An expression with no arguments matches.
        Iterator i = xqueryExpr.getArguments().iterator();
        while (i.hasNext()) {
          Expression argExpr = (Expression) i.next();
          XQueryType t = TypeChecker.LD.returnType(argExpr);
          int quantifier = t.quantifier();
          boolean isNullable = (quantifier != 1 &&
            quantifier != 3);
          if (isNullable)
            return false;
        }
        return true;
      }
    };
  }

  public Matcher matchInputIsSequence(final int argNo) {

    return new Matcher() {


      public boolean matches(FirstOrderExpression xqueryExpr,
                             int[] inputSQLExprKinds, List inputSQLTypes) {

        XQueryType t = TypeChecker.LD.returnType(
          (Expression) xqueryExpr.getArguments().get(argNo));
        // Quantifier 3 is also among the non-nullable ones above, so such an argument passes both
        // this matcher and matchInputIsNonNullable.
        int quantifier = t.quantifier();
        // quantifiers 3 and 4 denote sequences
        return (quantifier == 4 ||
          quantifier == 3);
      }
    };
  }
}

/*
 * Local variables:
 * c-basic-offset: 2
 * tab-width: 2
 * End:
 */
