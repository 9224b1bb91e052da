/*
 * Reduces a compiler XQueryType to a small holder of quantifier character, kind string and QName,
 * so callers can read a sequence type without walking the type tree. getXQuerySequenceType first
 * tests the whole type against a few special types, then classifies its prime type in a fixed
 * order. For tuple, attribute and element kinds it turns the type's name test into a QName through
 * translateNameTest, where wildcard parts appear as "*". A lookup failure, or a type that no
 * branch matches, surfaces as IllegalStateException.
 */
package weblogic.xml.query.compiler.tools;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;

/**
 *	This class provides methods for extracting XQuery type
 *	components, such as kind, name, etc.
 *
 */

public abstract class XQueryTypePrimitives {

	/**
	 *	<p>
	 *  This class holds the basic XQuery sequence
	 *  type properties: quantifier, kind and name.
	 *
	 */

	public static class XQuerySequenceType {
		// Node kinds 
		public static final String ATOMIC = "atomic";
		public static final String ATTRIBUTE = "attribute";
		public static final String COMMENT = "comment";
		public static final String DOCUMENT_NODE = "document-node";
		public static final String ELEMENT = "element";
		public static final String EMPTY = "empty";
		public static final String ITEM = "item";
		public static final String NODE = "node";
		public static final String NONE = "none";
		public static final String PROCESSING_INSTRUCTION = "processing-instruction";
		public static final String TEXT = "text";
		public static final String TUPLE = "tuple";
	
		/**
		 * Comes from XQueryType.quantifierToChar, except that alternate, sequence and shuffle
		 * prime types force '*'.
		 */
		private char quantifier;
		private String kind;
		/**
		 * Null for kinds that carry no name here, such as empty, comment, item, node,
		 * processing-instruction, text and document-node from a prime type; also null when
		 * translateNameTest meets an unlisted kind.
		 */
		private QName qName;
	
		/**
		 * Private, so instances come only from getXQuerySequenceType.
		 */
		private XQuerySequenceType(char quantifier, String kind, QName qName) {
			this.quantifier = quantifier;
			this.kind = kind;
			this.qName = qName;
		}

		public char getQuantifier() {
			return quantifier;
		}

		public String getKind() {
			return kind;
		}

