/*
 * Implements the error function by always throwing an XQueryUserException, so fetchNext never
 * returns a token. It reads an optional QName code from the first argument and a description
 * string from the second, hands the third argument over unread as the error object, and rejects
 * more than three arguments.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryUserException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Standard function error((error)?, (?description)?, (error-object)?)
 *
 */
public class Error extends FirstOrderIterator {
  public Error(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters);
  }

  public Token fetchNext() throws XQueryException {
    // extract parms
    QNameToken error     = null;
    // Stays at this default when fewer than two arguments are given, just as the code stays null
    // with no arguments.
    String     desc      = "";
    TokenIterator errorObj = null;
    if (m_subIters.length > 0) {
      error = (QNameToken) m_subIters[0].next();
      if (m_subIters.length > 1) {
        desc = ((StringToken) m_subIters[1].next()).getStringValue();
        if (m_subIters.length > 2) {
          // The error object is passed as the iterator itself, not a token read from it, so its
          // whole sequence is left for the exception to use.
          errorObj = m_subIters[2];
          // Four or more arguments throw IllegalArgumentException instead of the user error.
          if (m_subIters.length > 3)
            throw new IllegalArgumentException();
        }
      }
    }
    throw XQueryUserException.create(error, desc, errorObj, m_sourceLoc);
  }
}
