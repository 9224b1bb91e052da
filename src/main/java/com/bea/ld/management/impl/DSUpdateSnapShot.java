/*
 * Holds a record of one running data service update. The constructor fixes the service name,
 * instance ID, issuer and start time. Only the running time is set later. LDAppRuntimeMBeanImpl
 * reads these values to list active updates next to active queries.
 */
package com.bea.ld.management.impl;

import java.util.Date;

/**
 * this class model the runtime snapshot of a running data service update.
 * It capture an instanceID, an issuername, the start time of the update 
 * and the running time of the update.
 */

public class DSUpdateSnapShot {
    
    private String dsName;
    private String instID;
    private String issuername;
    private Date startTime;
    /**
     * Stays 0 until setRunningTime is called, because the constructor does not set it.
     */
    private long runningTime;
    
    public String getDataServiceName() { return dsName; }
    public String getInstanceID() { return instID; }
    public String getIssuerName() { return issuername; }
    public Date getStartTime() { return startTime; }
    public long getRunningTime() { return runningTime; }
    
    public DSUpdateSnapShot( String dsName, String id, String in, Date st ) 
    {
      this.dsName = dsName;
      instID = id;
      issuername = in;
      startTime = st;
    }
    
    public void setRunningTime( long runningTime )
    {
      this.runningTime = runningTime;
    }
}
