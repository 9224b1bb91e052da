// Stand-in for the application server's weblogic.logging.LogOutputStream: messages of one
// subsystem, written to the java.util.logging logger of that name.
package weblogic.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogOutputStream {

    private final Logger logger;

    public LogOutputStream(String subsystem) {
        logger = Logger.getLogger(subsystem);
    }

    public void debug(String msg) {
        logger.log(Level.FINE, msg);
    }

    public void debug(String msg, Throwable t) {
        logger.log(Level.FINE, msg, t);
    }

    public void info(String msg) {
        logger.log(Level.INFO, msg);
    }

    public void info(String msg, Throwable t) {
        logger.log(Level.INFO, msg, t);
    }

    public void notice(String msg) {
        // Logged as INFO here, unlike the server, which keeps Notice as a severity of its own
        // between Info and Warning.
        logger.log(Level.INFO, msg);
    }

    public void notice(String msg, Throwable t) {
        logger.log(Level.INFO, msg, t);
    }

    public void warning(String msg) {
        logger.log(Level.WARNING, msg);
    }

    public void warning(String msg, Throwable t) {
        logger.log(Level.WARNING, msg, t);
    }

    public void error(String msg) {
        logger.log(Level.SEVERE, msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}
