/*
 * Wraps one XML element of a complex type and exposes nine child elements, each read and written
 * through the store returned by the base class's get_store(). Each child has a plain pair
 * (getX/setX) that converts to and from String, boolean or Calendar, and an XML pair (xgetX/xsetX)
 * that returns or assigns typed XML values. Every accessor first synchronizes on monitor() and
 * calls check_orphaned(), then looks the child up by its qualified name at index 0. Setters add
 * the child when it is absent, so reads and writes only ever touch the first matching child.
 */
package com.bea.ld.management.configfile.impl;

/**
 * An XML SQLStatementSubstitutionRule(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class SQLStatementSubstitutionRuleImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.management.configfile.SQLStatementSubstitutionRule
{
    /**
     * Qualified names of the nine child elements, all in one namespace; each get/set pair uses
     * exactly one of these constants as its lookup key, so changing a local name here changes
     * which element both the getter and the setter of that pair address.
     */
    private static final javax.xml.namespace.QName SUBSTITUTIONNAME$0 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "SubstitutionName");
    private static final javax.xml.namespace.QName ISENABLED$2 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "isEnabled");
    private static final javax.xml.namespace.QName CREATIONDATE$4 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "CreationDate");
    private static final javax.xml.namespace.QName LASTMODIFIEDDATE$6 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "LastModifiedDate");
    private static final javax.xml.namespace.QName CREATEDBY$8 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "CreatedBy");
    private static final javax.xml.namespace.QName LASTMODIFIEDBY$10 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "LastModifiedBy");
    private static final javax.xml.namespace.QName DESCRIPTION$12 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "Description");
    private static final javax.xml.namespace.QName GENERATEDSQLSTATEMENT$14 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "GeneratedSQLStatement");
    private static final javax.xml.namespace.QName SUBSTITUTEDSQLSTATEMENT$16 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "SubstitutedSQLStatement");
    
    
    /**
     * Only binds the instance to its schema type through the base constructor; the class keeps no
     * instance fields, and all element data lives in the base class's store.
     */
    public SQLStatementSubstitutionRuleImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets the "SubstitutionName" element
     */
    public java.lang.String getSubstitutionName()
    {
        // Every accessor in this class synchronizes on monitor(), so a getter and a setter on this
        // object that obtain the same monitor cannot interleave their find and add steps.
        synchronized (monitor())
        {
            // check_orphaned() comes before get_store() in every accessor here; a new accessor
            // should keep that order so the base class's check runs before any lookup.
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Index 0 selects the first SubstitutionName child; if the document holds several, the
            // later ones are neither returned nor changed by any method of this class.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(SUBSTITUTIONNAME$0, 0);
            // An absent element is reported as null rather than by an exception, and nothing is
            // created on a read.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "SubstitutionName" element
     */
    public com.bea.xml.XmlString xgetSubstitutionName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            // Unlike the setters, this lookup never adds an element, so it returns null when
            // SubstitutionName is absent, and otherwise the object the store found, cast to
            // XmlString.
            target = (com.bea.xml.XmlString)get_store().find_element_user(SUBSTITUTIONNAME$0, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "SubstitutionName" element
     */
    public void setSubstitutionName(java.lang.String substitutionName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Find-or-create: the first call on a rule with no SubstitutionName adds one child,
            // and every later call overwrites that same child, so repeated sets never produce
            // duplicates.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(SUBSTITUTIONNAME$0, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(SUBSTITUTIONNAME$0);
            }
            // The element now exists, either found or just added, so the string is written without
            // a further null check.
            target.setStringValue(substitutionName);
        }
    }
    
    
    /**
     * Sets (as xml) the "SubstitutionName" element
     */
    public void xsetSubstitutionName(com.bea.xml.XmlString substitutionName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            // Same find-or-create order as the plain setter, but the new or found element is typed
            // as XmlString so the argument can be assigned with set().
            target = (com.bea.xml.XmlString)get_store().find_element_user(SUBSTITUTIONNAME$0, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(SUBSTITUTIONNAME$0);
            }
            // The stored target takes its value through set(); the argument object itself is not
            // the one added to the store by this method.
            target.set(substitutionName);
        }
    }
    
    
    /**
     * Gets the "isEnabled" element
     */
    public boolean getIsEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // The boolean child is located exactly like the string children, by qualified name at
            // index 0.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(ISENABLED$2, 0);
            // An absent isEnabled reads as false, the same as an explicit false; for example, with
            // no isEnabled child, getIsEnabled() gives false while xgetIsEnabled() gives null, so
            // use the XML getter to tell the two cases apart.
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "isEnabled" element
     */
    public com.bea.xml.XmlBoolean xgetIsEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlBoolean target = null;
            // Returns null when isEnabled is missing, which is the only way offered here to detect
            // that the flag was never written.
            target = (com.bea.xml.XmlBoolean)get_store().find_element_user(ISENABLED$2, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "isEnabled" element
     */
    public void setIsEnabled(boolean isEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Setting false on a rule with no isEnabled child still adds the element, so
            // afterwards xgetIsEnabled() is non-null even though getIsEnabled() returns the same
            // false as before.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(ISENABLED$2, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(ISENABLED$2);
            }
            target.setBooleanValue(isEnabled);
        }
    }
    
    
    /**
     * Sets (as xml) the "isEnabled" element
     */
    public void xsetIsEnabled(com.bea.xml.XmlBoolean isEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlBoolean target = null;
            // The element added when missing is cast to XmlBoolean, the same type that
            // xgetIsEnabled returns for this child.
            target = (com.bea.xml.XmlBoolean)get_store().find_element_user(ISENABLED$2, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlBoolean)get_store().add_element_user(ISENABLED$2);
            }
            target.set(isEnabled);
        }
    }
    
    
    /**
     * Gets the "CreationDate" element
     */
    public java.util.Calendar getCreationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // CreationDate is read through the same index-0 lookup; only the conversion differs,
            // using getCalendarValue() instead of a string or boolean read.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(CREATIONDATE$4, 0);
            // Returns null when CreationDate is absent; otherwise the stored value is converted by
            // getCalendarValue().
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "CreationDate" element
     */
    public com.bea.xml.XmlDateTime xgetCreationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The date children are exposed in XML form as XmlDateTime, so callers receive the
            // typed date element itself, or null when it is absent.
            com.bea.xml.XmlDateTime target = null;
            target = (com.bea.xml.XmlDateTime)get_store().find_element_user(CREATIONDATE$4, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "CreationDate" element
     */
    public void setCreationDate(java.util.Calendar creationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // The element is found or added first, and only then is the Calendar written; what a
            // null Calendar does is decided by setCalendarValue, since this method passes it on
            // unchecked.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(CREATIONDATE$4, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(CREATIONDATE$4);
            }
            target.setCalendarValue(creationDate);
        }
    }
    
    
    /**
     * Sets (as xml) the "CreationDate" element
     */
    public void xsetCreationDate(com.bea.xml.XmlDateTime creationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlDateTime target = null;
            // Uses the XmlDateTime view for both the lookup and the add, so the assigned value
            // goes through that type's set().
            target = (com.bea.xml.XmlDateTime)get_store().find_element_user(CREATIONDATE$4, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlDateTime)get_store().add_element_user(CREATIONDATE$4);
            }
            target.set(creationDate);
        }
    }
    
    
    /**
     * Gets the "LastModifiedDate" element
     */
    public java.util.Calendar getLastModifiedDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Same lookup as CreationDate but keyed by LASTMODIFIEDDATE$6; neither getter falls
            // back to the other date when its own element is missing.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(LASTMODIFIEDDATE$6, 0);
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "LastModifiedDate" element
     */
    public com.bea.xml.XmlDateTime xgetLastModifiedDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlDateTime target = null;
            target = (com.bea.xml.XmlDateTime)get_store().find_element_user(LASTMODIFIEDDATE$6, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "LastModifiedDate" element
     */
    public void setLastModifiedDate(java.util.Calendar lastModifiedDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Writing LastModifiedDate never touches CreationDate, and no setter in this class
            // updates it automatically, so callers that change a rule must set it themselves.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(LASTMODIFIEDDATE$6, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(LASTMODIFIEDDATE$6);
            }
            target.setCalendarValue(lastModifiedDate);
        }
    }
    
    
    /**
     * Sets (as xml) the "LastModifiedDate" element
     */
    public void xsetLastModifiedDate(com.bea.xml.XmlDateTime lastModifiedDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlDateTime target = null;
            // Adds LastModifiedDate on first use and overwrites the same child afterwards, as the
            // other setters do.
            target = (com.bea.xml.XmlDateTime)get_store().find_element_user(LASTMODIFIEDDATE$6, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlDateTime)get_store().add_element_user(LASTMODIFIEDDATE$6);
            }
            target.set(lastModifiedDate);
        }
    }
    
    
    /**
     * Gets the "CreatedBy" element
     */
    public java.lang.String getCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // CreatedBy and LastModifiedBy are independent string children with no link to each
            // other or to the dates; each returns null when its own element is absent.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(CREATEDBY$8, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "CreatedBy" element
     */
    public com.bea.xml.XmlString xgetCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(CREATEDBY$8, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "CreatedBy" element
     */
    public void setCreatedBy(java.lang.String createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Overwrites the first CreatedBy child or adds one if there is none, leaving
            // LastModifiedBy unchanged.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(CREATEDBY$8, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(CREATEDBY$8);
            }
            target.setStringValue(createdBy);
        }
    }
    
    
    /**
     * Sets (as xml) the "CreatedBy" element
     */
    public void xsetCreatedBy(com.bea.xml.XmlString createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(CREATEDBY$8, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(CREATEDBY$8);
            }
            target.set(createdBy);
        }
    }
    
    
    /**
     * Gets the "LastModifiedBy" element
     */
    public java.lang.String getLastModifiedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Returns the text of the first LastModifiedBy child, or null when there is none.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(LASTMODIFIEDBY$10, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "LastModifiedBy" element
     */
    public com.bea.xml.XmlString xgetLastModifiedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(LASTMODIFIEDBY$10, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "LastModifiedBy" element
     */
    public void setLastModifiedBy(java.lang.String lastModifiedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Find-or-create on LASTMODIFIEDBY$10 only; this setter does not touch
            // LastModifiedDate.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(LASTMODIFIEDBY$10, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(LASTMODIFIEDBY$10);
            }
            target.setStringValue(lastModifiedBy);
        }
    }
    
    
    /**
     * Sets (as xml) the "LastModifiedBy" element
     */
    public void xsetLastModifiedBy(com.bea.xml.XmlString lastModifiedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(LASTMODIFIEDBY$10, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(LASTMODIFIEDBY$10);
            }
            target.set(lastModifiedBy);
        }
    }
    
    
    /**
     * Gets the "Description" element
     */
    public java.lang.String getDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Description follows the same string pattern: index-0 lookup, with null returned when
            // absent.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(DESCRIPTION$12, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "Description" element
     */
    public com.bea.xml.XmlString xgetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(DESCRIPTION$12, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "Description" element
     */
    public void setDescription(java.lang.String description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Adds Description on the first call and overwrites it afterwards; the text is stored
            // as given, without checks on length or content.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(DESCRIPTION$12, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(DESCRIPTION$12);
            }
            target.setStringValue(description);
        }
    }
    
    
    /**
     * Sets (as xml) the "Description" element
     */
    public void xsetDescription(com.bea.xml.XmlString description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(DESCRIPTION$12, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(DESCRIPTION$12);
            }
            target.set(description);
        }
    }
    
    
    /**
     * Gets the "GeneratedSQLStatement" element
     */
    public java.lang.String getGeneratedSQLStatement()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // GeneratedSQLStatement is held as a plain string child; nothing in this class parses,
            // validates or compares the statement text.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(GENERATEDSQLSTATEMENT$14, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "GeneratedSQLStatement" element
     */
    public com.bea.xml.XmlString xgetGeneratedSQLStatement()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(GENERATEDSQLSTATEMENT$14, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "GeneratedSQLStatement" element
     */
    public void setGeneratedSQLStatement(java.lang.String generatedSQLStatement)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Stores the statement text under GENERATEDSQLSTATEMENT$14, creating the child on
            // first use.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(GENERATEDSQLSTATEMENT$14, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(GENERATEDSQLSTATEMENT$14);
            }
            target.setStringValue(generatedSQLStatement);
        }
    }
    
    
    /**
     * Sets (as xml) the "GeneratedSQLStatement" element
     */
    public void xsetGeneratedSQLStatement(com.bea.xml.XmlString generatedSQLStatement)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(GENERATEDSQLSTATEMENT$14, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(GENERATEDSQLSTATEMENT$14);
            }
            target.set(generatedSQLStatement);
        }
    }
    
    
    /**
     * Gets the "SubstitutedSQLStatement" element
     */
    public java.lang.String getSubstitutedSQLStatement()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // SubstitutedSQLStatement is read independently of GeneratedSQLStatement; either can
            // be present while the other returns null.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(SUBSTITUTEDSQLSTATEMENT$16, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) the "SubstitutedSQLStatement" element
     */
    public com.bea.xml.XmlString xgetSubstitutedSQLStatement()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)get_store().find_element_user(SUBSTITUTEDSQLSTATEMENT$16, 0);
            return target;
        }
    }
    
    
    /**
     * Sets the "SubstitutedSQLStatement" element
     */
    public void setSubstitutedSQLStatement(java.lang.String substitutedSQLStatement)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Writes SUBSTITUTEDSQLSTATEMENT$16 without reading or changing the generated
            // statement, so keeping the two consistent is left to the caller.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(SUBSTITUTEDSQLSTATEMENT$16, 0);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_element_user(SUBSTITUTEDSQLSTATEMENT$16);
            }
            target.setStringValue(substitutedSQLStatement);
        }
    }
    
    
    /**
     * Sets (as xml) the "SubstitutedSQLStatement" element
     */
    public void xsetSubstitutedSQLStatement(com.bea.xml.XmlString substitutedSQLStatement)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            // Last find-or-create pair; as with the other XML setters, the target is cast to
            // XmlString before set() assigns the argument.
            target = (com.bea.xml.XmlString)get_store().find_element_user(SUBSTITUTEDSQLSTATEMENT$16, 0);
            if (target == null)
            {
                target = (com.bea.xml.XmlString)get_store().add_element_user(SUBSTITUTEDSQLSTATEMENT$16);
            }
            target.set(substitutedSQLStatement);
        }
    }
}
