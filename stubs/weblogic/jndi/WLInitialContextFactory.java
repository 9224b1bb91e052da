// Stand-in for the application server's naming service (its JNDI initial context factory): named
// when java.naming.factory.initial is weblogic.jndi.WLInitialContextFactory, for instance in a
// jndi.properties on the class path. Its context only looks up JDBC data sources, each given in the
// JNDI environment as datasource.<name>.url, datasource.<name>.user and datasource.<name>.password,
// and connecting through java.sql.DriverManager.
package weblogic.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

public class WLInitialContextFactory implements InitialContextFactory {

    /**
     * Returns a context over the data sources of the environment.
     */
    public Context getInitialContext(Hashtable env) {
        return (Context) proxy(Context.class, new Naming(env));
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }

    /** The context: lookup of a data source by name; close does nothing. */
    private static class Naming implements InvocationHandler {
        private final Hashtable m_env;

        Naming(Hashtable env) {
            m_env = env;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
            if (m.getName().equals("close")) {
                return null;
            }
            if (m.getName().equals("getEnvironment")) {
                return m_env.clone();
            }
            // Every other Context method fails here, bind and list included, though the server's
            // naming context supports them.
            if (!m.getName().equals("lookup")) {
                throw new OperationNotSupportedException(m.getName());
            }
            String name = args[0].toString();
            String url = (String) m_env.get("datasource." + name + ".url");
            if (url == null) {
                throw new NameNotFoundException(name);
            }
            return proxy(DataSource.class, new Source(url, (String) m_env.get("datasource." + name + ".user"),
                                                      (String) m_env.get("datasource." + name + ".password")));
        }
    }

    /** A data source whose getConnection opens a DriverManager connection. */
    private static class Source implements InvocationHandler {
        private final String m_url;
        private final String m_user;
        private final String m_password;

        Source(String url, String user, String password) {
            m_url = url;
            m_user = user;
            m_password = password;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
            // Only getConnection is served, and each call opens a new DriverManager connection
            // that is neither pooled nor a WLConnection, unlike the server's data sources, which
            // hand out pooled WLConnection wrappers.
            if (!m.getName().equals("getConnection")) {
                throw new UnsupportedOperationException(m.getName());
            }
            // getConnection(user, password) overrides the configured account
            return args == null ? DriverManager.getConnection(m_url, m_user, m_password)
                : DriverManager.getConnection(m_url, (String) args[0], (String) args[1]);
        }
    }
}
