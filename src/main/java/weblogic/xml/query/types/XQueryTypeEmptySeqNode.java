/*
 * The empty-sequence tree node: kind 1, quantifier 2, prime type NONE, castable to any type that
 * has an optional form.
 */
package weblogic.xml.query.types;

import java.io.Serializable;

/**
 * A tree node for the empty sequence.
 */
public final class XQueryTypeEmptySeqNode extends XQueryTypeNode implements Serializable {
    public short kind() {
        return 1;
    }

    public XQueryTypeNode primeTypeNode() {
        return NONE;
    }

    public int quantifier() {
        return 2;
    }

    public String toString() {
    	return "()";
    }

    XQueryTypeEmptySeqNode() {
    }

    boolean isCastableTo(XQueryTypeNode t) {
        return t.questionTypeNode() != null;
    }

    boolean isSingleton() {
        return true;
    }

    /**
     * For serialization.
     */
    private Object readResolve() {
        // Returns the shared EMPTY_SEQ, so identity checks such as == EMPTY_SEQ keep working after
        // deserialization.
        return EMPTY_SEQ;
    }
}
