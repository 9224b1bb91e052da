package weblogic.xml.query.types;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

/**
 * A Node in the parse tree for <code>XQueryType</code>.  It is used to
 * describe the structure of an instance sequence, and answers questions
 * such as "Is this type a subtype of some other type?".
 *
 * @see	XQueryType
 */
public abstract class XQueryTypeNode
{

	static final int QUANT_ONE = 1;
	static final int QUANT_QUES = 2;
	static final int QUANT_PLUS = 3;
	static final int QUANT_STAR = 4;

	/**
	 * A cacheable String rendering of this.  It is lazily initialized.
	 */

	protected transient String m_toString;

	/**
	 * Weak reference to the owner type of this.
	 */

	private WeakReference m_ownerType;

	/*
	 **************************************************************************
	 * Public API
	 **************************************************************************
	 */

	/**
	 * Returns the <code>XQueryAtomicType</code> of this node, or
	 * <code>null</code> by default.
	 */

	public XQueryAtomicType atomicType()
	{
		return null;
	}

	public XQueryTypeNode effectiveTypeNode()
	{
		return this;
	}

	public boolean equals(Object o)
	{
		return o == this || (o != null && o.getClass() == getClass());
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}

	public boolean isMixed()
	{
		return false;
	}

	/**
	 * Returns the kind of node this is.
	 */

	public abstract short kind();

	public QNameToken name()
	{
		return null;
	}

	/**
	 * Returns the <code>NameTest</code> of this instance, or
	 * <code>null</code> by default.
	 */

	public NameTest nameTest()
	{
		return null;
	}

	/**
	 * Applies the specified quantifier (one, question, plus or star) to the
	 * specified node.
	 */

	public static XQueryTypeNode of(XQueryTypeNode n, int quantifier)
	{
		switch (quantifier) {
		case QUANT_ONE:
			return n;

		case QUANT_PLUS:
			return XQueryTypeSeqNode.of(n, XQueryTypeStarNode.of(n));

		case QUANT_QUES:
			return XQueryTypeAltNode.of(n, EMPTY_SEQ);

		case QUANT_STAR:
			return XQueryTypeStarNode.of(n);

		default:
			throw new IllegalArgumentException("bad quantifier: " + quantifier);
		}
	}

	public XQueryTypeNode plusTypeNode()
	{
		return null;
	}

	public XQueryTypeNode primeTypeNode()
	{
		return this;
	}

	public int quantifier()
	{
		return QUANT_ONE;
	}

	public XQueryTypeNode questionTypeNode()
	{
		return null;
	}

	public XQueryTypeNode starTypeNode()
	{
		return null;
	}

	public synchronized String toString()
	{
		if (m_toString == null) m_toString = toString(true);
		return m_toString;
	}

	/**
	 * Visits this node.  This method calls <code>visit(Visitor, int)</code>
	 * with the specified <code>Visitor</code> instance and a depth of 0.
	 */

	public final XQueryTypeNode visit(Visitor v)
	{
		return visit(v, 0);
	}

	/**
	 * Accepts the specified visitor.
	 *
	 * @param	v				the <code>Visitor</code> instance
	 * @param	depth			the depth of this node in the tree
	 */

	public XQueryTypeNode visit(Visitor v, int depth)
	{
		return v.visit(this, depth);
	}

	/*
	 **************************************************************************
	 * Package Implementation
	 **************************************************************************
	 */

	XQueryTypeNode childNode() { return EMPTY_SEQ; }

	/*
	 * Drops a cached rendering which still contains "null".
	 */

	boolean clearToString()
	{
		if (m_toString != null && m_toString.indexOf("null") >= 0) {
			m_toString = null;
			return true;
		}
		return false;
	}

	/**
	 * Returns the schema name of the owner type if there is one, the name of
	 * this node otherwise.
	 */

	QNameToken getName()
	{
		XQueryType owner = ownerType();
		if (owner != null && owner.schemaName() != null) {
			return owner.schemaName();
		}
		return name();
	}

	boolean isCastableTo(XQueryTypeNode n)
	{
		return
			this == STRING ||
			n == STRING ||
			this == UNTYPEDATOMIC ||
			n == UNTYPEDATOMIC ||
			isSubtypeOf(n) ||
			n.isSubtypeOf(this);
	}


	/**
	 * Calculates the intersection of two <code>XQueryTypeNode</code>
	 * instances: the one which is a subtype of the other, or
	 * <code>null</code> if neither is.
	 */

	XQueryTypeNode intersectNode(XQueryTypeNode n)
	{
		return isSubtypeOf(n) ?
			this : n.isSubtypeOf(this) ?
			n : null;
	}

	final boolean isLossy()
	{
		return ownerType() != null ?
			ownerType().isLossy() : true;
	}

