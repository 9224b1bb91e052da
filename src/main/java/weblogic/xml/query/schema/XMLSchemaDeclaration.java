package weblogic.xml.query.schema;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

public class XMLSchemaDeclaration implements XMLSchemaRecursive {

    //////////////////////////////////////////////////////////////////////
    // Static final variables
    //////////////////////////////////////////////////////////////////////
    public static final char ELEMENT = '\u0000';
    public static final char ATTRIBUTE = '\u0001';

    public static final QName ANYELEMENT = new QName("http://www.w3.org/2001/XMLSchema", "any");
    public static final QName ANYATTRIBUTE = new QName("http://www.w3.org/2001/XMLSchema", "anyAttribute");


    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////
    private QName name;
    private boolean global;
    private boolean nillable;
    private boolean element;
    private char minOccurs;
    private char maxOccurs;
    private XMLSchemaDeclaration substitution;
    private XMLSchemaType type;

    private boolean linked = false;
    private boolean linkedSubstitutionGroup = false;
    private boolean linkedType = false;
    // Cached value to prune recursion of methods on this node
    private Boolean isRecursive = null;


    //////////////////////////////////////////////////////////////////////
    // Construction
    //////////////////////////////////////////////////////////////////////
    private XMLSchemaDeclaration(QName name, boolean global, boolean nillable, boolean element, char minOccurs, char maxOccurs) {
        this.name = name;
        this.global = global;
        this.nillable = nillable;
        this.element = element;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
    }


    //////////////////////////////////////////////////////////////////////
    // Static factory methods
    /////////////////////////////////////////////////////////////////////
    public static class Factory {
        public static final char NO_CONTEXT = 'N';
        public static final char TYPE = 'T';

        public static XMLSchemaDeclaration create(QName name, boolean global, boolean nillable, boolean element, char minOccurs, char maxOccurs) {
            return new XMLSchemaDeclaration(name, global, nillable, element, minOccurs, maxOccurs);
        }
    }


    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    public void link(XMLSchemaDeclaration substitution, XMLSchemaType type) {
        if (linked || linkedSubstitutionGroup || linkedType) {
            throw new IllegalStateException("Attempt to link already linked declaration node: " + name);
        }
        this.substitution = substitution;
        this.type = type;
        this.linked = true;
    }

    public void link(XMLSchemaDeclaration substitution) {
        if (linkedSubstitutionGroup || linked) {
            throw new IllegalStateException("Attempt to link already linked substitutionGroup node to: " + name);
        }
        this.substitution = substitution;
        this.linkedSubstitutionGroup = true;
    }

    public void link(XMLSchemaType type) {
        if (linkedType || linked) {
            throw new IllegalStateException("Attempt to link already linked type node to: " + name);
        }
        this.type = type;
        this.linkedType = true;
    }

    public QName getName() {
        return name;
    }

    public boolean isGlobal() {
        return global;
    }

    boolean isNillable() {
        return nillable;
    }

    public boolean isElement() {
        return element;
    }

    char getMinOccurs() {
        return minOccurs;
    }

    char getMaxOccurs() {
        return maxOccurs;
    }

    public XMLSchemaDeclaration getSubstitutionGroupElement() {
        return substitution;
    }

    public XMLSchemaType getType() {
        return type;
    }

    public boolean isRecursive() {
        Set seen = new HashSet();
        return isRecursive(seen);
    }

    public boolean isRecursive(Set seen) {
        if (isRecursive != null) {
            return isRecursive.booleanValue();
        }

        // The node can only have recursive children if it is an element declaration
        if (!element) {
            isRecursive = Boolean.FALSE;
            return false;
        }
        if (seen.contains(this)) {
            isRecursive = Boolean.TRUE;
            return true;
        }
        seen.add(this);

        boolean b = type == null ? false : type.isRecursive(seen);
        isRecursive = b;
        return b;
    }

    public String toString(String tabs, Set seenElementDeclarations, Set seenTypes) {
        if (seenElementDeclarations.contains(this)) {
            return tabs + "ELEMENT_DECLARATION[" + name + "...]";
        }
        seenElementDeclarations.add(this);

        StringBuffer sb = new StringBuffer();
        sb.append("DECLARATION" + "\n"
+ tabs + " name: " + name + "\n"
+ tabs + " global: " + global + "\n"
+ tabs + " nillable: " + nillable + "\n"
+ tabs + " element: " + element + "\n"
+ tabs + " minOccurs: " + XMLSchemaCompositionGroup.printOccurrence(minOccurs) + "\n"
+ tabs + " maxOccurs: " + XMLSchemaCompositionGroup.printOccurrence(maxOccurs));

        sb.append("\n" + tabs + " substitution: " + (substitution == null ? "null" : substitution.toString(tabs + "  ", seenElementDeclarations, seenTypes)));
        sb.append("\n" + tabs + " type: " + (type == null ? "null" : type.toString(tabs + "  ", seenElementDeclarations, seenTypes)));

        seenElementDeclarations.remove(this);
        return sb.toString();
    }

}
