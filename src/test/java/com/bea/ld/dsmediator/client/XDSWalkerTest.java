/*
 * Checks the client code generator from end to end. The test builds a project jar in a temporary
 * application directory. It then runs XDSWalker's main in a separate JVM with that jar ahead of
 * the test class path. Afterwards it inspects the generated Java sources and the client jar that
 * the run wrote.
 */
package com.bea.ld.dsmediator.client;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.spi.ToolProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * XDSWalker's main writes the client classes of the example application's data services
 * and the client jar, for the application deployed with its project jar in APP-INF/lib (on the
 * class path, as in the deployed application).
 */
public class XDSWalkerTest {

  @Test
  public void generatesClientClassesAndJar() throws Exception {
    // A fresh temporary directory per run keeps output from earlier runs out of the directory
    // listings checked below.
    File app = Files.createTempDirectory("app").toFile();
    File projectJar = new File(app, "APP-INF/lib/ExampleProject.jar");
    projectJar.getParentFile().mkdirs();
    String resources = "src/test/resources/exampleapp";
    // The jar tool runs inside this JVM. It packs the ExampleProject tree and the
    // META-INF/.liquiddata index from the test resources, and an exit status of 0 means the jar
    // was written.
    assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, new String[] {
      "cf", projectJar.getPath(), "-C", resources, "ExampleProject", "-C", resources, "META-INF/.liquiddata"}));

    File src = new File(app, "src");
    File clientJar = new File(app, "client.jar");
    // Arguments are the application directory, the source output directory and the client jar to
    // write.
    Process walker = new ProcessBuilder(new String[] {
      System.getProperty("java.home") + "/bin/java",
      "-cp", projectJar.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
      XDSWalker.class.getName(), app.getPath(), src.getPath(), clientJar.getPath()}).inheritIO().start();
    // inheritIO sends the child's output to this console; a nonzero exit status fails the test
    // here, before any file is read.
    assertEquals(0, walker.waitFor());

    File pkg = new File(src, "exampleproject/exampleproject");
    String[] classes = pkg.list();
    Arrays.sort(classes);
    // Sorting makes the comparison independent of the file system's listing order; exactly one
    // class per data service is expected.
    assertEquals("[CustomerProfile.java, Customers.java, Orders.java]", Arrays.asList(classes).toString());
    String customers = new String(Files.readAllBytes(new File(pkg, "Customers.java").toPath()), "UTF-8");
    assertTrue(customers, customers.contains("public class Customers extends XmlDataServiceBase"));
    assertTrue(customers, customers.contains("private static String xdsName = \"ld:ExampleProject/Customers\";"));
    // The generated text is matched exactly, tabs and newlines included, so any change to the
    // generator's layout breaks this check. The int argument is boxed as an Integer in the
    // parameter array.
    assertTrue(customers, customers.contains(
      "public exampleappCustomer.ArrayOfCUSTOMERDocument getCustomer(int arg0) throws Exception\n\t{\n"
      + "\t\t\tsetSchemaRoot(\"urn:exampleapp:customer\",\"ArrayOfCUSTOMER\");\n"
      + "\t\t\tObject [] fnParams={new Integer(arg0)};\n"
      + "\t\t\treturn (exampleappCustomer.ArrayOfCUSTOMERDocument) invokeTyped(\"getCustomer\",fnParams);"));
    String orders = new String(Files.readAllBytes(new File(pkg, "Orders.java").toPath()), "UTF-8");
    assertTrue(orders, orders.contains("getCustomer(exampleappOrder.ORDERDocument arg0)"));
    // The Orders class must not contain a getOrderFile method.
    assertFalse(orders, orders.contains("getOrderFile"));

    JarFile client = new JarFile(clientJar);
    // The client jar carries the schemas but neither the data-service sources nor the project
    // index.
    assertNotNull(client.getEntry("ExampleProject/schemas/Customer.xsd"));
    assertNull(client.getEntry("ExampleProject/Customers.ds"));
    assertNull(client.getEntry("META-INF/.liquiddata/index.xml"));
    client.close();
  }
}
