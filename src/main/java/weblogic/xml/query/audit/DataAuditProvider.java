package weblogic.xml.query.audit;

import weblogic.xml.query.util.FunctionId;

/**
*   This class can be used to bind a function id to its audit constraints.
**/

public interface DataAuditProvider
{
    /**
     * Binds each function id to whether it is audited or may be inlined.
     */
    public boolean isAudited(FunctionId id);
    public boolean mayBeInlined(FunctionId id);
    public boolean active();
}
