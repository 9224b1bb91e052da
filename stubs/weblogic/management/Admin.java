// Stand-in for the application server's weblogic.management.Admin: the entry to the management
// layer of this server. The process is both the admin server of the domain and a server running
// the applications: the admin MBean home holds the domain's configuration MBeans, in the platform
// MBean server; the local MBean home holds this server's own MBeans (local copies of the
// configuration, runtime MBeans), in an MBean server of its own.
package weblogic.management;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServerFactory;

public class Admin {

    private static final Admin INSTANCE = new Admin();

    private final MBeanHome adminHome = new MBeanHome(ManagementFactory.getPlatformMBeanServer());

    private final MBeanHome localHome = new MBeanHome(MBeanServerFactory.newMBeanServer());

    private Admin() {
    }

    /** Returns the management layer of this server. */
    public static Admin getInstance() {
        return INSTANCE;
    }

    /** Returns the domain name, the domain of every object name; "mydomain" unless the system
     *  property weblogic.Domain names another. */
    public String getDomainName() {
        // Unlike the server's Admin, which gives the domain the server runs in, the name here
        // comes from the property alone.
        return System.getProperty("weblogic.Domain", "mydomain");
    }

    /** Returns the MBean home of the admin server. */
    public MBeanHome getAdminMBeanHome() {
        return adminHome;
    }

    /** Returns the MBean home of this server. */
    public MBeanHome getMBeanHome() {
        return localHome;
    }
}
