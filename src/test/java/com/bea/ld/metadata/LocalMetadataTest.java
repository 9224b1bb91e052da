/*
 * Loads metadata straight from the exampleapp test resources and checks it from several angles.
 * The first test covers the repository tree, search by property patterns, single collections and
 * functions, dependency and impact queries with their options, and the HTML report. The second
 * edits a data-service file on disk and checks that update, remove and add re-read it, restoring
 * the file afterwards. The third compiles one file through ApplicationContext and collects every
 * error and warning reported.
 */
package com.bea.ld.metadata;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.junit.Test;

import com.bea.ld.context.ApplicationContext;
import com.bea.ld.context.CompilationStatusListener;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryWarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Metadata over the example application: the repository, search by criteria, dependencies
 * and impact analysis, the HTML report, and the analysis of one data-service file.
 */
public class LocalMetadataTest
{
  /**
   * Locators of the three data services, also used as expected text because they sort and print as
   * written here.
   */
  private static final String CUSTOMERS = "ld:ExampleProject/Customers.ds";
  private static final String ORDERS = "ld:ExampleProject/Orders.ds";
  private static final String PROFILE = "ld:ExampleProject/CustomerProfile.ds";

  /**
   * This is the file-system path of the exampleapp resource directory. URL.getFile only yields a
   * usable directory when the resources sit on disk rather than inside a jar.
   */
  private final String root = new File(getClass().getResource("/exampleapp").getFile()).getAbsolutePath();

  /**
   * The repository holds the project's data services, library and schemas; the data services
   * are found by author and by name, and their dependencies and dependents are the data
   * services, library and schemas they use and are used by (through relationships when asked).
   */
  @Test
  public void browsesSearchesAndAnalyzesImpact() throws Exception
  {
    LocalMetadata metadata = LocalMetadata.Factory.create(root, null, null);
    NodeRef.Factory refs = NodeRef.Factory.newInstance();

    List leaves = new ArrayList();
    // Folders are flattened so that only leaf ids are compared, independent of tree shape and
    // child order.
    collectLeaves(metadata.getRepositoryRoot(), leaves);
    Collections.sort(leaves);
    assertEquals("[ld:ExampleProject/CustomerProfile.ds, ld:ExampleProject/Customers.ds, "
                 + "ld:ExampleProject/Orders.ds, ld:ExampleProject/schemas/Customer.xsd, "
                 + "ld:ExampleProject/schemas/CustomerProfile.xsd, ld:ExampleProject/schemas/Order.xsd, "
                 + "lib:ExampleProject/Util.xfl]", leaves.toString());

    SearchCriteria byAuthors = SearchCriteria.Factory.create();
    byAuthors.setConstraint("LD_PROPERTY:author", Pattern.compile("Nobody|Example"));
    // Four collections match the author pattern with the alternative, and the plain pattern below
    // finds the same four, so the Nobody branch adds none.
    assertEquals(4, metadata.findFunctionCollectionRefs("ld:ExampleProject/", byAuthors).size());
    SearchCriteria byAuthor = SearchCriteria.Factory.create();
    byAuthor.setConstraint("LD_PROPERTY:author", Pattern.compile("Example"));
    assertEquals(4, metadata.findFunctionCollectionRefs("ld:ExampleProject/", byAuthor).size());
    SearchCriteria byName = SearchCriteria.Factory.create();
    byName.setConstraint("LD_PROPERTY:function_collection_name", Pattern.compile("Customer.*"));
    // CustomerProfile sorts before Customers because 'P' precedes 's' in the plain String
    // comparison that Collections.sort uses.
    assertEquals("[" + PROFILE + ", " + CUSTOMERS + "]",
                 sorted(metadata.findFunctionCollectionRefs("ld:ExampleProject/", byName)));

    XDS orders = (XDS) metadata.getFunctionCollection(refs.createFunctionCollectionRef(ORDERS));
    assertEquals(new QName("urn:exampleapp:order", "ORDER"), orders.getTargetType().getQName());
    assertEquals(1, orders.getReadFunctions().size());
    // Orders has one read function and one navigate function; that relationship is what the
    // relationship-aware impact check below relies on.
    assertEquals(1, orders.getNavigateFunctions().size());
    // A function ref is a qualified name plus an arity, here getCustomer with 1 parameter.
    Function getCustomer = metadata.getFunction(refs.createFunctionRef(
        new QName("ld:ExampleProject/Customers", "getCustomer"), 1));
    assertEquals(1, getCustomer.getParameterTypes().length);

    // The sorted order puts Customers.ds, Orders.ds, then schemas/, since uppercase letters sort
    // before lowercase, and ld: before lib: since 'd' precedes 'i'.
    assertEquals("[" + CUSTOMERS + ", " + ORDERS + ", ld:ExampleProject/schemas/CustomerProfile.xsd, "
                 + "lib:ExampleProject/Util.xfl]",
                 sorted(metadata.getDependencyRefs(refs.createFunctionCollectionRef(PROFILE))));
    assertEquals("[" + PROFILE + "]",
                 sorted(metadata.getDependentRefs(refs.createFunctionCollectionRef(CUSTOMERS))));
    ImpactAnalysisOptions relationships = new ImpactAnalysisOptions();
    relationships.setIncludeRelationships();
    // Without options only CustomerProfile depends on Customers. With relationships included,
    // Orders also counts, through its navigate function.
    assertEquals("[" + PROFILE + ", " + ORDERS + "]",
                 sorted(metadata.getDependentRefs(refs.createFunctionCollectionRef(CUSTOMERS), relationships)));
    ImpactAnalysisOptions closure = new ImpactAnalysisOptions();
    closure.setTransitiveClosure();
    // With transitive closure the dependencies of the profile schema reach Order.xsd, which it
    // does not reach directly; only containment in the printed collection is checked.
    assertTrue(metadata.getDependencyRefs(refs.createSchemaRef("ld:ExampleProject/schemas/CustomerProfile.xsd"),
                                          closure).toString().contains("ld:ExampleProject/schemas/Order.xsd"));
    assertEquals("urn:exampleapp:order",
                 metadata.getSchema(refs.createSchemaRef("ld:ExampleProject/schemas/Order.xsd")).getTargetNamespace());

    // The report covers Orders only, with every section switched on through Report.
    String html = metadata.generateReport(new Report(new String[] {ORDERS}));
    assertTrue(html, html.contains("ld:ExampleProject/Orders.ds"));
    assertTrue(html, html.contains("<b>Role:</b> CUSTOMER"));
    assertTrue(html, html.contains("getOrders"));
    assertTrue(html, html.contains("<b>Read only:</b> false"));
  }

