package com.bea.ld.wrappers.rdb.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility to close the list of registered JDBC resources (Connection(s),
 * Statement(s), ResultSet(s)). The close operation starts at the end of the
 * list and then proceeds towards the beginning of the list. If SQL exceptions
 * occur while closing these resources, they are all stored and can be
 * retrieved via {@link #getExceptions()}.
 */
public final class JdbcResourceCloser {

    private final List /* <Object> */m_resources;
    private List /* <SQLException> */m_exceptions;

    public JdbcResourceCloser() {
        m_resources = new ArrayList();
    }

    public JdbcResourceCloser(int estimatedCount) {
        m_resources = new ArrayList(estimatedCount);
    }

    public void register(Connection c) {
        m_resources.add(c);
    }

    public void register(Statement s) {
        m_resources.add(s);
    }

    public void register(ResultSet r) {
        m_resources.add(r);
    }

    public void close() {
        // Runs in reverse registration order. Resources registered after the ones they came from,
        // such as a result set after its statement, are closed first.
        for (int i = m_resources.size() - 1; i >= 0; i--) {
            Object res = m_resources.get(i);
            // A failing close is recorded and the loop goes on, so the remaining resources still
            // get closed. Only SQLException is caught.
            try {
                // These are separate checks, not else-if, so an object implementing several of
                // these interfaces has close() called once per interface.
                if (res instanceof Connection) {
                    ((Connection) res).close();
                }
                if (res instanceof Statement) {
                    ((Statement) res).close();
                }
                if (res instanceof ResultSet) {
                    ((ResultSet) res).close();
                }
            } catch (SQLException e) {
                if (m_exceptions == null) {
                    // The list is created only when a failure occurs.
                    m_exceptions = new ArrayList(3);
                }
                m_exceptions.add(e);
            }
        }
    }

    public List /* <SQLException> */getExceptions() {
        return m_exceptions != null ? m_exceptions : Collections.EMPTY_LIST;
    }

}
