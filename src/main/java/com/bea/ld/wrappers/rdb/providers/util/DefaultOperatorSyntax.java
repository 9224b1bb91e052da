/*
 * Renders an SQL operator from a template in which {n} placeholders refer to input expressions by
 * index. The constructor splits the template once into literal fragments and placeholder slots.
 * writeSQL then walks the slots in order, printing each literal and writing the referenced input
 * for each slot. Subclasses can override writeSQLForArgument to change how a single argument is
 * written.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.compiler.Expression;

public class DefaultOperatorSyntax
    extends SQLOperatorSyntaxBase
{
    /**
     * Matches a brace-enclosed decimal index such as {0} or {12}, and group 1 captures the digits.
     */
    private static final Pattern m_pattern = Pattern.compile("\\{(\\d+)\\}");
    private final String[] m_partsWithPlaceholders;
    private final int m_placeholderCount;
    /**
     * Holds the input index for each placeholder in template order, or null when there are none.
     * An index may repeat, so one input can be written several times.
     */
    private final int[] m_placeholderInputIndexes;

    protected DefaultOperatorSyntax(String syntax)
    {
        Matcher m = m_pattern.matcher(syntax);
        List parts = new ArrayList();
        List placeholderSpecs = new ArrayList();
        int start;

        // Each match adds the literal before it, which may be empty, plus its digits. After the
        // loop, start sits just past the last match, so the tail literal is added below. For "{0}
        // + {1}" the parts are "", " + ", "" and the specs are "0", "1".
        for(start = 0; m.find(start); start = m.end()) {
            parts.add(syntax.substring(start, m.start()));
            placeholderSpecs.add(m.group(1));
        }

        parts.add(syntax.substring(start));
        int partCount = parts.size();
        // There is always one more part than there are matches, so this count equals the number of
        // placeholders.
        this.m_placeholderCount = partCount - 1;
        // literal parts interleaved with null entries marking placeholders
        this.m_partsWithPlaceholders = new String[partCount * 2 - 1];
        this.m_placeholderInputIndexes = this.m_placeholderCount > 0?new int[this.m_placeholderCount]:null;

        int j = 0;
        for(int i = 0; i < partCount; ++i) {
            String part = (String)parts.get(i);
            // For the "{0} + {1}" example the array becomes "", null, " + ", null, "", which is
            // five entries, or 2 * placeholders + 1.
            if(i > 0) {
                this.m_partsWithPlaceholders[j++] = null;
            }

            this.m_partsWithPlaceholders[j++] = part;
            if(i < this.m_placeholderCount) {
                // Digits too large for an int make parseInt throw NumberFormatException here, at
                // construction time.
                this.m_placeholderInputIndexes[i] = Integer.parseInt((String)placeholderSpecs.get(i));
            }
        }

    }

    public void writeSQL(Expression xqueryExpr, List inputExprs, SQLPrinter sql)
    {
        int placeholderNo = 0;

        for(int partIdx = 0, len = this.m_partsWithPlaceholders.length; partIdx < len; ++partIdx) {
            String part = this.m_partsWithPlaceholders[partIdx];
            if(part != null) {
                sql.print(part);
            } else {
                // Placeholders are consumed in template order, so placeholderNo selects the slot.
                // An input index beyond the size of the list throws IndexOutOfBoundsException.
                int inputIdx = this.m_placeholderInputIndexes[placeholderNo];
                SQLExpression inputExpr = (SQLExpression)inputExprs.get(inputIdx);
                this.writeSQLForArgument(inputExpr, placeholderNo, inputIdx, sql);
                ++placeholderNo;
            }
        }

    }

    /**
     * The count is fixed by the template and does not depend on the inputs passed.
     */
    public int getPlaceholderCount(List inputExprs)
    {
        return this.m_placeholderCount;
    }

    public SQLExpression getInputForPlaceholder(List inputExprs, int placeholderIdx)
    {
        int inputIdx = this.m_placeholderInputIndexes[placeholderIdx];
        SQLExpression inputExpr = (SQLExpression)inputExprs.get(inputIdx);

        return inputExpr;
    }

    protected void writeSQLForArgument(SQLExpression inputSqlExpr, int placeHolderIdx, int inputIdx, SQLPrinter sql)
    {
        inputSqlExpr.writeSQL(sql);
    }
}
