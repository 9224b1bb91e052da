/*
 * Entry point that builds a complete HTML report for the data service locators in a ReportSpec.
 * Each locator is rendered by its own DSDecomposer inside one outer list, and html, head and body
 * wrappers are added only when the spec asks for them.
 */
package com.bea.ld.metadata.report;

import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.metadata.ReportSpec;

public class ReportFactory {

	/**
	 * This method generates an HTML formatted report as specified
	 * @param spec the specification for the customized report
	 * @return the HTML report
	 */
	public static String generateHTMLReport(ReportSpec spec, LocalMetadata metadata) {
		StringBuffer buf = new StringBuffer();
		// A null spec or null locator array yields an empty string, not an empty page.
		if (spec == null || spec.getDSLocators() == null) //No data
			return buf.toString();	
		if (spec.generateHtmlTags())
			buf.append(HTMLFactory.openHtmlTag());
		if (spec.generateHeadTags()) 
			buf.append(HTMLFactory.generateHeader(spec.getReportTitle()));
		if (spec.generateBodyTags())
			buf.append(HTMLFactory.openBodyTag());
		
		// The h1 title is written even when no wrapping tags are requested.
		buf.append(HTMLFactory.reportTitleTag(spec.getReportTitle()));
		buf.append(HTMLFactory.openUnorderedListTag());
		for (int i = 0; i < spec.getDSLocators().length; i++) {
			String curLocator = spec.getDSLocators()[i];
			DSDecomposer curDecomposer = new DSDecomposer(curLocator, metadata, spec);
			buf.append(curDecomposer.getHTMLString());
		}
		buf.append(HTMLFactory.closeUnorderedListTag());

		
		if (spec.generateBodyTags())
			buf.append(HTMLFactory.closeBodyTag());
		if (spec.generateHtmlTags())
			buf.append(HTMLFactory.closeHtmlTag());
		return buf.toString();
	}
}
