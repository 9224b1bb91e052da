/*
 * Returns at most one token: the document URI of the input's first token when that token has kind
 * 20482 (begin document); otherwise it returns nothing.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.BeginDocumentToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DocumentURI extends FirstOrderIterator {

  private boolean m_done;

  public DocumentURI(Context inContext, TokenIterator[] inSubIters) throws XQueryException{
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
    m_done = false;
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    // Set before the input is inspected, so every later call returns null whether or not a URI was
    // found.
    m_done = true;
    // peekNext leaves the input unconsumed.
    Token tok = m_subIters[0].peekNext();
    if (tok == null) return null;
    // 20482: begin document token
    if (tok.getKind() == 20482) {
       BeginDocumentToken doc = (BeginDocumentToken)tok;
       return doc.getDocumentURI();
    } 
    return null;
  }
}
