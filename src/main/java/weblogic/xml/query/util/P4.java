/*
 * Runs the p4 command-line client in a workspace directory and parses its text output to find
 * which submitted changes a sync would bring in, and who submitted them. Every command goes
 * through exec, which refills the shared m_out and m_err line lists, so each parser must read them
 * before the next command runs. checkForUpdates must come first, because getChangesForUpdates
 * parses the output of its "sync -n".
 */
package weblogic.xml.query.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for interrogating Perforce state
 *
 */
class P4 {

    /**
     * Matches a sync preview line: "//d/a.txt#3 - updating /ws/a.txt" gives "//d/a.txt#3",
     * "updating" and "/ws/a.txt". The optional " as" also admits lines such as "- added as".
     */
    private static final String REGEX_SYNC =
        "(\\S+) - (\\S+)(?: as)? (\\S+)";

    /**
     * Matches a filelog revision line: "... #5 change 120 edit ..." gives revision "5", change
     * "120" and action "edit".
     */
    private static final String REGEX_FILELOG =
        "... \\#(\\d+) change (\\d+) (\\S+).*";


    /**
     * Group 1 is the depot path up to any '#' and group 3 is the revision after it: "//d/a.txt#3 -
     * /ws/a.txt" gives "//d/a.txt" and "3".
     */
    private static final String REGEX_DEPOTFILE =
        "(//[^\\#]+)(\\#(\\d+))?.*";

    /**
     * Matches a spec field line such as "Email: value", giving the field name and then the value.
     */
    private static final String REGEX_P4SPEC =
        "(\\S+):\\s+(.*)";


    private static final String MSG_UPTODATE =
        "File(s) up-to-date.";

    /**
     * These are the action words that getChangesForUpdates keys on; any other word makes it throw.
     */
    private static final String MSG_ADDED =
        "added";

    private static final String MSG_CHANGED =
        "updating";

    private static final String MSG_DELETED =
        "deleted";


    private static final String TYPE_CHANGE =
        "change";

    private static final String TYPE_USER =
        "user";

    private static final String FIELD_USER =
        "User";

    private static final String FIELD_EMAIL =
        "Email";


    private String m_executable;

    /**
     * A null directory runs commands in the current process's working directory.
     */
    private File m_dir;

    /**
     * These hold the stdout and stderr lines of the most recent exec only.
     */
    private List m_out;

    private List m_err;

    /**
     * Maps a user name to an email, so each user's spec is fetched once per instance.
     */
    private Map m_emailCache;

    public P4(String inExecutable, String inDir) {
        m_executable = inExecutable;
        m_dir = (inDir != null) ? new File(inDir) : null;
        m_out = new ArrayList();
        m_err = new ArrayList();
        m_emailCache = new HashMap();
    }

