// Stand-in for the application server's weblogic.security.service.SecurityService: the kinds of
// security services SecurityServiceManager hands out.
package weblogic.security.service;

public interface SecurityService {

    /** The kind of a security service. */
    final class ServiceType {
        public static final ServiceType AUTHENTICATION = new ServiceType("AUTHENTICATION");
        public static final ServiceType AUTHORIZE = new ServiceType("AUTHORIZE");
        public static final ServiceType ROLE = new ServiceType("ROLE");
        public static final ServiceType AUDIT = new ServiceType("AUDIT");

        private final String name;

        private ServiceType(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
