// Stand-in for the application server's weblogic.security.spi.AuditSeverity: the severities of
// an audit event, compared with ==.
package weblogic.security.spi;

public final class AuditSeverity {

    public static final AuditSeverity INFORMATION = new AuditSeverity("INFORMATION");
    public static final AuditSeverity WARNING = new AuditSeverity("WARNING");
    public static final AuditSeverity ERROR = new AuditSeverity("ERROR");
    public static final AuditSeverity SUCCESS = new AuditSeverity("SUCCESS");
    public static final AuditSeverity FAILURE = new AuditSeverity("FAILURE");

    private final String name;

    private AuditSeverity(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
