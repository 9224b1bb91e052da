/*
 * Orders tokens for sorting through the Comparator interface. Two string-like tokens are compared
 * as strings with the chosen or default collator. Other pairs are tried with value greater, less
 * and equal comparisons in that order, with a NaN fallback when none of them holds. Pairs that
 * raise the not-comparable error are ordered by kind name instead. The Object overload wraps the
 * checked XQueryException in a ClassCastException so the class can be passed to standard sort
 * routines.
 */
package weblogic.xml.query.runtime.compare;

import java.util.Comparator;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;

/**
 * Compares tokens.
 *
 */
public class TokenComparator implements Comparator
{
    protected String m_collatorURI;

    /**
     * The value comparators are built without sub-iterators because only their compare method is
     * called, never their iteration, and each gets the same token factory.
     */
    protected ValueGreater m_greater;
    protected ValueLess m_less;
    protected ValueEqual m_equal;
    protected Context m_context;

    public TokenComparator(Context context, TokenFactory tokenFactory,
                           String collatorURI) {
        m_context = context;
        m_collatorURI = collatorURI;
        m_greater = new ValueGreater(context, null);
        m_greater.setTokenFactory(tokenFactory);
        m_less = new ValueLess(context, null);
        m_less.setTokenFactory(tokenFactory);
        m_equal = new ValueEqual(context, null);
        m_equal.setTokenFactory(tokenFactory);
    }

    // a null URI selects the context's default collator
    public final void setCollator(String collatorURI) {
        m_collatorURI = collatorURI;
    }

    public int compare(Token lhs, Token rhs)
        throws XQueryException
    {
        int i;
        short lKind = lhs.getKind();
        short rKind = rhs.getKind();
        // when both tokens are of the string-like kinds 1025 and 3091,
        // compare their string values with the collator
        if((lKind == 1025 ||
            lKind == 3091) &&
          (rKind == 1025 ||
            rKind == 3091)) {
            String lStr = null;
            String rStr = null;
            // Untyped atomic tokens give their text by serialization and string tokens by their
            // string value; the default branches cannot be reached given the enclosing test.
            switch(lKind) {
            case 1025:
                lStr = ((UntypedAtomicToken) lhs).serialize();
                break;
            case 3091:
                lStr = ((StringToken) lhs).getStringValue();
                break;
            default:
            }
            switch(rKind) {
            case 1025:
                rStr = ((UntypedAtomicToken) rhs).serialize();
                break;
            case 3091:
                rStr = ((StringToken) rhs).getStringValue();
                break;
            default:
            }
            XQueryCollator collator;
            collator = m_collatorURI != null ?
                m_context.getCollator(m_collatorURI) :
                m_context.getDefaultCollator();
            // The collator's result is returned as is, so its sign alone decides the order.
            return collator.compare(lStr, rStr);
        }
        else {
            // incomparable items are ordered by their kind names
            try {
                if(m_greater.compare(lhs, rhs)) {
                    return 1;
                }
                else if(m_less.compare(lhs, rhs)) {
                    return -1;
                }
                else if(m_equal.compare(lhs, rhs)) {
                    return 0;
                }
                // Reached only when none of the three comparisons holds, for example when a NaN is
                // involved: NaN against 5 gives i = 1, 5 against NaN gives -1, and two NaNs give
                // 0.
                i = 0;
                // NaN sorts after every other value
                if(isNaN(lhs, lKind)) {
                    i++;
                }
                if(isNaN(rhs, rKind)) {
                    i--;
                }
                return i;
            } catch(XQueryDynamicException e) {
                // Other dynamic errors propagate unchanged.
                if(e.equals(XQueryDynamicException.ITEMS_NOT_COMPARABLE)) {
                    return Token.Kind.toString(lKind).compareTo(
                                               Token.Kind.toString(rKind));
                }
                throw e;
            }
        }
    }

    private final static boolean isNaN(Token tok, short kind) {
        switch(kind) {
        case 3079:
            return Double.isNaN(((DecimalToken) tok).getDecimalValue().
                                doubleValue());
        case 3080:
            return Double.isNaN(((DoubleToken) tok).getDoubleValue());
        case 3082:
            return Float.isNaN(((FloatToken) tok).getFloatValue());
        }
        return false;
    }


    /**
     * Equality follows compare, so two NaNs count as equal here.
     */
    public boolean equals(Token inLeft, Token inRight)
            throws XQueryException {
        return compare(inLeft, inRight) == 0;
    }


    /**
     * Comparator.compare cannot throw the checked XQueryException, so it is rethrown as a
     * ClassCastException with the original as its cause; a non-token argument also fails here with
     * a ClassCastException from the cast.
     */
    public final int compare(Object inLeft, Object inRight) {
      try {
        return compare((Token) inLeft, (Token) inRight);
      } catch (XQueryException ex) {
        ClassCastException cce = new ClassCastException(ex.getMessage());
        cce.initCause(ex);
        throw cce;
      }
    }
}
