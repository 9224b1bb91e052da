/*
 * Lets a caller-chosen collator override string ordering in token comparisons. compare takes a
 * string value from each token, and the collator decides only when it is set and both tokens yield
 * one; every other pair falls back to TokenComparator. setCollator can swap the collator between
 * comparisons, so the same comparator can order strings differently over time.
 */
package weblogic.xml.query.runtime.collation;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.TokenComparator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;

/**
 * Compares tokens like TokenComparator, but orders strings with a given
 * collator rather than one looked up by URI.
 */
public class XQueryComparator extends TokenComparator {

    /**
     * collator for string values; null means the context's default
     */
    private XQueryCollator m_collator;

    public XQueryComparator (Context context, TokenFactory tokenFactory,
			     XQueryCollator collator) {
	super(context, tokenFactory, null);
	m_collator = collator;
    }

    /**
     * Sets the collator string values are ordered with.
     */
    public final void setCollator (XQueryCollator collator) {
	m_collator = collator;
    }

    public int compare (Token lhs, Token rhs) throws XQueryException {
	String lStr = stringValue(lhs);
	String rStr = stringValue(rhs);
	// Both sides must be strings: a string compared with a number goes to the base comparator, not
	// the collator.
	if (m_collator != null && lStr != null && rStr != null) {
		return m_collator.compare(lStr, rStr);
	}
	return super.compare(lhs, rhs);
    }

    /**
     * The string value of an xs:string (3091) or untypedAtomic (1025)
     * token, null for any other kind.
     */
    private static String stringValue (Token tok) {
	// Kinds are matched exactly, with no fallthrough: untyped atomic values are read through
	// serialize, strings through getStringValue.
	switch (tok.getKind()) {
	case 1025:
		return ((UntypedAtomicToken) tok).serialize();
	case 3091:
		return ((StringToken) tok).getStringValue();
	default:
		return null;
	}
    }

}
