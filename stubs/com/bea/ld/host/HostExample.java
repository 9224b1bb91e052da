// Stands in for the EJB container that hosted a data services application: it deploys the
// application folder given on the command line (as the admin server and a managed server would)
// and passes one request to EJBRequestHandler, SQLResultDelegate or SQLServerDelegate, as the
// session beans did, running it as the user named on the command line.
package com.bea.ld.host;

import com.bea.dsp.RequestConfig;
import com.bea.ld.EJBRequestHandler;
import com.bea.ld.ExternalVariables;
import com.bea.ld.FunctionParameters;
import com.bea.ld.QueryAttributes;
import com.bea.ld.QueryException;
import com.bea.ld.QueryResult;
import com.bea.ld.SQLResultDelegate;
import com.bea.ld.SQLServerDelegate;
import com.bea.ld.filter.FieldLevelFilter;
import com.bea.ld.filter.Filter;
import com.bea.ld.filter.FilterXQuery;
import com.bea.ld.management.impl.LDAppConfigMBeanImpl;
import com.bea.ld.server.Application;
import com.bea.ld.server.Project;
import com.bea.ld.server.QueryResultImpl;
import com.bea.ld.server.XmlDataImpl;
import com.bea.ld.sql.api.SQLQueryRequest;
import com.bea.ld.sql.types.ValueType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrincipalAuthenticator;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

/**
 * <pre>
 * HostExample appFolder [-name app] [-security settings.properties] [-user name] [-audit]
 *             query file.xq [-var name type value]...
 *           | streamquery file.xq [-var name type value]...
 *           | function {namespace}local [-param type value]... [-filter path field op value]...
 *           | streamfunction {namespace}local [-param type value]... [-filter path field op value]...
 *           | sql statement | sources | procedures
 * </pre>
 * A type is "element" (the value is XML text) or the local name of an XML Schema simple type.
 * A filter applies "field op value" (an XQuery comparison) to the elements at path ("" for the
 * result's top element). -audit returns the request's audit with the result. The configuration
 * file is liquiddata/&lt;app&gt;LDConfig.xml under the working directory, made with defaults if
 * absent; the settings file holds the users, groups, roles and policies.
 */
