/*
 * Keeps a map from type name to a set of identity-constraint keys and answers lookups by operator
 * or by name. Managers form a chain: a name missing locally is looked up in the parent, and the
 * shared default instance, created lazily and the only one without a parent, ends the chain with
 * an empty set. Keys added again for a name are merged into the set first stored for it.
 */
package weblogic.xml.query.constraints;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.HashFactory;

/** 
 * The <code>ConstraintManager</code> collects identity constraints
 * per type name and returns them for operators. A manager without
 * a match for a type name asks its parent; the default instance
 * has no parent.
 */
public class ConstraintManager {
	private final Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Created lazily under the class lock in getDefaultInstance.
	 */
	private static ConstraintManager defaultInstance;

	private ConstraintManager parent;

	/**
	 * Shared by all managers and used only in FINE log messages.
	 */
	private static int counter = 0;

	/**
	 * Maps QNameToken type names to Set values; the first Set stored for a name is kept and
	 * extended by later adds.
	 */
	private Map identityConstraints;

	public static synchronized ConstraintManager getDefaultInstance() {
		if (defaultInstance == null) {
			defaultInstance = new ConstraintManager();
		}
		return defaultInstance;
	}

	/**
	 * Private, so the only parentless manager is the default instance.
	 */
	private ConstraintManager() {
		if (logger.isLoggable(Level.FINE)) {
			logger.fine(
				"Created Constraint Manager "
					+ (++counter)
					+ " HC: "
					+ hashCode());
		}
		identityConstraints = HashFactory.createSafeMap();
	}
	
	public ConstraintManager(ConstraintManager parent) {
		// Rejected because only the default instance may end the lookup chain.
		if (parent == null) {
			throw new IllegalArgumentException(
				"Non-default constraint manager parent cannot be null!");
		}
		this.parent = parent;
		if (logger.isLoggable(Level.FINE)) {
			logger.fine(
				"Created Constraint Manager "
					+ (++counter)
					+ " HC: "
					+ hashCode()
					+ " Parent CM: "
					+ (parent == null ? "null" : new Integer(parent.hashCode()).toString()));
		}
		identityConstraints = HashFactory.createSafeMap();
	}

	public void addIdentityConstraints(QNameToken typeName, Set keys) {
		Set existingKeys = (Set) identityConstraints.get(typeName);
		if (existingKeys != null) {
			// The stored set is locked while merging, since two adders may extend the same set.
			synchronized (existingKeys) {
				existingKeys.addAll(keys);
			}
		} else {
			// The caller's set itself is stored, so later adds for this name write into that
			// caller's object.
			identityConstraints.put(typeName, keys);
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("Added keys: " + keys + " for type: " + typeName);
		}
	}

	public Set getIdentityConstraints(Operator operator) {
		// Operators that may return duplicates get no identity constraints.
		if (operator.returnsDuplicates() == CompilerTools.YES) {
			return Collections.EMPTY_SET;
		}
		Signature signature = operator.getSignature();
		XQueryType type = signature.getOutputType();

		// The prime type is preferred; its name then comes from the name test, else the schema
		// name, else the type's own name.
		if (type.primeType() != null) {
			type = type.primeType();
		}
		QNameToken typeName = null;

		if (type.nameTest() != null) {
			typeName = type.nameTest().asQName();
		} else if (type.schemaName() != null) {
			typeName = type.schemaName();
		} else {
			typeName = type.name();
		}
		return getIdentityConstraints(typeName);
	}

	public Set getIdentityConstraints(QNameToken typeName) {
		if (typeName == null) {
			return Collections.EMPTY_SET;
		}
		Set result = (Set) identityConstraints.get(typeName);
		// A miss climbs the parent chain, so the result may be a parent's stored set or the
		// immutable Collections.EMPTY_SET.
		if (result == null) {
			if (parent != null) {
				result = parent.getIdentityConstraints(typeName);
			}
			// in default instance return an empty set
			else {
				result = Collections.EMPTY_SET;
			}
		}
		return result;
	}
}
