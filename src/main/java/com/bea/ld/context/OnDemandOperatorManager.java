package com.bea.ld.context;

import com.bea.ld.context.load.ProbeContext;
import com.bea.ld.context.util.LocatorConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Operator manager that first queries its <i>parent</i>; only if that finds
 * nothing and the qname lies in an ld or lib namespace does it load the owning
 * function collection on demand and look the operator up again.
 */
public class OnDemandOperatorManager extends RegistrylessOperatorManager {
	private final Logger logger = Logger.getLogger(getClass().getName());

	private ApplicationContext context;
	private ProbeContext probeContext;
	private boolean onDemandMode;

	public OnDemandOperatorManager(ApplicationContext context,
			OperatorManager parent) {
		super(parent);
		this.context = context;
		this.onDemandMode = true;
	}

	public Operator getOperator(QNameToken name, int arity)
			throws XQueryException {

		if (logger.isLoggable(Level.FINE))
			logger.fine("ODOM: Looking for " + arity + name);

		Operator result = parent.getOperator(name, arity);
		// On-demand loading runs only after the parent misses, only outside a repeat lookup, and
		// only for ld or lib namespaces.
		if (result == null && (onDemandMode || !Thread.holdsLock(this)) && isLDOperator(name)) {
			result = getOperatorOnDemand(name, arity);
		}
		return result;
	}

	public void setProbeContext(ProbeContext context) {
		this.probeContext = context;
	}

	/**
	 * Synchronized so only one on-demand load and flag toggle runs at a time on this manager.
	 */
	private synchronized Operator getOperatorOnDemand(QNameToken name, int arity)
			throws XQueryException {
		Operator result = null;
		if (logger.isLoggable(Level.FINE))
			logger.fine("Loading " + arity + name + " on demand.");

		// First, convert the qname into a function collection name
		String locator = LocatorConverter
				.convertFunctionQNameToFunctionCollectionId(name.asQName());

		// Load this function collection
		try {
			// The probe context, when set, is preferred over the application context; with neither
			// set nothing is loaded and the repeat lookup is skipped, so null is returned.
			if (probeContext != null)
				probeContext.loadFunctionCollectionOnDemand(locator);
			else if (context != null)
				context.loadFunctionCollectionOnDemand(locator);
		} catch (XQueryException e) {
			// Report the load failure as a bad function name or arity, keeping the cause
			XQueryStaticException.BAD_FN_QNAME_OR_ARITY.raise(e, name
					.serialize(), new Integer(arity), " - Cause: "
					+ e.getMessage());
		}

		// Cleared so that, if the repeat lookup comes back through this manager, a miss returns
		// null instead of loading the same collection again and recursing.
		this.onDemandMode = false;
		try {
			// Look the operator up again with on-demand loading switched off
			if (probeContext != null) {
				result = probeContext.getOperatorManager().getOperator(name, arity);
			} else if (context != null) {
				result = context.getOperatorManager().getOperator(name, arity);
			}
		} finally {
			this.onDemandMode = true;
		}
		return result;
	}

	private boolean isLDOperator(QNameToken name) {

		// A qname without a namespace URI is never loaded on demand.
		return name.getURI() != null
				&& (LocatorConverter.isLDUri(name.getURI().getURIValue()) || LocatorConverter
						.isLIBUri(name.getURI().getURIValue()));
	}

}
