/*
 * Answers questions about boolean conditions built from compiler expressions, for callers that
 * reason about or rewrite predicates. nullDisqualifyingVariables walks AND and OR trees
 * recursively. At comparison leaves it uses emptyPropagatingVariable to follow each operand down
 * through paths, data extraction and conversions to a variable. getCommutedOperator and
 * composeOperators find an operator in a freshly built table of comparison families. They map its
 * column through COMMUTED or COMPOSED and read the answer back from the same row, so a result
 * never crosses families. All methods are static and keep no state, and the table reads
 * CompilerConstants fields at call time.
 */
package weblogic.xml.query.compiler.tools;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;

/**
 * Static helpers for reasoning about comparison predicates: which
 * variables make a condition false when they are empty, and how the
 * comparison operators of one type commute and compose.
 */
public final class PredicateTools {

    // Positions of the comparisons in a row of comparisonTable()
    private static final int EQ = 0;
    private static final int NE = 1;
    private static final int LT = 2;
    private static final int LE = 3;
    private static final int GT = 4;
    private static final int GE = 5;

    // COMMUTED[k]: a k b <=> b COMMUTED[k] a
    private static final int[] COMMUTED = { EQ, NE, GT, GE, LT, LE };

    // COMPOSED[k1][k2]: a k1 b and b k2 c imply a COMPOSED[k1][k2] c (-1: nothing)
    private static final int[][] COMPOSED = {
        { EQ, NE, LT, LE, GT, GE },
        { NE, -1, -1, -1, -1, -1 },
        { LT, -1, LT, LT, -1, -1 },
        { LE, -1, LT, LE, -1, -1 },
        { GT, -1, -1, -1, GT, GT },
        { GE, -1, -1, -1, GT, GE },
    };

    private PredicateTools() {
    }

    /**
     * Collects into vars the variables for which the condition is false
     * (or empty) whenever the variable is bound to the empty sequence.
     *
     * @return true if every part of the condition was understood, so no
     * part of it can hold on empty input beyond what vars says
     */
    public static boolean nullDisqualifyingVariables(Expression cond, Set vars) {
        // Any condition that is not a first-order call is not analysed. Returning false marks the
        // result as incomplete and leaves vars untouched.
        if (cond.getExpressionKind() != Expression.FIRSTORDER) {
            return false;
        }
        FirstOrderExpression fo = (FirstOrderExpression) cond;
        Operator op = fo.getOperator();
        List args = fo.getArguments();
        if (op == CompilerConstants.AND) {
            // false as soon as one conjunct is
            boolean complete = true;
            for (Iterator i = args.iterator(); i.hasNext(); ) {
                // The &= visits every conjunct, so each one still contributes its variables even
                // after an earlier conjunct proved incomplete.
                complete &= nullDisqualifyingVariables((Expression) i.next(), vars);
            }
            return complete;
        }
        if (op == CompilerConstants.OR) {
            // false only when every disjunct is
            boolean complete = true;
            // common stays null until the first disjunct is seen, so an OR with no arguments adds
            // nothing and reports complete.
            Set common = null;
            for (Iterator i = args.iterator(); i.hasNext(); ) {
                // Each disjunct gets its own set, so only variables that disqualify every branch
                // survive the intersection. For example, ($a = 1 or $a = 2) yields {$a}, while ($a
                // = 1 or $b = 2) yields nothing.
                Set s = new HashSet();
                complete &= nullDisqualifyingVariables((Expression) i.next(), s);
                if (common == null) {
                    common = s;
                } else {
                    common.retainAll(s);
                }
            }
            if (common != null) {
                vars.addAll(common);
            }
            return complete;
        }
        // Only comparisons, EXISTS and BOOLEFFVALUE are treated as false on an empty operand. Any
        // other operator adds no variables and is reported as not understood.
        if (!isComparison(op) && op != CompilerConstants.EXISTS
            && op != CompilerConstants.BOOLEFFVALUE) {
            return false;
        }
        // a comparison with an empty operand is empty (false)
        boolean complete = true;
        // Every argument is checked, so $a = $b adds both variables. A literal or computed operand
        // adds nothing and makes the result incomplete: $a = 1 adds $a but returns false.
        for (Iterator i = args.iterator(); i.hasNext(); ) {
            Variable v = emptyPropagatingVariable((Expression) i.next());
            if (v != null) {
                vars.add(v);
            } else {
                complete = false;
            }
        }
        return complete;
    }

