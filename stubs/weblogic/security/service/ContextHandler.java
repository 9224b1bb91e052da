// Stand-in for the application server's weblogic.security.service.ContextHandler: named values
// that describe the context of an access request.
package weblogic.security.service;

public interface ContextHandler {

    /** Returns the number of values. */
    int size();

    /** Returns the names of the values. */
    String[] getNames();

    /** Returns the value of a name, or null. */
    Object getValue(String name);

    /** Returns the elements of the given names that are present. */
    ContextElement[] getValues(String[] names);
}