  /**
   * Updating a function collection reloads its file, and a removed collection can be added
   * again.
   */
  @Test
  public void updatesFunctionCollection() throws Exception
  {
    // Unlike LocalMetadata this instance can be changed, and the changes re-read the files under
    // root.
    MutableLocalMetadata metadata = MutableLocalMetadata.Factory.create(root, null, null, null);
    FunctionCollectionRef customers = NodeRef.Factory.newInstance().createFunctionCollectionRef(CUSTOMERS);
    assertEquals(2, metadata.getFunctionCollection(customers).getFunctions().size());
    File file = new File(root, "ExampleProject/Customers.ds");
    String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    try {
      // Appending a third function declaration changes the count that updateFunctionCollection
      // must re-read, from 2 to 3.
      Files.write(file.toPath(), (text + "\ndeclare function f1:count() as xs:integer { count(f1:getCustomers()) };\n")
                  .getBytes("UTF-8"));
      assertEquals(3, metadata.updateFunctionCollection(customers).getFunctions().size());
    }
    finally {
      // The original text is written back in finally so that other tests and later runs see the
      // unmodified data service.
      Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
    metadata.removeFunctionCollection(customers);
    // Adding the removed collection again reads the restored file, so the count is back to 2.
    assertEquals(2, metadata.addFunctionCollection(customers).getFunctions().size());
  }

  /**
   * Analyzing one data-service file compiles it with the data services it calls and reports no
   * errors.
   */
  @Test
  public void analyzesOneFile() throws Exception
  {
    final List problems = new ArrayList();
    // Every exception and warning reported is collected, so any problem shows up in the printed
    // list below.
    CompilationStatusListener listener = new CompilationStatusListener() {
      public void giveException(XQueryException e) { problems.add(e); }
      public void giveWarning(XQueryWarning w) { problems.add(w); }
    };
    File file = new File(root, "ExampleProject/CustomerProfile.ds");
    // The file is handed over both as a path and as an open reader; the analysis must return a
    // result.
    assertNotNull(ApplicationContext.analyzeXQueryArtifact(root, file.getAbsolutePath(), null, null,
        new FileReader(file), null, null, listener, null));
    // An empty list prints as [], so this fails with the problems' text if any were reported.
    assertEquals("[]", problems.toString());
  }

  /**
   * Walks the repository depth-first and adds the id of every leaf node to leaves.
   */
  private static void collectLeaves(RepositoryNode node, List leaves)
  {
    for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
      RepositoryNode child = (RepositoryNode) it.next();
      // Children whose kind is '\0' are descended into; a child of any other kind is treated as a
      // leaf.
      if (child.getKind() == '\0') {
        collectLeaves(child, leaves);
      } else {
        leaves.add(child.getId());
      }
    }
  }

  /**
   * Turns refs into their toString forms and sorts them, so the result does not depend on the
   * collection's iteration order.
   */
  private static String sorted(Collection refs)
  {
    List list = new ArrayList();
    for (Iterator it = refs.iterator(); it.hasNext();) {
      list.add(it.next().toString());
    }
    Collections.sort(list);
    return list.toString();
  }

  /** A report of the given data services with every section. */
  private static final class Report implements ReportSpec
  {
    /**
     * The data-service locators to report on, as given to the constructor.
     */
    private final String[] m_locators;

    Report(String[] locators) { m_locators = locators; }

    public String[] getDSLocators() { return m_locators; }
    /**
     * Every flag below is true, so the report includes all its sections wrapped in full html, head
     * and body tags.
     */
    public String getReportTitle() { return "Example"; }
    public boolean generateHtmlTags() { return true; }
    public boolean generateHeadTags() { return true; }
    public boolean generateBodyTags() { return true; }
    public boolean showProperties() { return true; }
    public boolean showReturnType() { return true; }
    public boolean showReadFunctions() { return true; }
    public boolean showReadFunctionDetail() { return true; }
    public boolean showRelationships() { return true; }
    public boolean showRelationshipDetail() { return true; }
    public boolean showWhereUsed() { return true; }
    public boolean showDependencies() { return true; }
  }
}