    /**
     * Returns the comparison that holds with the operands swapped, or null
     * if the operator is not a comparison known here.
     */
    public static Operator getCommutedOperator(Operator op) {
        // The first row that contains op decides the answer. For example, VALUE_LESS_THEN is in
        // column LT (2) and COMMUTED[2] is GT (4), so VALUE_GREATER_THEN is returned.
        Operator[][] table = comparisonTable();
        for (int i = 0; i < table.length; i++) {
            int k = indexOf(table[i], op);
            if (k >= 0) {
                // The length check covers the two-entry rows. There k is EQ or NE, whose commuted
                // columns are themselves, so URI_NEQ maps to URI_NEQ.
                return COMMUTED[k] < table[i].length ? table[i][COMMUTED[k]] : null;
            }
        }
        return null;
    }

    /**
     * Returns the comparison implied between a and c by "a op1 b" and
     * "b op2 c", or null if nothing follows (or the operators compare
     * values of different types).
     */
    public static Operator composeOperators(Operator op1, Operator op2) {
        Operator[][] table = comparisonTable();
        for (int i = 0; i < table.length; i++) {
            int k1 = indexOf(table[i], op1);
            if (k1 >= 0) {
                // op2 is looked up only in op1's row, so operators from different families give
                // null rather than a cross-type result.
                int k2 = indexOf(table[i], op2);
                if (k2 < 0) {
                    return null;
                }
                // For example, INTEGER_LESS followed by INTEGER_LESS_EQ is COMPOSED[2][3] = LT,
                // giving INTEGER_LESS. NE followed by anything but EQ gives -1, and so null.
                int k = COMPOSED[k1][k2];
                // In a two-entry row k can only be EQ, NE or -1, but the length check still guards
                // the lookup.
                return k >= 0 && k < table[i].length ? table[i][k] : null;
            }
        }
        return null;
    }

