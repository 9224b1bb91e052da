package com.bea.ld.metadata.report;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.Type;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Renders one function as a list item with a nested list. isDetail adds documentation, comment and
 * properties.
 */
class FunctionDecomposer {
	private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.metadata.report.resources.UIMessages",Locale.getDefault());
	private Function function;
	private FunctionDocument.Function annotation;
	private boolean isDetail;

	FunctionDecomposer(Function function, boolean isDetail) {
		this.function = function;
		this.isDetail = isDetail;
		// The cast requires the function's annotation to be a FunctionDocument.Function. Any other
		// type throws ClassCastException here, at construction.
		annotation = (FunctionDocument.Function)function.getAnnotation();
	}
	
	String getHTMLString() {
		StringBuffer buf = new StringBuffer();
		buf.append(HTMLFactory.listItem(captions.getString("CBLMR0020"), function.getQName().toString()));
		buf.append(HTMLFactory.openUnorderedListTag());
		
		//Function return type details
		buf.append(HTMLFactory.listItem(captions.getString("CBLMR0014"), function.getReturnType().getQName().toString()));
		
		//Function parameters
		Type[] paramTypes = function.getParameterTypes();  
		// Only null suppresses the parameters section. An empty array still emits the heading and
		// an empty list.
		if (paramTypes != null) {  //Has params in it
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0021"), ""));
			buf.append(HTMLFactory.openUnorderedListTag());
			
			for (int i = 0; i < paramTypes.length; i++) {
				// Parameters are named by position: arg0, arg1, and so on.
				String argNameString = "arg" + i; //No string available as part of the metadata interface, so we are just creating one up
				
				String paramTypeString;  //No single string method/description available as part of the metadata interface
				Type curParamType = paramTypes[i];
				// Without a QName, the type's kind code indexes Type.KIND_ARRAY to get a label.
				if (curParamType.getQName() != null)
					paramTypeString = curParamType.getQName().getLocalPart();
				else
					paramTypeString = Type.KIND_ARRAY[curParamType.getKind()];
				
				buf.append(HTMLFactory.listItem(argNameString, paramTypeString ));
			}
			
			buf.append(HTMLFactory.closeUnorderedListTag());
		}
		
		//Function details
		if (isDetail) {
			//Function doc details
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0005"), annotation.getDocumentation()));
			buf.append(HTMLFactory.listItem(captions.getString("CBLMR0010"), annotation.getComment()));
			
			//Function properties details
			if (annotation.getPropertyArray() != null && annotation.sizeOfPropertyArray() > 0) {  //Check to see if property is set also
				buf.append(HTMLFactory.listItem(captions.getString("CBLMR0013"), "")); //Heading for the properties section
				buf.append(HTMLFactory.openUnorderedListTag());
				for (int i = 0; i < annotation.sizeOfPropertyArray(); i++) {
					FunctionDocument.Function.Property curProp = annotation.getPropertyArray(i);
					buf.append(HTMLFactory.listItem(curProp.getName(), curProp.getStringValue()));
				}
				buf.append(HTMLFactory.closeUnorderedListTag());
			}
		}
		
		// Closes the list opened after the function name.
		buf.append(HTMLFactory.closeUnorderedListTag());
		return buf.toString();
	}
}
