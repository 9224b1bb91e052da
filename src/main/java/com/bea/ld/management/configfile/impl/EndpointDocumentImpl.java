/*
 * Wraps a document whose root is a single endpoint element and defines that element's accessors in
 * the nested EndpointImpl. The outer class finds, creates or appends the element at position 0 of
 * the store from get_store(). EndpointImpl then reads and writes five unqualified attributes:
 * name, dependents, kind, arity and newName. Each attribute has a plain-Java getter and setter,
 * plus x-prefixed ones that work on the typed XML value; both routes act on the same attribute
 * node. Only name, arity and newName also have isSet and unset methods. Every method takes the
 * monitor() lock and calls check_orphaned() before using the store. Getters return null for an
 * absent attribute, and setters create the attribute on first write.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.DependentsType;
import com.bea.ld.management.configfile.EndpointDocument;
import com.bea.ld.management.configfile.EndpointKindType;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlNonNegativeInteger;
import com.bea.xml.XmlString;

import java.math.BigInteger;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML document (@http://www.bea.com/ld/management/configfile).
 *
 * This is a document type.
 */
public class EndpointDocumentImpl extends XmlComplexContentImpl implements EndpointDocument
{
    
    public EndpointDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root element name in the configfile namespace. An endpoint element without that namespace is
     * not found.
     */
    private static final QName ENDPOINT$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "endpoint");
    
    
    /**
     * Gets the "endpoint" element
     */
    public EndpointDocument.Endpoint getEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Endpoint target = null;
            // Only the first endpoint element, at index 0, is looked up, and a document without
            // one gives null.
            target = (Endpoint)get_store().find_element_user(ENDPOINT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "endpoint" element
     */
    public void setEndpoint(EndpointDocument.Endpoint endpoint)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Endpoint target = null;
            target = (Endpoint)get_store().find_element_user(ENDPOINT$0, 0);
            // Creates the element when the document has none, so setEndpoint also works on an
            // empty document. Otherwise, the content of element 0 is set from the argument in
            // place.
            if (target == null)
            {
                target = (Endpoint)get_store().add_element_user(ENDPOINT$0);
            }
            target.set(endpoint);
        }
    }
    
    /**
     * Appends and returns a new empty "endpoint" element
     */
    public EndpointDocument.Endpoint addNewEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Endpoint target = null;
            // Unlike setEndpoint, this adds an element through add_element_user without first
            // looking for an existing endpoint. It returns the new empty element for the caller to
            // fill in.
            target = (Endpoint)get_store().add_element_user(ENDPOINT$0);
            return target;
        }
    }
    /**
     * An XML endpoint(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public static class EndpointImpl extends XmlComplexContentImpl implements Endpoint
    {
        
        public EndpointImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * All five attribute names below use the empty namespace, so they match only unprefixed
         * attributes on the endpoint element.
         */
        private static final QName NAME$0 = 
            new QName("", "name");
        private static final QName DEPENDENTS$2 = 
            new QName("", "dependents");
        private static final QName KIND$4 = 
            new QName("", "kind");
        private static final QName ARITY$6 = 
            new QName("", "arity");
        private static final QName NEWNAME$8 = 
            new QName("", "newName");
        
        
        /**
         * Gets the "name" attribute
         */
        public String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // A missing name attribute gives null here, so a null from getName and false from
                // isSetName go together.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the typed attribute node itself, or null when the attribute is absent,
                // with no further check.
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * True if has "name" attribute
         */
        public boolean isSetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This is a presence test only, so an attribute with empty text still counts as
                // set.
                return get_store().find_attribute_user(NAME$0) != null;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The find-then-create step runs under the one lock, so two setters sharing this
                // monitor do not both add the attribute.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    // This is the same find-or-create step as setName, but the value comes from
                    // another XmlString through set() instead of from a Java string.
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Unsets the "name" attribute
         */
        public void unsetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this call, getName and xgetName return null and isSetName returns false,
                // until a setter adds the attribute again.
                get_store().remove_attribute(NAME$0);
            }
        }
        
        /**
         * Gets the "dependents" attribute
         */
        public List getDependents()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(DEPENDENTS$2);
                if (target == null)
                {
                    return null;
                }
                // dependents is a list-typed attribute. Its items come back as a java.util.List
                // from getListValue, or as null when the attribute is missing.
                return target.getListValue();
            }
        }
        
        /**
         * Gets (as xml) the "dependents" attribute
         */
        public DependentsType xgetDependents()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependentsType target = null;
                // The node is cast to DependentsType, and a null is returned unchanged when the
                // attribute is absent.
                target = (DependentsType)get_store().find_attribute_user(DEPENDENTS$2);
                return target;
            }
        }
        
        /**
         * Sets the "dependents" attribute
         */
        public void setDependents(List dependents)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(DEPENDENTS$2);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(DEPENDENTS$2);
                }
                // The whole list passed in replaces the attribute's current items through
                // setListValue.
                target.setListValue(dependents);
            }
        }
        
        /**
         * Sets (as xml) the "dependents" attribute
         */
        public void xsetDependents(DependentsType dependents)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependentsType target = null;
                target = (DependentsType)get_store().find_attribute_user(DEPENDENTS$2);
                if (target == null)
                {
                    // Creates the dependents attribute if it is missing, then sets it from the
                    // DependentsType argument.
                    target = (DependentsType)get_store().add_attribute_user(DEPENDENTS$2);
                }
                target.set(dependents);
            }
        }
        
        /**
         * Gets the "kind" attribute
         */
        public EndpointKindType.Enum getKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(KIND$4);
                if (target == null)
                {
                    return null;
                }
                // The result of getEnumValue is cast to EndpointKindType.Enum, so the attribute is
                // read as one of that type's enumeration constants.
                return (EndpointKindType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "kind" attribute
         */
        public EndpointKindType xgetKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointKindType target = null;
                target = (EndpointKindType)get_store().find_attribute_user(KIND$4);
                return target;
            }
        }
        
        /**
         * Sets the "kind" attribute
         */
        public void setKind(EndpointKindType.Enum kind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(KIND$4);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(KIND$4);
                }
                // Writes the enumeration constant through setEnumValue, after the attribute has
                // been found or created.
                target.setEnumValue(kind);
            }
        }
        
        /**
         * Sets (as xml) the "kind" attribute
         */
        public void xsetKind(EndpointKindType kind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointKindType target = null;
                target = (EndpointKindType)get_store().find_attribute_user(KIND$4);
                if (target == null)
                {
                    // Creates the kind attribute if it is absent, then sets its value from the
                    // typed argument with set().
                    target = (EndpointKindType)get_store().add_attribute_user(KIND$4);
                }
                target.set(kind);
            }
        }
        
        /**
         * Gets the "arity" attribute
         */
        public BigInteger getArity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ARITY$6);
                if (target == null)
                {
                    return null;
                }
                // arity is read as a BigInteger, so its value is not limited to the range of int
                // or long.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "arity" attribute
         */
        public XmlNonNegativeInteger xgetArity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNonNegativeInteger target = null;
                target = (XmlNonNegativeInteger)get_store().find_attribute_user(ARITY$6);
                return target;
            }
        }
        
        /**
         * True if has "arity" attribute
         */
        public boolean isSetArity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when an arity attribute node exists; getArity returns null exactly
                // when this is false.
                return get_store().find_attribute_user(ARITY$6) != null;
            }
        }
        
        /**
         * Sets the "arity" attribute
         */
        public void setArity(BigInteger arity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ARITY$6);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ARITY$6);
                }
                // The BigInteger goes to setBigIntegerValue on the found or newly created
                // attribute. For example, setArity(BigInteger.valueOf(2)) followed by getArity()
                // gives 2.
                target.setBigIntegerValue(arity);
            }
        }
        
        /**
         * Sets (as xml) the "arity" attribute
         */
        public void xsetArity(XmlNonNegativeInteger arity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNonNegativeInteger target = null;
                target = (XmlNonNegativeInteger)get_store().find_attribute_user(ARITY$6);
                if (target == null)
                {
                    // Finds or creates arity, then sets it from the XmlNonNegativeInteger argument
                    // with set().
                    target = (XmlNonNegativeInteger)get_store().add_attribute_user(ARITY$6);
                }
                target.set(arity);
            }
        }
        
        /**
         * Unsets the "arity" attribute
         */
        public void unsetArity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes arity, after which getArity returns null until it is set again.
                get_store().remove_attribute(ARITY$6);
            }
        }
        
        /**
         * Gets the "newName" attribute
         */
        public String getNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // newName follows the same pattern as name: it is null when absent, and otherwise
                // the attribute's string value.
                target = (SimpleValue)get_store().find_attribute_user(NEWNAME$8);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "newName" attribute
         */
        public XmlString xgetNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NEWNAME$8);
                return target;
            }
        }
        
        /**
         * True if has "newName" attribute
         */
        public boolean isSetNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test for newName, which matches the null check in getNewName.
                return get_store().find_attribute_user(NEWNAME$8) != null;
            }
        }
        
        /**
         * Sets the "newName" attribute
         */
        public void setNewName(String newName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NEWNAME$8);
                if (target == null)
                {
                    // Creates the attribute on first write, as for name. A later call overwrites
                    // the same attribute rather than adding a second one.
                    target = (SimpleValue)get_store().add_attribute_user(NEWNAME$8);
                }
                target.setStringValue(newName);
            }
        }
        
        /**
         * Sets (as xml) the "newName" attribute
         */
        public void xsetNewName(XmlString newName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NEWNAME$8);
                if (target == null)
                {
                    // Finds or creates newName, then sets it from the XmlString argument with
                    // set().
                    target = (XmlString)get_store().add_attribute_user(NEWNAME$8);
                }
                target.set(newName);
            }
        }
        
        /**
         * Unsets the "newName" attribute
         */
        public void unsetNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops newName, after which getNewName and xgetNewName return null.
                get_store().remove_attribute(NEWNAME$8);
            }
        }
    }
}
