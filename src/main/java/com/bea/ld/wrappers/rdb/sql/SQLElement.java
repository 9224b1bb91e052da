/*
 * Base for every SQL fragment. Subclasses print themselves in writeSQLImpl and expose their
 * expressions through visitExpressions. writeSQL, getParameters and toString build on those two
 * methods.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class SQLElement {

  abstract void visitExpressions(SQLExpressionVisitor visitor);

  abstract void writeSQLImpl(SQLPrinter out);

  public final void writeSQL(SQLPrinter out) {
    // A soft line break is issued before every element written this way; SQLExpression.toString
    // calls writeSQLImpl directly and so skips it.
    out.softLineBreak();    
    writeSQLImpl(out);
  }
  
  /**
   * Walks the whole tree with a new visitor on each call, so hasParameters costs a full traversal.
   */
  public final List getParameters() {
    ParameterVisitor v = new ParameterVisitor();
    visitExpressions(v);
    return v.m_parameters;
  }

  public final boolean hasParameters() {
    return (! getParameters().isEmpty());
  }
  
  /**
   * Writes [this] as SQL into a string using {@link SQLPrinter.Config#BASE_SQL}.
   */
  public String toString() {
    SQLPrinter p = new SQLPrinter(SQLPrinter.Config.BASE_SQL);
    writeSQL(p);
    return p.toString();
  }
  
  private static class ParameterVisitor extends SQLExpressionVisitor {
    
    /**
     * Holds the shared empty list until the first parameter arrives, then a new ArrayList kept in
     * visit order.
     */
    List m_parameters = Collections.EMPTY_LIST;
    
    void visitParameter(SQLParameter parameter) {
      if (m_parameters.isEmpty()) {
        m_parameters = new ArrayList();
      }
      m_parameters.add(parameter);
    }
  }
  
}