    /**
     * args[0] is the workspace directory. Prints each pending change with its submitter's email
     * and exits with -1 on any failure. The system property
     * "weblogic.xml.query.util.P4.client" names the p4 client, "/Users/jdoe/bin/p4" by default.
     */
    public static void main(String[] args) {
        try {
            P4 p4 = new P4(System.getProperty(P4.class.getName() + ".client", "/Users/jdoe/bin/p4"),
                           args[0]);

            if (p4.checkForUpdates()) {
                Set changes = p4.getChangesForUpdates();
                for (Iterator it = changes.iterator(); it.hasNext();) {
                    String change = (String)it.next();

                    System.out.println(change + " " + p4.getSubmitterEmail(change));
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
            System.exit(-1);
        }
    }


    /**
     * Returns false when stderr holds just the up-to-date message and true when stderr is empty.
     * Any other stderr is printed and raises P4Exception, and a non-zero exit code already throws
     * in exec.
     */
    public boolean checkForUpdates()
        throws P4Exception, IOException, InterruptedException {
        // Run sync
        exec("sync -n");

        if (m_err.size() == 1 && m_err.get(0).equals(MSG_UPTODATE)) {
            return false;
        }
        else if (m_err.size() == 0) {
            return true;
        }

        printList(m_err, System.err);

        throw new P4Exception("unexpected error output");
    }

    /**
     * Groups the file names from the last command's output by action word, for example {"updating"
     * -> [f1, f2]}. Lines that do not match REGEX_SYNC are skipped.
     */
    public Map partitionUpdates() {
        Map result = new HashMap();
        Pattern p = Pattern.compile(REGEX_SYNC);
        Iterator it = m_out.iterator();

        while (it.hasNext()) {
            Matcher m = p.matcher((String)it.next());

            if (m.find()) {
                if (m.groupCount() == 3) {
                    String file = m.group(1);
                    String modif = m.group(2);
                    if (result.containsKey(modif) == false) {
                        result.put(modif, new ArrayList());
                    }
                    ((List)result.get(modif)).add(file);
                }
            }

        }

        return result;
    }


    /**
     * An added or deleted file contributes only its latest change, and an updated file contributes
     * every change newer than the workspace revision. The set merges change numbers shared by
     * several files.
     */
    public Set getChangesForUpdates()
        throws P4Exception, IOException, InterruptedException {
        // The map is built before the loop because the filelog and have commands inside the loop
        // overwrite m_out.
        Map updates = partitionUpdates();
        Set result = new HashSet();

        for (Iterator it = updates.keySet().iterator();
             it.hasNext();) {
            String key = (String)it.next();

            if (key.equals(MSG_ADDED) || key.equals(MSG_DELETED)) {
                for (Iterator updateIt = ((List)updates.get(key)).iterator();
                     updateIt.hasNext();) {
                    result.add(getLastChangeFor((String)updateIt.next()));
                }
            }
            else if (key.equals(MSG_CHANGED)) {
                for (Iterator updateIt = ((List)updates.get(key)).iterator();
                     updateIt.hasNext();) {
                    result.addAll(getMissingChangesFor((String)updateIt.next()));
                }
            }
            else {
                throw new P4Exception("unknown change message");
            }
        }

        return result;
    }


    /**
     * Returns the most recent change listed in the filelog of the depot file.
     */
    public String getLastChangeFor(String inDepotfile)
        throws P4Exception, IOException, InterruptedException {
        // The "#rev" suffix from sync output is removed so that filelog runs on the plain depot
        // path.
        exec("filelog " + stripRevision(inDepotfile));

        if (m_err.size() > 0) {
            throw new P4Exception((String)m_err.get(0));
        }

        Pattern p = Pattern.compile(REGEX_FILELOG);
        Matcher m = p.matcher((String)m_out.get(1));

        if (m.find()) {
            return m.group(2);
        }
        else {
            throw new P4Exception("output failed to match expected pattern");
        }
    }


    /**
     * Returns the changes between what the workspace has and the most recent
     * change that affected the inDepotFile file.
     */
    public Set getMissingChangesFor(String inDepotfile)
        throws P4Exception, IOException, InterruptedException {
        Set result = new HashSet();
        String file = stripRevision(inDepotfile);
        // This must run before the filelog exec, because each exec replaces m_out.
        String haveRev = getHaveRev(file);

        exec("filelog " + file);

        if (m_err.size() > 0) {
            throw new P4Exception((String)m_err.get(0));
        }

        Pattern p = Pattern.compile(REGEX_FILELOG);
        boolean done = false;

        Iterator it = m_out.iterator();
        it.next(); // burn the header line

        // Collects the change of each revision listed before the have revision and stops there.
        // With have revision 3 and revisions #5, #4, #3 listed, the changes of #5 and #4 are
        // returned. If the have revision never appears, every listed revision counts. Nested "...
        // ... " lines are skipped, and any other unmatched line throws.
        while (done == false && it.hasNext()) {
            String line = (String)it.next();
            Matcher m = p.matcher(line);

            if (m.find()) {
                String rev = m.group(1);
                if (rev.equals(haveRev)) {
                    done = true;
                }
                else {
                    result.add(m.group(2));
                }
            }
            else if (line.startsWith("... ... ") == false) {
                throw new P4Exception("output failed to match expected pattern");
            }
        }

        return result;
    }

    public String getHaveRev(String inDepotfile)
        throws P4Exception, IOException, InterruptedException {

        exec("have " + inDepotfile);

        if (m_err.size() > 0) {
            throw new P4Exception((String)m_err.get(0));
        }

        Pattern p = Pattern.compile(REGEX_DEPOTFILE);
        Matcher m = p.matcher((String)m_out.get(0));


        if (m.find()) {
            return m.group(3);
        }
        else {
            throw new P4Exception("output failed to match expected pattern");
        }
    }


    public String getSubmitterEmail(String inChange)
        throws P4Exception, IOException, InterruptedException {
        // The change spec's User field names the submitter, and that user's Email is then read
        // from the user spec.
        String user = extractFieldFromSpec(TYPE_CHANGE, inChange, FIELD_USER);

        if (m_emailCache.containsKey(user)) {
            return (String)m_emailCache.get(user);
        }

        String email = extractFieldFromSpec(TYPE_USER, user, FIELD_EMAIL);

        m_emailCache.put(user, email);

        return email;
    }


    private String extractFieldFromSpec(String inType,
                                        String inValue,
                                        String inField)
        throws P4Exception, IOException, InterruptedException
    {
        // Runs, for example, "user -o name" and returns the value from the first non-comment line
        // whose field name equals inField exactly. If no such line exists, it throws.
        exec(inType + " -o " + inValue);

        if (m_err.size() > 0) {
            throw new P4Exception((String)m_err.get(0));
        }

        Pattern p = Pattern.compile(REGEX_P4SPEC);

        for (Iterator it = m_out.iterator(); it.hasNext();) {
            String line = (String)it.next();

            if (line.startsWith("#") == false) {
                Matcher m = p.matcher(line);

                if (m.find() && m.group(1).equals(inField)) {
                    return m.group(2);
                }
            }
        }

        throw new P4Exception("no field '" + inField +
                              "' in description of " + inType +
                              " " + inValue);
    }


    private static void printList(List list, PrintStream out) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            out.println(it.next());
        }
    }

