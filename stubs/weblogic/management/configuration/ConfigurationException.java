// Stand-in for the application server's weblogic.management.configuration.ConfigurationException:
// an invalid configuration change.
package weblogic.management.configuration;

public class ConfigurationException extends Exception {
}
