/*
 * Tests auditing on the example application. auditsRequests turns on global auditing before start
 * and catches auditor log messages. It runs an ad-hoc query that asks for the data service audit,
 * then checks both the single logged evaluation event and the records returned with the result. A
 * streamed function call follows, whose audit lands in a RequestConfig.
 * makeListWritesAuditStructure points makeList at a temporary file through a system property and
 * compares the output with the AuditStructure.xml on the class path.
 */
package com.bea.ld.server.audit;

import com.bea.dsp.RequestConfig;
import com.bea.ld.DSPAuditRecord;
import com.bea.ld.DataServiceAudit;
import com.bea.ld.EJBRequestHandler;
import com.bea.ld.FunctionParameters;
import com.bea.ld.QueryAttributes;
import com.bea.ld.security.ExampleApp;
import com.bea.ld.server.Application;
import com.bea.ld.server.QueryResultImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.xml.stream.XMLInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The audit of requests on the example application.
 */
public class AuditTest
{
  /**
   * With auditing on, a query's audit event reaches the audit sink, and its returnable records
   * come back to the caller, as those of a streamed function call do.
   */
  @Test
  public void auditsRequests() throws Exception
  {
    final List sink = new ArrayList();
    Handler handler = new Handler() {
        public void publish(LogRecord r) { sink.add(r.getMessage()); }
        public void flush() { }
        public void close() { }
      };
    Logger auditor = Logger.getLogger("weblogic.security.Auditor");
    auditor.addHandler(handler);
    ExampleApp app = new ExampleApp("AuditedApp");
    try {
      // Enables auditing, with evaluation events at INFORMATION severity; this must happen before
      // start for the running application to use it.
      HashMap global = new HashMap();
      global.put("isEnabled", "true");
      global.put("auditEvaluation", "true");
      global.put("severityLevel", "INFORMATION");
      app.admin().updateGlobalAuditConfiguration(global);
      Application a = app.start();
      // Anything logged during start is dropped, so the count below holds only the query's own
      // event.
      sink.clear();

      String query = "declare namespace c = \"ld:ExampleProject/Customers\";\nc:getCustomer(xs:int(2))/LAST_NAME";
      // The enabled feature makes the result carry its audit as extra data under the same name,
      // read back below.
      QueryResultImpl result = (QueryResultImpl)app.query(null, query,
        new QueryAttributes().enableFeature("return_data_service_audit"));
      assertEquals("<LAST_NAME>Turing</LAST_NAME>", result.getString());

      // One query gives exactly one evaluation event, which names the delimited file that
      // getCustomer reads.
      assertEquals(1, sink.size());
      String event = (String)sink.get(0);
      assertTrue(event, event.indexOf("<eventkind>evaluation</eventkind>") > 0);
      assertTrue(event, event.indexOf("<name>ld:ExampleProject/data/customers.csv</name>") > 0);

      DataServiceAudit audit = (DataServiceAudit)result.getExtraData("return_data_service_audit");
      List types = new ArrayList();
      for (Iterator i = audit.getRecords().iterator(); i.hasNext();)
        types.add(((DSPAuditRecord)i.next()).getRecordType());
      assertTrue(types.toString(), types.contains("query/adhoc") && types.contains("query/wrappers/file"));

      // a streamed call of a function without parameters holds its function and data service record
      RequestConfig config = new RequestConfig();
      // Streamed results put their audit into the RequestConfig; the stream is read to the end and
      // closed before the audit is read.
      XMLInputStream in = new EJBRequestHandler(a).streamFunction(
        new QName("ld:ExampleProject/Customers", "getCustomers"), new FunctionParameters(),
        new QueryAttributes().enableFeature("return_data_service_audit"), null, config);
      while (in.hasNext())
        in.next();
      in.close();
      String streamed = config.getDataServiceAudit().toString();
      assertTrue(streamed, streamed.indexOf("<dataservice>ld:ExampleProject/Customers.ds</dataservice>\n"
                                            + "<function>getCustomers</function>") > 0);
    }
    finally {
      auditor.removeHandler(handler);
      app.stop();
    }
  }

  /**
   * makeList writes the audit structure that the build ships as AuditStructure.xml.
   */
  @Test
  public void makeListWritesAuditStructure() throws Exception
  {
    File out = File.createTempFile("AuditStructure", ".xml");
    // makeList writes to the file this property names; it is cleared in finally so later code does
    // not write there.
    System.setProperty("audit.console.filename", out.getPath());
    try {
      makeList.main(new String[0]);
    }
    finally {
      System.clearProperty("audit.console.filename");
    }
    String shipped = new String(Files.readAllBytes(
      new File(ClassLoader.getSystemResource("AuditStructure.xml").toURI()).toPath()), "UTF-8");
    assertEquals(shipped, new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    out.delete();
  }
}
