package com.bea.ld.wrappers.df.annotations;

/**
 * Describes one annotated delimited-data function. An empty locator means "use the function's own
 * locator", so callers must check for the empty string before resolving either locator as a file.
 */
public interface DFAnnotation 
{
    /**
     * Gets the delimiter string for the annotated function. If the
     * function is of type ROW then the delimiter string has to be
     * specified. If the annotation is FIXEDLENGTH, it returns null
     */
    public String getDelimiter ();
    
    /**
     * Returns the fixed length of the line if the annotation is for
     * a fixed length dataset.
     */
    public Long getFixedLength ();

    /**
     * Gets the locator of the data content file that has the data in
     * delimited form.
     *  
     * If this value is an empty string, it is an indication that the 
     * relevant parameter in the annotation was missing and defaults 
     * to the locator value associated with the function.  
     */
    public String getDelimitedContentFileLocator ();

    /**
     * Gets the locator of the schema definition corresponding data
     * that has the data in delimited form.
     * 
     * If this value is an empty string, it is an indication that the 
     * relevant parameter in the annotation was missing and defaults 
     * to the locator value associated with the function.  
     */
    public String getDelimitedSchemaFileLocator ();
    
    /**
     * Gets whether the data in the line delimited files has the first
     * row as a header
     */
    public boolean hasHeader ();
}
