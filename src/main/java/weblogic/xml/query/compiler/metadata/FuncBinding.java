/*
 * Holds the optimizer metadata of one function, exactly as it was given: an array of inverse
 * operators indexed by parameter, and a map from source to target operator. matchesInverse
 * compares operators by identity, while getTargetExpression relies on the map's equals and
 * hashCode.
 */
package weblogic.xml.query.compiler.metadata;

import java.util.HashMap;

import weblogic.xml.query.operators.Operator;

/**
 * What a function's annotation declares for the optimizer: its inverse
 * functions (by parameter) and its equivalent transforms, which map a
 * function applied to a call of this one onto another function.
 */
public class FuncBinding {

  // inverse function per parameter index (1-based; 0 for an inverse given
  // without an index, which stands for the first parameter)
  private final Operator[] m_inverses;
  // source operator -> target operator
  private final HashMap m_rules;

  /**
   * Creates a binding; either part may be null.
   */
  public FuncBinding(Operator[] inverses, HashMap rules) {
    // Neither argument is copied, so later changes to the array or the map show through this
    // binding.
    m_inverses = inverses;
    m_rules = rules;
  }

  /**
   * Returns whether inverse functions are declared.
   */
  public boolean hasInverses() {
    return m_inverses != null;
  }

  /**
   * Returns the (1-based) index of the parameter for which op is an
   * inverse of this function, or 0 if it is none.
   */
  public int matchesInverse(Operator op) {
    if (m_inverses == null)
      return 0;
    // Slot 0 is checked last, after the indexed slots; with inverses {null, f, g} and op g the
    // result is 2.
    for (int i = 1; i < m_inverses.length; i++) {
      if (m_inverses[i] == op)
        return i;
    }
    // An inverse given without an index stands for the first parameter, so a match in slot 0 gives
    // 1. With inverses {f} and op f the result is 1, and an op that matches nothing gives 0.
    return m_inverses[0] == op ? 1 : 0;
  }

  /**
   * Returns whether equivalent transforms are declared.
   */
  public boolean hasRules() {
    // An empty map counts as no rules, although getRules still returns it.
    return m_rules != null && !m_rules.isEmpty();
  }

  /**
   * Returns the equivalent transforms (source operator to target operator).
   */
  public HashMap getRules() {
    return m_rules;
  }

  /**
   * Returns the target of the transform whose source is op, or null.
   */
  public Operator getTargetExpression(Operator op) {
    return m_rules == null ? null : (Operator) m_rules.get(op);
  }
}
