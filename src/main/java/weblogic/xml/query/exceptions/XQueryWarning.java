/*
 * Base for warning kinds, where each kind is a shared template that holds only a qualified name.
 * Concrete warnings are new objects that carry a formatted message and an optional source
 * location. The public create overloads pack their arguments into an array and meet in
 * create(Object[], loc). That method looks up the message pattern by the serialized name in the
 * warnings resource bundle, formats it, and calls the subclass hook to build the instance. The
 * raise overloads do the same but hand the result to a listener, and do nothing when the listener
 * is null.
 */
package weblogic.xml.query.exceptions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.QNameToken;

public abstract class XQueryWarning
{
        public final XQueryWarning create() {
                return create(new Object[] {}, null);
        }

        public final XQueryWarning create(XQuerySourceLocation loc) {
                return create(new Object[] {}, loc);
        }

        public final XQueryWarning create(Object[] params) {
                return create(params, null);
        }

        /**
         * When the bundle lacks the key, a placeholder pattern is built instead. For params
         * {"a","b"} the pattern becomes "<no message found> <{0}> <{1}>" and the message "<no
         * message found> <a> <b>", so the arguments still show.
         */
        public final XQueryWarning create(Object[] params, XQuerySourceLocation loc) {
                String msg;
                try {
                        msg = MessageFormat.format(
						   getMessageBundle().getString(m_name.serialize()), params);
                } catch (MissingResourceException e) {
                        StringBuffer buf = new StringBuffer("<no message found>");
                        for (int i = 0; i < params.length; ++i)
                        {
                                buf.append(" <{").append(i).append("}>");
                        }
                        msg = MessageFormat.format(buf.toString(), params);
                }
                return create(m_name, msg, loc);
        }

        public final XQueryWarning create(Object param1) {
                return create(new Object[] {param1}, null);
        }

        public final XQueryWarning create(Object param1, 
                                       XQuerySourceLocation loc) {
                return create(new Object[] {param1}, loc);
        }

        public final XQueryWarning create(Object param1, Object param2) {
                return create(new Object[] {param1,param2}, null);
        }

        public final XQueryWarning create(Object param1, Object param2, 
                                       XQuerySourceLocation loc) {
                return create(new Object[] {param1,param2}, loc);
        }

        public final XQueryWarning create(Object param1, Object param2, 
				       Object param3) {
                return create(new Object[] {param1,param2,param3}, null);
        }

        public final XQueryWarning create(Object param1, Object param2, 
                                       Object param3, XQuerySourceLocation loc) {
                return create(new Object[] {param1,param2,param3}, loc);
        }

        /**
         * Only the class and the name count, and the message and location are ignored. So a
         * warning created from a template equals that template, and two warnings of one kind at
         * different places are equal.
         */
        public final boolean equals(Object o) {
                if (o == this) { return true; }
                else if (o == null || o.getClass() != this.getClass()) {
                        return false;
                } else {
                        XQueryWarning w = (XQueryWarning)o;
                        return m_name.equals(w.m_name);
                }
        }

	public final String getMessage() {
		return m_msg;
	}

	public final XQuerySourceLocation getSourceLocation() {
		return m_sourceLocation;
	}

	/**
	 * Hashes the name alone, which keeps hashCode consistent with equals.
	 */
	public final int hashCode() {
		return m_name.hashCode() + 1;
	}

        /**
         * A null listener skips create entirely, so no bundle lookup or formatting happens.
         */
        public final void raise(XQueryWarningListener listener) {
		if (listener != null) {
			listener.giveWarning(create());
		}
        }

        public final void raise(XQueryWarningListener listener, 
				XQuerySourceLocation loc) {
		if (listener != null) {
			listener.giveWarning(create(loc));
		}
        }

        public final void raise(XQueryWarningListener listener, Object[] params) {
		if (listener != null) {
			listener.giveWarning(create(params));
		}
        }

	public final void raise(XQueryWarningListener listener, Object[] params, 
				XQuerySourceLocation loc) {
		if (listener != null) {
			listener.giveWarning(create(params, loc));
		}
	}


        /**
         * The literal null resolves to create(Object, XQuerySourceLocation), the most specific
         * overload, rather than create(Object, Object), so the message gets one argument, not two.
         */
        public final void raise(XQueryWarningListener listener, Object param1) {
		if (listener != null) {
			listener.giveWarning(create(param1, null));
		}
        }

        public final void raise(XQueryWarningListener listener, Object param1, 
				XQuerySourceLocation loc) {
		if (listener != null) {
			listener.giveWarning(create(param1, loc));
		}
        }

        /**
         * In the same way, null picks the overload that ends in XQuerySourceLocation, so the
         * message gets two arguments rather than three.
         */
        public final void raise(XQueryWarningListener listener, Object param1, 
				Object param2) {
		if (listener != null) {
			listener.giveWarning(create(param1, param2, null));
		}
        }

        public final void raise(XQueryWarningListener listener, Object param1, 
				Object param2, XQuerySourceLocation loc) {
		if (listener != null) {
			listener.giveWarning(create(param1, param2, loc));
		}
        }

        public final void raise(XQueryWarningListener listener, Object param1, 
				Object param2, Object param3) {
		if (listener != null) {
			listener.giveWarning(create(param1, param2, param3, null));
		}
        }

        public final void raise(XQueryWarningListener listener, Object param1, 
				Object param2, Object param3, XQuerySourceLocation loc) {
		if (listener != null) {
			listener.giveWarning(create(param1, param2, param3, loc));
		}
        }

	/**
	 * Templates are shared static objects, so setting a location on a template changes it for
	 * every user of that kind.
	 */
	public final void setSourceLocation(XQuerySourceLocation loc) {
		m_sourceLocation = loc;
	}


	/**
	 * The text is the location's toString(": ") form if there is one, then the serialized name, ":
	 * " and the message. On a template m_msg is null, so the text ends in "null".
	 */
	public final String toString() {
		return (m_sourceLocation !=null? m_sourceLocation.toString(": ") : "") 
		      + m_name.serialize() + ": " + m_msg;
	}

        /**
         * Template constructor: no message and no location.
         */
        protected XQueryWarning(QNameToken name) {
		m_msg = null;
                m_name = name;
        }

        protected XQueryWarning(QNameToken name, String msg, 
                                XQuerySourceLocation loc) {
		m_msg = msg;
                m_name = name;
		m_sourceLocation = loc;
        }

        protected abstract XQueryWarning create(QNameToken name, String msg, 
                                                XQuerySourceLocation loc);

        /**
         * Overridable so a subclass can supply its own message bundle; the default is the shared
         * warnings bundle.
         */
        protected ResourceBundle getMessageBundle() {
                return m_warningMsgBundle;
        }

        protected static final String BEA_WARNING_URI = "bea-warning";

        /**
         * Loaded once when the class initializes. getBundle throws MissingResourceException if the
         * bundle cannot be found, and that makes class initialization fail.
         */
        private static final ResourceBundle m_warningMsgBundle =
	        ResourceBundle.getBundle("weblogic.xml.query.exceptions.WarningMessages");

        private final String m_msg;
        private final QNameToken m_name;
        /**
         * Not final, unlike the name and the message, because setSourceLocation can change it
         * after construction.
         */
        private XQuerySourceLocation m_sourceLocation;
}