		public QName getQName() {
			return qName;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//
	// Public API
	//
	//////////////////////////////////////////////////////////////////////////

	/**
	 *	Returns a data holder for simple XQuery type properties: 
	 *  kind, qname, quantifier.
	 */
	public static XQuerySequenceType getXQuerySequenceType(XQueryType type) {
		// A null type yields null rather than an exception.
		if (type == null) {
			return null;
		}

		XQuerySequenceType result=null;
		// Read from the whole type before the prime type is examined; only the branch for
		// composite prime types overrides it.
		char quantifier = XQueryType.quantifierToChar(type.quantifier());
		String kind = null;
		QName qName = null;

		XQueryType primeType = type.primeType();
		// These whole-type checks run first because UNTYPED and UNTYPEDDOCUMENT are reported with
		// fixed local names, not through their prime type.
		if (type.equals(XQueryType.UNTYPED)) {
			kind = XQuerySequenceType.ELEMENT;
			qName = new QName("untyped");
		}
		else if (type.equals(XQueryType.UNTYPEDDOCUMENT)) {
			kind = XQuerySequenceType.DOCUMENT_NODE;
			qName = new QName("untypedDocument");
		}
		else if (type.equals(XQueryType.ANYATOMICTYPE) || 
				XQueryType.ANYATOMICTYPE.equals(primeType)) {
			// Treat ANYATOMIC_TYPE as if it had no primetype
			kind = XQuerySequenceType.ATOMIC;
			qName = new QName("anyAtomicType");
		}
		else if (type.equals(XQueryType.NONE) ||
				XQueryType.NONE.equals(primeType)) {
			// Treat NONE as if it had no primetype
			kind = XQuerySequenceType.NONE;
			qName = new QName("none");
		}
		else if (type.equals(XQueryType.EMPTY_SEQ)) {
			kind = XQuerySequenceType.EMPTY;
		}
		else if (primeType.isAlternate() || primeType.isSequence() ||
				primeType.isShuffle()) {
			// Composite prime types have no single kind, so they collapse to item with '*' and no
			// QName, whatever quantifier the type declared.
			kind = XQuerySequenceType.ITEM;
			quantifier = '*';
		}
		else if (primeType.isTuple()) {
			kind = XQuerySequenceType.TUPLE;
			// A failure reading the name test is rethrown with the prime type in the message; the
			// attribute and element branches repeat this.
			try {
				qName = translateNameTest(primeType.nameTest());
			}
			catch (Exception e) {
				throw new IllegalStateException("nameTest for tuple type: " + 
						primeType + " failed:" + e);
			}
		}
		else if (primeType.isAttribute()) {
			kind = XQuerySequenceType.ATTRIBUTE;
			try {
				qName = translateNameTest(primeType.nameTest());
			}
			catch (Exception e) {
				throw new IllegalStateException("nameTest for attribute type: " + 
						primeType + " failed:" + e);
			}
		}
		else if (primeType.equals(XQueryType.COMMENT)) {
			kind = XQuerySequenceType.COMMENT;
		}
		else if (primeType.equals(XQueryType.DOCUMENT)) {
			// Unlike the untyped document case above, a document prime type carries no QName.
			kind = XQuerySequenceType.DOCUMENT_NODE;
		}
		else if (primeType.isElement()) {
			kind = XQuerySequenceType.ELEMENT;
			try {
				qName = translateNameTest(primeType.nameTest());
			}
			catch (Exception e) {
				throw new IllegalStateException("nameTest for element type: " + 
						primeType + " failed:" + e);
			}
		}
		else if (primeType.equals(XQueryType.ITEM)) {
			kind = XQuerySequenceType.ITEM;
		}
		else if (primeType.equals(XQueryType.NODE)) {
			kind = XQuerySequenceType.NODE;
		}
		else if (primeType.equals(XQueryType.PI)) {
			kind = XQuerySequenceType.PROCESSING_INSTRUCTION;
		}
		else if (primeType.equals(XQueryType.TEXT)) {
			kind = XQuerySequenceType.TEXT;
		}
		else if (primeType.isAtomic()) {
			kind = XQuerySequenceType.ATOMIC;
			try {
				// Atomic types use the type's own name, not a name test.
				qName = primeType.name().asQName();
			}
			catch (Exception e) {
				throw new IllegalStateException("name for atomic type: " + 
						primeType + " failed:" + e);
			}
		}
		else {
			// Unrecognized prime types fail here instead of producing a holder with a null kind.
			throw new IllegalStateException("Cannot recognize type kind for type " + type);
		}
		
		result = new XQuerySequenceType(quantifier, kind, qName);
		return result;
	}

	//////////////////////////////////////////////////////////////////////////
	//
	// Private utility methods
	//
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 *	Helper method that extracts a properly formatted qname 
	 *  from a name test. A qname may have any of the
	 *  following forms: 
	 *  <ul>
	 *  <li><p><code>{namespace-name}:{local-part}</code>
	 *  <li><p><code>local-name</code>
	 *  <li><p><code>*</code> [= any]
	 *  <li><p><code>*:{local-part}</code>
	 *  <li><p><code>{namespace-name}:*</code>
	 *  </ul>
	 *
	 */
	private static QName translateNameTest(NameTest nameTest) {
		// Stays null when the kind is outside 0 to 4, which reaches the caller as a null QName.
		QName qName=null;

		URIToken nsURI=null;
		StringToken localName=null;
		
		// Each case is described by its own comment; a wildcard part becomes the literal "*" in
		// either the namespace URI or the local part.
		switch (nameTest.getKind()) {
			case 0:
				// namespace and local name
				nsURI = nameTest.getURI();
				localName = nameTest.getLocalNCName();
				qName = new QName(nsURI.getURIValue(), localName.getStringValue());
				break;
			case 1:
				// namespace with any local name
				nsURI = nameTest.getURI();
				qName = new QName(nsURI.getURIValue(), "*");
				break;
			case 2:
				// any namespace with a local name
				localName = nameTest.getLocalNCName();
				// The two-argument QName puts "*" in the namespace URI, so *:foo gives namespace
				// "*" and local part foo.
				qName = new QName("*", localName.getStringValue());
				break;
			case 3:
				// any name
				qName = new QName("*");
				break;
			case 4:
				// local name without namespace
				localName = nameTest.getLocalNCName();
				qName = new QName(localName.getStringValue());
				break;
			default:
				break;
		}

		return qName;
	}
}
