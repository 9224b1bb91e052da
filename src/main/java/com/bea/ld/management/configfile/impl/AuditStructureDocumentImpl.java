/*
 * Maps a document whose root is a single AuditStructure element, and that element's repeated
 * AuditGroup children, onto typed Java accessors over an XML store. Each accessor holds monitor()
 * and calls check_orphaned before it reads or edits the store by qualified element name. The outer
 * class handles the one root element. The nested AuditStructureImpl handles an ordered list of
 * AuditGroup children, addressed by zero-based index.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditGroupType;
import com.bea.ld.management.configfile.AuditStructureDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML document holding a single "AuditStructure" element.
 */
public class AuditStructureDocumentImpl extends XmlComplexContentImpl
  implements AuditStructureDocument
{
  /**
   * Lookups match on both namespace and local name, so this URI must equal the schema's target
   * namespace or every find returns null.
   */
  private static final QName AUDITSTRUCTURE$0 = 
    new QName("http://www.bea.com/ld/management/configfile","AuditStructure");
  
  public AuditStructureDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Gets the "AuditStructure" element
   */
  public AuditStructure getAuditStructure()
  {
    // The monitor is held across the whole find-then-read or find-then-add sequence, so another
    // thread going through the same monitor cannot slip an edit between the two store calls.
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // Index 0 is the first AuditStructure child. When there is none the store gives null, and
      // the caller gets that null.
      AuditStructure result = (AuditStructure)get_store().find_element_user(AUDITSTRUCTURE$0, 0);
      if (result == null)
      {
        return null;
      }
      return result;
    }
  }
  
  /**
   * Sets the "AuditStructure" element
   */
  public void setAuditStructure(AuditStructure auditStructure)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // An existing element is reused and one is created only when none is found, so repeated
      // calls replace the content rather than add siblings. set then copies the argument's content
      // into that stored element.
      AuditStructure target_1 = (AuditStructure)
        get_store().find_element_user(AUDITSTRUCTURE$0, 0);
      if (target_1 == null)
      {
        target_1 = (AuditStructure)get_store().add_element_user(AUDITSTRUCTURE$0);
      }
      target_1.set(auditStructure);
    }
  }
  
  /**
   * Appends and returns a new empty "AuditStructure" element
   */
  public AuditStructure addNewAuditStructure()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The element is appended without checking for an existing one, and the returned object is
      // the element held in the store, so callers fill it in place.
      AuditStructure target_1 = (AuditStructure)get_store().add_element_user(AUDITSTRUCTURE$0);
      return target_1;
    }
  }
  /**
   * An XML AuditStructure element.
   *
   * This is a complex type.
   */
  public static class AuditStructureImpl extends XmlComplexContentImpl
    implements AuditStructure
  {
    private static final QName AUDITGROUP$0 =
      new QName("http://www.bea.com/ld/management/configfile","AuditGroup");
    
    public AuditStructureImpl(SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Gets array of all "AuditGroup" elements
     */
    public AuditGroupType[] getAuditGroupArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // This empty array is replaced below by one sized to the list: three AuditGroup children
        // give length 3 in document order, and none gives length 0.
        AuditGroupType[] result = new AuditGroupType[0];
        List list = new ArrayList();
        get_store().find_all_element_users(AUDITGROUP$0, list);
        result = new AuditGroupType[list.size()];
        list.toArray(result);
        return result;
      }
    }
    
    /**
     * Gets ith "AuditGroup" element
     */
    public AuditGroupType getAuditGroupArray(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // A null from the store means i is at or beyond the element count. For example, with two
        // groups, i = 2 throws IndexOutOfBoundsException rather than returning null.
        AuditGroupType target_1 = (AuditGroupType)get_store().find_element_user(AUDITGROUP$0, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target_1;
      }
    }
    
    /**
     * Returns number of "AuditGroup" element
     */
    public int sizeOfAuditGroupArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        return get_store().count_elements(AUDITGROUP$0);
      }
    }
    
    /**
     * Sets array of all "AuditGroup" element
     */
    public void setAuditGroupArray(AuditGroupType[] auditGroupArray)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Replacing the whole AuditGroup sequence is handed to the inherited arraySetterHelper,
        // keyed by the same qualified name the other accessors use.
        arraySetterHelper(auditGroupArray, AUDITGROUP$0);
      }
    }
    
    /**
     * Sets ith "AuditGroup" element
     */
    public void setAuditGroupArray(int i, AuditGroupType auditGroup)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // Unlike the single-element setter, an index past the end is not filled by adding an
        // element; it throws, so the list must first be grown with addNewAuditGroup or
        // insertNewAuditGroup.
        AuditGroupType target_1 = (AuditGroupType)get_store().find_element_user(AUDITGROUP$0, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target_1.set(auditGroup);
      }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "AuditGroup" element
     */
    public AuditGroupType insertNewAuditGroup(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // Inserting at i moves the groups that were at i and after up by one index.
        AuditGroupType target_1 = (AuditGroupType)get_store().insert_element_user(AUDITGROUP$0, i);
        return target_1;
      }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "AuditGroup" element
     */
    public AuditGroupType addNewAuditGroup()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        AuditGroupType target_1 = (AuditGroupType)get_store().add_element_user(AUDITGROUP$0);
        return target_1;
      }
    }
    
    /**
     * Removes the ith "AuditGroup" element
     */
    public void removeAuditGroup(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Later groups move down by one, so removing several by index works correctly only from
        // the highest index to the lowest.
        get_store().remove_element(AUDITGROUP$0, i);
      }
    }
  }
}
