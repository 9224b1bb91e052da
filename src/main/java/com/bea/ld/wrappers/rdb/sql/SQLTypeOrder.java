package com.bea.ld.wrappers.rdb.sql;

/**
 * Gives each SQLType a priority number used when ordering types.
 */
public interface SQLTypeOrder {

    /**
     * Return the order priority of the given type.
     */
    int getOrderPriority(SQLType t);
}
