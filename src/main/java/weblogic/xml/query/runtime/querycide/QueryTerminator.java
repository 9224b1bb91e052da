/*
 * Holds a list of Mortal objects, such as each QueryAssassin, which registers itself when built,
 * and on die() tells every one of them to die. Since a terminator is itself a Mortal, terminators
 * can be nested and one call reaches the whole tree.
 */
package weblogic.xml.query.runtime.querycide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.runtime.util.CloningContext;

/**
 * Tells every registered Mortal to die.
 */
public final class QueryTerminator implements Mortal {

    //
    // members
    //

    /** Contains the iterators that are "killable." */
    private List m_moribund;

    //
    // methods
    //

    /** Creates an empty QueryTerminator. */
    public QueryTerminator() {
        m_moribund = new ArrayList();
    }

    //
    // access
    //

    /** Registers a Mortal to be told to die. */
    public void register(Mortal inRef) {
        // Locking the list lets die() run on another thread while iterators register or
        // deregister.
        synchronized (m_moribund) {
            m_moribund.add(inRef);
        }
    }

    /** Removes a registered Mortal. */
    public void deregister(Mortal inRef) {
        if (inRef != null) {
            synchronized (m_moribund) {
                // List.remove drops only the first equal entry, so a Mortal registered twice needs
                // two calls.
                m_moribund.remove(inRef);
            }
        }
    }

    /** {@inheritDoc} */
    public void die() {
        synchronized (m_moribund) {
            Iterator i = m_moribund.iterator();
            while (i.hasNext()) {
                // A SecurityException from one Mortal is swallowed so the rest are still told to
                // die.
                try {
                    Mortal in = (Mortal)i.next();
                    in.die();
                } catch (SecurityException e) {
                    /* NO-OP */
                }
            }
        }
    }

    //
    // cloning
    //

    /** {@inheritDoc} */
    public QueryTerminator clone(CloningContext inContext)
        throws CloneNotSupportedException {

        QueryTerminator clone = new QueryTerminator();
        clone.m_moribund = new ArrayList();
        Iterator i = m_moribund.iterator();
        while (i.hasNext()) {
            Object mortal = i.next();
            // Only nested terminators are copied; a cloned QueryAssassin registers itself with the
            // cloned terminator in its constructor.
            if (mortal instanceof QueryTerminator)
                clone.m_moribund.add(inContext.getCloneFor((QueryTerminator)mortal));
        }
        return clone;
    }

    //
    // grapher
    //

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("QueryTerminator"); //NOI18N
        sb.append('(');
        sb.append(hashCode());
        sb.append(')');
        sb.append(" { ");             //NOI18N
        // Only nested terminators are printed, recursively, each tagged with its hashCode.
        Iterator i = m_moribund.iterator();
        while (i.hasNext()) {
            Object moribund = i.next();
            if (moribund instanceof QueryTerminator) {
                sb.append(((QueryTerminator)moribund).toString());
                sb.append(' ');
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
