package weblogic.management.configuration;

import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.xml.XmlObject;

import java.util.LinkedList;

import javax.management.MBeanException;

/**
 * The MBean interface for all LD standalone applications
 *
 */

public interface LDAppMBean extends LDAppConfigMBean {

    long CACHING_STUB_SVUID = 88994691809333556L;

    /**
     * LDApp treats repeated calls as harmless: after the first successful call, later calls do
     * nothing.
     */
    void init() throws MBeanException;

    boolean isPopulated() throws MBeanException;

    /**
     * Load the admin metadata from the given project documents.
     * @param projectDocList a <code>LinkedList</code> of project documents
     * @param redefinedAppName the application name
     */
    void loadAdminMetadata(LinkedList projectDocList, String redefinedAppName)
            throws MBeanException;

    /**
     * LDApp casts the argument to PhysicalSourcesDocument.PhysicalSources, so any other XmlObject
     * type fails with ClassCastException.
     */
    void loadEndPoints(XmlObject arg0) throws MBeanException;
}
