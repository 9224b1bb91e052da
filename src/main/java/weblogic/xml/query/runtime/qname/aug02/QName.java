package weblogic.xml.query.runtime.qname.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Converts its first argument to an xs:QName by validating its
 * serialized value.
 */
public class QName
    extends FunctionIterator {

    /** Creates a new QName iterator. */
    public QName(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /** Initializes via the superclass. */
    protected final void init() throws XQueryException {
        super.init();
    }

    /*
     * Fetches the next token for the iterator.
     */
    protected final Token fetchNext()
        throws XQueryException {

        // Single-result function: the first call sets m_done and later calls return null, which
        // ends the sequence.
        if (m_done) {
            return null;
        } else {
            m_done = true;
        }

        // An empty argument is reported as a type error naming "()" and xs:QName.
        AtomicToken tok = (AtomicToken) m_subIters[0].next();
        if (tok == null)
            reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE,
                            "()", XMLSchemaType.QNAME.getName());
        
        // will throw if tok is not valid QName

        return getContext().getSimpleXMLValidator().validate(tok.serialize(),
                                                             XMLSchemaType.QNAME,
                                                             m_tokenFactory);
    }
}
