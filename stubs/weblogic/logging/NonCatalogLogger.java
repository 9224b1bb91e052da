// Stand-in for the application server's weblogic.logging.NonCatalogLogger: messages of one
// subsystem given as plain text, written like LogOutputStream.
package weblogic.logging;

public class NonCatalogLogger extends LogOutputStream {

    public NonCatalogLogger(String subsystem) {
        super(subsystem);
    }
}
