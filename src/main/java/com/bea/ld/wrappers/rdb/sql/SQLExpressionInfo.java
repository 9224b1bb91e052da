/*
 * Describes an expression as a tree of kind, SQL type and input descriptions, without the
 * expression itself. getAllSQLExprKinds folds every kind in the tree into one bit set.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SQLExpressionInfo {
  private final int m_sqlExprKind;
  private final SQLType m_sqlType;
  private final List m_inputInfos;

  SQLExpressionInfo(int sqlExprKind, SQLType sqlType) {
    this(sqlExprKind, sqlType, Collections.EMPTY_LIST);
  }
  
  SQLExpressionInfo(int sqlExprKind, SQLType sqlType, SQLExpressionInfo inputInfo) {
    this(sqlExprKind, sqlType, Collections.singletonList(inputInfo));
  }

  SQLExpressionInfo(int sqlExprKind, SQLType sqlType, List inputInfos) {
    assert(sqlType != null);
    // Inputs may be empty but must not be null or contain null.
    assert(inputInfos != null && (! inputInfos.contains(null)));
    
    m_sqlExprKind = sqlExprKind;
    m_sqlType = sqlType;
    m_inputInfos = inputInfos;
  }
  
  public int getSQLExprKind() {
    return m_sqlExprKind;
  }

  public SQLType getSQLType() {
    return m_sqlType;
  }

  /**
   * Recursively ORs the kinds of the whole tree. A function (2) whose inputs are a column (1) and
   * a constant (32) gives 35.
   */
  public int getAllSQLExprKinds() {
    int k = m_sqlExprKind;
    for (Iterator i = m_inputInfos.iterator(); i.hasNext(); ) {
      SQLExpressionInfo info = (SQLExpressionInfo)i.next();
      k |= info.getAllSQLExprKinds();
    }
    return k;
  }
  
  /**
   * Format is "(kind,type,inputs)", with kind as a number and inputs in the list's own toString
   * form.
   */
  public String toString() {
    return
      new StringBuffer()
        .append("(").append(m_sqlExprKind)
        .append(",").append(m_sqlType)
        .append(",").append(m_inputInfos)
        .append(")")
      .toString();
  }
  
}
