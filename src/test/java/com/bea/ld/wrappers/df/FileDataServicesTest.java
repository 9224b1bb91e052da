package com.bea.ld.wrappers.df;

import com.bea.ld.wrappers.TestApps;
import com.bea.ld.wrappers.rdb.RDBTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The example application's Customers (delimited file) and Orders (XML file) data
 * services; the customers read the same from a comma-separated file with a header line, a
 * fixed-length file and a tab-separated file with quoted fields.
 */
public class FileDataServicesTest {

  private static final String QUERY =
    "declare namespace c = \"ld:ExampleProject/Customers\";\n"
    + "declare namespace o = \"ld:ExampleProject/Orders\";\n"
    + "for $c in c:getCustomers()\n"
    + "return <c id=\"{$c/CUSTOMER_ID}\" city=\"{$c/CITY}\" since=\"{$c/SINCE}\""
    + " orders=\"{o:getOrders()[CUSTOMER_ID eq $c/CUSTOMER_ID]/ORDER_ID}\">{fn:data($c/LAST_NAME)}</c>";

  private static final String EXPECTED =
    "<c id=\"1\" city=\"London\" since=\"2001-03-15\" orders=\"101 102\">Lovelace</c>"
    + "<c id=\"2\" city=\"London\" since=\"2002-06-23\" orders=\"103\">Turing</c>"
    + "<c id=\"3\" city=\"New York\" since=\"2003-12-09\" orders=\"104 105 106\">Hopper</c>"
    + "<c id=\"4\" city=\"Austin\" since=\"2004-05-11\" orders=\"107\">Dijkstra</c>"
    + "<c id=\"5\" city=\"\" since=\"2005-11-07\" orders=\"\">Liskov</c>";

  private static final String[][] ROWS = {
    {"1", "Ada", "Lovelace", "London", "2001-03-15"},
    {"2", "Alan", "Turing", "London", "2002-06-23"},
    {"3", "Grace", "Hopper", "\"New York\"", "2003-12-09"},
    {"4", "Edsger", "Dijkstra", "Austin", "2004-05-11"},
    {"5", "Barbara", "Liskov", "", "2005-11-07"}};

  @Test
  public void delimitedAndXmlFiles() throws Exception {
    assertEquals(EXPECTED, RDBTestSupport.run(TestApps.copy(new String[] {"exampleapp"}), QUERY));
    assertEquals(EXPECTED, RDBTestSupport.run(variant("fixedLength=\"12\"", 12, null), QUERY));
    assertEquals(EXPECTED, RDBTestSupport.run(variant("delimiter=\"\\t\"", 0, "\t"), QUERY));
    // an empty value in an optional first column leaves its element out
    File root = TestApps.copy(new String[] {"exampleapp"});
    edit(root, "ExampleProject/schemas/Customer.xsd",
      "\"CUSTOMER_ID\" type=\"xs:int\"", "\"CUSTOMER_ID\" type=\"xs:int\" minOccurs=\"0\"");
    edit(root, "ExampleProject/data/customers.csv", "\n5,", "\n,");
    assertEquals("4 Liskov", RDBTestSupport.run(root,
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "(fn:count(c:getCustomers()/CUSTOMER_ID), fn:data(c:getCustomers()[fn:empty(CUSTOMER_ID)]/LAST_NAME))"));
    // a column of a type outside the eleven that the adapter converts itself
    root = TestApps.copy(new String[] {"exampleapp"});
    edit(root, "ExampleProject/schemas/Customer.xsd",
      "\"CUSTOMER_ID\" type=\"xs:int\"", "\"CUSTOMER_ID\" type=\"xs:short\"");
    assertEquals("Liskov", RDBTestSupport.run(root,
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "fn:data(c:getCustomers()[CUSTOMER_ID eq 5]/LAST_NAME)"));
    // a boolean column reads 1 as true
    root = TestApps.copy(new String[] {"exampleapp"});
    edit(root, "ExampleProject/schemas/Customer.xsd",
      "\"FIRST_NAME\" type=\"xs:string\"", "\"FIRST_NAME\" type=\"xs:boolean\"");
    edit(root, "ExampleProject/data/customers.csv", ",Ada,", ",1,");
    edit(root, "ExampleProject/data/customers.csv", ",Alan,", ",0,");
    assertEquals("Lovelace", RDBTestSupport.run(root,
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "fn:data(c:getCustomers()[FIRST_NAME eq fn:true()]/LAST_NAME)"));
    // a value comparison on an optional element, under a count
    assertEquals("2", RDBTestSupport.run(TestApps.copy(new String[] {"exampleapp"}),
      "declare namespace c = \"ld:ExampleProject/Customers\";\n"
      + "fn:count(c:getCustomers()[CITY eq \"London\"])"));
    // a count of constructed elements, which the optimizer folds at compile time
    assertEquals("2", RDBTestSupport.run(TestApps.copy(new String[] {"exampleapp"}),
      "fn:count((<a/>,<b/>))"));
    // constructed elements are typed xs:anyType here; an empty one's typed value is ""
    assertEquals("2", RDBTestSupport.run(TestApps.copy(new String[] {"exampleapp"}),
      "fn:count(fn:data((<a/>,<b/>)))"));
  }

  // Replaces the text from with to in a file of the copied application.
  private static void edit(File root, String path, String from, String to) throws Exception {
    File file = new File(root, path);
    Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
      .replace(from, to).getBytes("UTF-8"));
  }

  // A copy of the example application whose customers are read, without a header line, from
  // data/customers.txt: fields padded to the width, or separated by the delimiter.
  private static File variant(String format, int width, String delimiter) throws Exception {
    File root = TestApps.copy(new String[] {"exampleapp"});
    StringBuffer text = new StringBuffer();
    for (int r = 0; r < ROWS.length; r++) {
      for (int f = 0; f < ROWS[r].length; f++) {
        String field = ROWS[r][f];
        if (delimiter == null) {
          text.append(field.replace("\"", ""));
          for (int i = field.replace("\"", "").length(); i < width; i++) {
            text.append(' ');
          }
        } else {
          text.append(f == 0 ? "" : delimiter).append(field);
        }
      }
      text.append('\n');
    }
    File ds = new File(root, "ExampleProject/Customers.ds");
    Files.write(new File(root, "ExampleProject/data/customers.txt").toPath(), text.toString().getBytes("UTF-8"));
    String pragma = new String(Files.readAllBytes(ds.toPath()), "UTF-8")
      .replace("customers.csv", "customers.txt").replace("delimiter=\",\" hasHeader=\"true\"", format);
    Files.write(ds.toPath(), pragma.getBytes("UTF-8"));
    return root;
  }
}
