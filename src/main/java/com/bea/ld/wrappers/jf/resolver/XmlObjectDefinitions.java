/*
 * Defines the reflectively loaded XmlObject class and its name as constants, and maps a generated
 * XmlBeans class to the global schema element of its document type. The class constant is resolved
 * while this class initializes, so a missing XmlObject class makes that initialization fail.
 */
package com.bea.ld.wrappers.jf.resolver;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;
import com.bea.xml.SchemaGlobalElement;
import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;

import weblogic.xml.query.exceptions.XQueryException;

/**
                     * never instantiated
                     */
                    public final class XmlObjectDefinitions {

                        /* XML objects */
                        public static final Class     XML_OBJECT_TYPE   = classForName("com.bea.xml.XmlObject");
                        /**
                         * Taken from the loaded class, so it equals the literal passed to
                         * classForName.
                         */
                        public static final String    XML_OBJECT        = XML_OBJECT_TYPE.getName();
                        public static final String    SCHEMA_TYPE_FIELD = "type";

                        private XmlObjectDefinitions() {
                            // never instantiated
                        }

                        /**
                         * Only document types resolve. For those, the element named by the
                         * document element name is looked up in the type's own type system. A
                         * class with no schema type, a non-document type, or an element missing
                         * from the type system all raise the same invalid-XmlObject error naming
                         * the class.
                         */
                        public static SchemaGlobalElement findGlobalElement(Class clazz) throws XQueryException {
                            final SchemaType schemaType = XmlBeans.typeForClass(clazz);
                            SchemaGlobalElement globalElement;

                            if ( schemaType != null && schemaType.isDocumentType() ) {
                                globalElement = schemaType.getTypeSystem().findElement(schemaType.getDocumentElementName());

                                if ( globalElement == null )
                                    throw JFWrapperException.JAVA_FUNCTION_INVALID_XMLOBJECT.create(clazz.getName());
                                else
                                    return globalElement;
                            } else {
                                throw JFWrapperException.JAVA_FUNCTION_INVALID_XMLOBJECT.create(clazz.getName());
                            }
                        }

                        static Class classForName(final String name) {
                            try {
                                return Class.forName(name);
                            } catch ( ClassNotFoundException cnfe ) {
                                // Turning the checked exception into an unchecked error lets the
                                // static field initializer call this without a try block, and the
                                // original exception is kept as the cause.
                                throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
                            }
                        }
                    }
