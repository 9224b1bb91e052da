/*
 * Counts the nodes of kind 4097 or 4100 in a type tree whose name test equals the given NameTest;
 * getCount() gives the total after the walk.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.compiler.NameTest;

public final class CountNameTypeVisitor extends XQueryTypeNode.Visitor
{
    public CountNameTypeVisitor(final NameTest name)
    {
        m_name = name;
    }

    public int getCount()
    {
        return m_count;
    }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch(n.kind())
        {
            case 4097:
            case 4100:
                // The count only grows, so walking again with the same visitor adds to the earlier
                // total.
                if(n.nameTest().equals(m_name))
                    ++m_count;
        }
        return n;
    }

    private int m_count = 0;
    private final NameTest m_name;
}
