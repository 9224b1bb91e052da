/*
 * Returns the relational sources and stored procedures known to the SQL engine's metadata
 * provider. When the access manager says JDBC metadata is to be filtered, each entry's original
 * two-part name becomes a function id, and only entries that pass the access check are copied into
 * a new HashSet. Otherwise the provider's own set is returned. Each call creates its own audit
 * event, passes it to every access check, and dispatches it before returning on both branches.
 */
package com.bea.ld;

import com.bea.ld.server.Application;
import com.bea.ld.sql.metadata.RelationalSource;
import com.bea.ld.sql.metadata.StoredProcedure;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.util.FunctionId;

/**
 *  Provides the RDBMS metadata (i.e. sources and procedures) available
 *  through the Data Service Platform, optionally filtered to those the
 *  current user is allowed to access.
 *
 */
public class SQLServerDelegate {
    private Application m_app;

    public SQLServerDelegate(Application app) {
        m_app = app;
    }

    public Set getSources()
        throws MetadataException {
        AuditEvent ae = m_app.getAuditManager().makeAuditEvent(null,
                                                               4);
        Set unfiltered = m_app.getSQLEngine().getSQLContext().getMetadataProvider().getSources();
        if (m_app.getAccessManager().doFilterJDBCMetadata()) {
            Set filtered = new HashSet();
            Iterator i = unfiltered.iterator();
            while (i.hasNext()) {
                RelationalSource rs = (RelationalSource) i.next();
                // The first part becomes the QName namespace and the second the local part;
                // sources are checked as functions of arity 0.
                String[] name = rs.getOriginalName();
                FunctionId fi = new FunctionId(new QName(name[0], name[1]), 0);
                if (m_app.getAccessManager().queryFunctionAccess(fi, ae)) {
                    filtered.add(rs);
                }
            }
            m_app.getAuditManager().dispatchAuditEvent(ae);
            return filtered;
        }
        else {
            m_app.getAuditManager().dispatchAuditEvent(ae);
            return unfiltered;
        }
    }

    public Set getProcedures()
        throws MetadataException {
        AuditEvent ae = m_app.getAuditManager().makeAuditEvent(null,
                                                               4);
        Set unfiltered = m_app.getSQLEngine().getSQLContext().getMetadataProvider().getProcedures();
        if (m_app.getAccessManager().doFilterJDBCMetadata()) {
            Set filtered = new HashSet();
            Iterator i = unfiltered.iterator();
            while (i.hasNext()) {
                StoredProcedure sp = (StoredProcedure) i.next();
                String[] name = sp.getOriginalName();
                // The procedure's arity is part of the id, so same-named procedures with two and
                // with three parameters are checked separately.
                FunctionId fi = new FunctionId(new QName(name[0],
                                                         name[1]), sp.getArity());
                if (m_app.getAccessManager().queryFunctionAccess(fi, ae)) {
                    filtered.add(sp);
                }
            }
            m_app.getAuditManager().dispatchAuditEvent(ae);
            return filtered;
        }
        else {
            m_app.getAuditManager().dispatchAuditEvent(ae);
            return unfiltered;
        }
    }

    /**
     * Holds nothing to release, so there is nothing to do.
     */
    public void destroy() {
    }
}
