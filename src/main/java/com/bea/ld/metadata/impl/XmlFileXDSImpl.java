/*
 * Adds to the XDS metadata two strings taken from the same annotation: a locator for XML content
 * and one for its schema.
 */
package com.bea.ld.metadata.impl;

import com.bea.ld.metadata.XmlFileXDS;
import com.bea.ld.wrappers.AnnotationPrimitives;

public class XmlFileXDSImpl extends XDSImpl implements XmlFileXDS {

	private static final long serialVersionUID = 1L;
	
	private String contentFileLocator;
	private String schemaFileLocator;

	public XmlFileXDSImpl() {}
	
	public XmlFileXDSImpl(FunctionCollectionImpl fci) {
		// Runs first, classifying functions and loading keys and relationships before the locators
		// are read.
		super(fci);
		
		contentFileLocator = AnnotationPrimitives.extractXmlFile(
				fci.annotation);
		schemaFileLocator = AnnotationPrimitives.extractXmlSchemaFile(
				fci.annotation);
	}

	public String getXmlContentFileLocator() { return contentFileLocator; }
	public String getXmlSchemaFileLocator() { return schemaFileLocator; }
	
}
