/*
 * Describes one diagnostic from SQL generation: a kind (error, warning or stop-node), a numeric
 * message id, optional format arguments and an optional nested cause note. Static factories fix
 * the kind, and getText turns the id into readable text through a resource bundle named after this
 * class, appending the cause's text and caching the result. The nested Ref class is a mutable slot
 * through which one piece of code can hand a note back to another.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class SQLGenerationNote {
    /**
     * Kind codes; the private constructor asserts the kind is one of these three, and
     * getKindAsString maps each to its label.
     */
    public static final int ERROR = 0;
    public static final int WARNING = 1;
    public static final int STOP_NODE = 2;

    /**
     * Message ids double as resource bundle keys through String.valueOf, so id 2001 reads the
     * entry keyed "2001"; a new id needs a matching bundle entry or getText fails.
     */
    public static final int NO_WHERE_CLAUSE = 1001;
    public static final int CANT_PUSH_GENERATE_KEY = 1002;

    public static final int FOR_ALREADY_EXISTS = 2001;
    public static final int SUBQUERY_DISABLED_BY_ANNOTATION = 2002;
    public static final int SUBQUERY_NOT_SUPPORTED_BY_DB = 2003;

    public static final int CANT_PUSH_ARG_EXPR_AS_SQL_PARAM = 2004;
    public static final int UNSUPPORTED_COLUMN_SQL_TYPE = 2005;

    public static final int CANT_PUSH_EXPR_AS_SQL_PARAM = 2006;
    public static final int SQL_TYPE_CANT_BE_PROJECTED = 2007;
    public static final int CANT_PUSH_WITH_GROUPBY = 2008;
    public static final int SOURCE_NOT_USED = 2009;
    public static final int CANT_TRANSLATE_EXPR = 2010;
    public static final int SQL_TYPE_CANT_BE_FINAL_IN_CLAUSE = 2011;
    public static final int SQL_EXPR_KIND_CANT_BE_FINAL_IN_CLAUSE = 2012;
    public static final int UNSUPPORTED_AGGREGATE_IN_ORDERBY = 2013;
    public static final int CANT_PUSH_EMPTY_ORDER = 2014;
    public static final int CANT_PUSH_FOR_CLAUSE = 2015;
    public static final int CANT_PUSH_LET_CLAUSE = 2016;
    public static final int CANT_PUSH_WHERE_CLAUSE = 2017;
    public static final int CANT_PUSH_ORDERBY_CLAUSE = 2018;
    public static final int CANT_PUSH_JOIN_CLAUSE = 2019;
    public static final int CANT_PUSH_JOIN_ON_DIFFERENT_SOURCES = 2020;
    public static final int CANT_PUSH_JOIN_COND_USE_ONE_BRANCH = 2021;
    public static final int CANT_PUSH_OUTERJOIN_NO_SQL = 2022;
    public static final int CANT_PUSH_JOIN_RIGHT_DEEP = 2023;
    public static final int CANT_PUSH_JOIN_NO_SUBQUERY_SQL = 2024;
    public static final int CANT_PUSH_JOIN_SUBQUERY_AND_OBY = 2025;
    public static final int CANT_PUSH_JOIN_RIGHT_OBY = 2026;
    public static final int CANT_PUSH_JOIN_COND = 2027;
    public static final int CANT_PUSH_GBY_NON_RELEATIONAL = 2028;
    public static final int CANT_PUSH_GBY_STABLE = 2029;
    public static final int CANT_PUSH_GBY_ON_GBY = 2030;
    public static final int CANT_PUSH_GBY_ON_DBY = 2031;
    public static final int CANT_PUSH_GBY_EXPR = 2032;
    public static final int CANT_PUSH_GBY_PARTITION_EXPR = 2033;
    public static final int CANT_PUSH_GBY_APPLY_EXPR = 2034;
    public static final int CANT_PUSH_SEMIJOIN_NO_SQL = 2035;
    public static final int CANT_PUSH_VARIABLE = 2036;
    public static final int CANT_PUSH_CONSTANT = 2037;
    // 2038 - unused
    // 2039 - unused
    public static final int CANT_PUSH_AGGR_ON_SINGLE = 2040;
    public static final int CANT_PUSH_FOEXPR = 2041;
    public static final int CANT_PUSH_CAST = 2042;
    public static final int CANT_PUSH_IFEXPR_DIFF_XQUERY_TYPES = 2043;
    public static final int CANT_PUSH_IFEXPR_INCOMPAT_SQL_TYPES = 2044;
    public static final int CANT_PUSH_IFEXPR_AS_PARAM = 2045;
    public static final int CANT_PUSH_IFEXPR_NO_SQL = 2046;
    public static final int CANT_PUSH_IFEXPR_BAD_TYPE = 2047;
    public static final int CANT_PUSH_FN_STRING = 2048;
    public static final int CANT_PUSH_UDF_BAD_RETURN_TYPE = 2049;
    public static final int CANT_PUSH_UDF_BAD_SOURCE = 2050;
    public static final int CANT_PUSH_UDF_BAD_USAGE = 2051;

    /**
     * Loaded once when the class initializes; if no bundle with this base name exists, getBundle
     * throws MissingResourceException and the class cannot be used at all.
     */
    private static final ResourceBundle m_messageBundle = ResourceBundle.getBundle(SQLGenerationNote.class.getName());

    private final int m_kind;
    private final int m_id;
    /**
     * May be null; MessageFormat then leaves placeholders such as {0} in the text unformatted.
     */
    private final Object[] m_params;
    /**
     * Optional chained note whose text getText appends after this note's own, recursively for
     * deeper chains.
     */
    private final SQLGenerationNote m_cause;
    /**
     * Not final because it is filled on the first getText call and reused afterwards.
     */
    private String m_text;
    private SQLGenerationNote(int kind, int id, Object[] params, SQLGenerationNote cause) {
        assert kind == ERROR || kind == WARNING || kind == STOP_NODE : String.valueOf(kind);
        m_kind = kind;
        m_id = id;
        m_params = params;
        m_cause = cause;
    }

    public int getKind() {
        return m_kind;
    }

    public String getKindAsString() {
        switch (m_kind) {
            case ERROR:
                return "Error";
            case WARNING:
                return "Warning";
            case STOP_NODE:
                return "StopNode";
            default:
                throw new IllegalStateException(String.valueOf(m_kind));
        }
    }

    public String getText() {
        if (m_text == null) {
            // Throws MissingResourceException when the bundle has no entry for this id.
            String message = m_messageBundle.getString(String.valueOf(m_id));
            MessageFormat fmt = new MessageFormat(message);
            // 192 is only the starting capacity; the buffer grows for longer texts.
            StringBuffer buf = new StringBuffer(192);
            fmt.format(m_params, buf, null);
            if (m_cause != null) {
                // A note with text "A" whose cause has text "B" yields "A: B"; a cause of that
                // cause adds ": C" in turn.
                buf.append(':').append(' ').append(m_cause.getText());
            }
            m_text = buf.toString();
        }
        return m_text;
    }

    public String toString() {
        // For example a warning with id 2009 prints as "Warning(2009): " followed by its formatted
        // text.
        return getKindAsString() + "(" + m_id + "): " + getText();
    }

    /**
     * Each kind has four factory overloads, passing null for whichever of params and cause is
     * omitted.
     */
    public static SQLGenerationNote error(int id) {
        return new SQLGenerationNote(ERROR, id, null, null);
    }

    public static SQLGenerationNote error(int id, Object[] params) {
        return new SQLGenerationNote(ERROR, id, params, null);
    }

    public static SQLGenerationNote error(int id, SQLGenerationNote cause) {
        return new SQLGenerationNote(ERROR, id, null, cause);
    }

    public static SQLGenerationNote error(int id, Object[] params, SQLGenerationNote cause) {
        return new SQLGenerationNote(ERROR, id, params, cause);
    }

    public static SQLGenerationNote warning(int id) {
        return new SQLGenerationNote(WARNING, id, null, null);
    }

    public static SQLGenerationNote warning(int id, Object[] params) {
        return new SQLGenerationNote(WARNING, id, params, null);
    }

    public static SQLGenerationNote warning(int id, SQLGenerationNote cause) {
        return new SQLGenerationNote(WARNING, id, null, cause);
    }

    public static SQLGenerationNote warning(int id, Object[] params, SQLGenerationNote cause) {
        return new SQLGenerationNote(WARNING, id, params, cause);
    }

    public static SQLGenerationNote stopNode(int id) {
        return new SQLGenerationNote(STOP_NODE, id, null, null);
    }

    public static SQLGenerationNote stopNode(int id, Object[] params) {
        return new SQLGenerationNote(STOP_NODE, id, params, null);
    }

    public static SQLGenerationNote stopNode(int id, SQLGenerationNote cause) {
        return new SQLGenerationNote(STOP_NODE, id, null, cause);
    }

    public static SQLGenerationNote stopNode(int id, Object[] params, SQLGenerationNote cause) {
        return new SQLGenerationNote(STOP_NODE, id, params, cause);
    }

    /**
     * Holds at most one note; isEmpty stays true until set receives a non-null note, and set(null)
     * or clear empties it again.
     */
    public static class Ref {

        private SQLGenerationNote m_note;

        public void set(SQLGenerationNote note) {
            m_note = note;
        }

        public SQLGenerationNote get() {
            return m_note;
        }

        public void clear() {
            m_note = null;
        }

        public boolean isEmpty() {
            return m_note == null;
        }
    }
}
