/*
 * Parses SQL query text and stored-procedure calls into a tree of RSN nodes (queries, set
 * operations, joins, tables) and SQLExpression nodes, using the ANTLR LLkParser base with four
 * tokens of lookahead. Callers set the SQLContext and any default catalog and schema, call init,
 * then call query_root or stored_procedure_root, which descend through the rule methods. Most
 * operators become builtin function calls looked up through the context's function manager, e.g.
 * BETWEEN becomes and(>=, <=). Ambiguities are settled by trial parses: mark, raise
 * inputState.guessing, parse, rewind; every tree-building action checks guessing == 0, so trials
 * build nothing.
 */
package com.bea.ld.sql.compiler.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.bea.ld.sql.compiler.ast.CaseSQLExpression;
import com.bea.ld.sql.compiler.ast.CastSQLExpression;
import com.bea.ld.sql.compiler.ast.ColumnRefSQLExpression;
import com.bea.ld.sql.compiler.ast.ConstantSQLExpression;
import com.bea.ld.sql.compiler.ast.ExplainRSN;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.JoinRSN;
import com.bea.ld.sql.compiler.ast.ParameterSQLExpression;
import com.bea.ld.sql.compiler.ast.QueryRSN;
import com.bea.ld.sql.compiler.ast.RSN;
import com.bea.ld.sql.compiler.ast.RSNSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLExpression;
import com.bea.ld.sql.compiler.ast.SequenceSQLExpression;
import com.bea.ld.sql.compiler.ast.SetOperationRSN;
import com.bea.ld.sql.compiler.ast.StoredProcedureRSN;
import com.bea.ld.sql.compiler.ast.TableParameterRSN;
import com.bea.ld.sql.compiler.ast.TableRSN;
import com.bea.ld.sql.compiler.exceptions.RecognitionExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL ANTLR parser
 */
