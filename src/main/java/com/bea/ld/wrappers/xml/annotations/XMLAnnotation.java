/*
 * Annotation giving the XML file locators that the file-reading operator consults.
 */
package com.bea.ld.wrappers.xml.annotations;

public interface XMLAnnotation {
  String getXmlSchemaFileLocator ();
  /**
   * Null means the file name comes from the operator's first child, re-read on every open.
   */
  String getXmlContentFileLocator () ;
}
