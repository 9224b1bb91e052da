// Stand-in for the application server's weblogic.servlet.internal.WebAppServletContext: the
// servlet context of a web application, which knows the security realm the application uses.
package weblogic.servlet.internal;

import javax.servlet.ServletContext;

import weblogic.security.service.SecurityServiceManager;

public abstract class WebAppServletContext implements ServletContext {

    /** Returns the name of the realm of the web application: the server's one realm. */
    public String getSecurityRealmName() {
        return SecurityServiceManager.getDefaultRealmName();
    }
}
