/*
 * Wraps an update statement that is compiled once, from the text given at construction or not at
 * all, and then run repeatedly by executeUpdate() with external variables bound in between. Every
 * typed setter comes in three name forms. The QName and String forms convert the name with
 * m_tokenFactory and forward to the QNameToken form, which refuses to bind while m_plan is open
 * and otherwise hands the value and m_context to ParameterizedStatement. The plan, m_context and
 * the external variable list come from XUpdateStatement and its base, so binding and execution
 * share that state.
 */
package weblogic.xml.query.xdbcimpl;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Iterator;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.IteratorAlreadyOpenException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.TokenSourceWrapperIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.RealPreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;
import weblogic.xml.stream.XMLInputStream;

/**
 * Prepared form of an update statement.
 * Overloaded versions of all setter methods
 * accept different kinds of arguments for the name of the variables:
 * <code>QNameToken</code>, <code>QName</code>, and <code>String</code>;
 * all they do is create a <code>QNameToken</code> from that argument
 * and call the <code>QNameToken</code> version of the method, e.g.
 * <code>setBoolean(QNameToken, boolean)</code>
 */
public class XUpdatePreparedStatementImpl 
    extends XUpdateStatement 
    implements RealPreparedStatement
{
    
    /** Prepared Statements must provide the query text at creation */
    public XUpdatePreparedStatementImpl(Connection cxn, 
                                    String query) 
        throws XQueryException 
    {
        // The superclass call only attaches the connection; the text is compiled right after it,
        // so the plan that executeUpdate() runs is fixed from construction on.
        super(cxn);
        prepare(query);
    }

    /** Creates the statement without preparing a query */
    public XUpdatePreparedStatementImpl(Connection cxn) { super(cxn); }

    /** a prepared statement can only update the query it started with */
    public void executeUpdate(String query) throws XQueryException {
        // This overrides XUpdateStatement.executeUpdate(String), which would re-prepare with new
        // text; raising here keeps the statement tied to the text it was created with.
        XQuerySystemException.XDBC.raise("Prepared statement already defined");
    }

    /** Query has already been prepared */
    public void executeUpdate() throws XQueryException {
        // Unbound external variables are rejected before the plan runs, so a missing setter call
        // fails here rather than during execution of m_plan.
        checkEverythingIsBound();
        m_plan.execute();
    }

    public void declareExternalVariableWithNodeIds(QNameToken name) 
        throws XQueryException 
    { 
        // Each declaration of a variable with node ids, including the current node below, ends in
        // the NOT_IMPL system exception.
        XQuerySystemException.NOT_IMPL.raise(); 
    }

    public void declareCurrentNodeWithNodeIds() throws XQueryException {
        // DOT_VAR is the context item variable, the same name that setCurrentNode() binds and
        // hasUnboundCurrentNode() looks for.
        declareExternalVariableWithNodeIds(CompilerConstants.DOT_VAR);
    }
    
    /** true while the update plan is open */
    public boolean isCurrentlyExecuting() {
        // A null plan, before compilation or after cleanup() clears it, counts as not executing,
        // so setters are allowed then.
        if (m_plan != null && m_plan.isOpen()) {
            return true;
        }
        return false;
    }

    public boolean hasUnboundCurrentNode() throws XQueryException {
        // This only reports whether DOT_VAR occurs among the external variables of the compiled
        // statement; it does not look at whether a value was already set, and an empty list gives
        // false.
        for(Iterator externals = m_externalVariables.iterator();
            externals.hasNext();) {
            Variable var = (Variable)externals.next();
            QNameToken name = var.getName();
            if(CompilerConstants.DOT_VAR.equals(name))
                return true;
        }
        return false;
    }

    /**
     * call ParameterizedStatement's method with m_context as last arg
     */    
    public void setBoolean(QNameToken name, boolean value) 
        throws XQueryException 
    {
        // Each QNameToken setter repeats this guard, so changing a binding while the plan is open
        // throws IteratorAlreadyOpenException instead of reaching ParameterizedStatement.
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // ParameterizedStatement does the actual binding against m_context; this class adds
        // nothing beyond the open-plan guard.
        ParameterizedStatement.setBoolean(name, value, m_context);
    }
    
    public void setBoolean(QName name, boolean value) 
        throws XQueryException 
    {
        // Routing through the QNameToken overload means the guard and the binding logic live in
        // one place for all three name forms; the same pattern holds for every setter pair below.
        setBoolean(m_tokenFactory.createQName(name),value);
    }
    
    public void setBoolean(String name, boolean value) 
        throws XQueryException 
    {
        setBoolean(m_tokenFactory.createQName(name),value);
    }
    
    public void setCharData(QNameToken name, String value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // Character data is bound by its own ParameterizedStatement entry point, separate from
        // setString, with the same guard in front.
        ParameterizedStatement.setCharData(name, value, m_context);
    }

    public void setCharData(QName name, String value) 
        throws XQueryException 
    {
        setCharData(m_tokenFactory.createQName(name),value);
    }

    public void setCharData(String name, String value) 
        throws XQueryException 
    {
        setCharData(m_tokenFactory.createQName(name),value);
    }

    public void setDecimal(QNameToken name, BigDecimal value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // The BigDecimal is passed through unchanged; any scale or precision handling is left to
        // ParameterizedStatement.
        ParameterizedStatement.setDecimal(name, value, m_context);
    }

    public void setDecimal(QName name, BigDecimal value) 
        throws XQueryException 
    {
        setDecimal(m_tokenFactory.createQName(name),value);
    }

    public void setDecimal(String name, BigDecimal value) 
        throws XQueryException 
    {
        setDecimal(m_tokenFactory.createQName(name),value);
    }

    public void setInteger(QNameToken name, int value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // The value is a Java int, so only values in the 32-bit range can be bound through this
        // setter.
        ParameterizedStatement.setInteger(name, value, m_context);
    }

    public void setInteger(QName name, int value) 
        throws XQueryException 
    {
        setInteger(m_tokenFactory.createQName(name),value);
    }

    public void setInteger(String name, int value) 
        throws XQueryException 
    {
        setInteger(m_tokenFactory.createQName(name),value);
    }

    public void setDouble(QNameToken name, double value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        ParameterizedStatement.setDouble(name, value, m_context);
    }

    public void setDouble(QName name, double value) 
        throws XQueryException 
    {
        setDouble(m_tokenFactory.createQName(name),value);
    }

    public void setDouble(String name, double value) 
        throws XQueryException 
    {
        setDouble(m_tokenFactory.createQName(name),value);
    }

    /**
     * Despite the name, setFloat takes a double, and the value goes to
     * ParameterizedStatement.setFloat without being narrowed here.
     */
    public void setFloat(QNameToken name, double value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        ParameterizedStatement.setFloat(name, value, m_context);
    }

    public void setFloat(QName name, double value) 
        throws XQueryException 
    {
        setFloat(m_tokenFactory.createQName(name),value);
    }

    public void setFloat(String name, double value) 
        throws XQueryException 
    {
        setFloat(m_tokenFactory.createQName(name),value);
    }

    public void setString(QNameToken name, String value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        ParameterizedStatement.setString(name, value, m_context);
    }

    public void setString(QName name, String value) 
        throws XQueryException 
    {
        setString(m_tokenFactory.createQName(name),value);
    }

    public void setString(String name, String value) 
        throws XQueryException 
    {
        setString(m_tokenFactory.createQName(name),value);
    }

    public void setURI(QNameToken name, String value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // The URI is passed as a plain string; no parsing or validation happens in this class.
        ParameterizedStatement.setURI(name, value, m_context);
    }

    public void setURI(QName name, String value) 
        throws XQueryException 
    {
        setURI(m_tokenFactory.createQName(name),value);
    }

    public void setURI(String name, String value) 
        throws XQueryException 
    {
        setURI(m_tokenFactory.createQName(name),value);
    }


    public void setDate(QNameToken name, String value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        // The date is passed as a string, left for ParameterizedStatement to interpret.
        ParameterizedStatement.setDate(name, value, m_context);
    }

    public void setDate(QName name, String value) 
        throws XQueryException 
    {
        setDate(m_tokenFactory.createQName(name),value);
    }

    public void setDate(String name, String value) 
        throws XQueryException 
    {
        setDate(m_tokenFactory.createQName(name),value);
    }


    /**
     * type is the name of the atomic type and value its lexical string; both reach
     * ParameterizedStatement unchanged, together with m_context.
     */
    public void setAtomic(QNameToken name, QNameToken type, String value) 
        throws XQueryException 
    {
        if (isCurrentlyExecuting()) {
            throw new IteratorAlreadyOpenException();
        }
        ParameterizedStatement.setAtomic(name, type, value, m_context);
    }

    public void setAtomic(QName name, QNameToken type, String value) 
        throws XQueryException 
    {
        setAtomic(m_tokenFactory.createQName(name), type, value);
    }

    public void setAtomic(String localname, QNameToken type, String value) 
        throws XQueryException 
    {
        setAtomic(m_tokenFactory.createQName(localname), type, value);
    }

    public void setAtomic(QNameToken name, QName type, String value) 
        throws XQueryException 
    {
        // Only the type name needs converting here; the variable name is already a token.
        setAtomic(name, m_tokenFactory.createQName(type), value);
    }


    public void setAtomic(QName name, QName type, String value) 
        throws XQueryException
    {
        // Both the variable name and the type name are converted separately, each by its own
        // createQName call, before the fully tokenised overload runs.
        setAtomic(m_tokenFactory.createQName(name), 
                  m_tokenFactory.createQName(type), value);
    }


    public void setAtomic(String name, QName type, String value) 
        throws XQueryException
    {
        // Same as the QName pair above, except the variable name starts as a string and is
        // converted with the String form of createQName.
        setAtomic(m_tokenFactory.createQName(name), 
                  m_tokenFactory.createQName(type), value);
    }

    public void setComplex(QNameToken name, TokenSource value)
        throws XQueryException
    { 
        // Every setComplex overload ends in one of the QNameToken versions, and each of those
        // raises NOT_IMPL, so complex values cannot be bound on this statement.
        XQuerySystemException.NOT_IMPL.raise();
    }

    public void setComplex(QName name, TokenSource value)
        throws XQueryException
    { 
        // The TokenSource is wrapped in a TokenSourceWrapperIterator tied to m_context before
        // delegating, so the wrapper is built even though the QNameToken overload then raises.
        setComplex(m_tokenFactory.createQName(name), 
                   new TokenSourceWrapperIterator(m_context,value));
    }

    public void setComplex(String name, TokenSource value)
        throws XQueryException
    { 
        setComplex(m_tokenFactory.createQName(name), 
                   new TokenSourceWrapperIterator(m_context, value));
    }
        
    public void setComplex(QNameToken name, TokenIterator value) 
        throws XQueryException 
    { 
        XQuerySystemException.NOT_IMPL.raise();
    }

    public void setComplex(QName name, TokenIterator value) 
        throws XQueryException 
    {
        setComplex(m_tokenFactory.createQName(name), value);
    }

    public void setComplex(String name, TokenIterator value) 
        throws XQueryException 
    {
        setComplex(m_tokenFactory.createQName(name), value);
    }

    public void setComplex(QName name, InputStream is) 
        throws XQueryException 
    { 
        // The stream is not read or wrapped here; it goes straight to the QNameToken overload,
        // which raises.
        setComplex(m_tokenFactory.createQName(name),is);
    }

    public void setComplex(String name, InputStream is) 
        throws XQueryException 
    { 
        setComplex(m_tokenFactory.createQName(name),is);
    }

    public void setComplex(QNameToken name, InputStream is) 
        throws XQueryException 
    {
        XQuerySystemException.NOT_IMPL.raise();  
    }


    public void setComplex(QName name, XMLInputStream xis) 
        throws XQueryException 
    { 
        // As with InputStream, the XMLInputStream is forwarded untouched to the QNameToken
        // overload, which raises.
        setComplex(m_tokenFactory.createQName(name),xis);
    }

    public void setComplex(String name, XMLInputStream xis) 
        throws XQueryException 
    { 
        setComplex(m_tokenFactory.createQName(name),xis);
    }

    public void setComplex(QNameToken name, XMLInputStream xis) 
        throws XQueryException 
    {
        XQuerySystemException.NOT_IMPL.raise(); 
    }

    /** binds the current node (the context item variable) */
    public void setCurrentNode(TokenIterator value) throws XQueryException {
        // Binding the current node goes through setComplex under the name DOT_VAR, so it fails in
        // the same way as the other complex bindings.
        setComplex(CompilerConstants.DOT_VAR, value);
    }


}
