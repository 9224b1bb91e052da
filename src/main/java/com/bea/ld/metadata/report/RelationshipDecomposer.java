/*
 * Renders one relationship target of a data service as a list item with nested details: role name,
 * target, minimum and maximum occurrence, opposite role, and optionally the matching navigation
 * functions. The constructor filters the data service's navigate functions by role name, so
 * getHTMLString only formats.
 */
package com.bea.ld.metadata.report;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.XDS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

class RelationshipDecomposer {
	private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.metadata.report.resources.UIMessages",Locale.getDefault());
	private XDS xds;
	private XdsDocument.Xds.RelationshipTarget reln;
	private boolean isDetail;
	/**
	 * Holds the Function objects whose annotation role name equals this relationship's role name;
	 * it is filled once, by init.
	 */
	private ArrayList fnList = new ArrayList();
	
	RelationshipDecomposer(XDS xds, XdsDocument.Xds.RelationshipTarget reln, boolean isDetail) {
		this.xds = xds;
		this.reln = reln;
		this.isDetail = isDetail;
		init();
	}

	//Collect the navigation functions that belong to this relationship
	private void init() {
		for (Iterator iRelnFunctions = xds.getNavigateFunctions().iterator(); iRelnFunctions.hasNext();) {
			Function curFunc = (Function)iRelnFunctions.next();
			FunctionDocument.Function fn = (FunctionDocument.Function)curFunc.getAnnotation();
			// Matching is by exact, case-sensitive string equality of role names.
			if (fn.getRoleName().equals(reln.getRoleName())) //This is a relevant navigation function
				fnList.add(curFunc);
		}
	}
							
	// Returns a pretty HTML element for a relationship
	String getHTMLString() {
		StringBuffer buf = new StringBuffer();
		
		//Relationship details
		buf.append(HTMLFactory.listItem(captions.getString("CBLMR0022"), reln.getRoleName()));
		buf.append(HTMLFactory.openUnorderedListTag());
		buf.append(HTMLFactory.listItem(captions.getString("CBLMR0023"), reln.getXDS()));
		
		//******* TODO - look for a string representation of unbounded in the interface
		if (reln.getMinOccurs().toString().equals("unbounded"))
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0024"), "n"));
		else
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0024"), reln.getMinOccurs().toString()));
		
		// Both occurrence bounds show "unbounded" as "n" and any other bound as its string form.
		if (reln.getMaxOccurs().toString().equals("unbounded"))
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0025"), "n"));
		else 
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0025"), reln.getMaxOccurs().toString()));
		
		buf.append(HTMLFactory.listItem(captions.getString("CBLMR0026"), reln.getOpposite()));
		
		// Navigation functions are listed only in detail mode, and the same flag is passed down,
		// so each function also shows its documentation and properties.
		if (isDetail) {
			//Display all the relevant navigation functions
			if (!fnList.isEmpty()) {
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0027"), ""));
				buf.append(HTMLFactory.openUnorderedListTag());
				for (Iterator i = fnList.iterator(); i.hasNext(); ) {
					Function curFunc = (Function)i.next();
					FunctionDecomposer fnDecomposer = new FunctionDecomposer(curFunc, isDetail);
					buf.append(fnDecomposer.getHTMLString());
				}
				buf.append(HTMLFactory.closeUnorderedListTag());
			}
		}
				
		// Closes the list opened right after the role-name item.
		buf.append(HTMLFactory.closeUnorderedListTag());
					
		return buf.toString();
	}
}
