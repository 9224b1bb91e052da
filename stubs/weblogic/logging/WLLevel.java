// Stand-in for the application server's weblogic.logging.WLLevel: the log severities, from
// DEBUG (least severe) to CRITICAL.
package weblogic.logging;

/**
 * Unlike the server's WLLevel, this is not a java.util.logging.Level, so JDK loggers can't take
 * it.
 */
public final class WLLevel {

    public static final WLLevel DEBUG = new WLLevel("Debug", 128);
    public static final WLLevel INFO = new WLLevel("Info", 64);
    public static final WLLevel NOTICE = new WLLevel("Notice", 32);
    public static final WLLevel WARNING = new WLLevel("Warning", 16);
    public static final WLLevel ERROR = new WLLevel("Error", 8);
    public static final WLLevel CRITICAL = new WLLevel("Critical", 4);

    private final String name;
    private final int severity;

    private WLLevel(String name, int severity) {
        this.name = name;
        this.severity = severity;
    }

    /** Returns the severity code; a smaller code is more severe. */
    public int getSeverity() {
        return severity;
    }

    public String toString() {
        return name;
    }
}
