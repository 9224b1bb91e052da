package com.bea.ld.wrappers.rdb.utils;

import java.util.Set;

/**
 * Common utility methods to handle classes.
 */
public final class ClassTools {

    /**
     * Tries to find out all the interfaces (including the inherited ones)
     * implemented by the specified class and add them to the specified result
     * set.
     */
    public static void getInterfaces(Class c, Set /* <Class> */s) {
        // interfaces and primitive types have no superclass
        if (c == null || c.equals(Object.class))
            return;
        final Class[] intfs = c.getInterfaces();
        for (int i = 0, ln = intfs.length; i < ln; ++i)
            if (s.add(intfs[i]))
                getInterfaces(intfs[i], s);
        // Walks the superclass chain until it reaches null or Object.
        getInterfaces(c.getSuperclass(), s);
    }

    private ClassTools() {
    }
}
