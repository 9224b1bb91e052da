/*
 * Adds an external variable named by VAR_TBD_QNAME, typed as any sequence of items, to a given
 * query context, turning the checked XQueryException into an unchecked exception.
 */
package com.bea.ld.context.util;

import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class ContextCustomizer {

	/**
	 * The private constructor keeps this static holder from being instantiated.
	 */
	private ContextCustomizer() {
	}

	/** The TBD variable definition for any Context instance. */
	public static final QNameToken VAR_TBD_QNAME = BasicTokenFactory.INSTANCE
			.createQName("tbd", "http://www.bea.com/xquery/xquery-variables");

	public static final void addTBDVariableTo(Context ctx) {
		try {
			ExternalVariable tbdVar = new ExternalVariable(ctx, VAR_TBD_QNAME);
			tbdVar.setType(XQueryType.ITEM_STAR);
			ctx.addVariable(tbdVar);
		} catch (XQueryException e) {
			// Only the message is carried over, not the original exception as cause.
			throw new IllegalStateException(e.getMessage());
		}
	}
}
