/*
 * Defines one bit per SQL clause so that sets of clauses fit in a single int. Sets are built with
 * bitwise OR and tested with intersect and intersects. toString turns a set back into clause
 * names.
 */
package com.bea.ld.wrappers.rdb.sql;

public final class SQLClauseKind {
  private SQLClauseKind() {}

  public static final int SELECT = 1;
  public static final int WHERE = 2;
  public static final int JOIN = 4;
  public static final int ORDERBY = 8;
  public static final int GROUPBY = 16;
  public static final int HAVING = 32;
  public static final int NONE = 0;
  /**
   * All six clause bits: 1+2+4+8+16+32 = 63.
   */
  public static final int ANY = 63;

  public static final int SELECT_ORDERBY_GROUPBY = SELECT | ORDERBY | GROUPBY;
  public static final int WHERE_JOIN_HAVING = WHERE | JOIN | HAVING;
  
  /**
   * True when the two sets share a bit. For example, SELECT_ORDERBY_GROUPBY (25) and JOIN (4) give
   * 0, so the result is false.
   */
  public static boolean intersects(int clauseKinds1, int clauseKinds2) {
    return (intersect(clauseKinds1, clauseKinds2) != 0);
  }
  
  public static int intersect(int clauseKinds1, int clauseKinds2) {
    return (clauseKinds1 & clauseKinds2);
  }
  
  /**
   * Names are listed in the fixed order below, joined by commas; 5 gives "SELECT,JOIN". If no
   * known bit is set, as for NONE or 64, the number itself is returned, such as "0".
   */
  public static String toString(int clauseKinds) {
    StringBuffer sb = new StringBuffer();
    kindToString(clauseKinds, SELECT, "SELECT", sb);
    kindToString(clauseKinds, WHERE, "WHERE", sb);
    kindToString(clauseKinds, JOIN, "JOIN", sb);
    kindToString(clauseKinds, ORDERBY, "ORDERBY", sb);
    kindToString(clauseKinds, GROUPBY, "GROUPBY", sb);
    kindToString(clauseKinds, HAVING, "HAVING", sb);
    return ((sb.length() > 0) ? sb.toString() : String.valueOf(clauseKinds));
  }
  
  private static void kindToString(int clauseKinds, int testKind, String testKindStr, StringBuffer out) {
    if (SQLClauseKind.intersects(clauseKinds, testKind)) {
      // A comma is added only when a name is already present, so there is no leading comma.
      if (out.length() > 0)
        out.append(',');
      out.append(testKindStr);
    }
  }
  
}
