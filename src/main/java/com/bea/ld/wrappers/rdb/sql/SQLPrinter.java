package com.bea.ld.wrappers.rdb.sql;

import java.util.Arrays;
import java.util.List;

/**
 * Tokenized pretty printer for SQL output.
 * 
 * @exclude
 */


public final class SQLPrinter
{
   
    /**
     * @exclude
     */
    public static final class Config
    {
        /**
         * Output configuration used during the development phase.
         */
        public static final Config BASE_SQL =
            new Config(true, true);

        /**
         * The final output configuration which shouldn't have been
         * used during the development phase.
         */
        public static final Config FINAL_SQL =
            new Config(false, true);


        // TODO: does this flag make sense when the new ASE driver
        //       allows for the standard continuation?
        private final boolean m_staticEndpoints;
        private final boolean m_prettyPrint;

        private Config(boolean staticEndpoints, boolean prettyPrint)
        {
            m_staticEndpoints = staticEndpoints;
            m_prettyPrint = prettyPrint;
        }
        
        boolean staticEndpoints() { return m_staticEndpoints; }
    }

    // Printer configuration
    private static final int TAB_SIZE = 2;
    private static final int MAX_WIDTH = 100; // right margin for wrapping

    // Indentation and newlines 
    private static final int NEWLINE_LEN;
    private static final char[] INDENT_TPL;

    static {
        String newline = System.getProperty("line.separator");
        NEWLINE_LEN = newline.length();

        // The template is a newline followed by MAX_WIDTH spaces. println copies the newline plus
        // m_indent spaces, so indentation must stay within MAX_WIDTH. With "\n" and indent 4, it
        // copies 5 chars.
        INDENT_TPL = new char[NEWLINE_LEN + MAX_WIDTH];
        Arrays.fill(INDENT_TPL, ' ');
        newline.getChars(0, NEWLINE_LEN, INDENT_TPL, 0);
    }

    private final Config m_config;
    private final StringBuffer m_out;
    private int m_indent; // current indentation
    private int m_width;  // formatted width
    /**
     * Because 0 means "no mark", a mark at buffer position 0 never triggers a wrap.
     */
    private int m_softLineBreakPos; // 0 if not active

    SQLPrinter(Config config)
    {
        m_config = config;
        m_out = new StringBuffer(); // will adjust
    }

    public Config getConfig() { return m_config; }
    
    public String toString()
    {
        return m_out.toString();
    }

    SQLPrinter printRaw(char c)
    {
        // The wrap check runs before appending, so the new text's length counts toward the margin.
        newlineIfNeeded(1);
        m_out.append(c);
        m_width++;
        return this;
    }

    SQLPrinter printRaw(String text)
    {
        int ln = text.length();
        newlineIfNeeded(ln);
        m_out.append(text);
        m_width += ln;
        return this;
    }
    
    public SQLPrinter print(char c)
    {
        printRaw(c);
        // Under static endpoints, a literal '{' is doubled so it is not read as an endpoint token.
        // Real tokens are emitted with printRaw.
        if (m_config.m_staticEndpoints && c == '{')
        {
            printRaw(c); // translate sequence
        }
        return this;
    }

    public SQLPrinter print(long v) {
        // Digits contain no '{', so they bypass the brace translation.
        return printRaw(String.valueOf(v));
    }

    public SQLPrinter print(String text)
    {
        int ln = text.length(); // opt.
        for (int i = 0; i < ln; i++)
        {
            // Each character goes through print(char), so every '{' in the text is escaped.
            print(text.charAt(i));
        }
        return this;
    }

    public SQLPrinter print(StringBuffer text)
    {
        int ln = text.length(); // opt.
        for (int i = 0; i < ln; i++)
        {
            print(text.charAt(i));
        }
        return this;
    }

    public SQLPrinter print(SQLElement sqlElement)
    {
        sqlElement.writeSQL(this);
        return this;
    }

    public SQLPrinter print(List sqlExprs, int idx)
    {
        return print((SQLExpression) sqlExprs.get(idx));
    }
    
    public SQLPrinter println(char c) {
        print(c);
        return println();
    }

    public SQLPrinter println(String text) {
        print(text);
        return println();
    }

    public SQLPrinter println(SQLExpression sqlExpr) {
        sqlExpr.writeSQL(this);
        return println();
    }
    
    public SQLPrinter println(List sqlExprs, int idx) {
        return println((SQLExpression) sqlExprs.get(idx));
    }

    /**
     * Add a newline character and reset the indentation offset.  If
     * the <CODE>pretty printing</CODE> flag is not set, it simply
     * returns the reference to itself.
     * @return A reference to itself.
     */
    public SQLPrinter println()
    {
        // Without pretty printing, no separator is written, so callers must add their own spacing.
        // Both predefined configs enable it.
        if (!m_config.m_prettyPrint) return this;
        m_out.append(INDENT_TPL, 0, NEWLINE_LEN + m_indent);
        // The new line already begins with m_indent spaces.
        m_width = m_indent;
        return this;
    }

    public SQLPrinter openParen() {
        return print('(');
    }
    
    public SQLPrinter closeParen() {
        return print(')');
    }
    
    public SQLPrinter space() {
        return print(' ');
    }

    public SQLPrinter comma() {
        return print(',');
    }
    
    /**
     * Increment the printing indentation.  It is used to align the
     * printing of nested elements.  ex: Play with a nested SQL
     * SELECT.
     * @return A reference to itself.
     */
    public SQLPrinter incIndent()
    {
        m_indent += TAB_SIZE;
        return this;
    }

    /**
     * Decrement the printing indentation.
     * @return A reference to itself.
     */
    public SQLPrinter decIndent()
    {
        // Every decIndent must be paired with an earlier incIndent.
        assert m_indent > 0;
        m_indent -= TAB_SIZE;
        return this;
    }

    /**
     * Mark a soft line break position. The text before the soft
     * linebreak is not wrapped. This way multiline strings are
     * printed as they are without unwanted whitespace at their
     * beginning.
     * @return A reference to itself.
     */
    public SQLPrinter softLineBreak()
    {
        // Note: optimal solution is insertng SoftLineBreak tokens
        // and evaluating the soft lines in the end.
        m_softLineBreakPos = m_out.length();
        return this;
    }

    private void newlineIfNeeded(int len)
    {
        // A wrap happens only after softLineBreak has marked a position, and at most once per
        // mark, since the position is then cleared.
        if (m_config.m_prettyPrint &&
            m_softLineBreakPos != 0 &&
            (m_width + len) > MAX_WIDTH)
        {
            // Locate the soft line break and reformat the last line
            // in such a way the lines are with a fixed max width.
            // TODO trim the whitespace?
            
            incIndent();
            // The text after the mark moves to a new line indented one extra step. With indent 2
            // and 30 chars after the mark, the width becomes 30 + 4 = 34.
            m_width = (m_out.length() - m_softLineBreakPos) + m_indent;

            // The newline goes in at the mark, not at the end, so the text before the mark stays
            // unwrapped.
            m_out.insert(
                m_softLineBreakPos, INDENT_TPL, 0, NEWLINE_LEN + m_indent);
            decIndent();
            
            m_softLineBreakPos = 0;
        }
    }

}
