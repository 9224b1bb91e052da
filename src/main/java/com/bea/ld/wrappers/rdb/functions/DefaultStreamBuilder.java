package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.Token;

/**
 * Turns a result set into a token stream, one token per fetchNext(). Each row gives beginRow, then
 * for each non-null column beginColumn, an optional text token, the value and endColumn, and
 * finally endRow. A final null closes the stream. The result set must already be on its first row.
 */
public final class DefaultStreamBuilder implements StreamBuilder
{
    private static final int BEGIN_ROW = 0;
    private static final int BEGIN_COLUMN = 1;
    private static final int COLUMN_TEXT = 2;
    private static final int COLUMN_VALUE = 3;
    private static final int END_COLUMN = 4;
    private static final int END_ROW = 5;
    private static final int END_STREAM = 6;
    private static final int STREAM_CLOSED = 7;

    private final ResultSet m_result;
    private final TokenBuilder m_tokenBuilder;
    private final int m_columnCount;

    private int m_state;
    private int m_rowCount;
    private int m_columnIndex;
    private Token m_columnValue;

    // set when the stream has been aborted and must not
    // start returning tokens for another row.
    private volatile boolean m_die;

    public DefaultStreamBuilder(ResultSet result, TokenBuilder tokenBuilder)
    {
        m_result = result;
        m_tokenBuilder = tokenBuilder;
        m_columnCount = tokenBuilder.columnCount();
        m_state = BEGIN_ROW;
        m_die = false;
    }

    /**
     * The flag is volatile because it is set from another thread. It is only checked when a row
     * begins, so the current row always completes.
     */
    public void die()
    {
        // checked by fetchNext() at the beginning of each row
        m_die = true;
    }

    public Token fetchNext() throws XQueryException
    {
        boolean advanceToNextColumn = false;
        Token token = null;

        switch(m_state)
        {
            case BEGIN_ROW:
            {
                // initialize column counter and emit BEGIN ROW tag
                if(m_die) XQuerySystemException.RT_TERMINATED.raise();
                m_columnIndex = 0;
                token = m_tokenBuilder.beginRow();
                m_state = BEGIN_COLUMN;
                break;
            }

            case BEGIN_COLUMN:
            {
                // check for null column value
                m_columnValue = m_tokenBuilder.columnTypedValue(m_columnIndex);
                if(m_columnValue != null)
                {
                    // emit BEGIN COLUMN tag and switch state to either VALUE
                    // or TEXT depending on the implementation of the token
                    // builder
                    token = m_tokenBuilder.beginColumn(m_columnIndex);
                    m_state = (m_tokenBuilder.producesTextValues() ? COLUMN_TEXT : COLUMN_VALUE);
                }
                else advanceToNextColumn = true;

                // count rows
                if(m_columnIndex == 0) m_rowCount++;
                break;
            }

            case COLUMN_TEXT:
            {
                // emit column text value and switch to VALUE
                token = m_tokenBuilder.columnTextValue(m_columnValue);
                m_state = COLUMN_VALUE;
                break;
            }

            case COLUMN_VALUE:
            {
                // emit column typed value and switch to END COLUMN
                token = m_columnValue;
                m_columnValue = null;
                m_state = END_COLUMN;
                break;
            }

            case END_COLUMN:
            {
                // emit END COLUMN tag
                token = m_tokenBuilder.endColumn();
                advanceToNextColumn = true;
                break;
            }

            case END_ROW:
            {
                // emit END ROW tag and move to either new row or END STREAM
                // depending on the result of the next RS.next() operation
                token = m_tokenBuilder.endRow();

                try
                {
                    // The next row is fetched while producing the endRow token, so a navigation
                    // error surfaces before that token is returned.
                    final boolean hasMore = m_result.next();
                    m_state = hasMore ? BEGIN_ROW : END_STREAM;
                }
                catch(final SQLException e)
                {
                    throw RDBWrapperException.RESULT_NAV_ERROR.create(e, e.getMessage());
                }

                break;
            }

            // After this null token hasMoreTokens() is false. Any further fetchNext() throws
            // IllegalStateException.
            case END_STREAM:
            {
                // set the token stream to CLOSED
                token = null;
                m_state = STREAM_CLOSED;
                break;
            }

            default:
            {
                throw new IllegalStateException(
                    "Invalid state during DB token translation: " + m_state);
            }
        }

        // A null column skips its tokens. Example: with 3 columns, leaving index 2 moves to
        // END_ROW.
        if(advanceToNextColumn)
        {
            m_columnIndex++;
            m_state = (m_columnIndex < m_columnCount ? BEGIN_COLUMN : END_ROW);
        }

        return token;
    }

    public boolean hasMoreTokens()
    {
        return m_state != STREAM_CLOSED;
    }

    /**
     * Gets the number of rows read from the result so far.
     */
    public int getRowCount()
    {
        return m_rowCount;
    }
}
