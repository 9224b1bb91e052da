/*
 * Checked exception for Logical Data security errors, carrying a message.
 */
package com.bea.ld.security;

public class LdSecurityException extends Exception {
    
    public LdSecurityException(String msg) {
        super(msg);
    }
        
}
