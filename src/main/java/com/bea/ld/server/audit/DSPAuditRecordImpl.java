/*
 * Flattens audit properties into a map from each descriptor's name to its value. The record type
 * is taken from the group of the first property seen. A record is built either from a whole
 * AuditRecord or one property at a time through add. toString renders it as a small XML fragment.
 */
package com.bea.ld.server.audit;

import com.bea.ld.DSPAuditRecord;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.audit.AuditProperty;
import weblogic.xml.query.audit.AuditRecord;

/**
 * DSPAuditRecordImpl 
 * implement DSPAuditRecord
 */
public class DSPAuditRecordImpl implements DSPAuditRecord, Serializable
{
  private static final long serialVersionUID = 1L;


  DSPAuditRecordImpl()
  {
  }
  
  DSPAuditRecordImpl(AuditRecord record)
  {
    AuditProperty[] properties = record.getProperties();
    // With no properties, _type stays null, so isEmpty returns true and toString gives
    // <AuditRecord/>.
    if (properties.length == 0)
    {
      return;
    }
    //set the audit record type to be the name of the audit group 
    //which the first property belongs to
    _type = properties[0].getDescriptor().getGroup().getName();
    for (int i=0; i < properties.length; i++)
    {
      AuditProperty property = properties[i];
      // HashMap.put overwrites, so when two properties have the same name, the last one wins.
      _map.put(property.getDescriptor().getName(), property.getValue());
    }
  }

  void add(AuditProperty property)
  {
    // Only the first property added sets the type; later properties from other groups keep it.
    if (_type == null)
      _type = property.getDescriptor().getGroup().getName();
    _map.put(property.getDescriptor().getName(), property.getValue());
  }
  
  public String getRecordType()
  {
    if (_type == null)
      return "";
    else
      return _type;
  }

  public Map getAuditProperties()
  {
    // Returns the internal map itself, not a copy, so changes made by a caller alter this record.
    return _map;
  }

  public boolean isEmpty()
  {
    return (_type == null || _map.isEmpty());
  }

  public String toString()
  {
    if (_type == null)
      return("<AuditRecord/>");
    
    StringBuffer sb = new StringBuffer("\n<AuditRecord type=\"");
    sb.append(_type).append("\">\n");
    Set keys = _map.keySet();
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      String key = (String)i.next();
      Object value = _map.get(key);
      String valueS = AuditProperty.getXMLStringValue(value);
      int last = key.lastIndexOf("/");
      // Only keys with text after their last "/" are written. For example, "a/b" becomes <b>,
      // while "b" or "a/" is skipped. Element order follows HashMap iteration and can vary.
      if (last >= 0 && last+1 < key.length())
      {
        String shortkey = key.substring(last+1, key.length());
        sb.append("<").append(shortkey).append(">");
        sb.append(valueS);
        sb.append("</").append(shortkey).append(">\n");
      }
    }
    sb.append("</AuditRecord>\n");
    
    return(sb.toString());
  }

  /**
   * Instance field initializers run before any constructor body, so _map exists even though it is
   * declared last.
   */
  private HashMap _map = new HashMap();
  private String _type = null;

}
