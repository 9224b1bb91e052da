package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;
import java.util.ArrayList;
import java.util.List;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.types.XQueryType;

/**
 * Walks the built-in declaration tree and records what it finds on the operator and type objects
 * it is handed. Each rule takes its start node in _t and leaves the node after the one it consumed
 * in _retTree, so callers must reload their cursor from _retTree after every call.
 */
public class XQueryCompiler extends TreeParser       implements XQueryCompilerTokenTypes
 {

	/**
	 * Expects a B_MAP_OPERATOR_DECL node whose children are a name followed by one or more pairs
	 * of a sequence-type list and a name. The whole subtree is checked against that shape, and
	 * then the declaration is rejected.
	 */
	public final  void mapOperatorDecl(AST _t) throws RecognitionException, XQueryException {
		
		AST mapOperatorDecl_AST_in = (_t == ASTNULL) ? null : _t;
		
		AST m = null;
		XQueryType t = null;
		List types = new ArrayList();
		
		try {      // for error handling
			AST __t460 = _t;
			m = _t==ASTNULL ? null : _t;
			// A node of any other type raises a RecognitionException, which the handler below
			// reports.
			match(_t,B_MAP_OPERATOR_DECL);
			// The checks run on the children, so the cursor steps down into them here.
			_t = _t.getFirstChild();
			qName(_t);
			_t = _retTree;
			{
			int _cnt462=0;
			_loop462:
			do {
				// Running off the end of the children gives null. Swapping in ASTNULL lets
				// getType() be called and fail the SEQUENCE_TYPE test instead of throwing a
				// NullPointerException.
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==SEQUENCE_TYPE)) {
					// Every pair adds to the same list, so after two pairs of two types each,
					// types holds four entries in document order.
					sequenceTypeList(_t, types);
					_t = _retTree;
					qName(_t);
					_t = _retTree;
				}
				else {
					// At least one pair is required. A declaration with only a name fails on the
					// first pass, but once one pair has been read, a non-matching node just ends
					// the loop.
					if ( _cnt462>=1 ) { break _loop462; } else {throw new NoViableAltException(_t);}
				}
				
				_cnt462++;
			} while (true);
			}
			// Returns to the declaration node and moves past it, so the caller resumes at the next
			// sibling and not inside this subtree.
			_t = __t460;
			_t = _t.getNextSibling();
			
			// map operator declarations are not supported
			throw notImplemented(m);
			
		}
		catch (RecognitionException ex) {
			// The error is reported and skipped over, not rethrown. The cursor moves past one node
			// so the caller can carry on with the rest of the tree.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// This runs after a recovered error as well, so the caller always gets a cursor back.
		_retTree = _t;
	}
	
	/**
	 * Reads exactly one annotation from a flat run of siblings: one or more keyword nodes followed
	 * by a string literal. The literal is passed unchanged to the matching setter on op. A keyword
	 * not listed here is reported and skipped, and op is left unchanged.
	 */
	protected final  void builtinFunctionDeclAnnotations(AST _t,
		 BaseOperator op
	) throws RecognitionException, XQueryException {
		
		AST builtinFunctionDeclAnnotations_AST_in = (_t == ASTNULL) ? null : _t;
		AST orderTok = null;
		AST upTok = null;
		AST orderTok2 = null;
		
		try {      // for error handling
			{
			// Guards getType() when the annotation list is already exhausted; ASTNULL then goes to
			// the default branch.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case B_COMMUTATIVE:
			{
				{
				AST tmp139_AST_in = _t;
				match(_t,B_COMMUTATIVE);
				_t = _t.getNextSibling();
				// stringLiteral moves the cursor itself, so the next position comes from _retTree,
				// not from getNextSibling().
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setCommutative(s);
				}
				break;
			}
			case B_COMPILER:
			{
				{
				AST tmp140_AST_in = _t;
				match(_t,B_COMPILER);
				_t = _t.getNextSibling();
				AST tmp141_AST_in = _t;
				match(_t,B_COMMENT);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setCompilerComments(s);
				}
				break;
			}
			case B_DATASOURCE:
			{
				{
				AST tmp142_AST_in = _t;
				match(_t,B_DATASOURCE);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDataSources(s);
				}
				break;
			}
			case B_DOCORDER:
			{
				{
				AST tmp143_AST_in = _t;
				match(_t,B_DOCORDER);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDocOrder(s);
				}
				break;
			}
			case B_DUPLICATES:
			{
				{
				AST tmp144_AST_in = _t;
				match(_t,B_DUPLICATES);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDuplicates(s);
				}
				break;
			}
			case B_EXCEPTIONS:
			{
				{
				AST tmp145_AST_in = _t;
				match(_t,B_EXCEPTIONS);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setExceptions(s);
				}
				break;
			}
			case B_FUNCTION:
			{
				{
				AST tmp146_AST_in = _t;
				match(_t,B_FUNCTION);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setFunction(s);
				}
				break;
			}
			case B_GENERIC:
			{
				{
				AST tmp147_AST_in = _t;
				match(_t,B_GENERIC);
				_t = _t.getNextSibling();
				AST tmp148_AST_in = _t;
				match(_t,B_OPERATOR);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setGenericOperator(s);
				}
				break;
			}
			case B_IDTYPE:
			{
				{
				AST tmp149_AST_in = _t;
				match(_t,B_IDTYPE);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setIdType(s);
				}
				break;
			}
			case B_IGNORES:
			{
				{
				AST tmp150_AST_in = _t;
				match(_t,B_IGNORES);
				_t = _t.getNextSibling();
				AST tmp151_AST_in = _t;
				match(_t,B_INPUT);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				// The form is "ignores input" followed by either duplicates or order. Only the
				// order branch keeps its token, and that token decides which setter gets the
				// literal.
				case B_DUPLICATES:
				{
					AST tmp152_AST_in = _t;
					match(_t,B_DUPLICATES);
					_t = _t.getNextSibling();
					break;
				}
				case B_ORDER:
				{
					orderTok = _t;
					match(_t,B_ORDER);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// orderTok starts as null on every call, so it reflects only this annotation,
				// never an earlier one.
				if (orderTok != null) { op.setIgnoresOrder(s);  }
				else { op.setIgnoresDuplicates(s); }
				}
				break;
			}
			case B_ISMAP:
			{
				{
				AST tmp153_AST_in = _t;
				match(_t,B_ISMAP);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setIsMap(s);
				}
				break;
			}
			case B_NAVIGATION:
			{
				{
				AST tmp154_AST_in = _t;
				match(_t,B_NAVIGATION);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setNavigation(s);
				}
				break;
			}
			case B_MAX:
			{
				{
				AST tmp155_AST_in = _t;
				match(_t,B_MAX);
				_t = _t.getNextSibling();
				AST tmp156_AST_in = _t;
				match(_t,B_LEVEL);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case B_DOWN:
				{
					AST tmp157_AST_in = _t;
					match(_t,B_DOWN);
					_t = _t.getNextSibling();
					break;
				}
				case B_UP:
				{
					upTok = _t;
					match(_t,B_UP);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// "max level" takes either up or down. The literal goes to the up setter only when
				// B_UP was matched.
				if (upTok!=null) { op.setMaxLevelUp(s);  }
				else { op.setMaxLevelDown(s); }
				}
				break;
			}
			case B_NEWNODES:
			{
				{
				AST tmp158_AST_in = _t;
				match(_t,B_NEWNODES);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setNewNodes(s);
				}
				break;
			}
			case B_PUSH:
			{
				{
				AST tmp159_AST_in = _t;
				match(_t,B_PUSH);
				_t = _t.getNextSibling();
				AST tmp160_AST_in = _t;
				match(_t,B_IGNORES);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case B_DUPLICATES:
				{
					AST tmp161_AST_in = _t;
					match(_t,B_DUPLICATES);
					_t = _t.getNextSibling();
					break;
				}
				case B_ORDER:
				{
					orderTok2 = _t;
					match(_t,B_ORDER);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// This works like the "ignores input" form but uses its own flag and setters for
				// "push ignores".
				if (orderTok2 != null) { op.setPushIgnoreOrder(s);  }
				else { op.setPushIgnoreDuplicates(s); }
				}
				break;
			}
			case B_RUNTIME:
			{
				{
				AST tmp162_AST_in = _t;
				match(_t,B_RUNTIME);
				_t = _t.getNextSibling();
				AST tmp163_AST_in = _t;
				match(_t,B_COMMENT);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setRuntimeComments(s);
				}
				break;
			}
			case B_ANCESTORS:
			{
				{
				AST tmp137_AST_in = _t;
				match(_t,B_ANCESTORS);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setAncestors(s);
				}
				break;
			}
			case B_CLUSTERONLY:
			{
				{
				AST tmp138_AST_in = _t;
				match(_t,B_CLUSTERONLY);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setClusterOnly(s);
				}
				break;
			}
			default:
			{
				// No annotation starts with this token. The resulting NoViableAltException is
				// handled by the catch below.
				throw new NoViableAltException(_t);
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
    /**
     * Reads one or more consecutive SEQUENCE_TYPE nodes and appends each parsed type to the
     * caller's list. If it fails partway, the types already appended stay in the list.
     */
    protected final void sequenceTypeList(AST _t,
			 List types
		) throws RecognitionException, XQueryException {
			
			AST sequenceTypeList_AST_in = (_t == ASTNULL) ? null : _t;
			
			try {      // for error handling
				{
				int _cnt465=0;
				_loop465:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==SEQUENCE_TYPE)) {
						XQueryType t = sequenceType(_t);
						_t = _retTree;
						// Appended, never replaced, so a list shared across calls keeps growing.
						types.add(t);
					}
					else {
						if ( _cnt465>=1 ) { break _loop465; } else {throw new NoViableAltException(_t);}
					}
					
					_cnt465++;
				} while (true);
				}
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
		}
		
	
	
	/**
	 * The position in this array is the token type, so entries must stay in the same order as the
	 * constants in XQueryCompilerTokenTypes. Names such as "QName", "'>'" and "numeric literal"
	 * appear twice because different token types share the same display text.
	 */
	public static final String[] _tokenNames = new String[] {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"'''",
		"character",
		"','",
		"'='",
		"ESCAPE_APOS",
		"ESCAPE_QUOT",
		"EXPR_COMMENT",
		"'{'",
		"'('",
		"PERCENT_LBRACE",
		"PERCENT_RBRACE",
		"predefined entity reference",
		"QName",
		"QUOTE",
		"'}'",
		"')'",
		"whitespace",
		"';'",
		"string literal",
		"XML CDATA section",
		"XML comment",
		"'/>'",
		"'</'",
		"XML processing instruction",
		"'>'",
		"'<'",
		"B_ANCESTORS",
		"B_BUILTIN",
		"B_BY",
		"B_COLLATION",
		"B_COMMENT",
		"B_COMMUTATIVE",
		"B_COMPILER",
		"B_DATA",
		"B_DATASOURCE",
		"B_DEFINE",
		"B_DOCORDER",
		"B_DOWN",
		"B_DUPLICATES",
		"B_FOR",
		"B_FUNCTION",
		"B_IDTYPE",
		"B_IGNORES",
		"B_IMPLEMENTED",
		"B_IMPLEMENTS",
		"B_IMPLICIT",
		"B_INPUT",
		"B_INTERNAL",
		"B_ISMAP",
		"B_KEYWORD",
		"B_LEVEL",
		"B_MAP",
		"B_MAX",
		"B_NAVIGATION",
		"B_NEWNODES",
		"B_OPERATOR",
		"B_ORDER",
		"B_PUSH",
		"B_RUNTIME",
		"B_TO",
		"B_TYPECHECKED",
		"B_TYPES",
		"B_UP",
		"OLD_COMMENT",
		"QUESTION_MARK",
		"B_CLUSTERONLY",
		"B_GENERIC",
		"ANCESTOR_AXIS",
		"ANCESTOR_OR_SELF_AXIS",
		"AND",
		"AS",
		"ASCENDING",
		"AT",
		"ATTRIBUTE_AXIS",
		"ATTRIBUTE_CTOR",
		"ATTRIBUTE_TEST",
		"BASE_URI",
		"BY",
		"CASE",
		"CAST",
		"CASTABLE",
		"CHILD_AXIS",
		"COLLATION",
		"COMMENT_CTOR",
		"COMMENT_TEST",
		"CONSTRUCTION",
		"DECLARE",
		"DEFAULT",
		"DESCENDANT_AXIS",
		"DESCENDANT_OR_SELF_AXIS",
		"DESCENDING",
		"DIV",
		"DOCUMENT",
		"DOCUMENT_NODE",
		"DOUBLE_LITERAL",
		"ELEMENT",
		"ELEMENT_CTOR",
		"ELEMENT_TEST",
		"ELSE",
		"EMPTY",
		"ENCODING",
		"EQ",
		"EVERY",
		"EXCEPT",
		"EXTERNAL",
		"FOLLOWING_AXIS",
		"FOLLOWING_SIBLING_AXIS",
		"FOR",
		"FUNCTION",
		"FUNCTION_NAME",
		"GE",
		"GREATEST",
		"GT",
		"IDIV",
		"IF",
		"IMPORT",
		"IN",
		"INSTANCE",
		"INTERSECT",
		"IS",
		"ITEM",
		"LAX",
		"LE",
		"LEAST",
		"LET",
		"LT",
		"MOD",
		"MODULE",
		"NAMESPACE",
		"NCNAME_STAR",
		"NE",
		"NODE",
		"OF",
		"OI_PLUS",
		"OI_QUESTION",
		"OI_STAR",
		"OR",
		"ORDER",
		"ORDERED",
		"ORDERING",
		"PARENT_AXIS",
		"PRAGMA",
		"PRECEDING_AXIS",
		"PRECEDING_SIBLING_AXIS",
		"PRESERVE",
		"PROCESSING_INSTRUCTION_CTOR",
		"PROCESSING_INSTRUCTION_TEST",
		"RETURN",
		"SATISFIES",
		"SCHEMA",
		"SCHEMA_ATTRIBUTE",
		"SCHEMA_ELEMENT",
		"SELF_AXIS",
		"SOME",
		"STABLE",
		"STAR_NCNAME",
		"STRICT",
		"STRIP",
		"TEXT_CTOR",
		"TEXT_TEST",
		"THEN",
		"TO",
		"TREAT",
		"TYPE",
		"TYPESWITCH",
		"UNION",
		"UNORDERED",
		"VALIDATE",
		"VARIABLE",
		"VERSION",
		"WHERE",
		"WILDCARD",
		"XMLSPACE",
		"XQUERY",
		"U_AFTER",
		"U_BEFORE",
		"U_DELETE",
		"U_DO",
		"U_FIRST",
		"U_INSERT",
		"U_INTO",
		"U_LAST",
		"U_RENAME",
		"U_REPLACE",
		"U_VALUE",
		"U_WITH",
		"X_FILE",
		"X_GROUP",
		"X_IMPLEMENTED",
		"X_INCLUDE",
		"X_STABLE",
		"BaseChar",
		"C",
		"CombiningChar",
		"Digit",
		"Digits",
		"EscapeApos",
		"EscapeQuot",
		"Extender",
		"Ideographic",
		"HexDigits",
		"Letter",
		"NCName",
		"NCNameChar",
		"PITarget",
		"QName",
		"S1",
		"':='",
		"'@'",
		"'|'",
		"'::'",
		"numeric literal",
		"'$'",
		"'.'",
		"'..'",
		"'>'",
		"'>='",
		"'>>'",
		"numeric literal",
		"Keywords",
		"'['",
		"'<'",
		"'<='",
		"'<<'",
		"'-'",
		"'!='",
		"'+'",
		"'?'",
		"']'",
		"'/'",
		"'//'",
		"'*'",
		"character reference",
		"ABBREV_FORWARD_STEP",
		"ABBREV_REVERSE_STEP",
		"ADDITIVE_EXPR",
		"AND_EXPR",
		"ANY_KIND_TEST",
		"ANY_KIND_TEST_TYPE",
		"ATTRIBUTE_TEST_TYPE",
		"AXIS_STEP",
		"BASE_URI_DECL",
		"CASE_CLAUSE",
		"CASE_CLAUSE_LIST",
		"CASTABLE_EXPR",
		"CAST_EXPR",
		"CDATA_SECTION",
		"COMMENT_TEST_TYPE",
		"COMPARISON_EXPR",
		"COMP_ATTR_CONSTRUCTOR",
		"COMP_COMMENT_CONSTRUCTOR",
		"COMP_DOC_CONSTRUCTOR",
		"COMP_ELEM_BODY",
		"COMP_ELEM_CONSTRUCTOR",
		"COMP_PI_BODY",
		"COMP_PI_CONSTRUCTOR",
		"COMP_TEXT_CONSTRUCTOR",
		"CONSTRUCTION_DECL",
		"CONTEXT_ITEM_EXPR",
		"DEFAULT_COLLATION_DECL",
		"DEFAULT_NAMESPACE_DECL",
		"DEFAULT_ORDERING_DECL",
		"DIR_ATTRIBUTE",
		"DIR_ATTRIBUTE_LIST",
		"DIR_ATTR_VALUE",
		"DIR_ATTR_VALUE_EMPTY",
		"DIR_COMMENT_CONSTRUCTOR",
		"DIR_ELEM_CONSTRUCTOR",
		"DIR_ELEM_CONTENT",
		"DIR_PI_CONSTRUCTOR",
		"DOCUMENT_TEST",
		"DOCUMENT_TEST_TYPE",
		"ELEMENT_TEST_TYPE",
		"ENCLOSED_EXPR",
		"EXPR_LIST",
		"FILTER_EXPR",
		"FLWOR_EXPR",
		"FOR_CLAUSE",
		"FOR_CLAUSE_EXPR",
		"FORWARD_STEP",
		"FUNCTION_CALL",
		"FUNCTION_DECL",
		"IF_EXPR",
		"INSTANCE_OF_EXPR",
		"INTERSECT_EXCEPT_EXPR",
		"ITEM_TYPE",
		"LET_CLAUSE",
		"LET_CLAUSE_ASSIGNMENT",
		"LIBRARY_MODULE",
		"LOCAL_NAMESPACE_DECL",
		"MAIN_MODULE",
		"MODULE_DECL",
		"MODULE_IMPORT",
		"MULTIPLICATIVE_EXPR",
		"NAMESPACE_DECL",
		"NAME_TEST",
		"ORDER_BY_CLAUSE",
		"ORDERED_EXPR",
		"ORDER_SPEC",
		"ORDER_SPEC_LIST",
		"OR_EXPR",
		"PARAM",
		"PARAM_LIST",
		"PARENTHESIZED_EXPR",
		"PATH_EXPR",
		"PI_TEST",
		"PI_TEST_TYPE",
		"POSITIONAL_VAR",
		"PREDICATE",
		"PREDICATE_LIST",
		"PROLOG",
		"QUANTIFIED_EXPR",
		"QUANTIFIED_EXPR_LIST",
		"QUERY_BODY",
		"RANGE_EXPR",
		"RELATIVE_PATH_EXPR",
		"RETURN_CLAUSE",
		"SCHEMA_ATTRIBUTE_TEST",
		"SCHEMA_ATTRIBUTE_TEST_TYPE",
		"SCHEMA_ELEMENT_TEST",
		"SCHEMA_ELEMENT_TEST_TYPE",
		"SCHEMA_IMPORT",
		"SEQUENCE_TYPE",
		"SINGLE_TYPE",
		"TEXT_TEST_TYPE",
		"TREAT_EXPR",
		"TYPE_DECLARATION",
		"TYPESWITCH_EXPR",
		"UNARY_EXPR",
		"UNION_EXPR",
		"UNORDERED_EXPR",
		"VALIDATE_EXPR",
		"VAR_DECL",
		"VAR_REF",
		"VERSION_DECL",
		"WHERE_CLAUSE",
		"XMLSPACE_DECL",
		"X_GROUP_BY_CLAUSE",
		"X_GROUP_BY_CLAUSE2",
		"U_CONDITIONAL_UPDATE",
		"U_COMPOSITE_UPDATE",
		"U_FLW_UPDATE",
		"B_BUILTIN_COLLATION_DEF",
		"B_BUILTIN_FUNCTION_DECL",
		"B_MAP_OPERATOR_DECL",
		"ERROR",
		"B_EXCEPTIONS",
		"COMPOSITE_UPDATE",
		"CONDITIONAL_UPDATE",
		"FLW_UPDATE",
		"X_EXPR_SINGLE_SORTED",
		"X_SORT_BY_CLAUSE",
		"X_SORT_SPEC_LIST",
		"X_SORT_SPEC"
	};
	
	/**
	 * Each long covers 64 token types, so 12 longs cover types 0 to 767. Bit j of data[i] stands
	 * for token type 64*i + j; for example, type 130 is bit 2 of data[2]. Slots that are not
	 * assigned stay zero, meaning none of those tokens are in the set.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = new long[12];
		data[2]=905223525101469696L;
		data[5]=15032385536L;
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = new long[12];
		data[0]=4194304L;
		data[1]=17179869568L;
		data[2]=851968L;
		data[3]=-931717356202229760L;
		data[4]=-4028151000366661542L;
		data[5]=17716935168L;
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = new long[12];
		data[0]=4194304L;
		data[1]=17179869568L;
		data[2]=851968L;
		data[3]=-931717356202229760L;
		data[4]=-4028150862927708070L;
		data[5]=17716935168L;
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = new long[12];
		data[0]=7426564807425261568L;
		data[1]=96L;
		data[5]=1073741824L;
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	}
