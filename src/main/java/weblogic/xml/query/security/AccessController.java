package weblogic.xml.query.security;

import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;

/**
 * Private interface into access control providers.
 */
public interface AccessController
{
	/**
	 * Decision codes returned by the query methods below. Each int has a _S string spelling the
	 * same constant's name, and the two must be kept in step.
	 */
	public static final int DENY = 0;
	public static final String DENY_S = "DENY";
	public static final int PERMIT = 1;
	public static final String PERMIT_S = "PERMIT";
	/**
	 * NOTAPPLICABLE and INDETERMINATE are distinct from DENY. The interface does not fold them
	 * into PERMIT or DENY, so each caller must choose how to treat them.
	 */
	public static final int NOTAPPLICABLE = 2;
	public static final String NOTAPPLICABLE_S = "NOTAPPLICABLE";
	public static final int INDETERMINATE = 3;
	public static final String INDETERMINATE_S = "INDETERMINATE";

	/**
	 * Access checker for functions
	 * @param functionName the qualified name of the function being invoked.
	 * @param arity the number of arguments the function is being invoked with
	 * @param event A handle to an AuditEvent. This may be used to log the
	 * decisions made by the access controller.
	 *
	 * @returns one of AccessController.{PERMIT, DENY, NOTAPPLICABLE, INDETERMINATE}
	 */

	int queryFunctionAccess(QName functionName, int arity, AuditEvent event);

	/**
	 * Access checker for custom resources
	 * @param type the type of the resource being accessed
	 * @param name the name of the resource being accessed.
	 * @param event A handle to an AuditEvent. This may be used to log the
	 * decisions made by the access controller.
	 *
	 * @returns one of AccessController.{PERMIT, DENY, NOTAPPLICABLE, INDETERMINATE}
	 */
	int queryCustomResourceAccess(String type, String name, AuditEvent event);

	/**
	 * Queries submit access to a resource.
	 * @param resource the URI of the resource being accessed.
	 * @param event A handle to an AuditEvent. This may be used to log the
	 * decisions made by the access controller.
	 *
	 * @returns one of AccessController.{PERMIT, DENY, NOTAPPLICABLE, INDETERMINATE}
	 */
	int querySubmitResourceAccess(String resource, AuditEvent event);

	/**
	 * Queries arbitrary data source access.
	 * @param resource the resource being accessed a-la URI.
	 * @param event A handle to an AuditEvent. This may be used to log the
	 * decisions made by the access controller.
	 *
	 * @returns one of AccessController.{PERMIT, DENY, NOTAPPLICABLE, INDETERMINATE}
	 */
	int queryAccess(String resource, AuditEvent event);


	/**
	 * Retrieves the name of the entity performing actions against the query engine.
	 * @returns the name of the user
	 */
	String getUser();

	/**
	 * Retrieves the principals of the entity performing actions against the query engine.
	 * @returns the names of the principals
	 */
	String [] getPrincipals();

	/**
	 * Checks if the current user is in a specified role.
	 * @param role the role being checked for
	 * @return boolean indicating if this entity is in the role
	 */

	boolean isInRole(String role);

	/**
	 * Checks if the current user is in a specified group.
	 * @param group the group being checked for
	 * @return boolean indicating if this entity is in the group
	 */
	boolean isInGroup(String group);
}
