/*
 * Declares a logging contract with five levels: error, warning, notice, info and debug, each with
 * a plain form and a form that also takes a Throwable. It adds checks for whether warning, notice,
 * info and debug output is enabled; error has no such check.
 */
package weblogic.xml.query.xdbc.util;

public interface XQueryLogger {
    public void error(String message);

    public void error(String message, Throwable t);

    public void warning(String message);

    public void warning(String message, Throwable t);

    public void notice(String message);

    public void notice(String message, Throwable t);

    public void info(String message);

    public void info(String message, Throwable t);

    public void debug(String message);

    public void debug(String message, Throwable t);
    
    public boolean isWarningEnabled();

    public boolean isNoticeEnabled();

    public boolean isInfoEnabled();

    public boolean isDebugEnabled();
    
}
