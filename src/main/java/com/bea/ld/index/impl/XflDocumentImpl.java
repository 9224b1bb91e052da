/*
 * Binds an XML document whose root is the namespaced "xfl" element to typed Java accessors over
 * the XmlBeans store. XflDocumentImpl reaches that root. XflImpl exposes an optional
 * collectionNativeProperties child, a repeated unqualified "function" child, and name and
 * modificationTime attributes. FunctionImpl exposes an optional functionNativeProperties child and
 * name and arity attributes. Every accessor locks monitor(), calls check_orphaned(), then reads or
 * edits the store by QName; the single-valued setters edit the first match and create a node only
 * when none exists, so repeated calls replace rather than duplicate.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.CollectionNativePropertiesDocument;
import com.bea.ld.index.FunctionNativePropertiesDocument;
import com.bea.ld.index.XflDocument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class XflDocumentImpl extends XmlComplexContentImpl implements XflDocument {
    /**
     * The root element is qualified with the index namespace, unlike the child "function" element
     * and the attributes below, which use the empty namespace.
     */
    private static final QName XFL_QNAME = new QName(
            "urn:index.ld.bea.com", "xfl");

    /**
     * The SchemaType is passed straight to XmlComplexContentImpl, which uses it to type-check and
     * to build child objects of the matching Impl classes.
     */
    public XflDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Gets the "xfl" element
     */
    public XflDocument.Xfl getXfl() {
        // All store access happens under the object's monitor so that a find followed by an add
        // cannot interleave with another thread's edit of the same document.
        synchronized (monitor()) {
            // Runs before touching the store so that a node that has already been removed from its
            // tree fails fast instead of reading stale data.
            check_orphaned();
            
            Xfl target = null;
            // Index 0 selects the first "xfl" child; the result is the store's own object for that
            // element, so edits made through it change the document.
            target = (Xfl) get_store().find_element_user(
                    XFL_QNAME, 0);
            // An absent root yields null rather than an exception, so callers must check before
            // navigating into it.
            if (target == null) {
                return null;
            }
            return target;
        }
    }


    /**
     * Sets the "xfl" element
     */
    public void setXfl(XflDocument.Xfl xfl) {
        // Same lock-then-check order as the getter, keeping the find-or-add pair atomic.
        synchronized (monitor()) {
            check_orphaned();
            Xfl target = null;
            target = (Xfl) get_store().find_element_user(
                    XFL_QNAME, 0);
            // Creating the element only when none exists keeps at most one root from repeated
            // setXfl calls; addNewXfl, by contrast, always appends.
            if (target == null) {
                target = (Xfl) get_store()
                        .add_element_user(XFL_QNAME);
            }
            // Copies the content of the passed object into the stored element, so the argument
            // itself is not attached to this document.
            target.set(xfl);
        }
    }


    /**
     * Appends and returns a new empty "xfl" element
     */
    public XflDocument.Xfl addNewXfl() {
        // Unlike setXfl there is no lookup first, so calling this twice leaves two "xfl" children,
        // and getXfl still returns the first.
        synchronized (monitor()) {
            check_orphaned();
            Xfl target = null;
            target = (Xfl) get_store()
                    .add_element_user(XFL_QNAME);
            return target;
        }
    }

    /**
     * An XML xfl(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class XflImpl extends XmlComplexContentImpl implements XflDocument.Xfl {
        /**
         * Qualified with the index namespace because it refers to the element defined by
         * CollectionNativePropertiesDocument.
         */
        private static final QName COLLECTION_NATIVE_PROPERTIES_QNAME = new QName(
                "urn:index.ld.bea.com", "collectionNativeProperties");
        /**
         * Empty namespace: "function" is a local element of xfl, so it is looked up unqualified.
         */
        private static final QName FUNCTION_QNAME = new QName(
                "", "function");
        /**
         * Attribute names carry no namespace; this QName is matched by find_attribute_user and
         * add_attribute_user.
         */
        private static final QName NAME_QNAME = new QName(
                "", "name");
        private static final QName MODIFICATION_TIME_QNAME = new QName(
                "", "modificationTime");

        public XflImpl(SchemaType sType) {
            super(sType);
        }


        /**
         * Gets the "collectionNativeProperties" element
         */
        public CollectionNativePropertiesDocument.CollectionNativeProperties getCollectionNativeProperties() {
            // Returns the first collectionNativeProperties child, or null when there is none;
            // callers may use isSetCollectionNativeProperties to test first.
            synchronized (monitor()) {
                check_orphaned();

                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store().find_element_user(
                        COLLECTION_NATIVE_PROPERTIES_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }


        /**
         * True if has "collectionNativeProperties" element
         */
        public boolean isSetCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts matching children and treats any non-zero count as present, so even a
                // duplicate added through addNew reports true.
                return get_store().count_elements(
                        COLLECTION_NATIVE_PROPERTIES_QNAME) != 0;
            }
        }


        /**
         * Sets the "collectionNativeProperties" element
         */
        public void setCollectionNativeProperties(CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProperties) {
            synchronized (monitor()) {
                check_orphaned();
                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store().find_element_user(
                        COLLECTION_NATIVE_PROPERTIES_QNAME, 0);
                // Reuses the first existing child and adds one only when absent, so repeated sets
                // leave exactly one element.
                if (target == null) {
                    target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store()
                            .add_element_user(COLLECTION_NATIVE_PROPERTIES_QNAME);
                }
                // Copies the argument's content into the stored child rather than linking the
                // argument in.
                target.set(collectionNativeProperties);
            }
        }


        /**
         * Appends and returns a new empty "collectionNativeProperties" element
         */
        public CollectionNativePropertiesDocument.CollectionNativeProperties addNewCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                // Always appends without checking for an existing child; combined with the getter,
                // only the first of several such children is reachable.
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store()
                        .add_element_user(COLLECTION_NATIVE_PROPERTIES_QNAME);
                return target;
            }
        }


        /**
         * Unsets the "collectionNativeProperties" element
         */
        public void unsetCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the child at index 0; any later duplicates remain and the next one
                // becomes the first.
                get_store().remove_element(COLLECTION_NATIVE_PROPERTIES_QNAME, 0);
            }
        }


        /**
         * Gets array of all "function" elements
         */
        public Function[] getFunctionArray() {
            // Builds a snapshot array of the current "function" children; adding or removing
            // functions later does not resize the returned array.
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Fills targetList in document order with every child matching FUNCTION_QNAME.
                get_store().find_all_element_users(FUNCTION_QNAME, targetList);
                // Sizing the typed array exactly lets toArray fill it in place, so the result is a
                // Function[] rather than Object[]; with no functions it is a zero-length array,
                // never null.
                Function[] result = new Function[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }


        /**
         * Gets ith "function" element
         */
        public Function getFunctionArray(int i) {
            // Index i is zero-based over the "function" children only.
            synchronized (monitor()) {
                check_orphaned();
                Function target = null;
                target = (Function) get_store().find_element_user(
                        FUNCTION_QNAME, i);
                // A null from the store means i is past the end, turned into
                // IndexOutOfBoundsException; with two functions, i = 2 throws here.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }


        /**
         * Returns number of "function" element
         */
        public int sizeOfFunctionArray() {
            // Reports the current count, matching the length getFunctionArray() would return at
            // the same moment.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(FUNCTION_QNAME);
            }
        }


        /**
         * Sets array of all "function" element
         */
        public void setFunctionArray(Function[] functionArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Delegates to the XmlComplexContentImpl helper, which reshapes the "function"
                // children so they match the given array in order and number.
                arraySetterHelper(functionArray, FUNCTION_QNAME);
            }
        }


        /**
         * Sets ith "function" element
         */
        public void setFunctionArray(int i, Function function) {
            synchronized (monitor()) {
                check_orphaned();
                Function target = null;
                target = (Function) get_store().find_element_user(FUNCTION_QNAME, i);
                // Replacing at an index requires that element to exist already; use addNewFunction
                // or insertNewFunction to grow the list.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the content of the existing i-th element with a copy of the argument,
                // keeping its position.
                target.set(function);
            }
        }


        /**
         * Inserts and returns a new empty value (as xml) as the ith "function" element
         */
        public Function insertNewFunction(int i) {
            synchronized (monitor()) {
                check_orphaned();
                Function target = null;
                // Inserts a new empty function so it becomes index i and later functions shift up
                // by one; with functions [a, b], inserting at 1 gives [a, new, b].
                target = (Function) get_store().insert_element_user(FUNCTION_QNAME, i);
                return target;
            }
        }


        /**
         * Appends and returns a new empty value (as xml) as the last "function" element
         */
        public Function addNewFunction() {
            // Appends after the last "function" child and returns the new, empty element for the
            // caller to fill.
            synchronized (monitor()) {
                check_orphaned();
                Function target = null;
                target = (Function) get_store().add_element_user(FUNCTION_QNAME);
                return target;
            }
        }


        /**
         * Removes the ith "function" element
         */
        public void removeFunction(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the i-th function; later functions shift down, so an index taken earlier
                // may now point at a different element.
                get_store().remove_element(FUNCTION_QNAME, i);
            }
        }


        /**
         * Gets the "name" attribute
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Attributes are found by QName alone since at most one attribute of a name can
                // exist on an element.
                target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
                if (target == null) {
                    return null;
                }
                // Converts the attribute to its lexical string; an absent attribute has already
                // returned null above.
                return target.getStringValue();
            }
        }


        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName() {
            // Returns the typed XmlString view, or null when the attribute is absent; unlike
            // getName there is no conversion.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
                return target;
            }
        }


        /**
         * Sets the "name" attribute
         */
        public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
                // The attribute is created on first set, so setName works on an element that has
                // never had a name.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(NAME_QNAME);
                }
                // Stores the Java string as the attribute's text value.
                target.setStringValue(name);
            }
        }


        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(NAME_QNAME);
                }
                // Copies the XmlString value into the attribute, the XML-typed counterpart of
                // setName.
                target.set(name);
            }
        }


        /**
         * Gets the "modificationTime" attribute
         */
        public Calendar getModificationTime() {
            // Reads modificationTime as a date-time; absence gives null rather than a default
            // time.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MODIFICATION_TIME_QNAME);
                if (target == null) {
                    return null;
                }
                // Parses the attribute's lexical date-time into a Calendar.
                return target.getCalendarValue();
            }
        }


        /**
         * Gets (as xml) the "modificationTime" attribute
         */
        public XmlDateTime xgetModificationTime() {
            // Returns the attribute as an XmlDateTime so callers can inspect it without converting
            // to Calendar.
            synchronized (monitor()) {
                check_orphaned();
                XmlDateTime target = null;
                target = (XmlDateTime) get_store().find_attribute_user(MODIFICATION_TIME_QNAME);
                return target;
            }
        }


        /**
         * Sets the "modificationTime" attribute
         */
        public void setModificationTime(Calendar modificationTime) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MODIFICATION_TIME_QNAME);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(MODIFICATION_TIME_QNAME);
                }
                // Serializes the Calendar into the attribute's date-time text, creating the
                // attribute first if needed.
                target.setCalendarValue(modificationTime);
            }
        }


        /**
         * Sets (as xml) the "modificationTime" attribute
         */
        public void xsetModificationTime(XmlDateTime modificationTime) {
            synchronized (monitor()) {
                check_orphaned();
                XmlDateTime target = null;
                target = (XmlDateTime) get_store().find_attribute_user(MODIFICATION_TIME_QNAME);
                if (target == null) {
                    target = (XmlDateTime) get_store().add_attribute_user(MODIFICATION_TIME_QNAME);
                }
                // Copies the value of the given XmlDateTime into the existing or newly added
                // attribute.
                target.set(modificationTime);
            }
        }

        /**
         * An XML function(@).
         *
         * This is a complex type.
         */
        public static class FunctionImpl extends XmlComplexContentImpl implements XflDocument.Xfl.Function {
            /**
             * Qualified with the index namespace, like collectionNativeProperties, since it refers
             * to the element defined by FunctionNativePropertiesDocument.
             */
            private static final QName FUNCTION_NATIVE_PROPERTIES_QNAME = new QName(
                    "urn:index.ld.bea.com", "functionNativeProperties");
            /**
             * This "name" attribute belongs to a function and holds a QName, unlike XflImpl's
             * string-valued attribute of the same local name.
             */
            private static final QName NAME_QNAME = new QName(
                    "", "name");
            /**
             * Empty-namespace attribute read and written as a BigInteger and typed as a
             * non-negative integer.
             */
            private static final QName ARITY_QNAME = new QName(
                    "", "arity");

            public FunctionImpl(SchemaType sType) {
                super(sType);
            }


            /**
             * Gets the "functionNativeProperties" element
             */
            public FunctionNativePropertiesDocument.FunctionNativeProperties getFunctionNativeProperties() {
                // Returns the first functionNativeProperties child of this function, or null when
                // absent.
                synchronized (monitor()) {
                    check_orphaned();

                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store().find_element_user(
                            FUNCTION_NATIVE_PROPERTIES_QNAME, 0);
                    if (target == null) {
                        return null;
                    }
                    return target;
                }
            }


            /**
             * True if has "functionNativeProperties" element
             */
            public boolean isSetFunctionNativeProperties() {
                // True whenever at least one functionNativeProperties child exists.
                synchronized (monitor()) {
                    check_orphaned();
                    return get_store().count_elements(
                            FUNCTION_NATIVE_PROPERTIES_QNAME) != 0;
                }
            }


            /**
             * Sets the "functionNativeProperties" element
             */
            public void setFunctionNativeProperties(FunctionNativePropertiesDocument.FunctionNativeProperties functionNativeProperties) {
                synchronized (monitor()) {
                    check_orphaned();
                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store().find_element_user(
                            FUNCTION_NATIVE_PROPERTIES_QNAME, 0);
                    if (target == null) {
                        target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store()
                                .add_element_user(FUNCTION_NATIVE_PROPERTIES_QNAME);
                    }
                    // After the find-or-add above there is exactly one target; its content is
                    // replaced by a copy of the argument.
                    target.set(functionNativeProperties);
                }
            }


            /**
             * Appends and returns a new empty "functionNativeProperties" element
             */
            public FunctionNativePropertiesDocument.FunctionNativeProperties addNewFunctionNativeProperties() {
                // Appends unconditionally, so it should be used only when no
                // functionNativeProperties child is present if a single child is wanted.
                synchronized (monitor()) {
                    check_orphaned();
                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store()
                            .add_element_user(FUNCTION_NATIVE_PROPERTIES_QNAME);
                    return target;
                }
            }


            /**
             * Unsets the "functionNativeProperties" element
             */
            public void unsetFunctionNativeProperties() {
                // Removes only the first functionNativeProperties child.
                synchronized (monitor()) {
                    check_orphaned();
                    get_store().remove_element(FUNCTION_NATIVE_PROPERTIES_QNAME, 0);
                }
            }


            /**
             * Gets the "name" attribute
             */
            public QName getName() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
                    if (target == null) {
                        return null;
                    }
                    // Resolves the attribute's prefixed text into a QName using the namespace
                    // declarations in scope at this element.
                    return target.getQNameValue();
                }
            }


            /**
             * Gets (as xml) the "name" attribute
             */
            public XmlQName xgetName() {
                // Typed view of the QName attribute, or null when absent.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlQName target = null;
                    target = (XmlQName) get_store().find_attribute_user(NAME_QNAME);
                    return target;
                }
            }


            /**
             * Sets the "name" attribute
             */
            public void setName(QName name) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(NAME_QNAME);
                    }
                    // Writes the QName into the attribute; the store handles the prefix needed to
                    // express its namespace in the text.
                    target.setQNameValue(name);
                }
            }


            /**
             * Sets (as xml) the "name" attribute
             */
            public void xsetName(XmlQName name) {
                // XML-typed counterpart of setName, copying the given XmlQName into the attribute.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlQName target = null;
                    target = (XmlQName) get_store().find_attribute_user(NAME_QNAME);
                    if (target == null) {
                        target = (XmlQName) get_store().add_attribute_user(NAME_QNAME);
                    }
                    target.set(name);
                }
            }


            /**
             * Gets the "arity" attribute
             */
            public BigInteger getArity() {
                // Arity is optional; an absent attribute gives null, which differs from an arity
                // of zero.
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ARITY_QNAME);
                    if (target == null) {
                        return null;
                    }
                    // Parses the attribute text as an arbitrary-precision integer, so large values
                    // are not truncated.
                    return target.getBigIntegerValue();
                }
            }


            /**
             * Gets (as xml) the "arity" attribute
             */
            public XmlNonNegativeInteger xgetArity() {
                // Returns the XmlNonNegativeInteger view of arity, or null when absent.
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNonNegativeInteger target = null;
                    target = (XmlNonNegativeInteger) get_store().find_attribute_user(ARITY_QNAME);
                    return target;
                }
            }


            /**
             * Sets the "arity" attribute
             */
            public void setArity(BigInteger arity) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ARITY_QNAME);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(ARITY_QNAME);
                    }
                    // Writes the BigInteger's decimal form into the attribute, creating the
                    // attribute on first use.
                    target.setBigIntegerValue(arity);
                }
            }


            /**
             * Sets (as xml) the "arity" attribute
             */
            public void xsetArity(XmlNonNegativeInteger arity) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNonNegativeInteger target = null;
                    target = (XmlNonNegativeInteger) get_store().find_attribute_user(ARITY_QNAME);
                    if (target == null) {
                        target = (XmlNonNegativeInteger) get_store().add_attribute_user(ARITY_QNAME);
                    }
                    // Copies the given XmlNonNegativeInteger into the arity attribute, completing
                    // the typed setters of FunctionImpl.
                    target.set(arity);
                }
            }
        }
    }
}
