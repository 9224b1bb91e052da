package com.bea.ld.metadata;

/**
 * A data service over an XML file.
 */
public interface XmlFileXDS extends XDS {
}
