/*
 * Defines the data-service audit groups as public static AuditGroup values, each named by a
 * slash-separated path such as common/application or query/cache/queryplan.
 * DSPAuditEventImpl.getRecords selects records by comparing each record's group name with the
 * string it is given. These path names are therefore the values callers pass to getRecords, and a
 * renamed group stops matching existing lookups.
 */
package com.bea.ld.server.audit;

import weblogic.xml.query.audit.AuditGroup;
import weblogic.xml.query.audit.AuditGroups;

/** Specialization of AuditGroups for DataService Groups, e.g. with
	DataService specific groups such as these which are accessible by name.
*/

public class DSPAuditGroups extends AuditGroups {
    public static AuditGroup COMMON_APPLICATION = 
		new AuditGroup("common/application");
    public static AuditGroup QUERY_SERVICE =
		new AuditGroup("query/service");
	public static AuditGroup QUERY_ADHOC =
		new AuditGroup("query/adhoc");
    public static AuditGroup QUERY_CACHE_QUERYPLAN =
		new AuditGroup("query/cache/queryplan");
    public static AuditGroup COMMON_SECURITY_ACCESS =
        new AuditGroup("common/security/access");
    public static AuditGroup ADMIN_CONFIGURATION =
        new AuditGroup("admin/configuration");
    public static AuditGroup ADMIN_DEPLOYMENT =
        new AuditGroup("admin/deployment");
    public static AuditGroup UPDATE_SERVICE =
        new AuditGroup ("update/service");
    public static AuditGroup UPDATE_RELATIONAL =
        new AuditGroup ("update/relational");
    public static AuditGroup UPDATE_EXTENSION =
        new AuditGroup ("update/extension");
    public static AuditGroup QUERY_SQL_PROCEDURE =
        new AuditGroup ("query/sql/procedure");
    public static AuditGroup QUERY_SQL_STATEMENT =
        new AuditGroup ("query/sql/statement");
    public static AuditGroup COMMON_SESSION_SQL_INVOCATION =
        new AuditGroup ("common/session/sql/invocation");
}
