package weblogic.xml.query.xdbcimpl;

import java.io.StringReader;
import java.util.Map;

import weblogic.xml.query.compiler.parser.XQueryAST;
import weblogic.xml.query.compiler.parser.XQueryCompiler;
import weblogic.xml.query.compiler.parser.XQueryMainLexer;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.updates.compiler.UpdateStatement;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.XDBCAttributes;

/**
 * XUpdateStatement executes an update statement - it is very much like
 * XqueryStatement, but it compiles into an <code>UpdateStatement</code>
 * and executes an <code>UpdatePlan</code>.
 * <p>
 * Here:<ul>
 * <li>parse() calls XQueryParser, then XQueryCompiler,
 *     builds m_statement
 * <li>normalize() calls m_statement's normalize()
 * <li>typeCheck() calls m_statement's typeCheck()
 * <li>optimize() calls m_statement's optimize()
 * <li>extractInfo() does nothing
 * <li>codeGen() calls m_statement.codeGen(), leaves results in m_plan
 * </ul>
 * </p>
 * @see XUpdatePreparedStatementImpl
 */
public class XUpdateStatement 
    extends AbstractStatement
{

    /** compiled update statement, built by parse() */
    protected UpdateStatement  m_statement;

    /** executable plan, built by codeGen() */
    protected UpdatePlan         m_plan;
 

    /** creates an unprepared statement
     * @param cxn - parent connection to give processing a context
     **/
    public XUpdateStatement(Connection cxn)
    {
        // No URI or attributes are given to the base statement, so m_uri stays null unless it is
        // assigned later.
        super(cxn, (String)null, (XDBCAttributes)null);
    }

    /**
     * Releases the compiled statement and plan.
     */
    protected void cleanup() {
        // The base state is cleared first. After that, the compiled statement and plan are dropped
        // so that a later compile starts from nothing.
        super.cleanup();
        m_statement = null;
        m_plan    = null;
    }

    /** Cleans up, stores the update text and compiles it.
     * The flags are not used.
     */
    protected void prepareUpdate(String        update, 
                                 Map           flags) 
        throws XQueryException
    {
        // Clearing happens before the new text is stored and compiled. A compile that fails
        // therefore leaves no plan from the previous update behind for execution.
        cleanup();
        m_text = update;
        compile();
    }

    public void executeUpdate(String update)
        throws XQueryException
    {
        // prepare() reports parse and compile errors by returning false. Execution stops here
        // instead of running a missing or stale plan.
        if (! prepare(update)) {
            throw new IllegalStateException("prepare() failed: can not execute");
        }
        // Every external variable must be bound before the plan executes.
        checkEverythingIsBound();
        m_plan.execute();
    }

    //------------------------------------------------------------------
    // parse
    //------------------------------------------------------------

    /* parse the update text and compile it into m_statement
     * @return true if parse was successful
     * @return false if errors occured
     * @throws XQueryException if parse fails
     */
    protected boolean parse() throws XQueryException
    {
        
        XQueryMainLexer lex = 
            new XQueryMainLexer(new StringReader(m_text));
        lex.setFilename(m_uri); // for error message only
        XQueryParser parser = XQueryParser.create(lex, m_context);

        XQueryParser.Result parserResult = parser.parseUpdate();
        XQueryAST ast = parserResult.getAST();
        // A null AST means parsing produced nothing to compile. The compiler is skipped and
        // m_statement keeps its cleared value.
        if(null == ast) { // parse failed?
            return false;
        }
        XQueryCompiler compiler = new XQueryCompiler();
        XQueryCompiler.Result compilerResult = compiler.compileUpdate(ast,m_context);
        // Kept for normalizeFunctions(), typeCheckFunctions() and optimizeFunctions() in the later
        // phases.
        m_user_defined_functions = compilerResult.getFunctions();
        m_statement = compilerResult.getUpdateStatement();

        // Both counts must be zero. For example, 0 parser errors plus 2 compiler errors gives
        // false even though m_statement was assigned.
        return (parserResult.getErrorCount() + compilerResult.getErrorCount() == 0);
    }


    /**************************************************************
     * 2. normalize()
     *************************************************************/
    protected void normalize() throws XQueryException
    {
        // Functions are handled before the statement body. typeCheck() and optimize() below follow
        // the same order.
        normalizeFunctions();
        m_statement.normalize();
    }

    /**************************************************************
     * 3. typeCheck()
     *************************************************************/
    protected void typeCheck(boolean structural) 
        throws XQueryException 
    { 
        typeCheckFunctions(structural);
        // optimistic, as queries are type checked
        m_statement.typeCheck(true); 
    }

    /**************************************************************
     * 4. optimize()
     *************************************************************/
    protected void optimize(Map flags) 
        throws XQueryException 
    { 
        // This optimizer is used only for the functions. m_statement.optimize() receives the flags
        // directly.
        Optimizer optimizer = OptimizerFactory.getInstance().createOptimizer(flags);
        optimizeFunctions(flags, optimizer);
        m_statement.optimize(flags); 
    }

    /**************************************************************
     * 5. code generation
     *************************************************************/

    protected void extractInfo() throws XQueryException { }
    
    /** 
     * Side effects: 
     * assigns the generated plan to m_plan
     **/
    protected void codeGen()
        throws XQueryException 
    {
        // m_plan stays null until this runs. executeUpdate() depends on it having been assigned.
        m_plan = m_statement.codeGen();
    }

    
    /**************************************************************
     * 6. XDBC-specific outputs
     *************************************************************/
    public final String toString() { return m_statement.toString(); }

    public void draw(Grapher g) throws XQueryException {
    }

    /**
     * @return the text form of the compiled update statement
     */
    public String toXQuery() throws XQueryException { return toString(); }

    public void terminate() {
    }

}
