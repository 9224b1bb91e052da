package com.bea.ld.metadata.impl.util;

import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

public abstract class PragmaWriter {

	public static final String LS = System.getProperty("line.separator");
	
	public static StringBuffer writePragma(XmlObject annotation, String localPart, String namespace) {
		StringBuffer pragmaBuffer = new StringBuffer();
		
		//Write the pragma sequence out
		pragmaBuffer.append("(::pragma " + localPart +  " " + handleXmlFragment(annotation, localPart, namespace) + "::)" + LS + LS);
	    
	    return pragmaBuffer;
	}
	
	private static String handleXmlFragment(XmlObject xmlFragment, String localPart, String namespace) {
		XmlOptions opt = new XmlOptions();
		// setSaveOuter makes xmlText include the annotation's own enclosing element rather than
		// only its contents.
		opt.setSaveOuter();
		
		String xmlText = xmlFragment.xmlText(opt);
		
		return xmlText;
	}


}
