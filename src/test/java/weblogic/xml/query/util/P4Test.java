package weblogic.xml.query.util;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Runs P4 against a stand-in p4 client script: the pending changes of a sync and their
 * submitters' email.
 */
public class P4Test
{
  @Test
  public void pendingChangesAndSubmitters() throws Exception
  {
    P4 p4 = new P4("/bin/sh src/test/resources/weblogic/xml/query/util/p4.sh", null);
    assertEquals(true, p4.checkForUpdates());
    Set changes = p4.getChangesForUpdates();
    // a.xq has revision 1 and is updated to 3 (changes 20, 30); b.xq is added by change 40
    Set expected = new HashSet();
    expected.add("20");
    expected.add("30");
    expected.add("40");
    assertEquals(expected, changes);
    assertEquals("ann@example.com", p4.getSubmitterEmail("30"));
    assertEquals("bob@example.com", p4.getSubmitterEmail("40"));
  }
}