public final class HostExample {

    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]).getCanonicalFile();
        String name = folder.getName();
        String user = null;
        QueryAttributes attrs = new QueryAttributes();
        int a = 1;
        for (; args[a].startsWith("-"); a += 2) {
            if (args[a].equals("-name")) {
                name = args[a + 1];
            } else if (args[a].equals("-user")) {
                user = args[a + 1];
            } else if (args[a].equals("-security")) {
                Properties settings = new Properties();
                InputStream in = new FileInputStream(args[a + 1]);
                settings.load(in);
                in.close();
                SecurityServiceManager.configure(settings);
            } else if (args[a].equals("-audit")) {
                attrs.enableFeature("return_data_service_audit");
                a--;
            }
        }

        final Application app = deploy(folder, name);

        AuthenticatedSubject kernel = (AuthenticatedSubject) AccessController.doPrivileged(
            PrivilegedActions.getKernelIdentityAction());
        AuthenticatedSubject subject = user == null ? SecurityServiceManager.getCurrentSubject(kernel)
            : ((PrincipalAuthenticator) SecurityServiceManager.getSecurityService(kernel,
                SecurityServiceManager.getDefaultRealmName(),
                SecurityService.ServiceType.AUTHENTICATION)).impersonateIdentity(user);
        final String[] request = new String[args.length - a];
        System.arraycopy(args, a, request, 0, request.length);
        final QueryAttributes attributes = attrs;
        int status = 0;
        try {
            SecurityServiceManager.runAs(kernel, subject, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    serve(app, request, attributes);
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            Exception cause = e.getException();
            System.err.println(cause instanceof QueryException ? "QueryException: " + cause.getMessage() : cause.toString());
            status = 1;
        } finally {
            app.destroy();
        }
        System.exit(status);
    }

    /**
     * Deploys the application folder under the name. Its class loader holds the folder and each
     * project folder with a META-INF/.liquiddata, where ProjectIndex and SqlIndex write the
     * project's indexes, as the container held each project's build output. The admin
     * configuration takes the metadata from the project index, then the application starts, and
     * then the end points of the index are merged with those of the configuration file, so that
     * the application hears the changes stored there.
     */
    public static Application deploy(File folder, String name) throws Exception {
        List urls = new ArrayList();
        urls.add(folder.toURI().toURL());
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (new File(files[i], "META-INF/.liquiddata").isDirectory()) {
                urls.add(files[i].toURI().toURL());
            }
        }
        ClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
                                                HostExample.class.getClassLoader());
        Project project = Project.newInstance(loader);
        LDAppConfigMBeanImpl admin = new LDAppConfigMBeanImpl(name, true);
        admin.loadMetadata(project.getProjectIndex().getProjects(), name);
        Application app = new Application(name, loader, "host", false);
        admin.loadEndPoints(project.getProjectIndex().getPhysicalSources());
        return app;
    }

    // Passes one request to the handler that serves it and prints the answer.
    private static void serve(Application app, String[] request, QueryAttributes attrs) throws Exception {
        String command = request[0];
        ExternalVariables vars = new ExternalVariables();
        FunctionParameters params = new FunctionParameters();
        FilterXQuery filter = null;
        for (int i = 2; i < request.length;) {
            if (request[i].equals("-var")) {
                vars.bind(new QName(request[i + 1]), value(request[i + 2], request[i + 3]));
                i += 4;
            } else if (request[i].equals("-param")) {
                params.set(params.getBindings().size(), value(request[i + 1], request[i + 2]));
                i += 3;
            } else {
                Filter f = new Filter();
                f.fieldLevelFilter = new FieldLevelFilter();
                f.fieldLevelFilter.field = request[i + 2];
                f.fieldLevelFilter.operator = request[i + 3];
                f.fieldLevelFilter.value = request[i + 4];
                filter = filter == null ? new FilterXQuery() : filter;
                filter.keyedFilterList().put(request[i + 1], f);
                i += 5;
            }
        }

        if (command.equals("sql") || command.equals("sources") || command.equals("procedures")) {
            serveSQL(app, command, request.length > 1 ? request[1] : null);
            return;
        }
        EJBRequestHandler handler = new EJBRequestHandler(app);
        try {
            if (command.startsWith("stream")) {
                RequestConfig config = new RequestConfig();
                XMLInputStream in = command.equals("streamquery")
                    ? handler.streamQuery(read(request[1]), vars, attrs, config)
                    : handler.streamFunction(QName.valueOf(request[1]), params, attrs, filter, config);
                OutputStreamWriter w = new OutputStreamWriter(System.out, "UTF-8");
                XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(w);
                if (in != null) {
                    out.add(in);
                    in.close();
                }
                out.flush();
                w.write('\n');
                w.flush();
                if (config.getDataServiceAudit() != null && attrs.featureEnabled("return_data_service_audit")) {
                    System.out.println(config.getDataServiceAudit());
                }
            } else {
                QueryResult result = command.equals("query")
                    ? handler.executeQuery(read(request[1]), vars, attrs)
                    : handler.executeFunction(QName.valueOf(request[1]), params, attrs, filter);
                System.out.println(result.getString());
                if (attrs.featureEnabled("return_data_service_audit")) {
                    System.out.println(((QueryResultImpl) result).getExtraData("return_data_service_audit"));
                }
            }
        } finally {
            handler.destroy();
        }
    }

    // The SQL requests of the platform's JDBC driver.
    private static void serveSQL(Application app, String command, final String sql) throws Exception {
        if (!command.equals("sql")) {
            SQLServerDelegate server = new SQLServerDelegate(app);
            System.out.println(command.equals("sources") ? server.getSources() : server.getProcedures());
            server.destroy();
            return;
        }
        SQLResultDelegate delegate = new SQLResultDelegate(app);
        try {
            delegate.executeQuery(new SQLQueryRequest() {
                public String getQueryString() { return sql; }
                public String getCacheKey() { return sql; }
                public String getDefaultCatalog() { return null; }
                public String getDefaultSchema() { return null; }
                public ValueType[] getParameterTypes() { return new ValueType[0]; }
                public Object[] getParameters() { return new Object[0]; }
                public TimeZone getClientTimeZone() { return TimeZone.getDefault(); }
            });
            System.out.println(delegate.getResultSchema());
            for (byte[] block = delegate.getNextBlock(); block != null; block = delegate.getNextBlock()) {
                System.out.println("block of " + block.length + " bytes");
            }
            delegate.close();
        } finally {
            delegate.destroy();
        }
    }

    // A value given on the command line: XML text for "element", else a simple value.
    private static ExternalVariables.XmlData value(String type, String text) {
        if (type.equals("element")) {
            return new XmlDataImpl(text);
        }
        Object v = type.equals("int") ? (Object) Integer.valueOf(text)
            : type.equals("long") ? (Object) Long.valueOf(text)
            : type.equals("integer") ? (Object) new BigInteger(text)
            : type.equals("decimal") ? (Object) new BigDecimal(text)
            : type.equals("double") ? (Object) Double.valueOf(text)
            : type.equals("float") ? (Object) Float.valueOf(text)
            : type.equals("boolean") ? (Object) Boolean.valueOf(text)
            : text;
        return new XmlDataImpl(ExternalVariables.XmlData.SIMPLE, v, new QName(XS, type));
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
    }
}
