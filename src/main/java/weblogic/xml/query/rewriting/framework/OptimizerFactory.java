package weblogic.xml.query.rewriting.framework;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.optimizers.CoreOptimizerImpl;
import weblogic.xml.query.rewriting.optimizers.LDOptimizerImpl;
import weblogic.xml.query.rewriting.optimizers.SDOOptimizerImpl;
import weblogic.xml.query.rewriting.optimizers.SQLOptimizerImpl;
import weblogic.xml.query.rewriting.optimizers.ViewOptimizerImpl;

/**
 * Class OptimizerFactory is used to supply an Optimizer instance for
 * input to the Compiler instance.  This is a singleton.
 *
 */
public class OptimizerFactory
{
    protected static OptimizerFactory _instance;
    protected Optimizer coreOpt;
    protected Optimizer ldOpt;
    protected Optimizer viewOpt;
    protected Optimizer sdoOpt;
    protected Optimizer sqlOpt;

    /**
     * Synchronized so that concurrent first calls cannot create two factories.
     */
    public static synchronized OptimizerFactory getInstance()
    {
        if( _instance == null)
            _instance = new OptimizerFactory();
        return _instance;
    }

    /**
     * Returns the optimizer for the kind given under
     * <tt>Optimizer.KIND</tt> in <code>flags</code>.  Null flags yield
     * the LD optimizer; an unknown kind yields the Core optimizer.
     *
     * @param flags optimizer flags, may be null.
     */
    public Optimizer createOptimizer( Map flags)
    throws XQueryException
    {
        // Null flags give LD. Flags without a KIND entry give Core instead, because a null kind
        // matches none of the checks below.
        if( flags == null)
            return createLDOptimizer();

        String optKind = (String)flags.get( Optimizer.KIND);

        // Calling equals on the constant tolerates a null kind. Matching is case-sensitive, so
        // "ld" falls through to Core.
        if( Optimizer.LD_KIND.equals( optKind))
            return createLDOptimizer();

        if( Optimizer.VIEW_KIND.equals( optKind))
            return createViewOptimizer();

        if( Optimizer.SDO_KIND.equals( optKind))
            return createSDOOptimizer();

        if( Optimizer.SQL_KIND.equals( optKind))
            return createSQLOptimizer();

        return createCoreOptimizer();
    }

    /**
     * Each optimizer is built once on first request and then shared by every caller of the
     * factory. The method is synchronized so that racing callers get the same instance.
     */
    protected synchronized Optimizer createCoreOptimizer()
    {
        if( coreOpt == null)
            coreOpt = new CoreOptimizerImpl();
        return coreOpt;
    }


    protected synchronized Optimizer createLDOptimizer()
    {
        if( ldOpt == null)
            ldOpt = new LDOptimizerImpl();
        return ldOpt;
    }

    protected synchronized Optimizer createViewOptimizer()
    {
        if( viewOpt == null)
            viewOpt = new ViewOptimizerImpl();
        return viewOpt;
    }

    protected synchronized Optimizer createSDOOptimizer()
    {
        if( sdoOpt == null)
            sdoOpt = new SDOOptimizerImpl();
        return sdoOpt;
    }

    protected synchronized Optimizer createSQLOptimizer()
    {
        if( sqlOpt == null)
            sqlOpt = new SQLOptimizerImpl();
        return sqlOpt;
    }
}
