package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeOrder;

/**
 * Default implementation of <code>SQLTypeOrder</code> interface.
 *
 * @see SQLTypeOrder
 */

public final class SQLTypeOrderImpl implements SQLTypeOrder {

    private final int m_priority;


    //
    // Construction
    //

    /**
     * Constructs a new SQL type order object.
     * @param priority Priority value for all SQL types
     */

    public SQLTypeOrderImpl( int priority ) {
        m_priority = priority;
    }


    //
    // SQLTypeOrder implementation methods
    //

    public int getOrderPriority( SQLType sqlType ) {
        // Every type gets the same priority and the argument is ignored, so this order never ranks
        // one type above another.
        return m_priority;
    }
}
