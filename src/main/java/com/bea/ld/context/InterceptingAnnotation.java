package com.bea.ld.context;

import com.bea.ld.wrappers.Annotation;
import com.bea.xml.XmlObject;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryPragmaException;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.xdbc.Context;

/**
 *  This is a version of annotation that intercepts the incoming annotations.
 */
public class InterceptingAnnotation extends Annotation implements ContextSubject {
    private ContextListener contextListener;

    private boolean isAllValid = true;

    public InterceptingAnnotation(Context context, XQueryWarningListener validationListener, String locator) {
        super(context, validationListener, locator);
    }

    public void setContextListener(ContextListener contextListener) {
        this.contextListener = contextListener;
    }

    public boolean isAllValid() {
        return isAllValid;
    }

    public void pragma(int kind, String qName, String contents, XQuerySourceLocation location) throws XQueryPragmaException {
        super.pragma(kind, qName, contents, location);

        if (isIgnored()) {
            return;
        }

        // to support xds and xfl
        if (isCollectionAnnotation(qName)) {
            XmlObject annotation = getAnnotationEntry(qName);

            isAllValid &= isFunctionCollectionValid();

            if (contextListener != null) {
                contextListener.addedAnnotation(qName, annotation);
            }
        } else {
            isAllValid &= isFunctionValid();
        }
    }

    private boolean isCollectionAnnotation(String qName) {
        return "xds".equals(qName) || // xds annotation
                "xfl".equals(qName); // xfl annotation
    }
}
