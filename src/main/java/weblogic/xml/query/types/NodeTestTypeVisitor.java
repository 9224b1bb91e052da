/*
 * Filters a type tree through a node test: kind 4100 and 4097 nodes survive only when the test's
 * type kind is 1 or 2 respectively and their name test matches, and kinds 4098, 4101, 4102 and
 * 4103 each survive only for their one matching type kind. Rejected nodes come back as null, and
 * other kinds pass through unchanged.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;

public final class NodeTestTypeVisitor extends XQueryTypeNode.Visitor
{
    public NodeTestTypeVisitor(final NodeTest nodeTest)
    {
        m_nameTest = nodeTest.getNameTest();
        m_nodeTypeKind = nodeTest.getTypeTest().getKind();
    }

    public boolean create() { return true; }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch(n.kind())
        {
            case 4100:
                // For example, a test with type kind 2 drops every kind 4100 node, whatever its
                // name.
                if(m_nodeTypeKind == 1 &&
                        n.nameTest().equals(m_nameTest))
                    return n;
                return null;
            case 4097:
                if(m_nodeTypeKind == 2 &&
                        n.nameTest().equals(m_nameTest))
                    return n;
                return null;
            case 4102:
                return (m_nodeTypeKind == 4)?n:null;
            case 4101:
                return (m_nodeTypeKind == 3)?n:null;
            case 4098:
                return (m_nodeTypeKind == 5)?n:null;
            case 4103:
                return (m_nodeTypeKind == 6)?n:null;
        }
        return n;
    }

    private final int m_nodeTypeKind;
    private final NameTest m_nameTest;
}
