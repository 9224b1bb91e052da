/*
 * Checked exception for the metadata API, created either bare or with a detail message that
 * getMessage then returns.
 */
package com.bea.ld;

/**
 * Thrown by the metadata API when an artifact cannot be found, loaded or
 * analyzed. The underlying failure, if any, is attached as the cause.
 */
public class MetadataException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception without a message.
     */
    public MetadataException() {
        // Leaves the detail message null.
        super();
    }

    /**
     * Creates an exception with the given message.
     *
     * @param message the detail message
     */
    public MetadataException(String message) {
        super(message);
    }
}
