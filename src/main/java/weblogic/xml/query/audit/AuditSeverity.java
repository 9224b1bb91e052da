/*
 * Defines seven severity levels, each an integer rank with a label, compared by rank rather than
 * by identity. Records and events begin at LOWEST and raise their severity to the largest rank
 * they see. The constructor is package-private, so code outside the package can only use these
 * constants.
 */
package weblogic.xml.query.audit;

import java.security.InvalidParameterException;

/**
*   This is the severity level of an audit property or record.
**/

public class AuditSeverity
{
    public static AuditSeverity DEBUG 
        = new AuditSeverity(0, "DEBUG");
    public static AuditSeverity INFORMATION 
        = new AuditSeverity(1, "INFORMATION");
    public static AuditSeverity WARNING 
        = new AuditSeverity(2, "WARNING");
    public static AuditSeverity ERROR 
        = new AuditSeverity(3, "ERROR");
    public static AuditSeverity SUCCESS 
        = new AuditSeverity(4, "SUCCESS");
    public static AuditSeverity FAILURE 
        = new AuditSeverity(5, "FAILURE");
    public static AuditSeverity AUDIT_FAILURE 
        = new AuditSeverity(6, "AUDIT_FAILURE");
    
    /**
     * DEBUG, rank 0, is where every new record and event starts.
     */
    public static final AuditSeverity LOWEST = DEBUG;
    public static final AuditSeverity HIGHEST = FAILURE;

    private final int _l;
    private final String _label;
    
    public boolean greaterOrEqual(AuditSeverity as)
    { return _l >= as._l; }
    
    /**
     * Compares ranks, so two levels built with the same rank test equal.
     */
    public boolean equal(AuditSeverity as)
    { return _l == as._l; }

    public String toString()
    { return _label; }

    /**
     * Matches the label ignoring case, so "warning" returns WARNING; null or any unknown text
     * throws InvalidParameterException.
     */
    public static AuditSeverity getSeverity(String s)
    {
        if (s != null)
        {
            if (DEBUG.toString().equalsIgnoreCase(s))
                return DEBUG;
            if (INFORMATION.toString().equalsIgnoreCase(s))
                return INFORMATION;
            if (WARNING.toString().equalsIgnoreCase(s))
                return WARNING;
            if (ERROR.toString().equalsIgnoreCase(s))
                return ERROR;
            if (SUCCESS.toString().equalsIgnoreCase(s))
                return SUCCESS;
            if (FAILURE.toString().equalsIgnoreCase(s))
                return FAILURE;
            if (AUDIT_FAILURE.toString().equalsIgnoreCase(s))
                return AUDIT_FAILURE;
        }

        throw new InvalidParameterException("Invalid audit severity descriptor: "+s);
    }

    AuditSeverity(int l, String label)
    { _l = l; _label = label; }

}
