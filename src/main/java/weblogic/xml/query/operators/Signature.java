package weblogic.xml.query.operators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;

/**
 * This class represents the signature for an operator. This consists
 * of a list of arguments and their names, along with a return value.
 *
 */
public final class Signature {

    private Pair        m_inputArgs;
    private XQueryType  m_outputType;

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Create the Signature object. This should be used when there are no
     * named arguments.
     *
     * @param argTypes is a List of {@link XQueryType}
     * @param outputType the type that this operator returns
     */
    public Signature(List argTypes, XQueryType outputType) {
        // Each argument gets a generated name, "arg" plus its index, so three types get arg0, arg1
        // and arg2. A null type list yields an empty name list, but checkSelf still rejects the
        // null type list.
        List argNames = new ArrayList();
        if(argTypes != null) {
            for(int i = 0, max = argTypes.size(); i < max; ++i) {
                argNames.add(BasicTokenFactory.INSTANCE.createQName("arg" + i));
            }
        }

        m_inputArgs = new Pair(argNames, argTypes);

        m_outputType = outputType;
        checkSelf();
    }

    /**
     * Create the Signature object. This should be used when there are named
     * arguments.
     *
     * @param inputArgs is a <code>Pair</code> containing a
     * <code>List</code> of <code>QNameToken</code> (the names of the arguments) in
     * the first position and a <code>List</code> of <code>XQueryType</code> (the
     * types of the arguments) in the second position.
     * @param outputType the type that this operator returns
     */
    public Signature(Pair inputArgs, XQueryType outputType) {
        m_inputArgs = inputArgs;
        m_outputType = outputType;
        checkSelf();
    }

    /**
     * Both constructors call this, so every Signature must have a non-null pair and output type.
     * Both lists must be present, hold no null entries and have equal length. The lists must be
     * Lists, or the casts throw.
     */
    private void checkSelf() {
        if (m_inputArgs == null
            || m_outputType == null
            || m_inputArgs.first() == null
            || m_inputArgs.second() == null)
            throw new IllegalArgumentException();

        int name_count = 0;
        for (Iterator i = ((List) m_inputArgs.first()).iterator(); i.hasNext();) {
            name_count++;
            if (i.next() == null)
                throw new IllegalArgumentException();
        }

        int type_count = 0;
        for (Iterator i = ((List) m_inputArgs.second()).iterator(); i.hasNext();) {
            type_count++;
            if (i.next() == null)
                throw new IllegalArgumentException();
        }

        // Name i belongs to type i, so the two lists must be the same length.
        if (name_count != type_count)
            throw new IllegalArgumentException();
    }

    ////////////////////////////////////////////////////////////////////////////

    public List getInputNames() {
        return (List) m_inputArgs.first();
    }

    public List getInputTypes() {
        return (List) m_inputArgs.second();
    }

    public XQueryType getOutputType() {
        return m_outputType;
    }

}
