/*
 * Unchecked wrapper around a cause, which makeXQueryExceptionFrom unwraps recursively to reach the
 * real error.
 */
package weblogic.xml.query.compiler.parser;

final class ANTLR_FatalWorkaroundException
  extends RuntimeException
{

  ANTLR_FatalWorkaroundException(Throwable t) {
    super(t);
  }

}
