package com.bea.ld.wrappers.jf.annotations;

import java.util.List;

/**
 * Describes an annotation on a Java function: its own name, the class it names and the native type
 * names of its parameters.
 */
public interface JFAnnotation
{
        /**
         * get the user-specified name of this annotation
         */
        public String getNativeName();

        /**
         * Get the user-specified class name
         */
        public String getClassName();

        /**
         * get the native type names of the annotation's parameters
         */
        public List getParameterNativeTypeNames();
}
