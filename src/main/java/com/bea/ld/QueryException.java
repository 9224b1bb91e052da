/*
 * Checked exception for failed requests, built from a message, a cause or both. An audit can be
 * attached after construction and read back by the client. unwrap just exposes getCause, so it
 * returns null for the message-only constructor.
 */
package com.bea.ld;

/**
 * Thrown to a client when a data service request fails. It either carries a
 * message or wraps the failure, and may carry the audit of the request.
 */
public class QueryException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The audit returned to the client with the failure, or null. */
    private DataServiceAudit audit;

    /**
     * Creates an exception with the given message.
     *
     * @param message the detail message
     */
    public QueryException(String message) {
        super(message);
    }

    /**
     * Creates an exception wrapping the given failure.
     *
     * @param cause the failure
     */
    public QueryException(Throwable cause) {
        // Throwable sets the detail message to the cause's toString, or to null when the cause is
        // null.
        super(cause);
    }

    /**
     * Creates an exception with a message and the failure it wraps.
     *
     * @param message the detail message
     * @param cause the failure
     */
    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Attaches the audit of the failed request.
     *
     * @param audit the audit to return to the client
     */
    public void setDataServiceAudit(DataServiceAudit audit) {
        // Replaces any audit set before; passing null clears it.
        this.audit = audit;
    }

    /**
     * Returns the audit of the failed request.
     *
     * @return the audit returned to the client, or null
     */
    public DataServiceAudit getDataServiceAudit() {
        return audit;
    }

    /**
     * Returns the wrapped failure.
     *
     * @return the wrapped failure, or null when there is none
     */
    public Object unwrap() {
        return getCause();
    }
}
