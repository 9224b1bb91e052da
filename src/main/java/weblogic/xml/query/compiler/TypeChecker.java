/*
 * Holds the two typing flags and passes them to the Expression's own returnType and typeCheck, so
 * a caller chooses a mode once and reuses it. Instances are immutable. createInstance returns the
 * shared LD instance when its mode matches and a new one otherwise.
 */
package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.types.XQueryType;

/**
 * Infers and checks the types of expressions in one typing mode:
 * structural or not, and optimistic (a possible mismatch is accepted)
 * or pessimistic.
 */
public final class TypeChecker {
  /**
   * The type checker the data-services optimizers use: structural, as
   * data-services statements are type checked, and optimistic.
   */
  public static final TypeChecker LD = new TypeChecker(true, true);

  private final boolean m_structural;
  private final boolean m_optimistic;

  private TypeChecker(boolean structural, boolean optimistic) {
    m_structural = structural;
    m_optimistic = optimistic;
  }

  /**
   * Returns a type checker for the given mode.
   * @param optimistic whether a possible type mismatch is accepted
   * @param structural whether types are compared structurally
   */
  public static TypeChecker createInstance(boolean optimistic, boolean structural) {
    // LD is structural and optimistic, so only createInstance(true, true) returns LD itself. Every
    // other mode gets a fresh instance each call, so identity comparison only works against LD.
    if (structural == LD.m_structural && optimistic == LD.m_optimistic)
      return LD;
    // createInstance takes optimistic first and the constructor takes structural first; the
    // swapped order here keeps them matched.
    return new TypeChecker(structural, optimistic);
  }

  /**
   * Returns the (cached) inferred type of the expression.
   */
  public XQueryType returnType(Expression e) {
    // Only the structural flag affects inference; optimism plays no part.
    return e.returnType(m_structural);
  }

  /**
   * Type checks the expression; errors go to its context's exception listener.
   */
  public XQueryType typeCheck(Expression e) throws XQueryException {
    return e.typeCheck(m_structural, m_optimistic);
  }

  /**
   * Type checks the normalized body of a user defined function that has
   * no errors so far.
   */
  public void typeCheck(UserDefinedFunction udf) throws XQueryException {
    // A function already marked with errors, or one without a normalized body, is skipped without
    // any report.
    if (!udf.hasErrors() && udf.getNormalizedBody() != null)
      typeCheck(udf.getNormalizedBody());
  }
}
