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
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLQueryRequest;
import com.bea.ld.sql.io.BlockIterator;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;
import com.bea.ld.sql.types.mappings.TypeMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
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
 *           | sql statement [-param type value]... | sources | procedures
 * </pre>
 * A sql statement that begins with "call" calls a stored procedure, such as
 * "call RDB.default.order_total(?)"; any other is a query.
 * A type is "element" (the value is XML text) or the local name of an XML Schema simple type.
 * A filter applies "field op value" (an XQuery comparison) to the elements at path ("" for the
 * result's top element). -audit returns the request's audit with the result. The configuration
 * file is liquiddata/&lt;app&gt;LDConfig.xml under the working directory, made with defaults if
 * absent; the settings file holds the users, groups, roles and policies.
 */
public final class HostExample {

    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    private static final Charset UTF8 = Charset.forName("UTF-8");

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
            serveSQL(app, command, request.length > 1 ? request[1] : null, params);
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

    /**
     * Passes one SQL request as the platform's JDBC driver did and prints the answer: for "sql"
     * the result schema and then the rows, the parameters bound to the "?" marks in order. A
     * statement that begins with "call" is a call of a stored procedure.
     */
    public static void serveSQL(Application app, String command, final String sql, FunctionParameters params)
        throws Exception {
        if (!command.equals("sql")) {
            SQLServerDelegate server = new SQLServerDelegate(app);
            System.out.println(command.equals("sources") ? server.getSources() : server.getProcedures());
            server.destroy();
            return;
        }
        final Object[] values = new Object[params.getBindings().size()];
        final ValueType[] types = new ValueType[values.length];
        Iterator i = params.getBindings().values().iterator();
        for (int p = 0; p < values.length; p++) {
            ExternalVariables.XmlData v = (ExternalVariables.XmlData) i.next();
            values[p] = v.toValue();
            types[p] = ValueType.getType(TypeMapper.getTypeOrdinalValue(v.toXsdType().getLocalPart()).intValue(), 0);
        }
        final SQLResultDelegate delegate = new SQLResultDelegate(app);
        try {
            Request request = new Request(sql, types, values);
            if (sql.trim().regionMatches(true, 0, "call", 0, 4)) {
                delegate.executeProcedure(request);
            } else {
                delegate.executeQuery(request);
            }
            RelationalSchema schema = delegate.getResultSchema();
            System.out.println(schema);
            List rows = readRows(new BlockIterator() {
                public byte[] getNextBlock() throws QueryException { return delegate.getNextBlock(); }
            }, schema);
            for (Iterator r = rows.iterator(); r.hasNext();) {
                System.out.println(r.next());
            }
            delegate.close();
        } finally {
            delegate.destroy();
        }
    }

    // A query or a call: the statement is also its cache key; the parameters are bound in order.
    private static final class Request implements SQLQueryRequest, SQLCallRequest {
        private final String m_sql;
        private final ValueType[] m_types;
        private final Object[] m_values;

        Request(String sql, ValueType[] types, Object[] values) {
            m_sql = sql;
            m_types = types;
            m_values = values;
        }

        public String getQueryString() { return m_sql; }
        public String getCallString() { return m_sql; }
        public String getCacheKey() { return m_sql; }
        public String getDefaultCatalog() { return null; }
        public String getDefaultSchema() { return null; }
        public ValueType[] getParameterTypes() { return m_types; }
        public Object[] getParameters() { return m_values; }
        public TimeZone getClientTimeZone() { return TimeZone.getDefault(); }
    }

    /**
     * Reads the rows of an SQL result from its blocks, as the JDBC driver did, up to the end mark:
     * one line per row, its values separated by " | ", a null value as NULL.
     */
    public static List readRows(BlockIterator blocks, RelationalSchema schema) throws QueryException {
        return new RowReader(blocks, schema).readRows();
    }

    // Reads the stream that BlockStreamWriterv1_0 writes: per row the null indicator (a bit per
    // column, first column highest; all ones for the end), then each non-null value. A row may go
    // on in the next block, where the writer puts a new null indicator at the first column
    // boundary; where no indicator fits, the rest of the block is unused.
    private static final class RowReader {
        private final BlockIterator m_blocks;
        private final RelationalSchema m_schema;
        private final int m_niSize;
        private byte[] m_block;
        private int m_ptr;
        private int m_blockCount;
        private int m_niBlock;
        private byte[] m_ni;

        RowReader(BlockIterator blocks, RelationalSchema schema) {
            m_blocks = blocks;
            m_schema = schema;
            m_niSize = (schema.getColumnCount() + 8) / 8;
            m_ni = new byte[m_niSize];
        }

        List readRows() throws QueryException {
            List rows = new ArrayList();
            int n = m_schema.getColumnCount();
            while (readNI()) {
                StringBuffer row = new StringBuffer();
                for (int c = 0; c < n; c++) {
                    // a column boundary after the row went on in a new block, or at a block's end
                    if (c > 0 && (m_ptr == m_block.length || m_niBlock != m_blockCount)) {
                        readNI();
                    }
                    row.append(c == 0 ? "" : " | ");
                    int bit = n - 1 - c;
                    row.append((m_ni[m_niSize - 1 - bit / 8] >> (bit % 8) & 1) != 0 ? "NULL"
                               : readValue(m_schema.getColumn(c).getType().getOrdinalValue()));
                }
                rows.add(row.toString());
            }
            return rows;
        }

        // Reads a null indicator; false at the end mark.
        private boolean readNI() throws QueryException {
            if (m_block == null || m_block.length - m_ptr <= m_niSize) {
                nextBlock();
            }
            boolean end = true;
            for (int i = 0; i < m_niSize; i++) {
                m_ni[i] = m_block[m_ptr++];
                end &= m_ni[i] == (byte) 0xff;
            }
            m_niBlock = m_blockCount;
            return !end;
        }

        private void nextBlock() throws QueryException {
            m_block = m_blocks.getNextBlock();
            m_ptr = 0;
            m_blockCount++;
        }

        private int readByte() throws QueryException {
            if (m_ptr == m_block.length) {
                nextBlock();
            }
            return m_block[m_ptr++] & 0xff;
        }

        private long readLong(int size) throws QueryException {
            long v = 0;
            for (int i = 0; i < size; i++) {
                v = (v << 8) | readByte();
            }
            return v;
        }

        // Chunks of a descriptor byte (the length, 0x80 when more follow) and their bytes.
        private byte[] readChunks() throws QueryException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int head;
            do {
                head = readByte();
                for (int i = 0; i < (head & 0x7f); i++) {
                    bytes.write(readByte());
                }
            } while ((head & 0x80) != 0);
            return bytes.toByteArray();
        }

        private String readValue(int type) throws QueryException {
            switch (type) {
            case 0: return String.valueOf((short) readLong(2));
            case 1: return String.valueOf((int) readLong(4));
            case 2: return String.valueOf(readLong(8));
            case 3: return String.valueOf(Float.intBitsToFloat((int) readLong(4)));
            case 4: return String.valueOf(Double.longBitsToDouble(readLong(8)));
            case 8: return new java.sql.Date(readLong(8)).toString();
            case 9: return new java.sql.Time(readLong(8)).toString();
            case 10:
                Timestamp t = new Timestamp(readLong(8));
                t.setNanos((int) readLong(4));
                return t.toString();
            case 11:
                StringBuffer hex = new StringBuffer();
                byte[] b = readChunks();
                for (int i = 0; i < b.length; i++) {
                    hex.append(Integer.toHexString(b[i] & 0xff | 0x100).substring(1));
                }
                return hex.toString();
            case 12: return String.valueOf(readByte() != 0);
            case 15: return new String(readChunks(), UTF8) + " " + new String(readChunks(), UTF8);
            default: return new String(readChunks(), UTF8);
            }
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
