/*
 * Base for all expression nodes. Each node reports a kind bit, a SQL type and its children, and
 * children can be swapped in place. Rendered SQL text is cached on first toString and cleared down
 * the tree by clearToString. Sorting uses a comparator that is chosen once from wrapper settings.
 */
package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.RDBWrapperSettings;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class SQLExpression extends SQLElement {

  // ==========================================================================
  //
  // BITS

  public static final int COLUMN_REF = 1;
  /**
   * Each kind is a distinct power of two, so kinds can be ORed into sets, as
   * SQLExpressionInfo.getAllSQLExprKinds does.
   */
  public static final int FUNCTION = 2;
  public static final int CASE = 4;
  public static final int SUBQUERY = 8;
  public static final int LEGACY_OUTERJOIN_SIGN = 16;
  public static final int CONSTANT = 32;
  public static final int PARAMETER = 64;
  
  public static final int NONE = 0;
  /**
   * All seven kind bits: 1+2+…+64 = 127.
   */
  public static final int ANY = 127;
  
  // ==========================================================================

  public abstract int getExpressionKind();

  public abstract SQLType getType();
  
  // -----------------------------------------------------------------------

  
  public abstract List getChilden();
  
  public abstract void replaceChild(SQLExpression oldChild, SQLExpression newChild);
  
  // -----------------------------------------------------------------------

  public final String toString() {
    // Rendered once with the FINAL_SQL config and reused. After a child is replaced anywhere
    // below, stale text remains until clearToString is called on a node at or above the change.
    if (m_toString == null) {
      SQLPrinter sp = new SQLPrinter(SQLPrinter.Config.FINAL_SQL);
      writeSQLImpl(sp);
      m_toString = sp.toString();
    }
    return m_toString;
  }

  public final void clearToString() {
    // Clears this node and every descendant, but no ancestor.
    for (Iterator i = getChilden().iterator(); i.hasNext(); ) {
      SQLExpression childExpr = (SQLExpression) i.next();
      childExpr.clearToString();
    }
    m_toString = null;
  }
  
  /**
   * Only single kind bits are accepted. NONE, ANY or a combination such as 3 throws
   * IllegalArgumentException.
   */
  public static String kindToString(int kind) {
    switch (kind) {
    case COLUMN_REF: return "Column";
    case FUNCTION: return "Function";
    case CASE: return "Case";
    case SUBQUERY: return "Subquery";
    case LEGACY_OUTERJOIN_SIGN: return "OuterJoinSign";
    case CONSTANT: return "Constant";
    case PARAMETER: return "Parameter";
    default: throw new IllegalArgumentException(String.valueOf(kind));
    }
  }
  
  public static Comparator getComparator() {
    return COMPARATOR;
  }
  
  // ==========================================================================
  //
  // STATICS
  
  private static final Comparator COMPARATOR =
      RDBWrapperSettings.STABLE_SQL ? (Comparator)new KindAndTextComparator()
                                    : (Comparator)new TextOnlyComparator();
  
  private static final class KindAndTextComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      SQLExpression e1 = (SQLExpression) o1;
      SQLExpression e2 = (SQLExpression) o2;
      // Kinds are small positive values, so the subtraction cannot overflow. A column reference
      // (1) against a function (2) gives -1, so columns sort first whatever their text.
      int result = e1.getExpressionKind() - e2.getExpressionKind();
      if (result == 0) {
        result = e1.toString().compareTo(e2.toString());
      }
      return result;
    }
  }
  
  private static final class TextOnlyComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      SQLExpression e1 = (SQLExpression) o1;
      SQLExpression e2 = (SQLExpression) o2;
      // Uses the cached toString text, which may be stale if a subtree changed without
      // clearToString.
      return e1.toString().compareTo(e2.toString());
    }
  }

  // ==========================================================================
  //
  // MEMBERS  
  
  private String m_toString;
  
}
