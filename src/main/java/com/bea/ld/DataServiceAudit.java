package com.bea.ld;

import java.io.Serializable;
import java.util.List;

/**
 * The part of a request's audit that is returned to the caller.
 */
public interface DataServiceAudit extends Serializable {

    /**
     * Returns the audit records returned to the caller.
     *
     * @return a list of {@link DSPAuditRecord}, possibly empty
     */
    List getRecords();
}
