/*
 * Represents an XQuery sequence type that can be held as a node tree, as a DFA, or both, and
 * builds and compares such types. Instances are interned through an XQueryTypeCache: of() looks
 * them up by the tree's string form, create() looks them up by DFA, and asDFA() merges a type with
 * any cached type holding a matching DFA, so equality reduces to DFA identity. Tree and DFA are
 * each built lazily from the other. Results of subtype and intersection checks are memoized in the
 * cache, keyed by the pair of DFAs. Static factories combine types by alternation, sequence,
 * shuffle, star and quantifier, and static helpers pick common types for arithmetic and
 * comparison.
 */
package weblogic.xml.query.types;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.IdentityPair;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class XQueryType implements Cloneable, Serializable
{
	/* public static types */

	public static final XQueryType	ANYATOMICTYPE=
	    XQueryType.of(XQueryTypeNode.ANYATOMICTYPE, false);

	public static final XQueryType	ANYATTRIBUTE=
	    XQueryType.of(XQueryTypeNode.ANYATTRIBUTE, false);

	/**
	 * Declared without a value and assigned in the static block, where the base types are built
	 * with the private root-cache constructor; the other blank finals below are likewise set
	 * there.
	 */
	public static final XQueryType	ANYELEMENT;

	public static final XQueryType	ANYSIMPLETYPE=
	    XQueryType.of(XQueryTypeNode.ANYSIMPLETYPE, false);

	public static final XQueryType	ANYTYPE;

	public static final XQueryType	ANYURI=
	    XQueryType.of(XQueryTypeNode.ANYURI, false);

	public static final XQueryType	BASE64BINARY=
	    XQueryType.of(XQueryTypeNode.BASE64BINARY, false);

	public static final XQueryType	BOOLEAN=
	    XQueryType.of(XQueryTypeNode.BOOLEAN, false);

	/**
	 * The boolean passed to of() becomes m_isLossy; types built with true report isLossy() and
	 * pass that flag on to every type combined from them by the factories below.
	 */
	public static final XQueryType	BYTE=
	    XQueryType.of(XQueryTypeNode.BYTE, true);

	public static final XQueryType	COMMENT=
	    XQueryType.of(XQueryTypeNode.COMMENT, false);

	public static final XQueryType	DATE=
	    XQueryType.of(XQueryTypeNode.DATE, false);

	public static final XQueryType	DATETIME=
	    XQueryType.of(XQueryTypeNode.DATETIME, false);

	public static final XQueryType	DAYTIMEDURATION=
	    XQueryType.of(XQueryTypeNode.DAYTIMEDURATION, false);

	public static final XQueryType	DECIMAL=
	    XQueryType.of(XQueryTypeNode.DECIMAL, false);

	public static final XQueryType	DOCUMENT;

	public static final XQueryType	DOUBLE=
	    XQueryType.of(XQueryTypeNode.DOUBLE, false);

	public static final XQueryType	DURATION=
	    XQueryType.of(XQueryTypeNode.DURATION, false);

	public static final XQueryType	EMPTY_SEQ=
	    XQueryType.of(XQueryTypeNode.EMPTY_SEQ, false);

	public static final XQueryType	ENTITIES=
	    XQueryType.of(XQueryTypeNode.ENTITIES, true);

	public static final XQueryType	ENTITY=
	    XQueryType.of(XQueryTypeNode.ENTITY, true);

	public static final XQueryType	FLOAT=
	    XQueryType.of(XQueryTypeNode.FLOAT, false);

	public static final XQueryType	GDAY=
	    XQueryType.of(XQueryTypeNode.GDAY, false);

	public static final XQueryType	GMONTH=
	    XQueryType.of(XQueryTypeNode.GMONTH, false);

	public static final XQueryType	GMONTHDAY=
	    XQueryType.of(XQueryTypeNode.GMONTHDAY, false);

	public static final XQueryType	GYEAR=
	    XQueryType.of(XQueryTypeNode.GYEAR, false);

	public static final XQueryType	GYEARMONTH=
	    XQueryType.of(XQueryTypeNode.GYEARMONTH, false);

	public static final XQueryType	HEXBINARY=
	    XQueryType.of(XQueryTypeNode.HEXBINARY, false);

	public static final XQueryType	ID=
	    XQueryType.of(XQueryTypeNode.ID, true);

	public static final XQueryType	IDREF=
	    XQueryType.of(XQueryTypeNode.IDREF, true);

	public static final XQueryType	IDREFS=
	    XQueryType.of(XQueryTypeNode.IDREFS, true);

	public static final XQueryType	INT=
	    XQueryType.of(XQueryTypeNode.INT, true);

	public static final XQueryType	INTEGER=
	    XQueryType.of(XQueryTypeNode.INTEGER, true);

	public static final XQueryType	ITEM;

	public static final XQueryType	LANGUAGE=
	    XQueryType.of(XQueryTypeNode.LANGUAGE, true);

	public static final XQueryType	LONG=
	    XQueryType.of(XQueryTypeNode.LONG, true);

	public static final XQueryType	NAME=
	    XQueryType.of(XQueryTypeNode.NAME, true);

	public static final XQueryType	NAMESPACE=
	    XQueryType.of(XQueryTypeNode.NAMESPACE, false);

	public static final XQueryType	NCNAME=
	    XQueryType.of(XQueryTypeNode.NCNAME, true);

	public static final XQueryType	NEGATIVEINTEGER=
	    XQueryType.of(XQueryTypeNode.NEGATIVEINTEGER, true);

	public static final XQueryType	NMTOKEN=
	    XQueryType.of(XQueryTypeNode.NMTOKEN, true);

	public static final XQueryType	NMTOKENS=
	    XQueryType.of(XQueryTypeNode.NMTOKENS, true);

	public static final XQueryType	NODE;

	public static final XQueryType	NONE=
	    XQueryType.of(XQueryTypeNode.NONE, false);

	public static final XQueryType	NONNEGATIVEINTEGER=
	    XQueryType.of(XQueryTypeNode.NONNEGATIVEINTEGER, true);

	public static final XQueryType	NONPOSITIVEINTEGER=
	    XQueryType.of(XQueryTypeNode.NONPOSITIVEINTEGER, true);

	public static final XQueryType	NORMALIZEDSTRING=
	    XQueryType.of(XQueryTypeNode.NORMALIZEDSTRING, true);

	public static final XQueryType	NOTATION=
	    XQueryType.of(XQueryTypeNode.NOTATION, false);

	public static final XQueryType	NUMERIC=
	    XQueryType.of(XQueryTypeNode.NUMERIC, false);

	public static final XQueryType	PI=
	    XQueryType.of(XQueryTypeNode.PI, false);

	public static final XQueryType	POSITIVEINTEGER=
	    XQueryType.of(XQueryTypeNode.POSITIVEINTEGER, true);

	public static final XQueryType	QNAME=
	    XQueryType.of(XQueryTypeNode.QNAME, false);

	public static final XQueryType	SHORT=
	    XQueryType.of(XQueryTypeNode.SHORT, true);

	public static final XQueryType	STRING=
	    XQueryType.of(XQueryTypeNode.STRING, false);

	public static final XQueryType	TEXT=
	    XQueryType.of(XQueryTypeNode.TEXT, false);

	public static final XQueryType	TIME=
	    XQueryType.of(XQueryTypeNode.TIME, false);

	public static final XQueryType	TOKEN=
	    XQueryType.of(XQueryTypeNode.TOKEN, true);

	public static final XQueryType	TYPEDATOMIC=
	    XQueryType.of(XQueryTypeNode.TYPEDATOMIC, false);

	public static final XQueryType	UNSIGNEDBYTE=
	    XQueryType.of(XQueryTypeNode.UNSIGNEDBYTE, true);

	public static final XQueryType	UNSIGNEDINT=
	    XQueryType.of(XQueryTypeNode.UNSIGNEDINT, true);

	public static final XQueryType	UNSIGNEDLONG=
	    XQueryType.of(XQueryTypeNode.UNSIGNEDLONG, true);

	public static final XQueryType	UNSIGNEDSHORT=
	    XQueryType.of(XQueryTypeNode.UNSIGNEDSHORT, true);

	public static final XQueryType	UNTYPED;

	public static final XQueryType	UNTYPEDATOMIC=
	    XQueryType.of(XQueryTypeNode.UNTYPEDATOMIC, false);

	public static final XQueryType	UNTYPEDATTRIBUTE;

	public static final XQueryType	UNTYPEDDOCUMENT;

	public static final XQueryType	UNTYPEDELEMENT;

	public static final XQueryType	YEARMONTHDURATION=
	    XQueryType.of(XQueryTypeNode.YEARMONTHDURATION, true);

	public static final XQueryType	DOCUMENT_CONTENT=
	    XQueryType.of(XQueryTypeNode.DOCUMENT_CONTENT, false);

	public static final XQueryType	UNTYPEDDOCUMENT_CONTENT=
	    XQueryType.of(XQueryTypeNode.UNTYPEDDOCUMENT_CONTENT, false);

	// derived types
	public static final XQueryType	ANYATOMICTYPE_QUES;
	public static final XQueryType	ANYATOMICTYPE_STAR;
	public static final XQueryType	ANYTUPLE;
	public static final XQueryType	ANYURI_QUES;
	public static final XQueryType	ANYURI_STAR;
	public static final XQueryType	BASE64BINARY_QUES;
	public static final XQueryType	BASE64BINARY_STAR;
	public static final XQueryType	BOOLEAN_QUES;
	public static final XQueryType	BOOLEAN_STAR;
	public static final XQueryType	COMMENT_QUES;
	public static final XQueryType	COMMENT_STAR;
	public static final XQueryType	DATE_QUES;
	public static final XQueryType	DATE_STAR;
	public static final XQueryType	DATETIME_QUES;
	public static final XQueryType	DATETIME_STAR;
	public static final XQueryType	DAYTIMEDURATION_QUES;
	public static final XQueryType	DAYTIMEDURATION_STAR;
	public static final XQueryType	DECIMAL_QUES;
	public static final XQueryType	DECIMAL_STAR;
	public static final XQueryType	DOUBLE_QUES;
	public static final XQueryType	DOUBLE_STAR;
	public static final XQueryType	DURATION_QUES;
	public static final XQueryType	DURATION_STAR;
	public static final XQueryType	FLOAT_QUES;
	public static final XQueryType	FLOAT_STAR;
	public static final XQueryType	GDAY_QUES;
	public static final XQueryType	GDAY_STAR;
	public static final XQueryType	GMONTH_QUES;
	public static final XQueryType	GMONTH_STAR;
	public static final XQueryType	GMONTHDAY_QUES;
	public static final XQueryType	GMONTHDAY_STAR;
	public static final XQueryType	GYEAR_QUES;
	public static final XQueryType	GYEAR_STAR;
	public static final XQueryType	GYEARMONTH_QUES;
	public static final XQueryType	GYEARMONTH_STAR;
	public static final XQueryType	HEXBINARY_QUES;
	public static final XQueryType	HEXBINARY_STAR;
	public static final XQueryType	INTEGER_QUES;
	public static final XQueryType	INTEGER_STAR;
	public static final XQueryType	ITEM_QUES;
	public static final XQueryType	ITEM_STAR;
	public static final XQueryType	LONG_QUES;
	public static final XQueryType	LONG_STAR;
	public static final XQueryType	NODE_QUES;
	public static final XQueryType	NODE_STAR;
	public static final XQueryType	NUMERIC_QUES;
	public static final XQueryType	PARENT;
	public static final XQueryType	PI_QUES;
	public static final XQueryType	PI_STAR;
	public static final XQueryType	QNAME_QUES;
	public static final XQueryType	QNAME_STAR;
	public static final XQueryType	SHORT_QUES;
	public static final XQueryType	SHORT_STAR;
	public static final XQueryType	STRING_QUES;
	public static final XQueryType	STRING_STAR;
	public static final XQueryType	TEXT_QUES;
	public static final XQueryType	TEXT_STAR;
	public static final XQueryType	TIME_QUES;
	public static final XQueryType	TIME_STAR;
	public static final XQueryType	UNTYPEDPARENT;
	public static final XQueryType	YEARMONTHDURATION_QUES;
	public static final XQueryType	YEARMONTHDURATION_STAR;

	/* public static constants */

	public static final int	QUANT_ONE=1;
	/**
	 * The four codes are ordered ONE < QUES < PLUS < STAR numerically; quantifierLessOrEqual
	 * relies on that order and validateQuantifier on the 1..4 range.
	 */
	public static final int	QUANT_QUES=2;
	public static final int	QUANT_PLUS=3;
	public static final int	QUANT_STAR=4;

	/* static initialization */

	static
	{
		// Static initializers run in textual order, so every type given a value in its declaration
		// above already exists here; that is why the attribute references can be pointed at
		// ANYSIMPLETYPE and UNTYPEDATOMIC first.
		XQueryTypeNode.anyAttributeReference.setToType(ANYSIMPLETYPE);
		XQueryTypeNode.untypedAttributeReference.setToType(UNTYPEDATOMIC);
		// These base types use the private constructor, which binds them to the root cache without
		// entering them in its string index; they are registered explicitly at the end of this
		// block.
		ANYELEMENT=
		    new XQueryType(
		        XQueryTypeNode.ANYELEMENT);
		ANYTYPE=
		    new XQueryType(XQueryTypeNode.ANYTYPE);
		ITEM=
		    new XQueryType(
		        XQueryTypeNode.ITEM);
		ITEM_STAR=
		    new XQueryType(
		        XQueryTypeNode.ITEM_STAR);
		NODE=
		    new XQueryType(
		        XQueryTypeNode.NODE);

		UNTYPED=
		    new XQueryType(
		        XQueryTypeNode.UNTYPED);


		// The element references are pointed at the just-built ANYTYPE and UNTYPED before DOCUMENT
		// and the other derived types are made further down.
		XQueryTypeNode.anyElementReference.setToType(ANYTYPE);
		XQueryTypeNode.untypedElementReference.setToType(UNTYPED);

		// The document content types were created by field initializers and are patched into the
		// document nodes before DOCUMENT and UNTYPEDDOCUMENT wrap those nodes below.
		XQueryTypeNode.DOCUMENT.backpatchContentType(DOCUMENT_CONTENT);
		XQueryTypeNode.UNTYPEDDOCUMENT.backpatchContentType(
		    UNTYPEDDOCUMENT_CONTENT);

		ANYTUPLE=
		    XQueryType.of(XQueryTypeNode.ANYTUPLE, false);
		ANYATOMICTYPE_QUES=
		    XQueryType.of(XQueryTypeNode.ANYATOMICTYPE_QUES, false);
		ANYATOMICTYPE_STAR=
		    XQueryType.of(XQueryTypeNode.ANYATOMICTYPE_STAR, false);
		ANYURI_QUES=
		    XQueryType.of(XQueryTypeNode.ANYURI_QUES, false);
		ANYURI_STAR=
		    XQueryType.of(XQueryTypeNode.ANYURI_STAR, false);
		BASE64BINARY_QUES=
		    XQueryType.of(XQueryTypeNode.BASE64BINARY_QUES, false);
		BASE64BINARY_STAR=
		    XQueryType.of(XQueryTypeNode.BASE64BINARY_STAR, false);
		BOOLEAN_QUES=
		    XQueryType.of(XQueryTypeNode.BOOLEAN_QUES, false);
		BOOLEAN_STAR=
		    XQueryType.of(XQueryTypeNode.BOOLEAN_STAR, false);
		COMMENT_QUES=
		    XQueryType.of(XQueryTypeNode.COMMENT_QUES, false);
		COMMENT_STAR=
		    XQueryType.of(XQueryTypeNode.COMMENT_STAR, false);
		DATE_QUES=
		    XQueryType.of(XQueryTypeNode.DATE_QUES, false);
		DATE_STAR=
		    XQueryType.of(XQueryTypeNode.DATE_STAR, false);
		DATETIME_QUES=
		    XQueryType.of(XQueryTypeNode.DATETIME_QUES, false);
		DATETIME_STAR=
		    XQueryType.of(XQueryTypeNode.DATETIME_STAR, false);
		DAYTIMEDURATION_QUES=
		    XQueryType.of(XQueryTypeNode.DAYTIMEDURATION_QUES, false);
		DAYTIMEDURATION_STAR=
		    XQueryType.of(XQueryTypeNode.DAYTIMEDURATION_STAR, false);
		DECIMAL_QUES=
		    XQueryType.of(XQueryTypeNode.DECIMAL_QUES, false);
		DECIMAL_STAR=
		    XQueryType.of(XQueryTypeNode.DECIMAL_STAR, false);
		DOCUMENT=
		    XQueryType.of(XQueryTypeNode.DOCUMENT, false);
		DOUBLE_QUES=
		    XQueryType.of(XQueryTypeNode.DOUBLE_QUES, false);
		DOUBLE_STAR=
		    XQueryType.of(XQueryTypeNode.DOUBLE_STAR, false);
		DURATION_QUES=
		    XQueryType.of(XQueryTypeNode.DURATION_QUES, false);
		DURATION_STAR=
		    XQueryType.of(XQueryTypeNode.DURATION_STAR, false);
		FLOAT_QUES=
		    XQueryType.of(XQueryTypeNode.FLOAT_QUES, false);
		FLOAT_STAR=
		    XQueryType.of(XQueryTypeNode.FLOAT_STAR, false);
		GDAY_QUES=
		    XQueryType.of(XQueryTypeNode.GDAY_QUES, false);
		GDAY_STAR=
		    XQueryType.of(XQueryTypeNode.GDAY_STAR, false);
		GMONTH_QUES=
		    XQueryType.of(XQueryTypeNode.GMONTH_QUES, false);
		GMONTH_STAR=
		    XQueryType.of(XQueryTypeNode.GMONTH_STAR, false);
		GMONTHDAY_QUES=
		    XQueryType.of(XQueryTypeNode.GMONTHDAY_QUES, false);
		GMONTHDAY_STAR=
		    XQueryType.of(XQueryTypeNode.GMONTHDAY_STAR, false);
		GYEAR_QUES=
		    XQueryType.of(XQueryTypeNode.GYEAR_QUES, false);
		GYEAR_STAR=
		    XQueryType.of(XQueryTypeNode.GYEAR_STAR, false);
		GYEARMONTH_QUES=
		    XQueryType.of(XQueryTypeNode.GYEARMONTH_QUES, false);
		GYEARMONTH_STAR=
		    XQueryType.of(XQueryTypeNode.GYEARMONTH_STAR, false);
		HEXBINARY_QUES=
		    XQueryType.of(XQueryTypeNode.HEXBINARY_QUES, false);
		HEXBINARY_STAR=
		    XQueryType.of(XQueryTypeNode.HEXBINARY_STAR, false);
		INTEGER_QUES=
		    XQueryType.of(XQueryTypeNode.INTEGER_QUES, false);
		INTEGER_STAR=
		    XQueryType.of(XQueryTypeNode.INTEGER_STAR, false);
		ITEM_QUES=
		    XQueryType.of(XQueryTypeNode.ITEM_QUES, false);
		LONG_QUES=
		    XQueryType.of(XQueryTypeNode.LONG_QUES, false);
		LONG_STAR=
		    XQueryType.of(XQueryTypeNode.LONG_STAR, false);
		NODE_QUES=
		    XQueryType.of(XQueryTypeNode.NODE_QUES, false);
		NODE_STAR=
		    XQueryType.of(XQueryTypeNode.NODE_STAR, false);
		NUMERIC_QUES=
		    XQueryType.of(XQueryTypeNode.NUMERIC_QUES, false);
		PARENT=
		    XQueryType.of(XQueryTypeNode.PARENT, false);
		PI_QUES=
		    XQueryType.of(XQueryTypeNode.PI_QUES, false);
		PI_STAR=
		    XQueryType.of(XQueryTypeNode.PI_STAR, false);
		QNAME_QUES=
		    XQueryType.of(XQueryTypeNode.QNAME_QUES, false);
		QNAME_STAR=
		    XQueryType.of(XQueryTypeNode.QNAME_STAR, false);
		SHORT_QUES=
		    XQueryType.of(XQueryTypeNode.SHORT_QUES, false);
		SHORT_STAR=
		    XQueryType.of(XQueryTypeNode.SHORT_STAR, false);
		STRING_QUES=
		    XQueryType.of(XQueryTypeNode.STRING_QUES, false);
		STRING_STAR=
		    XQueryType.of(XQueryTypeNode.STRING_STAR, false);
		TEXT_QUES=
		    XQueryType.of(XQueryTypeNode.TEXT_QUES, false);
		TEXT_STAR=
		    XQueryType.of(XQueryTypeNode.TEXT_STAR, false);
		TIME_QUES=
		    XQueryType.of(XQueryTypeNode.TIME_QUES, false);
		TIME_STAR=
		    XQueryType.of(XQueryTypeNode.TIME_STAR, false);
		UNTYPEDATTRIBUTE=
		    XQueryType.of(XQueryTypeNode.UNTYPEDATTRIBUTE, false);
		UNTYPEDDOCUMENT=
		    XQueryType.of(XQueryTypeNode.UNTYPEDDOCUMENT, false);
		UNTYPEDELEMENT=
		    XQueryType.of(XQueryTypeNode.UNTYPEDELEMENT, false);
		UNTYPEDPARENT=
		    XQueryType.of(XQueryTypeNode.UNTYPEDPARENT, false);
		YEARMONTHDURATION_QUES=
		    XQueryType.of(XQueryTypeNode.YEARMONTHDURATION_QUES, false);
		YEARMONTHDURATION_STAR=
		    XQueryType.of(XQueryTypeNode.YEARMONTHDURATION_STAR, false);

		// Registers the constructor-built types under their string, so a later of() with an equal
		// string returns these instances instead of creating new ones.
		ANYELEMENT.m_cache.addToToStringTypeCache(
		    ANYELEMENT.toString(), ANYELEMENT);
		ANYTYPE.m_cache.addToToStringTypeCache(
		    ANYTYPE.toString(), ANYTYPE);
		ITEM.m_cache.addToToStringTypeCache(ITEM.toString(), ITEM);
		ITEM_STAR.m_cache.addToToStringTypeCache(
		    ITEM_STAR.toString(), ITEM_STAR);
		NODE.m_cache.addToToStringTypeCache(NODE.toString(), NODE);
		UNTYPED.m_cache.addToToStringTypeCache(UNTYPED.toString(), UNTYPED);

		// forces class loading
		Class forceRun = XQueryType.rootTypeManagerClass==null?
		    (rootTypeManagerClass=
		    loadClass("weblogic.xml.query.types.RootTypeManager")):XQueryType.rootTypeManagerClass;
	}

	/* public static methods */

	public static XQueryType alternateOf(XQueryType t1, XQueryType t2)
	{
		if (t1==null || t2==null)
			throw new IllegalArgumentException();

		// Null arguments are rejected. The result is lossy if either input is, and it lives in the
		// cache that pickCache chooses between the two inputs.
		return XQueryType.of(
		    XQueryTypeAltNode.of(t1.asTree(), t2.asTree()),
		    t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/**
	 * Folds the list from the left into nested alternations, so [a, b, c] becomes ((a|b)|c). An
	 * empty list leaves n null, and of() returns EMPTY_SEQ before the null cache is touched. A
	 * single element returns the type that owns that element's tree. Elements must be XQueryType,
	 * or the cast fails.
	 */
	public static XQueryType alternateOf(List list)
	{
		XQueryTypeCache	cache=null;
		boolean		isLossy=true;
		XQueryTypeNode	n=null;
		Iterator	i=list.iterator();

		if (i.hasNext())
		{
			XQueryType	t=(XQueryType)i.next();
			isLossy=t.isLossy();
			cache=t.m_cache;
			n=t.asTree();
		}
		while (i.hasNext())
		{
			XQueryType	t=(XQueryType)i.next();
			if (t.isLossy())
				isLossy=true;
			// The cache is narrowed pairwise, so the final choice accumulates over every element.
			cache=cache.pickCache(t.m_cache);
			n=XQueryTypeAltNode.of(n, t.asTree());
		}

		return of(n, isLossy, cache);
	}

	public XQueryTypeCache cache()
	{
		return m_cache;
	}

	/**
	 * Returns this instance itself, so a clone is always identical (==) to its source.
	 */
	public Object clone()
	{
		return this;
	}

	/**
	 * Chooses the type for arithmetic on two operands. EMPTY_SEQ on either side wins, and untyped
	 * or anySimpleType operands count as DOUBLE. Two numeric types are combined by
	 * XQueryAtomicType.commonMathTypeOf, with DOUBLE when that returns null. For example,
	 * UNTYPEDATOMIC with STRING: the first becomes DOUBLE, STRING fails the NUMERIC test, and the
	 * result is null.
	 */
	public static XQueryType commonMathTypeOf(XQueryType t1, XQueryType t2)
	{
		// test for EMPTY_SEQ as a short-circuit
		if (t1.equals(EMPTY_SEQ) || t2.equals(EMPTY_SEQ))
			return EMPTY_SEQ;

		if (t1.equals(XQueryType.ANYSIMPLETYPE) ||
		    t1.equals(XQueryType.UNTYPEDATOMIC))
			t1=XQueryType.DOUBLE;
		if (t2.equals(XQueryType.ANYSIMPLETYPE) ||
		    t2.equals(XQueryType.UNTYPEDATOMIC))
			t2=XQueryType.DOUBLE;

		if (!(t1.isSubtypeOf(XQueryType.NUMERIC) &&
		    t2.isSubtypeOf(XQueryType.NUMERIC)))
			return null;

		XQueryAtomicType	a1=t1.asTree().atomicType();
		XQueryAtomicType	a2=t2.asTree().atomicType();

		// Both operands passed the NUMERIC test, so an operand without an atomic type is reported
		// as an illegal state rather than answered with a guess.
		if (a1==null || a2==null)
			throw new IllegalStateException();

		XQueryAtomicType	t=XQueryAtomicType.commonMathTypeOf(a1, a2);
		return t==null?
		    XQueryType.DOUBLE:
		    XQueryType.of(
		        XQueryTypeAtomicNode.of(t),
		        t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/**
	 * Nodes are handled before atomic types: two nodes give ITEM, and a node with a non-node gives
	 * ITEM_STAR. A side with no atomic type, or atomic types with no common supertype, gives
	 * ANYTYPE. Unlike commonMathTypeOf and comparisonTypeOf, there is no EMPTY_SEQ short-circuit
	 * here.
	 */
	public static XQueryType commonSuperTypeOf(XQueryType t1, XQueryType t2)
	{
		if (t1.isNode())
			return t2.isNode()?ITEM:ITEM_STAR;
		else if (t2.isNode())
			return ITEM_STAR;

		XQueryAtomicType	a1=t1.asTree().atomicType();
		XQueryAtomicType	a2=t2.asTree().atomicType();

		if (a1==null || a2==null)
			return ANYTYPE;

		XQueryAtomicType	t=
		    XQueryAtomicType.commonSuperTypeOf(a1, a2);
		return t==null?
		    XQueryType.ANYTYPE:
		    XQueryType.of(
		        XQueryTypeAtomicNode.of(t),
		        t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/* (like commonSuperType, except allows untyped) */
	public static XQueryType comparisonTypeOf(XQueryType t1, XQueryType t2)
	{
		// test for EMPTY_SEQ as a short-circuit
		if (t1.equals(EMPTY_SEQ) || t2.equals(EMPTY_SEQ))
			return EMPTY_SEQ;

		// An untyped or anySimpleType left operand takes its type from the other side: DOUBLE if
		// that side is numeric, the other type itself if it is typed, and STRING when both sides
		// are untyped, e.g. UNTYPEDATOMIC with ANYSIMPLETYPE gives STRING.
		if (t1.equals(XQueryType.ANYSIMPLETYPE) ||
		    t1.equals(XQueryType.UNTYPEDATOMIC))
		{
			if (t2.isSubtypeOf(XQueryType.NUMERIC))
				return XQueryType.DOUBLE;
			if (!t2.equals(XQueryType.ANYSIMPLETYPE) &&
			    !t2.equals(XQueryType.UNTYPEDATOMIC))
				return t2;
			return XQueryType.STRING;
		}

		// Mirror case with only the right operand untyped; the both-untyped case was already
		// settled above.
		if (t2.equals(XQueryType.ANYSIMPLETYPE) ||
		    t2.equals(XQueryType.UNTYPEDATOMIC))
			return t1.isSubtypeOf(XQueryType.NUMERIC)?
			    XQueryType.DOUBLE:
			    t1;

		// numeric types are promoted to their common numeric type
		if (t1.isSubtypeOf(XQueryType.NUMERIC) &&
		    t2.isSubtypeOf(XQueryType.NUMERIC))
			return commonMathTypeOf(t1, t2);
		
		// A null result means the two types cannot be compared: either they share no atomic
		// supertype, or the only one they share is ANYATOMICTYPE.
		XQueryAtomicType	t=XQueryAtomicType.commonSuperTypeOf(
		    t1.asTree().atomicType(), t2.asTree().atomicType());
		return t==null || t.equals(XQueryAtomicType.ANYATOMICTYPE)?
		    null:
		    XQueryType.of(
		        XQueryTypeAtomicNode.of(t),
		        t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/**
	 * The result is always marked lossy, whatever this type's flag, and is kept in this type's
	 * cache.
	 */
	public XQueryType effectiveType()
	{
		return of(asTree().effectiveTypeNode(), true, m_cache);
	}

	/**
	 * Equality ends in comparing DFA objects by identity. asDFA makes a type adopt the DFA object
	 * of a cached type that the cache matches, which is what lets == decide; the tree checks
	 * before that only short-cut common cases.
	 */
	public boolean equals(Object o)
	{
		if (o==this)
			return true;
		if (o==null || !(o instanceof XQueryType))
			return false;
		XQueryType	t=(XQueryType)o;

		// optimization -- if both types have trees, compare those
		// instead
		//
		// don't bother if recursive
		if (m_tree!=null && t.m_tree!=null)
		{
			if (m_tree==t.m_tree)
				return true;

			// we know if it's a singleton it isn't equal otherwise
			// they would be identical objects
			if (m_tree.isSingleton() || t.m_tree.isSingleton())
				return false;

			// The trees are inspected further only when neither side is flagged recursive (null
			// counts as not recursive); recursive types go straight to the DFA comparison.
			if (!Boolean.TRUE.equals(this.isRecursive()) &&
			    !Boolean.TRUE.equals(t.isRecursive()))
			{
				XQueryTypeNode thisTree = m_tree;
				XQueryTypeNode otherTree = t.m_tree;

				// compensate for DFA's conversion of a?, b? --> (a,b)? somehow
				// it should be (a|b)?
				if (m_tree.kind() == 24577 &&
					t.m_tree.kind() == 24577)
				{
					// checkIfOptionalShuffle returns null unless the alternation pairs the empty
					// sequence with a shuffle; a null here just skips the shuffle test below.
					thisTree = checkIfOptionalShuffle(
						(XQueryTypeAltNode)m_tree);
					otherTree = checkIfOptionalShuffle(
						(XQueryTypeAltNode)t.m_tree);	

				}
				
				// 24579: shuffle node
				if (thisTree != null && thisTree.kind() == 24579 &&
					otherTree != null && otherTree.kind() == 24579)
				{
					// Equal shuffles also merge cached data with the other type, so equals can
					// change this instance's DFA, tree, prime type and strings.
					if (thisTree.equals((XQueryTypeShuffleNode)otherTree))
					{
						shareDataOf(t);
						return true;
					}
					else
						return false;
				}
			}
		}

		// On first use this builds the DFAs and registers or merges each type in its cache's DFA
		// index.
		return asDFA()==t.asDFA();
	}

	/**
	 * Discards a cached string form that contains the text "null", and returns true only when it
	 * cleared something. The type is first removed from the string index, so no entry remains
	 * under the stale string. The tree's own cached string is cleared too, so the next toString()
	 * rebuilds both.
	 */
	public boolean hack_clearToString()
	{
		if (m_toString!=null && m_toString.indexOf("null")>=0)
		{
			// if the type cache has an entry with our toString, it better
			// have us
			boolean
			    removed=
			        m_cache.removeFromToStringTypeCache(this);
			assert removed;
			m_toString=null;
			if (m_tree!=null)
				m_tree.clearToString();
			return true;
		}
		else
		{
			// toString is null, or does not contain 'null'; either way,
			// we're fine
			return false;
		}
	}

	/**
	 * Built from the DFA, like the final comparison in equals; calling it forces the DFA to be
	 * built and cached.
	 */
	public int hashCode()
	{
		return asDFA().hashCode()+1;
	}

	/**
	 * Object's identity hash, for callers that need identity-based keys, since hashCode here is
	 * DFA-based.
	 */
	public int identityHashCode()
	{
		return super.hashCode();
	}

	/**
	 * Computes the type matching both this and t. With trees on both sides it first tries
	 * shortcuts: a singleton element that is an instance of an any-type element in t, and
	 * intersections with ITEM, NODE or ANYTYPE, where the result keeps the more specific prime
	 * type. Otherwise the DFA intersection is looked up in, or added to, the cache under the
	 * identity pair of the two DFAs.
	 */
	public XQueryType intersect(XQueryType t)
	{
		if (m_tree!=null && t.m_tree!=null)
		{
			// optimization: search for singleton case
			XQueryTypeNode primeNode = null;
			// For each of the four node kinds tested, the node under the quantifier is taken as
			// the prime node; trees of any other kind leave it null and skip the singleton
			// shortcut.
			if (m_tree.kind() == 4100)
				primeNode = m_tree;
			else if (m_tree.kind() == 24577)
				primeNode = m_tree.questionTypeNode();
			else if (m_tree.kind() == 24578)
				primeNode =
				    ((XQueryTypeSeqNode)m_tree).plusByDefinitionTypeNode();
			else if (m_tree.kind() == 16388)
				primeNode = m_tree.starTypeNode();
			
			if (primeNode != null )
			{
				if (XQueryTypeNode
					.isSingletonElementInstanceOfAnyTypeElement(
						primeNode, t.m_tree))
				{
					XQueryTypeNode intersectNode =
						XQueryTypeNode.of(
							primeNode,
							quantifierIntersect(
								m_tree.quantifier(),
								t.m_tree.quantifier()));
					return XQueryType.of(
								intersectNode,
								pickCache(this, t));
				}
			}

			XQueryType p=primeType();
			XQueryType tP=t.primeType();
			// ITEM matches every item, so intersecting with it keeps the other side's prime type,
			// and only the quantifier is narrowed by quantifierIntersect.
			if (t==ITEM || tP==ITEM)
				return XQueryType.of(
				    p,
				    quantifierIntersect(quantifier(), t.quantifier()));
			else if (this==ITEM || p==ITEM)
				return XQueryType.of(
				    tP,
				    quantifierIntersect(quantifier(), t.quantifier()));
			else if (p.isNode())
			{
				if (t==NODE || tP==NODE)
					return XQueryType.of(
					    p,
						quantifierIntersect(
						    quantifier(),
						    t.quantifier()));
			}
			else if (t==ANYTYPE || tP==ANYTYPE)
			{
				// Reached only when this type's prime type is not a node; the non-node type is
				// returned unchanged, quantifier included.
				return this;
			}
			if (tP.isNode())
			{
				if (this==NODE || p==NODE)
					return XQueryType.of(
					    tP,
						quantifierIntersect(
						    quantifier(),
						    t.quantifier()));
			}
			else if (this==ANYTYPE || p==ANYTYPE)
			{
				return t;
			}
		}

		XQueryTypeCache	cache=pickCache(this, t);
		IdentityPair	pairOfDFAs=new IdentityPair(asDFA(), t.asDFA());
		XQueryType	i=cache.findIntersectComparison(pairOfDFAs);
		if (i==null)
		{
			XQueryTypeDFA
			    dfa=XQueryTypeDFA.intersect(asDFA(), t.asDFA());
			// When XQueryTypeDFA.intersect returns null, the answer depends only on whether both
			// sides can be empty: EMPTY_SEQ if both can, NONE otherwise.
			if (dfa==null)
				i=(this.canBeEmpty() && t.canBeEmpty())?EMPTY_SEQ:NONE;
			else
				i=create(
				    dfa, isLossy() || t.isLossy(),
				    pickCache(this, t));
			// The result is memoized even when it is EMPTY_SEQ or NONE, so repeated intersections
			// of the same DFA pair skip the DFA work.
			cache.addToIntersectCache(pairOfDFAs, i);
		}
		return i;
	}

	public boolean intersects(XQueryType t)
	{
		// Any intersection other than NONE counts as overlap, including EMPTY_SEQ.
		return !this.intersect(t).equals(NONE);
	}

	public boolean isAlternate()
	{
		return asTree() instanceof XQueryTypeAltNode;
	}

	public boolean isAtomic()
	{
		return asTree() instanceof XQueryTypeAtomicNode;
	}

	public boolean isAttribute()
	{
		return asTree() instanceof XQueryTypeAttributeNode;
	}

	/**
	 * A ? on the target is looked through, so casting to T? is judged as casting to T. Only
	 * targets of two node kinds get further, and anySimpleType, anyAtomicType and NOTATION are
	 * refused. The visitor then walks this type's tree, told whether this type is optional and
	 * given the full target tree.
	 */
	public boolean isCastableTo(XQueryType t, boolean optimistic)
	{
		XQueryTypeNode	node=t.asTree();
		XQueryTypeNode	questionNode=node.questionTypeNode();

		if (questionNode!=null)
			node=questionNode;
		if (node.kind()!=2 &&
		    node.kind()!=3)
			return false;
		if (node==XQueryTypeNode.ANYSIMPLETYPE ||
		    node==XQueryTypeNode.ANYATOMICTYPE ||
		    node==XQueryTypeNode.NOTATION)
			return false;
		
		CastableToTypeVisitor
		    v=new CastableToTypeVisitor(this.isQuestion(), t.asTree(), optimistic);
		this.asTree().visit(v);
		return v.isCastable();
	}

	public boolean isComplex()
	{
		return asTree() instanceof XQueryTypeComplexNode;
	}


	/**
	 * True when XMLSchemaSimpleTypeVisitor walks the whole tree without asking to stop.
	 * isSubtypeOf uses this to accept such types under anySimpleType even when they are not simple
	 * nodes.
	 */
	public boolean isDefactoSimple()
	{
		XMLSchemaSimpleTypeVisitor v=new XMLSchemaSimpleTypeVisitor();
		this.asTree().visit(v);
		return !v.stop();
	}

	public boolean isElement()
	{
		return asTree() instanceof XQueryTypeElementNode;
	}

	public boolean isLossy()
	{
		return m_isLossy;
	}

	public boolean isMixed()
	{
		return this.asTree().isMixed();
	}

	public boolean isNode()
	{
		return asTree() instanceof XQueryTypeNodeNode;
	}
	
	/**
	 * True when the tree exposes an inner node for +; isQuestion below does the same for ?.
	 */
	public boolean isPlus()
	{
		return this.asTree().plusTypeNode() != null;
	}

	public boolean isPromotableTo(XQueryType t, boolean optimistic)
	{
		return this.asTree().isPromotableTo(t.asTree(), optimistic);
	}

	public boolean isQuestion()
	{
		return this.asTree().questionTypeNode() != null;
	}

	/**
	 * Three-valued: null when never set, and equals treats only TRUE as recursive.
	 */
	public Boolean isRecursive()
	{
		return m_recursive;
	}

	public boolean isSchemaType()
	{
		return m_isSchemaType;
	}

	public boolean isSequence()
	{
		return asTree() instanceof XQueryTypeSeqNode;
	}

	public boolean isShuffle()
	{
		return asTree() instanceof XQueryTypeShuffleNode;
	}

	public boolean isSimple()
	{
		return isAtomic() ||
		    asTree() instanceof XQueryTypeSimpleNode;
	}
	
	public boolean isStar()
	{
		return asTree() instanceof XQueryTypeStarNode;
	}

	/**
	 * Decides whether every sequence of this type is also of type t. With trees on both sides,
	 * cheap tests run first: incompatible quantifiers give false, then singleton elements,
	 * identical trees, an ITEM target and pairs of atomic types are settled directly. Special
	 * targets follow, and only then does the DFA subset test run, memoized in the cache per DFA
	 * pair.
	 */
	public boolean isSubtypeOf(XQueryType t)
	{
		// optimization -- if both types have trees, compare those
		// instead

		if (m_tree!=null && t.m_tree!=null)
		{
			// For example, X* against Y gives quantifierLessOrEqual(STAR, ONE), 4 <= 1, so FALSE
			// and the answer is false; X? against Y+ gives null, which also means false.
			Boolean quantLE = quantifierLessOrEqual(m_tree.quantifier(), t.m_tree.quantifier());
			if (quantLE == null)
				return false;
			if (!quantLE.booleanValue())
				return false;
			XQueryTypeNode primeNode = null;
			if (m_tree.kind() == 4100)
				primeNode = m_tree;
			else if (m_tree.kind() == 24577)
				primeNode = m_tree.questionTypeNode();
			else if (m_tree.kind() == 24578)
				primeNode =
					((XQueryTypeSeqNode)m_tree).plusByDefinitionTypeNode();
			else if (m_tree.kind() == 16388)
				primeNode = m_tree.starTypeNode();

			if (primeNode != null && XQueryTypeNode.isSingletonElementInstanceOfAnyTypeElement(primeNode, t.m_tree))
				return true;
			
			if (m_tree==t.m_tree)
				return true;

			// up front test -- t might be optional, but this is not
			Boolean b = quantifierLessOrEqual(m_tree.quantifier(), t.m_tree.quantifier());
			if (b != null)
			{
				if (!b.booleanValue())
					return false;

				if (t.primeType() == ITEM)
					return true;
			}
			// Two atomic trees are settled by the atomic type hierarchy without building any DFA.
			if (m_tree instanceof XQueryTypeAtomicNode &&
				t.m_tree instanceof XQueryTypeAtomicNode)
				return m_tree.atomicType().isSubtypeOf(t.m_tree.atomicType());
		}

		// NODE_STAR is tested structurally by NodeStarTypeVisitor and holds when the walk never
		// stops. In the tests after it, NONE is a subtype of everything, and EMPTY_SEQ is a
		// supertype only of NONE. EMPTY_SEQ fits t exactly when t's DFA accepts in its start
		// state. ANYTYPE as a source fits only node targets, and every non-node source fits
		// ANYTYPE.
		if (t == NODE_STAR)
		{
			NodeStarTypeVisitor v = new NodeStarTypeVisitor();
			this.visit(v);
			return !v.stop();
		}
		else if (this.equals(NONE))
			return true;
		else if (t.equals(EMPTY_SEQ))
			return false;
		else if (this.equals(EMPTY_SEQ))
			return t.asDFA().startState().isAccepting();
		else if (!t.isNode() && this == ANYTYPE)
			return false;
		else if (!this.isNode() && t == ANYTYPE)
			return true;
		// anySimpleType accepts simple types and types whose whole tree passes the simple-type
		// visitor; ANYTUPLE accepts only tuple types.
		if (t.equals(ANYSIMPLETYPE))
			return this.isSimple() || isDefactoSimple();
		else if (t == ANYTUPLE)
		{
			return this.isTuple();
		}

		// optimize non-matching comparisons

		if (this.equals(t) || t.equals(ITEM_STAR))
			return true;

		// Memoized per identity pair of DFAs. A complex source against a named target is decided
		// by schema derivation rather than by the DFA language, and every other pair uses the DFA
		// subset test.
		XQueryTypeCache	cache=pickCache(this, t);
		IdentityPair	pairOfDFAs=new IdentityPair(asDFA(), t.asDFA());
		Boolean			b=cache.findSubtypeComparison(pairOfDFAs);
		if (b==null)
		{
			if (this.isComplex() && t.asTree() instanceof XQueryTypeNamedNode)
				b=((XQueryTypeComplexNode)this.asTree()).isDerivedFrom(
					(XQueryTypeNamedNode)t.asTree());
			else
				b=this.asDFA().isSubsetOf(t.asDFA());

			cache.addToSubtypeCache(pairOfDFAs, b);
		}
		return b.booleanValue();
	}

	public boolean isTuple()
	{
		return asTree() instanceof XQueryTypeTupleNode;
	}

	public QNameToken name()
	{
		return asTree().name();
	}

	public NameTest nameTest()
	{
		return asTree().nameTest();
	}

	/**
	 * Types made through this overload and the next are marked lossy; pass isLossy explicitly to
	 * get a non-lossy type.
	 */
	public static XQueryType of(XQueryTypeNode root, XQueryTypeCache cache)
	{
		return of(root, true, cache);
	}

	public static XQueryType of(XQueryTypeNode root, XQueryTypeManager manager)
	{
		return of(root, true, manager);
	}

	/**
	 * Interns types by the tree's string form. A null root gives EMPTY_SEQ, and a root already
	 * owned by a type returns that owner, ignoring isLossy and cache. Otherwise the first type
	 * created for a given string in this cache is returned to every later caller, so its isLossy
	 * wins. Lookup and insert share the cache's string lock, so concurrent callers cannot create
	 * two types for one string.
	 */
	public static XQueryType of(XQueryTypeNode root, boolean isLossy, XQueryTypeCache cache)
	{
		if (root==null)
			return EMPTY_SEQ;

		if (root.ownerType()!=null)
			return root.ownerType();

		String		toString=root.toString();
		synchronized (cache.getToStringTypeCacheLock())
		{
			XQueryType	t=cache.findType(toString);
			if (t==null)
			{
				t=new XQueryType(root, isLossy, toString, cache);
				cache.addToToStringTypeCache(toString, t);
			}
			return t;
		}
	}

	public static XQueryType of(XQueryTypeNode root, boolean isLossy, XQueryTypeManager manager)
	{
		return of(root, isLossy, manager.getTypeCache());
	}

	/**
	 * QUANT_ONE returns t itself; any other code wraps t's tree with that quantifier and keeps t's
	 * lossiness and cache.
	 */
	public static XQueryType of(XQueryType t, int quantifier)
	{
		return quantifier==XQueryType.QUANT_ONE?t:
		    of(XQueryTypeNode.of(t.asTree(), quantifier), t.isLossy(), t.m_cache);
	}

	/**
	 * Computed once per instance under its monitor and kept in a transient field, so it is rebuilt
	 * after deserialization.
	 */
	public synchronized XQueryType primeType()
	{
		if (m_primeType==null)
			m_primeType=
			    XQueryType.of(asTree().primeTypeNode(), m_isLossy, m_cache);
		return m_primeType;
	}

	/**
	 * Walks down to a primitive atomic type. Atomic types map directly, other simple types recurse
	 * through their effective type, and complex types go through their base type. Anything else
	 * gives null.
	 */
	public XQueryType primitiveType()
	{
		if (isAtomic())
		    return XQueryType.of(
		        XQueryTypeAtomicNode.of(
				    ((XQueryTypeAtomicNode)asTree()).primitiveType()),
			    false, m_cache);
		else if (isSimple())
			return XQueryType.of(asTree().effectiveTypeNode(),
						false, m_cache).primitiveType();
		else if (isComplex())
		{
			return ((XQueryTypeComplexNode)asTree()).baseType().primitiveType();
		}

		return null;
	}

	public int quantifier()
	{
		return asTree().quantifier();
	}

	/**
	 * Looks the result up in XQueryTypeNode's table without validateQuantifier, so the codes are
	 * used as table indices exactly as given; quantifierProduct and quantifierSum below work the
	 * same way.
	 */
	public static int quantifierIntersect(int q1, int q2)
	{
		return XQueryTypeNode.m_quantIntersect[q1][q2];
	}

	public static char quantifierToChar(int q)
	{
		switch (q)
		{
			case QUANT_ONE:
				return '1';
			case QUANT_QUES:
				return '?';
			case QUANT_PLUS:
				return '+';
			case QUANT_STAR:
				return '*';
			default:
				throw new IllegalArgumentException(
				    "bad quantifier: "+q);
		}
	}

	/**
	 * Compares quantifiers by the numeric order of the codes, except that ? and + are incomparable
	 * and give null. For example, (ONE, PLUS) is 1 <= 3, so TRUE, and (STAR, QUES) is 4 <= 2, so
	 * FALSE. (QUES, PLUS) and (PLUS, QUES) are both null. Codes outside 1..4 throw
	 * IllegalArgumentException.
	 */
	public static Boolean quantifierLessOrEqual(int q1, int q2)
	{
		validateQuantifier(q1);
		validateQuantifier(q2);

		if (q1 == QUANT_QUES)
		{
			if (q2 == QUANT_PLUS)
			{
				return null;
			}
			return (q1 <= q2) ? Boolean.TRUE : Boolean.FALSE;

		}
		if (q1 == QUANT_PLUS && q2 == QUANT_QUES)
		{
			return null;
		}
		return (q1 <= q2) ? Boolean.TRUE : Boolean.FALSE;
	}

	public static int quantifierProduct(int q1, int q2)
	{
		return XQueryTypeNode.m_quantProduct[q1][q2];
	}

	public static int quantifierSum(int q1, int q2)
	{
		return XQueryTypeNode.m_quantSum[q1][q2];
	}

	public QNameToken schemaName()
	{
		return m_schemaName;
	}

	public static XQueryType sequenceOf(XQueryType t1, XQueryType t2)
	{
		if (t1==null || t2==null)
			throw new IllegalArgumentException();

		// Like alternateOf, but builds a sequence node; the inputs' order is kept in the tree.
		return XQueryType.of(
		    XQueryTypeSeqNode.of(t1.asTree(), t2.asTree()),
		    t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/**
	 * Same left fold as alternateOf(List) with sequence nodes, so [a, b, c] becomes ((a, b), c);
	 * an empty list gives EMPTY_SEQ.
	 */
	public static XQueryType sequenceOf(List list)
	{
		XQueryTypeCache	cache=null;
		boolean		isLossy=true;
		XQueryTypeNode	n=null;
		Iterator	i=list.iterator();

		if (i.hasNext())
		{
			XQueryType	t=(XQueryType)i.next();
			isLossy=t.isLossy();
			cache=t.m_cache;
			n=t.asTree();
		}
		while (i.hasNext())
		{
			XQueryType	t=(XQueryType)i.next();
			if (t.isLossy())
				isLossy=true;
			cache=cache.pickCache(t.m_cache);
			n=XQueryTypeSeqNode.of(n, t.asTree());
		}

		return of(n, isLossy, cache);
	}

	public void setRecursive(Boolean recursive)
	{
		m_recursive=recursive;
	}

	public void setAsSchemaType(boolean b)
	{
		m_isSchemaType=b;
	}

	public static XQueryType shuffleOf(XQueryType t1, XQueryType t2)
	{
		if (t1==null || t2==null)
			throw new IllegalArgumentException();

		return XQueryType.of(
		    XQueryTypeShuffleNode.of(t1.asTree(), t2.asTree()),
		    t1.isLossy() || t2.isLossy(), pickCache(t1, t2));
	}

	/**
	 * Same left fold again with shuffle nodes; an empty list still gives EMPTY_SEQ, and one
	 * element gives the owner of its tree.
	 */
	public static XQueryType shuffleOf(List list)
	{
		XQueryTypeCache	cache=null;
	    boolean		isLossy=true;
	    XQueryTypeNode	n=null;
	    Iterator	i=list.iterator();

	    if (i.hasNext())
	    {
		    XQueryType	t=(XQueryType)i.next();
		    isLossy=t.isLossy();
		    cache=t.m_cache;
		    n=t.asTree();
	    }
	    while (i.hasNext())
	    {
		    XQueryType	t=(XQueryType)i.next();
		    if (t.isLossy())
		    	isLossy=true;
		    cache=cache.pickCache(t.m_cache);
		    n=XQueryTypeShuffleNode.of(n, t.asTree());
	    }

	    return of(n, isLossy, cache);
	}

	public static XQueryType starOf(XQueryType t)
	{
		if (t==null)
			throw new IllegalArgumentException();

		// Keeps t's lossiness and cache; a null t is rejected above.
		return XQueryType.of(
		    XQueryTypeStarNode.of(t.asTree()), t.isLossy(), t.m_cache);
	}

	/* returns null if there is no schema supertype */
	public XQueryType superType()
	{
		// Atomic types step up one level in the atomic hierarchy and are marked lossy. Named nodes
		// return their base type. Anything else, and an atomic type with no supertype, gives null.
		if (isAtomic())
		{
			XQueryAtomicType	t=
			    ((XQueryTypeAtomicNode)asTree()).superType();
			return t==null?null:
			    XQueryType.of(
			        XQueryTypeAtomicNode.of(t),
				    true, m_cache);
		}
		else
		{
		    XQueryTypeNode n = this.asTree();
		    if (n instanceof XQueryTypeNamedNode)
		    {
			    return ((XQueryTypeNamedNode)n).baseType();
		    }
		    return null;
		}
	}

	/* public methods */

	// synchronized -- may be accessed concurrently
	public synchronized String toString()
	{
		// Cached in a transient field. The top-level form is used, so a schema name never replaces
		// the type's own structure at this level.
		if (m_toString==null)
			m_toString=toString(true);
		return m_toString;
	}

	public TokenIterator toXMLSchema(TokenFactory f, boolean includeSchemaElement)
	    throws XQueryException
	{
		// Only attribute, complex and element types and simple-node trees can be emitted; any
		// other type is rejected before a generator is made.
		if (!this.isAttribute() && !this.isComplex() && !this.isElement() &&
		    !(this.asTree() instanceof XQueryTypeSimpleNode))
			throw new IllegalArgumentException(
			    "Only attribute, complex, element, and simple types can be converted "+
			    "to XML schema.");

		XMLSchemaGenerator	sg=new XMLSchemaGenerator(f);
		if (includeSchemaElement)
			sg.addSchemaElement();
		toXMLSchema(sg);
		if (includeSchemaElement)
			sg.addEndElement();

		// The generator buffers every token first, and the returned iterator replays that buffer,
		// so nothing is generated lazily.
		return MaterializedTokenStream.create().init(sg.buffer()).
		    createIterator();
	}

	public XQueryTypeNode visit(XQueryTypeNode.Visitor v)
	{
		return asTree().visit(v);
	}

	/* end public methods */

	/* default class methods */

	XQueryTypeDFA asDFA()
	{
		// Builds the DFA once under this instance's lock, then, under the cache's DFA lock, merges
		// with a cached type whose DFA the cache matches, or registers this one. The merge adopts
		// the cached type's DFA object, so the value returned may differ from the one just built.
		// The two locks are taken one after the other, never nested.
		synchronized (this)
		{
			if (m_dfa!=null)
				return m_dfa;

			m_dfa=new XQueryTypeDFA(m_tree.toNFA());
		}
		synchronized (m_cache.getDFATypeCacheLock())
		{
			XQueryType	t=m_cache.findType(m_dfa);
			if (t!=null)
				shareDataOf(t);
			else
				m_cache.addToDFATypeCache(m_dfa, this);
		}
		return m_dfa;
	}

	/**
	 * Rebuilds the tree from the DFA for types made by create(), and marks this type as its owner
	 * so of() on that tree returns this type. Each instance holds a tree or a DFA from
	 * construction, so one of the two lazy builds always has input.
	 */
	synchronized XQueryTypeNode asTree()
	{
		if (m_tree==null)
		{
			m_tree=m_dfa.toTree();
			m_tree.setOwnerType(this);
		}
		return m_tree;
	}

	/**
	 * Prefers the schema name set through setSchemaName over the tree's own name; toString(false)
	 * uses it to print nested types by name.
	 */
	QNameToken bestName()
	{
		QNameToken	q=schemaName();
		return q!=null?q:name();
	}

	/**
	 * DFA counterpart of of(): interns by DFA under the cache's DFA lock, and a null DFA gives
	 * EMPTY_SEQ.
	 */
	static XQueryType create(XQueryTypeDFA dfa, boolean isLossy, XQueryTypeCache cache)
	{
		if (dfa==null)
			return EMPTY_SEQ;

		synchronized (cache.getDFATypeCacheLock())
		{
			XQueryType t=cache.findType(dfa);
			if (t==null)
			{
				t=new XQueryType(dfa, isLossy, cache);
				cache.addToDFATypeCache(dfa, t);
			}
			return t;
		}
	}

	/**
	 * Package-level shortcut into the root cache that always marks the type lossy.
	 */
	static XQueryType of(XQueryTypeNode root)
	{
		return of(root, true);
	}

	/* end default class methods */

	/* default methods */

	void setSchemaName(QNameToken name)
	{
		m_schemaName=name;
	}

	/**
	 * Nested types print as their best name when one exists; otherwise the tree's string for the
	 * requested level is cached in m_toString and returned.
	 */
	synchronized String toString(boolean topLevel)
	{
		if (!topLevel)
		{
			QNameToken	name=bestName();
			if (name!=null)
				return name.serialize();
		}
		if (m_toString==null)
			m_toString=asTree().toString(topLevel);
		return m_toString;
	}

	void toXMLSchema(XMLSchemaGenerator sg) throws XQueryException
	{
		asTree().toXMLSchema(sg, 0);
	}

	/* end default methods */

	/* protected methods */

	protected XQueryType(XQueryType t)
	{
		// Copies t's data, including its tree, without registering the copy in any cache or taking
		// tree ownership; m_isSchemaType and m_recursive are not copied and keep their defaults.
		m_cache=t.m_cache;
		m_dfa=t.m_dfa;
		m_isLossy=t.m_isLossy;
		m_primeType=t.m_primeType;
		m_schemaName=t.m_schemaName;
		m_toString=t.m_toString;
		m_tree=t.m_tree;
	}

	protected XQueryType(XQueryTypeNode root, boolean isLossy,
	    String toString, XQueryTypeCache cache)
	{
		m_cache=cache;
		m_dfa=null;
		m_isLossy=isLossy;
		m_primeType=null;
		m_schemaName=null;
		// A string already computed by of() is reused here, so the tree is not walked a second
		// time.
		m_toString=toString!=null?toString:root.toString();
		m_tree=root;
		// Owning the tree lets of() map this tree back to this type.
		m_tree.setOwnerType(this);
	}

	protected XQueryType(XQueryTypeDFA dfa, boolean isLossy, XQueryTypeCache cache)
	{
		// The tree and string stay null until asTree() or toString() build them from the DFA.
		m_dfa=dfa;
		m_isLossy=isLossy;
		m_cache=cache;
		m_primeType=null;
		m_schemaName=null;
		m_toString=null;
		m_tree=null;
	}

	/* end protected methods */

	/* private methods */

	private XQueryType(XQueryTypeNode root)
	{
		// Called only from the static block; the type is not lossy, is bound to the root cache and
		// is not entered in its string index.
		this(root, false, null, DefaultTypeCache.root());
	}

	/**
	 * True if this type accepts the empty sequence by any of three tests: being EMPTY_SEQ, having
	 * a DFA whose start state accepts, or having an effective type that is a star node.
	 */
	private boolean canBeEmpty()
	{
		return this.equals(EMPTY_SEQ) ||
		    this.asDFA().startState().isAccepting() ||
		    this.asTree().effectiveTypeNode() instanceof XQueryTypeStarNode;
	}

	private static XQueryType of(XQueryTypeNode root, boolean isLossy)
	{
		return XQueryType.of(root, isLossy, DefaultTypeCache.root());
	}

	/**
	 * Null-tolerant: with one null argument the other's cache is used, and with both null the
	 * result is null. Otherwise the first cache's pickCache decides.
	 */
	private static XQueryTypeCache pickCache(XQueryType t1, XQueryType t2)
	{
		if (t1==null)
			return t2==null?null:t2.m_cache;
		else if (t2==null)
			return t1.m_cache;
		else
			return t1.m_cache.pickCache(t2.m_cache);
	}

	// resolves to the cached instance with the same toString, if any
	private Object readResolve()
	{
		// Replaces a deserialized instance with the one the cache holds under m_toString, when
		// there is one, so reading does not add a second instance for that entry.
		synchronized (m_cache.getToStringTypeCacheLock())
		{
			XQueryType    t=m_cache.findType(m_toString);
			return t!=null?t:this;
		}
	}

	/**
	 * Merges lazily built data with an equal type, so both instances reuse the same work. The DFA
	 * is always taken from t. Tree and prime type come from t when it has them and otherwise are
	 * given to t. For the schema name this type wins, and the string is filled in only where
	 * missing.
	 */
	private void shareDataOf(XQueryType t)
	{
		m_dfa=t.m_dfa;

        if (m_schemaName==null)
            m_schemaName=t.m_schemaName;
        else
            t.m_schemaName=m_schemaName;

        if (t.m_tree!=null)
            m_tree=t.m_tree;
        else
            t.m_tree=m_tree;

        if (t.m_primeType!=null)
            m_primeType=t.m_primeType;
        else
            t.m_primeType=m_primeType;

        if (m_toString==null)
            m_toString=t.m_toString;
        else if (t.m_toString==null)
            t.m_toString=m_toString;
	}

	private static void validateQuantifier(int q)
	{
		if (q<QUANT_ONE || q>QUANT_STAR)
			throw new IllegalArgumentException(
			    "bad quantifier: "+q);
	}

	private void writeObject(ObjectOutputStream out)
	    throws IOException
	{
		// Forces the DFA so it is present in the serialized form; the tree, prime type and string
		// are transient and are rebuilt from the DFA after reading.
		asDFA();
		out.defaultWriteObject();
	}

	/**
	 * Returns the shuffle branch when either order pairs it with the empty sequence, and null
	 * otherwise.
	 */
	private static XQueryTypeNode checkIfOptionalShuffle(XQueryTypeAltNode alt)
	{
		// an alternation of the empty sequence (kind 1) and a shuffle
		// (kind 24579) is an optional shuffle
		if (alt.first().kind() == 1 &&
			alt.second().kind() == 24579)
			return alt.second();
		else if (
			alt.first().kind() == 24579 &&
			alt.second().kind() == 1)
			return alt.first();
		else 
			return null;
	}
	
	/**
	 * Loading a class by name runs its static initializer. A missing class is rethrown as
	 * NoClassDefFoundError with the ClassNotFoundException as its cause.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)
			    new NoClassDefFoundError().initCause(e);
		}
	}       

	/* end private methods */

	/* class data */

	private XQueryTypeDFA	m_dfa;
	/**
	 * Fixed at construction; types combined by the factories are lossy when any input is.
	 */
	private final boolean		m_isLossy;
	private final XQueryTypeCache	m_cache;
	private transient XQueryType	m_primeType;
	/**
	 * Not transient, so the schema name survives serialization; shareDataOf copies it between
	 * equal types.
	 */
	private QNameToken		m_schemaName;
	private boolean m_isSchemaType = false;
	/**
	 * Also the key under which of() enters this type in the cache's string index;
	 * hack_clearToString removes that entry before clearing the field.
	 */
	private transient String	m_toString;
	private transient XQueryTypeNode	m_tree;
	/**
	 * Left null until setRecursive is called; equals reads only whether it is TRUE.
	 */
	private Boolean m_recursive;

	/* end class data */

	// used to force RootTypeManager to be loaded during the static
	// initialization of XQueryType
	static Class xQueryTypeClass;
	/**
	 * Set by the static block once RootTypeManager has been loaded.
	 */
	static Class rootTypeManagerClass;
}
