/*
 * Holds client request options that the server fills in after the request is done. Its only state
 * is an audit reference, which stays null until assignDataServiceAudit is called; the audit type
 * is itself Serializable.
 */
package com.bea.dsp;

import com.bea.ld.DataServiceAudit;

import java.io.Serializable;

/**
 * Options of a client request that also carry back what the server reports
 * once the request is done, such as the audit of a streamed result.
 */
public class RequestConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The audit assigned by the server, or null. */
    private DataServiceAudit audit;

    /**
     * Assigns the audit of the finished request.
     *
     * @param audit the audit returned to the client
     */
    public void assignDataServiceAudit(DataServiceAudit audit) {
        this.audit = audit;
    }

    /**
     * Returns the audit of the finished request.
     *
     * @return the audit, or null when none was assigned yet
     */
    public DataServiceAudit getDataServiceAudit() {
        return audit;
    }
}
