/*
 * Binds an XML document whose root is a ds element in the index namespace to typed Java accessors,
 * with nested implementations for the ds content and its repeated function and secureResource
 * children. Every accessor takes the store's monitor, calls check_orphaned so that a node detached
 * from its document is rejected, and then reads or edits the XMLBeans store through get_store().
 * Child elements are looked up by QName and position, and attributes by QName alone. Setters find
 * the existing node or create it before writing, so a first set both adds and fills the node,
 * while the add and insert calls always create a fresh node.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.CollectionNativePropertiesDocument;
import com.bea.ld.index.DsDocument;
import com.bea.ld.index.FunctionNativePropertiesDocument;
import com.bea.ld.index.KindType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document level: its one child of interest is the ds element, and the objects it hands out are
 * typed as DsDocument.Ds, the interface that DsImpl below implements.
 */
public class DsDocumentImpl extends XmlComplexContentImpl implements DsDocument {
    /**
     * Qualified name of the root ds element; getDs and setDs both look it up at position 0 among
     * children with this name.
     */
    private static final QName DS$0 = new QName("urn:index.ld.bea.com", "ds");

    /**
     * Forwards the schema type to the store-backed base class, which uses it as this node's type.
     */
    public DsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first ds child (index 0), or null when the document has none; a second ds
     * appended through addNewDs is never reached here.
     */
    public DsDocument.Ds getDs() {
        synchronized (monitor()) {
            check_orphaned();
            DsDocument.Ds target = null;
            target = (DsDocument.Ds) get_store().find_element_user(DS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Writes into the first ds element and creates it only when absent, so repeated calls keep a
     * single element instead of appending more.
     */
    public void setDs(DsDocument.Ds ds) {
        synchronized (monitor()) {
            check_orphaned();
            DsDocument.Ds target = null;
            target = (DsDocument.Ds) get_store().find_element_user(DS$0, 0);
            if (target == null) {
                target = (DsDocument.Ds) get_store().add_element_user(DS$0);
            }
            // set replaces the content of the found or new element with that of the argument; the
            // tree keeps its own element rather than the argument object.
            target.set(ds);
        }
    }

    /**
     * Unlike setDs, this appends a new empty ds even when one already exists, so callers that want
     * exactly one should test getDs first.
     */
    public DsDocument.Ds addNewDs() {
        DsDocument.Ds target = null;
        synchronized (monitor()) {
            check_orphaned();
            // The returned node is empty and already attached to the document; the caller fills it
            // in place.
            target = (DsDocument.Ds) get_store().add_element_user(DS$0);
            return target;
        }
    }

    /**
     * An XML ds(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class DsImpl extends XmlComplexContentImpl implements DsDocument.Ds {
        /**
         * Of the three child element names, only collectionNativeProperties is in the index
         * namespace; function and secureResource use an empty namespace URI, as do the three
         * attribute names below.
         */
        private static final QName COLLECTIONNATIVEPROPERTIES$0 = new QName("urn:index.ld.bea.com", "collectionNativeProperties");
        private static final QName FUNCTION$2 = new QName("", "function");
        private static final QName SECURERESOURCE$4 = new QName("", "secureResource");
        private static final QName NAME$6 = new QName("", "name");
        private static final QName MODIFICATIONTIME$8 = new QName("", "modificationTime");
        private static final QName ISREADONLY$10 = new QName("", "isReadOnly");

        public DsImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Optional child: returns the first collectionNativeProperties element or null, so callers
         * should check isSetCollectionNativeProperties or the null result before use.
         */
        public CollectionNativePropertiesDocument.CollectionNativeProperties getCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store().find_element_user(COLLECTIONNATIVEPROPERTIES$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }


        /**
         * Presence comes from counting matching children, so any count above zero reads as set; a
         * count of 1 and a count of 2 both give true.
         */
        public boolean isSetCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(COLLECTIONNATIVEPROPERTIES$0) != 0;
            }
        }

        /**
         * Same find-or-create pattern as setDs: the first collectionNativeProperties takes the
         * argument's content, and no second element is added.
         */
        public void setCollectionNativeProperties(CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProperties) {
            synchronized (monitor()) {
                check_orphaned();
                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store().find_element_user(COLLECTIONNATIVEPROPERTIES$0, 0);
                if (target == null) {
                    target = (CollectionNativePropertiesDocument.CollectionNativeProperties)
                            get_store().add_element_user(COLLECTIONNATIVEPROPERTIES$0);
                }
                target.set(collectionNativeProperties);
            }
        }

        /**
         * Appends without looking for an existing element, so calling it after
         * setCollectionNativeProperties leaves two, and the getter keeps returning index 0.
         */
        public CollectionNativePropertiesDocument.CollectionNativeProperties addNewCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties) get_store().add_element_user(COLLECTIONNATIVEPROPERTIES$0);
                return target;
            }
        }


        /**
         * Removes index 0 only; if two were present, the second moves into index 0 and
         * isSetCollectionNativeProperties stays true.
         */
        public void unsetCollectionNativeProperties() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(COLLECTIONNATIVEPROPERTIES$0, 0);
            }
        }


        /**
         * Collects every function child in document order into a newly built array; with no
         * function children the result is an empty array, not null.
         */
        public DsDocument.Ds.Function[] getFunctionArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // The store fills the list in place; sizing the result from the list means toArray
                // writes into that array instead of allocating another.
                get_store().find_all_element_users(FUNCTION$2, targetList);
                DsDocument.Ds.Function[] result = new DsDocument.Ds.Function[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Indexed read: with two functions, i = 0 and i = 1 return them, while i = 2 finds nothing
         * and throws IndexOutOfBoundsException instead of returning null.
         */
        public DsDocument.Ds.Function getFunctionArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.Function target = null;
                target = (DsDocument.Ds.Function) get_store().find_element_user(FUNCTION$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Bounds every indexed accessor below: valid indexes run from 0 to this count minus one.
         */
        public int sizeOfFunctionArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(FUNCTION$2);
            }
        }

        public void setFunctionArray(DsDocument.Ds.Function[] functionArray) {
            synchronized (monitor()) {
                check_orphaned();
                // arraySetterHelper replaces the whole run of function children with the contents
                // of the given array.
                arraySetterHelper(functionArray, FUNCTION$2);
            }
        }

        /**
         * Overwrites an existing position only and never grows the list, so index 3 on a list of
         * three throws IndexOutOfBoundsException; use insertNewFunction or addNewFunction to add.
         */
        public void setFunctionArray(int i, DsDocument.Ds.Function function) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.Function target = null;
                target = (DsDocument.Ds.Function) get_store().find_element_user(FUNCTION$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(function);
            }
        }

        /**
         * Creates an empty function at position i among the function children; with three present,
         * i = 1 puts the new one at index 1 and moves the old entries at 1 and 2 to 2 and 3.
         */
        public DsDocument.Ds.Function insertNewFunction(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.Function target = null;
                target = (DsDocument.Ds.Function) get_store().insert_element_user(FUNCTION$2, i);
                return target;
            }
        }

        /**
         * Appends an empty function after the existing ones, so with n already present its index
         * becomes n.
         */
        public DsDocument.Ds.Function addNewFunction() {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.Function target = null;
                target = (DsDocument.Ds.Function) get_store().add_element_user(FUNCTION$2);
                return target;
            }
        }

        /**
         * Deletes the function at index i and shifts later ones down by one; removing index 0 of
         * three leaves the old entries 1 and 2 at 0 and 1.
         */
        public void removeFunction(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(FUNCTION$2, i);
            }
        }


        /**
         * Mirrors the function list for secureResource children: a new array in document order,
         * empty when there are none.
         */
        public DsDocument.Ds.SecureResource[] getSecureResourceArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(SECURERESOURCE$4, targetList);
                DsDocument.Ds.SecureResource[] result = new DsDocument.Ds.SecureResource[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Throws IndexOutOfBoundsException when i is at or beyond sizeOfSecureResourceArray,
         * rather than returning null.
         */
        public DsDocument.Ds.SecureResource getSecureResourceArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.SecureResource target = null;
                target = (DsDocument.Ds.SecureResource) get_store().find_element_user(SECURERESOURCE$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfSecureResourceArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SECURERESOURCE$4);
            }
        }

        public void setSecureResourceArray(DsDocument.Ds.SecureResource[] secureResourceArray) {
            synchronized (monitor()) {
                check_orphaned();
                // The secureResource run as a whole takes the contents of the given array.
                arraySetterHelper(secureResourceArray, SECURERESOURCE$4);
            }
        }

        /**
         * Replaces content at an existing index only; the number of secureResource children is
         * unchanged.
         */
        public void setSecureResourceArray(int i, DsDocument.Ds.SecureResource secureResource) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.SecureResource target = null;
                target = (DsDocument.Ds.SecureResource) get_store().find_element_user(SECURERESOURCE$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(secureResource);
            }
        }

        /**
         * Inserts an empty secureResource at i, moving the entry at i and every later one up by
         * one index.
         */
        public DsDocument.Ds.SecureResource insertNewSecureResource(int i) {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.SecureResource target = null;
                target = (DsDocument.Ds.SecureResource) get_store().insert_element_user(SECURERESOURCE$4, i);
                return target;
            }
        }

        public DsDocument.Ds.SecureResource addNewSecureResource() {
            synchronized (monitor()) {
                check_orphaned();
                DsDocument.Ds.SecureResource target = null;
                target = (DsDocument.Ds.SecureResource) get_store().add_element_user(SECURERESOURCE$4);
                return target;
            }
        }

        /**
         * Later secureResource entries shift down after removal, so any index a caller held past i
         * now points one element further on.
         */
        public void removeSecureResource(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(SECURERESOURCE$4, i);
            }
        }


        /**
         * Reads the name attribute as text and returns null only when the attribute is missing
         * altogether.
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(NAME$6);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Typed view of the same attribute: returns the XmlString node itself, or null when it is
         * missing.
         */
        public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(NAME$6);
                return target;
            }
        }


        /**
         * Adds the name attribute on first use and then stores the text; later calls overwrite
         * that same attribute.
         */
        public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(NAME$6);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(NAME$6);
                }
                target.setStringValue(name);
            }
        }

        /**
         * Same find-or-create step as setName, but takes its value from an XmlString node instead
         * of a Java String.
         */
        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(NAME$6);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(NAME$6);
                }
                target.set(name);
            }
        }


        /**
         * getCalendarValue converts the attribute's dateTime text to a Calendar; an absent
         * modificationTime gives null.
         */
        public Calendar getModificationTime() {

            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MODIFICATIONTIME$8);
                if (target == null) {
                    return null;
                }
                return target.getCalendarValue();
            }
        }

        /**
         * Returns the XmlDateTime node for modificationTime, or null, for callers that need its
         * text form rather than a Calendar.
         */
        public XmlDateTime xgetModificationTime() {
            synchronized (monitor()) {
                check_orphaned();
                XmlDateTime target = null;
                target = (XmlDateTime) get_store().find_attribute_user(MODIFICATIONTIME$8);
                return target;
            }
        }

        /**
         * Finds or creates the attribute, then setCalendarValue writes the Calendar as the
         * attribute's dateTime text.
         */
        public void setModificationTime(Calendar calendar) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MODIFICATIONTIME$8);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(MODIFICATIONTIME$8);
                }
                target.setCalendarValue(calendar);
            }
        }

        public void xsetModificationTime(XmlDateTime modificationTime) {
            synchronized (monitor()) {
                check_orphaned();
                XmlDateTime target = null;
                target = (XmlDateTime) get_store().find_attribute_user(MODIFICATIONTIME$8);
                if (target == null) {
                    target = (XmlDateTime) get_store().add_attribute_user(MODIFICATIONTIME$8);
                }
                target.set(modificationTime);
            }
        }


        /**
         * A missing isReadOnly attribute reads as false, the same as an explicit false;
         * xgetIsReadOnly tells the two apart because it returns null when the attribute is
         * missing.
         */
        public boolean getIsReadOnly() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISREADONLY$10);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        public XmlBoolean xgetIsReadOnly() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISREADONLY$10);
                return target;
            }
        }


        /**
         * Leaves the attribute present afterwards even when writing false, so a later
         * xgetIsReadOnly is no longer null.
         */
        public void setIsReadOnly(boolean isReadOnly) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISREADONLY$10);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ISREADONLY$10);
                }
                target.setBooleanValue(isReadOnly);
            }
        }

        /**
         * Takes the value from an XmlBoolean node, adding the isReadOnly attribute first when this
         * ds has none.
         */
        public void xsetIsReadOnly(XmlBoolean isReadOnly) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISREADONLY$10);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISREADONLY$10);
                }
                target.set(isReadOnly);
            }
        }

        /**
         * An XML secureResource(@).
         *
         * This is a complex type.
         */
        public static class SecureResourceImpl extends XmlComplexContentImpl implements DsDocument.Ds.SecureResource {
            /**
             * A secureResource carries only a name attribute in no namespace, read and written
             * with the same null-when-absent and find-or-create rules as the name of ds.
             */
            private static final QName NAME$0 = new QName("", "name");

            public SecureResourceImpl(SchemaType sType) {
                super(sType);
            }


            /**
             * Null here means this secureResource has no name attribute at all.
             */
            public String getName() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME$0);
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }

            public XmlString xgetName() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    target = (XmlString) get_store().find_attribute_user(NAME$0);
                    return target;
                }
            }


            /**
             * The first call adds the name attribute to this secureResource element only; the
             * parent ds keeps its own name.
             */
            public void setName(String name) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME$0);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(NAME$0);
                    }
                    target.setStringValue(name);
                }
            }

            public void xsetName(XmlString name) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    target = (XmlString) get_store().find_attribute_user(NAME$0);
                    if (target == null) {
                        target = (XmlString) get_store().add_attribute_user(NAME$0);
                    }
                    target.set(name);
                }
            }
        }

        /**
         * An XML function(@).
         *
         * This is a complex type.
         */
        public static class FunctionImpl extends XmlComplexContentImpl implements DsDocument.Ds.Function {
            /**
             * A function has one optional child element, functionNativeProperties in the index
             * namespace, and four attributes in no namespace: name, arity, kind and
             * isNonCacheable.
             */
            private static final QName FUNCTIONNATIVEPROPERTIES$0 = new QName("urn:index.ld.bea.com", "functionNativeProperties");
            private static final QName NAME$2 = new QName("", "name");
            private static final QName ARITY$4 = new QName("", "arity");
            private static final QName KIND$6 = new QName("", "kind");
            private static final QName ISNONCACHEABLE$8 = new QName("", "isNonCacheable");

            public FunctionImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Returns the first functionNativeProperties child of this function, or null when that
             * optional element is absent.
             */
            public FunctionNativePropertiesDocument.FunctionNativeProperties getFunctionNativeProperties() {
                synchronized (monitor()) {
                    check_orphaned();
                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store().find_element_user(FUNCTIONNATIVEPROPERTIES$0, 0);
                    if (target == null) {
                        return null;
                    }
                    return target;
                }
            }


            /**
             * True when at least one functionNativeProperties child exists under this function.
             */
            public boolean isSetFunctionNativeProperties() {
                synchronized (monitor()) {
                    check_orphaned();
                    return get_store().count_elements(FUNCTIONNATIVEPROPERTIES$0) != 0;
                }
            }

            /**
             * Find-or-create at index 0, so repeated calls keep one child and replace its content
             * each time.
             */
            public void setFunctionNativeProperties(FunctionNativePropertiesDocument.FunctionNativeProperties functionNativeProperties) {
                synchronized (monitor()) {
                    check_orphaned();
                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store().find_element_user(FUNCTIONNATIVEPROPERTIES$0, 0);
                    if (target == null) {
                        target = (FunctionNativePropertiesDocument.FunctionNativeProperties)
                                get_store().add_element_user(FUNCTIONNATIVEPROPERTIES$0);
                    }
                    target.set(functionNativeProperties);
                }
            }

            /**
             * Always appends; after an earlier set this gives two children, and
             * getFunctionNativeProperties keeps returning the first.
             */
            public FunctionNativePropertiesDocument.FunctionNativeProperties addNewFunctionNativeProperties() {
                synchronized (monitor()) {
                    check_orphaned();
                    FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
                    target = (FunctionNativePropertiesDocument.FunctionNativeProperties) get_store().add_element_user(FUNCTIONNATIVEPROPERTIES$0);
                    return target;
                }
            }


            /**
             * Removes index 0 only, leaving any later duplicate in place.
             */
            public void unsetFunctionNativeProperties() {
                synchronized (monitor()) {
                    check_orphaned();
                    get_store().remove_element(FUNCTIONNATIVEPROPERTIES$0, 0);
                }
            }


            /**
             * Unlike the name of ds, this name is a QName: getQNameValue resolves the prefix in
             * the attribute text against the namespaces in scope here, so the text p:f, with p
             * bound to some URI, gives that URI and the local part f.
             */
            public QName getName() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME$2);
                    if (target == null) {
                        return null;
                    }
                    return target.getQNameValue();
                }
            }

            public XmlQName xgetName() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlQName target = null;
                    target = (XmlQName) get_store().find_attribute_user(NAME$2);
                    return target;
                }
            }


            /**
             * Stores the QName in the name attribute, adding the attribute first when this
             * function has none.
             */
            public void setName(QName name) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(NAME$2);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(NAME$2);
                    }
                    target.setQNameValue(name);
                }
            }

            public void xsetName(XmlQName name) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlQName target = null;
                    target = (XmlQName) get_store().find_attribute_user(NAME$2);
                    if (target == null) {
                        target = (XmlQName) get_store().add_attribute_user(NAME$2);
                    }
                    target.set(name);
                }
            }


            /**
             * Arity comes back as a BigInteger, so values beyond the long range still fit; a
             * missing attribute gives null.
             */
            public BigInteger getArity() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ARITY$4);
                    if (target == null) {
                        return null;
                    }
                    return target.getBigIntegerValue();
                }
            }

            /**
             * The typed node is an XmlNonNegativeInteger, whose schema range is zero and above.
             */
            public XmlNonNegativeInteger xgetArity() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNonNegativeInteger target = null;
                    target = (XmlNonNegativeInteger) get_store().find_attribute_user(ARITY$4);
                    return target;
                }
            }


            /**
             * setBigIntegerValue writes the number as attribute text; BigInteger.valueOf(2), for
             * example, gives the value 2.
             */
            public void setArity(BigInteger arity) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ARITY$4);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(ARITY$4);
                    }
                    target.setBigIntegerValue(arity);
                }
            }

            public void xsetArity(XmlNonNegativeInteger arity) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNonNegativeInteger target = null;
                    target = (XmlNonNegativeInteger) get_store().find_attribute_user(ARITY$4);
                    if (target == null) {
                        target = (XmlNonNegativeInteger) get_store().add_attribute_user(ARITY$4);
                    }
                    target.set(arity);
                }
            }


            public KindType.Enum getKind() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(KIND$6);
                    if (target == null) {
                        return null;
                    }
                    // getEnumValue returns the library's string enum object, cast here to
                    // KindType.Enum; a missing kind gives null rather than any default kind.
                    return (KindType.Enum) target.getEnumValue();
                }
            }

            /**
             * Returns the KindType node for kind, or null, so a caller can reach both the text and
             * the enum.
             */
            public KindType xgetKind() {
                synchronized (monitor()) {
                    check_orphaned();
                    KindType target = null;
                    target = (KindType) get_store().find_attribute_user(KIND$6);
                    return target;
                }
            }


            /**
             * setEnumValue stores the enum's string form as the attribute text, creating the
             * attribute first when needed.
             */
            public void setKind(KindType.Enum kind) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(KIND$6);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(KIND$6);
                    }
                    target.setEnumValue(kind);
                }
            }

            public void xsetKind(KindType kind) {
                synchronized (monitor()) {
                    check_orphaned();
                    KindType target = null;
                    target = (KindType) get_store().find_attribute_user(KIND$6);
                    if (target == null) {
                        target = (KindType) get_store().add_attribute_user(KIND$6);
                    }
                    target.set(kind);
                }
            }


            /**
             * A missing isNonCacheable reads as false, so only an explicit true gives true;
             * xgetIsNonCacheable returns null for the missing case.
             */
            public boolean getIsNonCacheable() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ISNONCACHEABLE$8);
                    if (target == null) {
                        return false;
                    }
                    return target.getBooleanValue();
                }
            }

            public XmlBoolean xgetIsNonCacheable() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean) get_store().find_attribute_user(ISNONCACHEABLE$8);
                    return target;
                }
            }


            /**
             * Writing false still creates the attribute, so the element afterwards carries an
             * explicit isNonCacheable value.
             */
            public void setIsNonCacheable(boolean isNonCacheable) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ISNONCACHEABLE$8);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(ISNONCACHEABLE$8);
                    }
                    target.setBooleanValue(isNonCacheable);
                }
            }

            /**
             * Takes the value from an XmlBoolean node, with the same find-or-create step as
             * setIsNonCacheable.
             */
            public void xsetIsNonCacheable(XmlBoolean isNonCacheable) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean) get_store().find_attribute_user(ISNONCACHEABLE$8);
                    if (target == null) {
                        target = (XmlBoolean) get_store().add_attribute_user(ISNONCACHEABLE$8);
                    }
                    target.set(isNonCacheable);
                }
            }
        }
    }
}
