/*
 * Binds a project document to its XML store. The outer class manages the single project root
 * element, and ProjectImpl exposes that element's repeated ds, xfl and generatedSchema children,
 * its single dependencies child, and its name and version attributes. Each accessor locks the
 * monitor shared by the whole tree, checks that the object is still attached, then reads or edits
 * the store by qualified name, so no values are held in fields. Array getters take a snapshot of
 * the current children, indexed getters throw when the index has no element, and attribute setters
 * create a missing attribute before writing.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.DependenciesDocument;
import com.bea.ld.index.DsDocument;
import com.bea.ld.index.GeneratedSchemaDocument;
import com.bea.ld.index.ProjectDocument;
import com.bea.ld.index.XflDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * A document containing one project(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public class ProjectDocumentImpl extends XmlComplexContentImpl implements ProjectDocument
{
    private static final long serialVersionUID = 1L;
    
    public ProjectDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element in the index namespace; every accessor in the outer class
     * finds its element in the store by this name.
     */
    private static final QName PROJECT$0 = 
        new QName("urn:index.ld.bea.com", "project");
    
    
    /**
     * Gets the "project" element
     */
    public ProjectDocument.Project getProject()
    {
        // The monitor is shared by every node of the same document, so this lookup cannot
        // interleave with edits made through any other node.
        synchronized (monitor())
        {
            // Stops here if this object has been detached from its store, before any store call is
            // made.
            check_orphaned();
            ProjectDocument.Project target = null;
            target = (ProjectDocument.Project)get_store().find_element_user(PROJECT$0, 0);
            // A document with no project element gives null rather than an exception, so callers
            // check for null or call addNewProject first.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "project" element
     */
    public void setProject(ProjectDocument.Project project)
    {
        // Singleton mode writes into position 0 and adds the element there when none exists, so
        // repeated calls overwrite one project instead of adding siblings; the helper takes the
        // lock itself.
        generatedSetterHelperImpl(project, PROJECT$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "project" element
     */
    public ProjectDocument.Project addNewProject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ProjectDocument.Project target = null;
            // The new element starts empty and is filled through the returned ProjectImpl, which
            // stays attached to this document's store.
            target = (ProjectDocument.Project)get_store().add_element_user(PROJECT$0);
            return target;
        }
    }
    /**
     * An XML project(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class ProjectImpl extends XmlComplexContentImpl implements ProjectDocument.Project
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Only the schema type is taken; all content lives in the store, so nothing else needs
         * setting up.
         */
        public ProjectImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The element names below are in the index namespace, so children in any other namespace
         * are never matched.
         */
        private static final QName DS$0 = 
            new QName("urn:index.ld.bea.com", "ds");
        private static final QName XFL$2 = 
            new QName("urn:index.ld.bea.com", "xfl");
        private static final QName DEPENDENCIES$4 = 
            new QName("urn:index.ld.bea.com", "dependencies");
        private static final QName GENERATEDSCHEMA$6 = 
            new QName("urn:index.ld.bea.com", "generatedSchema");
        /**
         * The empty namespace URI makes name and version match only unqualified attributes on the
         * project element.
         */
        private static final QName NAME$8 = 
            new QName("", "name");
        private static final QName VERSION$10 = 
            new QName("", "version");
        
        
        /**
         * Gets array of all "ds" elements
         */
        public DsDocument.Ds[] getDsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills this list in document order, and it stays empty when there are
                // no ds children, so the result is a zero-length array, never null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(DS$0, targetList);
                // Sized from the list just filled, inside the lock, so the array holds exactly the
                // elements found; later edits to the tree do not add to it or remove from it.
                DsDocument.Ds[] result = new DsDocument.Ds[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "ds" element
         */
        public DsDocument.Ds getDsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DsDocument.Ds target = null;
                // i counts only ds children, starting at 0; with three ds elements, getDsArray(2)
                // returns the last one and getDsArray(3) finds nothing.
                target = (DsDocument.Ds)get_store().find_element_user(DS$0, i);
                if (target == null)
                {
                    // A missing element at i is turned into IndexOutOfBoundsException instead of
                    // being returned as null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "ds" element
         */
        public int sizeOfDsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts the ds children in the store on every call; nothing is cached between
                // calls.
                return get_store().count_elements(DS$0);
            }
        }
        
        /**
         * Sets array of all "ds" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setDsArray(DsDocument.Ds[] dsArray)
        {
            check_orphaned();
            // Replaces the whole set of ds children with the array's items, in order.
            arraySetterHelper(dsArray, DS$0);
        }
        
        /**
         * Sets ith "ds" element
         */
        public void setDsArray(int i, DsDocument.Ds ds)
        {
            // Array-item mode writes into an existing ith ds and never appends; with three ds
            // elements, index 3 fails instead of growing the list.
            generatedSetterHelperImpl(ds, DS$0, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "ds" element
         */
        public DsDocument.Ds insertNewDs(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DsDocument.Ds target = null;
                // The new element goes before the current ith ds: with ds at 0 and 1,
                // insertNewDs(0) puts the new one at 0 and shifts the others to 1 and 2.
                target = (DsDocument.Ds)get_store().insert_element_user(DS$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "ds" element
         */
        public DsDocument.Ds addNewDs()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DsDocument.Ds target = null;
                // The new ds goes after the existing ones, so its index equals the count before
                // the call.
                target = (DsDocument.Ds)get_store().add_element_user(DS$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "ds" element
         */
        public void removeDs(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later ds elements shift down by one, so removing several by ascending index
                // skips every other one; removing from the highest index down keeps the remaining
                // indexes stable.
                get_store().remove_element(DS$0, i);
            }
        }
        
        /**
         * Gets array of all "xfl" elements
         */
        public XflDocument.Xfl[] getXflArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Same pattern as the ds accessors but keyed on XFL$2; the two lists are separate,
                // so indexes here count xfl children only.
                get_store().find_all_element_users(XFL$2, targetList);
                XflDocument.Xfl[] result = new XflDocument.Xfl[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "xfl" element
         */
        public XflDocument.Xfl getXflArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XflDocument.Xfl target = null;
                // With no xfl child at i this is null and becomes IndexOutOfBoundsException just
                // below.
                target = (XflDocument.Xfl)get_store().find_element_user(XFL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "xfl" element
         */
        public int sizeOfXflArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(XFL$2);
            }
        }
        
        /**
         * Sets array of all "xfl" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setXflArray(XflDocument.Xfl[] xflArray)
        {
            check_orphaned();
            // Replaces all existing xfl children with the array's items; ds and generatedSchema
            // children are untouched.
            arraySetterHelper(xflArray, XFL$2);
        }
        
        /**
         * Sets ith "xfl" element
         */
        public void setXflArray(int i, XflDocument.Xfl xfl)
        {
            // Overwrites the existing ith xfl; it cannot be used to append.
            generatedSetterHelperImpl(xfl, XFL$2, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "xfl" element
         */
        public XflDocument.Xfl insertNewXfl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XflDocument.Xfl target = null;
                // Inserts before the current ith xfl, shifting it and the later ones up by one.
                target = (XflDocument.Xfl)get_store().insert_element_user(XFL$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "xfl" element
         */
        public XflDocument.Xfl addNewXfl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XflDocument.Xfl target = null;
                // Appends after the last xfl, so the returned element's index is the previous
                // count.
                target = (XflDocument.Xfl)get_store().add_element_user(XFL$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "xfl" element
         */
        public void removeXfl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later xfl elements move down one position after this call.
                get_store().remove_element(XFL$2, i);
            }
        }
        
        /**
         * Gets the "dependencies" element
         */
        public DependenciesDocument.Dependencies getDependencies()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependenciesDocument.Dependencies target = null;
                // Reads only the first dependencies child; null when there is none.
                target = (DependenciesDocument.Dependencies)get_store().find_element_user(DEPENDENCIES$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "dependencies" element
         */
        public void setDependencies(DependenciesDocument.Dependencies dependencies)
        {
            // Adds the dependencies element on first use, then overwrites its content on later
            // calls.
            generatedSetterHelperImpl(dependencies, DEPENDENCIES$4, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "dependencies" element
         */
        public DependenciesDocument.Dependencies addNewDependencies()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependenciesDocument.Dependencies target = null;
                // Unlike setDependencies, this does not look for an existing element; it always
                // adds one and returns it empty.
                target = (DependenciesDocument.Dependencies)get_store().add_element_user(DEPENDENCIES$4);
                return target;
            }
        }
        
        /**
         * Gets array of all "generatedSchema" elements
         */
        public GeneratedSchemaDocument.GeneratedSchema[] getGeneratedSchemaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of all generatedSchema children in document order; empty array when
                // none exist.
                get_store().find_all_element_users(GENERATEDSCHEMA$6, targetList);
                GeneratedSchemaDocument.GeneratedSchema[] result = new GeneratedSchemaDocument.GeneratedSchema[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "generatedSchema" element
         */
        public GeneratedSchemaDocument.GeneratedSchema getGeneratedSchemaArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                GeneratedSchemaDocument.GeneratedSchema target = null;
                // i counts generatedSchema children only, starting at 0.
                target = (GeneratedSchemaDocument.GeneratedSchema)get_store().find_element_user(GENERATEDSCHEMA$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "generatedSchema" element
         */
        public int sizeOfGeneratedSchemaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Live count from the store, so it reflects inserts and removals made through any
                // node of this document.
                return get_store().count_elements(GENERATEDSCHEMA$6);
            }
        }
        
        /**
         * Sets array of all "generatedSchema" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setGeneratedSchemaArray(GeneratedSchemaDocument.GeneratedSchema[] generatedSchemaArray)
        {
            check_orphaned();
            // Replaces the whole generatedSchema list with the array's items.
            arraySetterHelper(generatedSchemaArray, GENERATEDSCHEMA$6);
        }
        
        /**
         * Sets ith "generatedSchema" element
         */
        public void setGeneratedSchemaArray(int i, GeneratedSchemaDocument.GeneratedSchema generatedSchema)
        {
            // Requires an existing ith generatedSchema; this call never adds one.
            generatedSetterHelperImpl(generatedSchema, GENERATEDSCHEMA$6, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "generatedSchema" element
         */
        public GeneratedSchemaDocument.GeneratedSchema insertNewGeneratedSchema(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                GeneratedSchemaDocument.GeneratedSchema target = null;
                // Inserts before the current ith generatedSchema, shifting later ones up by one.
                target = (GeneratedSchemaDocument.GeneratedSchema)get_store().insert_element_user(GENERATEDSCHEMA$6, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "generatedSchema" element
         */
        public GeneratedSchemaDocument.GeneratedSchema addNewGeneratedSchema()
        {
            synchronized (monitor())
            {
                check_orphaned();
                GeneratedSchemaDocument.GeneratedSchema target = null;
                // Appends after the last generatedSchema and returns it empty.
                target = (GeneratedSchemaDocument.GeneratedSchema)get_store().add_element_user(GENERATEDSCHEMA$6);
                return target;
            }
        }
        
        /**
         * Removes the ith "generatedSchema" element
         */
        public void removeGeneratedSchema(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later generatedSchema elements shift down by one.
                get_store().remove_element(GENERATEDSCHEMA$6, i);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent name attribute gives null, while a present but empty one gives an
                // empty string, so the two cases stay distinct.
                target = (SimpleValue)get_store().find_attribute_user(NAME$8);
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
                // Returns the typed attribute object held by this element, or null when it is
                // absent; it is not wrapped first.
                target = (XmlString)get_store().find_attribute_user(NAME$8);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$8);
                if (target == null)
                {
                    // The attribute is created only when lookup fails, so the element never ends
                    // up with two name attributes.
                    target = (SimpleValue)get_store().add_attribute_user(NAME$8);
                }
                // Writes the text through the attribute's string value. Only version, not name,
                // has isSet and unset methods in this class.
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
                target = (XmlString)get_store().find_attribute_user(NAME$8);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$8);
                }
                // set writes the given XmlString's value into this element's own attribute object.
                target.set(name);
            }
        }
        
        /**
         * Gets the "version" attribute
         */
        public java.lang.String getVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as getName, so a missing version gives null.
                target = (SimpleValue)get_store().find_attribute_user(VERSION$10);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "version" attribute
         */
        public XmlString xgetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(VERSION$10);
                return target;
            }
        }
        
        /**
         * True if has "version" attribute
         */
        public boolean isSetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence only; a version attribute with empty text still counts as set.
                return get_store().find_attribute_user(VERSION$10) != null;
            }
        }
        
        /**
         * Sets the "version" attribute
         */
        public void setVersion(java.lang.String version)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(VERSION$10);
                if (target == null)
                {
                    // Created on first use; later calls reuse the same attribute.
                    target = (SimpleValue)get_store().add_attribute_user(VERSION$10);
                }
                target.setStringValue(version);
            }
        }
        
        /**
         * Sets (as xml) the "version" attribute
         */
        public void xsetVersion(XmlString version)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(VERSION$10);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(VERSION$10);
                }
                // Writes the typed value into the attribute found or created above.
                target.set(version);
            }
        }
        
        /**
         * Unsets the "version" attribute
         */
        public void unsetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute entirely; afterwards getVersion and xgetVersion return
                // null and isSetVersion is false.
                get_store().remove_attribute(VERSION$10);
            }
        }
    }
}
