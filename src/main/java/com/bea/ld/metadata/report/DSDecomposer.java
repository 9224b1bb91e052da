/*
 * Builds the HTML report section for one data service, identified by its locator string. The
 * constructor resolves the locator through the metadata into a function collection and its
 * annotation. getHTMLString then writes a named list item followed by nested sections: general
 * data, properties, return type, read functions, relationships, where-used and dependencies, each
 * gated by a ReportSpec flag. Read functions are rendered by FunctionDecomposer, relationships by
 * RelationshipDecomposer, and where-used and dependency entries come from the metadata's dependent
 * and dependency references.
 */
package com.bea.ld.metadata.report;

import com.bea.ld.MetadataException;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.ReportSpec;
import com.bea.ld.metadata.XDS;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

class DSDecomposer {
	/**
	 * Labels are looked up by key, such as CBLMR0001, in the UIMessages bundle for the default
	 * locale.
	 */
	private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.metadata.report.resources.UIMessages",Locale.getDefault());

	
	DateFormat df = new SimpleDateFormat("MMM-d-yyyy HH:mm:ss Z");  //dateformat for printing date and time
	LocalMetadata metadata;
	String dsLocator;
	/**
	 * fnColl is set by init; xds and annotation stay null when the collection's kind is 10 or the
	 * lookup throws, and getHTMLString then skips every section.
	 */
	FunctionCollection fnColl;
	XdsDocument.Xds annotation;
	XDS xds;
	
	private ReportSpec reportSpec;
	
	/**
	 * Resolution happens eagerly here, so each instance serves exactly one locator and one report
	 * pass.
	 */
	DSDecomposer(String dsLocator, LocalMetadata metadata, ReportSpec reportSpec) {
		this.dsLocator = dsLocator;
		this.metadata = metadata;
		this.reportSpec = reportSpec;

		init();
	}
	
	private void init () { 
		try {
			// A fresh reference is built from the locator string because getFunctionCollection
			// takes a FunctionCollectionRef, not a string.
			FunctionCollectionRef fnCollRef = NodeRef.Factory.newInstance().createFunctionCollectionRef(dsLocator);
			fnColl = metadata.getFunctionCollection(fnCollRef);
			if (fnColl.getKind() != 10) {  //Kind 10 is not a data service
				xds = (XDS)fnColl;
				annotation = (XdsDocument.Xds)fnColl.getAnnotation();
			}
		} catch (MetadataException ex) {
			// The exception is printed and swallowed, leaving the fields unset rather than failing
			// the whole report.
			ex.printStackTrace();  //******* TODO - decide error handling
		}
	}
	
