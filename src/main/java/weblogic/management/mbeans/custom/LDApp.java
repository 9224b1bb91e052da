package weblogic.management.mbeans.custom;

import com.bea.ld.index.ProjectDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.ld.management.impl.LDAppConfigMBeanImpl;
import com.bea.ld.server.AppLogger;
import com.bea.ld.server.WLAppLogger;
import com.bea.xml.XmlObject;

import java.util.Iterator;
import java.util.LinkedList;

import javax.management.MBeanException;

import weblogic.logging.WLLevel;

public class LDApp extends LDAppConfigMBeanImpl {

    private static final long serialVersionUID = 8615942014780330021L;

    private boolean isInitialized = false;

    private boolean isPopulated = false;

    private AppLogger appLogger = null;

    /**
     * Constructor.
     */

    public LDApp(String typename) {
        super(typename);

        appLogger = new WLAppLogger(typename);
        appLogger.setLoggingLevel(WLLevel.NOTICE.getSeverity());

        appLogger.notice("Admin mbean created!");
    }

    /**
     * Loads the admin configuration file if not already loaded.
     *
     * @exception <code>MBeanException</code> is thrown if there is any
     *            exception during loading of the configuration file.
     *
     */

    public synchronized void init() throws MBeanException {
        // A failed load throws before the flag is set, so a later call tries again.
        if (!isInitialized) {
            // The name must contain "LDApp". Everything before its last occurrence becomes the app
            // name, e.g. "OrdersLDApp" gives "Orders".
            appname = name.substring(0, name.lastIndexOf("LDApp"));
            appDisplayName = appname;

            try {
                loadConfigFile();
            } catch (Exception e) {
                throw new MBeanException(e);
            }

            isInitialized = true;
            appLogger.notice("Admin mbean initialized for application: "
                    + appname);
        }
    }

    /**
     * Load the admin metadata from the given project documents, once.
     *
     * @param projectDocList
     *            a <code>LinkedList</code> of project documents
     * @see LDAppConfigMBeanImpl#loadMetadata(LinkedList, String)
     */
    public synchronized void loadAdminMetadata(LinkedList projectDocList,
            java.lang.String redefinedAppName) throws MBeanException {
        // This runs on every call, including ones ignored because metadata is already populated. A
        // null list fails here.
        appLogger.notice("Admin mbean loadAdminMetadata size: "
                + projectDocList.size());
        if (!isPopulated) {
            // the list that will be passed to the superclass
            LinkedList projList = new LinkedList();
            // iterator for projectDocList
            Iterator it = projectDocList.iterator();

            // Each element must be a String holding a project document. One bad element aborts the
            // whole load, so nothing reaches the superclass and the flag stays false.
            try {
                ProjectDocument doc;
                while (it.hasNext()) {
                    // parse each project document
                    doc = ProjectDocument.Factory.parse((String) it.next());
                    projList.add(doc.getProject());
                }
            } catch (Exception e) { // includes XmlException
                throw new MBeanException(e);
            }

            // The flag is set only after the superclass load returns, so a failure there also
            // allows a retry.
            super.loadMetadata(projList, redefinedAppName);
            isPopulated = true;
            appLogger
                    .notice("Admin mbean loadedAdminMetadata from application: "
                            + appname);
        }
    }

    /**
     * @return whether the admin metadata has been loaded
     */
    public boolean isPopulated() throws MBeanException {
        // This is not synchronized, so a reader may not yet see a flag set by another thread.
        return isPopulated;
    }

    
    /**
     * Setting this to false lets the next loadAdminMetadata call load again.
     */
    protected synchronized void setPopulated(boolean populated){
     isPopulated = populated;   
    }
    
    /**
     * The cast fails for any XmlObject that is not a PhysicalSources instance.
     */
    public synchronized void loadEndPoints(XmlObject physicalSources) throws MBeanException {
          super.loadEndPoints((PhysicalSourcesDocument.PhysicalSources)physicalSources);
    }

}
