package weblogic.xml.query.runtime.logic;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Computes the effective boolean value of the first sub-iterator's sequence and returns it once,
 * as a single boolean token.
 */
public class BoolEffValue extends FunctionIterator {

    private static final BigDecimal DECIMAL_ZERO =
                                                new BigDecimal(BigInteger.ZERO);


    public BoolEffValue(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    /**
     * fetch the next token at the request of the client
     * @return Token the next token
     */
    protected final Token fetchNext() throws XQueryException {
        // Only one token is ever produced, so later calls return null to end the sequence.
        if (m_done) {
            return null;
        }
        m_done = true;
        return exec(m_subIters[0]);
    }



     public final Token exec(TokenIterator inProducer)
            throws XQueryException {

        // an empty sequence is false
        Token tok = inProducer.next();
        if (tok == null) {
            return m_tokenFactory.createBoolean(false);
        }
        // Starts true so that a sequence beginning with a node yields true without inspecting the
        // node.
        boolean result = true;
        short kind = tok.getKind();
        if (Token.Kind.isSimple(kind)) {
            tok = tok.materialize();
            // a BoolEffValue must be either
            //   1) sequence that begins with a Node
            //   2) one Simple type followed by EOS
            //   3) singleton Boolean value
            if (inProducer.hasNext()) {
                // The tokens after the first are not read.
                result = true; // maybe better to error
            } else {
                // only a single simple token is inspected
                switch (kind) {

                    case 1025: // untyped atomic
                        result = ((UntypedAtomicToken)tok).getUntypedAtomicValue().length != 0;
                        break;

                    case 3091: // string
                        result = ((StringToken)tok).getStringValue().length() != 0;
                        break;

                    case 3076: // boolean
                        // The boolean token itself is returned rather than a new one built from
                        // the factory.
                        return tok; //shortcut

                    case 3079: // decimal
                        result = ((DecimalToken)tok).getDecimalValue().compareTo(DECIMAL_ZERO) != 0;
                        break;

                    case 3089: // integer
                        result = ((IntegerToken)tok).getIntegerValue() != 0;
                        break;

                    case 3082: // float
                        float value = ((FloatToken)tok).getFloatValue();
                        // Both zeros and NaN give false: 0.0f, -0.0f and NaN are false, while 1.5f
                        // is true.
                        result = value != 0 && ! Float.isNaN(value);
                        break;

                    case 3080: // double
                        double dvalue = ((DoubleToken)tok).getDoubleValue();
                        result = dvalue != 0 && ! Double.isNaN(dvalue);
                        break;
                    // Any other simple kind gives true.
                    default:
                        // not applicable
                        result = true; // again maybe better to error
                }
            }
        } // else it begins with a node

        return m_tokenFactory.createBoolean(result);
    }
}
