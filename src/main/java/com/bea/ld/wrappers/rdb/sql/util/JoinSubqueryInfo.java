/*
 * Records, as a bit mask, which sides of a join need a subquery. The four flags pair inner or
 * outer with left or right, setters only OR bits in and never clear them, and copy snapshots the
 * current mask.
 */
package com.bea.ld.wrappers.rdb.sql.util;

public final class JoinSubqueryInfo {

    public static final int INNER_LEFT = 0x1;
    public static final int INNER_RIGHT = 0x2;
    public static final int OUTER_LEFT = 0x4;
    public static final int OUTER_RIGHT = 0x8;

    public static final int NONE = 0;
    public static final int ALL = INNER_LEFT | INNER_RIGHT | OUTER_LEFT | OUTER_RIGHT;

    private int m_subqueryRequired;

    public JoinSubqueryInfo() {
    }

    private JoinSubqueryInfo(JoinSubqueryInfo other) {
        m_subqueryRequired = other.m_subqueryRequired;
    }

    public void setSubqueryRequired(int kind) {
        // Earlier flags are kept; for example, setting INNER_LEFT and then OUTER_RIGHT leaves 0x9.
        m_subqueryRequired |= kind;
    }

    public void setSubqueryRequired(boolean isOuter, boolean isRight) {
        setSubqueryRequired(toKind(isOuter, isRight));
    }

    public boolean isSubqueryRequired(int kind) {
        // Any overlapping bit counts, so asking with ALL tests whether any side is marked, and
        // NONE always gives false.
        return (m_subqueryRequired & kind) > 0;
    }

    public boolean isSubqueryRequired(boolean isOuter, boolean isRight) {
        return isSubqueryRequired(toKind(isOuter, isRight));
    }

    private int toKind(boolean isOuter, boolean isRight) {
        // For example, isOuter true and isRight false yields OUTER_LEFT, 0x4.
        return isOuter ? (isRight ? OUTER_RIGHT : OUTER_LEFT) : (isRight ? INNER_RIGHT : INNER_LEFT);
    }

    public JoinSubqueryInfo copy() {
        return new JoinSubqueryInfo(this);
    }

}
