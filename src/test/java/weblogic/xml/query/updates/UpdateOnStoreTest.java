/*
 * Each test loads a small XML file into a store as a named collection, changes it with XQuery
 * update statements through collection(), and compares the serialized stored content with the
 * expected text. Every test takes its own connection from DriverManager, and load attaches the
 * store to that connection's context, so collection names resolve only within that connection. The
 * expected strings show the file contents: ab holds <a><b>1</b><b>2</b></a> and inv holds
 * <inv><item id="1">a</item><item id="2">b</item></inv>.
 */
package weblogic.xml.query.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.storeimpl.StoreAwareMts;
import weblogic.xml.query.storeimpl.adv.AdvStore;
import weblogic.xml.query.storeimpl.simple.SimpleStore;
import weblogic.xml.query.storeimpl.test.ExecuteOnStore;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * Runs update statements on a document kept in a SimpleStore and in an AdvStore, reached through
 * fn:collection, and runs a query with ExecuteOnStore, which keeps its variables in an AdvStore.
 */
public class UpdateOnStoreTest
{
  /**
   * Opens the iterator, writes every token through a Serializer into a string, then closes it, so
   * it must be given an iterator that is not yet open.
   */
  private static String serialize(TokenIterator it) throws Exception
  {
    StringWriter out = new StringWriter();
    it.open();
    new Serializer(out).process(it);
    it.close();
    return out.toString();
  }

  /** Stores the document element of the file name.xml as the collection name. */
  private static DataSource load(Connection conn, Store store, String name) throws Exception
  {
    // The store is attached to the context before the data source is created, so that later
    // queries on this connection can reach it by name.
    conn.getContext().attachStore(store);
    DataSource ds = store.createDataSource(name);
    ds.append(conn.prepareStatement(
      "doc('src/test/resources/weblogic/xml/query/updates/" + name + ".xml')/*").executeQuery());
    return ds;
  }

  @Test
  public void updatesStoredDocuments() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    DataSource ds = load(conn, new SimpleStore(conn.getContext().getDataSourceIdManager()), "ab");
    // Insert adds <c/> after the last b, giving <a><b>1</b><b>2</b><c/></a>; deleting b[2] then
    // leaves <a><b>1</b><c/></a>.
    conn.createUpdateStatement().executeUpdate("insert <c/> into collection('ab')");
    conn.createUpdateStatement().executeUpdate("delete collection('ab')/b[2]");
    assertEquals("<a><b>1</b><c/></a>", serialize(ds.getTokenIterator()));
    // Only one b is left after the delete, so the path selects a single node, whose text 1 becomes
    // x.
    conn.createUpdateStatement().executeUpdate("replace value of collection('ab')/b with 'x'");
    assertEquals("<a><b>x</b><c/></a>", serialize(ds.getTokenIterator()));
    ds.append(conn.prepareStatement("()").executeQuery());
    // Replacing the value with the empty sequence drops all children of a, so the root serializes
    // as <a/>.
    conn.createUpdateStatement().executeUpdate("replace value of collection('ab') with ()");
    assertEquals("<a/>", serialize(conn.prepareStatement("root(collection('ab'))").executeQuery()));

    // An AdvStore hands out each node as one full-node token.
    Connection adv = DriverManager.getConnection();
    // A second connection gives the AdvStore its own context, under the same collection name ab.
    DataSource advDs = load(adv, new AdvStore(adv.getContext().getDataSourceIdManager()), "ab");
    advDs.append(adv.prepareStatement("()").executeQuery());
    // Deleting b[1] from <a><b>1</b><b>2</b></a> leaves <a><b>2</b></a>.
    adv.createUpdateStatement().executeUpdate("delete collection('ab')/b[1]");
    assertEquals("<a><b>2</b></a>", serialize(advDs.getTokenIterator()));
    // an insert it does not take is reported to the caller
    try {
      adv.createUpdateStatement().executeUpdate("insert <c/> into collection('ab')");
      // Reached only if executeUpdate returns normally.
      fail("insert into an AdvStore succeeded");
    } catch (XQueryException e) {
      // The refused insert must leave the stored document as it was.
      assertEquals("<a><b>2</b></a>", serialize(advDs.getTokenIterator()));
    }

    StringWriter out = new StringWriter();
    ExecuteOnStore.execute(DriverManager.getConnection(),
      new String[] { "declare variable $x external; count($x/b)", "$x", "<a><b/><b/></a>" }, out);
    // $x/b finds the two b children of the bound element, so the count 2 is printed.
    assertEquals("2", out.toString());
  }

  @Test
  public void deletesByValue() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    DataSource ds = load(conn, new SimpleStore(conn.getContext().getDataSourceIdManager()), "inv");
    // The >> operator compares document order: the parent of item[2]'s text is item[2], which
    // comes after item[1]'s text, so the answer is true.
    assertEquals("true", serialize(conn.prepareStatement(
      "let $i := collection('inv') return $i/item[2]/text()/.. >> $i/item[1]/text()").executeQuery()));
    // The item is chosen by its id attribute value, not by its position, and only the second item
    // matches.
    conn.createUpdateStatement().executeUpdate("delete collection('inv')/item[@id='2']");
    assertEquals("<inv><item id=\"1\">a</item></inv>", serialize(ds.getTokenIterator()));
  }

  @Test
  public void replacesAttributeAndElementValues() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    DataSource ds = load(conn, new SimpleStore(conn.getContext().getDataSourceIdManager()), "inv");
    // Only the attribute value changes; the element text a stays.
    conn.createUpdateStatement().executeUpdate("replace value of collection('inv')/item[1]/@id with '9'");
    assertEquals("<inv><item id=\"9\">a</item><item id=\"2\">b</item></inv>",
                 serialize(ds.getTokenIterator()));
    // The text a of the first item becomes new, and the id 9 set just before is kept.
    conn.createUpdateStatement().executeUpdate("replace value of collection('inv')/item[1] with 'new'");
    assertEquals("<inv><item id=\"9\">new</item><item id=\"2\">b</item></inv>",
                 serialize(ds.getTokenIterator()));
  }

  @Test
  public void storesGiveTheirTokenFactory() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    Store simple = new SimpleStore(conn.getContext().getDataSourceIdManager());
    Store adv = new AdvStore(conn.getContext().getDataSourceIdManager());
    // Each store's token factory must give back a string token whose string value matches its
    // input.
    assertEquals("x", simple.getTokenFactory().createString("x").getStringValue());
    assertEquals("y", adv.getTokenFactory().createString("y").getStringValue());
  }

  @Test
  public void readsStoredNodesThroughStoreAwareMts() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    DataSource ds = load(conn, new SimpleStore(conn.getContext().getDataSourceIdManager()), "ab");
    TokenIterator src = ds.getTokenIterator();
    // src is opened here; serialize opens only the iterator that createIterator returns.
    src.open();
    // Each stored node is kept as one IDToken and expanded from the store when read.
    assertEquals("<a><b>1</b><b>2</b></a>",
                 serialize(new StoreAwareMts().init(src, false, false).createIterator()));
  }
}
