/*
 * Static helpers that return HTML fragments as strings: html, head, body and list tags, list
 * items, titles, and a head section with a content-type meta tag. The report classes concatenate
 * these pieces, so each open tag must be matched by its caller with the corresponding close tag.
 * Dates and calendars passed as list values are formatted with one shared, locale-dependent date
 * format.
 */
package com.bea.ld.metadata.report;

import com.bea.xbean.common.EncodingMap;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HTMLFactory {

	/**
	 * Falls back to English if no default locale is available.
	 */
	private static Locale defaultLocale = Locale.getDefault() == null ? Locale.ENGLISH : Locale.getDefault();
	/**
	 * The FULL date style is used for both Calendar and Date values in listItem.
	 */
	private static DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, defaultLocale);
	private static String content_type = "text/html; charset=";
	
    /**
     * An InputStreamReader over an empty stream reports the platform default encoding, which is
     * then mapped from its Java name to its IANA charset name.
     */
    private static final String SYSTEM_ENCODING = EncodingMap.getJava2IANAMapping( new InputStreamReader( new ByteArrayInputStream(new byte[0]) ).getEncoding() );
	/**
	 * When no IANA mapping exists, the Java encoding name is used as is.
	 */
	private static final String NON_NULL_SYSTEM_ENCODING = SYSTEM_ENCODING != null ? SYSTEM_ENCODING : new InputStreamReader( new ByteArrayInputStream(new byte[0]) ).getEncoding();
	private static String encoding = NON_NULL_SYSTEM_ENCODING;
	private static String http_equiv = "content-type";
	
	public static String openHtmlTag() {
		return "<html>\n";
	}
	
	public static String closeHtmlTag() {
		return "</html>\n";
	}
	
	public static String openHeadTag() {
		return "<head>\n";
	}
	
	public static String closeHeadTag() {
		return "</head>\n";
	}
	
	public static String openMetaTag() {
		return "<meta ";
	}
	
	public static String openBodyTag() {
		return "<body>\n";
	}
	
	public static String closeBodyTag() {
		return "</body>\n";
	}
	
	public static String openUnorderedListTag() {
		return "<ul>\n";
	}
	
	public static String closeUnorderedListTag() {
		return "</ul>\n";
	}
	
	/**
	 * A null value gives an empty value after the bold key, a Calendar is formatted through its
	 * Date, a Date is formatted directly, and anything else uses toString.
	 */
	public static String listItem(String key, Object value) {
		StringBuffer buf = new StringBuffer();
		buf.append("<li><b>");
		buf.append(key);
		buf.append(":</b> ");
		if (value == null)
			buf.append("");
		else if (value instanceof Calendar) {
			Calendar c = (Calendar)value;
			buf.append(df.format(c.getTime()));
		} else if (value instanceof Date) {
			Date d = (Date)value;
			buf.append(df.format(d));
		} else
			buf.append(value.toString());
		buf.append("</li>\n");
		return buf.toString();
	}
	
	public static String listItem(String item) {
		StringBuffer buf = new StringBuffer();
		buf.append("<li>");
		buf.append(item);
		buf.append("</li>\n");
		return buf.toString();
	}
	
	public static String pageTitleTag(String title) {
		StringBuffer buf = new StringBuffer();
		buf.append("<title>");
		buf.append(title);
		buf.append("</title>\n");
		return buf.toString();
	}
	
	public static String reportTitleTag(String title) {
		StringBuffer buf = new StringBuffer();
		buf.append("<h1>");
		buf.append(title);
		buf.append("</h1>");
		return buf.toString();
	}
	
	/**
	 * With a UTF-8 platform, for example, this yields <meta HTTP-EQUIV="content-type"
	 * CONTENT="text/html; charset=UTF-8"/>.
	 */
	public static String metaTag() {
		StringBuffer buf = new StringBuffer();
		buf.append(openMetaTag());
		buf.append("HTTP-EQUIV=\"");
		buf.append(http_equiv + "\"");
		buf.append(" CONTENT=\"");
		buf.append(content_type + NON_NULL_SYSTEM_ENCODING + "\"");
		buf.append("/>");
		return buf.toString();
	}
	
	/**
	 * This method creates an HTML header for your page.  You can customize 
	 * this class to create whatever headers you like.
	 * @param title the page title
	 * @return the header as a string
	 */
	public static String generateHeader(String title) {
		// Produces the head element in the order meta tag, then title.
		StringBuffer buf = new StringBuffer();
		buf.append(openHeadTag());
		buf.append(metaTag());
		buf.append(pageTitleTag(title));
		buf.append(closeHeadTag());
		return buf.toString();
	}
}
