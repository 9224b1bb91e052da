/*
 * Streams the first column of a table parameter's rows as a sequence of query tokens, one token
 * per row. A small state machine drives fetchNext: BEGIN creates the row iterator on the first
 * fetch, IN_SEQUENCE pulls rows until they run out, and DONE returns null to every later call.
 * open resets the state to BEGIN, so a reopened iterator starts again from the first row.
 */
package com.bea.ld.sql.data;

import com.bea.ld.sql.types.ValueType;

import java.util.Iterator;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class TableParameterIterator extends GenericIterator {
  private static final byte ST_BEGIN = 0;
  private static final byte ST_IN_SEQUENCE = 1;
  private static final byte ST_DONE = 2;

  private TableParameter m_tableParameter;
  private ValueType m_type;
  private Iterator m_rowIterator;
  private byte m_state;
  
  public TableParameterIterator(Context inContext, TableParameter tableParameter) {
    super(inContext);
    m_tableParameter = tableParameter;
    // Only the first schema column's type is kept, and it converts every row's value; an empty
    // schema array fails here with an index exception.
    m_type = m_tableParameter.getSchema()[0];
    m_state = ST_BEGIN;
  }
  
  public void open()  throws XQueryException {
    super.open();
    m_state = ST_BEGIN;
  }

  protected Token fetchNext() throws XQueryException {
    if (m_state == ST_DONE) {
      return null;
    }
    
    if (m_state == ST_BEGIN) {
      m_rowIterator = m_tableParameter.getRows().iterator();
      m_state = ST_IN_SEQUENCE;
    }
    
    Token t = null;
    while (t == null) {
      if (!m_rowIterator.hasNext()) {
        m_state = ST_DONE;
        return null;
      }
      
      TableParameter.Row row = (TableParameter.Row) m_rowIterator.next();
      t = TokenUtil.createToken(m_tokenFactory, row.getObject(1), m_type);
      // A null first-column value yields no token; that row is skipped and the rows after it
      // are still returned.
    }
    return t;
  }

  public void close()  throws XQueryException {
    m_rowIterator = null;
    super.close();
  }

  public TokenIterator clone(CloningContext inContext) {
    // Built through the constructor, the clone starts in BEGIN with no row iterator and walks the
    // rows from the start.
    TableParameterIterator clone = new TableParameterIterator(inContext.getContext(),
                                                              m_tableParameter);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }
}
