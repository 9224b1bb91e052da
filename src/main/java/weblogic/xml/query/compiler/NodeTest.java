package weblogic.xml.query.compiler;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeManager;

/**
 * The NodeTest class represents the node test portion of an XPath axis
 * step. A node test consists of a node type test and an optional name
 * test. These two tests are further broken down in the NodeTypeTest and
 * NameTest class, respectively.
 */
public class NodeTest {

    private NodeTypeTest typetest;
    private NameTest     nametest;

    /**
     * Create a NodeTest object with a given type test and name test.
     * @param typetest     the type test
     * @param nametest     the name test
     */
    public NodeTest(NodeTypeTest typetest, NameTest nametest) {
        // Either test may be absent, but not both. getXQuerySuperType, equals and disjointFrom
        // read typetest without a null check, so they expect a type test to be set.
        if(typetest == null  &&  nametest == null) {
            throw new IllegalArgumentException();
        }

        this.typetest = typetest;
        this.nametest = nametest;
    }

    /**
     * Return the node type test.
     */
    public NodeTypeTest getTypeTest() { return typetest; }

    /**
     * Return the name test.
     */
    public NameTest getNameTest() { return nametest; }

    /**
     * Returns the superclass of elements, attributes or namespaces matched
     * by this node test.
     */
    public XQueryType getXQuerySuperType(XQueryTypeManager typeManager) {
        // The node type test decides the type; the name test only narrows
        // element and attribute types.
        switch(typetest.getKind()) {
        case NodeTypeTest.NODE:
            return XQueryType.NODE;
        case NodeTypeTest.ELEMENT:
            // If there's no name test then just return ANYELEMENT, else
            // return a NodeNameType instead.
            if (nametest == null) {
                return XQueryType.ANYELEMENT;
            } else {
                return XQueryType.of(
                    XQueryTypeElementNode.of(nametest, false, false, null, null),
                    typeManager);
            }
        case NodeTypeTest.ATTRIBUTE:
            // If there's no name test then just return ANYATTRIBUTE, else
            // return a NodeNameType instead.
            if (nametest == null) {
                return XQueryType.ANYATTRIBUTE;
            } else {
                return XQueryType.of(
                    XQueryTypeAttributeNode.of(nametest, false, null),
                    typeManager);
            }
	case NodeTypeTest.NAMESPACE:
            return XQueryType.NAMESPACE;
        case NodeTypeTest.COMMENT:
            return XQueryType.COMMENT;
        case NodeTypeTest.PROCINST:
            return XQueryType.PI;
        case NodeTypeTest.TEXT:
            return XQueryType.TEXT;
        // Not reached while kinds come from NodeTypeTest, whose private constructor allows only
        // the seven listed kinds.
        default:
            return null;
        }
    }

    /**
     * Equal when the type kinds match and the name tests are either both absent or both present
     * and equal. One present and one absent is unequal.
     */
    public boolean equals(Object o) {
        if(o == this) return true;
        if(o == null  ||  o.getClass() != this.getClass()) return false;

        NodeTest test2 = (NodeTest) o;

        // It's not equal if the node type tests are not equal
        if(typetest.getKind() != test2.typetest.getKind()) {
            return false;
        }

        // If neither has a name test, then the node type tests are equal
        if(nametest  == null  &&  test2.nametest == null) {
            return true;
        }

        // If both have a name test, check if they are equal
        if(nametest != null  &&
           test2.nametest != null  &&
           nametest.equals(test2.nametest)) {
            return true;
        }

        return false;
    }

    public boolean disjointFrom(NodeTest other) {
        if(typetest.disjointFrom(other.getTypeTest())) {
            return true;
        }

        // A missing name test matches any name, so only two present name tests can still prove the
        // tests disjoint.
        if(nametest != null  &&
           other.getNameTest() != null) {
            return nametest.disjointFrom(other.getNameTest());
        }

        return false;
    }

    public String toString() {
        // Each field is wrapped in percent signs, e.g. an element test with no name test prints
        // "%ELEMENT%".
        String result = "%";

        if(typetest != null) {
            result += typetest.toString() + "%";
        }

        if(nametest != null) {
            result += nametest.toString() + "%";
        }

        return result;
    }
}
