/*
 * Maps an XML element that may hold a simpleType child, a relationalType child, or both onto typed
 * Java accessors, keeping every value in the XML store reached through get_store() rather than in
 * Java fields. Each accessor locks the object returned by monitor(), calls check_orphaned(), and
 * then finds, counts, adds, inserts or removes children or attributes by QName. RelationalTypeImpl
 * holds an optional preamble and a repeating list of columns. PreambleImpl holds a list of QName
 * accessStep values, and ColumnImpl holds a list of AccessStepType children plus name, typeName
 * and occurrenceIndicator attributes. SimpleTypeImpl holds only name and occurrenceIndicator
 * attributes.
 */
package com.bea.ld.index.sql.impl;

import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;

/**
 * The simpleType and relationalType accessors work on separate child names and never check each
 * other, so both children can be present at once; callers that need exactly one must check
 * isSetSimpleType and isSetRelationalType themselves.
 */
public class RelationalOrSimpleTypeImpl extends XmlComplexContentImpl implements com.bea.ld.index.sql.RelationalOrSimpleType
{
    
    /**
     * The SchemaType passed to the superclass is what the store uses when it builds child objects,
     * and the casts in the accessors below depend on those children having the nested interface
     * types.
     */
    public RelationalOrSimpleTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both QNames have an empty namespace, so only unqualified child elements match; a simpleType
     * or relationalType element carrying a namespace URI is not found by these accessors.
     */
    private static final javax.xml.namespace.QName SIMPLETYPE$0 = 
        new javax.xml.namespace.QName("", "simpleType");
    private static final javax.xml.namespace.QName RELATIONALTYPE$2 = 
        new javax.xml.namespace.QName("", "relationalType");
    
    
    /**
     * Gets the "simpleType" element
     */
    public com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType getSimpleType()
    {
        // Every accessor in this class and its nested classes runs under the same monitor() lock,
        // so a find followed by an add in one setter cannot interleave with another accessor on
        // the same object.
        synchronized (monitor())
        {
            // check_orphaned() runs before any store call, so a detached object fails at once
            // instead of reading a store it no longer belongs to.
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType target = null;
            // Index 0 selects the first simpleType child in document order. If addNewSimpleType
            // has been called more than once, the later children are never seen through this
            // getter.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType)get_store().find_element_user(SIMPLETYPE$0, 0);
            // The null branch returns the same value the next line would. The getter yields null
            // exactly when no simpleType child exists, which is the same case in which
            // isSetSimpleType returns false.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "simpleType" element
     */
    public boolean isSetSimpleType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The test is "not zero" rather than "equals one", so the result is true whether one
            // or several simpleType children exist.
            return get_store().count_elements(SIMPLETYPE$0) != 0;
        }
    }
    
