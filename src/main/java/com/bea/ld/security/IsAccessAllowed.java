/*
 * Query-engine function that returns one boolean: whether the current user may access a named
 * custom resource of a data service.
 */
package com.bea.ld.security;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the library function isAccessAllowed($resource,$dataservice):
 * checks access to a custom resource of a data service.
 */
public class IsAccessAllowed extends FunctionIterator {

  public IsAccessAllowed(Context ctx, TokenIterator[] ti)  {
    super(ctx,ti);
  }

  protected Token fetchNext() throws XQueryException {
    if(m_done)return null;
    m_done = true;
    // The first argument is the resource id and the second is the data service. Each argument is
    // read once and cast to StringToken.
    String label_id=((StringToken) m_subIters[0].next()).getStringValue();
    String ds_id=((StringToken) m_subIters[1].next()).getStringValue();
    // 1 means access is granted
    boolean decision=m_context.getAccessController().queryCustomResourceAccess(label_id,ds_id,m_context.getAuditEvent())==1;
    return m_context.getTokenFactory().createBoolean(decision);
  }
  
  protected void init() throws XQueryException {
    super.init();
  }
 
}
