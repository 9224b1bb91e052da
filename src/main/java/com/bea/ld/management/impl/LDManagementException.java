/*
 * Checked exception built from either a message or a cause.
 */
package com.bea.ld.management.impl;

public class LDManagementException extends Exception {
    public LDManagementException(String msg) {
        super(msg);
    }

    public LDManagementException(Exception ex) {
        super(ex);
    }
}
