/*
 * Gathers audit properties of one group into a record, keeps the highest intrinsic severity among
 * them, and writes them as nested record and property markup. A record built empty has no list
 * until its first add, which also fixes the group from that property's descriptor; isEmpty reports
 * whether anything was added. Records sort by group alone.
 */
package weblogic.xml.query.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
*   This is a container of audit properties.
**/

public class AuditRecord implements Comparable
{
    /**
     * Taken from the first property's descriptor, and null on a record built with the no-argument
     * constructor until its first add.
     */
    private AuditGroup _group;
    private ArrayList _list;
    private AuditSeverity _severity;
    
    public AuditRecord() 
    { _severity = AuditSeverity.LOWEST; }

    public AuditRecord(AuditProperty ap) 
    { 
        _group = ap.getDescriptor().getGroup();
        _list = new ArrayList(1); 
        _list.add(ap); 
        _severity = ap.getDescriptor().getIntrinsicSeverity();
    }

    public void add(AuditProperty ar)
    {
        // Creating the list here is what makes isEmpty false; only this first add sets the group,
        // so a later property from another group does not change it.
        if(_list == null) 
        {
            _list = new ArrayList();
            _group = ar.getDescriptor().getGroup();
        }

        _list.add(ar); 

        // see if this is a new record severity
        AuditSeverity recas = ar.getDescriptor().getIntrinsicSeverity();
        // Keeps the maximum: starting at DEBUG, adding WARNING and then INFORMATION leaves
        // WARNING.
        if (recas.greaterOrEqual(_severity))
            _severity = recas;
    }

    public void add(AuditPropertyDescriptor ad, Object value)
    {
        add(new AuditProperty(ad, value));
    }

    /**
     * Adds only when the event's isAudited accepts the descriptor, and returns whether it did.
     */
    public boolean offer(AuditEvent ae, AuditPropertyDescriptor ad, Object value)
    {
        if (ae.isAudited(ad))
        {
            add(new AuditProperty(ad, value));
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public Object getPropertyValue(String id)
    {
        if (_list == null)
            return null;

        // Linear search on the full group/leaf name; if two properties share a name, the first one
        // added wins here, whereas getMap keeps the last.
        Iterator i = _list.iterator();
        while (i.hasNext())
        {
            AuditProperty ap = (AuditProperty)i.next();
            if (ap.getDescriptor().getName().equals(id))
                return ap.getValue();
        }   
        return null;
    }

    public AuditProperty[] getProperties()
    {
        if (_list == null)
            return new AuditProperty[0];

        return (AuditProperty[])_list.toArray(new AuditProperty[0]);
    }

    public AuditGroup getGroup()
    { return _group; }

    public AuditSeverity getSeverity()
    { return _severity; }
    
    public Map getMap()
    {
        Map m = new HashMap();
        if (_list == null)
            return m;
        Iterator i = _list.iterator();
        while (i.hasNext())
        {
            AuditProperty ap = (AuditProperty)i.next();
            m.put(ap.getDescriptor().getName(), ap.getValue());
        }
        return m;         
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        write(sb);
        return sb.toString();
    }

    public void write(StringBuffer sb)
    {
        sb.append("\n<record type=\"");
        sb.append(_group.getName());
        sb.append("\">");
        if (_list != null)
        {
            Iterator i = _list.iterator();
            while (i.hasNext())
            {
                sb.append('\n').append(' ');
                ((AuditProperty)i.next()).write(sb);
            }
        }
        sb.append("\n</record>");
    }

    public int compareTo(Object object)
    {
        // Any object that is not a record gets -1, so this record sorts before it.
        if (object instanceof AuditRecord)
            return _group.compareTo(((AuditRecord)object)._group);
        return -1;
    }

    public boolean isEmpty()
    {
        return _list == null;
    }

}
