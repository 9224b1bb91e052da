/*
 * Holds a compiled query plan and runs it, streaming result rows out as fixed-size byte blocks.
 * setRequest binds the request's parameter values to the plan's external variables by wrapping
 * each value in a token iterator. execute then applies the client time zone, opens the root
 * iterator and hands back the inner block iterator, which refills one buffer on each call. close
 * closes the root iterator. cloneStatement builds a copy with its own context, variables and
 * iterator tree, so another run can use separate bindings while sharing the schema, parameter
 * types and source list.
 */
package com.bea.ld.sql.api;

import com.bea.ld.QueryException;
import com.bea.ld.sql.data.TableParameter;
import com.bea.ld.sql.data.TableParameterIterator;
import com.bea.ld.sql.data.TokenUtil;
import com.bea.ld.sql.io.BlockIterator;
import com.bea.ld.sql.io.BlockStreamWriter;
import com.bea.ld.sql.io.UnsupportedVersionException;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.exceptions.IteratorAlreadyOpenException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.core.QueryIterator;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.DefaultResourceCloserManagerImpl;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SQLPreparedStatement {
    private Context m_ctx;
    /**
     * Parallel to m_parameterTypes and m_varBindings: entry i receives the value of request
     * parameter i.
     */
    private ExternalVariable[] m_externalVariables;
    private QueryIterator.VarBindings[] m_varBindings;
    private ValueType[] m_parameterTypes;

    private QueryIterator m_root;
    private RelationalSchema m_schema;
    List m_sourcesUsed;
    /**
     * Read only when open allocates the block, so it must be set before execute to take effect.
     */
    private int m_blockSize;
    private SQLExecutableRequest m_request;

    private ResultBlockIteratorImpl m_bIter;
    /**
     * Yields the result as successive byte blocks; one instance is created per statement and
     * reused by every execute call.
     */
    private class ResultBlockIteratorImpl implements BlockIterator {
        private byte[] m_block;
        private BlockStreamWriter m_writer;
        /**
         * The root is opened before the writer is initialised over it, and the writer takes the
         * context time zone, which execute has just set from the request.
         */
        private void open() throws UnsupportedVersionException, XQueryException  {
            m_block = new byte[m_blockSize];
            m_root.open();
            m_writer = BlockStreamWriter.newInstance(65536);
            m_writer.init(m_root, m_schema, m_ctx.getTimeZone());
        }
        private void close() throws XQueryException {
            m_root.close();
            m_block = null;
        }
        /**
         * Returns the same m_block array on every call, overwritten in place, so a caller must
         * consume a block before asking for the next; null means the writer had nothing more to
         * fill.
         */
        public byte[] getNextBlock() throws QueryException {
            try {
                if (!m_writer.fillBlock(m_block))
                    return null;
                return m_block;
            }
            catch (XQueryException xe) {
                xe.printStackTrace();
                // Only the message of the XQueryException is carried into the QueryException.
                throw new QueryException(xe.getMessage());
            }
        }
    }

    SQLPreparedStatement(Context ctx,
                         ValueType[] parameterTypes,
                         ExternalVariable[] externalVariables,
                         QueryIterator.VarBindings[] varBindings,
                         QueryIterator root,
                         RelationalSchema schema,
                         List sourcesUsed) {
        m_ctx = ctx;
        m_varBindings = varBindings;
        m_root = root;
        m_schema = schema;
        m_parameterTypes = parameterTypes;
        m_externalVariables = externalVariables;
        m_sourcesUsed = sourcesUsed;
        m_bIter = new ResultBlockIteratorImpl();
    }

    public Context getContext() {
        return m_ctx;
    }

    public void setBlockSize(int blockSize) {
        m_blockSize = blockSize;
    }

    public RelationalSchema getRelationalSchema() {
        return m_schema;
    }

    public List getSourcesUsed() {
        return m_sourcesUsed;
    }

    /**
     * setRequest must have been called first, because this reads the client time zone from
     * m_request; setting it before open lets the writer pick it up.
     */
    public BlockIterator execute() throws UnsupportedVersionException, XQueryException {
        m_ctx.setTimeZone(m_request.getClientTimeZone());
        m_bIter.open();
        return m_bIter;
    }

    public void close() throws XQueryException {
        m_bIter.close();
    }

    /**
     * A null value becomes an empty sequence whatever the type, so a null table parameter is also
     * accepted; otherwise the quantifier chooses between a table-row iterator and a single
     * constant token.
     */
    private TokenIterator createTokenIterator(Object value, ValueType type) {
        if (value == null) {
            return EmptyIterator.INSTANCE;
        }

        TokenIterator result = null;
        // quantifier 2 marks a repeating (table) parameter
        if (type.getQuantifier() == 2) {
            if (!(value instanceof TableParameter)) {
                throw new IllegalStateException("Parameter with repeating type received non table parameter");
            }
            TableParameterIterator temp = new TableParameterIterator(m_ctx, (TableParameter) value);
            temp.setTokenFactory(m_ctx.getTokenFactory());
            result = temp;
        }
        else {
            ConstantIterator temp = new ConstantIterator(m_ctx,
                                                      TokenUtil.createToken(m_ctx.getTokenFactory(),
                                                                            value,
                                                                            type));
            temp.setTokenFactory(m_ctx.getTokenFactory());
            result = temp;
        }
        return result;
    }

    /**
     * Binding happens here, so every execute after this call runs with these parameter values
     * until setRequest is called again.
     */
    public void setRequest(SQLExecutableRequest request) {
        m_request = request;
        setParameters(m_request.getParameters());
    }

    private void setParameters(Object[] parameters) {
        // The request must supply exactly one value per declared parameter, in declaration order.
        assert parameters.length == m_parameterTypes.length;
        for (int i = 0; i < m_parameterTypes.length; ++i) {
            m_externalVariables[i].setValue(createTokenIterator(parameters[i], m_parameterTypes[i]));
        }
    }

    /**
     * Each variable is rebuilt with the same name, type and source location, registered in the
     * cloned context, and its binding copied against it, so the cloned tree reads the clone's
     * variables rather than this statement's.
     */
    public SQLPreparedStatement cloneStatement() throws XQueryException {
        // An open iterator tree cannot be cloned, so this must be called before execute or after
        // close.
        if (m_root.isOpen()) {
            throw new IteratorAlreadyOpenException();
        }
        // clone the context
        Context clonedCtx = new Context(m_ctx, true);
        CloningContext cCtx = new CloningContext(clonedCtx);

        // clone the VarBindings
        QueryIterator.VarBindings[] newVarBindings = new QueryIterator.VarBindings[m_varBindings.length];
        ExternalVariable[] newExternalVars = new ExternalVariable[m_externalVariables.length];
        // Relies on m_varBindings and m_externalVariables having the same length.
        for (int i = 0; i < m_varBindings.length; i++) {
            // clone the binding
            ExternalVariable oldVar = m_externalVariables[i];
            ExternalVariable newVar = new ExternalVariable(clonedCtx, oldVar.getName());
            newVar.setType(oldVar.returnType(false));
            newVar.setSourceLocation(oldVar.getSourceLocation());
            newExternalVars[i] = newVar;
            clonedCtx.addVariable(newVar);
            newVarBindings[i] = m_varBindings[i].copy(cCtx, newVar);
        }

        QueryIterator clonedRoot = null;
        try {
            // Clone the query terminator
            QueryTerminator qt = m_ctx.getQueryTerminator();
            // The terminator goes through the same CloningContext as the tree, so the cloned
            // iterators and the cloned context share its copy.
            if (qt != null)
                clonedCtx.setQueryTerminator(cCtx.getCloneFor(qt));

            clonedRoot = m_root.clone(newVarBindings, cCtx);
        }
        catch (CloneNotSupportedException cnse) {
            XQuerySystemException.TBD.raise(cnse, cnse.getMessage());
        }

        // The cloned context gets its own resource closer manager instead of sharing the
        // original's.
        clonedCtx.setResourceCloserManager(new DefaultResourceCloserManagerImpl(clonedCtx));

        // The copy has no request and a zero block size, so setRequest and setBlockSize must be
        // called on it before execute.
        return new SQLPreparedStatement(clonedCtx, m_parameterTypes, newExternalVars, newVarBindings, clonedRoot, m_schema, m_sourcesUsed);
    }

}