    /**
     * Sets the "simpleType" element
     */
    public void setSimpleType(com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType simpleType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType target = null;
            // This is a find-or-create step. An existing first child is reused, so calling
            // setSimpleType twice replaces that child's content instead of appending a second
            // simpleType element.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType)get_store().find_element_user(SIMPLETYPE$0, 0);
            if (target == null)
            {
                // The child is created only when none exists, so after this branch the store holds
                // exactly one simpleType child, and set() on the next line always has a target.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType)get_store().add_element_user(SIMPLETYPE$0);
            }
            target.set(simpleType);
        }
    }
    
    /**
     * Appends and returns a new empty "simpleType" element
     */
    public com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType addNewSimpleType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType target = null;
            // add_element_user appends whether or not a child already exists. Calling this when
            // isSetSimpleType is true leaves two simpleType children, and getSimpleType still
            // returns the older, first one.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType)get_store().add_element_user(SIMPLETYPE$0);
            return target;
        }
    }
    
    /**
     * Unsets the "simpleType" element
     */
    public void unsetSimpleType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only index 0 is removed. If two simpleType children were appended, one remains
            // afterwards and isSetSimpleType still returns true.
            get_store().remove_element(SIMPLETYPE$0, 0);
        }
    }
    
    /**
     * Gets the "relationalType" element
     */
    public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType getRelationalType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType target = null;
            // This is the same first-child lookup as getSimpleType, keyed on RELATIONALTYPE$2; a
            // missing child yields null, not a new empty element.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType)get_store().find_element_user(RELATIONALTYPE$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "relationalType" element
     */
    public boolean isSetRelationalType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With zero relationalType children this returns false; with one or more it returns
            // true.
            return get_store().count_elements(RELATIONALTYPE$2) != 0;
        }
    }
    
    /**
     * Sets the "relationalType" element
     */
    public void setRelationalType(com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType relationalType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType target = null;
            // Find-or-create, as in setSimpleType: the first relationalType child is reused when
            // present, and a new one is appended only when the count is zero.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType)get_store().find_element_user(RELATIONALTYPE$2, 0);
            if (target == null)
            {
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType)get_store().add_element_user(RELATIONALTYPE$2);
            }
            target.set(relationalType);
        }
    }
    
    /**
     * Appends and returns a new empty "relationalType" element
     */
    public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType addNewRelationalType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType target = null;
            // The new relationalType child is appended after any existing ones and returned empty;
            // the caller fills it through addNewPreamble and addNewColumn on the returned object.
            target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType)get_store().add_element_user(RELATIONALTYPE$2);
            return target;
        }
    }
    
    /**
     * Unsets the "relationalType" element
     */
    public void unsetRelationalType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This removes only the first relationalType child, so any children after it shift
            // down one position.
            get_store().remove_element(RELATIONALTYPE$2, 0);
        }
    }
    /**
     * An XML relationalType(@).
     * This is a complex type.
     */
    public static class RelationalTypeImpl extends XmlComplexContentImpl implements com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType
    {
        
        /**
         * This nested type keeps no Java state of its own; preamble and column data are read from
         * and written to the store of the relationalType element it wraps.
         */
        public RelationalTypeImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * PREAMBLE$0 names an element that this class treats as single (index 0 only), while
         * COLUMN$2 names an element that it treats as a list addressed by position.
         */
        private static final javax.xml.namespace.QName PREAMBLE$0 = 
            new javax.xml.namespace.QName("", "preamble");
        private static final javax.xml.namespace.QName COLUMN$2 = 
            new javax.xml.namespace.QName("", "column");
        
        
        /**
         * Gets the "preamble" element
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble getPreamble()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble target = null;
                // A missing preamble yields null here; use isSetPreamble to test for it without
                // fetching it.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble)get_store().find_element_user(PREAMBLE$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "preamble" element
         */
        public boolean isSetPreamble()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The result is true for one or more preamble children, because the count is
                // compared with zero.
                return get_store().count_elements(PREAMBLE$0) != 0;
            }
        }
        
        /**
         * Sets the "preamble" element
         */
        public void setPreamble(com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble preamble)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble target = null;
                // Find-or-create on the first preamble child: repeated calls overwrite its
                // content, and only the first call on an element with no preamble appends one.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble)get_store().find_element_user(PREAMBLE$0, 0);
                if (target == null)
                {
                    target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble)get_store().add_element_user(PREAMBLE$0);
                }
                target.set(preamble);
            }
        }
        
        /**
         * Appends and returns a new empty "preamble" element
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble addNewPreamble()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble target = null;
                // This always appends, so calling it when a preamble already exists produces a
                // second preamble that getPreamble will not return.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble)get_store().add_element_user(PREAMBLE$0);
                return target;
            }
        }
        
        /**
         * Unsets the "preamble" element
         */
        public void unsetPreamble()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This removes the first preamble child, the same one that getPreamble and
                // setPreamble work on.
                get_store().remove_element(PREAMBLE$0, 0);
            }
        }
        
        /**
         * Gets array of all "column" elements
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column[] getColumnArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // find_all_element_users fills this list with every column child in document
                // order, so array positions match the indexes taken by getColumnArray(int) and
                // removeColumn.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(COLUMN$2, targetList);
                // The array is sized from the list, so toArray fills it in place. With no columns
                // the result is a zero-length array, never null; with three columns it has length
                // 3.
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column[] result = new com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "column" element
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column getColumnArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column target = null;
                // find_element_user returns null when no column child exists at position i. For
                // example, with 3 columns, i = 3 gives null and the next step throws.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column)get_store().find_element_user(COLUMN$2, i);
                if (target == null)
                {
                    // Unlike the single-element getters, which return null when a child is
                    // missing, the indexed getter treats a missing position as an error.
                    throw new IndexOutOfBoundsException();
                }
                return (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column)target;
            }
        }
        
        /**
         * Returns number of "column" element
         */
        public int sizeOfColumnArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This count is the exclusive upper bound for i in getColumnArray(int),
                // setColumnArray(int, ...) and removeColumn; valid indexes run from 0 to count -
                // 1.
                return get_store().count_elements(COLUMN$2);
            }
        }
        
        /**
         * Sets array of all "column" element
         */
        public void setColumnArray(com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column[] columnArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper from the base class replaces the whole run of column children
                // with the array's entries, in order, so afterwards sizeOfColumnArray matches the
                // array length.
                arraySetterHelper(columnArray, COLUMN$2);
            }
        }
        
        /**
         * Sets ith "column" element
         */
        public void setColumnArray(int i, com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column column)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column target = null;
                // The indexed setter never creates a column. Only an existing position can be
                // overwritten; use insertNewColumn or addNewColumn to grow the list.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column)get_store().find_element_user(COLUMN$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(column);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "column" element
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column insertNewColumn(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column target = null;
                // insert_element_user places the new empty column at position i and shifts the
                // later ones up. With columns A, B, C, inserting at 1 gives A, new, B, C.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column)get_store().insert_element_user(COLUMN$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "column" element
         */
        public com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column addNewColumn()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column target = null;
                // The new column goes after the last existing column, at index sizeOfColumnArray()
                // - 1 once this returns.
                target = (com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column)get_store().add_element_user(COLUMN$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "column" element
         */
        public void removeColumn(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removal shifts later columns down. Removing index 0 from A, B, C leaves B at
                // index 0 and C at index 1.
                get_store().remove_element(COLUMN$2, i);
            }
        }
        /**
         * An XML preamble(@).
         * This is a complex type.
         */
        public static class PreambleImpl extends XmlComplexContentImpl implements com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Preamble
        {
            
            /**
             * A preamble's only content is a list of accessStep children, each read and written as
             * a QName value.
             */
            public PreambleImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Here accessStep carries a simple QName value. ColumnImpl uses the same local name
             * for complex AccessStepType children, so the two lists differ in type even though
             * their element names match.
             */
            private static final javax.xml.namespace.QName ACCESSSTEP$0 = 
                new javax.xml.namespace.QName("", "accessStep");
            
            
            /**
             * Gets array of all "accessStep" elements
             */
            public javax.xml.namespace.QName[] getAccessStepArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The stored children are XML values, not QName objects, so the list cannot be
                    // copied with toArray as in getColumnArray; each entry is converted one by
                    // one.
                    java.util.List targetList = new java.util.ArrayList();
                    get_store().find_all_element_users(ACCESSSTEP$0, targetList);
                    javax.xml.namespace.QName[] result = new javax.xml.namespace.QName[targetList.size()];
                    // Each stored SimpleValue is read as a QName into the same position. Two
                    // accessStep children give a two-element array in document order; none gives
                    // an empty array.
                    for (int i = 0, len = targetList.size() ; i < len ; i++)
                        result[i] = ((SimpleValue)targetList.get(i)).getQNameValue();
                    return result;
                }
            }
            
            /**
             * Gets ith "accessStep" element
             */
            public javax.xml.namespace.QName getAccessStepArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // A missing position throws IndexOutOfBoundsException. This getter returns the
                    // converted QName value, not the XML node; xgetAccessStepArray(int) returns
                    // the node.
                    target = (SimpleValue)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return target.getQNameValue();
                }
            }
            
            /**
             * Gets (as xml) array of all "accessStep" elements
             */
            public com.bea.xml.XmlQName[] xgetAccessStepArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This returns the stored XmlQName objects themselves, without conversion, so
                    // a caller can work on the XML values; getAccessStepArray returns plain QName
                    // values instead.
                    java.util.List targetList = new java.util.ArrayList();
                    get_store().find_all_element_users(ACCESSSTEP$0, targetList);
                    com.bea.xml.XmlQName[] result = new com.bea.xml.XmlQName[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets (as xml) ith "accessStep" element
             */
            public com.bea.xml.XmlQName xgetAccessStepArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.xml.XmlQName target = null;
                    // This lookup matches getAccessStepArray(int), but it returns the typed XML
                    // value and throws when i is at or past the count.
                    target = (com.bea.xml.XmlQName)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }
            
            /**
             * Returns number of "accessStep" element
             */
            public int sizeOfAccessStepArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This count bounds the index taken by the indexed accessors, insertAccessStep
                    // and removeAccessStep.
                    return get_store().count_elements(ACCESSSTEP$0);
                }
            }
            
            /**
             * Sets array of all "accessStep" element
             */
            public void setAccessStepArray(javax.xml.namespace.QName[] accessStepArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The same base-class helper serves both the QName[] and XmlQName[] overloads.
                    // The whole accessStep list is replaced by the array's entries in order.
                    arraySetterHelper(accessStepArray, ACCESSSTEP$0);
                }
            }
            
            /**
             * Sets ith "accessStep" element
             */
            public void setAccessStepArray(int i, javax.xml.namespace.QName accessStep)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Only an existing position is overwritten; setting an index equal to the
                    // count throws instead of appending. Use addAccessStep to grow the list.
                    target = (SimpleValue)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    target.setQNameValue(accessStep);
                }
            }
            
            /**
             * Sets (as xml) array of all "accessStep" element
             */
            public void xsetAccessStepArray(com.bea.xml.XmlQName[]accessStepArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This is the XML-typed form of setAccessStepArray: the list is replaced with
                    // the given XmlQName entries rather than with plain QName values.
                    arraySetterHelper(accessStepArray, ACCESSSTEP$0);
                }
            }
            
            /**
             * Sets (as xml) ith "accessStep" element
             */
            public void xsetAccessStepArray(int i, com.bea.xml.XmlQName accessStep)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.xml.XmlQName target = null;
                    // set() takes its content from the XmlQName argument into the stored child at
                    // position i, which must already exist.
                    target = (com.bea.xml.XmlQName)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(accessStep);
                }
            }
            
            /**
             * Inserts the value as the ith "accessStep" element
             */
            public void insertAccessStep(int i, javax.xml.namespace.QName accessStep)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Unlike insertNewColumn, this inserts and fills in the value in one call and
                    // returns nothing; the new element lands at i and later entries shift up.
                    SimpleValue target = 
                        (SimpleValue)get_store().insert_element_user(ACCESSSTEP$0, i);
                    target.setQNameValue(accessStep);
                }
            }
            
            /**
             * Appends the value as the last "accessStep" element
             */
            public void addAccessStep(javax.xml.namespace.QName accessStep)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // The element is appended first and its QName value is set afterwards, both
                    // under the same lock, so no other accessor on this object sees the step
                    // between them.
                    target = (SimpleValue)get_store().add_element_user(ACCESSSTEP$0);
                    target.setQNameValue(accessStep);
                }
            }
            
            /**
             * Removes the ith "accessStep" element
             */
            public void removeAccessStep(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Later accessStep entries shift down by one after the removal.
                    get_store().remove_element(ACCESSSTEP$0, i);
                }
            }
        }
        /**
         * An XML column(@).
         * This is a complex type.
         */
        public static class ColumnImpl extends XmlComplexContentImpl implements com.bea.ld.index.sql.RelationalOrSimpleType.RelationalType.Column
        {
            
            /**
             * A column combines a repeating list of complex accessStep children with three
             * single-valued attributes: name, typeName and occurrenceIndicator.
             */
            public ColumnImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Element and attribute names share one QName form but are looked up by different
             * store calls. ACCESSSTEP$0 goes through the element methods; the other three go
             * through the attribute methods.
             */
            private static final javax.xml.namespace.QName ACCESSSTEP$0 = 
                new javax.xml.namespace.QName("", "accessStep");
            private static final javax.xml.namespace.QName NAME$2 = 
                new javax.xml.namespace.QName("", "name");
            private static final javax.xml.namespace.QName TYPENAME$4 = 
                new javax.xml.namespace.QName("", "typeName");
            private static final javax.xml.namespace.QName OCCURRENCEINDICATOR$6 = 
                new javax.xml.namespace.QName("", "occurrenceIndicator");
            
            
            /**
             * Gets array of all "accessStep" elements
             */
            public com.bea.ld.index.sql.AccessStepType[] getAccessStepArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    java.util.List targetList = new java.util.ArrayList();
                    // The list is filled in document order and copied into an array of the same
                    // size, so an empty list gives a zero-length array, not null.
                    get_store().find_all_element_users(ACCESSSTEP$0, targetList);
                    com.bea.ld.index.sql.AccessStepType[] result = new com.bea.ld.index.sql.AccessStepType[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets ith "accessStep" element
             */
            public com.bea.ld.index.sql.AccessStepType getAccessStepArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.AccessStepType target = null;
                    // This returns the stored AccessStepType node for position i and throws
                    // IndexOutOfBoundsException when i is at or past sizeOfAccessStepArray().
                    target = (com.bea.ld.index.sql.AccessStepType)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return (com.bea.ld.index.sql.AccessStepType)target;
                }
            }
            
            /**
             * Returns number of "accessStep" element
             */
            public int sizeOfAccessStepArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This count is the exclusive bound for the indexed accessStep methods of this
                    // class.
                    return get_store().count_elements(ACCESSSTEP$0);
                }
            }
            
            /**
             * Sets array of all "accessStep" element
             */
            public void setAccessStepArray(com.bea.ld.index.sql.AccessStepType[] accessStepArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This replaces the whole accessStep child list of this column with the
                    // array's entries in order.
                    arraySetterHelper(accessStepArray, ACCESSSTEP$0);
                }
            }
            
            /**
             * Sets ith "accessStep" element
             */
            public void setAccessStepArray(int i, com.bea.ld.index.sql.AccessStepType accessStep)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // An existing position is required; this overwrites the content of the
                    // accessStep at i and never appends.
                    com.bea.ld.index.sql.AccessStepType target = null;
                    target = (com.bea.ld.index.sql.AccessStepType)get_store().find_element_user(ACCESSSTEP$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(accessStep);
                }
            }
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "accessStep" element
             */
            public com.bea.ld.index.sql.AccessStepType insertNewAccessStep(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.AccessStepType target = null;
                    // The new empty AccessStepType is placed at i and returned, and any entries at
                    // i or later move up one place.
                    target = (com.bea.ld.index.sql.AccessStepType)get_store().insert_element_user(ACCESSSTEP$0, i);
                    return target;
                }
            }
            
            /**
             * Appends and returns a new empty value (as xml) as the last "accessStep" element
             */
            public com.bea.ld.index.sql.AccessStepType addNewAccessStep()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.AccessStepType target = null;
                    // The new AccessStepType is appended after existing ones and returned empty
                    // for the caller to fill.
                    target = (com.bea.ld.index.sql.AccessStepType)get_store().add_element_user(ACCESSSTEP$0);
                    return target;
                }
            }
            
            /**
             * Removes the ith "accessStep" element
             */
            public void removeAccessStep(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // This removes the accessStep at i; later entries move down one index.
                    get_store().remove_element(ACCESSSTEP$0, i);
                }
            }
            
            /**
             * Gets the "name" attribute
             */
            public String getName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // find_attribute_user returns null when the name attribute is absent, so this
                    // getter returns null rather than an empty string in that case.
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                    if (target == null)
                    {
                        return null;
                    }
                    // The attribute's text comes back as a Java String with no further conversion.
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "name" attribute
             */
            public com.bea.xml.XmlString xgetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.xml.XmlString target = null;
                    // This returns null when the attribute is absent; unlike the setters, it never
                    // creates the attribute.
                    target = (com.bea.xml.XmlString)get_store().find_attribute_user(NAME$2);
                    return target;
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
                    // Find-or-create on the attribute: a missing name attribute is added before
                    // the value is stored, so the setter works whether or not the attribute
                    // already existed.
                    target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                    if (target == null)
                    {
                        target = (SimpleValue)get_store().add_attribute_user(NAME$2);
                    }
                    target.setStringValue(name);
                }
            }
            
            /**
             * Sets (as xml) the "name" attribute
             */
            public void xsetName(com.bea.xml.XmlString name)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.xml.XmlString target = null;
                    // This is the same find-or-create step as setName, but the value is taken from
                    // an XmlString object through set() rather than from a Java String.
                    target = (com.bea.xml.XmlString)get_store().find_attribute_user(NAME$2);
                    if (target == null)
                    {
                        target = (com.bea.xml.XmlString)get_store().add_attribute_user(NAME$2);
                    }
                    target.set(name);
                }
            }
            
            /**
             * Gets the "typeName" attribute
             */
            public javax.xml.namespace.QName getTypeName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // typeName is read as a QName, so its prefix is resolved into a namespace URI;
                    // an absent attribute yields null.
                    target = (SimpleValue)get_store().find_attribute_user(TYPENAME$4);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getQNameValue();
                }
            }
            
            /**
             * Gets (as xml) the "typeName" attribute
             */
            public com.bea.ld.index.sql.ColumnSimpleTypeQNameType xgetTypeName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.ColumnSimpleTypeQNameType target = null;
                    // The attribute is returned as a ColumnSimpleTypeQNameType object, or null
                    // when absent; nothing is added to the store.
                    target = (com.bea.ld.index.sql.ColumnSimpleTypeQNameType)get_store().find_attribute_user(TYPENAME$4);
                    return target;
                }
            }
            
            /**
             * Sets the "typeName" attribute
             */
            public void setTypeName(javax.xml.namespace.QName typeName)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // The attribute is created if absent, and the QName is then written through
                    // setQNameValue.
                    target = (SimpleValue)get_store().find_attribute_user(TYPENAME$4);
                    if (target == null)
                    {
                        target = (SimpleValue)get_store().add_attribute_user(TYPENAME$4);
                    }
                    target.setQNameValue(typeName);
                }
            }
            
            /**
             * Sets (as xml) the "typeName" attribute
             */
            public void xsetTypeName(com.bea.ld.index.sql.ColumnSimpleTypeQNameType typeName)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.ColumnSimpleTypeQNameType target = null;
                    // This is find-or-create, with the value taken from the typed argument through
                    // set().
                    target = (com.bea.ld.index.sql.ColumnSimpleTypeQNameType)get_store().find_attribute_user(TYPENAME$4);
                    if (target == null)
                    {
                        target = (com.bea.ld.index.sql.ColumnSimpleTypeQNameType)get_store().add_attribute_user(TYPENAME$4);
                    }
                    target.set(typeName);
                }
            }
            
            /**
             * Gets the "occurrenceIndicator" attribute
             */
            public com.bea.ld.index.sql.ColumnOccurrenceIndicatorType.Enum getOccurrenceIndicator()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // An absent occurrenceIndicator yields null, not a default enum constant.
                    target = (SimpleValue)get_store().find_attribute_user(OCCURRENCEINDICATOR$6);
                    if (target == null)
                    {
                        return null;
                    }
                    // getEnumValue returns the generic enum form, and the cast narrows it to
                    // ColumnOccurrenceIndicatorType.Enum, the type this column attribute is
                    // declared with.
                    return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "occurrenceIndicator" attribute
             */
            public com.bea.ld.index.sql.ColumnOccurrenceIndicatorType xgetOccurrenceIndicator()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.ColumnOccurrenceIndicatorType target = null;
                    // This returns the typed attribute object or null, without creating the
                    // attribute.
                    target = (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType)get_store().find_attribute_user(OCCURRENCEINDICATOR$6);
                    return target;
                }
            }
            
            /**
             * Sets the "occurrenceIndicator" attribute
             */
            public void setOccurrenceIndicator(com.bea.ld.index.sql.ColumnOccurrenceIndicatorType.Enum occurrenceIndicator)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // The attribute is added when missing, then the enum constant is written
                    // through setEnumValue.
                    target = (SimpleValue)get_store().find_attribute_user(OCCURRENCEINDICATOR$6);
                    if (target == null)
                    {
                        target = (SimpleValue)get_store().add_attribute_user(OCCURRENCEINDICATOR$6);
                    }
                    target.setEnumValue(occurrenceIndicator);
                }
            }
            
            /**
             * Sets (as xml) the "occurrenceIndicator" attribute
             */
            public void xsetOccurrenceIndicator(com.bea.ld.index.sql.ColumnOccurrenceIndicatorType occurrenceIndicator)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.bea.ld.index.sql.ColumnOccurrenceIndicatorType target = null;
                    // Find-or-create, as in the other x-setters, with the value taken from the
                    // ColumnOccurrenceIndicatorType argument through set().
                    target = (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType)get_store().find_attribute_user(OCCURRENCEINDICATOR$6);
                    if (target == null)
                    {
                        target = (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType)get_store().add_attribute_user(OCCURRENCEINDICATOR$6);
                    }
                    target.set(occurrenceIndicator);
                }
            }
        }
    }
    /**
     * An XML simpleType(@).
     * This is a complex type.
     */
    public static class SimpleTypeImpl extends XmlComplexContentImpl implements com.bea.ld.index.sql.RelationalOrSimpleType.SimpleType
    {
        
        /**
         * Unlike the relational form, this nested type has no child elements, only the two
         * attributes below.
         */
        public SimpleTypeImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Here name is read and written as a QName through SimpleTypeQNameType, whereas
         * ColumnImpl's name attribute is a plain String.
         */
        private static final javax.xml.namespace.QName NAME$0 = 
            new javax.xml.namespace.QName("", "name");
        private static final javax.xml.namespace.QName OCCURRENCEINDICATOR$2 = 
            new javax.xml.namespace.QName("", "occurrenceIndicator");
        
        
        /**
         * Gets the "name" attribute
         */
        public javax.xml.namespace.QName getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent name attribute yields null; otherwise the value is resolved as a
                // QName.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    return null;
                }
                return target.getQNameValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public com.bea.ld.index.sql.SimpleTypeQNameType xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SimpleTypeQNameType target = null;
                // This returns the SimpleTypeQNameType attribute object, or null when the
                // attribute is absent.
                target = (com.bea.ld.index.sql.SimpleTypeQNameType)get_store().find_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(javax.xml.namespace.QName name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute is created when missing, so this setter can be called on a freshly
                // added, empty simpleType.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                target.setQNameValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(com.bea.ld.index.sql.SimpleTypeQNameType name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SimpleTypeQNameType target = null;
                // This follows the same find-or-create path as setName, but takes the value from
                // the typed SimpleTypeQNameType argument.
                target = (com.bea.ld.index.sql.SimpleTypeQNameType)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (com.bea.ld.index.sql.SimpleTypeQNameType)get_store().add_attribute_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Gets the "occurrenceIndicator" attribute
         */
        public com.bea.ld.index.sql.OccurrenceIndicatorType.Enum getOccurrenceIndicator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // As in ColumnImpl, a missing attribute returns null rather than a default.
                target = (SimpleValue)get_store().find_attribute_user(OCCURRENCEINDICATOR$2);
                if (target == null)
                {
                    return null;
                }
                // The cast here is to OccurrenceIndicatorType.Enum, not the
                // ColumnOccurrenceIndicatorType.Enum used by ColumnImpl; the two attributes share
                // a name but are declared with different types.
                return (com.bea.ld.index.sql.OccurrenceIndicatorType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "occurrenceIndicator" attribute
         */
        public com.bea.ld.index.sql.OccurrenceIndicatorType xgetOccurrenceIndicator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.OccurrenceIndicatorType target = null;
                // This reads the typed attribute without creating it; the result is null when the
                // attribute is absent.
                target = (com.bea.ld.index.sql.OccurrenceIndicatorType)get_store().find_attribute_user(OCCURRENCEINDICATOR$2);
                return target;
            }
        }
        
        /**
         * Sets the "occurrenceIndicator" attribute
         */
        public void setOccurrenceIndicator(com.bea.ld.index.sql.OccurrenceIndicatorType.Enum occurrenceIndicator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute is added when absent, then setEnumValue writes the constant into
                // it.
                target = (SimpleValue)get_store().find_attribute_user(OCCURRENCEINDICATOR$2);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(OCCURRENCEINDICATOR$2);
                }
                target.setEnumValue(occurrenceIndicator);
            }
        }
        
        /**
         * Sets (as xml) the "occurrenceIndicator" attribute
         */
        public void xsetOccurrenceIndicator(com.bea.ld.index.sql.OccurrenceIndicatorType occurrenceIndicator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.OccurrenceIndicatorType target = null;
                // Find-or-create, then set() takes the value from the OccurrenceIndicatorType
                // argument into the stored attribute.
                target = (com.bea.ld.index.sql.OccurrenceIndicatorType)get_store().find_attribute_user(OCCURRENCEINDICATOR$2);
                if (target == null)
                {
                    target = (com.bea.ld.index.sql.OccurrenceIndicatorType)get_store().add_attribute_user(OCCURRENCEINDICATOR$2);
                }
                target.set(occurrenceIndicator);
            }
        }
    }
}
