/*
 * Holds a query position: an optional URI, a 1-based line and column, and a token index range that
 * is -1 until set. equals and hashCode use all five fields, while toString shows only the URI,
 * line and column.
 */
package weblogic.xml.query.compiler.parser;

public final class XQuerySourceLocation {
	public XQuerySourceLocation() {
		this(null);
	}

	public XQuerySourceLocation(String uri) {
		m_uri = uri;
		m_endTokenIndex = -1;
		m_beginTokenIndex = -1;
	}

	public int column() {
		return m_column;
	}

	public int endTokenIndex() {
		return m_endTokenIndex;
	}

	/**
	 * Two source location objects are equal if and only if they refer to the
	 * exact same location in a query.
	 */
	public boolean equals(Object o) {
		// Exact class comparison; since the class is final, this only rules out null and other
		// types.
		if (o != null && o.getClass() == getClass()) {
			if (o == this)
				return true;
			XQuerySourceLocation s = (XQuerySourceLocation) o;
			if (!(m_uri == null ? s.m_uri == null : m_uri.equals(s.m_uri)))
				return false;
			return m_column == s.m_column && m_line == s.m_line && m_beginTokenIndex == s.m_beginTokenIndex
					&& m_endTokenIndex == s.m_endTokenIndex;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return (m_uri != null ? m_uri.hashCode() : 0) ^ (m_line << 7) + m_column ^ m_beginTokenIndex + m_endTokenIndex;
	}

	public int line() {
		return m_line;
	}

	public void setBeginTokenIndex(int startTokenIndex) {
		m_beginTokenIndex = startTokenIndex;
	}

	public void setEndTokenIndex(int endTokenIndex) {
		m_endTokenIndex = endTokenIndex;
	}

	/**
	 * Zero is never accepted, so it stays the unset marker that toString checks.
	 */
	public void setLineColumn(int line, int column) {
		if (line <= 0 || column <= 0)
			throw new IllegalArgumentException();
		m_line = line;
		m_column = column;
	}

	public void setTokenIndexes(int beginTokenIndex, int endTokenIndex) {
		m_beginTokenIndex = beginTokenIndex;
		m_endTokenIndex = endTokenIndex;
	}

	public void setURI(String uri) {
		m_uri = uri;
	}

	public int startTokenIndex() {
		return m_beginTokenIndex;
	}

	public String toString() {
		return toString("");
	}

	public String toString(String append) {
		StringBuffer buf = new StringBuffer();
		boolean sep = false;
		if (m_uri != null) {
			buf.append(m_uri);
			sep = true;
		}
		if (m_line > 0) {
			if (sep) {
				buf.append(", ");
			} else {
				sep = true;
			}
			buf.append("line " + m_line);
		}
		if (m_column > 0) {
			if (sep) {
				buf.append(", ");
			}
			buf.append("column " + m_column);
		}
		// The suffix is skipped when nothing was written, so an unset location yields an empty
		// string.
		if (buf.length() > 0)
			buf.append(append);
		return buf.toString();
	}

	public String uri() {
		return m_uri;
	}

	private String m_uri;

	private int m_line;

	private int m_column;

	private int m_beginTokenIndex;

	private int m_endTokenIndex;
}
