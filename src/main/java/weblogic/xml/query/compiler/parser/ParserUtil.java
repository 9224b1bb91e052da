package weblogic.xml.query.compiler.parser;

import antlr.MismatchedTokenException;
import antlr.RecognitionException;
import antlr.TokenStreamRecognitionException;

import java.net.URI;
import java.net.URISyntaxException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;

final class ParserUtil
{
  /**
   * The first four branches always throw, mapping a parse-time exception to an XQueryException or
   * rethrowing a runtime one.
   */
  static void handleException(Exception e) throws XQueryException
  {
    // First, see if this is an ANTLR_WorkaroundException.  If so, we
    // were called from a production and the real exception is lurking
    // in there.
    if (e instanceof ANTLR_WorkaroundException) {
      // Called from a production; the real exception is the cause, and makeXQueryExceptionFrom
      // peels any further wrappers.
      throw makeXQueryExceptionFrom(e.getCause());
    // XQueryError can pass!
    } else if (e instanceof XQueryException) {
	throw (XQueryException) e;
    // Lexer errors have line/col info in them
    } else if (e instanceof RecognitionException) {
      throw lineColException((RecognitionException)e);
    // Runtime exceptions are passed through unchanged.
    } else if (e instanceof RuntimeException) {
      throw (RuntimeException)e;
    // Everything else gets laundried as an unexpected error, with the
    // raised exception as the cause.
    } else {
      XQuerySystemException.UNEXPECTED.raise(e, e.getMessage());
    }
  }
    
  static boolean isValidURI(String uri) {
    try {
      // Checks only java.net.URI syntax, so relative references pass too.
      new URI(uri);
      return true;
    } catch (URISyntaxException e) {
      return false;
    }
  }

  // Builds a static error carrying the line/column of the recognition
  // error.  When ANTLR left them unset they are taken from the AST
  // node attached to the error.
  static XQueryException lineColException(RecognitionException re)
  {
    XQuerySourceLocation loc = new XQuerySourceLocation();

    // ANTLR leaves -1 when the line or column is unknown.
    if (re.getLine() == -1 || re.getColumn() == -1) {
      // Throws IllegalStateException unless a MismatchedTokenException has an AST node to copy the
      // position from.
      fixLineCol(re);
    }
    
    loc.setLineColumn(re.getLine(), re.getColumn());
    loc.setURI(re.getFilename());
	
	return XQueryStaticException.INVAL_EXPR.create(re, re.getMessage(), loc);
  }

  static XQueryException makeXQueryExceptionFrom(Throwable t)
  {
    if (t instanceof ANTLR_FatalWorkaroundException) {
      // Recursion peels nested wrappers of any depth.
      return makeXQueryExceptionFrom(t.getCause());
    } else if (t instanceof ANTLR_WorkaroundException) {
      return makeXQueryExceptionFrom(t.getCause());
    } else if (t instanceof XQueryException) {
      return (XQueryException) t;
    } else if (t instanceof TokenStreamRecognitionException) {
      return lineColException(((TokenStreamRecognitionException)t).recog);
    } else if (t instanceof RecognitionException) {
      return lineColException((RecognitionException) t);
    } else if (t instanceof RuntimeException) {
      // Runtime exceptions are rethrown, not returned.
      throw (RuntimeException)t;
    }

	// Any other throwable becomes INVAL_EXPR with no source location.
	return XQueryStaticException.INVAL_EXPR.create(t, t.getMessage());
  }

  private ParserUtil() {}

  private static void fixLineCol(RecognitionException re) {
    if (re instanceof MismatchedTokenException) {
      MismatchedTokenException mmte = (MismatchedTokenException) re;
      if (mmte.node != null) {
        XQueryAST xNode = (XQueryAST)mmte.node;
        re.line = xNode.getLine();
        re.column = xNode.getColumn();
        return;
      }
    }
    throw new IllegalStateException("can't get line/col from " +
                                  re.getClass().getName());
  }
}
