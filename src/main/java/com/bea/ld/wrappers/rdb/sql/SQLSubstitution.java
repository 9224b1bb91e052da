/*
 * Rewrites a substitution template into final SQL by replacing each run of brace-wrapped
 * placeholders with the final names of the table they address. Placeholders are grouped by how
 * many of catalog, schema and table the provider can address. Each full group becomes a base
 * location, which is looked up in a map built from the generated query's table references and
 * replaced by its final location. Text between placeholders is copied with doubled braces
 * collapsed.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static utility for generating queries from rules.
 */
public final class SQLSubstitution {

    private static final Logger m_debugLogger =
        Logger.getLogger(SQLSubstitution.class.getName());

    static final char OPEN_BRACE_CHAR = '{';
    static final String OPEN_BRACE = String.valueOf(OPEN_BRACE_CHAR);
    static final char CLOSE_BRACE_CHAR = '}';
    static final String CLOSE_BRACE = String.valueOf(CLOSE_BRACE_CHAR);

    /**
     * Matches one character other than '{' followed by a brace-wrapped name. Because the leading
     * character is part of the match, a placeholder at the very start of the text, or right after
     * a '{' as in an escaped '{{', is not found.
     */
    static final Pattern NAME_RE = Pattern.compile("[^\\" + OPEN_BRACE_CHAR + "]\\" + OPEN_BRACE_CHAR + "([^\\" + OPEN_BRACE_CHAR + "]+?)\\" + CLOSE_BRACE_CHAR);

    public static String createFinalQuery(SQLQuery genQuery, String substQueryText) {

        SQLProvider sqlProvider = genQuery.getSQLProvider();
        String baseDatasourceName = genQuery.getBaseDataSourceName();
        List tableRefParts = getTableRefParts(sqlProvider);

        Map endpointMapping = buildEndpointMappings(genQuery);

        StringBuffer finalQuery = new StringBuffer(substQueryText.length());

        List fragments = new ArrayList();
        int maxNameCount = tableRefParts.size();
        List names = new ArrayList(maxNameCount);
        int pos = 0;

        Matcher m = NAME_RE.matcher(substQueryText);

        while (m.find()) {

            // The fragment runs up to and including the character the pattern consumed before the
            // '{'. For example, with schema and table addressable, 'from {s}.{t} x' gives the
            // fragments 'from ' and '.' and the names 's' and 't'.
            String fragment = substQueryText.substring(pos, m.start() + 1);
            fragments.add(fragment);

            String name = m.group(1);
            names.add(name);

            if (names.size() == maxNameCount) {

                SQLSourceLocation baseLoc = SQLSourceLocation.createFromNames(
                    baseDatasourceName,
                    names,
                    sqlProvider);

                SQLSourceLocation finalLoc = (SQLSourceLocation)endpointMapping.get(baseLoc);

                // A table that the generated query does not reference keeps the names written in
                // the template.
                if (finalLoc == null) {
                    finalLoc = baseLoc;
                }

                names.clear();

                for (int i = 0; i < maxNameCount; i++) {
                    // Names are rebuilt in catalog, schema, table order, matching the part kinds
                    // used when they are written.
                    names.add(finalLoc.getName((SQLObjectKind)tableRefParts.get(i)));
                }

                writeFragmentAndNames(fragments, names, tableRefParts, sqlProvider, finalQuery);
                fragments.clear();
                names.clear();
            }

            pos = m.end();
        }

        // The text after the last placeholder is written, along with any incomplete group of names
        // still in the list, without a location lookup.
        fragments.add(substQueryText.substring(pos));

        writeFragmentAndNames(fragments, names, tableRefParts, sqlProvider, finalQuery);

        return finalQuery.toString();
    }

    private static void writeFragmentAndNames(
        List fragments,
        List names,
        List tableRefParts,
        SQLProvider sqlProvider,
        StringBuffer out) {

        int fsz = fragments.size();
        int nsz = names.size();

        for (int i = 0; i < fsz; i++) {

            String fragment = (String)fragments.get(i);
            fragment = unescape(fragment);

            out.append(fragment);

            // Each fragment except possibly the last is followed by the name at the same index,
            // formatted for the part kind at that index.
            if (i < nsz) {

                SQLObjectKind kind = (SQLObjectKind)tableRefParts.get(i);
                String name = (String)names.get(i);
                name = unescape(name);

                SQLName.formatFinalName(name, kind, sqlProvider, out);
            }
        }
    }

    /**
     * Unescape any placeholder chars which were double encoded in a name fragment.
     */
    public static String unescape(String str) {

        int ln = str.length();
        StringBuffer out = new StringBuffer(ln);

        for (int i = 0; i < ln; i++) {

            char c = str.charAt(i);

            // Each pair '{{' becomes a single '{', so '{{{{' yields '{{'.
            if (c == OPEN_BRACE_CHAR && i < (ln - 1) && str.charAt(i + 1) == OPEN_BRACE_CHAR) {
                i++;
            }

            out.append(c);
        }

        return out.length() == ln ? str : out.toString();
    }

    private static List getTableRefParts(SQLProvider sqlProvider) {

        List tableRefParts = new ArrayList(SQLTableRef.PART_KINDS.length);

        for (int i = 0; i < SQLTableRef.PART_KINDS.length; i++) {

            SQLObjectKind ok = SQLTableRef.PART_KINDS[i];

            if (sqlProvider.isObjectAddressable(ok)) {
                tableRefParts.add(ok);
            }
        }

        return tableRefParts;
    }

    private static Map buildEndpointMappings(SQLQuery query) {

        final Map m = new HashMap();

        SQLRowSet.Visitor v = new SQLRowSet.Visitor() {
            void visitTable(SQLTableRef tableRef) {
                // Location keys compare datasource, catalog, schema and table, so a later table
                // reference with the same base location overwrites the earlier entry.
                m.put(tableRef.getBaseLocation(), tableRef.getFinalLocation());
            }
        };

        query.visitRowSets(v);

        if (m_debugLogger.isLoggable(Level.FINEST)) {
            m_debugLogger.finest("EndpointMap: " + m);
        }

        return m;
    }

    private SQLSubstitution() {}
}
