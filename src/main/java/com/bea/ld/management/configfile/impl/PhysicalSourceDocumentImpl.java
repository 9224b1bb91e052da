/*
 * Exposes a physicalSource XML element, and the document that wraps it, as typed Java getters and
 * setters over the store inherited from XmlComplexContentImpl. The outer class reaches the root
 * element through a getter, a setter and an add method. The nested PhysicalSourceImpl reaches the
 * element's repeated container and endpoint children and its seven attributes, each attribute
 * keyed by a QName with an empty namespace. Every accessor method first takes the lock from
 * monitor(), then calls check_orphaned(), then reads or writes through get_store() with one of the
 * static QName constants as the key. Single-value setters look the node up first and add it only
 * when missing, so calling them twice overwrites the value instead of adding a second node.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.ContainerDocument;
import com.bea.ld.management.configfile.ContentKindType;
import com.bea.ld.management.configfile.DependentsType;
import com.bea.ld.management.configfile.EndpointDocument;
import com.bea.ld.management.configfile.PhysicalSourceDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
 * A document containing one physicalSource(@http://www.bea.com/ld/management/configfile) element.
 * This class implements access to the document content.
 */
public class PhysicalSourceDocumentImpl extends XmlComplexContentImpl implements PhysicalSourceDocument
{
    /**
     * Key for the root element; it carries the configfile namespace, so only a physicalSource
     * element in that namespace matches it.
     */
    private static final QName PHYSICALSOURCE$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "physicalSource");
    
    /**
     * All content lives in the inherited store, so the constructor keeps no state of its own and
     * only passes the schema type to the base class.
     */
    public PhysicalSourceDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "physicalSource" element
     */
    public PhysicalSourceDocument.PhysicalSource getPhysicalSource()
    {
        // The lock comes from monitor() rather than from this object, so every accessor that locks
        // on the same monitor sees the store in one consistent state while it reads or writes.
        synchronized (monitor())
        {
            // Runs before any store access so that a call on an object no longer attached to its
            // document fails at once instead of working on a detached store.
            check_orphaned();
            PhysicalSourceDocument.PhysicalSource target = null;
            // Index 0 asks for the first matching child only; any later physicalSource elements
            // are never reached through this getter.
            target = (PhysicalSourceDocument.PhysicalSource)get_store().find_element_user(PHYSICALSOURCE$0, 0);
            // A missing element gives null rather than a newly created one, so callers must test
            // the result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "physicalSource" element
     */
    public void setPhysicalSource(PhysicalSourceDocument.PhysicalSource physicalSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PhysicalSourceDocument.PhysicalSource target = null;
            // Looking the element up first makes the setter idempotent: on an empty document the
            // first call adds the element and a second call reuses it.
            target = (PhysicalSourceDocument.PhysicalSource)get_store().find_element_user(PHYSICALSOURCE$0, 0);
            if (target == null)
            {
                target = (PhysicalSourceDocument.PhysicalSource)get_store().add_element_user(PHYSICALSOURCE$0);
            }
            // The new content is written into the node found or added above, so the document keeps
            // that node in place and only its content changes.
            target.set(physicalSource);
        }
    }
    
    /**
     * Appends and returns a new empty "physicalSource" element
     */
    public PhysicalSourceDocument.PhysicalSource addNewPhysicalSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PhysicalSourceDocument.PhysicalSource target = null;
            // Unlike setPhysicalSource, this appends without looking first; calling it when an
            // element already exists adds a second one, while getPhysicalSource still returns the
            // first.
            target = (PhysicalSourceDocument.PhysicalSource)get_store().add_element_user(PHYSICALSOURCE$0);
            return target;
        }
    }
    /**
     * An XML physicalSource(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public static class PhysicalSourceImpl extends XmlComplexContentImpl implements PhysicalSourceDocument.PhysicalSource
    {
        /**
         * The two child-element keys carry the configfile namespace, while the seven attribute
         * keys below use an empty namespace and match only attributes written without a prefix.
         */
        private static final QName CONTAINER$0 = 
            new QName("http://www.bea.com/ld/management/configfile", "container");
        private static final QName ENDPOINT$2 = 
            new QName("http://www.bea.com/ld/management/configfile", "endpoint");
        private static final QName CONTENTLOCATOR$4 = 
            new QName("", "contentLocator");
        private static final QName NEWCONTENTLOCATOR$6 = 
            new QName("", "newContentLocator");
        private static final QName METACONTENTLOCATOR$8 = 
            new QName("", "metaContentLocator");
        private static final QName NEWMETACONTENTLOCATOR$10 = 
            new QName("", "newMetaContentLocator");
        /**
         * The contentKind attribute is read and written as ContentKindType enum values, and this
         * class gives it no isSet or unset method, unlike the other six attributes.
         */
        private static final QName CONTENTKIND$12 = 
            new QName("", "contentKind");
        private static final QName DEPENDENTS$14 = 
            new QName("", "dependents");
        /**
         * The usesSourceBindingProvider attribute is the only one whose getters fall back to a
         * schema default when the attribute is absent.
         */
        private static final QName USESSOURCEBINDINGPROVIDER$16 = 
            new QName("", "usesSourceBindingProvider");
        
        public PhysicalSourceImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "container" elements
         */
        public ContainerDocument.Container[] getContainerArray()
        {
            // The result is built fresh on each call. Its length is fixed when the call is made,
            // so later adds or removals do not change an array already returned.
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The store fills the list in document order with every container child; with no
                // container children the list stays empty.
                get_store().find_all_element_users(CONTAINER$0, targetList);
                // Sizing the array to the list size means toArray writes into result itself. A
                // document with no containers therefore gives an empty array, not null.
                ContainerDocument.Container[] result = new ContainerDocument.Container[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "container" element
         */
        public ContainerDocument.Container getContainerArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContainerDocument.Container target = null;
                // The index counts container children only. For example, with two containers, i =
                // 1 finds the second one and i = 2 gives null, which the branch below turns into
                // IndexOutOfBoundsException.
                target = (ContainerDocument.Container)get_store().find_element_user(CONTAINER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "container" element
         */
        public int sizeOfContainerArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count comes straight from the store without building an array, so it is
                // cheaper than getContainerArray().length when only the size is needed.
                return get_store().count_elements(CONTAINER$0);
            }
        }
        
        /**
         * Sets array of all "container" element
         */
        public void setContainerArray(ContainerDocument.Container[] containerArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Hands the whole array to the inherited arraySetterHelper, keyed by CONTAINER$0,
                // so the container children are made to match the given array as a group rather
                // than one index at a time.
                arraySetterHelper(containerArray, CONTAINER$0);
            }
        }
        
        /**
         * Sets ith "container" element
         */
        public void setContainerArray(int i, ContainerDocument.Container container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContainerDocument.Container target = null;
                // Unlike setPhysicalSource, the indexed setter never creates a node. With three
                // containers the valid values of i are 0 to 2; any other value finds nothing and
                // throws.
                target = (ContainerDocument.Container)get_store().find_element_user(CONTAINER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(container);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "container" element
         */
        public ContainerDocument.Container insertNewContainer(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContainerDocument.Container target = null;
                // The new child takes position i among the container children, and the ones at i
                // and beyond move up by one. For example, inserting at 0 into [a, b] gives [new,
                // a, b].
                target = (ContainerDocument.Container)get_store().insert_element_user(CONTAINER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "container" element
         */
        public ContainerDocument.Container addNewContainer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContainerDocument.Container target = null;
                // The appended child becomes the last container, at index sizeOfContainerArray() -
                // 1 once this call returns.
                target = (ContainerDocument.Container)get_store().add_element_user(CONTAINER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "container" element
         */
        public void removeContainer(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing a child shifts later ones down. For example, removing index 0 from
                // three containers makes the former index 1 the new index 0.
                get_store().remove_element(CONTAINER$0, i);
            }
        }
        
        /**
         * Gets array of all "endpoint" elements
         */
        public EndpointDocument.Endpoint[] getEndpointArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // This follows the same steps as getContainerArray but with the ENDPOINT$2 key, so
                // endpoint children are gathered on their own and container children are never
                // mixed in.
                get_store().find_all_element_users(ENDPOINT$2, targetList);
                EndpointDocument.Endpoint[] result = new EndpointDocument.Endpoint[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "endpoint" element
         */
        public EndpointDocument.Endpoint getEndpointArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointDocument.Endpoint target = null;
                // Indices count endpoint elements only, so i = 0 is the first endpoint however
                // many container elements come before it.
                target = (EndpointDocument.Endpoint)get_store().find_element_user(ENDPOINT$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "endpoint" element
         */
        public int sizeOfEndpointArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only endpoint children, matching the index range that
                // getEndpointArray(int) and setEndpointArray(int, ...) accept: 0 to this value
                // minus 1.
                return get_store().count_elements(ENDPOINT$2);
            }
        }
        
        /**
         * Sets array of all "endpoint" element
         */
        public void setEndpointArray(EndpointDocument.Endpoint[] endpointArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces all endpoint children as a group through the same inherited helper used
                // for containers, keyed this time by ENDPOINT$2.
                arraySetterHelper(endpointArray, ENDPOINT$2);
            }
        }
        
        /**
         * Sets ith "endpoint" element
         */
        public void setEndpointArray(int i, EndpointDocument.Endpoint endpoint)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointDocument.Endpoint target = null;
                // As with containers, an index with no endpoint at it throws instead of adding a
                // new endpoint.
                target = (EndpointDocument.Endpoint)get_store().find_element_user(ENDPOINT$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(endpoint);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "endpoint" element
         */
        public EndpointDocument.Endpoint insertNewEndpoint(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointDocument.Endpoint target = null;
                // The new endpoint takes position i among endpoint children only; the positions of
                // container children are counted separately and are not shifted.
                target = (EndpointDocument.Endpoint)get_store().insert_element_user(ENDPOINT$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "endpoint" element
         */
        public EndpointDocument.Endpoint addNewEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointDocument.Endpoint target = null;
                // Appends after the last endpoint; the new endpoint's index is the old
                // sizeOfEndpointArray() value.
                target = (EndpointDocument.Endpoint)get_store().add_element_user(ENDPOINT$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "endpoint" element
         */
        public void removeEndpoint(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later endpoints move down one index after the removal, so a loop that removes by
                // ascending index skips every other element unless it counts down.
                get_store().remove_element(ENDPOINT$2, i);
            }
        }
        
        /**
         * Gets the "contentLocator" attribute
         */
        public java.lang.String getContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent attribute gives null, so null from this getter always means unset;
                // getStringValue is called only when the attribute exists.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATOR$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentLocator" attribute
         */
        public XmlString xgetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the typed attribute node itself, or null when absent. No default is
                // substituted for this attribute.
                target = (XmlString)get_store().find_attribute_user(CONTENTLOCATOR$4);
                return target;
            }
        }
        
        /**
         * True if has "contentLocator" attribute
         */
        public boolean isSetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test only; the attribute's value is never read.
                return get_store().find_attribute_user(CONTENTLOCATOR$4) != null;
            }
        }
        
        /**
         * Sets the "contentLocator" attribute
         */
        public void setContentLocator(java.lang.String contentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-add keeps at most one contentLocator attribute, so setting it twice
                // replaces the first value instead of adding a duplicate attribute.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATOR$4);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTLOCATOR$4);
                }
                target.setStringValue(contentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "contentLocator" attribute
         */
        public void xsetContentLocator(XmlString contentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Same find-or-add path as setContentLocator, but the value arrives as an
                // XmlString and is applied with set() rather than as a plain string.
                target = (XmlString)get_store().find_attribute_user(CONTENTLOCATOR$4);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(CONTENTLOCATOR$4);
                }
                target.set(contentLocator);
            }
        }
        
        /**
         * Unsets the "contentLocator" attribute
         */
        public void unsetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal the attribute lookup finds nothing, so getContentLocator returns
                // null and isSetContentLocator returns false.
                get_store().remove_attribute(CONTENTLOCATOR$4);
            }
        }
        
        /**
         * Gets the "newContentLocator" attribute
         */
        public java.lang.String getNewContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same null-when-absent rule as contentLocator, keyed by NEWCONTENTLOCATOR$6, so
                // the two locators are stored and read independently.
                target = (SimpleValue)get_store().find_attribute_user(NEWCONTENTLOCATOR$6);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "newContentLocator" attribute
         */
        public XmlString xgetNewContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Gives the raw attribute node or null; the caller can tell an absent attribute
                // from a present one by the null.
                target = (XmlString)get_store().find_attribute_user(NEWCONTENTLOCATOR$6);
                return target;
            }
        }
        
        /**
         * True if has "newContentLocator" attribute
         */
        public boolean isSetNewContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests only whether the newContentLocator attribute node exists.
                return get_store().find_attribute_user(NEWCONTENTLOCATOR$6) != null;
            }
        }
        
        /**
         * Sets the "newContentLocator" attribute
         */
        public void setNewContentLocator(java.lang.String newContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute node is created only on the first set, and later calls reuse it.
                target = (SimpleValue)get_store().find_attribute_user(NEWCONTENTLOCATOR$6);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NEWCONTENTLOCATOR$6);
                }
                target.setStringValue(newContentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "newContentLocator" attribute
         */
        public void xsetNewContentLocator(XmlString newContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed counterpart of setNewContentLocator, using the same key and the same
                // find-or-add order.
                target = (XmlString)get_store().find_attribute_user(NEWCONTENTLOCATOR$6);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NEWCONTENTLOCATOR$6);
                }
                target.set(newContentLocator);
            }
        }
        
        /**
         * Unsets the "newContentLocator" attribute
         */
        public void unsetNewContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards the getter for newContentLocator returns null, since it has no
                // default to fall back on.
                get_store().remove_attribute(NEWCONTENTLOCATOR$6);
            }
        }
        
        /**
         * Gets the "metaContentLocator" attribute
         */
        public java.lang.String getMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Keyed by METACONTENTLOCATOR$8; returns null when absent and otherwise the
                // attribute's string value.
                target = (SimpleValue)get_store().find_attribute_user(METACONTENTLOCATOR$8);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "metaContentLocator" attribute
         */
        public XmlString xgetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the typed node directly, or null when the attribute is missing.
                target = (XmlString)get_store().find_attribute_user(METACONTENTLOCATOR$8);
                return target;
            }
        }
        
        /**
         * True if has "metaContentLocator" attribute
         */
        public boolean isSetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check for metaContentLocator only; the other locator attributes do not
                // affect it.
                return get_store().find_attribute_user(METACONTENTLOCATOR$8) != null;
            }
        }
        
        /**
         * Sets the "metaContentLocator" attribute
         */
        public void setMetaContentLocator(java.lang.String metaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-add before writing, so the string always lands on a single
                // metaContentLocator attribute.
                target = (SimpleValue)get_store().find_attribute_user(METACONTENTLOCATOR$8);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(METACONTENTLOCATOR$8);
                }
                target.setStringValue(metaContentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "metaContentLocator" attribute
         */
        public void xsetMetaContentLocator(XmlString metaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // The XmlString form goes through the same lookup and is applied with set() on the
                // found or added node.
                target = (XmlString)get_store().find_attribute_user(METACONTENTLOCATOR$8);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(METACONTENTLOCATOR$8);
                }
                target.set(metaContentLocator);
            }
        }
        
        /**
         * Unsets the "metaContentLocator" attribute
         */
        public void unsetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes metaContentLocator; the other three locator attributes stay as they are.
                get_store().remove_attribute(METACONTENTLOCATOR$8);
            }
        }
        
        /**
         * Gets the "newMetaContentLocator" attribute
         */
        public java.lang.String getNewMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Last of the four locator getters, keyed by NEWMETACONTENTLOCATOR$10, with the
                // same null for an absent attribute.
                target = (SimpleValue)get_store().find_attribute_user(NEWMETACONTENTLOCATOR$10);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "newMetaContentLocator" attribute
         */
        public XmlString xgetNewMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the node or null, with no default applied.
                target = (XmlString)get_store().find_attribute_user(NEWMETACONTENTLOCATOR$10);
                return target;
            }
        }
        
        /**
         * True if has "newMetaContentLocator" attribute
         */
        public boolean isSetNewMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only while the newMetaContentLocator attribute node is present.
                return get_store().find_attribute_user(NEWMETACONTENTLOCATOR$10) != null;
            }
        }
        
        /**
         * Sets the "newMetaContentLocator" attribute
         */
        public void setNewMetaContentLocator(java.lang.String newMetaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // As with the other locators, the attribute is added only if the lookup finds
                // nothing.
                target = (SimpleValue)get_store().find_attribute_user(NEWMETACONTENTLOCATOR$10);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NEWMETACONTENTLOCATOR$10);
                }
                target.setStringValue(newMetaContentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "newMetaContentLocator" attribute
         */
        public void xsetNewMetaContentLocator(XmlString newMetaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed setter for newMetaContentLocator; a second call overwrites the node added
                // by the first.
                target = (XmlString)get_store().find_attribute_user(NEWMETACONTENTLOCATOR$10);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NEWMETACONTENTLOCATOR$10);
                }
                target.set(newMetaContentLocator);
            }
        }
        
        /**
         * Unsets the "newMetaContentLocator" attribute
         */
        public void unsetNewMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Unsets newMetaContentLocator so that its getter returns null again.
                get_store().remove_attribute(NEWMETACONTENTLOCATOR$10);
            }
        }
        
        /**
         * Gets the "contentKind" attribute
         */
        public ContentKindType.Enum getContentKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent attribute gives null. Otherwise getEnumValue supplies the value, cast
                // to ContentKindType.Enum, the type that setContentKind writes.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTKIND$12);
                if (target == null)
                {
                    return null;
                }
                return (ContentKindType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentKind" attribute
         */
        public ContentKindType xgetContentKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContentKindType target = null;
                // Cast to ContentKindType, so the attribute's enum restriction travels with the
                // returned node; null when absent.
                target = (ContentKindType)get_store().find_attribute_user(CONTENTKIND$12);
                return target;
            }
        }
        
        /**
         * Sets the "contentKind" attribute
         */
        public void setContentKind(ContentKindType.Enum contentKind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The enum value is written with setEnumValue on the found or newly added
                // attribute, so the read in getContentKind mirrors this write.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTKIND$12);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTKIND$12);
                }
                target.setEnumValue(contentKind);
            }
        }
        
        /**
         * Sets (as xml) the "contentKind" attribute
         */
        public void xsetContentKind(ContentKindType contentKind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContentKindType target = null;
                // Typed form of setContentKind: the ContentKindType argument is applied with set()
                // to the single contentKind attribute.
                target = (ContentKindType)get_store().find_attribute_user(CONTENTKIND$12);
                if (target == null)
                {
                    target = (ContentKindType)get_store().add_attribute_user(CONTENTKIND$12);
                }
                target.set(contentKind);
            }
        }
        
        /**
         * Gets the "dependents" attribute
         */
        public java.util.List getDependents()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent attribute gives null, not an empty list, so callers can tell unset
                // apart from an attribute with no entries.
                target = (SimpleValue)get_store().find_attribute_user(DEPENDENTS$14);
                if (target == null)
                {
                    return null;
                }
                // getListValue returns the attribute in list form, matching the List that
                // setDependents passes to setListValue.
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
                // Returns the attribute as a DependentsType node, or null when absent.
                target = (DependentsType)get_store().find_attribute_user(DEPENDENTS$14);
                return target;
            }
        }
        
        /**
         * True if has "dependents" attribute
         */
        public boolean isSetDependents()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check only; an attribute present with an empty list still counts as
                // set.
                return get_store().find_attribute_user(DEPENDENTS$14) != null;
            }
        }
        
        /**
         * Sets the "dependents" attribute
         */
        public void setDependents(java.util.List dependents)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The List argument goes to setListValue on the found or added node, so the whole
                // list is replaced rather than appended to.
                target = (SimpleValue)get_store().find_attribute_user(DEPENDENTS$14);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(DEPENDENTS$14);
                }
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
                // Typed setter: the DependentsType value is applied with set() to the single
                // dependents attribute.
                target = (DependentsType)get_store().find_attribute_user(DEPENDENTS$14);
                if (target == null)
                {
                    target = (DependentsType)get_store().add_attribute_user(DEPENDENTS$14);
                }
                target.set(dependents);
            }
        }
        
        /**
         * Unsets the "dependents" attribute
         */
        public void unsetDependents()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getDependents returns null, since no default is read for this
                // attribute.
                get_store().remove_attribute(DEPENDENTS$14);
            }
        }
        
        /**
         * Gets the "usesSourceBindingProvider" attribute
         */
        public boolean getUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Lookup order is the attribute first, then the schema default, then false. For
                // example, with the attribute absent and a default of true it returns true while
                // isSetUsesSourceBindingProvider returns false.
                target = (SimpleValue)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(USESSOURCEBINDINGPROVIDER$16);
                }
                // Reached only when there is neither an attribute nor a default, so an unset
                // attribute with no schema default reads as false.
                if (target == null)
                {
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "usesSourceBindingProvider" attribute
         */
        public XmlBoolean xgetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                // May return the default value's node when the attribute is absent, so a non-null
                // result does not mean the attribute is set; null means neither exists.
                target = (XmlBoolean)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                if (target == null)
                {
                    target = (XmlBoolean)get_default_attribute_value(USESSOURCEBINDINGPROVIDER$16);
                }
                return target;
            }
        }
        
        /**
         * True if has "usesSourceBindingProvider" attribute
         */
        public boolean isSetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Ignores the schema default and reports only whether the attribute is actually
                // present, unlike the getters above.
                return get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$16) != null;
            }
        }
        
        /**
         * Sets the "usesSourceBindingProvider" attribute
         */
        public void setUsesSourceBindingProvider(boolean usesSourceBindingProvider)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Writes a real attribute even when the value equals the default, after which
                // isSetUsesSourceBindingProvider becomes true.
                target = (SimpleValue)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                }
                target.setBooleanValue(usesSourceBindingProvider);
            }
        }
        
        /**
         * Sets (as xml) the "usesSourceBindingProvider" attribute
         */
        public void xsetUsesSourceBindingProvider(XmlBoolean usesSourceBindingProvider)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                // Looks up only the real attribute, never the default, so set() always targets a
                // node that belongs to this element.
                target = (XmlBoolean)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(USESSOURCEBINDINGPROVIDER$16);
                }
                target.set(usesSourceBindingProvider);
            }
        }
        
        /**
         * Unsets the "usesSourceBindingProvider" attribute
         */
        public void unsetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal the getters fall back to the schema default again, or to false
                // when there is none.
                get_store().remove_attribute(USESSOURCEBINDINGPROVIDER$16);
            }
        }
    }
}
