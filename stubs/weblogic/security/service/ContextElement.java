// Stand-in for the application server's weblogic.security.service.ContextElement: one named
// value of a ContextHandler.
package weblogic.security.service;

public class ContextElement {

    private final String name;
    private final Object value;

    public ContextElement(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
