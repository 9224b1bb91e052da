/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.bea.ld.management.configuration;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }

}
