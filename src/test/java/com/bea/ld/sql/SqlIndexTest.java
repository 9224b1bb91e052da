/*
 * Loads the example project's SQL index and checks how its data services appear as SQL objects in
 * the default schema. It then moves the orders table into a new schema with SQLNameMapper and
 * saves the result to a temporary folder. Finally it runs SqlIndexBuilder over the index as
 * written and over a copy with one type changed, collecting errors through a listener. The
 * example's own index file is edited in place twice and written back in finally each time, so
 * later tests read it unchanged.
 */
package com.bea.ld.sql;

import com.bea.ld.context.ApplicationContext;
import com.bea.ld.index.sql.CatalogDocument;
import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.sql.metadata.index.build.SqlIndexBuilder;
import com.bea.ld.sql.metadata.index.edit.Feasibility;
import com.bea.ld.sql.metadata.index.edit.SQLNameMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryExceptionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SqlIndex main maps the example application's data services to SQL objects in
 * sql-index.xml; SQLNameMapper moves an object to a new schema; SqlIndexBuilder checks the index
 * against the data services.
 */
public class SqlIndexTest
{
  @Test
  public void writesEditsAndChecksIndex() throws Exception
  {
    File root = ExampleSQL.root();
    String project = ExampleSQL.PROJECT;
    // Schema 0 is default, and its objects are listed in index order.
    CatalogDocument.Catalog catalog = new SqlIndex().loadIndex(root.getPath(), project);
    assertEquals(project, catalog.getName());
    assertEquals("default[getCustomers table, getCustomer storedProcedure, getOrders table]",
                 objects(catalog.getSchemaArray(0)));

    // move the orders table to a schema of its own, saved to another folder
    File copy = Files.createTempDirectory("sqlindex").toFile();
    LocalMetadata metadata = ApplicationContext.newIntrospectingInstance(
      root.getCanonicalPath(), Collections.singleton(project), null, getClass().getClassLoader()).getMetadata();
    SQLNameMapper mapper = new SQLNameMapper(metadata, project);
    // A freshly loaded index reports no problems, which the move starts from.
    assertEquals(Collections.EMPTY_LIST, mapper.validateIndex());
    SchemaDocument.Schema orders = mapper.addSchema("orders");
    SqlObjectDocument.SqlObject table = catalogObject(mapper.getIndex(), "getOrders");
    // The move is analyzed first, and its Feasibility is passed to applySQLObjectMove with the
    // same target schema and flag; the apply reports one moved object.
    Feasibility move = mapper.analyzeSQLObjectMove(new ArrayList(Collections.singleton(table)), orders, (byte) 1);
    assertEquals(1, mapper.applySQLObjectMove(move, orders, (byte) 1).size());
    // persist writes under copy/ExampleProject, which loadIndex then reads with copy as the root.
    mapper.persist(new File(copy, project));
    CatalogDocument.Catalog moved = new SqlIndex().loadIndex(copy.getPath(), project);
    assertEquals("default[getCustomers table, getCustomer storedProcedure]", objects(moved.getSchemaArray(0)));
    assertEquals("orders[getOrders table]", objects(moved.getSchemaArray(1)));

    // the index written by main is valid; a changed column type makes it invalid
    final List errors = new ArrayList();
    XQueryExceptionListener listener = new XQueryExceptionListener() {
      public void giveException(XQueryException e) {
        errors.add(e.getMessage());
      }
    };
    SqlIndexBuilder.build(root.getCanonicalPath(), project, metadata, listener);
    // The first build reports nothing, so after the second build the list holds only that build's
    // errors.
    assertEquals(Collections.EMPTY_LIST, errors);
    File index = new File(root, project + "/" + SqlIndex.SQL_INDEX_FILE);
    String text = new String(Files.readAllBytes(index.toPath()), "UTF-8");
    try {
      // replaceFirst changes only the first xs:decimal, which the error below ties to getOrders'
      // signature. The original text is written back even if build throws.
      Files.write(index.toPath(), text.replaceFirst("xs:decimal", "xs:double").getBytes("UTF-8"));
      SqlIndexBuilder.build(root.getCanonicalPath(), project, metadata, listener);
    }
    finally {
      Files.write(index.toPath(), text.getBytes("UTF-8"));
    }
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).toString(), errors.get(0).toString().contains(
      "ExampleProject.default.getOrders(0): The signature of function"));

    // the comment of a function with a parameter is updated in the index
    try {
      // The QName names getCustomer of the Customers data service, and 1 is its number of
      // parameters; the file is restored afterwards as above.
      new SqlIndex().updateFunctionComment(root.getPath(), new QName("ld:" + project + "/Customers", "getCustomer"), 1, "By id");
      assertEquals("By id", catalogObject(new SqlIndex().loadIndex(root.getPath(), project), "getCustomer").getComment());
    }
    finally {
      Files.write(index.toPath(), text.getBytes("UTF-8"));
    }
  }

  private static String objects(SchemaDocument.Schema schema)
  {
    // Formats a schema as its name followed by its objects' names and kinds in index order, e.g.
    // orders[getOrders table].
    StringBuffer result = new StringBuffer(schema.getName()).append('[');
    for (int i = 0; i < schema.sizeOfSqlObjectArray(); i++) {
      SqlObjectDocument.SqlObject object = schema.getSqlObjectArray(i);
      result.append(i == 0 ? "" : ", ").append(object.getName()).append(' ').append(object.getKind());
    }
    return result.append(']').toString();
  }

  private static SqlObjectDocument.SqlObject catalogObject(CatalogDocument.Catalog catalog, String name)
  {
    // Searches only the first schema; an unknown name throws IllegalArgumentException carrying
    // that name.
    SqlObjectDocument.SqlObject[] objects = catalog.getSchemaArray(0).getSqlObjectArray();
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].getName().equals(name)) {
        return objects[i];
      }
    }
    throw new IllegalArgumentException(name);
  }
}
