/*
 * Maps a DSConfiguration element onto typed accessors over an XML store. It has three optional
 * single child elements, FunctionConfigurations, UserDefinedResources and AdminResources, and an
 * unqualified id attribute. Each child has the same family of accessors: a getter that returns
 * null when the child is absent, an isSet test based on the child count, a setter that creates the
 * child if needed and then copies content into it, an addNew that appends an empty child, and an
 * unset that removes the first child. Each accessor holds monitor() and calls check_orphaned
 * before touching the store.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AdminResources;
import com.bea.ld.management.configfile.DSConfiguration;
import com.bea.ld.management.configfile.FunctionConfigurations;
import com.bea.ld.management.configfile.UserDefinedResources;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
 * An XML DSConfiguration.
 *
 * This is a complex type.
 */
public class DSConfigurationImpl extends XmlComplexContentImpl
  implements DSConfiguration
{
  /**
   * Child lookups match namespace and local name, so these URIs must match the schema's target
   * namespace.
   */
  private static final QName FUNCTIONCONFIGURATIONS$0 =
    new QName("http://www.bea.com/ld/management/configfile","FunctionConfigurations");
  private static final QName USERDEFINEDRESOURCES$2 =
    new QName("http://www.bea.com/ld/management/configfile","UserDefinedResources");
  private static final QName ADMINRESOURCES$4 =
    new QName("http://www.bea.com/ld/management/configfile","AdminResources");
  /**
   * The empty namespace marks id as an unqualified attribute on the element.
   */
  private static final QName ID$6 =
    new QName("","id");
  
  public DSConfigurationImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Gets the "FunctionConfigurations" element
   */
  public FunctionConfigurations getFunctionConfigurations()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // Only the first FunctionConfigurations child is read; when there is none, null is returned.
      FunctionConfigurations result = (FunctionConfigurations)get_store().find_element_user(FUNCTIONCONFIGURATIONS$0, 0);
      if (result == null)
      {
        return null;
      }
      return result;
    }
  }
  
  /**
   * True if has "FunctionConfigurations" element
   */
  public boolean isSetFunctionConfigurations()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Presence is a count test, so any number of FunctionConfigurations children above zero
      // reports true.
      return get_store().count_elements(FUNCTIONCONFIGURATIONS$0) != 0;
    }
  }
  
  /**
   * Sets the "FunctionConfigurations" element
   */
  public void setFunctionConfigurations(FunctionConfigurations functionConfigurations)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // Reusing the first existing child keeps repeated calls from adding siblings. set then
      // copies the argument's content into it.
      FunctionConfigurations target_1 = (FunctionConfigurations)
        get_store().find_element_user(FUNCTIONCONFIGURATIONS$0, 0);
      if (target_1 == null)
      {
        target_1 = (FunctionConfigurations)get_store().add_element_user(FUNCTIONCONFIGURATIONS$0);
      }
      target_1.set(functionConfigurations);
    }
  }
  
  /**
   * Appends and returns a new empty "FunctionConfigurations" element
   */
  public FunctionConfigurations addNewFunctionConfigurations()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The child is appended without checking for an existing one, and the returned object is the
      // stored child, ready to fill in.
      FunctionConfigurations target_1 = (FunctionConfigurations)get_store().add_element_user(FUNCTIONCONFIGURATIONS$0);
      return target_1;
    }
  }
  
  /**
   * Unsets the "FunctionConfigurations" element
   */
  public void unsetFunctionConfigurations()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Only index 0 is removed, so if several FunctionConfigurations children were appended, the
      // next one becomes the first.
      get_store().remove_element(FUNCTIONCONFIGURATIONS$0, 0);
    }
  }
  
  /**
   * Gets the "UserDefinedResources" element
   */
  public UserDefinedResources getUserDefinedResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // When UserDefinedResources is absent this gives null, not an exception, so callers check
      // isSetUserDefinedResources or test for null.
      UserDefinedResources result = (UserDefinedResources)get_store().find_element_user(USERDEFINEDRESOURCES$2, 0);
      if (result == null)
      {
        return null;
      }
      return result;
    }
  }
  
  /**
   * True if has "UserDefinedResources" element
   */
  public boolean isSetUserDefinedResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().count_elements(USERDEFINEDRESOURCES$2) != 0;
    }
  }
  
  /**
   * Sets the "UserDefinedResources" element
   */
  public void setUserDefinedResources(UserDefinedResources userDefinedResources)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // As with the other optional children, an existing first child is overwritten and a new one
      // is created only when none exists.
      UserDefinedResources target_1 = (UserDefinedResources)
        get_store().find_element_user(USERDEFINEDRESOURCES$2, 0);
      if (target_1 == null)
      {
        target_1 = (UserDefinedResources)get_store().add_element_user(USERDEFINEDRESOURCES$2);
      }
      target_1.set(userDefinedResources);
    }
  }
  
  /**
   * Appends and returns a new empty "UserDefinedResources" element
   */
  public UserDefinedResources addNewUserDefinedResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      UserDefinedResources target_1 = (UserDefinedResources)get_store().add_element_user(USERDEFINEDRESOURCES$2);
      return target_1;
    }
  }
  
  /**
   * Unsets the "UserDefinedResources" element
   */
  public void unsetUserDefinedResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Removes the first UserDefinedResources child; afterwards isSetUserDefinedResources is
      // false only if that was the only one.
      get_store().remove_element(USERDEFINEDRESOURCES$2, 0);
    }
  }
  
  /**
   * Gets the "AdminResources" element
   */
  public AdminResources getAdminResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // Reads the first AdminResources child, returning null when none is present.
      AdminResources result = (AdminResources)get_store().find_element_user(ADMINRESOURCES$4, 0);
      if (result == null)
      {
        return null;
      }
      return result;
    }
  }
  
  /**
   * True if has "AdminResources" element
   */
  public boolean isSetAdminResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().count_elements(ADMINRESOURCES$4) != 0;
    }
  }
  
  /**
   * Sets the "AdminResources" element
   */
  public void setAdminResources(AdminResources adminResources)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      AdminResources target_1 = (AdminResources)
        get_store().find_element_user(ADMINRESOURCES$4, 0);
      if (target_1 == null)
      {
        // The child is created only when the lookup found nothing, then set fills it from the
        // argument.
        target_1 = (AdminResources)get_store().add_element_user(ADMINRESOURCES$4);
      }
      target_1.set(adminResources);
    }
  }
  
  /**
   * Appends and returns a new empty "AdminResources" element
   */
  public AdminResources addNewAdminResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      AdminResources target_1 = (AdminResources)get_store().add_element_user(ADMINRESOURCES$4);
      return target_1;
    }
  }
  
  /**
   * Unsets the "AdminResources" element
   */
  public void unsetAdminResources()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Removal takes out the child at index 0, the same one the getter reads.
      get_store().remove_element(ADMINRESOURCES$4, 0);
    }
  }
  
  /**
   * Gets the "id" attribute
   */
  public java.lang.String getId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // When the id attribute is missing the result is null, not an empty string.
      SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(ID$6);
      if (target_1 == null)
      {
        return null;
      }
      return target_1.getStringValue();
    }
  }
  
  /**
   * Gets (as xml) the "id" attribute
   */
  public XmlString xgetId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      XmlString target_1 = (XmlString)get_store().find_attribute_user(ID$6);
      return target_1;
    }
  }
  
  /**
   * Sets the "id" attribute
   */
  public void setId(java.lang.String id)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The attribute is added on first set and reused afterwards, so the element never carries
      // two id attributes.
      SimpleValue target_1 = (SimpleValue)get_store().find_attribute_user(ID$6);
      if (target_1 == null)
      {
        target_1 = (SimpleValue)get_store().add_attribute_user(ID$6);
      }
      target_1.setStringValue(id);
    }
  }
  
  /**
   * Sets (as xml) the "id" attribute
   */
  public void xsetId(XmlString id)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Object target = null;
      // The XML-typed setter copies a whole XmlString into the attribute, creating it first if
      // needed.
      XmlString target_1 = (XmlString)get_store().find_attribute_user(ID$6);
      if (target_1 == null)
      {
        target_1 = (XmlString)get_store().add_attribute_user(ID$6);
      }
      target_1.set(id);
    }
  }
}