public class SQLParser extends LLkParser       implements SQLTokenTypes
 {

	/**
	 * Source of the function manager that every operator rewrite and function call uses for
	 * builtin and user-defined lookups; the actions dereference it without a check, so
	 * setSQLContext must be called before any expression is parsed.
	 */
	private SQLContext m_sqlContext;
	/**
	 * Collects, in source order, one ParameterSQLExpression for each '?' in an expression and one
	 * TableParameterRSN for each '?' used as a FROM source. It is created only by init, so init
	 * must run before parsing a statement with placeholders, and trial parses never add to it
	 * because those actions need guessing == 0.
	 */
	private List m_paramList;
	/**
	 * Catalog used when a table or procedure name has fewer than three parts, and the catalog for
	 * user-defined function lookup of one- and two-part names; null means no default, which turns
	 * those function fallbacks off.
	 */
	private String m_defaultCatalog;
	/**
	 * Schema used when a table or procedure name has a single part, and, together with the default
	 * catalog, the qualifier for one-part user-defined function lookup.
	 */
	private String m_defaultSchema;

	/**
	 * Set the SQLContext.
	 * @param context The SQL context to set.
	 */
	public void setSQLContext(SQLContext context)
	{
		m_sqlContext = context;
	}

	/**
	 * Set the default catalog for future reference.
	 * @param defaultCatalog default catalog
	 */
	public void setDefaultCatalog(String defaultCatalog)
	{
		m_defaultCatalog = defaultCatalog;
	}

	/**
	 * Set the default schema for future reference.
	 * @param defaultSchema default schema
	 */
	public void setDefaultSchema(String defaultSchema)
	{
		m_defaultSchema = defaultSchema;
	}

	/**
	 * @return The list of parameters in this query.
	 */
	public List getParameterList()
	{
		// Returns the same list the parser appends to, not a copy, so it reflects everything
		// parsed since the last init; it is null until init has been called.
		return m_paramList;
	}

	/**
	 * Return the default catalog, if any.
	 * @return The default catalog
	 */	
	public String getDefaultCatalog()
	{
		return m_defaultCatalog;
	}

	/**
	 * Return the default schema, if any.
	 * @return The default schema
	 */
	public String getDefaultSchema()
	{
		return m_defaultSchema;
	}

	/**
	 * Initialize the parser.
	 */
	public void init()
	{
		// A new list replaces any earlier one, so calling init between statements starts the
		// collected parameters afresh; without it the first placeholder is appended to a null
		// list.
		m_paramList = new ArrayList();
	}

	/**
	 * Create a SQLExpression that is a cast expression over another. 
	 * @param castFrom The expression to cast
	 * @param castTo The type to cast to
	 * @return The SQLExpression representing the cast
	 * @throws RecognitionException
	 */
	private SQLExpression createCast(SQLExpression castFrom, String castTo)
		throws RecognitionException
	{
		// Maps the type name from CAST(expr AS name), case-insensitively, to a ValueType; several
		// spellings share one type, e.g. int and integer both give OPTIONAL_INTEGER_TYPE, numeric,
		// decimal and dec give OPTIONAL_DECIMAL_TYPE, and float and real give OPTIONAL_REAL_TYPE.
		ValueType retType = null;

		// optional types
		if(castTo.equalsIgnoreCase("integer"))				{retType=ValueType.OPTIONAL_INTEGER_TYPE;}
		else if(castTo.equalsIgnoreCase("varchar"))			{retType=ValueType.OPTIONAL_VARCHAR_TYPE;}
		else if(castTo.equalsIgnoreCase("int"))				{retType=ValueType.OPTIONAL_INTEGER_TYPE;}
		else if(castTo.equalsIgnoreCase("smallint"))		{retType=ValueType.OPTIONAL_SMALLINT_TYPE;}
		else if(castTo.equalsIgnoreCase("bigint"))			{retType=ValueType.OPTIONAL_BIGINT_TYPE;}
		else if(castTo.equalsIgnoreCase("numeric"))			{retType=ValueType.OPTIONAL_DECIMAL_TYPE;}
		else if(castTo.equalsIgnoreCase("decimal"))			{retType=ValueType.OPTIONAL_DECIMAL_TYPE;}
		else if(castTo.equalsIgnoreCase("dec"))				{retType=ValueType.OPTIONAL_DECIMAL_TYPE;}
		else if(castTo.equalsIgnoreCase("float"))			{retType=ValueType.OPTIONAL_REAL_TYPE;}
		else if(castTo.equalsIgnoreCase("real"))			{retType=ValueType.OPTIONAL_REAL_TYPE;}
		else if(castTo.equalsIgnoreCase("double precision"))retType=ValueType.OPTIONAL_DOUBLE_TYPE;
		else if(castTo.equalsIgnoreCase("double"))			{retType=ValueType.OPTIONAL_DOUBLE_TYPE;}
		else if(castTo.equalsIgnoreCase("date"))			{retType=ValueType.OPTIONAL_DATE_TYPE;}
		else if(castTo.equalsIgnoreCase("time"))			{retType=ValueType.OPTIONAL_TIME_TYPE;}
		else if(castTo.equalsIgnoreCase("timestamp"))		{retType=ValueType.OPTIONAL_TIMESTAMP_TYPE;}
		else if(castTo.equalsIgnoreCase("interval"))		{retType=ValueType.OPTIONAL_INTERVAL_TYPE;}
		else if(castTo.equalsIgnoreCase("dtinterval"))		{retType=ValueType.OPTIONAL_DTINTERVAL_TYPE;}
		else if(castTo.equalsIgnoreCase("yminterval"))		{retType=ValueType.OPTIONAL_YMINTERVAL_TYPE;}

		// A name outside the table, for instance char or boolean, which only createCastFromSQL
		// accepts, leaves retType null and is rejected through factory code 1 with the name as
		// argument.
		if(retType == null){
			throw RecognitionExceptionFactory.create(1, castTo.toString());
		}
		// The result only wraps castFrom with the target type; nothing is converted while parsing.
		return new CastSQLExpression(castFrom, retType);
	}

	/**
	 * Create a SQLExpression that is a cast expression over another. 
	 * @param castFrom The expression to cast
	 * @param castTo The type to cast to
	 * @return The SQLExpression representing the cast
	 * @throws RecognitionException
	 */
	private SQLExpression createCastFromSQL(SQLExpression castFrom, String castTo)
		throws RecognitionException
	{
		// Type table for the convert(expr, type) form, reached only through functionRewrite; the
		// name arrives there already lower-cased and trimmed, and the comparisons are
		// case-insensitive anyway.
		ValueType retType = null;

		// Unlike createCast, this table accepts tinyint (folded to smallint), char and longvarchar
		// (folded to varchar), boolean and four binary names, but not int, float, dec, double
		// precision or any interval type.
		if(castTo.equalsIgnoreCase("bigint"))				{retType=ValueType.OPTIONAL_BIGINT_TYPE;}
		else if(castTo.equalsIgnoreCase("double"))			{retType=ValueType.OPTIONAL_DOUBLE_TYPE;}
		else if(castTo.equalsIgnoreCase("integer"))			{retType=ValueType.OPTIONAL_INTEGER_TYPE;}
		else if(castTo.equalsIgnoreCase("real"))			{retType=ValueType.OPTIONAL_REAL_TYPE;}
		else if(castTo.equalsIgnoreCase("smallint"))		{retType=ValueType.OPTIONAL_SMALLINT_TYPE;}
		else if(castTo.equalsIgnoreCase("tinyint"))			{retType=ValueType.OPTIONAL_SMALLINT_TYPE;}

		else if(castTo.equalsIgnoreCase("decimal"))			{retType=ValueType.OPTIONAL_DECIMAL_TYPE;}
		else if(castTo.equalsIgnoreCase("numeric"))			{retType=ValueType.OPTIONAL_DECIMAL_TYPE;}
		
		else if(castTo.equalsIgnoreCase("char"))			{retType=ValueType.OPTIONAL_VARCHAR_TYPE;}
		else if(castTo.equalsIgnoreCase("varchar"))			{retType=ValueType.OPTIONAL_VARCHAR_TYPE;}
		else if(castTo.equalsIgnoreCase("longvarchar"))		{retType=ValueType.OPTIONAL_VARCHAR_TYPE;}

		else if(castTo.equalsIgnoreCase("boolean"))			{retType=ValueType.OPTIONAL_BOOLEAN_TYPE;}
		
		else if(castTo.equalsIgnoreCase("time"))			{retType=ValueType.OPTIONAL_TIME_TYPE;}
		else if(castTo.equalsIgnoreCase("date"))			{retType=ValueType.OPTIONAL_DATE_TYPE;}
		else if(castTo.equalsIgnoreCase("timestamp"))		{retType=ValueType.OPTIONAL_TIMESTAMP_TYPE;}

		// binary types all map to blob
		else if(castTo.equalsIgnoreCase("blob"))			{retType=ValueType.OPTIONAL_BLOB_TYPE;}
		else if(castTo.equalsIgnoreCase("binary"))		    {retType=ValueType.OPTIONAL_BLOB_TYPE;}
		else if(castTo.equalsIgnoreCase("longvarbinary"))	{retType=ValueType.OPTIONAL_BLOB_TYPE;}
		else if(castTo.equalsIgnoreCase("varbinary"))		{retType=ValueType.OPTIONAL_BLOB_TYPE;}

		// Unknown names fail with factory code 1, the same code createCast uses, so both cast
		// paths report an unknown target alike.
		if(retType == null){
			throw RecognitionExceptionFactory.create(1, castTo.toString());
		}
		return new CastSQLExpression(castFrom, retType);
	}
	
	/**
	 * Attempt to convert some functions into other functions.  Returns null if there is no conversion.
	 * @param funcName	 the function name to convert, ex. timezone_hour
	 * @param parameters the parameters (SQLExpression) of the function.
	 * @return			 a SQLExpression for the converted function call, or null if no conversion occurred.
	 */
	private SQLExpression functionRewrite(String funcName, List parameters) throws RecognitionException
    {
        // Called by char_primary and scalar_function for single-part names before any builtin
        // lookup, so a match here bypasses the normal lookup entirely; a null return sends the
        // caller on to the builtin and user-defined lookups.
        FunctionMetadata funcMD = null;

        if(funcName.equalsIgnoreCase("timezone_hour")){
            // convert timezone_hour to hour(timezone())
            funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("timezone",1);
            // The caller's arguments become the arguments of timezone, and that call becomes the
            // only argument of hour, so timezone_hour(x) yields hour(timezone(x)); both builtins
            // are looked up with arity 1 regardless of how many arguments were written.
            SQLExpression sqlExpr = new FunctionSQLExpression(funcMD, parameters);
            funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("hour",1);
            // A fresh list is required because the original argument list now belongs to the inner
            // timezone call and must not also hold the call that contains it.
            parameters = new ArrayList();
            parameters.add(sqlExpr);
            return new FunctionSQLExpression(funcMD, parameters);
        }
        else if (funcName.equalsIgnoreCase("timezone_minute")){
            // convert timezone_minute to minute(timezone())
            funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("timezone",1);
            // Same two-level rewrite as timezone_hour, with minute as the outer function, so
            // timezone_minute(x) yields minute(timezone(x)).
            SQLExpression sqlExpr = new FunctionSQLExpression(funcMD, parameters);
            funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("minute",1);
            parameters = new ArrayList();
            parameters.add(sqlExpr);
            return new FunctionSQLExpression(funcMD, parameters);
        }
		else if (funcName.equalsIgnoreCase("convert")  && parameters.size() == 2){
			// read the from expression
			SQLExpression convertFrom = (SQLExpression)parameters.get(0);

			// read the parameter expression
			if( ! (parameters.get(1) instanceof ColumnRefSQLExpression) )
				throw RecognitionExceptionFactory.create(2);
			// The target type is written as a bare identifier, which the expression rules turn
			// into a column reference, e.g. convert(x, varchar) arrives as a reference whose
			// column name is varchar; a string literal or any other expression in that slot fails
			// with factory code 2.
			ColumnRefSQLExpression convertToExpr=(ColumnRefSQLExpression)parameters.get(1);
			// Lower-casing and trimming normalise the written type name before createCastFromSQL
			// looks it up.
			String convertTo = convertToExpr.getColumnName().toLowerCase().trim();

			// now perform the conversion
			return createCastFromSQL(convertFrom, convertTo);
		}
		else if( (funcName.equalsIgnoreCase("timestampadd") 
				|| funcName.equalsIgnoreCase("timestampdiff"))
			    && parameters.get(0) instanceof ColumnRefSQLExpression){
			//
			// convert from sql interval symbol to an interval constant
			//
			ColumnRefSQLExpression intervalType = (ColumnRefSQLExpression)parameters.get(0);
			// The interval unit also arrives as a column reference, e.g. SQL_TSI_DAY, and
			// upper-casing makes the match case-insensitive; when the first argument is not a
			// column reference this whole branch is skipped and the method returns null, leaving
			// the call to the normal lookup.
			String intervalTypeString = intervalType.getColumnName().toUpperCase().trim();

			// create the interval (diff/add) string equivalent of the sql type
			SQLExpression constExpr = null;
			// Each unit becomes a VARCHAR constant: day-time units use the days
			// hh:mm:ss[.fraction] form, so SQL_TSI_WEEK gives 7 00:00:00, and month-based units
			// use the years-months form, so SQL_TSI_QUARTER gives 00-03.
			if(intervalTypeString.equals("SQL_TSI_FRAC_SECOND"))	{constExpr = new ConstantSQLExpression("0 00:00:00.000000001",ValueType.VARCHAR_TYPE);} // nanosecond
			else if(intervalTypeString.equals("SQL_TSI_SECOND"))	{constExpr = new ConstantSQLExpression("0 00:00:01",ValueType.VARCHAR_TYPE);} // second
			else if(intervalTypeString.equals("SQL_TSI_MINUTE"))	{constExpr = new ConstantSQLExpression("0 00:01:00",ValueType.VARCHAR_TYPE);} // minute
			else if(intervalTypeString.equals("SQL_TSI_HOUR"))	    {constExpr = new ConstantSQLExpression("0 01:00:00",ValueType.VARCHAR_TYPE);} // hour
			else if(intervalTypeString.equals("SQL_TSI_DAY"))		{constExpr = new ConstantSQLExpression("1 00:00:00",ValueType.VARCHAR_TYPE);} // day
			else if(intervalTypeString.equals("SQL_TSI_WEEK"))	    {constExpr = new ConstantSQLExpression("7 00:00:00",ValueType.VARCHAR_TYPE);} // week
			else if(intervalTypeString.equals("SQL_TSI_MONTH"))		{constExpr = new ConstantSQLExpression("00-01",ValueType.VARCHAR_TYPE);}	   // month
			else if(intervalTypeString.equals("SQL_TSI_QUARTER"))	{constExpr = new ConstantSQLExpression("00-03",ValueType.VARCHAR_TYPE);}	   // quarter
			else if(intervalTypeString.equals("SQL_TSI_YEAR"))	    {constExpr = new ConstantSQLExpression("01-00",ValueType.VARCHAR_TYPE);}       // year
			else{
				// An unrecognised unit fails with factory code 3, and the message argument is the
				// function name, not the unit.
				throw RecognitionExceptionFactory.create(3, funcName);
			}

			// now rewrite the function to substitute the interval constant for the interval symbol
			parameters.set(0, constExpr);
			// The unit argument was overwritten in place in the caller's list, and the builtin is
			// chosen by the original name and the full argument count, so
			// timestampadd(SQL_TSI_HOUR, 2, ts) becomes timestampadd('0 01:00:00', 2, ts) looked
			// up with arity 3.
			funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction(funcName, parameters.size());
			return new FunctionSQLExpression(funcMD, parameters);
		}
		
        // no conversion match found, return null and let the compiler deal with
        return null;
    }

/**
 * k is the lookahead depth; the public constructors fix it at 4, the depth every LA(1) to LA(4)
 * test and token set in the rules is written for. tokenNames is set so the base parser can print
 * token names in error messages.
 */
protected SQLParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

public SQLParser(TokenBuffer tokenBuf) {
  // Delegates with the fixed lookahead depth of 4.
  this(tokenBuf,4);
}

protected SQLParser(TokenStream lexer, int k) {
  // Lexer variant: the base class buffers the token stream itself before applying the same depth.
  super(lexer,k);
  tokenNames = _tokenNames;
}

public SQLParser(TokenStream lexer) {
  this(lexer,4);
}

public SQLParser(ParserSharedInputState state) {
  // Shares input state, including the guessing counter, with another parser at the fixed depth of
  // 4.
  super(state,4);
  tokenNames = _tokenNames;
}

	/**
	 * Entry rule for a procedure call: an optional EXPLAIN (type 7), optionally followed by SQL
	 * (type 8), then CALL and the call itself, an optional semicolon, and end of input.
	 */
	public final RSN  stored_procedure_root() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		Token  exp = null;
		Token  sql = null;
		
		
		// Only EXPLAIN or CALL (type 10) may begin the statement; any other first token raises
		// NoViableAltException.
		switch ( LA(1)) {
		case 7:
		{
			exp = LT(1);
			match(7);
			{
			switch ( LA(1)) {
			case 8:
			{
				sql = LT(1);
				match(8);
				break;
			}
			case 10:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		case 10:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		rsn=stored_procedure_call();
		{
		switch ( LA(1)) {
		case 1:
		{
			break;
		}
		case SEMI:
		{
			match(SEMI);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// Matching end of input makes any text after the call, apart from one semicolon, a syntax
		// error instead of being silently ignored.
		match(Token.EOF_TYPE);
		// Only in a real parse is the call wrapped when EXPLAIN was present; the flag is true just
		// when SQL followed EXPLAIN, e.g. explain sql call p() yields ExplainRSN(procedure node,
		// true).
		if ( inputState.guessing==0 ) {
			if( exp != null ){
			rsn = new ExplainRSN(rsn, (sql != null));
			}
			exp=null; sql = null;
		}
		return rsn;
	}
	
	/**
	 * Parses CALL name [( [args] )] into a StoredProcedureRSN; arguments reuse aggr_function_spec,
	 * so a leading DISTINCT or ALL is accepted, but only the argument list of the returned Pair is
	 * kept.
	 */
	public final RSN  stored_procedure_call() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		Pair procParams = null;
		
		List procList = null;
		
		
		match(10);
		// qualified_name returns the parts last-first, so index 0 is the procedure, 1 the schema
		// and 2 the catalog.
		procList=qualified_name();
		{
		switch ( LA(1)) {
		case OPEN_PAREN:
		{
			match(OPEN_PAREN);
			{
			switch ( LA(1)) {
			case DOUBLE_LITERAL:
			case INTEGER_LITERAL:
			case DECIMAL_LITERAL:
			case OPEN_PAREN:
			case 17:
			case 19:
			case OPEN_BRACES:
			case QMARK:
			case 33:
			case 34:
			case DOT:
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 56:
			case PLUS:
			case SUBTRACT:
			case 63:
			case 66:
			case 67:
			case 70:
			case 72:
			case 73:
			case 74:
			case QUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				procParams=aggr_function_spec();
				break;
			}
			case CLOSE_PAREN:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(CLOSE_PAREN);
			break;
		}
		// Without parentheses the name must be followed directly by a semicolon or end of input
		// (type 1).
		case SEMI:
		case 1:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			// determine parameters
					List parameters = (procParams == null) ? new ArrayList() : (List)procParams.second();
			
					// determine procedure name, fail out if not present
					if ((procList == null) || (procList.size() < 1))
					{
						throw RecognitionExceptionFactory.create(4);
					}
			
					String proc = (String)procList.get(0);
			 
					// determine schema
					String schema = getDefaultSchema();
					// Missing parts fall back to the defaults: call s.p() gives schema s and the
					// default catalog, while call p() takes both defaults, either of which may be
					// null.
					if (procList.size() > 1)
						schema = (String)procList.get(1);
			
					// determine catalog
					String catalog = getDefaultCatalog();
					if (procList.size() > 2)
						catalog = (String)procList.get(2);
				
					// The argument list is empty, not null, when no arguments or no parentheses
					// were written.
					rsn = new StoredProcedureRSN(catalog, schema, proc, parameters);
		}
		return rsn;
	}
	
	/**
	 * Reads dot-separated identifiers and inserts each later part at the front, so a.b.c gives [c,
	 * b, a]: after a the list is [a], b goes in at 0 giving [b, a], then c giving [c, b, a].
	 * Callers therefore read the object name at index 0 and its qualifiers at higher indexes.
	 */
	public final List  qualified_name() throws RecognitionException, TokenStreamException {
		List output = null;
		
		String qname = "";
		
		
		qname=sql_identifier();
		if ( inputState.guessing==0 ) {
			output = new ArrayList();
					output.add(qname);
		}
		{
		_loop344:
		do {
			// A dot is consumed only when the next three tokens fit the lookahead sets for another
			// name part; otherwise the loop stops and the dot stays for the caller, which
			// column_wildcard relies on when it matches the dot before '*'.
			if ((LA(1)==DOT) && (_tokenSet_0.member(LA(2))) && (_tokenSet_1.member(LA(3))) && (_tokenSet_2.member(LA(4)))) {
				match(DOT);
				qname=sql_identifier();
				if ( inputState.guessing==0 ) {
					output.add(0, qname);
				}
			}
			else {
				break _loop344;
			}
			
		} while (true);
		}
		return output;
	}
	
	/**
	 * Parses [DISTINCT | ALL] expr {, expr} and returns a Pair of Boolean, true only when DISTINCT
	 * was seen, and the List of argument expressions; ALL is consumed and treated like no
	 * quantifier. At least one expression is required, so callers that allow empty parentheses
	 * check for the closing parenthesis before calling.
	 */
	public final Pair  aggr_function_spec() throws RecognitionException, TokenStreamException {
		Pair distinctParamList = null;
		
		Token  dt = null;
		Token  al = null;
		
		List functionParams = new ArrayList();
		SQLExpression param = null;
		
		
		{
		switch ( LA(1)) {
		case 19:
		{
			dt = LT(1);
			match(19);
			break;
		}
		case 17:
		{
			al = LT(1);
			match(17);
			break;
		}
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 56:
		case PLUS:
		case SUBTRACT:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		param=value_exp();
		if ( inputState.guessing==0 ) {
			functionParams.add(param);
		}
		{
		_loop1159:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				param=value_exp();
				if ( inputState.guessing==0 ) {
					functionParams.add(param);
				}
			}
			else {
				break _loop1159;
			}
			
		} while (true);
		}
		if ( inputState.guessing==0 ) {
		
					// create and return the parameters
					boolean isDistinct = (dt != null);
					// Boolean.valueOf returns the shared Boolean constants; callers unwrap first()
					// with booleanValue.
					distinctParamList = new Pair(Boolean.valueOf(isDistinct), functionParams);
			
					dt = null; al = null; 
				
		}
		return distinctParamList;
	}
	
	/**
	 * Entry rule for a query: optional EXPLAIN [SQL], a sql_statement, an optional trailing ORDER
	 * BY (type 41), an optional semicolon, then end of input. ORDER BY is parsed here rather than
	 * in query_specification, so one sort list can follow a whole set operation.
	 */
	public final RSN  query_root() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		Token  exp = null;
		Token  sql = null;
		
		List obc = null;
		
		
		switch ( LA(1)) {
		case 7:
		{
			exp = LT(1);
			match(7);
			{
			switch ( LA(1)) {
			case 8:
			{
				sql = LT(1);
				match(8);
				break;
			}
			case OPEN_PAREN:
			case 18:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		case OPEN_PAREN:
		case 18:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		rsn=sql_statement();
		{
		switch ( LA(1)) {
		case 1:
		case SEMI:
		{
			break;
		}
		case 41:
		{
			obc=order_by_clause();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		{
			break;
		}
		case SEMI:
		{
			match(SEMI);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// Requiring end of input rejects any tokens after the statement.
		match(Token.EOF_TYPE);
		if ( inputState.guessing==0 ) {
			
					// handle dangling order by clause
					if (obc != null){
			
						// if the RSN is a set operation, then create a new query RSN and set the order by
						if (rsn.getKind() == 2)
						{
							// For a root of kind 2 the sort list is not attached in place; the
							// root becomes the source of a new QueryRSN that selects the single
							// column reference * with this order list and no where, group-by or
							// having clause.
							List selClauses = new ArrayList();
							selClauses.add(new ColumnRefSQLExpression(null, "*"));
							rsn = new QueryRSN(selClauses,rsn,null,null,null,obc);
						}
						else{
							// Every other kind is cast to QueryRSN, so the root must be one here
							// or the cast throws ClassCastException; the sort list is then set on
							// that existing query node.
							QueryRSN curRSN = (QueryRSN)rsn;
							curRSN.setOrderByClauses(obc);
						}	
					}
			
					// handle explain
					if( exp != null ){
						// Explain is applied last, so it encloses the ordered query rather than
						// the other way round.
						rsn = new ExplainRSN(rsn, (sql != null));
					}
					exp=null; sql = null;
				
		}
		return rsn;
	}
	
	/**
	 * Parses query_expression {set-operator [ALL] query_expression} and folds left, so a union b
	 * except c gives SetOperationRSN(SetOperationRSN(a, b, 0), c, 2).
	 */
	public final RSN  sql_statement() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		Token  un = null;
		Token  it = null;
		Token  mn = null;
		Token  ec = null;
		Token  all = null;
		
		RSN rightRSN = null;
		byte opKind;
		
		
		rsn=query_expression();
		{
		_loop1290:
		do {
			// Types 13 to 16 are the four set-operator keywords in _tokenNames; the loop continues
			// only when the following tokens also fit the lookahead sets, otherwise the operand
			// parsed so far is returned unchanged.
			if (((LA(1) >= 13 && LA(1) <= 16)) && (_tokenSet_3.member(LA(2))) && (_tokenSet_4.member(LA(3))) && (_tokenSet_5.member(LA(4)))) {
				{
				switch ( LA(1)) {
				case 13:
				{
					un = LT(1);
					match(13);
					break;
				}
				case 14:
				{
					it = LT(1);
					match(14);
					break;
				}
				case 15:
				{
					mn = LT(1);
					match(15);
					break;
				}
				case 16:
				{
					ec = LT(1);
					match(16);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				{
				switch ( LA(1)) {
				case OPEN_PAREN:
				case 18:
				{
					break;
				}
				case 17:
				{
					all = LT(1);
					match(17);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightRSN=query_expression();
				if ( inputState.guessing==0 ) {
					
									if (un != null)
									{
										// Operation codes: union is 0, union all is 3, intersect
										// is 1, and minus and except both fall to 2; ALL after
										// intersect, minus or except is consumed but does not
										// change the code.
										opKind = 0;
										if (all != null)
											opKind = 3;
									}
									else if (it != null)
										opKind = 1;
									else
										opKind = 2;
			
									rsn = new SetOperationRSN(rsn, rightRSN, opKind);
									// The token locals persist across loop iterations, so they
									// must be cleared: in a union all b union c the second union
									// would otherwise still see all and get code 3, and in a union
									// b except c the stale union token would give code 0 instead
									// of 2.
									un = null; it = null; mn = null; ec = null; all = null;
								
				}
			}
			else {
				break _loop1290;
			}
			
		} while (true);
		}
		return rsn;
	}
	
	/**
	 * Matches ORDER then BY (types 41 and 40) and returns the list of (expression, ordering) pairs
	 * from sort_spec_list.
	 */
	public final List  order_by_clause() throws RecognitionException, TokenStreamException {
		List obList = null;
		
		match(41);
		match(40);
		obList=sort_spec_list();
		return obList;
	}
	
	/**
	 * Either a parenthesised sql_statement, which allows nested set operations such as (a union b)
	 * intersect c, or a single SELECT block (type 18).
	 */
	public final RSN  query_expression() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		
		switch ( LA(1)) {
		case OPEN_PAREN:
		{
			match(OPEN_PAREN);
			rsn=sql_statement();
			match(CLOSE_PAREN);
			break;
		}
		case 18:
		{
			rsn=query_specification();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return rsn;
	}
	
	/**
	 * Parses SELECT [ALL | DISTINCT] select-list FROM from-list [WHERE cond] [GROUP BY list]
	 * [HAVING cond] into a QueryRSN whose order list is null; query_root attaches ORDER BY
	 * afterwards.
	 */
	public final QueryRSN  query_specification() throws RecognitionException, TokenStreamException {
		QueryRSN qrsn = null;
		
		Token  d = null;
		
		List slist = null;
		SQLExpression whereClause = null;
		List groupByList = null;
		RSN fromRSN = null;
		SQLExpression havingClause = null;
		
		
		match(18);
		{
		switch ( LA(1)) {
		case 17:
		{
			// ALL is consumed and not recorded, so it behaves exactly like writing no quantifier.
			match(17);
			break;
		}
		case 19:
		{
			d = LT(1);
			match(19);
			break;
		}
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case ASTERISK:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 51:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case PLUS:
		case SUBTRACT:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		slist=select_list();
		// FROM (type 20) is mandatory, so a SELECT without a FROM clause fails at this point.
		match(20);
		fromRSN=from_list();
		{
		// Each optional clause is chosen by four-token lookahead: its keyword followed by
		// acceptable tokens selects the clause, a token from the follow sets skips it, and
		// anything else is a syntax error.
		if ((LA(1)==21) && (_tokenSet_6.member(LA(2))) && (_tokenSet_7.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			match(21);
			whereClause=where_condition();
		}
		else if ((_tokenSet_9.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		{
		if ((LA(1)==39) && (LA(2)==40) && (_tokenSet_11.member(LA(3))) && (_tokenSet_12.member(LA(4)))) {
			groupByList=group_by_clause();
		}
		else if ((_tokenSet_9.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		{
		if ((LA(1)==22) && (_tokenSet_6.member(LA(2))) && (_tokenSet_7.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			match(22);
			havingClause=having_condition();
		}
		else if ((_tokenSet_9.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		if ( inputState.guessing==0 ) {
			
					qrsn = new QueryRSN(slist,fromRSN,whereClause,groupByList,havingClause,null);
					// Distinct is set only from the DISTINCT token; clauses that were not written
					// stay null in the QueryRSN.
					qrsn.setIsDistinct((d!=null));
					
		}
		return qrsn;
	}
	
	/**
	 * Builds the select list in source order; like the other list rules it creates the list only
	 * outside trial parses, so during guessing it returns null.
	 */
	public final List  select_list() throws RecognitionException, TokenStreamException {
		List selectList = null;
		
		SQLExpression spec = null;
		
		
		spec=select_spec();
		if ( inputState.guessing==0 ) {
			
					selectList = new ArrayList();
					selectList.add(spec);
				
		}
		{
		_loop1191:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				spec=select_spec();
				if ( inputState.guessing==0 ) {
					selectList.add(spec);
				}
			}
			else {
				break _loop1191;
			}
			
		} while (true);
		}
		return selectList;
	}
	
	/**
	 * Comma-separated FROM items fold left into joins, e.g. a, b, c becomes JoinRSN(JoinRSN(a, b),
	 * c), each of kind 2, not natural, with the constant TRUE as condition.
	 */
	public final RSN  from_list() throws RecognitionException, TokenStreamException {
		RSN fromRSN = null;
		
		RSN rightRSN = null;
		
		
		fromRSN=from_condition();
		{
		_loop1178:
		do {
			if ((LA(1)==COMMA) && (_tokenSet_13.member(LA(2))) && (_tokenSet_14.member(LA(3))) && (_tokenSet_15.member(LA(4)))) {
				match(COMMA);
				rightRSN=from_condition();
				if ( inputState.guessing==0 ) {
					// a comma separated list is a join with a condition of 'true'
					fromRSN = new JoinRSN(fromRSN, rightRSN, (byte) 2, false, new ConstantSQLExpression(Boolean.TRUE, ValueType.BOOLEAN_TYPE));
				}
			}
			else {
				break _loop1178;
			}
			
		} while (true);
		}
		return fromRSN;
	}
	
	public final SQLExpression  where_condition() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		sqlExpr=search_condition();
		return sqlExpr;
	}
	
	/**
	 * Matches GROUP then BY (types 39 and 40) and returns the grouping items, each of which is a
	 * full value expression rather than only a column name.
	 */
	public final List  group_by_clause() throws RecognitionException, TokenStreamException {
		List groupByClauses = null;
		
		match(39);
		match(40);
		groupByClauses=grouping_column_ref_list();
		return groupByClauses;
	}
	
	public final SQLExpression  having_condition() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		sqlExpr=search_condition();
		return sqlExpr;
	}
	
	/**
	 * A select item is either a wildcard (* or name.*) or a search condition with an optional [AS]
	 * alias. Because t.* and t.c begin alike, column_wildcard is first trial-parsed and the input
	 * rewound; only when that trial succeeds is the wildcard parsed for real.
	 */
	public final SQLExpression  select_spec() throws RecognitionException, TokenStreamException {
		SQLExpression spec = null;
		
		String al = null;
		
		boolean synPredMatched1175 = false;
		if (((_tokenSet_16.member(LA(1))) && (_tokenSet_17.member(LA(2))) && (_tokenSet_18.member(LA(3))) && (_tokenSet_19.member(LA(4))))) {
			// mark saves the token position and the raised guessing counter switches actions off;
			// rewind returns to the mark whether the trial succeeded or threw, so the real parse
			// starts from the same token.
			int _m1175 = mark();
			synPredMatched1175 = true;
			inputState.guessing++;
			try {
				{
				column_wildcard();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1175 = false;
			}
			rewind(_m1175);
			inputState.guessing--;
		}
		if ( synPredMatched1175 ) {
			spec=column_wildcard();
		}
		else if ((_tokenSet_6.member(LA(1))) && (_tokenSet_20.member(LA(2))) && (_tokenSet_21.member(LA(3))) && (_tokenSet_22.member(LA(4)))) {
			// Items are full search conditions, so a select item may be a boolean expression such
			// as a > b as well as a value.
			spec=search_condition();
			{
			switch ( LA(1)) {
			case 20:
			case COMMA:
			{
				break;
			}
			// An alias may follow with or without AS (type 24); FROM or a comma ends the item
			// without one.
			case 24:
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				{
				switch ( LA(1)) {
				case 24:
				{
					match(24);
					break;
				}
				case IDENTIFIER:
				case BQUOTED_STRING:
				case DQUOTED_STRING:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				al=alias();
				if ( inputState.guessing==0 ) {
					// The alias is stored on the expression node itself, so that node carries its
					// output name into the select list.
					spec.setAlias(al);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return spec;
	}
	
	/**
	 * Produces a ColumnRefSQLExpression whose column is * and whose table is the single qualifier
	 * or null: * gives (null, *), t.* gives (t, *), and s.t.* fails with factory code 6 because
	 * the reversed name list has two parts.
	 */
	public final SQLExpression  column_wildcard() throws RecognitionException, TokenStreamException {
		SQLExpression col = null;
		
		List qnameList = null;
		
		
		switch ( LA(1)) {
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			qnameList=qualified_name();
			match(DOT);
			break;
		}
		case ASTERISK:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		match(ASTERISK);
		if ( inputState.guessing==0 ) {
			
					String qname = null;
			
					if( qnameList != null ){
					// only allow one column reference before the asterisk
					if(qnameList.size() > 1){
						throw RecognitionExceptionFactory.create(6);
					}
					else if(qnameList.size() > 0){
						qname = (String)qnameList.get(0);
					}
					}
			
					// create the column reference expression
					col = new ColumnRefSQLExpression(qname,"*");
				
		}
		return col;
	}
	
	public final SQLExpression  search_condition() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		sqlExpr=boolean_value_exp();
		return sqlExpr;
	}
	
	/**
	 * Strips one pair of surrounding double quotes, which sql_identifier keeps for double-quoted
	 * names, so an alias written in double quotes as Total Sales becomes Total Sales; back-quoted
	 * aliases arrive already stripped.
	 */
	public final String  alias() throws RecognitionException, TokenStreamException {
		String output = null;
		
		output=sql_identifier();
		if ( inputState.guessing==0 ) {
			
					// Both ends are tested, so a name that only starts with a quote is kept whole;
					// the return inside the action skips the unstripped return below.
					if(output.charAt(0) == '\"' && output.charAt(output.length() - 1) == '\"'){
						return output.substring(1, output.length() - 1);
					}
				
		}
		return output;
	}
	
	/**
	 * Returns an identifier's text: plain identifiers as lexed, back-quoted ones without their
	 * quotes, double-quoted ones with quotes intact, and the date-time and trim keywords (types 77
	 * to 87) through constants, so words such as year or day can still serve as names.
	 */
	public final String  sql_identifier() throws RecognitionException, TokenStreamException {
		String output = "";
		
		Token  id = null;
		Token  bs = null;
		Token  ds = null;
		
		
		switch ( LA(1)) {
		case IDENTIFIER:
		{
			id = LT(1);
			match(IDENTIFIER);
			if ( inputState.guessing==0 ) {
				
							output = id.getText();
							id = null;
						
			}
			break;
		}
		case BQUOTED_STRING:
		{
			bs = LT(1);
			match(BQUOTED_STRING);
			if ( inputState.guessing==0 ) {
				
							// The substring drops exactly the first and last characters, so a
							// back-quoted my col gives my col.
							output = bs.getText();
							// strip the quotes
							output = output.substring(1,output.length()-1);
							bs = null;
						
			}
			break;
		}
		case DQUOTED_STRING:
		{
			ds = LT(1);
			match(DQUOTED_STRING);
			if ( inputState.guessing==0 ) {
				
							// The quotes are kept; only alias removes them, so a double-quoted
							// table, column or function name keeps its quote characters.
							output = ds.getText();
							ds = null;
						
			}
			break;
		}
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			output=constants();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return output;
	}
	
	/**
	 * A FROM item is either a join chain or an outer-join escape in braces, {oj ...}, whose braces
	 * and oj keyword (type 26) are consumed and add nothing to the tree.
	 */
	public final RSN  from_condition() throws RecognitionException, TokenStreamException {
		RSN fromRSN = null;
		
		
		switch ( LA(1)) {
		case OPEN_PAREN:
		case QMARK:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			fromRSN=from_condition_internal();
			break;
		}
		case OPEN_BRACES:
		{
			match(OPEN_BRACES);
			match(26);
			fromRSN=from_condition_internal();
			match(CLOSE_BRACES);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return fromRSN;
	}
	
	/**
	 * Starts with one from_spec and folds CROSS JOIN and qualified joins onto it left-deep, e.g. a
	 * join b on p join c on q becomes Join(Join(a, b, p), c, q).
	 */
	protected final RSN  from_condition_internal() throws RecognitionException, TokenStreamException {
		RSN fromRSN = null;
		
		RSN rsn = null;
		
		
		fromRSN=from_spec();
		{
		_loop1186:
		do {
			if ((LA(1)==29) && (LA(2)==30) && (_tokenSet_23.member(LA(3))) && (_tokenSet_24.member(LA(4)))) {
				rsn=cross_join();
				if ( inputState.guessing==0 ) {
					
									// CROSS JOIN becomes kind 1, not natural, with condition TRUE,
									// the same kind qualified_join uses for plain and inner joins.
									fromRSN = new JoinRSN(fromRSN, rsn, (byte) 1, false, new ConstantSQLExpression(Boolean.TRUE, ValueType.BOOLEAN_TYPE));
								
				}
			}
			else if ((_tokenSet_25.member(LA(1))) && (_tokenSet_26.member(LA(2))) && (_tokenSet_27.member(LA(3))) && (_tokenSet_15.member(LA(4)))) {
				rsn=qualified_join();
				if ( inputState.guessing==0 ) {
					
									// qualified_join returns its node with a null left side; the
									// tree accumulated so far is filled in here, through JoinRSN
									// or, for the UNION JOIN form, SetOperationRSN.
									if( rsn instanceof JoinRSN )
										((JoinRSN)rsn).setLeftParam(fromRSN);
									else
										((SetOperationRSN)rsn).setLeftParam(fromRSN);
									fromRSN = rsn;
								}
			}
			else {
				break _loop1186;
			}
			
		} while (true);
		}
		return fromRSN;
	}
	
	/**
	 * A single FROM source: a parenthesised table expression, a '?' table parameter, or a table
	 * name, optionally followed by [AS] alias and an optional column alias list.
	 */
	public final RSN  from_spec() throws RecognitionException, TokenStreamException {
		RSN fromRSN = null;
		
		String  aliasName = null;
		List tableList = null;
		List colList = null;
		
		
		switch ( LA(1)) {
		case OPEN_PAREN:
		{
			match(OPEN_PAREN);
			fromRSN=table_expression();
			match(CLOSE_PAREN);
			break;
		}
		case QMARK:
		{
			match(QMARK);
			if ( inputState.guessing==0 ) {
				
							// The table parameter joins the same list as expression parameters, so
							// table and value placeholders share one source-order list.
							fromRSN = new TableParameterRSN();
				
							// add the RSN to the parameter list
							m_paramList.add(fromRSN);
						
			}
			break;
		}
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			tableList=table_name();
			if ( inputState.guessing==0 ) {
				
							// determine table name, fail out if not present
							if ((tableList == null) || (tableList.size() < 1))
							{
								throw RecognitionExceptionFactory.create(5);
							}
			 
							// determine table
							String table = (String)tableList.get(0);
			
							// determine schema
							String schema = getDefaultSchema();
							// Names resolve like procedure names: one part takes both defaults,
							// two parts give table and schema with the default catalog, three give
							// all three, e.g. s.t becomes (default catalog, s, t).
							if (tableList.size() > 1)
								schema = (String)tableList.get(1);
					
							// determine catalog
							String catalog = getDefaultCatalog();
							if (tableList.size() > 2)
								catalog = (String)tableList.get(2);
			
							// create and return the RSN
							fromRSN = new TableRSN(catalog, schema, table);
						
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		// Whether an alias follows is settled by trial-parsing [AS] alias [(columns)] and
		// rewinding; if the trial fails and the next token is in the follow sets, the source is
		// returned without an alias.
		boolean synPredMatched1196 = false;
		if (((_tokenSet_28.member(LA(1))) && (_tokenSet_29.member(LA(2))) && (_tokenSet_10.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1196 = mark();
			synPredMatched1196 = true;
			inputState.guessing++;
			try {
				{
				switch ( LA(1)) {
				case 24:
				{
					match(24);
					break;
				}
				case IDENTIFIER:
				case BQUOTED_STRING:
				case DQUOTED_STRING:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				alias();
				{
				if ((LA(1)==OPEN_PAREN)) {
					match(OPEN_PAREN);
					column_list();
					match(CLOSE_PAREN);
				}
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1196 = false;
			}
			rewind(_m1196);
			inputState.guessing--;
		}
		if ( synPredMatched1196 ) {
			{
			switch ( LA(1)) {
			case 24:
			{
				match(24);
				break;
			}
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			aliasName=alias();
			if ( inputState.guessing==0 ) {
				// The alias is set on whichever RSN the first part produced, whether subquery,
				// table parameter or table.
				fromRSN.setAlias(aliasName);
			}
			{
			switch ( LA(1)) {
			case 1:
			case SEMI:
			case CLOSE_PAREN:
			case 13:
			case 14:
			case 15:
			case 16:
			case 20:
			case 21:
			case 22:
			case COMMA:
			case 24:
			case CLOSE_BRACES:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 37:
			case 38:
			case 39:
			case 41:
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 49:
			case 50:
			case 52:
			case 64:
			case 68:
			case 69:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				break;
			}
			case OPEN_PAREN:
			{
				match(OPEN_PAREN);
				colList=column_list();
				match(CLOSE_PAREN);
				if ( inputState.guessing==0 ) {
					// The column alias list is stored as the identifier list from column_list,
					// e.g. t as x (a, b) stores [a, b].
					fromRSN.setColumnAlias(colList);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		else if ((_tokenSet_30.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		return fromRSN;
	}
	
	/**
	 * Matches CROSS then JOIN (types 29 and 30) and returns only the right-hand source;
	 * from_condition_internal builds the join node around it.
	 */
	public final RSN  cross_join() throws RecognitionException, TokenStreamException {
		RSN fromRSN = null;
		
		
		match(29);
		match(30);
		fromRSN=from_spec();
		return fromRSN;
	}
	
	/**
	 * Parses [NATURAL] [UNION | INNER | LEFT | RIGHT | FULL [OUTER]] JOIN source [ON cond | USING
	 * (cols)] and returns a node whose left side is null for the caller to fill.
	 */
	public final RSN  qualified_join() throws RecognitionException, TokenStreamException {
		RSN retRSN = null;
		
		Token  nt = null;
		Token  in = null;
		Token  lt = null;
		Token  rt = null;
		Token  fl = null;
		Token  ot = null;
		Token  un = null;
		
		RSN fromRSN = null;
		Object joinSpec = null;
		
		
		{
		switch ( LA(1)) {
		case 31:
		{
			nt = LT(1);
			match(31);
			break;
		}
		case 13:
		case 30:
		case 32:
		case 33:
		case 34:
		case 35:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 13:
		{
			un = LT(1);
			match(13);
			break;
		}
		case 30:
		{
			break;
		}
		case 32:
		{
			in = LT(1);
			match(32);
			break;
		}
		case 33:
		case 34:
		case 35:
		{
			{
			switch ( LA(1)) {
			case 33:
			{
				lt = LT(1);
				match(33);
				break;
			}
			case 34:
			{
				rt = LT(1);
				match(34);
				break;
			}
			case 35:
			{
				fl = LT(1);
				match(35);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			switch ( LA(1)) {
			case 30:
			{
				break;
			}
			case 36:
			{
				ot = LT(1);
				match(36);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// JOIN is required after the optional modifiers, so LEFT or FULL without JOIN fails here.
		match(30);
		fromRSN=from_spec();
		{
		switch ( LA(1)) {
		case 1:
		case SEMI:
		case CLOSE_PAREN:
		case 13:
		case 14:
		case 15:
		case 16:
		case 20:
		case 21:
		case 22:
		case COMMA:
		case 24:
		case CLOSE_BRACES:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 39:
		case 41:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 49:
		case 50:
		case 52:
		case 64:
		case 68:
		case 69:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		case 37:
		case 38:
		{
			joinSpec=join_spec();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					boolean naturalJoin = (nt != null);
					// Kind 1 is used for plain and INNER joins; LEFT, RIGHT and FULL give 5, 6 and
					// 7 whether or not OUTER was written, since both branches below test the same
					// tokens.
					byte joinKind = 1;
					if (in != null)
						joinKind = 1;
					else if (ot != null)
					{
						if( lt != null ) joinKind = 5;
						else if( rt != null ) joinKind = 6;
						else if( fl != null ) joinKind = 7;
					}
					else
					{
						if( lt != null ) joinKind = 5;
						else if( rt != null ) joinKind = 6;
						else if( fl != null ) joinKind = 7;
					}
				
					// UNION JOIN ignores NATURAL and any ON or USING spec and produces a
					// SetOperationRSN with code 3, the code sql_statement uses for union all.
					if (un == null)
					{
						// create a join RSN, if no spec put true
						if(joinSpec == null)
						{
							// Without ON or USING the condition is the constant TRUE, so a join
							// written with no spec, a natural join for instance, still carries a
							// condition.
							joinSpec = new ConstantSQLExpression(Boolean.TRUE, ValueType.BOOLEAN_TYPE);
						}
						// join_spec returns an SQLExpression for ON and a List of column names for
						// USING, and the matching JoinRSN constructor is chosen by that runtime
						// type.
						if( joinSpec instanceof SQLExpression ){
							retRSN = new JoinRSN(null, fromRSN, joinKind, naturalJoin, (SQLExpression)joinSpec);
						}
						else{
							retRSN = new JoinRSN(null, fromRSN, joinKind, naturalJoin, (List)joinSpec);
						}
					}
					else
					{
						// create a union RSN
						retRSN = new SetOperationRSN(null, fromRSN, (byte) 3);
					}
				
					nt = null; in = null; lt = null; rt = null; fl = null; ot = null; un = null; 
				
		}
		return retRSN;
	}
	
	public final List  table_name() throws RecognitionException, TokenStreamException {
		List output = null;
		
		output=qualified_name();
		return output;
	}
	
	/**
	 * Inside parentheses a FROM source may be a whole query or a join chain; a trial parse of
	 * sql_statement chooses the query form, e.g. (select ...), and otherwise from_condition
	 * handles forms such as (a join b on p).
	 */
	public final RSN  table_expression() throws RecognitionException, TokenStreamException {
		RSN rsn = null;
		
		
		boolean synPredMatched1212 = false;
		if (((LA(1)==OPEN_PAREN||LA(1)==18) && (_tokenSet_4.member(LA(2))) && (_tokenSet_5.member(LA(3))) && (_tokenSet_21.member(LA(4))))) {
			int _m1212 = mark();
			synPredMatched1212 = true;
			inputState.guessing++;
			try {
				{
				sql_statement();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1212 = false;
			}
			rewind(_m1212);
			inputState.guessing--;
		}
		if ( synPredMatched1212 ) {
			rsn=sql_statement();
		}
		else if ((_tokenSet_13.member(LA(1))) && (_tokenSet_14.member(LA(2))) && (_tokenSet_15.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			rsn=from_condition();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return rsn;
	}
	
	/**
	 * Parses identifier {, identifier} into a list in source order, keeping quoted names as
	 * sql_identifier returns them; the list is null during trial parses.
	 */
	public final List  column_list() throws RecognitionException, TokenStreamException {
		List colList = null;
		
		String id = null;
		
		
		id=sql_identifier();
		if ( inputState.guessing==0 ) {
			
					colList = new ArrayList();
					colList.add(id);
				
		}
		{
		_loop1202:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				id=sql_identifier();
				if ( inputState.guessing==0 ) {
					colList.add(id);
				}
			}
			else {
				break _loop1202;
			}
			
		} while (true);
		}
		return colList;
	}
	
	/**
	 * ON (type 37) yields a condition expression and USING (type 38) a List of column names, which
	 * is why the return type is Object.
	 */
	public final Object  join_spec() throws RecognitionException, TokenStreamException {
		Object condition = null;
		
		
		switch ( LA(1)) {
		case 37:
		{
			condition=join_on();
			break;
		}
		case 38:
		{
			condition=join_using();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return condition;
	}
	
	public final SQLExpression  join_on() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		match(37);
		sqlExpr=search_condition();
		return sqlExpr;
	}
	
	public final List  join_using() throws RecognitionException, TokenStreamException {
		List colList = null;
		
		match(38);
		match(OPEN_PAREN);
		colList=column_list();
		match(CLOSE_PAREN);
		return colList;
	}
	
	/**
	 * A comma continues the list only when four-token lookahead shows a value expression can
	 * follow, so a comma belonging to an enclosing context is left alone.
	 */
	public final List  grouping_column_ref_list() throws RecognitionException, TokenStreamException {
		List groupByClauses = null;
		
		SQLExpression gbClause = null;
		
		
		gbClause=grouping_column_ref();
		if ( inputState.guessing==0 ) {
			
					groupByClauses = new ArrayList();				
					groupByClauses.add(gbClause);
				
		}
		{
		_loop1061:
		do {
			if ((LA(1)==COMMA) && (_tokenSet_11.member(LA(2))) && (_tokenSet_12.member(LA(3))) && (_tokenSet_31.member(LA(4)))) {
				match(COMMA);
				gbClause=grouping_column_ref();
				if ( inputState.guessing==0 ) {
					groupByClauses.add(gbClause);
				}
			}
			else {
				break _loop1061;
			}
			
		} while (true);
		}
		return groupByClauses;
	}
	
	public final SQLExpression  grouping_column_ref() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		sqlExpr=value_exp();
		return sqlExpr;
	}
	
	/**
	 * Additive level: terms joined by + or - fold left into builtin plus or subtract calls of
	 * arity 2, e.g. a - b + c gives plus(subtract(a, b), c); term binds tighter, so a + b * c
	 * gives plus(a, multiply(b, c)).
	 */
	public final SQLExpression  value_exp() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  pl = null;
		Token  sb = null;
		
		SQLExpression rightExpr = null;
		
		
		sqlExpr=term();
		{
		_loop1067:
		do {
			if ((LA(1)==PLUS||LA(1)==SUBTRACT)) {
				{
				switch ( LA(1)) {
				case PLUS:
				{
					pl = LT(1);
					match(PLUS);
					break;
				}
				case SUBTRACT:
				{
					sb = LT(1);
					match(SUBTRACT);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightExpr=term();
				if ( inputState.guessing==0 ) {
					
								List inputExprs = new ArrayList();
								inputExprs.add(sqlExpr);
								inputExprs.add(rightExpr);
				            
								String funcType = "plus";
								if (sb != null)
									funcType = "subtract";
							
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction(funcType, 2);
								sqlExpr = new FunctionSQLExpression(funcMD, inputExprs);						
								// pl and sb must be cleared each iteration: in a - b + c the
								// second operator would otherwise still see sb and build subtract
								// instead of plus.
								pl = null; sb = null; 
							
				}
			}
			else {
				break _loop1067;
			}
			
		} while (true);
		}
		return sqlExpr;
	}
	
	public final List  sort_spec_list() throws RecognitionException, TokenStreamException {
		List orderList = null;
		
		Pair spec = null;
		
		
		spec=sort_spec();
		if ( inputState.guessing==0 ) {
			
					orderList = new ArrayList();
					orderList.add(spec);
				
		}
		{
		_loop1331:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				spec=sort_spec();
				if ( inputState.guessing==0 ) {
					orderList.add(spec);
				}
			}
			else {
				break _loop1331;
			}
			
		} while (true);
		}
		return orderList;
	}
	
	/**
	 * Each sort key is paired with an ordering, ASCENDING unless ASC or DESC follows; the Pair
	 * holds (expression, OrderingSpec).
	 */
	public final Pair  sort_spec() throws RecognitionException, TokenStreamException {
		Pair sortSpec = null;
		
		SQLExpression sortKey = null;
		QueryRSN.OrderingSpec orderingSpec = QueryRSN.OrderingSpec.ASCENDING;
		
		
		sortKey=sort_key();
		{
		// After a sort key only ASC, DESC, a comma, a semicolon or end of input may follow, so
		// ORDER BY has to end the statement.
		switch ( LA(1)) {
		case 42:
		case 43:
		{
			orderingSpec=ordering_spec();
			break;
		}
		case SEMI:
		case COMMA:
		case 1:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					sortSpec = new Pair(sortKey, orderingSpec);
				
		}
		return sortSpec;
	}
	
	public final SQLExpression  sort_key() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		sqlExpr=value_exp();
		return sqlExpr;
	}
	
	public final QueryRSN.OrderingSpec  ordering_spec() throws RecognitionException, TokenStreamException {
		QueryRSN.OrderingSpec spec = QueryRSN.OrderingSpec.ASCENDING;
		
		
		switch ( LA(1)) {
		case 42:
		{
			match(42);
			if ( inputState.guessing==0 ) {
				spec = QueryRSN.OrderingSpec.ASCENDING;
			}
			break;
		}
		case 43:
		{
			match(43);
			if ( inputState.guessing==0 ) {
				spec = QueryRSN.OrderingSpec.DESCENDING;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return spec;
	}
	
	/**
	 * Returns the text of a date-time keyword (types 77 to 84) or trim keyword (85 to 87) as
	 * written, so case is preserved for later case-insensitive comparisons.
	 */
	public final String  constants() throws RecognitionException, TokenStreamException {
		String constant = null;
		
		
		switch ( LA(1)) {
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		{
			constant=extract_date_time_constants();
			break;
		}
		case 85:
		case 86:
		case 87:
		{
			constant=trim_specifier_constants();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return constant;
	}
	
	/**
	 * Lowest boolean level: terms joined by OR fold left into or(left, right), and because
	 * boolean_term handles AND, a or b and c gives or(a, and(b, c)).
	 */
	public final SQLExpression  boolean_value_exp() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		SQLExpression rightExpr = null;
		
		
		sqlExpr=boolean_term();
		{
		_loop1272:
		do {
			if ((LA(1)==49) && (_tokenSet_6.member(LA(2))) && (_tokenSet_7.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
				match(49);
				rightExpr=boolean_term();
				if ( inputState.guessing==0 ) {
					
										// create an or function
										List inputExprs = new ArrayList();
										inputExprs.add(sqlExpr);
										inputExprs.add(rightExpr);
										FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("or", 2);
										sqlExpr = new FunctionSQLExpression(funcMD, inputExprs);
									
				}
			}
			else {
				break _loop1272;
			}
			
		} while (true);
		}
		return sqlExpr;
	}
	
	/**
	 * AND level: factors fold left into and(left, right), e.g. a and b and c gives and(and(a, b),
	 * c).
	 */
	public final SQLExpression  boolean_term() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		SQLExpression rightExpr = null;
		
		
		sqlExpr=boolean_factor();
		{
		_loop1274:
		do {
			if ((LA(1)==50) && (_tokenSet_6.member(LA(2))) && (_tokenSet_7.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
				match(50);
				rightExpr=boolean_factor();
				if ( inputState.guessing==0 ) {
					
										// create an and function
										List inputExprs = new ArrayList();
										inputExprs.add(sqlExpr);
										inputExprs.add(rightExpr);
										FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("and", 2);
										sqlExpr = new FunctionSQLExpression(funcMD, inputExprs);
									
				}
			}
			else {
				break _loop1274;
			}
			
		} while (true);
		}
		return sqlExpr;
	}
	
	/**
	 * NOT recurses, so repeated NOTs nest, e.g. not not a gives not(not(a)); otherwise a boolean
	 * primary may be followed by an IS test, which is chosen by trial-parsing is_predicate.
	 */
	public final SQLExpression  boolean_factor() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		switch ( LA(1)) {
		case 51:
		{
			match(51);
			sqlExpr=boolean_factor();
			if ( inputState.guessing==0 ) {
				
								// create the not function
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("not", 1);
								// The single-argument FunctionSQLExpression constructor is used
								// here, unlike the List form that the binary operators use.
								sqlExpr = new FunctionSQLExpression(funcMD, sqlExpr);
							
			}
			break;
		}
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case PLUS:
		case SUBTRACT:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			sqlExpr=boolean_primary();
			{
			// is_predicate is trial-parsed with the left expression passed in; actions stay off
			// during the trial, so the IS node is built only by the real call below.
			boolean synPredMatched1276 = false;
			if (((LA(1)==52) && (_tokenSet_32.member(LA(2))) && (_tokenSet_33.member(LA(3))) && (_tokenSet_10.member(LA(4))))) {
				int _m1276 = mark();
				synPredMatched1276 = true;
				inputState.guessing++;
				try {
					{
					is_predicate(sqlExpr);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched1276 = false;
				}
				rewind(_m1276);
				inputState.guessing--;
			}
			if ( synPredMatched1276 ) {
				sqlExpr=is_predicate(sqlExpr);
			}
			else if ((_tokenSet_9.member(LA(1))) && (_tokenSet_10.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	/**
	 * Dispatches on the first token: value-starting tokens go to predicate_expr, TRUE, FALSE and
	 * UNKNOWN (53 to 55) become constants, and UNIQUE (57) and EXISTS (58) take a subquery.
	 */
	public final SQLExpression  boolean_primary() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		switch ( LA(1)) {
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 56:
		case PLUS:
		case SUBTRACT:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			sqlExpr=predicate_expr();
			break;
		}
		case 53:
		case 54:
		case 55:
		{
			sqlExpr=truth_value();
			break;
		}
		case 57:
		{
			sqlExpr=unique_predicate();
			break;
		}
		case 58:
		{
			sqlExpr=exists_predicate();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	/**
	 * Rewrites x IS [NOT] TRUE | FALSE | UNKNOWN | NULL into functions: NULL and UNKNOWN both give
	 * a NULL_TYPE constant and so become isnull(x), TRUE and FALSE become equals(x, constant), and
	 * NOT wraps the result, e.g. x is not null gives not(isnull(x)). The cast below holds because
	 * truth_value and null_tag only build ConstantSQLExpression.
	 */
	public final SQLExpression  is_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  nt = null;
		
		match(52);
		{
		switch ( LA(1)) {
		case 51:
		{
			nt = LT(1);
			match(51);
			break;
		}
		case 53:
		case 54:
		case 55:
		case 56:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 53:
		case 54:
		case 55:
		{
			sqlExpr=truth_value();
			break;
		}
		case 56:
		{
			sqlExpr=null_tag();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					// replace with is-null and possible not
					ConstantSQLExpression constVal = (ConstantSQLExpression)sqlExpr;
					if( constVal.getType() == ValueType.NULL_TYPE )
					{
						// create function
						FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("isnull", 1);
						sqlExpr = new FunctionSQLExpression(funcMD, inputExpr);
					}
					else
					{
						// replace with equals
						List funcParams = new ArrayList();
						funcParams.add(inputExpr);
						funcParams.add(sqlExpr);
						FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("equals", 2);
						sqlExpr = new FunctionSQLExpression(funcMD, funcParams);				
					}
					// now handle possible not
					if( nt != null )
					{
						// create the not function
						FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("not", 1);
						sqlExpr = new FunctionSQLExpression(funcMD, sqlExpr);
					}
					nt=null;
				
		}
		return sqlExpr;
	}
	
	/**
	 * UNKNOWN is represented exactly like the NULL keyword, as a null value of NULL_TYPE.
	 */
	public final SQLExpression  truth_value() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		switch ( LA(1)) {
		case 53:
		{
			match(53);
			if ( inputState.guessing==0 ) {
				sqlExpr = new ConstantSQLExpression(Boolean.TRUE, ValueType.BOOLEAN_TYPE);
			}
			break;
		}
		case 54:
		{
			match(54);
			if ( inputState.guessing==0 ) {
				sqlExpr = new ConstantSQLExpression(Boolean.FALSE, ValueType.BOOLEAN_TYPE);
			}
			break;
		}
		case 55:
		{
			match(55);
			if ( inputState.guessing==0 ) {
				sqlExpr = new ConstantSQLExpression(null, ValueType.NULL_TYPE);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	public final SQLExpression  null_tag() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		match(56);
		if ( inputState.guessing==0 ) {
			sqlExpr = new ConstantSQLExpression(null, ValueType.NULL_TYPE);
		}
		return sqlExpr;
	}
	
	/**
	 * Reads a left operand, preferring a value expression confirmed by trial parse and falling
	 * back to a parenthesised composite (subquery or value list), then passes it to predicate when
	 * NOT, a comparison, BETWEEN, IN, LIKE, MATCH or OVERLAPS follows.
	 */
	public final SQLExpression  predicate_expr() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		boolean synPredMatched1288 = false;
		if (((_tokenSet_11.member(LA(1))) && (_tokenSet_34.member(LA(2))) && (_tokenSet_35.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1288 = mark();
			synPredMatched1288 = true;
			inputState.guessing++;
			try {
				{
				value_exp();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1288 = false;
			}
			rewind(_m1288);
			inputState.guessing--;
		}
		if ( synPredMatched1288 ) {
			sqlExpr=value_exp();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_38.member(LA(4)))) {
			sqlExpr=composite_expr();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		{
		switch ( LA(1)) {
		case 1:
		case SEMI:
		case CLOSE_PAREN:
		case 13:
		case 14:
		case 15:
		case 16:
		case 20:
		case 21:
		case 22:
		case COMMA:
		case 24:
		case CLOSE_BRACES:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 39:
		case 41:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 49:
		case 50:
		case 52:
		case 64:
		case 68:
		case 69:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		case 51:
		case LE:
		case LT:
		case GE:
		case NE:
		case GT:
		case EQ:
		case 96:
		case 97:
		case 99:
		case 101:
		case 103:
		{
			sqlExpr=predicate(sqlExpr);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return sqlExpr;
	}
	
	/**
	 * The subquery is parsed so trial parses can step over it, but a real parse always rejects
	 * UNIQUE with factory code 7.
	 */
	public final SQLExpression  unique_predicate() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		RSN resRSN = null;
		
		
		match(57);
		resRSN=table_expression();
		if ( inputState.guessing==0 ) {
			
					throw RecognitionExceptionFactory.create(7, "Unique predicate");
				
		}
		return sqlExpr;
	}
	
	/**
	 * EXISTS (subquery) becomes exists over an RSNSQLExpression of a new QueryRSN that selects the
	 * smallint constant 1 from the parsed table expression, so the inner select list no longer
	 * matters.
	 */
	public final SQLExpression  exists_predicate() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		RSN resRSN = null;
		
		
		match(58);
		resRSN=table_expression();
		if ( inputState.guessing==0 ) {
			
					// wrap resRSN into an exists function expression
					ConstantSQLExpression constExpr = new ConstantSQLExpression(new Short((short)1),ValueType.SMALLINT_TYPE);
					List selectClauses = new ArrayList();
					selectClauses.add(constExpr);
					resRSN = new QueryRSN(selectClauses,resRSN,null,null,null,null);
					sqlExpr = new RSNSQLExpression(resRSN);
					FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("exists", 1);
					sqlExpr = new FunctionSQLExpression(funcMD,sqlExpr);
				
		}
		return sqlExpr;
	}
	
	/**
	 * Parses parentheses holding either a table expression, chosen by trial parse and wrapped as
	 * an RSNSQLExpression, or a value list; both parentheses are consumed here.
	 */
	public final SQLExpression  composite_expr() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		RSN rsn = null;
		
		
		match(OPEN_PAREN);
		{
		boolean synPredMatched1313 = false;
		if (((_tokenSet_39.member(LA(1))) && (_tokenSet_40.member(LA(2))) && (_tokenSet_41.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1313 = mark();
			synPredMatched1313 = true;
			inputState.guessing++;
			try {
				{
				table_expression();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1313 = false;
			}
			rewind(_m1313);
			inputState.guessing--;
		}
		if ( synPredMatched1313 ) {
			rsn=table_expression();
			if ( inputState.guessing==0 ) {
				
								// wrap rsn into an RSNSQLExpression
								sqlExpr = new RSNSQLExpression(rsn);
				            
			}
		}
		else if ((_tokenSet_11.member(LA(1))) && (_tokenSet_42.member(LA(2))) && (_tokenSet_43.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			sqlExpr=in_value_list();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		match(CLOSE_PAREN);
		return sqlExpr;
	}
	
	/**
	 * NOT is allowed only before BETWEEN, IN and LIKE (types 96, 97 and 99) and wraps their result
	 * in not; comparisons, MATCH and OVERLAPS take no NOT in this rule.
	 */
	public final SQLExpression  predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  nt = null;
		
		{
		switch ( LA(1)) {
		case 51:
		case 96:
		case 97:
		case 99:
		{
			{
			switch ( LA(1)) {
			case 51:
			{
				nt = LT(1);
				match(51);
				break;
			}
			case 96:
			case 97:
			case 99:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			switch ( LA(1)) {
			case 96:
			{
				sqlExpr=between_predicate(inputExpr);
				break;
			}
			case 97:
			{
				sqlExpr=in_predicate(inputExpr);
				break;
			}
			case 99:
			{
				sqlExpr=like_predicate(inputExpr);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		case LE:
		case LT:
		case GE:
		case NE:
		case GT:
		case EQ:
		{
			sqlExpr=basic_predicate(inputExpr);
			break;
		}
		case 101:
		{
			sqlExpr=match_predicate(inputExpr);
			break;
		}
		case 103:
		{
			sqlExpr=overlaps_predicate(inputExpr);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					if( nt != null )
					{
						// create the not function
						FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("not", 1);
						sqlExpr = new FunctionSQLExpression(funcMD, sqlExpr);
					}
					nt=null;
				
		}
		return sqlExpr;
	}
	
	/**
	 * A single value is returned as itself and several become a SequenceSQLExpression in source
	 * order: (1) gives the constant 1, while (1, 2, 3) gives a sequence of three.
	 */
	public final SQLExpression  in_value_list() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		SQLExpression sqlExpr2 = null;
		List seq = new ArrayList();
		
		
		sqlExpr=value_exp();
		if ( inputState.guessing==0 ) {
			seq.add(sqlExpr);
		}
		{
		_loop1308:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				sqlExpr2=value_exp();
				if ( inputState.guessing==0 ) {
					seq.add(sqlExpr2);
				}
			}
			else {
				break _loop1308;
			}
			
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			
					if( seq.size() > 1 ){
					sqlExpr = new SequenceSQLExpression(seq);
					}
				
		}
		return sqlExpr;
	}
	
	/**
	 * Multiplicative level over primary: * and / fold left into multiply and divide of arity 2,
	 * e.g. a / b * c gives multiply(divide(a, b), c); the token locals are cleared each pass for
	 * the same reason as in value_exp.
	 */
	public final SQLExpression  term() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  as = null;
		Token  di = null;
		
		SQLExpression rightExpr = null;
		
		sqlExpr=primary();
		{
		_loop1069:
		do {
			if ((LA(1)==ASTERISK||LA(1)==DIVIDE)) {
				{
				switch ( LA(1)) {
				case ASTERISK:
				{
					as = LT(1);
					match(ASTERISK);
					break;
				}
				case DIVIDE:
				{
					di = LT(1);
					match(DIVIDE);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rightExpr=primary();
				if ( inputState.guessing==0 ) {
					
								List inputExprs = new ArrayList();
								inputExprs.add(sqlExpr);
								inputExprs.add(rightExpr);
							
								String funcType = "multiply";
								if( di != null )
									funcType = "divide";
				
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction(funcType, 2);
								sqlExpr = new FunctionSQLExpression(funcMD, inputExprs);
								as = null; di = null;
							
				}
			}
			else {
				break _loop1069;
			}
			
		} while (true);
		}
		return sqlExpr;
	}
	
	/**
	 * An optional sign, then a number, a parenthesised search condition, a '?' parameter, CASE,
	 * NULLIF or COALESCE, CAST, a string-valued expression, or a bare date-time or trim keyword
	 * read as a column name. Unary plus is dropped and unary minus becomes subtract(0, expr), e.g.
	 * -x gives subtract(0, x).
	 */
	public final SQLExpression  primary() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  us = null;
		String val = null;
		
		
		{
		switch ( LA(1)) {
		case PLUS:
		{
			match(PLUS);
			break;
		}
		case SUBTRACT:
		{
			us = LT(1);
			match(SUBTRACT);
			break;
		}
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 56:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case DOT:
		{
			sqlExpr=numeric_literal();
			break;
		}
		case OPEN_PAREN:
		{
			match(OPEN_PAREN);
			sqlExpr=search_condition();
			match(CLOSE_PAREN);
			break;
		}
		case QMARK:
		{
			sqlExpr=parameter_literal();
			break;
		}
		case 63:
		case 66:
		case 67:
		{
			sqlExpr=case_exp();
			break;
		}
		case 70:
		{
			sqlExpr=cast_exp();
			break;
		}
		default:
		{
			// The remaining cases are told apart by four-token lookahead; a date-time or trim
			// keyword not taken as a string expression becomes a column reference with no table,
			// e.g. year.
			if ((_tokenSet_44.member(LA(1))) && (_tokenSet_45.member(LA(2))) && (_tokenSet_2.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
				sqlExpr=string_value_expr();
			}
			else if (((LA(1) >= 77 && LA(1) <= 87)) && (_tokenSet_46.member(LA(2))) && (_tokenSet_47.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
				val=constants();
				if ( inputState.guessing==0 ) {
					sqlExpr = new ColumnRefSQLExpression(null, val);
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					if( us != null )
					{
						// add subtract from 0
						ConstantSQLExpression zero = new ConstantSQLExpression(Integer.valueOf("0"), ValueType.INTEGER_TYPE);
						List inputArgs = new ArrayList();
						inputArgs.add(zero);
						inputArgs.add(sqlExpr);
						FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("subtract", 2);
						sqlExpr = new FunctionSQLExpression(funcMD, inputArgs);
					}
				
		}
		return sqlExpr;
	}
	
	public final SQLExpression  numeric_literal() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		sqlExpr=number();
		return sqlExpr;
	}
	
	/**
	 * Character primaries joined by || fold left into concat(left, right), e.g. a || b || c gives
	 * concat(concat(a, b), c).
	 */
	public final SQLExpression  string_value_expr() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		SQLExpression cp = null;
		
		
		sqlExpr=char_primary();
		{
		_loop1338:
		do {
			if ((LA(1)==STRING_CONCAT)) {
				match(STRING_CONCAT);
				cp=char_primary();
				if ( inputState.guessing==0 ) {
					
									List inputParams = new ArrayList();
									inputParams.add(sqlExpr);
									inputParams.add(cp);
									FunctionMetadata funcMD  = m_sqlContext.getFunctionManager().getBuiltinFunction("concat", 2);
									sqlExpr = new FunctionSQLExpression(funcMD, inputParams);				
								
				}
			}
			else {
				break _loop1338;
			}
			
		} while (true);
		}
		return sqlExpr;
	}
	
	/**
	 * Each '?' makes a new ParameterSQLExpression appended to m_paramList, so its index there is
	 * its position among all placeholders, table parameters included.
	 */
	public final SQLExpression  parameter_literal() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  qm = null;
		
		qm = LT(1);
		match(QMARK);
		if ( inputState.guessing==0 ) {
			
					// create a default parameter and append the list
					sqlExpr = new ParameterSQLExpression();
					m_paramList.add(sqlExpr);
			
					qm=null;
				
		}
		return sqlExpr;
	}
	
	public final SQLExpression  case_exp() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		switch ( LA(1)) {
		case 63:
		{
			sqlExpr=case_spec();
			break;
		}
		case 66:
		case 67:
		{
			sqlExpr=case_abbreviation();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	/**
	 * Parses CAST(condition AS type) with the type as an identifier; createCast maps or rejects
	 * the name only in a real parse, so an unknown type does not make a trial parse fail.
	 */
	public final SQLExpression  cast_exp() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		SQLExpression castFrom = null;
		String castTo = null;
		
		match(70);
		match(OPEN_PAREN);
		castFrom=search_condition();
		match(24);
		castTo=sql_identifier();
		match(CLOSE_PAREN);
		if ( inputState.guessing==0 ) {
			sqlExpr = createCast(castFrom, castTo);
		}
		return sqlExpr;
	}
	
	/**
	 * A number may be preceded by a separate DOT token, which is put back in front of the digits:
	 * a dot then 5 gives .5 as a DECIMAL_TYPE BigDecimal. A double after a dot is accepted only if
	 * its text has no point, e.g. .5e3 gives the double 500.0, and a decimal after a dot fails
	 * with factory code 8.
	 */
	public final SQLExpression  number() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  dt = null;
		Token  i = null;
		Token  deci = null;
		Token  doub = null;
		
		
		{
		switch ( LA(1)) {
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case DOUBLE_LITERAL:
		{
			break;
		}
		case DOT:
		{
			dt = LT(1);
			match(DOT);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case DOUBLE_LITERAL:
		{
			doub = LT(1);
			match(DOUBLE_LITERAL);
			if ( inputState.guessing==0 ) {
				
							String t = doub.getText();
							if( dt != null )
							{
								if(t.indexOf(".") != -1)
									throw RecognitionExceptionFactory.create(8);
								t= "." + t;
							}
							sqlExpr = new ConstantSQLExpression(Double.valueOf(t), ValueType.DOUBLE_TYPE);		
						
			}
			break;
		}
		case INTEGER_LITERAL:
		{
			i = LT(1);
			match(INTEGER_LITERAL);
			if ( inputState.guessing==0 ) {
				
							String t = i.getText();
							if( dt != null )
							{
								t= "." + t;
							}
							// A leading dot makes the integer digits a fraction, so they are
							// parsed as a BigDecimal instead of trying the integral types.
							if(dt != null )
								sqlExpr = new ConstantSQLExpression(new BigDecimal(t), ValueType.DECIMAL_TYPE);
							else {
				  						
								// integer types do not match up exactly, we'll try various integral-types until we find the best match
								try {
			
									// small int
									Short shortVal = Short.valueOf(t);
									// An integer literal takes the narrowest type that holds it:
									// 100 is a smallint, 40000 exceeds the short range and becomes
									// an integer, 3000000000 a bigint, and anything beyond the
									// long range a DECIMAL_0_TYPE BigDecimal.
									sqlExpr = new ConstantSQLExpression(shortVal, ValueType.SMALLINT_TYPE);
								}
								catch(NumberFormatException e){
									// integer
									try {
										Integer integerVal = Integer.valueOf(t);
										sqlExpr = new ConstantSQLExpression(integerVal, ValueType.INTEGER_TYPE);
			
									}
									catch(NumberFormatException f){
			
										// big-int
										try {
											Long longVal = Long.valueOf(t);
											sqlExpr = new ConstantSQLExpression(longVal, ValueType.BIGINT_TYPE);
										}
										catch(NumberFormatException g){
			
											// no matching integral type, default is a Decimal
											sqlExpr = new ConstantSQLExpression(new BigDecimal(t), ValueType.DECIMAL_0_TYPE);
										}
									}
								}
			
							}
			
						
			}
			break;
		}
		case DECIMAL_LITERAL:
		{
			deci = LT(1);
			match(DECIMAL_LITERAL);
			if ( inputState.guessing==0 ) {
				
							String t = deci.getText();
							if( dt != null ) throw RecognitionExceptionFactory.create(8);
							sqlExpr = new ConstantSQLExpression(new BigDecimal(t), ValueType.DECIMAL_TYPE);
						
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			dt = null; i = null; deci = null; doub = null;
		}
		return sqlExpr;
	}
	
	/**
	 * Handles primaries that start with a name or keyword: escapes in braces, LEFT and RIGHT as
	 * function names, column references, calls with special forms for EXTRACT, TRIM and COUNT(*),
	 * typed literals such as d followed by a string, CURRENT_TIME, CURRENT_DATE and
	 * CURRENT_TIMESTAMP, NULL and string literals. What follows the name decides: nothing gives a
	 * column, '(' a call, a quoted string a typed literal.
	 */
	public final SQLExpression  char_primary() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  op = null;
		
		Pair paramList = null;
		List qnameList = null;
		String specifierConstant = null;
		String dtConstant = null;
		SQLExpression fromVal = null;
		SQLExpression dt = null;
		
		
		switch ( LA(1)) {
		case OPEN_BRACES:
		{
			sqlExpr=scalar_function();
			break;
		}
		case 33:
		case 34:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 72:
		case 73:
		case 74:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			switch ( LA(1)) {
			case 33:
			case 34:
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				switch ( LA(1)) {
				case 33:
				{
					match(33);
					if ( inputState.guessing==0 ) {
						// LEFT and RIGHT are join keywords, so they are turned into one-part names
						// here, which lets calls such as left(s, 3) resolve like any other
						// function.
						qnameList = new ArrayList(); qnameList.add("left");
					}
					break;
				}
				case 34:
				{
					match(34);
					if ( inputState.guessing==0 ) {
						qnameList = new ArrayList(); qnameList.add("right");
					}
					break;
				}
				case IDENTIFIER:
				case BQUOTED_STRING:
				case DQUOTED_STRING:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				{
					qnameList=qualified_name();
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				{
				switch ( LA(1)) {
				// Any token from this follow set means the name stands alone, and the action at
				// the end of the name branch turns it into a column reference.
				case 1:
				case SEMI:
				case CLOSE_PAREN:
				case 13:
				case 14:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case COMMA:
				case 24:
				case CLOSE_BRACES:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 39:
				case 41:
				case 42:
				case 43:
				case ASTERISK:
				case IDENTIFIER:
				case BQUOTED_STRING:
				case DQUOTED_STRING:
				case 49:
				case 50:
				case 51:
				case 52:
				case PLUS:
				case SUBTRACT:
				case DIVIDE:
				case STRING_CONCAT:
				case 64:
				case 65:
				case 68:
				case 69:
				case 71:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				case LE:
				case LT:
				case GE:
				case NE:
				case GT:
				case EQ:
				case 96:
				case 97:
				case 99:
				case 100:
				case 101:
				case 103:
				{
					break;
				}
				case OPEN_PAREN:
				{
					// op records that a call was parsed; the final action builds a column
					// reference or typed literal only while op is still null.
					op = LT(1);
					match(OPEN_PAREN);
					{
					switch ( LA(1)) {
					case DOUBLE_LITERAL:
					case INTEGER_LITERAL:
					case DECIMAL_LITERAL:
					case OPEN_PAREN:
					case CLOSE_PAREN:
					case 17:
					case 19:
					case 20:
					case OPEN_BRACES:
					case QMARK:
					case 33:
					case 34:
					case DOT:
					case IDENTIFIER:
					case BQUOTED_STRING:
					case DQUOTED_STRING:
					case 56:
					case PLUS:
					case SUBTRACT:
					case 63:
					case 66:
					case 67:
					case 70:
					case 71:
					case 72:
					case 73:
					case 74:
					case QUOTED_STRING:
					case 77:
					case 78:
					case 79:
					case 80:
					case 81:
					case 82:
					case 83:
					case 84:
					case 85:
					case 86:
					case 87:
					{
						{
						// Special-form prefixes inside the parentheses are found by trial parses:
						// first a trim keyword (leading, trailing, both), then a date-time field
						// (year through timezone_minute), each of them optional.
						boolean synPredMatched1235 = false;
						if (((LA(1) >= 85 && LA(1) <= 87) && (_tokenSet_48.member(LA(2))) && (_tokenSet_49.member(LA(3))) && (_tokenSet_35.member(LA(4))))) {
							int _m1235 = mark();
							synPredMatched1235 = true;
							inputState.guessing++;
							try {
								{
								trim_specifier_constants();
								}
							}
							catch (RecognitionException pe) {
								synPredMatched1235 = false;
							}
							rewind(_m1235);
							inputState.guessing--;
						}
						if ( synPredMatched1235 ) {
							specifierConstant=trim_specifier_constants();
						}
						else if ((_tokenSet_48.member(LA(1))) && (_tokenSet_49.member(LA(2))) && (_tokenSet_35.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
						}
						else {
							throw new NoViableAltException(LT(1), getFilename());
						}
						
						}
						{
						boolean synPredMatched1239 = false;
						if (((LA(1) >= 77 && LA(1) <= 84) && (_tokenSet_48.member(LA(2))) && (_tokenSet_50.member(LA(3))) && (_tokenSet_35.member(LA(4))))) {
							int _m1239 = mark();
							synPredMatched1239 = true;
							inputState.guessing++;
							try {
								{
								extract_date_time_constants();
								}
							}
							catch (RecognitionException pe) {
								synPredMatched1239 = false;
							}
							rewind(_m1239);
							inputState.guessing--;
						}
						if ( synPredMatched1239 ) {
							dtConstant=extract_date_time_constants();
						}
						else if ((_tokenSet_48.member(LA(1))) && (_tokenSet_50.member(LA(2))) && (_tokenSet_35.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
						}
						else {
							throw new NoViableAltException(LT(1), getFilename());
						}
						
						}
						{
						switch ( LA(1)) {
						case DOUBLE_LITERAL:
						case INTEGER_LITERAL:
						case DECIMAL_LITERAL:
						case OPEN_PAREN:
						case 17:
						case 19:
						case OPEN_BRACES:
						case QMARK:
						case 33:
						case 34:
						case DOT:
						case IDENTIFIER:
						case BQUOTED_STRING:
						case DQUOTED_STRING:
						case 56:
						case PLUS:
						case SUBTRACT:
						case 63:
						case 66:
						case 67:
						case 70:
						case 72:
						case 73:
						case 74:
						case QUOTED_STRING:
						case 77:
						case 78:
						case 79:
						case 80:
						case 81:
						case 82:
						case 83:
						case 84:
						case 85:
						case 86:
						case 87:
						{
							paramList=aggr_function_spec();
							break;
						}
						case CLOSE_PAREN:
						case 20:
						case 71:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						{
						// A FROM operand, as in extract(year from d) or trim(leading from s), is
						// kept in fromVal.
						switch ( LA(1)) {
						case 20:
						{
							match(20);
							fromVal=value_exp();
							break;
						}
						case CLOSE_PAREN:
						case 71:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						{
						switch ( LA(1)) {
						case 71:
						{
							// TO is parsed so trial parses can step over it, but a real parse
							// rejects it with factory code 7.
							match(71);
							value_exp();
							if ( inputState.guessing==0 ) {
								throw RecognitionExceptionFactory.create(7, "To");
							}
							break;
						}
						case CLOSE_PAREN:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						if ( inputState.guessing==0 ) {
							
									if(qnameList.size() < 1 || qnameList.size() > 3)
										throw RecognitionExceptionFactory.create(10);
									String funcName = (String)qnameList.get(0);
									
									// EXTRACT requires a one-part name spelled extract (code 11)
									// and no plain arguments (code 12); the field selects a
									// one-argument builtin over fromVal, e.g. extract(month from
									// d) gives month(d), and the timezone fields give
									// hour(timezone(d)) or minute(timezone(d)).
									if(qnameList.size() == 1 && dtConstant != null)
									{
										// handle extract function
										if(!funcName.equalsIgnoreCase("extract"))
											throw RecognitionExceptionFactory.create(11, "extract");
										if(paramList != null)
											throw RecognitionExceptionFactory.create(12, "extract");
			
										if(dtConstant.equalsIgnoreCase("timezone_hour")){
											// convert timezone_hour to hour(timezone())
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("timezone",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
											funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("hour",1);
											sqlExpr = new FunctionSQLExpression(funcMD, sqlExpr);
										}
										else if(dtConstant.equalsIgnoreCase("timezone_minute")){
											// convert timezone_minute to minute(timezone())
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("timezone",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
											funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("minute",1);
											sqlExpr = new FunctionSQLExpression(funcMD, sqlExpr);
										}
										else if(dtConstant.equalsIgnoreCase("year")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("year",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else if(dtConstant.equalsIgnoreCase("minute")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("minute",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else if(dtConstant.equalsIgnoreCase("day")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("day",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else if(dtConstant.equalsIgnoreCase("second")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("second",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else if(dtConstant.equalsIgnoreCase("hour")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("hour",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else if(dtConstant.equalsIgnoreCase("month")){
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("month",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else
											throw RecognitionExceptionFactory.create(13, "extract", dtConstant);										
									}
									else if(qnameList.size() == 1 && specifierConstant != null)
									{
										// handle trim function
										if(!funcName.equalsIgnoreCase("trim"))
											throw RecognitionExceptionFactory.create(11, "trim");
										if(paramList != null)
											throw RecognitionExceptionFactory.create(12, "trim");
										
										// TRIM maps its specifier to a one-argument builtin on
										// fromVal: leading gives ltrim, trailing rtrim and both
										// trim, e.g. trim(both from s) gives trim(s); the name
										// check and argument check use codes 11 and 12 as for
										// EXTRACT.
										if(specifierConstant.equalsIgnoreCase("leading")){
											// convert trim leading to "ltrim"
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("ltrim",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
											
										}
										else if(specifierConstant.equalsIgnoreCase("trailing")){
											// convert trim trailing to "rtrim"
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("rtrim",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
											
										}
										else if(specifierConstant.equalsIgnoreCase("both")){
											// convert trim both to "trim"
											FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("trim",1);
											sqlExpr = new FunctionSQLExpression(funcMD, fromVal);
										}
										else
											throw RecognitionExceptionFactory.create(13, "trim", specifierConstant);									
										
									}									
									else if(fromVal != null)
									{
										throw RecognitionExceptionFactory.create(14);
									}
									else
									{
										// Ordinary call: arguments and the DISTINCT flag come from
										// aggr_function_spec, defaulting to no arguments and
										// false, e.g. count(distinct x) gives arguments [x] with
										// distinct true; a FROM operand without a trim or extract
										// keyword has already failed with code 14.
										List parameters = (paramList == null) ? new ArrayList() : (List)paramList.second();
										boolean isDistinct = (paramList == null) ? false : ((Boolean)paramList.first()).booleanValue();
										parameters.size();
									
										// the next few ifs/elseIfs are for function lookup fallback
										FunctionMetadata funcMD = null;
										sqlExpr = null;
										// Lookup order: a one-part name first tries
										// functionRewrite, then the builtin of that name and
										// argument count; when that gives null, or the name has
										// more parts, a user-defined function is sought with the
										// parts reversed back to catalog, schema, name. E.g.
										// c.s.f(x) looks up (c, s, f) with arity 1, s.f(x) needs a
										// default catalog, and f(x) needs both defaults.
										if(qnameList.size() == 1){
											SQLExpression funcRewrite = functionRewrite((String)qnameList.get(0), parameters);
											if(funcRewrite != null){
												sqlExpr = funcRewrite;
											}	
											else{
												funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction((String)qnameList.get(0), parameters.size());
											}
										}
										if(sqlExpr == null && funcMD == null && qnameList.size() == 3){
											// 3 part function name
											funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction((String)qnameList.get(2), (String)qnameList.get(1), (String)qnameList.get(0), parameters.size());	
										}
										else if(sqlExpr == null && funcMD == null && qnameList.size() == 2 && getDefaultCatalog() != null){
											// 2 part function name with default catalog
											funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction(getDefaultCatalog(), (String)qnameList.get(1), (String)qnameList.get(0), parameters.size());	
										}
										else if(sqlExpr == null && funcMD == null && qnameList.size() == 1 && getDefaultCatalog() != null && getDefaultSchema() != null){
											// 1 part function name with a default catalog and schema
											funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction(getDefaultCatalog(), getDefaultSchema(), (String)qnameList.get(0), parameters.size());	
										}
										
										// Failure after every fallback reports code 15 with the
										// bare function name; success builds the call with the
										// distinct flag, which only this path and scalar_function
										// pass on.
										if(sqlExpr == null && funcMD == null){
											// could not perform function lookup after all fallbacks
											throw RecognitionExceptionFactory.create(15, (String)qnameList.get(0));
										}
										else if(sqlExpr == null){
											// the typical case...a successful function lookup
											sqlExpr = new FunctionSQLExpression(funcMD, parameters, isDistinct);
										}									
									}
								
						}
						break;
					}
					case ASTERISK:
					{
						match(ASTERISK);
						if ( inputState.guessing==0 ) {
							
									// only count(*) is allowed
									if(qnameList != null && qnameList.size() == 1 && ((String)qnameList.get(0)).equalsIgnoreCase("count"))
									{
										// COUNT(*) becomes count over the smallint constant 1, so
										// the star never reaches the function; any other name
										// before (*) fails with code 9.
										List countInput = new ArrayList();
										countInput.add(new ConstantSQLExpression(new Short((short)1), ValueType.SMALLINT_TYPE));
										FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("count", 1);
										sqlExpr = new FunctionSQLExpression(funcMD, countInput);
									}
									else
									{
										throw RecognitionExceptionFactory.create(9, qnameList.get(0));
									}
								
						}
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					// The closing parenthesis is shared by the argument form and the star form.
					match(CLOSE_PAREN);
					break;
				}
				case QUOTED_STRING:
				{
					dt=character_literal();
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				if ( inputState.guessing==0 ) {
					
								// determine if it is an operator or a qualified name
								if(op == null)
								{
									// A name followed by a quoted string is a typed literal: ts or
									// timestamp, d or date, and t or time cast the string to
									// TIMESTAMP, DATE or TIME; any other name, or a name with more
									// than one part, fails with code 16.
									if(dt != null){
										if(qnameList != null && qnameList.size() != 1)
										{
											throw RecognitionExceptionFactory.create(16);
										}
										else
										{	
											String functionName = (String)qnameList.get(0);
											if(functionName.equalsIgnoreCase("ts") || functionName.equalsIgnoreCase("timestamp"))
											{
												sqlExpr = new CastSQLExpression(dt, ValueType.TIMESTAMP_TYPE);
											}	
											else if(functionName.equalsIgnoreCase("d") || functionName.equalsIgnoreCase("date"))
											{
												sqlExpr = new CastSQLExpression(dt, ValueType.DATE_TYPE);
											}	
											else if(functionName.equalsIgnoreCase("t") || functionName.equalsIgnoreCase("time"))
											{
												sqlExpr = new CastSQLExpression(dt, ValueType.TIME_TYPE);
											}	
											else
											{
												throw RecognitionExceptionFactory.create(16);
											}											
										}
									}
									else								
									{
										if(qnameList != null && qnameList.size() < 1)
										{
											throw RecognitionExceptionFactory.create(17);
										}
						
										// derive the Column name and possible table
										String columnName = (String)qnameList.get(0);
										String tableName = null;
										
										if( qnameList.size() > 1 )
											tableName = (String)qnameList.get(1);
									
										// The reversed name list gives the column at index 0 and
										// its qualifier at 1, so t.c becomes ColumnRef(t, c), and
										// s.t.c keeps only t as the table.
										sqlExpr = new ColumnRefSQLExpression(tableName, columnName);
									}
								}
								op = null;
							
				}
				break;
			}
			case 72:
			{
				match(72);
				if ( inputState.guessing==0 ) {
					
								// CURRENT_TIME, CURRENT_DATE and CURRENT_TIMESTAMP become
								// zero-argument builtins with hyphenated names, each given an
								// empty argument list.
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("current-time", 0);
								sqlExpr = new FunctionSQLExpression(funcMD, new ArrayList());
							
				}
				break;
			}
			case 73:
			{
				match(73);
				if ( inputState.guessing==0 ) {
					
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("current-date", 0);
								sqlExpr = new FunctionSQLExpression(funcMD, new ArrayList());
							
				}
				break;
			}
			case 74:
			{
				match(74);
				if ( inputState.guessing==0 ) {
					
								FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("current-timestamp", 0);
								sqlExpr = new FunctionSQLExpression(funcMD, new ArrayList());
							
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			break;
		}
		case 56:
		{
			sqlExpr=null_tag();
			break;
		}
		case QUOTED_STRING:
		{
			sqlExpr=character_literal();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	/**
	 * CASE [operand] WHEN cond THEN value ... [ELSE expr] END: an optional operand makes a simple
	 * CASE, each WHEN gives a (condition, value) Pair in source order, and a missing ELSE is
	 * passed as null.
	 */
	public final SQLExpression  case_spec() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		SQLExpression searchCon = null;
		List searchedWhenList = null;
		Pair searchedWhen = null;
		SQLExpression elseClause = null;
		
		
		match(63);
		{
		switch ( LA(1)) {
		case DOUBLE_LITERAL:
		case INTEGER_LITERAL:
		case DECIMAL_LITERAL:
		case OPEN_PAREN:
		case OPEN_BRACES:
		case QMARK:
		case 33:
		case 34:
		case DOT:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 51:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case PLUS:
		case SUBTRACT:
		case 63:
		case 66:
		case 67:
		case 70:
		case 72:
		case 73:
		case 74:
		case QUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			searchCon=search_condition();
			break;
		}
		case 68:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// At least one WHEN is required; further WHEN tokens (type 68) are read by the loop.
		searchedWhen=searched_when();
		if ( inputState.guessing==0 ) {
			
					searchedWhenList = new ArrayList();
					searchedWhenList.add(searchedWhen);
				
		}
		{
		_loop1175:
		do {
			if ((LA(1)==68)) {
				searchedWhen=searched_when();
				if ( inputState.guessing==0 ) {
					searchedWhenList.add(searchedWhen);
				}
			}
			else {
				break _loop1175;
			}
			
		} while (true);
		}
		{
		switch ( LA(1)) {
		case 65:
		{
			elseClause=else_clause();
			break;
		}
		case 64:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(64);
		if ( inputState.guessing==0 ) {
			
					sqlExpr = new CaseSQLExpression(searchCon,searchedWhenList,elseClause);
				
		}
		return sqlExpr;
	}
	
	public final SQLExpression  case_abbreviation() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		switch ( LA(1)) {
		case 66:
		{
			sqlExpr=nullif_case_abbreviation();
			break;
		}
		case 67:
		{
			sqlExpr=coalesce_case_abbreviation();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return sqlExpr;
	}
	
	/**
	 * NULLIF(a, b) becomes CASE WHEN equals(a, b) THEN NULL ELSE a END, with the same node a used
	 * in the test and as the ELSE value; each operand is a search condition or, when that trial
	 * parse fails, a parenthesised composite.
	 */
	public final SQLExpression  nullif_case_abbreviation() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		SQLExpression sqlExpr1 = null;
		SQLExpression sqlExpr2 = null;
		
		
		match(66);
		match(OPEN_PAREN);
		{
		boolean synPredMatched1168 = false;
		if (((_tokenSet_6.member(LA(1))) && (_tokenSet_51.member(LA(2))) && (_tokenSet_21.member(LA(3))) && (_tokenSet_52.member(LA(4))))) {
			int _m1168 = mark();
			synPredMatched1168 = true;
			inputState.guessing++;
			try {
				{
				search_condition();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1168 = false;
			}
			rewind(_m1168);
			inputState.guessing--;
		}
		if ( synPredMatched1168 ) {
			sqlExpr1=search_condition();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_53.member(LA(4)))) {
			sqlExpr1=composite_expr();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		match(COMMA);
		{
		boolean synPredMatched1171 = false;
		if (((_tokenSet_6.member(LA(1))) && (_tokenSet_54.member(LA(2))) && (_tokenSet_55.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1171 = mark();
			synPredMatched1171 = true;
			inputState.guessing++;
			try {
				{
				search_condition();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1171 = false;
			}
			rewind(_m1171);
			inputState.guessing--;
		}
		if ( synPredMatched1171 ) {
			sqlExpr2=search_condition();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_53.member(LA(4)))) {
			sqlExpr2=composite_expr();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		match(CLOSE_PAREN);
		if ( inputState.guessing==0 ) {
			
					// create a condition using the abbreviation
					List funcParams = new ArrayList();
					funcParams.add(sqlExpr1);
					funcParams.add(sqlExpr2);
					FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("equals", 2);
					sqlExpr = new FunctionSQLExpression(funcMD,funcParams);
					// create the caseWhenList
					Pair condActionPair = new Pair(sqlExpr, new ConstantSQLExpression(null, ValueType.NULL_TYPE));
					List inputList = new ArrayList();
					inputList.add(condActionPair);
					// create the case expression
					sqlExpr = new CaseSQLExpression(null,inputList,sqlExpr1);
				
		}
		return sqlExpr;
	}
	
	/**
	 * COALESCE(a, b, ...) becomes a CASE with one branch per argument in order, WHEN
	 * not(isnull(arg)) THEN arg, and ELSE NULL; e.g. coalesce(x, 0) gives CASE WHEN not(isnull(x))
	 * THEN x WHEN not(isnull(0)) THEN 0 ELSE NULL END.
	 */
	public final SQLExpression  coalesce_case_abbreviation() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		List funcParams = new ArrayList();
		
		
		match(67);
		match(OPEN_PAREN);
		{
		if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_53.member(LA(4)))) {
			sqlExpr=composite_expr();
			if ( inputState.guessing==0 ) {
				funcParams.add(sqlExpr);
			}
		}
		else if ((_tokenSet_11.member(LA(1))) && (_tokenSet_42.member(LA(2))) && (_tokenSet_56.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
			sqlExpr=value_exp();
			if ( inputState.guessing==0 ) {
				funcParams.add(sqlExpr);
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		{
		_loop1182:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				{
				if ((_tokenSet_11.member(LA(1))) && (_tokenSet_42.member(LA(2))) && (_tokenSet_56.member(LA(3))) && (_tokenSet_8.member(LA(4)))) {
					sqlExpr=value_exp();
					if ( inputState.guessing==0 ) {
						funcParams.add(sqlExpr);
					}
				}
				else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_53.member(LA(4)))) {
					sqlExpr=composite_expr();
					if ( inputState.guessing==0 ) {
						funcParams.add(sqlExpr);
					}
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
			}
			else {
				break _loop1182;
			}
			
		} while (true);
		}
		match(CLOSE_PAREN);
		if ( inputState.guessing==0 ) {
			
					// The two builtins are looked up once and reused for every branch.
					FunctionMetadata notFuncMD = m_sqlContext.getFunctionManager().getBuiltinFunction("not", 1);
					FunctionMetadata isNullMD = m_sqlContext.getFunctionManager().getBuiltinFunction("isnull", 1);
			
					// transform coalesce to caseWhens
					List caseParams = new ArrayList();
					for(int paramIdx = 0; paramIdx < funcParams.size(); paramIdx++)
					{
						// get the current expression and create the condition: not(isnull(cur))
						SQLExpression curParam = (SQLExpression)funcParams.get(paramIdx);
			
						// create the isNull expression
						List isNullInput = new ArrayList();
						isNullInput.add(curParam);
						FunctionSQLExpression isNullFunc = new FunctionSQLExpression(isNullMD, isNullInput);
			
						// create the not expression
						List notFuncInput = new ArrayList();
						notFuncInput.add(isNullFunc);
						FunctionSQLExpression notFunc = new FunctionSQLExpression(notFuncMD, notFuncInput);
			
						// create a caseWhen clause for the current expression
						Pair curCasePair = new Pair(notFunc, curParam);
						caseParams.add(curCasePair);
					}
			
					// now create the actual case expression
					sqlExpr = new CaseSQLExpression(null, caseParams, new ConstantSQLExpression(null, ValueType.NULL_TYPE));
				
		}
		return sqlExpr;
	}
	
	/**
	 * Matches WHEN (68), a condition, THEN (69) and a value; the THEN part is a value expression,
	 * not a full search condition.
	 */
	public final Pair  searched_when() throws RecognitionException, TokenStreamException {
		Pair retPair = null;
		
		
		SQLExpression searchCon = null;
		SQLExpression valueExp = null;
		
		
		match(68);
		searchCon=search_condition();
		match(69);
		valueExp=value_exp();
		if ( inputState.guessing==0 ) {
			
					retPair = new Pair(searchCon, valueExp);
				
		}
		return retPair;
	}
	
	/**
	 * Unlike THEN, ELSE accepts a full search condition.
	 */
	public final SQLExpression  else_clause() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		match(65);
		sqlExpr=search_condition();
		return sqlExpr;
	}
	
	/**
	 * Drops the first and last characters of the quoted token, e.g. 'abc' gives the VARCHAR
	 * constant abc; anything between them is kept as lexed.
	 */
	public final SQLExpression  character_literal() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		Token  qs = null;
		
		qs = LT(1);
		match(QUOTED_STRING);
		if ( inputState.guessing==0 ) {
			
					String quotedString = qs.getText();
					sqlExpr = new ConstantSQLExpression(quotedString.substring(1,quotedString.length()-1),ValueType.VARCHAR_TYPE);
					qs = null;
				
		}
		return sqlExpr;
	}
	
	/**
	 * Returns the keyword's source text, so callers compare it case-insensitively against leading,
	 * trailing and both.
	 */
	public final String  trim_specifier_constants() throws RecognitionException, TokenStreamException {
		String trimSpec = null;
		
		Token  l = null;
		Token  t = null;
		Token  b = null;
		
		switch ( LA(1)) {
		case 85:
		{
			l = LT(1);
			match(85);
			if ( inputState.guessing==0 ) {
				
								trimSpec = l.getText();
								l = null;
							
			}
			break;
		}
		case 86:
		{
			t = LT(1);
			match(86);
			if ( inputState.guessing==0 ) {
				
								trimSpec = t.getText();
								t = null;
							
			}
			break;
		}
		case 87:
		{
			b = LT(1);
			match(87);
			if ( inputState.guessing==0 ) {
				
								trimSpec = b.getText();
								b = null;
							
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return trimSpec;
	}
	
	/**
	 * Returns the source text of a date-time field keyword; char_primary compares it
	 * case-insensitively against the field names.
	 */
	public final String  extract_date_time_constants() throws RecognitionException, TokenStreamException {
		String dayTimeConstant = null;
		
		Token  y = null;
		Token  m = null;
		Token  d = null;
		Token  h = null;
		Token  min = null;
		Token  s = null;
		Token  tzh = null;
		Token  tzm = null;
		
		switch ( LA(1)) {
		case 77:
		{
			y = LT(1);
			match(77);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = y.getText();
								y = null;
							
			}
			break;
		}
		case 78:
		{
			m = LT(1);
			match(78);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = m.getText();
								m = null;
							
			}
			break;
		}
		case 79:
		{
			d = LT(1);
			match(79);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = d.getText();
								d = null;
							
			}
			break;
		}
		case 80:
		{
			h = LT(1);
			match(80);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = h.getText();
								h = null;
							
			}
			break;
		}
		case 81:
		{
			min = LT(1);
			match(81);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = min.getText();
								min = null;
							
			}
			break;
		}
		case 82:
		{
			s = LT(1);
			match(82);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = s.getText();
								s = null;
							
			}
			break;
		}
		case 83:
		{
			tzh = LT(1);
			match(83);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = tzh.getText();
								tzh = null;
							
			}
			break;
		}
		case 84:
		{
			tzm = LT(1);
			match(84);
			if ( inputState.guessing==0 ) {
				
								dayTimeConstant = tzm.getText();
								tzm = null;
							
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return dayTimeConstant;
	}
	
	/**
	 * Parses an escape in braces: either {name 'text'}, where ts or timestamp, d or date, and t or
	 * time cast the string and other names fail with code 16, or {fn name(args)}, resolved with
	 * the same rewrite, builtin and user-defined fallback chain as a plain call in char_primary.
	 */
	public final SQLExpression  scalar_function() throws RecognitionException, TokenStreamException {
		SQLExpression sqlExpr = null;
		
		
		List funcName = null;
		Pair functionParams = null;
		String functionName="";
		
		match(OPEN_BRACES);
		{
		switch ( LA(1)) {
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			functionName=sql_identifier();
			sqlExpr=character_literal();
			if ( inputState.guessing==0 ) {
				
									if(functionName.equalsIgnoreCase("ts") || functionName.equalsIgnoreCase("timestamp"))
									{
										sqlExpr = new CastSQLExpression(sqlExpr, ValueType.TIMESTAMP_TYPE);
									}	
									else if(functionName.equalsIgnoreCase("d") || functionName.equalsIgnoreCase("date"))
									{
										sqlExpr = new CastSQLExpression(sqlExpr, ValueType.DATE_TYPE);
									}	
									else if(functionName.equalsIgnoreCase("t") || functionName.equalsIgnoreCase("time"))
									{
										sqlExpr = new CastSQLExpression(sqlExpr, ValueType.TIME_TYPE);
									}		
									else
									{
										throw RecognitionExceptionFactory.create(16);
									}				
								
			}
			break;
		}
		case 76:
		{
			// fn (type 76) introduces the function form; LEFT and RIGHT are again accepted as
			// one-part function names.
			match(76);
			{
			switch ( LA(1)) {
			case 33:
			{
				match(33);
				if ( inputState.guessing==0 ) {
					funcName = new ArrayList(); funcName.add("left");
				}
				break;
			}
			case 34:
			{
				match(34);
				if ( inputState.guessing==0 ) {
					funcName = new ArrayList(); funcName.add("right");
				}
				break;
			}
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				funcName=qualified_name();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(OPEN_PAREN);
			{
			switch ( LA(1)) {
			case DOUBLE_LITERAL:
			case INTEGER_LITERAL:
			case DECIMAL_LITERAL:
			case OPEN_PAREN:
			case 17:
			case 19:
			case OPEN_BRACES:
			case QMARK:
			case 33:
			case 34:
			case DOT:
			case IDENTIFIER:
			case BQUOTED_STRING:
			case DQUOTED_STRING:
			case 56:
			case PLUS:
			case SUBTRACT:
			case 63:
			case 66:
			case 67:
			case 70:
			case 72:
			case 73:
			case 74:
			case QUOTED_STRING:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				functionParams=aggr_function_spec();
				break;
			}
			case CLOSE_PAREN:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(CLOSE_PAREN);
			if ( inputState.guessing==0 ) {
				
								if(funcName.size() < 1 || funcName.size() > 3){
									// error function name parameters not found
									throw RecognitionExceptionFactory.create(10);
								}
		
								List parameters = (functionParams == null) ? new ArrayList() : (List)functionParams.second();
								boolean isDistinct = (functionParams == null) ? false : ((Boolean)functionParams.first()).booleanValue();
		
		
								// the next few ifs/elseIfs are for function lookup fallback
								FunctionMetadata funcMD = null;
								sqlExpr = null;
								if(funcName.size() == 1){
									SQLExpression funcRewrite = functionRewrite((String)funcName.get(0), parameters);
									if(funcRewrite != null){
										sqlExpr = funcRewrite;
									}	
									else{
										funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction((String)funcName.get(0), parameters.size());
									}
								}
								if(sqlExpr == null && funcMD == null && funcName.size() == 3){
									// 3 part function name
									funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction((String)funcName.get(2), (String)funcName.get(1), (String)funcName.get(0), parameters.size());	
								}
								else if(sqlExpr == null && funcMD == null && funcName.size() == 2 && getDefaultCatalog() != null){
									// 2 part function name with default catalog
									funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction(getDefaultCatalog(), (String)funcName.get(1), (String)funcName.get(0), parameters.size());	
								}
								else if(sqlExpr == null && funcMD == null && funcName.size() == 1 && getDefaultCatalog() != null && getDefaultSchema() != null){
									// 1 part function name with a default catalog and schema
									funcMD = m_sqlContext.getFunctionManager().getUserDefinedFunction(getDefaultCatalog(), getDefaultSchema(), (String)funcName.get(0), parameters.size());	
								}
		
								if(sqlExpr == null && funcMD == null){
									// could not perform function lookup after all fallbacks
									throw RecognitionExceptionFactory.create(15, (String)funcName.get(0));
								}
								else if(sqlExpr == null){
									// the typical case...a successful function lookup
									sqlExpr = new FunctionSQLExpression(funcMD, parameters, isDistinct);
								}									
							
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// The closing brace is matched after either form.
		match(CLOSE_BRACES);
		return sqlExpr;
	}
	
	/**
	 * Builds a two-argument comparison between inputExpr and the right side, which is a value
	 * expression, a parenthesised composite, or a quantified subquery such as ALL (select ...).
	 */
	public final FunctionSQLExpression  basic_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		Token  le = null;
		Token  lt = null;
		Token  ge = null;
		Token  ne = null;
		Token  gt = null;
		Token  eq = null;
		
		SQLExpression sqlExpr = null;
		Pair quantifierExpr = null;
		
		
		switch ( LA(1)) {
		case LE:
		{
			le = LT(1);
			match(LE);
			break;
		}
		case LT:
		{
			lt = LT(1);
			match(LT);
			break;
		}
		case GE:
		{
			ge = LT(1);
			match(GE);
			break;
		}
		case NE:
		{
			ne = LT(1);
			match(NE);
			break;
		}
		case GT:
		{
			gt = LT(1);
			match(GT);
			break;
		}
		case EQ:
		{
			eq = LT(1);
			match(EQ);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		boolean synPredMatched1257 = false;
		if (((_tokenSet_11.member(LA(1))) && (_tokenSet_12.member(LA(2))) && (_tokenSet_31.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1257 = mark();
			synPredMatched1257 = true;
			inputState.guessing++;
			try {
				{
				value_exp();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1257 = false;
			}
			rewind(_m1257);
			inputState.guessing--;
		}
		if ( synPredMatched1257 ) {
			sqlExpr=value_exp();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_38.member(LA(4)))) {
			sqlExpr=composite_expr();
		}
		else if ((_tokenSet_57.member(LA(1)))) {
			quantifierExpr=quantified_table_expression_predicate();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		if ( inputState.guessing==0 ) {
			
					// Only ALL sets isAll; ANY and SOME leave it false, so = ANY (q) builds the
					// same equals as an unquantified comparison. The identity tests against
					// Boolean.TRUE hold because quantified_table_expression_predicate stores that
					// constant itself.
					Boolean isAll = Boolean.FALSE;
					if(quantifierExpr != null)
					{
						isAll = (Boolean)quantifierExpr.first();
						sqlExpr = (SQLExpression)quantifierExpr.second();
					}
			
					// The name starts as less-than-or-equals, which the LE case keeps, and later
					// tests overwrite it: for >= ALL the first test sets less-than-or-equals-all,
					// then the ge branch replaces it with greater-than-or-equals-all.
					String functionName = "less-than-or-equals";
					if( isAll == Boolean.TRUE && lt == null )					
						functionName = "less-than-or-equals-all";
					else if( lt != null ){
						functionName = "less-than";
						if(isAll == Boolean.TRUE)
							functionName = "less-than-all";
					}
					if( ge != null ){
						functionName = "greater-than-or-equals";
						if(isAll == Boolean.TRUE)
							functionName = "greater-than-or-equals-all";
					}
					if( gt != null ){
						functionName = "greater-than";
						if(isAll == Boolean.TRUE)
							functionName = "greater-than-all";
					}
					if( ne != null ){
						functionName = "not-equals";
						if(isAll == Boolean.TRUE)
							functionName = "not-equals-all";
					}
					if( eq != null ){
						functionName = "equals";
						if(isAll == Boolean.TRUE)
							functionName = "equals-all";
					}
			
					// create and return the function
					FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction(functionName, 2);
					List inputArgs = new ArrayList();
					inputArgs.add(inputExpr);
					inputArgs.add(sqlExpr);
					retExpr = new FunctionSQLExpression(funcMD, inputArgs);						
					le = null; lt = null; ge = null; ne = null; gt = null; eq = null; 
				
		}
		return retExpr;
	}
	
	/**
	 * Parses MATCH [UNIQUE] [FULL | PARTIAL] table-expression so trial parses can step over it,
	 * but a real parse rejects it with code 7 and never returns a node.
	 */
	public final FunctionSQLExpression  match_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		Token  un = null;
		
		String mt = null;
		RSN rsn = null;
		
		
		match(101);
		{
		switch ( LA(1)) {
		case 57:
		{
			un = LT(1);
			match(57);
			break;
		}
		case OPEN_PAREN:
		case 18:
		case OPEN_BRACES:
		case QMARK:
		case 35:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 102:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case OPEN_PAREN:
		case 18:
		case OPEN_BRACES:
		case QMARK:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		case 35:
		case 102:
		{
			mt=match_type();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		rsn=table_expression();
		if ( inputState.guessing==0 ) {
			
					throw RecognitionExceptionFactory.create(7, "Match predicate");
				
		}
		return retExpr;
	}
	
	/**
	 * The operand is parsed for trial parses only; a real parse rejects OVERLAPS with code 7.
	 */
	public final FunctionSQLExpression  overlaps_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		
		SQLExpression sqlExpr = null;
		
		
		match(103);
		sqlExpr=value_exp();
		if ( inputState.guessing==0 ) {
			
					throw RecognitionExceptionFactory.create(7, "Overlaps predicate");
				
		}
		return retExpr;
	}
	
	/**
	 * x IN [VALUES] (...) becomes in(x, composite), where the composite is a subquery, a single
	 * value or a SequenceSQLExpression; the VALUES keyword (type 98) is consumed and ignored.
	 */
	public final FunctionSQLExpression  in_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		Token  val = null;
		
		SQLExpression sqlExpr = null;
		
		match(97);
		{
		switch ( LA(1)) {
		case OPEN_PAREN:
		{
			break;
		}
		case 98:
		{
			val = LT(1);
			match(98);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		sqlExpr=composite_expr();
		if ( inputState.guessing==0 ) {
			
					// create and return the function
					FunctionMetadata funcMD  = m_sqlContext.getFunctionManager().getBuiltinFunction("in", 2);
					List inputArgs = new ArrayList();
					inputArgs.add(inputExpr);
					inputArgs.add(sqlExpr);
					retExpr = new FunctionSQLExpression(funcMD, inputArgs);
					val = null;
				
		}
		return retExpr;
	}
	
	/**
	 * x BETWEEN lo AND hi becomes and(greater-than-or-equals(x, lo), less-than-or-equals(x, hi)),
	 * with the same inputExpr node placed in both comparisons; e.g. x between 1 and 5 gives
	 * and(>=(x, 1), <=(x, 5)).
	 */
	public final FunctionSQLExpression  between_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		
		SQLExpression sqlExpr = null;
		SQLExpression sqlExpr2 = null;
		
		
		match(96);
		{
		boolean synPredMatched1244 = false;
		if (((_tokenSet_11.member(LA(1))) && (_tokenSet_58.member(LA(2))) && (_tokenSet_59.member(LA(3))) && (_tokenSet_60.member(LA(4))))) {
			int _m1244 = mark();
			synPredMatched1244 = true;
			inputState.guessing++;
			try {
				{
				value_exp();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1244 = false;
			}
			rewind(_m1244);
			inputState.guessing--;
		}
		if ( synPredMatched1244 ) {
			sqlExpr=value_exp();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_53.member(LA(4)))) {
			sqlExpr=composite_expr();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		// AND here is the BETWEEN separator, matched directly; the low bound is a value
		// expression, so it cannot absorb this AND as a boolean operator.
		match(50);
		{
		boolean synPredMatched1247 = false;
		if (((_tokenSet_11.member(LA(1))) && (_tokenSet_12.member(LA(2))) && (_tokenSet_31.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
			int _m1247 = mark();
			synPredMatched1247 = true;
			inputState.guessing++;
			try {
				{
				value_exp();
				}
			}
			catch (RecognitionException pe) {
				synPredMatched1247 = false;
			}
			rewind(_m1247);
			inputState.guessing--;
		}
		if ( synPredMatched1247 ) {
			sqlExpr2=value_exp();
		}
		else if ((LA(1)==OPEN_PAREN) && (_tokenSet_36.member(LA(2))) && (_tokenSet_37.member(LA(3))) && (_tokenSet_38.member(LA(4)))) {
			sqlExpr2=composite_expr();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		if ( inputState.guessing==0 ) {
			
					// create a >= expr
					List gtEqParams = new ArrayList();
					gtEqParams.add(inputExpr);
					gtEqParams.add(sqlExpr);
			
					// create a <= expr
					List ltEqParams = new ArrayList();
					ltEqParams.add(inputExpr);
					ltEqParams.add(sqlExpr2);
					
					FunctionMetadata funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("greater-than-or-equals", 2);
					FunctionSQLExpression gtEqFunc = new FunctionSQLExpression(funcMD, gtEqParams);
					funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("less-than-or-equals", 2);
					FunctionSQLExpression ltEqFunc = new FunctionSQLExpression(funcMD, ltEqParams);
			
					// create the and
					List andParams = new ArrayList();
					andParams.add(gtEqFunc);
					andParams.add(ltEqFunc);
					funcMD = m_sqlContext.getFunctionManager().getBuiltinFunction("and", 2);
					retExpr = new FunctionSQLExpression(funcMD, andParams);
				
		}
		return retExpr;
	}
	
	/**
	 * x LIKE pattern [ESCAPE esc] becomes like with two or three arguments, and the builtin is
	 * looked up by that count, so the plain and escaped forms resolve to different arities.
	 */
	public final FunctionSQLExpression  like_predicate(
		SQLExpression inputExpr
	) throws RecognitionException, TokenStreamException {
		FunctionSQLExpression retExpr = null;
		
		
		SQLExpression sqlExpr = null;
		SQLExpression sqlExpr2 = null;
		
		
		match(99);
		sqlExpr=value_exp();
		{
		switch ( LA(1)) {
		case 1:
		case SEMI:
		case CLOSE_PAREN:
		case 13:
		case 14:
		case 15:
		case 16:
		case 20:
		case 21:
		case 22:
		case COMMA:
		case 24:
		case CLOSE_BRACES:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 39:
		case 41:
		case IDENTIFIER:
		case BQUOTED_STRING:
		case DQUOTED_STRING:
		case 49:
		case 50:
		case 52:
		case 64:
		case 68:
		case 69:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		{
			break;
		}
		case 100:
		{
			match(100);
			sqlExpr2=string_value_expr();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		if ( inputState.guessing==0 ) {
			
					List funcParams = new ArrayList();
					funcParams.add(inputExpr);
					funcParams.add(sqlExpr);
					if(sqlExpr2 != null)
						funcParams.add(sqlExpr2);
					FunctionMetadata funcMD  = m_sqlContext.getFunctionManager().getBuiltinFunction("like", funcParams.size());
					retExpr = new FunctionSQLExpression(funcMD, funcParams);
				
		}
		return retExpr;
	}
	
	/**
	 * Returns a Pair of Boolean.TRUE for ALL or Boolean.FALSE for ANY or SOME, together with the
	 * parenthesised composite.
	 */
	public final Pair  quantified_table_expression_predicate() throws RecognitionException, TokenStreamException {
		Pair quantifierExpr = null;
		
		Token  all = null;
		Token  any = null;
		Token  some = null;
		
		SQLExpression sqlExpr = null;
		
		
		{
		switch ( LA(1)) {
		case 17:
		{
			all = LT(1);
			match(17);
			break;
		}
		case 94:
		{
			any = LT(1);
			match(94);
			break;
		}
		case 95:
		{
			some = LT(1);
			match(95);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		sqlExpr=composite_expr();
		if ( inputState.guessing==0 ) {
			
					Boolean isAll = Boolean.FALSE;
					if(all != null)
						isAll = Boolean.TRUE;
					quantifierExpr = new Pair(isAll, sqlExpr);
				
		}
		return quantifierExpr;
	}
	
	public final String  match_type() throws RecognitionException, TokenStreamException {
		String retString = null;
		
		
		switch ( LA(1)) {
		case 35:
		{
			match(35);
			if ( inputState.guessing==0 ) {
				retString = "full";
			}
			break;
		}
		case 102:
		{
			match(102);
			if ( inputState.guessing==0 ) {
				retString = "partial";
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return retString;
	}
	
	
	/**
	 * Display names indexed by token type, so the type numbers tested in the rules read against
	 * this table: index 7 is explain, 18 select and 41 order.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"DOUBLE_LITERAL",
		"INTEGER_LITERAL",
		"DECIMAL_LITERAL",
		"\"explain\"",
		"\"sql\"",
		"SEMI",
		"\"call\"",
		"OPEN_PAREN",
		"CLOSE_PAREN",
		"\"union\"",
		"\"intersect\"",
		"\"minus\"",
		"\"except\"",
		"\"all\"",
		"\"select\"",
		"\"distinct\"",
		"\"from\"",
		"\"where\"",
		"\"having\"",
		"COMMA",
		"\"as\"",
		"OPEN_BRACES",
		"\"oj\"",
		"CLOSE_BRACES",
		"QMARK",
		"\"cross\"",
		"\"join\"",
		"\"natural\"",
		"\"inner\"",
		"\"left\"",
		"\"right\"",
		"\"full\"",
		"\"outer\"",
		"\"on\"",
		"\"using\"",
		"\"group\"",
		"\"by\"",
		"\"order\"",
		"\"ASC\"",
		"\"DESC\"",
		"DOT",
		"ASTERISK",
		"IDENTIFIER",
		"BQUOTED_STRING",
		"DQUOTED_STRING",
		"\"or\"",
		"\"and\"",
		"\"not\"",
		"\"is\"",
		"\"true\"",
		"\"false\"",
		"\"unknown\"",
		"\"null\"",
		"\"unique\"",
		"\"exists\"",
		"PLUS",
		"SUBTRACT",
		"DIVIDE",
		"STRING_CONCAT",
		"\"case\"",
		"\"end\"",
		"\"else\"",
		"\"nullif\"",
		"\"coalesce\"",
		"\"when\"",
		"\"then\"",
		"\"cast\"",
		"\"to\"",
		"\"current_time\"",
		"\"current_date\"",
		"\"current_timestamp\"",
		"QUOTED_STRING",
		"\"fn\"",
		"\"year\"",
		"\"month\"",
		"\"day\"",
		"\"hour\"",
		"\"minute\"",
		"\"second\"",
		"\"timezone_hour\"",
		"\"timezone_minute\"",
		"\"leading\"",
		"\"trailing\"",
		"\"both\"",
		"LE",
		"LT",
		"GE",
		"NE",
		"GT",
		"EQ",
		"\"any\"",
		"\"some\"",
		"\"between\"",
		"\"in\"",
		"\"values\"",
		"\"like\"",
		"\"escape\"",
		"\"match\"",
		"\"partial\"",
		"\"overlaps\"",
		"BACK_QUOTE",
		"VERTBAR",
		"NUMBER",
		"N",
		"DOUBLE_QUOTE",
		"WS",
		"ML_COMMENT"
	};
	
	/**
	 * Each mk_tokenSet function returns the words of a bitset over token types, and the matching
	 * _tokenSet field is built once when the class loads; the rules test LA(1) to LA(4) against
	 * these sets to choose alternatives and to end loops.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 492581209243648L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 8655917315204971010L, 804232620211L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { -67110286L, 1099511623679L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 395264L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { -6923739043242047376L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { -17566087116688L, 735513149276L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { -6923774227615053712L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { -14774755263886L, 735513149309L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { -1422L, 1099511627775L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 6687847825404418L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { -4611686018495022478L, 804232622079L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { -7421421986439493520L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	private static final long[] mk_tokenSet_12() {
		long[] data = { -14774755526030L, 16777085L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 492581511235584L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 6705440380811778L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { -4611686018427389326L, 804232622079L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 527765581332480L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
	private static final long[] mk_tokenSet_17() {
		long[] data = { 17592195481600L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());
	private static final long[] mk_tokenSet_18() {
		long[] data = { -6923739043242964880L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_18 = new BitSet(mk_tokenSet_18());
	private static final long[] mk_tokenSet_19() {
		long[] data = { -14774688155022L, 735513149309L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_19 = new BitSet(mk_tokenSet_19());
	private static final long[] mk_tokenSet_20() {
		long[] data = { -17566087772048L, 735513149276L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_20 = new BitSet(mk_tokenSet_20());
	private static final long[] mk_tokenSet_21() {
		long[] data = { -17523607193488L, 1030792151004L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_21 = new BitSet(mk_tokenSet_21());
	private static final long[] mk_tokenSet_22() {
		long[] data = { -14705968022926L, 1099511627773L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_22 = new BitSet(mk_tokenSet_22());
	private static final long[] mk_tokenSet_23() {
		long[] data = { 492581477681152L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_23 = new BitSet(mk_tokenSet_23());
	private static final long[] mk_tokenSet_24() {
		long[] data = { 6705440313702914L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_24 = new BitSet(mk_tokenSet_24());
	private static final long[] mk_tokenSet_25() {
		long[] data = { 67645743104L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_25 = new BitSet(mk_tokenSet_25());
	private static final long[] mk_tokenSet_26() {
		long[] data = { 492715695417344L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_26 = new BitSet(mk_tokenSet_26());
	private static final long[] mk_tokenSet_27() {
		long[] data = { 6705921350040066L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_27 = new BitSet(mk_tokenSet_27());
	private static final long[] mk_tokenSet_28() {
		long[] data = { 492581226020864L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_28 = new BitSet(mk_tokenSet_28());
	private static final long[] mk_tokenSet_29() {
		long[] data = { 6688260142266882L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_29 = new BitSet(mk_tokenSet_29());
	private static final long[] mk_tokenSet_30() {
		long[] data = { 6688260142264834L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_30 = new BitSet(mk_tokenSet_30());
	private static final long[] mk_tokenSet_31() {
		long[] data = { -67110286L, 804232626175L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_31 = new BitSet(mk_tokenSet_31());
	private static final long[] mk_tokenSet_32() {
		long[] data = { 137359788634800128L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_32 = new BitSet(mk_tokenSet_32());
	private static final long[] mk_tokenSet_33() {
		long[] data = { 141795836646519298L, 16769073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_33 = new BitSet(mk_tokenSet_33());
	private static final long[] mk_tokenSet_34() {
		long[] data = { -14774755526030L, 735513149309L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_34 = new BitSet(mk_tokenSet_34());
	private static final long[] mk_tokenSet_35() {
		long[] data = { -67110286L, 1099511627775L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_35 = new BitSet(mk_tokenSet_35());
	private static final long[] mk_tokenSet_36() {
		long[] data = { -7421421986439231376L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_36 = new BitSet(mk_tokenSet_36());
	private static final long[] mk_tokenSet_37() {
		long[] data = { -6209973095876496L, 16777052L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_37 = new BitSet(mk_tokenSet_37());
	private static final long[] mk_tokenSet_38() {
		long[] data = { -14705968022926L, 735513149437L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_38 = new BitSet(mk_tokenSet_38());
	private static final long[] mk_tokenSet_39() {
		long[] data = { 492581511497728L, 16769024L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_39 = new BitSet(mk_tokenSet_39());
	private static final long[] mk_tokenSet_40() {
		long[] data = { -6923739000745346960L, 16772940L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_40 = new BitSet(mk_tokenSet_40());
	private static final long[] mk_tokenSet_41() {
		long[] data = { -14705968022926L, 735513149309L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_41 = new BitSet(mk_tokenSet_41());
	private static final long[] mk_tokenSet_42() {
		long[] data = { -6210015593490320L, 16777052L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_42 = new BitSet(mk_tokenSet_42());
	private static final long[] mk_tokenSet_43() {
		long[] data = { -14774754608526L, 735513149437L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_43 = new BitSet(mk_tokenSet_43());
	private static final long[] mk_tokenSet_44() {
		long[] data = { 72550201050529792L, 16772864L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_44 = new BitSet(mk_tokenSet_44());
	private static final long[] mk_tokenSet_45() {
		long[] data = { 8655916902888110594L, 804232624307L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_45 = new BitSet(mk_tokenSet_45());
	private static final long[] mk_tokenSet_46() {
		long[] data = { 4044213292274676226L, 804232618163L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_46 = new BitSet(mk_tokenSet_46());
	private static final long[] mk_tokenSet_47() {
		long[] data = { -67634574L, 1099511623679L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_47 = new BitSet(mk_tokenSet_47());
	private static final long[] mk_tokenSet_48() {
		long[] data = { -7421421986437785488L, 16773068L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_48 = new BitSet(mk_tokenSet_48());
	private static final long[] mk_tokenSet_49() {
		long[] data = { -1580615337358L, 804232626175L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_49 = new BitSet(mk_tokenSet_49());
	private static final long[] mk_tokenSet_50() {
		long[] data = { -1580615992718L, 804232626175L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_50 = new BitSet(mk_tokenSet_50());
	private static final long[] mk_tokenSet_51() {
		long[] data = { -17566105597840L, 735513149276L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_51 = new BitSet(mk_tokenSet_51());
	private static final long[] mk_tokenSet_52() {
		long[] data = { -17454753499024L, 1099511627772L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_52 = new BitSet(mk_tokenSet_52());
	private static final long[] mk_tokenSet_53() {
		long[] data = { -17454887716752L, 735513149404L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_53 = new BitSet(mk_tokenSet_53());
	private static final long[] mk_tokenSet_54() {
		long[] data = { -17566113982352L, 735513149276L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_54 = new BitSet(mk_tokenSet_54());
	private static final long[] mk_tokenSet_55() {
		long[] data = { -1580547966350L, 1099511627775L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_55 = new BitSet(mk_tokenSet_55());
	private static final long[] mk_tokenSet_56() {
		long[] data = { -1580615075214L, 804232626175L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_56 = new BitSet(mk_tokenSet_56());
	private static final long[] mk_tokenSet_57() {
		long[] data = { 131072L, 3221225472L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_57 = new BitSet(mk_tokenSet_57());
	private static final long[] mk_tokenSet_58() {
		long[] data = { -5084115695040400L, 16777052L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_58 = new BitSet(mk_tokenSet_58());
	private static final long[] mk_tokenSet_59() {
		long[] data = { -17566112278416L, 735513149404L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_59 = new BitSet(mk_tokenSet_59());
	private static final long[] mk_tokenSet_60() {
		long[] data = { -14774687499662L, 1030792151037L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_60 = new BitSet(mk_tokenSet_60());
	
}