	//This is a method that will return an HTML representation of the DS
	String getHTMLString() {
		//**** TODO - need to handle everything in the annotation.
		StringBuffer buf = new StringBuffer();
		if (xds != null && annotation != null)	{
			//Note that these labels are directly inserted into the HTML report, not used in computation logic.
			//***** TODO - figure out how to bring in initial space issue for the labels.
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0001"), convertLocatorToDSName(dsLocator)));
			// This nested list holds every section for the data service; it is closed by the final
			// closeUnorderedListTag after the guarded block.
			buf.append(HTMLFactory.openUnorderedListTag());  //Each DS/UDF has nested list
			//
			//- DS level stuff
			//
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0002"), "")); //Heading for the DS section
			buf.append(HTMLFactory.openUnorderedListTag());
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0003"), dsLocator));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0004"), getGenericKindAsString()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0005"), annotation.getDocumentation()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0006"), getReadOnlyAsString()));
			
			//Additional stuff for physical DSs
			if (fnColl.getGenericKind() == 1) {
				// Concrete kind and data source rows appear only for physical data services
				// (generic kind 1).
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0007"), getKindAsString()));
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0008"), getDataSourceName()));
			}
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0009"), annotation.getAuthor()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0010"), annotation.getComment()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0011"), annotation.getCreationDate()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0012"), fnColl.getModificationDate()));

			
			// The heading is written only when the flag is on and the array is non-null with at
			// least one entry, so an empty property list produces no empty section.
			if ((reportSpec.showProperties()) && (annotation.getPropertyArray() != null) && 
				(annotation.sizeOfPropertyArray() > 0)) {  //Check to see if property is set also
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0013"), "")); //Heading for the properties section
				buf.append(HTMLFactory.openUnorderedListTag());
				for (int i = 0; i < annotation.sizeOfPropertyArray(); i++) {
					XdsDocument.Xds.Property curProp = annotation.getPropertyArray(i);
					buf.append(HTMLFactory.listItem(curProp.getName(), curProp.getStringValue()));
				}
				buf.append(HTMLFactory.closeUnorderedListTag());
			}
			// Closes the data-service-level list opened above; the sections that follow are
			// siblings of it inside the outer nested list.
			buf.append(HTMLFactory.closeUnorderedListTag());
			
			//Common stuff between DSs and UDFs
			if (reportSpec.showReturnType()) {
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0014"), ""));
				buf.append(HTMLFactory.openUnorderedListTag());
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0015"), annotation.getTargetType().toString()));
				buf.append(HTMLFactory.closeUnorderedListTag());
			}
			
			if (reportSpec.showReadFunctions()) {
				// With no read functions, the heading and its list are left out entirely.
				if (!xds.getReadFunctions().isEmpty()) { //Check to see if there are functions or not
					buf.append(HTMLFactory.listItem(captions.getString("CBLMR0016"), "")); //Heading for read functions section
					buf.append(HTMLFactory.openUnorderedListTag());
					for (Iterator iReadFunctions = xds.getReadFunctions().iterator(); iReadFunctions.hasNext();) {
						// Each read function is rendered as its own list item, with or without
						// documentation and properties depending on the detail flag.
						FunctionDecomposer fnDecomposer = new FunctionDecomposer((Function)iReadFunctions.next(), reportSpec.showReadFunctionDetail());
						buf.append(fnDecomposer.getHTMLString());
					}
					buf.append(HTMLFactory.closeUnorderedListTag());
				}
			}

			if (reportSpec.showRelationships() && 
				(annotation.getRelationshipTargetArray() != null) && 
				(annotation.sizeOfRelationshipTargetArray() > 0)) {
				
					buf.append(HTMLFactory.listItem(captions.getString("CBLMR0017"), "")); //Heading for relationship section
					buf.append(HTMLFactory.openUnorderedListTag());
					for (int i = 0; i < annotation.sizeOfRelationshipTargetArray(); i++) {
						// Each relationship target gets its own decomposer, which selects the
						// navigate functions whose role name matches that target.
						RelationshipDecomposer relnDecomposer = new RelationshipDecomposer(xds, annotation.getRelationshipTargetArray(i), reportSpec.showRelationshipDetail());
						buf.append(relnDecomposer.getHTMLString());
					}
					buf.append(HTMLFactory.closeUnorderedListTag());
			}
			
			if (reportSpec.showWhereUsed()) {
				// getWhereUsed returns a zero-length array when nothing depends on this collection
				// or the lookup fails, which suppresses the heading.
				String[] whereUsed = getWhereUsed();
				if (whereUsed.length > 0) {
					buf.append(HTMLFactory.listItem(captions.getString("CBLMR0018"), "")); 
					buf.append(HTMLFactory.openUnorderedListTag());
					for (int i = 0; i < whereUsed.length; i++) {
						buf.append(HTMLFactory.listItem(whereUsed[i]));
					}
					buf.append(HTMLFactory.closeUnorderedListTag());
				}
			}
			
			if (reportSpec.showDependencies()) {
				String[] depends = getDepends();
				if (depends.length > 0) {
					buf.append(HTMLFactory.listItem(captions.getString("CBLMR0019"), "")); 
					buf.append(HTMLFactory.openUnorderedListTag());
					for (int i = 0; i < depends.length; i++) {
						buf.append(HTMLFactory.listItem(depends[i]));
					}
					buf.append(HTMLFactory.closeUnorderedListTag());
				}
			}
		} 
		
		// Written even when the guard above fails, in which case it is the only output for this
		// locator.
		buf.append(HTMLFactory.closeUnorderedListTag());
		
		return buf.toString();
	}
	
	//Gets the name of the DS/UDF by using a tokenizer for the locator
	private String convertLocatorToDSName(String dsLocator) {
		// A null locator yields null, which listItem renders as an empty value.
		if (dsLocator == null)
			return null;
		
		String dsName = dsLocator;
		// The first slash-separated token that ends in ".ds" gives the name. For example,
		// "ld:App/Customer.ds" yields "Customer"; a locator with no such token is returned whole.
		StringTokenizer tokenizer = new StringTokenizer(dsName, "/");
		while (tokenizer.hasMoreTokens()) {
			String curToken = tokenizer.nextToken();
			if (curToken.endsWith(".ds")) {
				dsName = curToken.substring(0, curToken.indexOf(".ds"));
				break;
			}
		}
		return dsName;
	}
	
	private String getGenericKindAsString() {
		// Generic kinds 0, 1 and 2 map to fixed words; any other value gives "unknown".
		if (fnColl.getGenericKind() == 0)
			return "logical";
		else if (fnColl.getGenericKind() == 1)
			return "physical";
		else if (fnColl.getGenericKind() == 2)
			return "auxilliary";
		else 
			return "unknown";
	}
	
	private String getKindAsString() {
		// Kinds 0 to 5 map to source types; any other value gives "unknown".
		if (fnColl.getKind() == 0)
			return "relational";
		else if (fnColl.getKind() == 1)
			return "web service";
		else if (fnColl.getKind() == 2)
			return "java function";
		else if (fnColl.getKind() == 3)
			return "user-defined view";
		else if (fnColl.getKind() == 4)
			return "delimited file";
		else if (fnColl.getKind() == 5)
			return "XML file";
		else 
			return "unknown";
	}
	
	private String getReadOnlyAsString() {
		// The result is "true" or "false" according to isSetReadOnly, that is, whether the
		// read-only element is present in the annotation.
		Boolean readOnly = new Boolean(annotation.isSetReadOnly());
		return readOnly.toString();
	}
	
	private String[] getWhereUsed() {
		ArrayList whereUsedList = new ArrayList();
		try {
			// Lists every function collection that depends on this one; references of other types
			// in the result are skipped.
			for (Iterator iFunctionColl = metadata.getDependentRefs(fnColl.getNodeReference()).iterator(); iFunctionColl.hasNext();) {
				Object obj = iFunctionColl.next();
				if (obj instanceof FunctionCollectionRef) {
					// The dependent reference is rebuilt from its locator and resolved so that the
					// report shows the collection's own toString.
					FunctionCollectionRef fnCollRef = NodeRef.Factory.newInstance().createFunctionCollectionRef(((FunctionCollectionRef)obj).getLocator());
					FunctionCollection fCol = metadata.getFunctionCollection(fnCollRef);
					whereUsedList.add(fCol.toString()); //Just returning a simple toString for now
				}
			}  
		} catch (MetadataException ex) {
			// On failure, the names collected before the exception are still returned.
			ex.printStackTrace();
		}
		
		// Copies the raw ArrayList into a typed array for the caller.
		String[] retVal = new String[whereUsedList.size()];
		for (int i = 0; i < whereUsedList.size(); i++) 
			retVal[i] = (String)whereUsedList.get(i);
		
		return retVal;
	}

	private String[] getDepends() {
		ArrayList dependsList = new ArrayList();
		try {
			// Mirrors getWhereUsed, but follows the references this collection depends on instead
			// of those depending on it.
			for (Iterator iFunctionColl = metadata.getDependencyRefs(fnColl.getNodeReference()).iterator(); iFunctionColl.hasNext();) {
				Object obj = iFunctionColl.next();
				if (obj instanceof FunctionCollectionRef) {
					FunctionCollectionRef fnCollRef = NodeRef.Factory.newInstance().createFunctionCollectionRef(((FunctionCollectionRef)obj).getLocator());
					FunctionCollection fCol = metadata.getFunctionCollection(fnCollRef);
					dependsList.add(fCol.toString()); //Just returning a simple toString for now
				}
			}  
		} catch (MetadataException ex) {
			ex.printStackTrace();
		}
		
		String[] retVal = new String[dependsList.size()];
		for (int i = 0; i < dependsList.size(); i++) 
			retVal[i] = (String)dependsList.get(i);
		
		return retVal;
	}
	
	private String getDataSourceName() {
		StringBuffer buf = new StringBuffer();
		
		// The kinds are mutually exclusive, so at most one branch appends. Each branch reads its
		// element only when isSet reports it present; otherwise the result is an empty string.
		if (fnColl.getKind() == 0)  //Relational
			if (annotation.isSetRelationalDB())  //Just in case
				buf.append(annotation.getRelationalDB().getName());
			
		if (fnColl.getKind() == 1)  //Web service
			if (annotation.isSetWebService())
				buf.append(annotation.getWebService().getWsdl());
		
		if (fnColl.getKind() == 2)  //Java function
			if (annotation.isSetJavaFunction())
				buf.append(annotation.getJavaFunction().getClass().toString());
		
		if (fnColl.getKind() == 3)  //User-defined view
			if (annotation.isSetUserDefinedView())
				buf.append(annotation.getUserDefinedView().getClass().toString());
				
		if (fnColl.getKind() == 4)  //Delimited file
			if (annotation.isSetDelimitedFile())
				buf.append(annotation.getDelimitedFile().getFile());
		
		if (fnColl.getKind() == 5)  //XML file
			if (annotation.isSetXmlFile())
				buf.append(annotation.getXmlFile().getFile());
		
		return buf.toString();
				
	}
}
