/*
 * Exposes a function collection's delimited-file settings as read-only values. The constructor
 * that takes a collection reads the content file locator, schema file locator, delimiter, fixed
 * length and header flag from the collection's annotation once, and each getter returns the value
 * captured then.
 */
package com.bea.ld.metadata.impl;

import com.bea.ld.metadata.DelimitedFileXDS;
import com.bea.ld.wrappers.AnnotationPrimitives;

public class DelimitedFileXDSImpl extends XDSImpl implements DelimitedFileXDS {

    private static final long serialVersionUID = 1L;

    private String contentFileLocator;

    private String schemaFileLocator;

    private String delimiter;

    private Long fixedLength;

    private boolean hasHeader;

    /**
     * The no-argument constructor leaves every setting at its default: null locators, delimiter
     * and length, and hasHeader false.
     */
    public DelimitedFileXDSImpl() {
        super();
    }

    public DelimitedFileXDSImpl(FunctionCollectionImpl fci) {
        super(fci);
        this.contentFileLocator = AnnotationPrimitives.extractDelimitedFile(fci.annotation);
        this.schemaFileLocator = AnnotationPrimitives.extractDelimitedSchema(fci.annotation);
        this.delimiter = AnnotationPrimitives.extractDelimiter(fci.annotation);
        this.fixedLength = AnnotationPrimitives.extractFixedLength(fci.annotation);
        this.hasHeader = AnnotationPrimitives.hasHeader(fci.annotation);
    }

    public String getDelimitedContentFileLocator() {
        return this.contentFileLocator;
    }

    public String getDelimitedSchemaFileLocator() {
        return this.schemaFileLocator;
    }

    public String getDelimiter() {
        return this.delimiter;
    }

    public Long getFixedLength() {
        return this.fixedLength;
    }

    public boolean hasHeader() {
        return this.hasHeader;
    }
}
