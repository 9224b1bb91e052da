package weblogic.xml.query.compiler.parser;

/**
 * Wraps an exception raised inside a production so that it can be
 * identified and unwrapped later.
 **/
final class ANTLR_WorkaroundException
  extends RuntimeException
{

  /**
   * ParserUtil.handleException and makeXQueryExceptionFrom recognise this type and turn its cause
   * into an XQueryException.
   */
  ANTLR_WorkaroundException(Throwable t) {
    super(t);
  }

}
