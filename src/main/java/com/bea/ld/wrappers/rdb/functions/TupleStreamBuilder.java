package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;

/**
 * Factory which produces a stream of token tuples from a RDBMS query result.
 */
public final class TupleStreamBuilder implements StreamBuilder {
    private final ResultSet m_result;
    private final TokenBuilder m_tokenBuilder;
    private final ExtendedTokenFactory m_tokenFactory;
    private final int m_columnCount;

    // Number of rows read so far.
    private int m_rowCount;    

    // Flag used to signal that the tokens have all been read
    private boolean m_done;

    // Latch used to prevent database access after we've received a die()
    // request.
    private volatile boolean m_die;

    public TupleStreamBuilder(ResultSet result, TokenBuilder tokenBuilder) {
        m_result = result;
        m_tokenBuilder = tokenBuilder;
        m_tokenFactory = tokenBuilder.getTokenFactory();
        m_columnCount = tokenBuilder.columnCount();
        m_die = false;
    }

    public void die() {
        m_die = true;
    }

    /**
     * Reads the row under the cursor before advancing it, so the result set must already be on a
     * valid row when the first call is made.
     */
    public Token fetchNext() throws XQueryException {

        if (m_done) return null;
        // Checked before any column is read, so no database access happens after die(); the raise
        // ends the call.
        if (m_die) XQuerySystemException.RT_TERMINATED.raise();       

        Token[] row = new Token[m_columnCount];
        for (int i = 0; i < m_columnCount; ++i) {
            row[i] = m_tokenBuilder.columnTypedValue(i);
        }
        
        boolean hasMore;
        try {
            // The row read above is still returned when this is false; only the next call returns
            // null.
            hasMore = m_result.next();
        }
        catch (SQLException e) {
            throw RDBWrapperException.RESULT_NAV_ERROR.create(e, e.getMessage());
        }

        // Counts every row returned, including the last one, for which next() was false.
        ++m_rowCount;
        if (!hasMore) {
            m_done = true;
        }
        return m_tokenFactory.createArrayTuple(row);
    }

    public boolean hasMoreTokens() {
        return !m_done;
    }

    public int getRowCount() {
        return m_rowCount;
    }
}
