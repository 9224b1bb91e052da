/*
 * Applies Unicode normalization with ICU's Normalizer to the string value of the first argument.
 * An optional second argument names the form; it is trimmed and uppercased and then mapped to an
 * ICU mode, so " nfkd " selects DECOMP_COMPAT. With only one argument, NFC (COMPOSE) is used, and
 * an empty form name selects NO_OP.
 */
package weblogic.xml.query.runtime.strings;

import com.ibm.icu.text.Normalizer;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final 
class NormalizeUnicode extends FunctionIterator {
	
	/**
	 * These names are compared against the form argument only after it has been trimmed and
	 * uppercased.
	 */
	private static final String NFC = "NFC";
	private static final String NFD = "NFD";
	private static final String NFKC = "NFKC";
	private static final String NFKD = "NFKD";
	private static final String FULLY_NORMALIZED = "FULLY-NORMALIZED";
	
	public NormalizeUnicode(final Context inContext,
							final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
	}
	
	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;

		final Token tok = m_subIters[0].next();
		if(tok == null) 
			return m_tokenFactory.createString("", true);
		
		final Normalizer.Mode mode;
		if(m_subIters.length == 1)
			mode = Normalizer.COMPOSE;
		else {
			final Token nfToken = m_subIters[1].next();
			// An empty form-name sequence raises IllegalArgumentException rather than a query
			// error.
			if(nfToken == null)
				throw new IllegalArgumentException("Illegal empty sequence");
			final String nf = ((StringToken)nfToken).getStringValue().trim().toUpperCase();
			if(nf.equals(NFC))
				mode = Normalizer.COMPOSE;
			else if(nf.equals(NFD))
				mode = Normalizer.DECOMP;
			else if(nf.equals(NFKC))
				mode = Normalizer.COMPOSE_COMPAT;
			else if(nf.equals(NFKD))
				mode = Normalizer.DECOMP_COMPAT;
			else if(nf.equals(""))
				mode = Normalizer.NO_OP;
			else if(nf.equals(FULLY_NORMALIZED))
				throw XQuerySystemException.NOT_IMPL.create();
			else {
				// An unrecognised form name is reported as a user error that names the normalized
				// form string.
				reportUserError(XQueryDynamicException.NORM_FORM_UNSUP, nf);
				return null;
			}
		}
		// The option value 0 passes no extra ICU options to normalize.
		final String result = Normalizer.normalize(((StringToken)tok).getStringValue(), 
												   mode, 0);
		return m_tokenFactory.createString(result);
	}
}
