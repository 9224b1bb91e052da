/*
 * Backs a DataSource XML node that holds an ordered, repeatable list of
 * SQLStatementSubstitutionRule child elements and a single name attribute. The list methods read
 * and change children by position through the store from get_store(). The name attribute can be
 * read and written either as a plain string or as an XmlString, and both routes work on the same
 * attribute node. Each method locks monitor() and calls check_orphaned() first, so a setter's
 * find-then-create step runs as one unit for callers sharing that lock. Getters return null when
 * name is absent, and setters create it on first write.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.DataSource;
import com.bea.ld.management.configfile.SQLStatementSubstitutionRule;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML DataSource(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class DataSourceImpl extends XmlComplexContentImpl implements DataSource
{
    
    public DataSourceImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element name, qualified with the configfile namespace. Every rule lookup, count,
     * insert and removal is keyed on it.
     */
    private static final QName SQLSTATEMENTSUBSTITUTIONRULE$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "SQLStatementSubstitutionRule");
    /**
     * The attribute name uses the empty namespace, so only an unprefixed name attribute is
     * matched.
     */
    private static final QName NAME$2 = 
        new QName("", "name");
    
    
    /**
     * Gets array of all "SQLStatementSubstitutionRule" elements
     */
    public SQLStatementSubstitutionRule[] getSQLStatementSubstitutionRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Each call builds a new list and array, so resizing the result or reassigning its
            // slots leaves the document unchanged.
            get_store().find_all_element_users(SQLSTATEMENTSUBSTITUTIONRULE$0, targetList);
            SQLStatementSubstitutionRule[] result = new SQLStatementSubstitutionRule[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "SQLStatementSubstitutionRule" element
     */
    public SQLStatementSubstitutionRule getSQLStatementSubstitutionRuleArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SQLStatementSubstitutionRule target = null;
            target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRule)get_store().find_element_user(SQLSTATEMENTSUBSTITUTIONRULE$0, i);
            // A null from the store means i is at or past the count. For example, with one rule
            // present, i = 1 throws IndexOutOfBoundsException.
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return (SQLStatementSubstitutionRule)target;
        }
    }
    
    /**
     * Returns number of "SQLStatementSubstitutionRule" element
     */
    public int sizeOfSQLStatementSubstitutionRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SQLSTATEMENTSUBSTITUTIONRULE$0);
        }
    }
    
    /**
     * Sets array of all "SQLStatementSubstitutionRule" element
     */
    public void setSQLStatementSubstitutionRuleArray(SQLStatementSubstitutionRule[] sqlStatementSubstitutionRuleArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(sqlStatementSubstitutionRuleArray, SQLSTATEMENTSUBSTITUTIONRULE$0);
        }
    }
    
    /**
     * Sets ith "SQLStatementSubstitutionRule" element
     */
    public void setSQLStatementSubstitutionRuleArray(int i, SQLStatementSubstitutionRule sqlStatementSubstitutionRule)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SQLStatementSubstitutionRule target = null;
            target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRule)get_store().find_element_user(SQLSTATEMENTSUBSTITUTIONRULE$0, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            // The rule already at i stays in place and its content is set from the argument
            // through set(). An absent position throws above instead of appending.
            target.set(sqlStatementSubstitutionRule);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "SQLStatementSubstitutionRule" element
     */
    public SQLStatementSubstitutionRule insertNewSQLStatementSubstitutionRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SQLStatementSubstitutionRule target = null;
            // Later rules shift up one place. With rules at 0 and 1, inserting at 0 moves the old
            // rule 0 to 1, and the new empty rule is returned at 0.
            target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRule)get_store().insert_element_user(SQLSTATEMENTSUBSTITUTIONRULE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "SQLStatementSubstitutionRule" element
     */
    public SQLStatementSubstitutionRule addNewSQLStatementSubstitutionRule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SQLStatementSubstitutionRule target = null;
            // Appends after the current last rule, so the new element's index equals the size
            // counted before the call.
            target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRule)get_store().add_element_user(SQLSTATEMENTSUBSTITUTIONRULE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "SQLStatementSubstitutionRule" element
     */
    public void removeSQLStatementSubstitutionRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SQLSTATEMENTSUBSTITUTIONRULE$0, i);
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
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
            // An absent attribute yields null, which lets callers tell a missing name from one
            // that is present.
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
            // There is no null check here, so an absent attribute gives null straight from the
            // store.
            target = (XmlString)get_store().find_attribute_user(NAME$2);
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
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
            // Creates the attribute on first write, so setName works whether or not name was
            // present. Later calls reuse the same attribute node.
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
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                // This is the same create-on-demand step as setName; the XmlString argument's
                // value is then applied with set().
                target = (XmlString)get_store().add_attribute_user(NAME$2);
            }
            target.set(name);
        }
    }
}
