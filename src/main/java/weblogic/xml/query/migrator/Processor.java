package weblogic.xml.query.migrator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import weblogic.xml.query.migrator.aug2002.Translator;
import weblogic.xml.query.migrator.common.XQFilter;

/**
 * Handles all of the directory processing.
 * 
 */
public class Processor {

	private String srcRootDir = null;

	public Processor(String srcRootDir) {
		this.srcRootDir = srcRootDir;
	}

	/**
	 * Processes the query files in the specified directory that are accepted
	 * by the XQFilter.
	 * @param srcDirPath The directory of query files to process.
	 * @param targetDirPath The target directory for the rewritten output.
	 * @param mustRecurse boolean parameter indicating whether to process sub-directories
	 */
	public void processQueriesDirectory(String srcDirPath, String targetDirPath, boolean mustRecurse) {
		File sourceFile = null;
		File startDir = new File(srcDirPath);

		// Directories are recursed into only if this filter also accepts them.
		FilenameFilter filter = new XQFilter(startDir);
		String[] filelist = startDir.list(filter);

		if (mustRecurse) {
			for (int i = 0; i < filelist.length; i++) {
				OutputStreamWriter outWriter = null;
				sourceFile = new File(srcDirPath + System.getProperty("file.separator") + filelist[i]);
				if (sourceFile.isDirectory()) {
					processQueriesDirectory(sourceFile.getPath(), targetDirPath, true);
				} else {
					// We have a file to process...
					if (targetDirPath != null && !targetDirPath.equals("")) {
						try {
							String outputFile = getOutputPath(srcRootDir, targetDirPath, sourceFile.getPath());

							// set up writer, overwriting any existing file
							outWriter = new FileWriter(outputFile);
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}

					}
					try {
						processQueryFile(sourceFile, outWriter);
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}

			}
		} else {
			// Without recursion, subdirectories are skipped.
			for (int i = 0; i < filelist.length; i++) {
				OutputStreamWriter outWriter = null;
				sourceFile = new File(srcDirPath + System.getProperty("file.separator") + filelist[i]);

				if (!sourceFile.isDirectory()) {
					if (targetDirPath != null && !targetDirPath.equals("")) {
						try {
							String outputFile = getOutputPath(srcRootDir, targetDirPath, sourceFile.getPath());
							// set up writer, overwriting any existing file
							outWriter = new FileWriter(outputFile);
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}

					}
					try {
						processQueryFile(sourceFile, outWriter);
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Handles the processing of a query file.
	 * @param queryFile the query file to translate
	 * @param outWriter the output writer, or null to write a .nxq file next to the source
	 */
	public void processQueryFile(File queryFile, OutputStreamWriter outWriter) throws XQueryMigrationException {
		try {
			System.out.println("Processing: " + queryFile.getPath());

			if (outWriter == null) {
				// no writer given: write next to the source with a .nxq extension
				String oldLocation = queryFile.getPath();
				// A regex replacement across the whole path, so every ".xq" changes, including
				// those in directory names. Example: "a.xqs/q.xq" becomes "a.nxqs/q.nxq".
				oldLocation = oldLocation.replaceAll("\\.xq", ".nxq");
				processQueryStream(new FileReader(queryFile), new FileWriter(oldLocation));
			} else {
				processQueryStream(new FileReader(queryFile), outWriter);
			}
		} catch (Exception e) {
			if (e instanceof XQueryMigrationException)
				throw (XQueryMigrationException) e;
			else
				e.printStackTrace();
		}

	}

	/**
	 * Reads a query, modifies it with the translator class and writes 
	 * the output to the given writer.
	 * @param inReader the source of the query
	 * @param outWriter the destination of the translated query
	 */
	public void processQueryStream(InputStreamReader inReader, OutputStreamWriter outWriter) throws XQueryMigrationException {
		String temp = null;
		// process one line at a time
		ArrayList xqueryList = new ArrayList(10);
		BufferedReader reader = null;
		BufferedWriter writer = null;

		try {
			reader = new BufferedReader(inReader);
			// save query to an ArrayList.
			while ((temp = reader.readLine()) != null) {
				xqueryList.add(temp);
			}

			reader.close();

			// Now, set up for translation
			MigratorContext.getInstance().resetContext();
			Translator queryTranslator = new Translator();
			StringBuffer modXQuery = queryTranslator.processXQuery(xqueryList);

			// set up buffered writer
			int contentLength = modXQuery.length();
			writer = new BufferedWriter(outWriter);
			writer.write(modXQuery.toString(), 0, contentLength);
			// following call forces bytes to be output
			writer.flush();
			// Closing the buffered writer also closes the writer that was passed in.
			writer.close();

		} catch (Exception e) {
			if (e instanceof XQueryMigrationException)
				throw (XQueryMigrationException) e;
			else
				e.printStackTrace();
		}
	}

	/**
	 * This is a convenience method which calculates the path of the output file as follows
	 * e.g. srcDirPath=./src, targetDirPath=./target, srcFilePath=.\src\a\b\c\d\foo.xq
	 * outputFilePath: .\target\a\b\c\d\foo.xq
	 * The parent directories of the output file are created if missing.
	 *
	 * @param srcDirPath the root directory name for the source XQueries E.g. ./src
	 * @param targetDirPath the root directory name for the converted XQueries e.g. ./target
	 * @param srcFilePath the path for the source Xq file
	 * @return the path for the converted XQuery file, for the same example given above will be .\target\a\b\c\d\foo.xq
	 */
	private String getOutputPath(String srcDirPath, String targetDirPath, String srcFilePath) {
		String outputFilePath = targetDirPath + srcFilePath.substring(srcDirPath.length());
		// create the folder(s) containing the output file
		File parent = new File(new File(outputFilePath).getParent());
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return outputFilePath;
	}

}