    private static boolean isComparison(Operator op) {
        Operator[][] table = comparisonTable();
        for (int i = 0; i < table.length; i++) {
            if (indexOf(table[i], op) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the variable whose emptiness makes the expression empty, if
     * the expression is such a variable or a path, data or conversion of one.
     */
    private static Variable emptyPropagatingVariable(Expression e) {
        // Loops instead of recursing, peeling one wrapper per pass. The walk ends at a variable,
        // or returns null at a node that might stay non-empty when its input is empty.
        while (true) {
            switch (e.getExpressionKind()) {
            case Expression.VARIABLE:
                return (Variable) e;
            case Expression.MATCH:
                e = ((MatchExpression) e).getItem();
                break;
            case Expression.CONVERTSIMPLEOPERAND:
            case Expression.PROMOTE:
            case Expression.TYPEMATCH:
            case Expression.TREAT:
                // Follows the first child, treating it as the wrapped operand.
                e = (Expression) e.getChildren().get(0);
                break;
            case Expression.FIRSTORDER:
                FirstOrderExpression fo = (FirstOrderExpression) e;
                Operator op = fo.getOperator();
                // A listed navigation or data operator with no arguments ends the walk with null,
                // and so does any unlisted operator. For a listed operator only the first argument
                // is followed, so DATA(CHILDREN($x)) leads back to $x.
                if (fo.getArguments().isEmpty()
                    || !(op == CompilerConstants.DATA
                         || op == CompilerConstants.EFF_DATA_OF_NODE
                         || op == CompilerConstants.CHILDREN
                         || op == CompilerConstants.ATTRIBUTES
                         || op == CompilerConstants.DESCENDANT
                         || op == CompilerConstants.GET_FIELD_VALUE)) {
                    return null;
                }
                e = (Expression) fo.getArguments().get(0);
                break;
            default:
                return null;
            }
        }
    }

    private static int indexOf(Operator[] row, Operator op) {
        // Rejecting null here means a null op never matches a table entry that is itself null.
        if (op == null) {
            return -1;
        }
        for (int i = 0; i < row.length; i++) {
            // Uses identity comparison, matching against the shared constant instances.
            if (row[i] == op) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The comparison operators, one row per family in the order
     * eq, ne, lt, le, gt, ge (equality-only families have two entries).
     * Built on each call since the constants are set by CompilerConstants.init.
     */
    private static Operator[][] comparisonTable() {
        // Each row must list its columns in EQ, NE, LT, LE, GT, GE order so that the indices in
        // COMMUTED and COMPOSED line up. A new family needs that order, or only its first two
        // entries.
        return new Operator[][] {
            { CompilerConstants.VALUE_EQUAL, CompilerConstants.VALUE_NOT_EQUAL,
              CompilerConstants.VALUE_LESS_THEN, CompilerConstants.VALUE_LESS_EQUAL,
              CompilerConstants.VALUE_GREATER_THEN, CompilerConstants.VALUE_GREATER_EQUAL },
            { CompilerConstants.GENERAL_ATOMIC_EQUAL, CompilerConstants.GENERAL_ATOMIC_NOT_EQUAL,
              CompilerConstants.GENERAL_ATOMIC_LESS_THEN, CompilerConstants.GENERAL_ATOMIC_LESS_EQUAL,
              CompilerConstants.GENERAL_ATOMIC_GREATER_THEN, CompilerConstants.GENERAL_ATOMIC_GREATER_EQUAL },
            { CompilerConstants.GENERAL_EQUAL, CompilerConstants.GENERAL_NOT_EQUAL,
              CompilerConstants.GENERAL_LESS_THEN, CompilerConstants.GENERAL_LESS_EQUAL,
              CompilerConstants.GENERAL_GREATER_THEN, CompilerConstants.GENERAL_GREATER_EQUAL },
            { CompilerConstants.INTEGER_EQ, CompilerConstants.INTEGER_NEQ,
              CompilerConstants.INTEGER_LESS, CompilerConstants.INTEGER_LESS_EQ,
              CompilerConstants.INTEGER_GREATER, CompilerConstants.INTEGER_GREATER_EQ },
            { CompilerConstants.FLOAT_EQ, CompilerConstants.FLOAT_NEQ,
              CompilerConstants.FLOAT_LESS, CompilerConstants.FLOAT_LESS_EQ,
              CompilerConstants.FLOAT_GREATER, CompilerConstants.FLOAT_GREATER_EQ },
            { CompilerConstants.DECIMAL_EQ, CompilerConstants.DECIMAL_NEQ,
              CompilerConstants.DECIMAL_LESS, CompilerConstants.DECIMAL_LESS_EQ,
              CompilerConstants.DECIMAL_GREATER, CompilerConstants.DECIMAL_GREATER_EQ },
            { CompilerConstants.DOUBLE_EQ, CompilerConstants.DOUBLE_NEQ,
              CompilerConstants.DOUBLE_LESS, CompilerConstants.DOUBLE_LESS_EQ,
              CompilerConstants.DOUBLE_GREATER, CompilerConstants.DOUBLE_GREATER_EQ },
            { CompilerConstants.STRING_EQ, CompilerConstants.STRING_NEQ,
              CompilerConstants.STRING_LESS, CompilerConstants.STRING_LESS_EQ,
              CompilerConstants.STRING_GREATER, CompilerConstants.STRING_GREATER_EQ },
            { CompilerConstants.DATETIME_EQ, CompilerConstants.DATETIME_NEQ,
              CompilerConstants.DATETIME_LESS, CompilerConstants.DATETIME_LESS_EQ,
              CompilerConstants.DATETIME_GREATER, CompilerConstants.DATETIME_GREATER_EQ },
            { CompilerConstants.DATE_EQ, CompilerConstants.DATE_NEQ,
              CompilerConstants.DATE_LESS, CompilerConstants.DATE_LESS_EQ,
              CompilerConstants.DATE_GREATER, CompilerConstants.DATE_GREATER_EQ },
            { CompilerConstants.TIME_EQ, CompilerConstants.TIME_NEQ,
              CompilerConstants.TIME_LESS, CompilerConstants.TIME_LESS_EQ,
              CompilerConstants.TIME_GREATER, CompilerConstants.TIME_GREATER_EQ },
            { CompilerConstants.YMDURATION_EQ, CompilerConstants.YMDURATION_NEQ,
              CompilerConstants.YMDURATION_LESS, CompilerConstants.YMDURATION_LESS_EQ,
              CompilerConstants.YMDURATION_GREATER, CompilerConstants.YMDURATION_GREATER_EQ },
            { CompilerConstants.DTDURATION_EQ, CompilerConstants.DTDURATION_NEQ,
              CompilerConstants.DTDURATION_LESS, CompilerConstants.DTDURATION_LESS_EQ,
              CompilerConstants.DTDURATION_GREATER, CompilerConstants.DTDURATION_GREATER_EQ },
            { CompilerConstants.URI_EQ, CompilerConstants.URI_NEQ },
            { CompilerConstants.QNAME_EQ, CompilerConstants.QNAME_NEQ },
            { CompilerConstants.BOOLEAN_EQ, CompilerConstants.BOOLEAN_NEQ },
        };
    }
}
