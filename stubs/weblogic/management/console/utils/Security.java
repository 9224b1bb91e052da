// Stand-in for the application server's weblogic.management.console.utils.Security: the console's
// access to the policies of an authorization provider, each call made as the operation of the
// same name on the provider's MBean.
package weblogic.management.console.utils;

import javax.management.DynamicMBean;

public final class Security {

    private static final String[] ID = new String[] {String.class.getName()};
    private static final String[] ID_EXPRESSION = new String[] {String.class.getName(), String.class.getName()};

    private Security() {
    }

    /** Returns the policy expression of the resource. */
    public static String getPolicy(DynamicMBean provider, String resourceId) throws Exception {
        return (String) provider.invoke("getPolicy", new Object[] {resourceId}, ID);
    }

    /** Tells whether the resource has a policy. */
    public static boolean policyExists(DynamicMBean provider, String resourceId) throws Exception {
        return Boolean.TRUE.equals(provider.invoke("policyExists", new Object[] {resourceId}, ID));
    }

    /** Removes the policy of the resource. */
    public static void deletePolicy(DynamicMBean provider, String resourceId) throws Exception {
        provider.invoke("deletePolicy", new Object[] {resourceId}, ID);
    }

    /** Sets the policy expression of the resource. */
    public static void definePolicy(DynamicMBean provider, String resourceId, String expression) throws Exception {
        provider.invoke("definePolicy", new Object[] {resourceId, expression}, ID_EXPRESSION);
    }

    /** Makes a policy with the expression for a resource that has none. */
    public static void createPolicy(DynamicMBean provider, String resourceId, String expression) throws Exception {
        provider.invoke("createPolicy", new Object[] {resourceId, expression}, ID_EXPRESSION);
    }
}
