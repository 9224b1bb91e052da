package com.bea.ld.sql.compiler.ast;

/**
 * Checked error for failed type inference or semantic checks; carries only a message.
 */
public class SQLTypeCheckingException extends Exception {

    /**
     * Constructor
     *
     * @param message The error message string
     */
    public SQLTypeCheckingException(String message) {
        super(message);
    }

}