    private static String stripRevision(String inDepotfile)
        throws P4Exception {
        // Keeps only the depot path, so "//d/a.txt#3" gives "//d/a.txt"; input containing no "//"
        // throws.
        Pattern p = Pattern.compile(REGEX_DEPOTFILE);
        Matcher m = p.matcher(inDepotfile);

        if (m.find()) {
            return m.group(1);
        }
        else {
            throw new P4Exception("'" + inDepotfile + "' failed to match pattern");
        }
    }

    private void exec(String inCommand)
        throws P4Exception, IOException, InterruptedException
    {
        Runtime runtime = Runtime.getRuntime();
        String cmd = m_executable + " " + inCommand;
        System.err.println("executing " + cmd);
        // Runtime.exec(String) splits the command on whitespace.
        Process p4 = runtime.exec(cmd, null, m_dir);

        InputStream out = p4.getInputStream();
        InputStream err = p4.getErrorStream();

        BufferedReader outreader = new BufferedReader(new InputStreamReader(out));
        final BufferedReader errreader = new BufferedReader(new InputStreamReader(err));
        String line;

        m_out.clear();
        m_err.clear();

        // stderr is read on its own thread while stdout is read, and the exit code is checked only
        // after both.
        final IOException[] errFailure = new IOException[1];
        // Reading stderr on a second thread stops the process from blocking on a full stderr pipe
        // while this thread waits for stdout to close. errFailure hands any read failure back to
        // this thread.
        Thread errThread = new Thread() {
            public void run() {
                try {
                    String errline = errreader.readLine();
                    while (errline != null) {
                        m_err.add(errline);
                        errline = errreader.readLine();
                    }
                }
                catch (IOException ex) {
                    errFailure[0] = ex;
                }
            }
        };
        errThread.start();

        line = outreader.readLine();
        while (line != null) {
            m_out.add(line);
            line = outreader.readLine();
        }

        // Joining here ensures m_err holds every stderr line and that the thread's writes are
        // visible before they are checked.
        errThread.join();
        if (errFailure[0] != null) {
            throw errFailure[0];
        }


        int result = p4.waitFor();

        if (result != 0) {
            printList(m_err, System.err);
            throw new P4Exception("p4 exited with return code " + result);
        }
    }
}
