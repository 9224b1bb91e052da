package weblogic.xml.query.compiler;

import java.util.Iterator;

public abstract class SemanticWizard {

  /** Guess whether an expression might return duplicate elements. */
  public static boolean returnsDuplicates(Expression expression) {
    return false;
  }

  /** Guess whether an expression returns data in document order. */
  public static boolean returnsResultInDocOrder(Expression expression) {
    return false;
  }

  /** Guess whether an expression will return ancestor elements. */
  public static boolean returnsAncestors(Expression expression) {
    return true;
  }

  /** Guess whether an expression can throw a runtime exception. */
  public static boolean canThrowRuntimeExceptions(Expression expression) {
    switch(expression.getExpressionKind()) {
      case '\u0002':
        if (((FirstOrderExpression) expression).getOperator()
          .raisesExceptions()) {
          return true;
        }
        break;
      case '\f':
      case '\r':
        return true;
      default:
        break;
    }

    Iterator iterator = expression.getChildren().iterator();
    while (iterator.hasNext()) {
      if (canThrowRuntimeExceptions((Expression)iterator.next()))
        return true;
    }

    return false;
  }

  /**
   * Always reports that the supplied expression is not a structural map
   * over the supplied variable.
   */
  public static boolean isMap(Expression expresssion, Variable variable) {
    return false;
  }


  public static boolean isFunction(Expression expression) {
    return false;
  }

  public static boolean createsNewNodes(Expression expression) {
    return true;
  }
}
