/*
 * Models a content-model group with occurrence bounds, a composition-method code and a list of
 * child items that may be declarations, nested groups or types. isRecursive asks each child in
 * turn through the shared interface and caches the answer. toString walks the same list, indenting
 * each child by two more spaces and passing the visited sets down, so cycles through declarations
 * print as short stubs.
 */
package weblogic.xml.query.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class XMLSchemaCompositionGroup implements XMLSchemaRecursive {

    ////////////////////////////////////////////////////////////////////
    // Static final variables
    //////////////////////////////////////////////////////////////////////
    public static final char ALL = 0;
    /**
     * Three separate code sets share values: ALL, ZERO and LIST are 0, and CHOICE, ONE and UNION
     * are 1, so a char alone does not say which set it belongs to.
     */
    public static final char CHOICE = 1;
    public static final char SEQUENCE = 2;
    public static final char ZERO = 0;
    public static final char ONE = 1;
    public static final char UNBOUNDED = 2;
    public static final char LIST = 0;
    public static final char UNION = 1;


    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////
    private char minOccurs;
    private char maxOccurs;
    private char compositionMethod;
    /**
     * Package-private and holding the very list passed to the constructor, so later changes to
     * that list are seen by this group.
     */
    List compositionItemList;

    // Cached value to prune recursion of methods on this node
    private Boolean isRecursive = null;


    //////////////////////////////////////////////////////////////////////
    // Construction
    //////////////////////////////////////////////////////////////////////
    public XMLSchemaCompositionGroup(char minOccurs, char maxOccurs, char compositionMethod, List compositionItemList) {
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.compositionMethod = compositionMethod;
        this.compositionItemList = compositionItemList;
    }


    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    char getMinOccurs() {
        return minOccurs;
    }

    char getMaxOccurs() {
        return maxOccurs;
    }

    char getCompositionMethod() {
        return compositionMethod;
    }

    List getCompositionItemList() {
        return compositionItemList;
    }

    /**
     * The cached answer is returned regardless of the seen set passed in, so the result of the
     * first call fixes every later one.
     */
    public boolean isRecursive(Set seen) {
        if (isRecursive != null) {
            return isRecursive.booleanValue();
        }

        boolean b = false;

        if (compositionItemList != null) {
            Iterator it = compositionItemList.iterator();

            // Recurse into all the sub-elements stopping at the first one that is recursive
            while (it.hasNext() && !b) {
                // Each non-null item must implement XMLSchemaRecursive or the cast throws
                // ClassCastException; the loop stops at the first item that reports true.
                XMLSchemaRecursive schemaRecursive = (XMLSchemaRecursive)it.next();
                if (schemaRecursive!= null) {
                    b = b || schemaRecursive.isRecursive(seen);
                }
            }
        }

        isRecursive = b;
        return b;
    }

    public String toString(String tabs, Set seenElementDeclarations, Set seenTypes) {
        StringBuffer sb = new StringBuffer();

        sb.append("COMPOSITION GROUP" + "\n"
+ tabs + " minOccurs: " + printOccurrence(minOccurs) + "\n"
+ tabs + " maxOccurs: " + printOccurrence(maxOccurs) + "\n"
+ tabs + " compositionMethod: " + compositionMethod);

        Iterator it = compositionItemList.iterator();
        while (it.hasNext()) {
            Object item = it.next();

            // A null item fails both instanceof tests and reaches the last branch, whose null
            // check prints null; any other item that is neither a declaration nor a group is cast
            // to XMLSchemaType.
            if (item instanceof XMLSchemaDeclaration) {
                sb.append("\n" + tabs + " item: " + (item == null ? "null" : ((XMLSchemaDeclaration)item).toString(tabs + "  ", seenElementDeclarations, seenTypes)));
            }
            else if (item instanceof XMLSchemaCompositionGroup) {
                sb.append("\n" + tabs + " item: " + (item == null ? "null" : ((XMLSchemaCompositionGroup)item).toString(tabs + "  ", seenElementDeclarations, seenTypes)));
            }
            else {
                sb.append("\n" + tabs + " item: " + (item == null ? "null" : ((XMLSchemaType)item).toString(tabs + "  ", seenElementDeclarations, seenTypes)));
            }
       }
       return sb.toString();
    }

    /**
     * Also used by XMLSchemaDeclaration.toString; for example (char) 2 gives unbounded and (char)
     * 3 gives unknown.
     */
    static String printOccurrence(char o) {
        switch (o) {
            case ZERO:
                return "0";
            case ONE:
                return "1";
            case UNBOUNDED:
                return "unbounded";
            default:
                return "unknown";
        }
    }

}
