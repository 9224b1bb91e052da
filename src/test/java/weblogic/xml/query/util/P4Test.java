/*
 * Runs P4.main with a client that is a generated shell script, which passes all its arguments to
 * the p4.sh test resource. The test names that script in the system property P4 reads for its
 * client, and captures standard output. The printed lines, each a change number and a submitter
 * address, are compared as a set, so their order does not matter.
 */
package weblogic.xml.query.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * Runs P4's main against a stand-in p4 client script named by the system property
 * "weblogic.xml.query.util.P4.client": the pending changes of a sync and their submitters' email.
 */
public class P4Test
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  @Test
  public void pendingChangesAndSubmitters() throws Exception
  {
    // the client the property names: a script running the stand-in p4.sh
    File client = m_tmp.newFile("p4");
    FileWriter w = new FileWriter(client);
    // The script hands every argument unchanged to p4.sh through an absolute path, so it works
    // whatever directory P4 starts it in.
    w.write("#!/bin/sh\nexec /bin/sh "
            + new File("src/test/resources/weblogic/xml/query/util/p4.sh").getAbsolutePath()
            + " \"$@\"\n");
    w.close();
    // Without the execute bit, the script could not be started as a program.
    client.setExecutable(true);

    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setProperty(P4.class.getName() + ".client", client.getPath());
    try {
      System.setOut(new PrintStream(bytes, true, "UTF-8"));
      // The temporary folder's root is the argument P4 syncs against.
      P4.main(new String[] { m_tmp.getRoot().getPath() });
    }
    finally {
      System.setOut(out);
      // The property is cleared in finally as well, so other tests never see this client.
      System.clearProperty(P4.class.getName() + ".client");
    }
    // a.xq has revision 1 and is updated to 3 (changes 20, 30); b.xq is added by change 40
    Set expected = new HashSet();
    expected.add("20 bob@example.com");
    expected.add("30 ann@example.com");
    expected.add("40 bob@example.com");
    assertEquals(expected, new HashSet(Arrays.asList(bytes.toString("UTF-8").split("\n"))));
  }
}
