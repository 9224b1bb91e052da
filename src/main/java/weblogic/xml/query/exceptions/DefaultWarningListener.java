package weblogic.xml.query.exceptions;

/**
 * Default {@link XQueryWarningListener} that prints warnings
 * to {@link System#err}.
 */

public final class DefaultWarningListener implements XQueryWarningListener {
    public void giveWarning(XQueryWarning warning) {
        System.err.println(warning);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance and is shared by every caller.
     */
    private DefaultWarningListener() {}

    /**
     * The single instance of this class.
     */
    public static final DefaultWarningListener INSTANCE =
        new DefaultWarningListener();
}
