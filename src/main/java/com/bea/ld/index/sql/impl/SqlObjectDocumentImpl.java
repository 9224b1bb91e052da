/*
 * Maps the sqlObject document element and its content onto store-backed accessors.
 * SqlObjectDocumentImpl holds one root sqlObject. The nested SqlObjectImpl exposes an optional
 * comment element, a types element and the unqualified attributes name, kind, xqueryFunction and
 * arity. TypesImpl beneath it holds an indexed list of parameterType elements and a single
 * returnType. Each accessor locks monitor() and calls check_orphaned() before touching
 * get_store(), and setters reuse an existing node, adding one only when the lookup finds none.
 * Values are read either as Java values (String, KindType.Enum, QName, BigInteger) or as the
 * XML-typed node through the x-prefixed variants.
 */
package com.bea.ld.index.sql.impl;

import com.bea.ld.index.sql.KindType;
import com.bea.ld.index.sql.ParameterType;
import com.bea.ld.index.sql.RelationalOrSimpleType;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlNonNegativeInteger;
import com.bea.xml.XmlQName;
import com.bea.xml.XmlString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML document type.
 * Localname: sqlObject
 * Namespace: urn:sql.index.ld.bea.com
 * Java type: com.bea.ld.index.sql.SqlObjectDocument
 */
public class SqlObjectDocumentImpl extends XmlComplexContentImpl implements SqlObjectDocument
{
    /**
     * Same qualified name that SchemaImpl uses for its repeating children.
     */
    private static final QName SQLOBJECT = new QName("urn:sql.index.ld.bea.com", "sqlObject");
    
