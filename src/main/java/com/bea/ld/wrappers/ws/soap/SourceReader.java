package com.bea.ld.wrappers.ws.soap;

import java.util.Iterator;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Pull-style reader over an XML source. next() advances and returns an event type, and the getters
 * describe the current event.
 */
public interface SourceReader
{
    /**
     * Event values run from 0 to 6 in the same order as EVENT_TYPES, so EVENT_TEXTS[type] names
     * the event type.
     */
    int START_DOCUMENT = 0;
    int END_DOCUMENT = 1;
    int START_ELEMENT = 2;
    int END_ELEMENT = 3;
    int TEXT = 4;
    int NAMESPACE = 5;
    int START_PREFIX_MAPPING = 6;

    int[] EVENT_TYPES = new int[] {
                                START_DOCUMENT, END_DOCUMENT,
                                START_ELEMENT, END_ELEMENT, TEXT,
                                NAMESPACE, START_PREFIX_MAPPING
                                 };

    String[] EVENT_TEXTS = new String[] {
                                    "START_DOCUMENT", "END_DOCUMENT",
                                    "START_ELEMENT", "END_ELEMENT",
                                     "TEXT", "NAMESPACE",
                                      "START_PREFIX_MAPPING"
                                  };

	/**
     * Moves to the next event and returns its type.
     */
	public int next() throws XQueryException;

	/**
	 * Returns the type last returned by next(), without advancing.
	 */
	public int getEventType();


    /**
     * Returns the name of this current element.
     *
     * @return a QName containing the Namespace URI and local part
     * of this element.
     */
    public QName getElementName();

	/**
     * Returns the name of the parent element.
     *
     * @return a QName containing the Namespace URI and local part
     * of the parent of this element,
	*/
    public QName getParentElementName();
    /**
     * Gets the set of attribute names directly under this element.
     * Only call when reader is on a START_ELEMENT.
     *
     * @return a java.util.Iterator containing the names of the 
     *  attributes present in the current element as QNames.
     */
    public Iterator getAttributeNames();

    /**
     * Gets the named attribute.
     * Only call when reader is on a START_ELEMENT.
     *
     * @return the attribute value.
     */
    public String getAttributeValue(QName name);

	/**
	* Returns true if the current token is a CDATA section.
	*/
	public boolean isCDataSection();

	/**
	* @return the string value of the event.
	*/
	public String getText(); 

   
    /**
     * Returns an iterator of namespace prefixes that are bound to this
     * element. Iterator returns elements of type java.lang.String.
     */
    public Iterator getNamespacePrefixes();

    /**
     * Returns the namespace URI for the given prefix as a String
     * (or null if none)
     */
    public String getNameSpaceURI(String prefix);

	/**
    * Return whether xml namespaces are present in this xml element.
     *
    * @return whether xml namespaces are present in this xml element.
     */
    public boolean hasNamespaces();

}
