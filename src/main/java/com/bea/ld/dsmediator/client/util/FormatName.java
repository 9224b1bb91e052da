/*
 * String helpers for slash-separated and brace-qualified names: taking the last path segment
 * without its extension, stripping everything up to the last '}' and then the last '/', or turning
 * '}' into '/'.
 */
package com.bea.ld.dsmediator.client.util;

public class FormatName {

    /**
     * For "a/b/c.x.y" it returns "c", cutting at the first dot after the last slash. Null gives
     * "-".
     */
    public static String getLocalName(String name) {
        int indexcolon = 0;
        if (null != name) {
            if (name.lastIndexOf("/") != -1)
                indexcolon = name.lastIndexOf("/") + 1;

            int indexdot = name.length();
            // only a dot in the last path segment marks the extension
            if (name.indexOf(".", indexcolon) != -1)
                indexdot = name.indexOf(".", indexcolon);

            return name.substring(indexcolon, indexdot);
        }
        return "-";
    }

    /**
     * For "{ns}a/b" it returns "b". The child must not be null.
     */
    public static String trimParent(String child) {
        String parent = child;
        if (parent.lastIndexOf("}") != -1)
            parent = parent.substring(parent.lastIndexOf("}") + 1);
        if (parent.lastIndexOf("/") != -1)
            parent = parent.substring(parent.lastIndexOf("/") + 1);
        return parent;
    }

    /**
     * Every '}' is replaced and '{' is kept, so "{ns}x" becomes "{ns/x".
     */
    public static String formatParent(String child) {
        String childname = child;
        if (childname.lastIndexOf("}") != -1)
            childname = childname.replace('}', '/');
        return childname;
    }
    
}
