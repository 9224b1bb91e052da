/*
 * Builds a project index for a temporary copy of the example application through ProjectIndex's
 * command-line entry point. It then reads the written index back with a fresh ProjectIndex and
 * checks the data-service and library files, the physical sources and a schema entry. A second run
 * with -o checks that the same index can be written to another file.
 */
package com.bea.ld.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ProjectIndex writes the index of the example application's project, and the server reads
 * back its data services, library and physical sources.
 */
public class ProjectIndexTest
{
  /**
   * The index lists the project's data services and library, and the delimited and XML files
   * they read.
   */
  @Test
  public void writesIndexOfProject() throws Exception
  {
    Path app = Paths.get(getClass().getResource("/exampleapp").toURI());
    Path root = Files.createTempDirectory("app");
    // Files.walk yields each directory before its contents, so the directory is created before any
    // file inside it is copied. The stream holds open directory handles, so it is closed once the
    // loop ends.
    Stream files = Files.walk(app.resolve("ExampleProject"));
    for (Iterator it = files.iterator(); it.hasNext();) {
      Path from = (Path) it.next();
      // Relativizing against app keeps the ExampleProject prefix, so each file lands at
      // root/ExampleProject/..., which is where the later paths look.
      Path to = root.resolve(app.relativize(from).toString());
      if (Files.isDirectory(from)) {
        Files.createDirectories(to);
      } else {
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    files.close();

    // -p names the project to index and the last argument is the root that holds it. With no -o,
    // the test reads the index from the project's META-INF/.liquiddata folder.
    ProjectIndex.main(new String[] {"-p", "ExampleProject", root.toString()});

    File index = root.resolve("ExampleProject/META-INF/.liquiddata/index.xml").toFile();
    ProjectIndex read = new ProjectIndex();
    InputStream in = new FileInputStream(index);
    read.loadResource(in);
    in.close();
    // Copying and sorting the list makes the comparison independent of the order in which the
    // index returns its files.
    List prologs = new ArrayList(read.getPrologFiles());
    Collections.sort(prologs);
    assertEquals("[ExampleProject/CustomerProfile.ds, ExampleProject/Customers.ds, "
                 + "ExampleProject/Orders.ds, ExampleProject/Util.xfl]", prologs.toString());
    // Only containment is checked, so any other content of the sources' XML is free to vary.
    String sources = read.getPhysicalSources().xmlText();
    assertTrue(sources, sources.contains("ld:ExampleProject/data/customers.csv"));
    assertTrue(sources, sources.contains("ld:ExampleProject/data/orders.xml"));
    // The schema entry is checked in the file's raw UTF-8 text, so attribute order and quoting
    // must match exactly.
    String text = new String(Files.readAllBytes(index.toPath()), "UTF-8");
    assertTrue(text, text.contains("location=\"ld:ExampleProject/schemas/Order.xsd\" targetNamespace=\"urn:exampleapp:order\""));
    // -o names the file that the index goes to
    File out = root.resolve("out/index.xml").toFile();
    // The project and root are the same as before and only the destination differs, so the new
    // file must carry the same schema entry.
    ProjectIndex.main(new String[] {"-p", "ExampleProject", "-o", out.getPath(), root.toString()});
    text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertTrue(text, text.contains("location=\"ld:ExampleProject/schemas/Order.xsd\" targetNamespace=\"urn:exampleapp:order\""));
  }
}
