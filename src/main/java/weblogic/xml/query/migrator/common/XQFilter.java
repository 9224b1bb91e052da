/*
 * Filters directory listings for a recursive .xq search, passing directories through so the walk
 * can descend into them.
 */
package weblogic.xml.query.migrator.common;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the query files (.xq) of a directory and its subdirectories.
 */
public class XQFilter implements FilenameFilter {

	private final File startDir;

	/**
	 * @param startDir the directory whose entries are filtered
	 */
	public XQFilter(File startDir) {
		this.startDir = startDir;
	}

	/**
	 * Accepts subdirectories and files ending in .xq.
	 */
	public boolean accept(File dir, String name) {
		File f = new File(dir != null ? dir : startDir, name);
		// The suffix test is case-sensitive, so "a.XQ" is rejected.
		return f.isDirectory() || name.endsWith(".xq");
	}
}
