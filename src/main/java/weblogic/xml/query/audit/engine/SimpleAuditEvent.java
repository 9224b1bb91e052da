/*
 * Implements an audit event that time-stamps itself at construction and collects non-empty records
 * while open, raising its severity to the highest record severity. Each offered or added property
 * becomes its own one-property record. close appends a last record holding the timestamp and the
 * elapsed time, then stops all further adds.
 */
package weblogic.xml.query.audit.engine;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditProperty;
import weblogic.xml.query.audit.AuditPropertyDescriptor;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.audit.AuditSeverity;

/**
*   This is the simplest possible audit event,
*   a time stamp and a collection of audit records.
**/

public class SimpleAuditEvent 
    implements AuditEvent
{
    protected final ArrayList _records = new ArrayList();
    /**
     * Taken at construction; it is both the time shown by toString and the starting point for the
     * duration computed in close.
     */
    protected final Date _date = new Date(System.currentTimeMillis());
    protected boolean open = true;
    protected AuditSeverity _severity = AuditSeverity.LOWEST;

    protected Exception _exception;
   
    public void add(AuditRecord ar)
    { 
        // Null and empty records are dropped, and after close nothing more is stored; the lock on
        // _records guards both the list and the severity update.
        if(ar != null && !ar.isEmpty()) 
        {
            synchronized(_records)
            {
                if(open)
                {
                    _records.add(ar); 
                    AuditSeverity as = ar.getSeverity(); 
                    if (as.greaterOrEqual(_severity))
                        _severity = as;
                }
            }
        }
    }

    public AuditRecord[] getRecords()
    {
        return (AuditRecord[])_records.toArray(new AuditRecord[0]);
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer("<AuditEvent time=\"");
        sb.append(_date.toString()).append("\" severity=\"");
        sb.append(_severity.toString()).append("\">\n");  
        Iterator r = _records.iterator();
        while (r.hasNext())
        {
            ((AuditRecord)r.next()).write(sb);
        }        
        sb.append("\n</AuditEvent>");
        return sb.toString();
    }

    public boolean offer(AuditPropertyDescriptor descriptor, Object value)
    {
        if (isAudited(descriptor))
        {
            // isAudited accepts everything here, so every offer stores a record and returns true.
            add(new AuditRecord(new AuditProperty(descriptor, value)));
            return true;
        }
        else
        {
            return false;
        }
    }    

    public void add(AuditPropertyDescriptor descriptor, Object value)
    {
        add(new AuditRecord(new AuditProperty(descriptor, value)));
    }

    public void setException(Exception e)
    { _exception = e; }
    
    public void close()
    {
        synchronized(_records)
        {
            if (open)
            {
                AuditRecord ar = new AuditRecord();
                if (isAudited(AuditProperties.COMMON_TIME_TIMESTAMP))
                    ar.add(
                        AuditProperties.COMMON_TIME_TIMESTAMP, 
                        _date);
            
                if (isAudited(AuditProperties.COMMON_TIME_DURATION))
                {
                    long now = System.currentTimeMillis();
                    // Milliseconds since construction: an event built at 1000 and closed at 1250
                    // records 250.
                    long duration = now - _date.getTime();
                    ar.add(
                        AuditProperties.COMMON_TIME_DURATION, 
                        new Integer((int) duration));
                }
            
                // add takes the _records lock again, which Java allows because the lock is
                // reentrant; open must still be true at this point or this last record would be
                // discarded, so it is cleared only afterwards.
                add(ar);
            }            
            open = false;
        }
    }   

    public AuditSeverity auditSeverity()
    { return _severity; }

    public boolean isAudited(AuditPropertyDescriptor apd)
    { return true; }
}
