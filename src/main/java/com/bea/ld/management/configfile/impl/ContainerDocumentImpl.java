/*
 * Maps a document rooted at one container element onto typed accessors over an XML store, and
 * through the nested ContainerImpl maps each container's content. A container holds an ordered
 * list of nested container children, an ordered list of endpoint children and three unqualified
 * attributes: name, kind and newName. Because ContainerImpl's child containers use the same
 * qualified name as the root, the structure can nest to any depth, with each level reached through
 * getContainerArray. Each accessor holds monitor() and calls check_orphaned before touching the
 * store. Repeated children are addressed by zero-based index, and attributes are read either as
 * plain Java values or as schema-typed XML objects.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.ContainerDocument;
import com.bea.ld.management.configfile.ContainerKindType;
import com.bea.ld.management.configfile.EndpointDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML document holding a single "container" element.
 */
public class ContainerDocumentImpl extends XmlComplexContentImpl
  implements ContainerDocument
{
  /**
   * Element lookups match namespace and local name together, so this URI must agree with the
   * schema or the root element is never found.
   */
  private static final QName CONTAINER$0 = 
    new QName("http://www.bea.com/ld/management/configfile","container");
  
  public ContainerDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Gets the "container" element
   */
  public Container getContainer()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // Only the first container child of the document is read. An absent element gives null
      // rather than an exception.
      Container result = (Container)get_store().find_element_user(CONTAINER$0, 0);
      if (result == null)
      {
        return null;
      }
      return result;
    }
  }
  
  /**
   * Sets the "container" element
   */
  public void setContainer(Container container)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The existing root is looked up first so that calling this twice overwrites the content
      // instead of adding a second root. The argument's content is then copied in by set.
      Container target_1 = (Container)
        get_store().find_element_user(CONTAINER$0, 0);
      if (target_1 == null)
      {
        target_1 = (Container)get_store().add_element_user(CONTAINER$0);
      }
      target_1.set(container);
    }
  }
  
  /**
   * Appends and returns a new empty "container" element
   */
  public Container addNewContainer()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The element is appended without checking for one already present; the returned object is
      // the stored element itself, ready to be filled in.
      Container target_1 = (Container)get_store().add_element_user(CONTAINER$0);
      return target_1;
    }
  }
  /**
   * An XML container element.
   *
   * This is a complex type.
   */
  public static class ContainerImpl extends XmlComplexContentImpl
    implements Container
  {
    /**
     * This is the same qualified name as the document's root, which is what lets a container hold
     * further containers of the same type.
     */
    private static final QName CONTAINER$0 =
      new QName("http://www.bea.com/ld/management/configfile","container");
    
    private static final QName ENDPOINT$2 =
      new QName("http://www.bea.com/ld/management/configfile","endpoint");
    /**
     * The empty namespace makes these attribute names unqualified, so they match name, kind and
     * newName written without a prefix on the element.
     */
    private static final QName NAME$4 = 
      new QName("","name");
    private static final QName KIND$6 = 
      new QName("","kind");
    private static final QName NEWNAME$8 = 
      new QName("","newName");
    
    public ContainerImpl(SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Gets array of all "container" elements
     */
    public Container[] getContainerArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // The placeholder is discarded; the result is sized from the list the store filled. For
        // example, two nested containers give a length-2 array in document order.
        Container[] result = new Container[0];
        List list = new ArrayList();
        get_store().find_all_element_users(CONTAINER$0, list);
        result = new Container[list.size()];
        list.toArray(result);
        return result;
      }
    }
    
    /**
     * Gets ith "container" element
     */
    public Container getContainerArray(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // A null result means i is at or past the count. With three nested containers, i = 3
        // throws IndexOutOfBoundsException.
        Container target_1 = (Container)get_store().find_element_user(CONTAINER$0, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target_1;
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
        return get_store().count_elements(CONTAINER$0);
      }
    }
    
    /**
     * Sets array of all "container" element
     */
    public void setContainerArray(Container[] containerArray)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // The inherited arraySetterHelper replaces every nested container with the given array's
        // elements under the same qualified name.
        arraySetterHelper(containerArray, CONTAINER$0);
      }
    }
    
    /**
     * Sets ith "container" element
     */
    public void setContainerArray(int i, Container container)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // Setting by index only overwrites an element that already exists. To extend the list,
        // callers use addNewContainer or insertNewContainer.
        Container target_1 = (Container)get_store().find_element_user(CONTAINER$0, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target_1.set(container);
      }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "container" element
     */
    public Container insertNewContainer(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // The new container takes position i, and those already at i or later move up by one.
        Container target_1 = (Container)get_store().insert_element_user(CONTAINER$0, i);
        return target_1;
      }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "container" element
     */
    public Container addNewContainer()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        Container target_1 = (Container)get_store().add_element_user(CONTAINER$0);
        return target_1;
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
        // Later containers move down one index, so removing several by index works correctly only
        // from the highest index to the lowest.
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
        // Endpoints are kept in their own list, separate from nested containers. The result is
        // sized from that list and is empty when there are no endpoint children.
        EndpointDocument.Endpoint[] result = new EndpointDocument.Endpoint[0];
        List list = new ArrayList();
        get_store().find_all_element_users(ENDPOINT$2, list);
        result = new EndpointDocument.Endpoint[list.size()];
        list.toArray(result);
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
        Object target = null;
        // An index at or past the endpoint count gives null from the store, which is turned into
        // IndexOutOfBoundsException.
        EndpointDocument.Endpoint target_1 = (EndpointDocument.Endpoint)get_store().find_element_user(ENDPOINT$2, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target_1;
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
        Object target = null;
        // Only an existing endpoint at i is overwritten. set copies the argument's content into
        // it, so later changes to the argument do not reach the document.
        EndpointDocument.Endpoint target_1 = (EndpointDocument.Endpoint)get_store().find_element_user(ENDPOINT$2, i);
        if (target_1 == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target_1.set(endpoint);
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
        Object target = null;
        // The endpoints from i onward move up by one, so the index of each later endpoint grows by
        // one.
        EndpointDocument.Endpoint target_1 = (EndpointDocument.Endpoint)get_store().insert_element_user(ENDPOINT$2, i);
        return target_1;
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
        Object target = null;
        EndpointDocument.Endpoint target_1 = (EndpointDocument.Endpoint)get_store().add_element_user(ENDPOINT$2);
        return target_1;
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
        // The endpoints after i move down by one index.
        get_store().remove_element(ENDPOINT$2, i);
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
        // The attribute is looked up as a general simple value so that it can be read as text.
        // When the attribute is absent, the result is null rather than an empty string.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(NAME$4);
        if (target_1 == null)
        {
          return null;
        }
        return target_1.getStringValue();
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
        // Returns the schema-typed attribute object, or null when the attribute is missing.
        XmlString target_1 = (XmlString)get_store().find_attribute_user(NAME$4);
        return target_1;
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
        // The attribute is created on first set and reused afterwards, so an element never gets a
        // duplicate name attribute.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(NAME$4);
        if (target_1 == null)
        {
          target_1 = (SimpleValue)get_store().add_attribute_user(NAME$4);
        }
        target_1.setStringValue(name);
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
        // The XML-typed setter follows the same create-if-missing rule but copies the whole
        // XmlString value with set instead of plain text.
        XmlString target_1 = (XmlString)get_store().find_attribute_user(NAME$4);
        if (target_1 == null)
        {
          target_1 = (XmlString)get_store().add_attribute_user(NAME$4);
        }
        target_1.set(name);
      }
    }
    
    /**
     * Gets the "kind" attribute
     */
    public ContainerKindType.Enum getKind()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // A missing kind attribute gives null. Otherwise the stored enumeration value is cast to
        // ContainerKindType.Enum.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(KIND$6);
        if (target_1 == null)
        {
          return null;
        }
        return (ContainerKindType.Enum)target_1.getEnumValue();
      }
    }
    
    /**
     * Gets (as xml) the "kind" attribute
     */
    public ContainerKindType xgetKind()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // The attribute is cast to ContainerKindType, the schema's enumeration type, so callers
        // can work with the typed value directly.
        ContainerKindType target_1 = (ContainerKindType)get_store().find_attribute_user(KIND$6);
        return target_1;
      }
    }
    
    /**
     * Sets the "kind" attribute
     */
    public void setKind(ContainerKindType.Enum kind)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // setEnumValue writes the enumeration constant into an attribute that is created on first
        // use.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(KIND$6);
        if (target_1 == null)
        {
          target_1 = (SimpleValue)get_store().add_attribute_user(KIND$6);
        }
        target_1.setEnumValue(kind);
      }
    }
    
    /**
     * Sets (as xml) the "kind" attribute
     */
    public void xsetKind(ContainerKindType kind)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // Copies a whole ContainerKindType value into the kind attribute, creating it first if
        // absent.
        ContainerKindType target_1 = (ContainerKindType)get_store().find_attribute_user(KIND$6);
        if (target_1 == null)
        {
          target_1 = (ContainerKindType)get_store().add_attribute_user(KIND$6);
        }
        target_1.set(kind);
      }
    }
    
    /**
     * Gets the "newName" attribute
     */
    public java.lang.String getNewName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // newName is optional. Its absence gives null here, and isSetNewName can tell absence
        // apart from any present value.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(NEWNAME$8);
        if (target_1 == null)
        {
          return null;
        }
        return target_1.getStringValue();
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
        Object target = null;
        XmlString target_1 = (XmlString)get_store().find_attribute_user(NEWNAME$8);
        return target_1;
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
        // Presence is judged only by whether the attribute exists, whatever its text.
        return get_store().find_attribute_user(NEWNAME$8) != null;
      }
    }
    
    /**
     * Sets the "newName" attribute
     */
    public void setNewName(java.lang.String newName)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Object target = null;
        // Setting newName adds the attribute when it is missing, so after this call isSetNewName
        // returns true.
        SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(NEWNAME$8);
        if (target_1 == null)
        {
          target_1 = (SimpleValue)get_store().add_attribute_user(NEWNAME$8);
        }
        target_1.setStringValue(newName);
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
        Object target = null;
        // The typed newName setter creates the attribute if needed and copies the XmlString value
        // into it.
        XmlString target_1 = (XmlString)get_store().find_attribute_user(NEWNAME$8);
        if (target_1 == null)
        {
          target_1 = (XmlString)get_store().add_attribute_user(NEWNAME$8);
        }
        target_1.set(newName);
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
        // Removing the attribute makes getNewName and xgetNewName return null and isSetNewName
        // return false.
        get_store().remove_attribute(NEWNAME$8);
      }
    }
  }
}
