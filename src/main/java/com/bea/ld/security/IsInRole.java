/*
 * Query-engine function that returns one boolean: whether the current user holds the named role.
 */
package com.bea.ld.security;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the library function isInRole($role).
 */

public class IsInRole extends FunctionIterator {
    
  public IsInRole(Context ctx, TokenIterator[] ti)  {
    super(ctx,ti);
  }

  protected Token fetchNext() throws XQueryException {
    // m_done makes the iterator yield exactly one token and then null, even if fetchNext() is
    // called again.
    if(m_done)return null;
    m_done = true;
    String role_id=((StringToken) m_subIters[0].next()).getStringValue();
    // The role check is made against the application-level resource, not against one data service.
    boolean decision=m_context.getAccessController().isInRole(role_id);
    return m_context.getTokenFactory().createBoolean(decision);
  }
  
  protected void init() throws XQueryException {
    super.init();
  }
 
}
