package weblogic.xml.query;

/**
 * This class contains constants that are used throughout the
 * XML Query Run-time Library.
 * @exclude
 **/
public final class XQRL {

    /** 
     * Resource paths of the schema and context definitions.
     **/
    public final static String XML_TYPES = "weblogic/xml/query/context/xml.xsd";
    public final static String XML_SCHEMA_TYPES = "weblogic/xml/query/context/XMLSchema.xsd";
    public final static String XQUERY_TYPES = "weblogic/xml/query/context/xqrl-types.xsd";
    public final static String BASE_CONTEXT_RSRC = "weblogic/xml/query/context/BaseContext.decl";

    //
    // System properties
    //
    /**
     * Setting this system property to true allows internal query
     * operators to be invoked.
     */
    public static final String INTERNAL_OPERATORS_PROPERTY = "weblogic.xml.query.allowInternalOperators";

    /**
     * By setting this property to true, we will insert a logging iterator
     * into the query execution tree.
     */
    public static final String DEBUG_PROPERTY = "weblogic.xml.query.debug.exec";

    /**
     * The name of the system property which specifies the operator log pattern.
     */
    public static final String OPERATOR_LOG_PATTERN_PROPERTY = "weblogic.xml.query.debug.exec.operatorLogPattern";


    //
    // compiler tracing
    //
    public final static boolean DEBUG_COMPILER = false;
    public final static boolean DEBUG_PARSER = false;
    public final static boolean DEBUG_QUERYCIDE = false;
    public final static boolean DEBUG_RUNTIME = false;
    public final static boolean DEBUG_TYPE_INFERENCE = false;
    public final static boolean DEBUG_XQUERYEXCEPTION = false;

    /**
     * Whether token pooling is disabled.
     **/
    public final static boolean DISABLE_TOKEN_POOLING = false;

    /**
     * The number of tokens or nodes that will be buffered in an
     * async node or token stream when initially written to by another
     * thread.
     **/
    public static final int ASYNC_DEFAULT_BUFFER_SIZE = 16;

    /**
     * Speed up regex evaluation by caching compiled REs.
     **/
    public static final boolean CACHE_REGEX = true;

    public static final int DECIMAL_PRECISION = 18;

    public final static boolean DISTINCT_VALUES_USES_DEEP_EQUAL = true;

    /**
     * Optional restriction on document access; <code>null</code> means
     * no restriction.
     **/
    public static String DOCUMENT_RESTRICTION = null;
    public static final boolean FNT_INFLATE_DOCUMENT = false;

    /**
     * Whether the parser inserts fnt:deflate operators.
     **/
    public final static boolean FNT_INSERT_DEFLATE_OPS = false;
    public final static boolean FREE_MAT_STREAMS = false;

    /**
     * Whether internal operators are allowed, read from the
     * INTERNAL_OPERATORS_PROPERTY system property.
     */
    public static final boolean INTERNAL_OPERATORS_ALLOWED = Boolean.getBoolean(XQRL.INTERNAL_OPERATORS_PROPERTY);

    /**
     * By setting this property to true, we will insert a logging iterator
     * into the query execution tree.
     */
    public static final boolean INSERT_LOGGING_ITERATORS = Boolean.getBoolean(XQRL.DEBUG_PROPERTY);
    /**
     * These are compile-time constants, so classes that read them get the value inlined and see a
     * change only after recompiling. INTERNAL_OPERATORS_ALLOWED and INSERT_LOGGING_ITERATORS
     * differ: they are read from system properties once, when this class is initialized, so
     * setting the property later has no effect.
     */
    public final static boolean OPTIMIZE = true;
    public final static boolean OPT_NODE_IDS = false;
    public final static boolean SET_NODE_IDS = false;
    public final static boolean STRIP_WHITESPACES_AND_COMMENTS = true;
    public final static boolean UNORDERED = false;
    public final static boolean USE_INDICES = false;
    public final static boolean USE_LIST_FOR_MAT_STREAM_CLIENTS = false;
    public final static String URL_ROOT = "tests";
    /**
     * This is not final, unlike the flags around it, so readers see its current value rather than
     * one fixed at compile time.
     */
    public static boolean FORCE_BINXML = false;

    public final static boolean DEFAULT_EMPTY_ORDER = false;

    //
    // xmlInputStreamAdaptor and materialized token stream classes
    //
    public static final Class PARSER_CLASS = weblogic.xml.query.parsers.XMLInputStreamAdaptor.class;
    /**
     * Class literals are not compile-time constants, so they are not inlined. The named classes
     * must be loadable when XQRL is initialized.
     */
    public static final Class MTS_CLASS = weblogic.xml.query.iterators.BasicMaterializedTokenStream.class;
}
