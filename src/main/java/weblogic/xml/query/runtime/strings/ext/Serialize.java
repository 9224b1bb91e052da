/*
 * Turns the whole first argument sequence into its serialized text and returns that text as one
 * string token. A Serializer writes into an in-memory StringWriter while it consumes the
 * sub-iterator, and the buffer's contents become the result.
 */
package weblogic.xml.query.runtime.strings.ext;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.channels.ClosedByInterruptException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

public class Serialize extends FunctionIterator {

    public Serialize (Context context, TokenIterator[] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    protected Token fetchNext() throws XQueryException {

        if (m_done) { return null; }

        // We'll only iterate once
        m_done = true;

        StringWriter writer = new StringWriter();
        Serializer ser = new Serializer(writer);
        try {
            // process drains m_subIters[0], so the argument can't be read again within the same
            // run.
            ser.process(m_subIters[0]);
        } catch(ClosedByInterruptException exp){
            // An interrupted channel is raised as a runtime interrupt, and any other I/O failure
            // is raised as an unexpected system error.
            XQuerySystemException.RT_INTERRUPT.raise(exp);
        } catch (IOException exp) {
            XQuerySystemException.UNEXPECTED.raise(exp);
        }
        return m_tokenFactory.createString(writer.toString());
    }
}