    public SqlObjectDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "sqlObject" element
     */
    public SqlObjectDocument.SqlObject getSqlObject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // Only position 0 is read because the document has one root; null means the store
            // holds no sqlObject yet.
            SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().find_element_user(SQLOBJECT, 0);
            if (x == null)
            {
                return null;
            }
            return x;
        }
    }
    
    /**
     * Sets the "sqlObject" element
     */
    public void setSqlObject(SqlObjectDocument.SqlObject sqlObject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // Find-then-add: a new root is created only when none exists, so calling setSqlObject
            // twice still leaves one element whose content is the latest value.
            SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().find_element_user(SQLOBJECT, 0);
            if (x == null)
            {
                x = (SqlObjectDocument.SqlObject)get_store().add_element_user(SQLOBJECT);
            }
            x.set(sqlObject);
        }
    }
    
    /**
     * Appends and returns a new empty "sqlObject" element
     */
    public SqlObjectDocument.SqlObject addNewSqlObject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // Appends unconditionally, so a second call adds another sqlObject and getSqlObject
            // keeps returning the first.
            SqlObjectDocument.SqlObject y = (SqlObjectDocument.SqlObject)get_store().add_element_user(SQLOBJECT);
            return y;
        }
    }
    /**
     * An XML sqlObject(@urn:sql.index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class SqlObjectImpl extends XmlComplexContentImpl implements SqlObjectDocument.SqlObject
    {
        /**
         * All six names use the empty namespace; COMMENT and TYPES are looked up as child
         * elements, the other four as attributes, and that split decides which store calls each
         * accessor makes.
         */
        private static final QName COMMENT = new QName("", "comment");
        private static final QName TYPES = new QName("", "types");
        private static final QName NAME = new QName("", "name");
        private static final QName KIND = new QName("", "kind");
        private static final QName XQUERYFUNCTION = new QName("", "xqueryFunction");
        private static final QName ARITY = new QName("", "arity");
        
        public SqlObjectImpl(SchemaType sType)
        {
            // The schema type passes straight to the base class; this class declares no instance
            // fields, so every value lives in the store.
            super(sType);
        }
        
        /**
         * Gets the "comment" element
         */
        public java.lang.String getComment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // An absent comment gives null rather than an empty string.
                SimpleValue x = (SimpleValue)get_store().find_element_user(COMMENT, 0);
                if (x == null)
                {
                    return null;
                }
                return x.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "comment" element
         */
        public XmlString xgetComment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Hands back the store's node itself, or null when there is no comment element.
                XmlString x = (XmlString)get_store().find_element_user(COMMENT, 0);
                return x;
            }
        }
        
        /**
         * True if has "comment" element
         */
        public boolean isSetComment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts rather than fetches, so it is true for one or more comment elements and
                // false only for zero.
                return get_store().count_elements(COMMENT) != 0;
            }
        }
        
        /**
         * Sets the "comment" element
         */
        public void setComment(java.lang.String comment)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Creates the element only when none is found, so the first comment is reused on
                // later calls.
                SimpleValue x = (SimpleValue)get_store().find_element_user(COMMENT, 0);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_element_user(COMMENT);
                }
                x.setStringValue(comment);
            }
        }
        
        /**
         * Sets (as xml) the "comment" element
         */
        public void xsetComment(XmlString comment)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Copies an XmlString node's value into the comment element, adding the element
                // first when it is missing.
                XmlString x = (XmlString)get_store().find_element_user(COMMENT, 0);
                if (x == null)
                {
                    x = (XmlString)get_store().add_element_user(COMMENT);
                }
                x.set(comment);
            }
        }
        
        /**
         * Unsets the "comment" element
         */
        public void unsetComment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the comment at position 0; isSetComment is false afterwards only if that
                // was the single one.
                get_store().remove_element(COMMENT, 0);
            }
        }
        
        /**
         * Gets the "types" element
         */
        public SqlObjectDocument.SqlObject.Types getTypes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Null when there is no types element; callers must test before reading parameter
                // or return types from it.
                SqlObjectDocument.SqlObject.Types x = (SqlObjectDocument.SqlObject.Types)get_store().find_element_user(TYPES, 0);
                if (x == null)
                {
                    return null;
                }
                return x;
            }
        }
        
        /**
         * Sets the "types" element
         */
        public void setTypes(SqlObjectDocument.SqlObject.Types types)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // The types node found or created here takes the argument's content through set,
                // keeping one types element.
                SqlObjectDocument.SqlObject.Types x = (SqlObjectDocument.SqlObject.Types)get_store().find_element_user(TYPES, 0);
                if (x == null)
                {
                    x = (SqlObjectDocument.SqlObject.Types)get_store().add_element_user(TYPES);
                }
                x.set(types);
            }
        }
        
        /**
         * Appends and returns a new empty "types" element
         */
        public SqlObjectDocument.SqlObject.Types addNewTypes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Adds a types element without checking for an existing one, unlike setTypes.
                SqlObjectDocument.SqlObject.Types y = (SqlObjectDocument.SqlObject.Types)get_store().add_element_user(TYPES);
                return y;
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
                Object target = null;
                // Returns null when the name attribute is missing; no default value is looked up,
                // unlike getArity.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    return null;
                }
                return x.getStringValue();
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
                Object target = null;
                // The raw attribute node, null if the attribute is absent.
                XmlString x = (XmlString)get_store().find_attribute_user(NAME);
                return x;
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
                Object target = null;
                // The attribute node is created only on first write; later calls overwrite its
                // string value.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_attribute_user(NAME);
                }
                x.setStringValue(name);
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
                Object target = null;
                // Same find-then-add as setName, but the new value arrives as an XmlString node
                // and is copied with set.
                XmlString x = (XmlString)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    x = (XmlString)get_store().add_attribute_user(NAME);
                }
                x.set(name);
            }
        }
        
        /**
         * Gets the "kind" attribute
         */
        public KindType.Enum getKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // The stored text is turned into an enumeration constant by getEnumValue and cast
                // to KindType.Enum; without a kind attribute the method returns null instead of
                // any default.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(KIND);
                if (x == null)
                {
                    return null;
                }
                return (KindType.Enum)x.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "kind" attribute
         */
        public KindType xgetKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Returns the KindType node, which exposes the value in its XML form; null if
                // unset.
                KindType x = (KindType)get_store().find_attribute_user(KIND);
                return x;
            }
        }
        
        /**
         * Sets the "kind" attribute
         */
        public void setKind(KindType.Enum kind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Writes the constant through setEnumValue on the existing or newly added kind
                // attribute.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(KIND);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_attribute_user(KIND);
                }
                x.setEnumValue(kind);
            }
        }
        
        /**
         * Sets (as xml) the "kind" attribute
         */
        public void xsetKind(KindType kind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Same find-then-add as setKind, but copies a whole KindType node via set instead
                // of a single constant.
                KindType x = (KindType)get_store().find_attribute_user(KIND);
                if (x == null)
                {
                    x = (KindType)get_store().add_attribute_user(KIND);
                }
                x.set(kind);
            }
        }
        
        /**
         * Gets the "xqueryFunction" attribute
         */
        public QName getXqueryFunction()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // The attribute is read as a QName via getQNameValue; absent means null.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(XQUERYFUNCTION);
                if (x == null)
                {
                    return null;
                }
                return x.getQNameValue();
            }
        }
        
        /**
         * Gets (as xml) the "xqueryFunction" attribute
         */
        public XmlQName xgetXqueryFunction()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Returns the XmlQName node or null, without a default lookup.
                XmlQName x = (XmlQName)get_store().find_attribute_user(XQUERYFUNCTION);
                return x;
            }
        }
        
        /**
         * Sets the "xqueryFunction" attribute
         */
        public void setXqueryFunction(QName xqueryFunction)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // setQNameValue stores the given QName on the xqueryFunction attribute, adding the
                // attribute first if the store has none.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(XQUERYFUNCTION);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_attribute_user(XQUERYFUNCTION);
                }
                x.setQNameValue(xqueryFunction);
            }
        }
        
        /**
         * Sets (as xml) the "xqueryFunction" attribute
         */
        public void xsetXqueryFunction(XmlQName xqueryFunction)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Copies an XmlQName node's value into the attribute found or created here.
                XmlQName x = (XmlQName)get_store().find_attribute_user(XQUERYFUNCTION);
                if (x == null)
                {
                    x = (XmlQName)get_store().add_attribute_user(XQUERYFUNCTION);
                }
                x.set(xqueryFunction);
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
                Object target = null;
                // Two-step lookup: the stored attribute first, then get_default_attribute_value
                // for ARITY from the schema type; null comes back only when both are missing, so a
                // default can be returned even when isSetArity is false.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(ARITY);
                if (x == null)
                {
                    x = (SimpleValue)get_default_attribute_value(ARITY);
                }
                if (x == null)
                {
                    return null;
                }
                return x.getBigIntegerValue();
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
                Object target = null;
                // Also falls back to the default attribute value, unlike xgetName and the other
                // x-getters, so a non-null result does not prove the attribute is present.
                XmlNonNegativeInteger x = (XmlNonNegativeInteger)get_store().find_attribute_user(ARITY);
                if (x == null)
                {
                    x = (XmlNonNegativeInteger)get_default_attribute_value(ARITY);
                }
                return x;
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
                // Looks only at the store and ignores any default, so it reports whether arity was
                // written, not whether getArity has a value.
                return get_store().find_attribute_user(ARITY) != null;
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
                Object target = null;
                // The value goes in through setBigIntegerValue; once added, the attribute takes
                // precedence over the default in getArity.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(ARITY);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_attribute_user(ARITY);
                }
                x.setBigIntegerValue(arity);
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
                Object target = null;
                // Copies an XmlNonNegativeInteger node into the arity attribute, creating it first
                // when absent.
                XmlNonNegativeInteger x = (XmlNonNegativeInteger)get_store().find_attribute_user(ARITY);
                if (x == null)
                {
                    x = (XmlNonNegativeInteger)get_store().add_attribute_user(ARITY);
                }
                x.set(arity);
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
                // After removal getArity again reports the default, if the schema type supplies
                // one.
                get_store().remove_attribute(ARITY);
            }
        }
        /**
         * An XML types(@urn:sql.index.ld.bea.com).
         *
         * This is a complex type.
         */
        public static class TypesImpl extends XmlComplexContentImpl implements SqlObjectDocument.SqlObject.Types
        {
            /**
             * parameterType repeats and is addressed by index; returnType is a single element read
             * at position 0.
             */
            private static final QName PARAMETERTYPE = new QName("", "parameterType");
            private static final QName RETURNTYPE = new QName("", "returnType");
            
            public TypesImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Gets array of all "parameterType" elements
             */
            public ParameterType[] getParameterTypeArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Collects every parameterType into a new array per call; none present gives
                    // an empty array, never null.
                    List targetList = new ArrayList();
                    get_store().find_all_element_users(PARAMETERTYPE, targetList);
                    ParameterType[] result = new ParameterType[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets ith "parameterType" element
             */
            public ParameterType getParameterTypeArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Null for position i means out of range and is raised as
                    // IndexOutOfBoundsException; with three parameter types, i = 3 throws.
                    ParameterType x = (ParameterType)get_store().find_element_user(PARAMETERTYPE, i);
                    if (x == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return x;
                }
            }
            
            /**
             * Returns number of "parameterType" element
             */
            public int sizeOfParameterTypeArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Counts parameterType elements in the store, the bound for valid indexes in
                    // the indexed accessors.
                    return get_store().count_elements(PARAMETERTYPE);
                }
            }
            
            /**
             * Sets array of all "parameterType" element
             */
            public void setParameterTypeArray(ParameterType[] parameterTypeArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Hands the whole array to the base class helper under PARAMETERTYPE in one
                    // call.
                    arraySetterHelper(parameterTypeArray, PARAMETERTYPE);
                }
            }
            
            /**
             * Sets ith "parameterType" element
             */
            public void setParameterTypeArray(int i, ParameterType parameterType)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Only an existing slot can be overwritten; i equal to the current size
                    // throws, so growing the list needs addNewParameterType or
                    // insertNewParameterType.
                    ParameterType x = (ParameterType)get_store().find_element_user(PARAMETERTYPE, i);
                    if (x == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    x.set(parameterType);
                }
            }
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "parameterType" element
             */
            public ParameterType insertNewParameterType(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // The new element takes position i and later parameter types move back one:
                    // inserting at 1 into [P0, P1] gives [P0, new, P1].
                    ParameterType x = (ParameterType)get_store().insert_element_user(PARAMETERTYPE, i);
                    return x;
                }
            }
            
            /**
             * Appends and returns a new empty value (as xml) as the last "parameterType" element
             */
            public ParameterType addNewParameterType()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Appends after the last parameterType, so the new element's index equals the
                    // size before the call.
                    ParameterType x = (ParameterType)get_store().add_element_user(PARAMETERTYPE);
                    return x;
                }
            }
            
            /**
             * Removes the ith "parameterType" element
             */
            public void removeParameterType(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Later parameter types move forward one place, so a loop that removes by
                    // ascending index skips elements.
                    get_store().remove_element(PARAMETERTYPE, i);
                }
            }
            
            /**
             * Gets the "returnType" element
             */
            public RelationalOrSimpleType getReturnType()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Null when no returnType element exists; only the first is read.
                    RelationalOrSimpleType x = (RelationalOrSimpleType)get_store().find_element_user(RETURNTYPE, 0);
                    if (x == null)
                    {
                        return null;
                    }
                    return x;
                }
            }
            
            /**
             * Sets the "returnType" element
             */
            public void setReturnType(RelationalOrSimpleType returnType)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Keeps a single returnType by creating one only when the lookup at position 0
                    // finds nothing.
                    RelationalOrSimpleType x = (RelationalOrSimpleType)get_store().find_element_user(RETURNTYPE, 0);
                    if (x == null)
                    {
                        x = (RelationalOrSimpleType)get_store().add_element_user(RETURNTYPE);
                    }
                    x.set(returnType);
                }
            }
            
            /**
             * Appends and returns a new empty "returnType" element
             */
            public RelationalOrSimpleType addNewReturnType()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Object target = null;
                    // Appends without checking, so calling it when a returnType exists adds a
                    // second one while getReturnType still reads position 0.
                    RelationalOrSimpleType x = (RelationalOrSimpleType)get_store().add_element_user(RETURNTYPE);
                    return x;
                }
            }
        }
    }
}
