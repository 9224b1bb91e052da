package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;

/**
 * An axis iterator that returns only the nodes passing a node test.
 */
public interface NodeTestInterface {

    /**
     * Sets the node test the returned nodes must pass.
     */
    public void setNodeTest(NodeTest nt);
}
