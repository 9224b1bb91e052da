package weblogic.xml.query.xdbcimpl;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.PrintContext;
import weblogic.xml.query.compiler.metadata.QueryTree;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.compiler.parser.XQueryAST;
import weblogic.xml.query.compiler.parser.XQueryCompiler;
import weblogic.xml.query.compiler.parser.XQueryMainLexer;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.compiler.tools.QueryToQueryTreeTranslator;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.parsers.TokenIteratorAdaptor;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.runtime.core.QueryIterator;
import weblogic.xml.query.runtime.qname.InsertNamespaces;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.util.DefaultResourceCloserManagerImpl;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * XqueryStatement executes an XQuery statement.
 * <p>
 * Here:<ul>
 * <li> parse() calls XQueryParser, then XQueryCompiler,
 *      which builds m_parse_expression
 * <li> normalize() calls Normalizer, leaves results in m_norm_expression
 * <li> typeCheck() type checks m_norm_expression
 * <li> optimize() leaves the optimized expression in m_opt_expression
 * <li> extractInfo() collects external variables and external functions
 *      of the query and of recursive user defined functions
 * <li> codeGen() binds external functions and leaves results in m_iterator
 * </ul>
 * </p>
 */
public class XqueryStatement
    extends AbstractStatement
{

    /** expressions produced by parse(), normalize() and optimize() */
    protected Expression                m_parse_expression;
    protected Expression                m_norm_expression;
    protected Expression                m_opt_expression;


    protected XQueryType               m_type;

    /** iterator built by codeGen(), returned by executeQuery() */
    protected QueryIterator  m_iterator;

    /** variable bindings passed to the query iterator */
    protected QueryIterator.VarBindings[] m_varBindings;

    /** Set in codeGen(). */
    protected Context    m_execution_context;

    public XqueryStatement(Connection cxn,
                           String     uri, 
                           XDBCAttributes attrs) 
    {  
        super(cxn, uri, attrs);
    }

    protected XqueryStatement(Connection cxn,
                              Context    context) 
    {
        super(cxn, context);
    }


    /**
     * Releases references to the compiled expressions and the iterator.
     */
    protected void cleanup() {
        super.cleanup();
        m_parse_expression      = null;
        m_norm_expression       = null;
        m_opt_expression        = null;
        m_type                  = null;
        m_iterator              = null;
    }



    /** Prepares the query, checks that everything is bound
     * and returns the result iterator.
     * @throws IllegalStateException if the query could not be prepared
     */
    public TokenIterator executeQuery(String query) 
        throws XQueryException
    {
        if (! prepare(query)) {
            throw new IllegalStateException("prepare() failed: can not execute");
        }
        executeQueryPre();
        return m_iterator;
    }


    /** see AbstractStatement.checkEverythingIsBound() */
    protected void executeQueryPre() throws XQueryException {
        checkEverythingIsBound();
        m_context.setResourceCloserManager(new DefaultResourceCloserManagerImpl(m_context));
    }


    public XMLInputStream executeQueryToStream(String query) 
        throws XQueryException, XMLStreamException
    {
        return TokenIteratorAdaptor.getXMLInputStream(executeQuery(query));
    }


    /** 
     * Compile a query to a query tree (not to an execution plan).
     * @param query The query to compile.
     * @return a <code>QueryTree</code> representing the query.
     */
    public QueryTree getQueryTree(String query) throws XQueryException {
        cleanup();
        m_text = query;
        Map flags = Collections.singletonMap("KIND", "SDO");
        if (! parse()) {
            throw new IllegalStateException("parse() failed: can not build query tree");
        }
        normalize();
        typeCheck(true);
        optimize(flags);

        QueryToQueryTreeTranslator queryTreeBuilder = 
            new QueryToQueryTreeTranslator(m_context);
        QueryTree queryTree 
            = queryTreeBuilder.translate(m_opt_expression);
        return queryTree;
    }


    //------------------------------------------------------------------
    // parse
    //------------------------------------------------------------

    /* parse the XQuery and compile it into m_parse_expression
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
        parser.setPragmaListener(m_context);

        XQueryParser.Result parserResult = parser.parseQuery();
        XQueryAST ast = parserResult.getAST();
        if(null == ast) { // parse failed?
            return false;
        }
        XQueryCompiler compiler = new XQueryCompiler();
        XQueryCompiler.Result compilerResult = compiler.compileQuery(ast,m_context);
        m_user_defined_functions = compilerResult.getFunctions();
        m_parse_expression       = compilerResult.getExpression();

        return (parserResult.getErrorCount() + compilerResult.getErrorCount() == 0);
    }


    /** compile the prolog, creates some internals but doesn't store them
     */
    static void compileProlog(XQueryCompiler.Result compilerResult, XDBCConnection connection) throws XQueryException {
        XqueryStatement stat = new XqueryStatement(connection, (String)null, (XDBCAttributes)null);
        stat.m_parse_expression       = compilerResult.getExpression();
        stat.m_user_defined_functions = compilerResult.getFunctions();
        stat.normalizeFunctions();
        stat.typeCheckFunctions(connection.m_isLDkind);
        stat.optimizeFunctions(connection.m_compilerFlags);
    }

    /**************************************************************
     * 2. normalize()
     *************************************************************/
    protected void normalize() throws XQueryException {
        normalizeFunctions();
        m_norm_expression = Normalizer.normalizeExpression(m_parse_expression);
        m_norm_expression.replaceAnnotation("query", CompilerConstants.BOOLEAN_TRUE);
    }

    /**************************************************************
     * 3. typeCheck()
     *************************************************************/
    protected void typeCheck(boolean structural) 
        throws XQueryException 
    { 
        typeCheckFunctions(structural);
        m_norm_expression.typeCheck(structural, true); 
    }

    /**************************************************************
     * 4. optimize()
     *************************************************************/

    protected void optimize(Map flags) 
        throws XQueryException 
    { 
        Optimizer optimizer = OptimizerFactory.getInstance().createOptimizer(flags);
        optimizeFunctions(flags, optimizer);
        m_opt_expression = optimizer.optimizeExpression(m_norm_expression); 
    }

    /**************************************************************
     * 5. extractInfo()/code generation
     *************************************************************/
    protected void extractInfo() throws XQueryException {
        m_externalVariables = m_opt_expression.getFreeVariables('\u0004');
        m_externalFunctions = new HashSet();
        for (Iterator i = (Iterator)m_opt_expression.getOperators().iterator();
             i.hasNext();) {
            Object op = i.next();
            if (op instanceof ExternalFunction) {
                m_externalFunctions.add(op);
            }
        }
        // bodies of recursive functions also contribute externals
        for (Iterator i = m_user_defined_functions.iterator();
             i.hasNext();) {
            UserDefinedFunction udf = (UserDefinedFunction)i.next();
            if (!udf.isRecursive()) {
                continue;
            }
            Expression opt_body = udf.getOptimizedBody();

            m_externalVariables.addAll(opt_body.getFreeVariables('\u0004'));
            for (Iterator j = (Iterator)opt_body.getOperators().iterator();
                 j.hasNext();) {
                Object op = j.next();
                if (op instanceof ExternalFunction) {
                    m_externalFunctions.add(op);
                }
            }
        }
    }

    /** binds external functions, then builds the execution context
     * and the query iterator
     */
    protected void codeGen() 
        throws XQueryException
    {
        // first resolve external functions
        Connection.ExternalFunctionImplFactory fact =
            (Connection.ExternalFunctionImplFactory)
                m_connection.getExternalFunctionImplFactory();
        if(null != fact) {

            for(Iterator iter = m_externalFunctions.iterator();
                iter.hasNext();    /* NOP */ 
                ) {

                ExternalFunction xf = (ExternalFunction)iter.next();
                if(!xf.isBound()) {
                    try {
                        xf.bind(fact.getClassFor(xf.getName()));
                    }
                    catch(ClassNotFoundException e) {
                        XQueryStaticException.STATIC_CTX_VAL_UNDEF.raise
                            (e, xf.getName().serialize()); 
                    }
                }
            }
        }

        m_execution_context = new Context(m_context);

        // get the query terminator from the optimized expression
        QueryTerminator qt = (QueryTerminator)
                                 m_opt_expression.getAnnotation("queryTerminator");
        m_execution_context.setQueryTerminator(qt);

        TokenIterator iter = m_opt_expression.codeGen(m_execution_context);
        InsertNamespaces in =
            new InsertNamespaces(m_context, new TokenIterator[]{iter});
        in.setTokenFactory(m_context.getTokenFactory());
        createVarBindings();
        m_iterator = new QueryIterator(m_context, m_varBindings, in);
        m_iterator.setTokenFactory(m_context.getTokenFactory());

    }

    /** creates an empty set of variable bindings */
    protected void createVarBindings()
        throws XQueryException 
    { 
        m_varBindings = new QueryIterator.VarBindings[0];
    }


    /**************************************************************
     * complex state outputs
     *************************************************************/
    public final TokenIterator getXQueryType(
        boolean structural,
        boolean include_schema_elem
        ) 
        throws XQueryException
    { 
        return m_opt_expression.returnType(structural).toXMLSchema(m_tokenFactory, include_schema_elem);
    }


    public final String toString() { 
        String result = "";
        for(Iterator i = m_user_defined_functions.iterator();
            i.hasNext();    /* NOP */ 
            ) {

            result += ((UserDefinedFunction)i.next()).toString();
        }
        result += "\n";
        return result + m_norm_expression.toString(); 
    }

    /**
     * Returns the execution plan generated while optimizing
     * the normalized expression.
     */
    public final String getQueryPlan() throws XQueryException { 
        String plan;
        Context plan_context = m_norm_expression.getContext();
        // lock on context to avoid concurrent plan generation
        synchronized(plan_context) {
                plan_context.setPlan(null);
                plan_context.setGeneratePlan(Boolean.TRUE);
                
                // optimize!
                Optimizer opt = OptimizerFactory.getInstance().createOptimizer(null);
                Expression exp = opt.optimizeExpression(m_norm_expression);
                // get plan
                plan = exp.getContext().getPlan();
        }
        return plan;  
    }

    public void draw(Grapher g)
        throws XQueryException
    {
        if (m_norm_expression != null) {
            m_norm_expression.draw(g);
        }
    }

    /** attempt to terminate the running query
     * through its query terminator
     */
    public synchronized void terminate() {
        QueryTerminator qt = m_execution_context.getQueryTerminator();
        if (qt != null) { 
            qt.die();
        }
    }

  public String toXQuery() throws XQueryException
  {
    PrintContext printContext = new PrintContext(m_context);
    StringBuffer sb = new StringBuffer();
    m_norm_expression.toXQuery(printContext, sb);
    return printContext.getProlog() + sb.toString();
  }

  public Expression getNormalizedExpression()
  {
      return m_norm_expression;
  }

    public Context getExecutionContext() {
        return m_execution_context;
    }


}
