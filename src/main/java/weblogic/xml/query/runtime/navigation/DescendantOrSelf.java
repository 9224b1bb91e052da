/*
 * Same enumeration as Descendant, except that the first node of each input item is also tested and
 * returned when it passes.
 */
package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Retrieve all of the nodes in the descendant-or-self axis of the input token stream
 *  
 */
public class DescendantOrSelf extends Descendant {

    public DescendantOrSelf(Context inContext, TokenIterator[] inSubIters) {
        this(inContext, inSubIters, null, false);
    }

    public DescendantOrSelf(Context inContext, TokenIterator[] inSubIters, boolean optIds) {
        this(inContext, inSubIters, null, optIds);
    }

    public DescendantOrSelf(Context inContext,
            TokenIterator[] inSubIters,
            NodeTest inNodeTest,
            boolean optIds) {
        // Passing true makes matEverything index the item's own first node.
        super(inContext, inSubIters, true, inNodeTest, optIds);
    }
}