	boolean isSingleton()
	{
		return false;
	}

	static boolean isSingletonElementInstanceOfAnyTypeElement(
		XQueryTypeNode node1,
		XQueryTypeNode node2)
	{
		if (node1.kind() == Kind.ELEMENT) {
			XQueryTypeNode primeTNode = node2.primeTypeNode();
			XQueryTypeElementNode elementTNode = null;
			if (primeTNode.kind() == Kind.ELEMENT) {
				elementTNode = (XQueryTypeElementNode)primeTNode;
			}
			if (elementTNode != null) {
			  if (elementTNode.specifier().effectiveType() == XQueryType.ANYTYPE) {
				if ((node1.nameTest().isSubnameOf(elementTNode.nameTest()))) {
				  if (!((XQueryTypeElementNode)node1).isNillable()
					|| elementTNode.isNillable()) {
					  return true;
				  }
				}
			  }
			}
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if this is a subtype of the specified
	 * <code>XQueryTypeNode</code>, <code>false</code> otherwise.
	 */

	boolean isSubtypeOf(XQueryTypeNode n)
	{
		return n == this ||
			n == ITEM ||
			n == ITEM_STAR;
	}

	boolean isPromotableTo(XQueryTypeNode n, boolean optimistic)
	{
		return false;
	}

	final XQueryType ownerType()
	{
		return m_ownerType != null ? (XQueryType)m_ownerType.get() : null;
	}

	XQueryTypeNode parentNode() { return EMPTY_SEQ; }

	/**
	 * Sets the owner type.  Once this value is set to a non-null value,
	 * it <em>cannot</em> be mutated.  Attempts to mutate this value will
	 * fail silently.
	 */

	final void setOwnerType(XQueryType t)
	{
		if (ownerType() == null) m_ownerType = new WeakReference(t);
	}

	/**
	 * Returns an <code>XQueryTypeNFA</code> instance with a single
	 * transition on this from its start state to its end state.
	 */

	XQueryTypeNFA toNFA()
	{
		XQueryTypeNFA nfa = new XQueryTypeNFA();
		new Transition(nfa.startState(), this, nfa.endState());
		return nfa;
	}

	String toString(boolean topLevel)
	{
		return toString();
	}

	void toXMLSchema(XMLSchemaGenerator sg, int flags)
		throws XQueryException
	{
	}

	/*
	 **************************************************************************
	 * Package Implementation -- Fields
	 **************************************************************************
	 */

	// Indexed by the quantifiers QUANT_ONE(1), QUANT_QUES(2), QUANT_PLUS(3) and QUANT_STAR(4)
	// of the two operands; occurrence of (a | b): the least of the minimums, the greatest of the maximums.
	protected static final char[][] m_quantChoice = {
		{ 0, 0, 0, 0, 0 },
		{ 0, 1, 2, 3, 4 },
		{ 0, 2, 2, 4, 4 },
		{ 0, 3, 4, 3, 4 },
		{ 0, 4, 4, 4, 4 },
	};

	// Indexed by the quantifiers QUANT_ONE(1), QUANT_QUES(2), QUANT_PLUS(3) and QUANT_STAR(4)
	// of the two operands; occurrence of what both allow: the greatest of the minimums, the least of the maximums.
	protected static final char[][] m_quantIntersect = {
		{ 0, 0, 0, 0, 0 },
		{ 0, 1, 1, 1, 1 },
		{ 0, 1, 2, 1, 2 },
		{ 0, 1, 1, 3, 3 },
		{ 0, 1, 2, 3, 4 },
	};

	// Indexed by the quantifiers QUANT_ONE(1), QUANT_QUES(2), QUANT_PLUS(3) and QUANT_STAR(4)
	// of the two operands; occurrence of b repeated for each a: the products of the minimums and of the maximums.
	protected static final char[][] m_quantProduct = {
		{ 0, 0, 0, 0, 0 },
		{ 0, 1, 2, 3, 4 },
		{ 0, 2, 2, 4, 4 },
		{ 0, 3, 4, 3, 4 },
		{ 0, 4, 4, 4, 4 },
	};

	// Indexed by the quantifiers QUANT_ONE(1), QUANT_QUES(2), QUANT_PLUS(3) and QUANT_STAR(4)
	// of the two operands; occurrence of (a, b): the sums of the minimums and of the maximums.
	protected static final char[][] m_quantSum = {
		{ 0, 0, 0, 0, 0 },
		{ 0, 3, 3, 3, 3 },
		{ 0, 3, 4, 3, 4 },
		{ 0, 3, 3, 3, 3 },
		{ 0, 3, 4, 3, 4 },
	};

	/**
	 * Kind values and bits used to discern kinds of nodes.
	 */

	public static final class Kind
	{
		/**
		 * Bit set for non-leaf nodes.
		 */

		private static final short BIT_NON_LEAF =				0x0001 << 14;

		/**
		 * Bits set for binary nodes, which have two children.
		 */

		private static final short BIT_BINARY =		BIT_NON_LEAF |
													0x0001 << 13;
		/**
		 * Bit set for node kinds such as attributes and elements, as opposed
		 * to atomic values.
		 */

		private static final short BIT_NODE =					0x0001 << 12;

		/*
		 **********************************************************************
		 * Terminal Nodes
		 **********************************************************************
		 */

		public static final short NONE = 0x0;

		public static final short EMPTY_SEQ = 0x0001;

		public static final short ATOMIC = 0x0002;

		public static final short SIMPLE = 0x0003;

		public static final short COMPLEX = 0x0004;

		/*
		 **********************************************************************
		 * Non-Leaf Nodes
		 **********************************************************************
		 */

		public static final short ALT = BIT_BINARY | 0x0001;
		public static final short SEQ = BIT_BINARY | 0x0002;
		public static final short SHUFFLE = BIT_BINARY | 0x0003;
		public static final short STAR = BIT_NON_LEAF | 0x0004;

		/*
		 **********************************************************************
		 * Node Kinds
		 **********************************************************************
		 */

		public static final short ATTRIBUTE = BIT_NODE | 0x0001;
		public static final short COMMENT = BIT_NODE | 0x0002;
		public static final short DOCUMENT = BIT_NODE | 0x0003;
		public static final short ELEMENT = BIT_NODE | 0x0004;
		public static final short NAMESPACE = BIT_NODE | 0x0005;
		public static final short PI = BIT_NODE | 0x0006;
		public static final short TEXT = BIT_NODE | 0x0007;
		public static final short X_TUPLE = 0x0009;

		/*
		 **********************************************************************
		 * Methods
		 **********************************************************************
		 */

		public static boolean isBinary(XQueryTypeNode n)
		{
			return (n.kind() & BIT_BINARY) == BIT_BINARY;
		}

		public static boolean isNode(XQueryTypeNode n)
		{
			return (n.kind() & BIT_NODE) != 0;
		}

		public static boolean isNonLeaf(XQueryTypeNode n)
		{
			return (n.kind() & BIT_NON_LEAF) != 0;
		}

	}

	/**
	 * An abstract base class for visitors of <code>XQueryTypeNode</code>
	 * instances.
	 */

	public static abstract class Visitor
	{

		/**
		 * The <code>Set</code> of visited nodes.  Only used when
		 * <code>true</code> is passed to the constructor.
		 */

		private final Set m_seen;

		/*
		 **********************************************************************
		 * Public Methods
		 **********************************************************************
		 */

		public boolean create()
		{
			return false;
		}

		/**
		 * Returns <code>true</code> if this should not visit any more children
		 * of the most recently visited node, <code>false</code> otherwise.
		 */

		public boolean stop()
		{
			return false;
		}

		/**
		 * Visits the specified node and returns the node to use in its place.
		 */

		public abstract XQueryTypeNode visit(
			XQueryTypeNode node,
			int depth);

		/*
		 **********************************************************************
		 * Protected Methods
		 **********************************************************************
		 */

		/**
		 * Sub-classes which wish to cooperate in the process of ending
		 * infinite recursion should invoke this from <code>visit()</code>.
		 * A return value of <code>true</code> indicates that processing of the
		 * current node may continue.  If a value of <code>false</code> is
		 * returned, the implementor should return immediately from
		 * <code>visit()</code>.  This only works when <code>true</code> was
		 * passed to the constructor.  Example:
		 *
		 * <pre>

			public XQueryTypeNode visit(XQueryTypeNode n, int depth)
			{
				if (recurseBegin(n)) {
					// Perform some processing on "n"....
					recurseEnd(n);
				}
				return n;
			}

		 * </pre>
		 */

		protected final boolean recurseBegin(XQueryTypeNode n)
		{
			return m_seen != null && m_seen.add(n);
		}

		protected final void recurseEnd(XQueryTypeNode n)
		{
			/* No error checking and no reference counting,  Just remove */
			m_seen.remove(n);
		}

		/*
		 **********************************************************************
		 * Constructors
		 **********************************************************************
		 */

		/**
		 * Creates a <code>Visitor</code> which does not keep track of
		 * visited nodes.
		 */

		protected Visitor() { this(false); }

		/**
		 * Creates a <code>Visitor</code> which will optionally terminate
		 * on cycles.  If a value of <code>true</code> is passed to this
		 * constructor, a set of all recursively visited nodes is kept.
		 * 
		 * @param	recurse		indicates recursion will be stopped on recursive
		 *						types.
		 *
		 * @see	#recurseBegin(XQueryTypeNode)
		 * @see	#recurseEnd(XQueryTypeNode)
		 */

		protected Visitor(boolean recurse)
		{
			m_seen = recurse ? new HashSet() : null;
		}
	}

	/**
	 * A <code>Visitor</code> which calls <code>visitPre</code> before and
	 * <code>visitPost</code> after the children of a node are visited.
	 */

	public static abstract class PrePostVisitor extends Visitor
	{

		/**
		 * Holds information for a <code>Visitor</code> as it traverses the tree.
		 */

		private static class StackEntry
		{

			/**
			 * The node in question
			 */

			XQueryTypeNode m_node;

			/**
			 * The depth of this node in the tree
			 */

			int m_depth;

			/**
			 * The index of the child currently visited
			 */

			int m_currentChild;

			StackEntry(XQueryTypeNode node, int depth, int currentChild)
			{
				m_node = node;
				m_depth = depth;
				m_currentChild = currentChild;
			}
		}

		/**
		 * The parent nodes whose children are still being visited.
		 */

		private Stack m_stack;

		/*
		 **********************************************************************
		 * Public API
		 **********************************************************************
		 */

		public boolean stop()
		{
			return false;
		}

		/**
		 * Calls <code>visitPre</code> on the node; parent nodes are pushed,
		 * and <code>visitPost</code> is called on them once all of their
		 * children have been visited.
		 *
		 * @see	#visitPost(XQueryTypeNode, int)
		 * @see	#visitPre(XQueryTypeNode, int)
		 */

		public XQueryTypeNode visit(
			XQueryTypeNode n,
			int depth)
		{
			visitPre(n, depth);
			if (n instanceof XQueryTypeNonLeafNode ||
				n instanceof XQueryTypeElementOrAttributeNode ||
				n instanceof XQueryTypeNamedNode) {
				m_stack.push(new StackEntry(n, depth, 0));
			} else {
				visitPost(n, depth);
				while (!m_stack.isEmpty()) {
					StackEntry entry = (StackEntry)m_stack.pop();
					if (maxChildrenReached(entry)) {
						visitPost(entry.m_node, entry.m_depth);
					} else {
						entry.m_currentChild++;
						m_stack.push(entry);
						break;
					}
				}
			}
			return n;
		}

		public abstract void visitPre(XQueryTypeNode n, int d);

		public abstract void visitPost(XQueryTypeNode n, int d);

		/*
		 **********************************************************************
		 * Protected Constructors
		 **********************************************************************
		 */

		/**
		 * Creates a new "pre/post" <code>Visitor</code>.
		 *
		 * @see	Visitor#Visitor()
		 */

		protected PrePostVisitor()
		{
			super();
			m_stack = new Stack();
		}

		/**
		 * Creates a new "pre/post" <code>Visitor</code>.
		 *
		 * @param	recurse		indicates recursion will be stopped on
		 *						recursive types.
		 *
		 * @see	Visitor#Visitor(boolean)
		 */

		protected PrePostVisitor(boolean recurse)
		{
			super(recurse);
			m_stack = new Stack();
		}

		/*
		 **********************************************************************
		 * Private Methods
		 **********************************************************************
		 */

		private final boolean maxChildrenReached(StackEntry entry)
		{
			if (entry.m_node instanceof XQueryTypeBinaryNode) {
				return entry.m_currentChild == 1;
			} else {
				return entry.m_currentChild == 0;
			}
		}
	}

	/*
	 **************************************************************************
	 * Basic Types
	 **************************************************************************
	 */

	/*
	 * Special atomic node
	 */

	public static final XQueryTypeAtomicNode ANYATOMICTYPE	= XQueryTypeAtomicNode.of(XQueryAtomicType.ANYATOMICTYPE);

	/*
	 * Terminal atomic nodes
	 */

	public static final XQueryTypeAtomicNode ANYURI			= XQueryTypeAtomicNode.of(XQueryAtomicType.ANYURI);
	public static final XQueryTypeAtomicNode BASE64BINARY	= XQueryTypeAtomicNode.of(XQueryAtomicType.BASE64BINARY);
	public static final XQueryTypeAtomicNode BOOLEAN		= XQueryTypeAtomicNode.of(XQueryAtomicType.BOOLEAN);
	public static final XQueryTypeAtomicNode BYTE			= XQueryTypeAtomicNode.of(XQueryAtomicType.BYTE);
	public static final XQueryTypeAtomicNode DATE			= XQueryTypeAtomicNode.of(XQueryAtomicType.DATE);
	public static final XQueryTypeAtomicNode DATETIME		= XQueryTypeAtomicNode.of(XQueryAtomicType.DATETIME);
	public static final XQueryTypeAtomicNode DAYTIMEDURATION= XQueryTypeAtomicNode.of(XQueryAtomicType.DAYTIMEDURATION);
	public static final XQueryTypeAtomicNode DECIMAL		= XQueryTypeAtomicNode.of(XQueryAtomicType.DECIMAL);
	public static final XQueryTypeAtomicNode DOUBLE			= XQueryTypeAtomicNode.of(XQueryAtomicType.DOUBLE);
	public static final XQueryTypeAtomicNode DURATION		= XQueryTypeAtomicNode.of(XQueryAtomicType.DURATION);
	public static final XQueryTypeAtomicNode ENTITY			= XQueryTypeAtomicNode.of(XQueryAtomicType.ENTITY);
	public static final XQueryTypeAtomicNode FLOAT			= XQueryTypeAtomicNode.of(XQueryAtomicType.FLOAT);
	public static final XQueryTypeAtomicNode GDAY			= XQueryTypeAtomicNode.of(XQueryAtomicType.GDAY);
	public static final XQueryTypeAtomicNode GMONTH			= XQueryTypeAtomicNode.of(XQueryAtomicType.GMONTH);
	public static final XQueryTypeAtomicNode GMONTHDAY		= XQueryTypeAtomicNode.of(XQueryAtomicType.GMONTHDAY);
	public static final XQueryTypeAtomicNode GYEAR			= XQueryTypeAtomicNode.of(XQueryAtomicType.GYEAR);
	public static final XQueryTypeAtomicNode GYEARMONTH		= XQueryTypeAtomicNode.of(XQueryAtomicType.GYEARMONTH);
	public static final XQueryTypeAtomicNode HEXBINARY		= XQueryTypeAtomicNode.of(XQueryAtomicType.HEXBINARY);
	public static final XQueryTypeAtomicNode ID				= XQueryTypeAtomicNode.of(XQueryAtomicType.ID);
	public static final XQueryTypeAtomicNode IDREF			= XQueryTypeAtomicNode.of(XQueryAtomicType.IDREF);
	public static final XQueryTypeAtomicNode INT			= XQueryTypeAtomicNode.of(XQueryAtomicType.INT);
	public static final XQueryTypeAtomicNode INTEGER		= XQueryTypeAtomicNode.of(XQueryAtomicType.INTEGER);
	public static final XQueryTypeAtomicNode LANGUAGE		= XQueryTypeAtomicNode.of(XQueryAtomicType.LANGUAGE);
	public static final XQueryTypeAtomicNode LONG			= XQueryTypeAtomicNode.of(XQueryAtomicType.LONG);
	public static final XQueryTypeAtomicNode NAME			= XQueryTypeAtomicNode.of(XQueryAtomicType.NAME);
	public static final XQueryTypeAtomicNode NCNAME			= XQueryTypeAtomicNode.of(XQueryAtomicType.NCNAME);
	public static final XQueryTypeAtomicNode NEGATIVEINTEGER= XQueryTypeAtomicNode.of(XQueryAtomicType.NEGATIVEINTEGER);
	public static final XQueryTypeAtomicNode NMTOKEN		= XQueryTypeAtomicNode.of(XQueryAtomicType.NMTOKEN);
	public static final XQueryTypeAtomicNode NONNEGATIVEINTEGER=XQueryTypeAtomicNode.of(XQueryAtomicType.NONNEGATIVEINTEGER);
	public static final XQueryTypeAtomicNode NONPOSITIVEINTEGER=XQueryTypeAtomicNode.of(XQueryAtomicType.NONPOSITIVEINTEGER);
	public static final XQueryTypeAtomicNode NORMALIZEDSTRING=XQueryTypeAtomicNode.of(XQueryAtomicType.NORMALIZEDSTRING);
	public static final XQueryTypeAtomicNode NOTATION		= XQueryTypeAtomicNode.of(XQueryAtomicType.NOTATION);
	public static final XQueryTypeAtomicNode POSITIVEINTEGER= XQueryTypeAtomicNode.of(XQueryAtomicType.POSITIVEINTEGER);
	public static final XQueryTypeAtomicNode QNAME			= XQueryTypeAtomicNode.of(XQueryAtomicType.QNAME);
	public static final XQueryTypeAtomicNode SHORT			= XQueryTypeAtomicNode.of(XQueryAtomicType.SHORT);
	public static final XQueryTypeAtomicNode STRING			= XQueryTypeAtomicNode.of(XQueryAtomicType.STRING);
	public static final XQueryTypeAtomicNode TIME			= XQueryTypeAtomicNode.of(XQueryAtomicType.TIME);
	public static final XQueryTypeAtomicNode TOKEN			= XQueryTypeAtomicNode.of(XQueryAtomicType.TOKEN);
	public static final XQueryTypeAtomicNode TYPEDATOMIC	= XQueryTypeAtomicNode.of(XQueryAtomicType.TYPEDATOMIC);
	public static final XQueryTypeAtomicNode UNSIGNEDBYTE	= XQueryTypeAtomicNode.of(XQueryAtomicType.UNSIGNEDBYTE);
	public static final XQueryTypeAtomicNode UNSIGNEDINT	= XQueryTypeAtomicNode.of(XQueryAtomicType.UNSIGNEDINT);
	public static final XQueryTypeAtomicNode UNSIGNEDLONG	= XQueryTypeAtomicNode.of(XQueryAtomicType.UNSIGNEDLONG);
	public static final XQueryTypeAtomicNode UNSIGNEDSHORT	= XQueryTypeAtomicNode.of(XQueryAtomicType.UNSIGNEDSHORT);
	public static final XQueryTypeAtomicNode UNTYPEDATOMIC	= XQueryTypeAtomicNode.of(XQueryAtomicType.UNTYPEDATOMIC);
	public static final XQueryTypeAtomicNode YEARMONTHDURATION= XQueryTypeAtomicNode.of(XQueryAtomicType.YEARMONTHDURATION);

	/*
	 * Special nodes (other than atomic types) and list types
	 */

	public static final XQueryTypeCommentNode COMMENT		= new XQueryTypeCommentNode();
	public static final XQueryTypeEmptySeqNode EMPTY_SEQ	= new XQueryTypeEmptySeqNode();
	public static final XQueryTypeNode ENTITIES				= of(ENTITY, QUANT_PLUS);
	public static final XQueryTypeNode IDREFS				= of(IDREF, QUANT_PLUS);
	public static final XQueryTypeNamespaceNode NAMESPACE	= new XQueryTypeNamespaceNode();
	public static final XQueryTypeNode NMTOKENS				= of(NMTOKEN, QUANT_PLUS);
	public static final XQueryTypeNoneNode NONE				= new XQueryTypeNoneNode();
	public static final XQueryTypePINode PI					= new XQueryTypePINode(new NameTest(3,null,null));
	public static final XQueryTypeTextNode TEXT				= new XQueryTypeTextNode();

	/**
	 * This is the numeric super set for the numeric atomic types.
	 */

	public static final XQueryTypeNode NUMERIC				= XQueryTypeAltNode.of(DECIMAL, XQueryTypeAltNode.of(DOUBLE, FLOAT));

	public static final XQueryTypeNode ANYSIMPLETYPE		= XQueryTypeStarNode.of(ANYATOMICTYPE);

	static final XQueryTypeReference anyAttributeReference	= XQueryTypeReference.of(null);
	static final XQueryTypeReference anyElementReference	= XQueryTypeReference.of(null);

	static final XQueryTypeReference untypedAttributeReference = XQueryTypeReference.of(null);
	static final XQueryTypeReference untypedElementReference = XQueryTypeReference.of(null);

	public static final XQueryTypeAttributeNode ANYATTRIBUTE;
	public static final XQueryTypeElementNode ANYELEMENT;
	public static final XQueryTypeTupleNode ANYTUPLE;

	public static final XQueryTypeAttributeNode UNTYPEDATTRIBUTE;
	public static final XQueryTypeElementNode UNTYPEDELEMENT;

	/**
	 * Document content with elements of any type.
	 */

	public static final XQueryTypeNode DOCUMENT_CONTENT;

	/**
	 * Document content with untyped elements.
	 */

	public static final XQueryTypeNode UNTYPEDDOCUMENT_CONTENT;

	static {
		try {
			ANYATTRIBUTE	= new XQueryTypeAttributeNode(new NameTest(3,null,null),true,anyAttributeReference);
			ANYELEMENT		= new XQueryTypeElementNode(new NameTest(3,null,null),true,false,anyElementReference,null);
			ANYTUPLE		= new XQueryTypeTupleNode(null);
			UNTYPEDATTRIBUTE= new XQueryTypeAttributeNode(new NameTest(3,null,null),true,untypedAttributeReference);
			UNTYPEDELEMENT	= new XQueryTypeElementNode(new NameTest(3,null,null),true,false,untypedElementReference,null);
		} catch (Exception e) {
			IllegalStateException ise = new IllegalStateException();
			ise.initCause(e);
			throw ise;

		}

		/* There are two kinds of document contents: one with elements of
		 * any type, and one with untyped elements.
		 */

		XQueryTypeNode commentPITextStar = XQueryTypeStarNode.of(
			XQueryTypeAltNode.of(COMMENT, XQueryTypeAltNode.of(PI, TEXT)));

		DOCUMENT_CONTENT = XQueryTypeSeqNode.of(
			commentPITextStar,
			XQueryTypeSeqNode.of(ANYELEMENT, commentPITextStar));

		UNTYPEDDOCUMENT_CONTENT = XQueryTypeSeqNode.of(
			commentPITextStar,
			XQueryTypeSeqNode.of(UNTYPEDELEMENT, commentPITextStar));
	}

	/*
	 **************************************************************************
	 * Super Types
	 **************************************************************************
	 */

	public static final XQueryTypeDocumentNode DOCUMENT		= new XQueryTypeDocumentNode(null);
	public static final XQueryTypeDocumentNode UNTYPEDDOCUMENT=new XQueryTypeDocumentNode(null);

	public static final XQueryTypeNode NODE					= XQueryTypeAltNode.of(ANYATTRIBUTE, XQueryTypeAltNode.of(ANYELEMENT, XQueryTypeAltNode.of(COMMENT, XQueryTypeAltNode.of(DOCUMENT, XQueryTypeAltNode.of(NAMESPACE, XQueryTypeAltNode.of(PI, TEXT))))));
	public static final XQueryTypeNode ITEM					= XQueryTypeAltNode.of(ANYATOMICTYPE, XQueryTypeAltNode.of(NODE, ANYTUPLE));

	public static final XQueryTypeNode ANYTYPE				= XQueryTypeSeqNode.of(XQueryTypeStarNode.of(ANYATTRIBUTE), XQueryTypeAltNode.of(XQueryTypeStarNode.of(ANYATOMICTYPE), XQueryTypeStarNode.of(XQueryTypeAltNode.of(ANYELEMENT, XQueryTypeAltNode.of(COMMENT, XQueryTypeAltNode.of(PI, TEXT))))));

	/**
	 * Like anyType, but with untyped attributes and elements and no atomic
	 * values.
	 */

	public static final XQueryTypeNode UNTYPED				= XQueryTypeSeqNode.of(XQueryTypeStarNode.of(UNTYPEDATTRIBUTE), XQueryTypeStarNode.of(XQueryTypeAltNode.of(UNTYPEDELEMENT, XQueryTypeAltNode.of(COMMENT, XQueryTypeAltNode.of(PI, TEXT)))));

	public static final XQueryTypeNode ANYATOMICTYPE_QUES	= of(ANYATOMICTYPE, QUANT_QUES);
	public static final XQueryTypeNode ANYATOMICTYPE_STAR	= of(ANYATOMICTYPE, QUANT_STAR);
	public static final XQueryTypeNode ANYURI_QUES			= of(ANYURI, QUANT_QUES);
	public static final XQueryTypeNode ANYURI_STAR			= of(ANYURI, QUANT_STAR);
	public static final XQueryTypeNode BASE64BINARY_QUES	= of(BASE64BINARY, QUANT_QUES);
	public static final XQueryTypeNode BASE64BINARY_STAR	= of(BASE64BINARY, QUANT_STAR);
	public static final XQueryTypeNode BOOLEAN_QUES			= of(BOOLEAN, QUANT_QUES);
	public static final XQueryTypeNode BOOLEAN_STAR			= of(BOOLEAN, QUANT_STAR);
	public static final XQueryTypeNode COMMENT_QUES			= of(COMMENT, QUANT_QUES);
	public static final XQueryTypeNode COMMENT_STAR			= of(COMMENT, QUANT_STAR);
	public static final XQueryTypeNode DATE_QUES			= of(DATE, QUANT_QUES);
	public static final XQueryTypeNode DATE_STAR			= of(DATE, QUANT_STAR);
	public static final XQueryTypeNode DATETIME_QUES		= of(DATETIME, QUANT_QUES);
	public static final XQueryTypeNode DATETIME_STAR		= of(DATETIME, QUANT_STAR);
	public static final XQueryTypeNode DAYTIMEDURATION_QUES	= of(DAYTIMEDURATION, QUANT_QUES);
	public static final XQueryTypeNode DAYTIMEDURATION_STAR	= of(DAYTIMEDURATION, QUANT_STAR);
	public static final XQueryTypeNode DECIMAL_QUES			= of(DECIMAL, QUANT_QUES);
	public static final XQueryTypeNode DECIMAL_STAR			= of(DECIMAL, QUANT_STAR);
	public static final XQueryTypeNode DOUBLE_QUES			= of(DOUBLE, QUANT_QUES);
	public static final XQueryTypeNode DOUBLE_STAR			= of(DOUBLE, QUANT_STAR);
	public static final XQueryTypeNode DURATION_QUES		= of(DURATION, QUANT_QUES);
	public static final XQueryTypeNode DURATION_STAR		= of(DURATION, QUANT_STAR);
	public static final XQueryTypeNode FLOAT_QUES			= of(FLOAT, QUANT_QUES);
	public static final XQueryTypeNode FLOAT_STAR			= of(FLOAT, QUANT_STAR);
	public static final XQueryTypeNode GDAY_QUES			= of(GDAY, QUANT_QUES);
	public static final XQueryTypeNode GDAY_STAR			= of(GDAY, QUANT_STAR);
	public static final XQueryTypeNode GMONTH_QUES			= of(GMONTH, QUANT_QUES);
	public static final XQueryTypeNode GMONTH_STAR			= of(GMONTH, QUANT_STAR);
	public static final XQueryTypeNode GMONTHDAY_QUES		= of(GMONTHDAY, QUANT_QUES);
	public static final XQueryTypeNode GMONTHDAY_STAR		= of(GMONTHDAY, QUANT_STAR);
	public static final XQueryTypeNode GYEAR_QUES			= of(GYEAR, QUANT_QUES);
	public static final XQueryTypeNode GYEAR_STAR			= of(GYEAR, QUANT_STAR);
	public static final XQueryTypeNode GYEARMONTH_QUES		= of(GYEARMONTH, QUANT_QUES);
	public static final XQueryTypeNode GYEARMONTH_STAR		= of(GYEARMONTH, QUANT_STAR);
	public static final XQueryTypeNode HEXBINARY_QUES		= of(HEXBINARY, QUANT_QUES);
	public static final XQueryTypeNode HEXBINARY_STAR		= of(HEXBINARY, QUANT_STAR);
	public static final XQueryTypeNode INTEGER_QUES			= of(INTEGER, QUANT_QUES);
	public static final XQueryTypeNode INTEGER_STAR			= of(INTEGER, QUANT_STAR);
	public static final XQueryTypeNode ITEM_QUES			= of(ITEM, QUANT_QUES);
	public static final XQueryTypeNode ITEM_STAR			= of(ITEM, QUANT_STAR);
	public static final XQueryTypeNode LONG_QUES			= of(LONG, QUANT_QUES);
	public static final XQueryTypeNode LONG_STAR			= of(LONG, QUANT_STAR);
	public static final XQueryTypeNode NODE_QUES			= of(NODE, QUANT_QUES);
	public static final XQueryTypeNode NODE_STAR			= of(NODE, QUANT_STAR);
	public static final XQueryTypeNode NUMERIC_QUES			= of(NUMERIC, QUANT_QUES);
	public static final XQueryTypeNode PI_QUES				= of(PI, QUANT_QUES);
	public static final XQueryTypeNode PI_STAR				= of(PI, QUANT_STAR);
	public static final XQueryTypeNode QNAME_QUES			= of(QNAME, QUANT_QUES);
	public static final XQueryTypeNode QNAME_STAR			= of(QNAME, QUANT_STAR);
	public static final XQueryTypeNode SHORT_QUES			= of(SHORT, QUANT_QUES);
	public static final XQueryTypeNode SHORT_STAR			= of(SHORT, QUANT_STAR);
	public static final XQueryTypeNode STRING_QUES			= of(STRING, QUANT_QUES);
	public static final XQueryTypeNode STRING_STAR			= of(STRING, QUANT_STAR);
	public static final XQueryTypeNode TEXT_QUES			= of(TEXT, QUANT_QUES);
	public static final XQueryTypeNode TEXT_STAR			= of(TEXT, QUANT_STAR);
	public static final XQueryTypeNode TIME_QUES			= of(TIME, QUANT_QUES);
	public static final XQueryTypeNode TIME_STAR			= of(TIME, QUANT_STAR);
	public static final XQueryTypeNode YEARMONTHDURATION_QUES= of(YEARMONTHDURATION,QUANT_QUES);
	public static final XQueryTypeNode YEARMONTHDURATION_STAR= of(YEARMONTHDURATION,QUANT_STAR);

	public static final XQueryTypeNode PARENT				= XQueryTypeAltNode.of(DOCUMENT, ANYELEMENT);
	public static final XQueryTypeNode UNTYPEDPARENT		= XQueryTypeAltNode.of(UNTYPEDDOCUMENT, UNTYPEDELEMENT);

	/* Fixed renderings of the well-known types */
	static {
		ANYATTRIBUTE.setToString("anyAttribute");
		ANYELEMENT.setToString("anyElement");
		ANYSIMPLETYPE.setToString("anySimpleType");
		ANYTYPE.setToString("anyType");
		DOCUMENT.setToString("document");
		ITEM.setToString("item");
		NODE.setToString("node");
		NUMERIC.setToString("numeric");
		UNTYPED.setToString("untyped");
		UNTYPEDATOMIC.setToString("untypedAtomic");
		UNTYPEDATTRIBUTE.setToString("untypedAttribute");
		UNTYPEDDOCUMENT.setToString("untypedDocument");
		UNTYPEDELEMENT.setToString("untypedElement");
	}

	protected final void setToString(String s) { m_toString = s; }

}
