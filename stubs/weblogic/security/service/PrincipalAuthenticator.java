// Stand-in for the application server's weblogic.security.service.PrincipalAuthenticator: plain
// authentication, a user is taken at its name with the groups the settings give it
// ("user.<name>=<group>,<group>").
package weblogic.security.service;

import java.util.Properties;

import weblogic.security.acl.internal.AuthenticatedSubject;

public class PrincipalAuthenticator implements SecurityService {

    private final Properties settings;

    PrincipalAuthenticator(Properties settings) {
        this.settings = settings;
    }

    /** Returns the subject of the named user and its groups. */
    public AuthenticatedSubject impersonateIdentity(String user) {
        return new AuthenticatedSubject(user,
            SecurityServiceManager.list(settings.getProperty("user." + user)));
    }
}
