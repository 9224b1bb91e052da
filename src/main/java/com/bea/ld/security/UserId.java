package com.bea.ld.security;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class UserId extends FunctionIterator {

  /**
   * Create a new UserId.
   * @param context the XQuery context
   * @param arguments the function arguments
   */
  public UserId(Context context, TokenIterator[] arguments) {
      super(context, arguments);
  }

  /**
   * Fetch and return the String returned by this function
   * @throws XQueryException on execution error
   */
  protected Token fetchNext() throws XQueryException {
      // Yields exactly one token. The first call returns the user name, and every later call
      // returns null to end the sequence.
      if (m_done)
          return null;
      m_done = true;

      String name = m_context.getAccessController().getUser();
      // Without a user the result is the empty string rather than an empty sequence.
      if (name == null) name = "";
      return m_context.getTokenFactory().createString(name);
  }
}
