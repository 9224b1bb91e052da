/*
 * Collects audit records in the order they are added and renders them inside one DataServiceAudit
 * element.
 */
package com.bea.ld.server.audit;

import com.bea.ld.DataServiceAudit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The records of an audit event that may be returned to the client.
 */
public class DataServiceAuditImpl implements DataServiceAudit
{
  private static final long serialVersionUID = 1L;

  private final ArrayList _records = new ArrayList();

  public DataServiceAuditImpl()
  {
  }

  /**
   * Package-private, so records are added only from this package.
   */
  void add(DSPAuditRecordImpl record)
  {
    _records.add(record);
  }

  public List getRecords()
  {
    // Returns the live list, so callers see records added later.
    return _records;
  }

  /**
   * The records as XML text, in the order they were added.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("<DataServiceAudit>");
    for (Iterator i = _records.iterator(); i.hasNext();)
      sb.append(i.next());
    return sb.append("</DataServiceAudit>").toString();
  }
}
