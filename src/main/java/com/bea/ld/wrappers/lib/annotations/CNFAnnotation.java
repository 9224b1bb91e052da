package com.bea.ld.wrappers.lib.annotations;

/**
 * Tells whether a function is polymorphic and at which zero-based parameter index.
 */
public interface CNFAnnotation {

    /**
     * Returns whether this function is polymorphic.<br>
     * 
     * @return true if the function is polymorphic
     */
	public boolean isPolymorphic();

    /**
     * Returns the zero based parameter index in which this function can be polymorphic<br>
     * 
     * @return the parameter index
     */
	public int getPolymorphicParameterIndex();
}
