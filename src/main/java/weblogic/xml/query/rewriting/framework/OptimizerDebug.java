package weblogic.xml.query.rewriting.framework;

import java.util.logging.Logger;

/**
 * Interface to the <tt>Optimizer</tt> logging.  This is a singleton.
 *
 */
public class OptimizerDebug
{

    private static String OPTIMIZER_LOGGER_NAME
        = "weblogic.xml.query.rewriting";
    /**
     * This is a child of the optimizer logger in the java.util.logging hierarchy, so it follows
     * that logger's level unless its own level is set.
     */
    private static String OPTIMIZER_SANITY_LOGGER_NAME
        = "weblogic.xml.query.rewriting.sanitycheck";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    protected static OptimizerDebug _instance = new OptimizerDebug();
    protected Logger optimizerLogger;
    protected Logger optimizerSanityLogger;

    public static OptimizerDebug getInstance()
    {
        return _instance;
    }

    protected OptimizerDebug()
    {
        optimizerLogger = Logger.getLogger( OPTIMIZER_LOGGER_NAME);
        optimizerSanityLogger = Logger.getLogger( OPTIMIZER_SANITY_LOGGER_NAME);
    }

    /**
     * Obtain the logger for the optimizer.
     * @return Logger
     */
    public Logger getLogger()
    {
        return optimizerLogger;
    }

    /**
     * Obtain the sanity check logger for the optimizer.
     * @return Logger
     */
    public Logger getSanityLogger()
    {
        return optimizerSanityLogger;
    }
}
