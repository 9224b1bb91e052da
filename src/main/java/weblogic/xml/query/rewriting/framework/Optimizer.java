package weblogic.xml.query.rewriting.framework;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * Implementors of Optimizer are responsible for driving the
 * specific set of rewritings to operate on the compiler data.
 *
 */
public interface Optimizer
{
    /** 
     *  Key indexing the kind of optimizer being used.
     */ 
    public static final String KIND = "KIND";

    /** 
     *  Use Core Optimizer.
     */ 
    public static final String CORE_KIND = "CORE";

    /** 
     *  Use LD Optimizer.
     */ 
    public static final String LD_KIND = "LD";

    /** 
     *  Use View Optimizer.
     */ 
    public static final String VIEW_KIND = "VIEW";

     /** 
     *  Use SDO Optimizer.
     */ 
    public static final String SDO_KIND = "SDO";

     /** 
     *  Use SQL Optimizer.
     */ 
    public static final String SQL_KIND = "SQL";


    /**
     * Invoke rewritings for the specified query expression.
     *
     * @param exp the query expression to be optimized
     *@return the new query expression graph
     */
    Expression optimizeExpression(Expression exp)
    throws XQueryException;
}
