/*
 * Maps XQuery operations, functions and casts onto SQL templates for one database dialect, and
 * reports which SQL features that dialect supports. The constructor builds each SQLOperator from
 * the given SQLOperatorFactory, usually from a template whose {0}, {1} and {2} placeholders stand
 * for the arguments. It registers each operator in the inherited m_oregistry under a compiler
 * operation constant, sometimes guarded by core-provider matchers such as nullability or parameter
 * checks. Casts go into a separate registry keyed by input SQL type and target XQuery type, which
 * mapXQueryCast consults only when the inherited mapping yields nothing. The remaining methods
 * answer fixed capability questions and build a ROW_NUMBER-based translator for limit clauses.
 */
package com.bea.ld.wrappers.rdb.providers.db2;

import com.bea.ld.wrappers.rdb.providers.generic.ConcatOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.DivOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.IfNullOpSyntax;
import com.bea.ld.wrappers.rdb.providers.util.SQLLimitClauseRowNumberTranslator;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.XQueryCastMappingRegistry;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLTools;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

/**
 * The DB2-specific SQL provider.
 * <p>
 * SQL <tt>LIMIT</tt> clauses are translated using the SQL function
 * <tt>ROW_NUMBER</tt> exposed in this provider.
 */
public final class DB2SQLProvider extends SQLProviderBase {

	/**
	 * Length used in every VARCHAR(...) wrapper of this provider, both through
	 * MAX_VARCHAR_TYPE_NAME and directly inside the pad templates, so changing it changes all of
	 * them at once.
	 */
	static final int MAX_VARCHAR_LEN = 32672;


	/**
	 * Evaluates to VARCHAR(32672) and serves as the first-argument type name for LEFT, RIGHT and
	 * REPEAT.
	 */
	static final String MAX_VARCHAR_TYPE_NAME = "VARCHAR(" + MAX_VARCHAR_LEN + ")";



	/**
	 * Operators built once in the constructor; each pairs a SQL template with a result type that
	 * is either fixed by setType or copied from the first argument by propagate1stArgType.
	 */
	public final SQLOperator
	    DIVIDE_INTEGER,
	    ABS,
	    IDIV,
	    MOD,

	    CEILING,
	    FLOOR,
	    ROUND_SQL,
	    ROUND_XQUERY,

	    CONCAT,

	    LENGTH,
	    LENGTH_NULLABLE,
	    CONTAINS,
	    STARTSWITH,
	    ENDSWITH,

	    SUBSTR2,
	    SUBSTR2_NULLABLE,
	    SUBSTR2_ROUND,
	    SUBSTR2_ROUND_NULLABLE,
	    SUBSTR3,
	    SUBSTR3_NULLABLE,
	    SUBSTR3_ROUND,
	    SUBSTR3_ROUND_NULLABLE,
	    
	    LEFT,
	    RIGHT,
	    TRIM,
	    LTRIM,
	    RTRIM,
	    
	    PAD_LEFT_2,
	    PAD_LEFT_3,
	    PAD_RIGHT_2,
	    PAD_RIGHT_3,

	    REPEAT_STRING,
	    REPEAT_CLOB,
	    
	    UPPER_NULLABLE,
	    LOWER_NULLABLE,

	    EXTRACT_YEAR,
	    EXTRACT_MONTH,
	    EXTRACT_DAY,
	    EXTRACT_HOUR,
	    EXTRACT_MINUTE,
	    EXTRACT_SECOND,
	    EXTRACT_SECOND_FROM_DATETIME,
	    ROW_NUMBER,

	    SUM_NULLABLE,
	    
	    CAST_AS_SMALLINT,
	    CAST_AS_INTEGER,
	    CAST_AS_BIGINT,
	    CAST_AS_REAL,
	    CAST_AS_DOUBLE,
		CAST_NUMERIC_AS_CHAR;

	/**
	 * Shared template DECIMAL({0},31,10): DivOpSyntax receives it for integer division, and
	 * CAST_INTEGER_AS_DECIMAL is built from the same object, so editing it changes both.
	 */
	public final SQLOperatorSyntax
	    CAST_INTEGER_AS_DECIMAL_SYNTAX;

	public final SQLOperator
	    CAST_INTEGER_AS_DECIMAL,
	    CAST_AS_DATE,
	    CAST_AS_TIME,
	    CAST_AS_TIMESTAMP;

	/**
	 * Cast table keyed by (input SQL type, target XQuery type); it is filled at the end of the
	 * constructor and read only by mapXQueryCast.
	 */
	private final XQueryCastMappingRegistry m_castOpRegistry;



	//constructor
	public DB2SQLProvider (CoreSQLProvider cp,SQLOperatorFactory of) {
		// Passes the core provider up. Operators it already defines (UPPER, LOWER, IS_NULL, SUM,
		// MIN, MAX, AVG, the LIKE forms, EMPTY) are reused below rather than rebuilt, and several
		// operations get a guarded registration ahead of a general one.
		super(cp);


		// division

		CAST_INTEGER_AS_DECIMAL_SYNTAX = of.createSyntax("DECIMAL({0},31,10)");

		// Integral SQL types handed to DivOpSyntax together with the decimal cast syntax.
		Set divCastTypes = new HashSet(Arrays.asList(new SQLType[] {
		    cp.INTEGER_TYPE,
		    cp.LONG_TYPE,
		    cp.INT_TYPE,
		    cp.SHORT_TYPE
		}));

		// Integer division is registered only when no argument is a parameter, and its result is
		// typed decimal.
		DIVIDE_INTEGER = of.setSyntax(new DivOpSyntax(divCastTypes,CAST_INTEGER_AS_DECIMAL_SYNTAX)).setType(cp.DECIMAL_TYPE).create();
		m_oregistry.register(CompilerConstants.INTEGER_DIVIDE,cp.EVERY_ARG_IS_NOT_PARAMETER,DIVIDE_INTEGER);

		// BIGINT truncates the quotient toward zero, so 7.0 idiv 2 gives BIGINT(3.5) = 3 and -7.0
		// idiv 2 gives -3; the same operator serves all four numeric idivide kinds.
		IDIV = of.setSyntax("BIGINT({0}/{1})").setType(cp.LONG_TYPE).create();
		m_oregistry.register(CompilerConstants.DECIMAL_IDIVIDE,IDIV);
		m_oregistry.register(CompilerConstants.DOUBLE_IDIVIDE,IDIV);
		m_oregistry.register(CompilerConstants.FLOAT_IDIVIDE,IDIV);
		m_oregistry.register(CompilerConstants.INTEGER_IDIVIDE,IDIV);


		// abs

		ABS = of.setSimpleSyntax("ABS").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.ABS,ABS);



		// mod

		MOD = of.setSyntax("MOD({0},{1})").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.DECIMAL_MOD,MOD);
		m_oregistry.register(CompilerConstants.INTEGER_MOD,MOD);



		// ceiling

		CEILING = of.setSimpleSyntax("CEILING").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.CEILING,CEILING);



		// floor

		FLOOR = of.setSimpleSyntax("FLOOR").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.FLOOR,FLOOR);



		// ROUND

		// Note: XQuery rounding rounds halves upwards, so it is translated as FLOOR(x + 0.5);
		// integer arguments need no translation.
		ROUND_XQUERY = of.setSyntax("FLOOR({0} + 0.5)").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.ROUND,cp.FIRST_ARG_IS_XQUERY_INTEGER,cp.EMPTY);
		// Worked values for FLOOR({0} + 0.5): 2.5 gives FLOOR(3.0) = 3, -2.5 gives FLOOR(-2.0) =
		// -2, and 2.4 gives FLOOR(2.9) = 2.
		m_oregistry.register(CompilerConstants.ROUND,ROUND_XQUERY);

		// One type name per placeholder of the ROUND template, in order: the value as
		// DECIMAL(31,10) and the digit count as INTEGER.
		String[] decimalInt = new String[] { "DECIMAL(31,10)" , "INTEGER" };
		ROUND_SQL = of.setSyntax(new DB2DefaultOperatorSyntax("ROUND({0},{1})",decimalInt)).propagate1stArgType().create();
		// SQL-style ROUND applies only to an XQuery decimal first argument that is not a
		// parameter.
		m_oregistry.register(CompilerConstants.SQLROUND,cp.FIRST_ARG_IS_XQUERY_DECIMAL,cp.FIRST_ARG_IS_NOT_PARAMETER,ROUND_SQL);



		// UPPER_CASE

		String ifNull = "COALESCE";

		// COALESCE turns a NULL result into the empty string, so a missing value upper-cases to ''
		// instead of NULL; this variant is registered for nullable first arguments, ahead of the
		// core UPPER.
		UPPER_NULLABLE = of.setSyntax(ifNull + "(UPPER({0}),'')").propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.UPPER_CASE,cp.FIRST_ARG_IS_NULLABLE,UPPER_NULLABLE);

		m_oregistry.register(CompilerConstants.UPPER_CASE,cp.UPPER);



		// LOWER_CASE

		LOWER_NULLABLE = of.setSyntax(ifNull + "(LOWER({0}),'')").propagate1stArgType().create();
		// Same COALESCE-to-'' pattern as UPPER_NULLABLE.
		m_oregistry.register(CompilerConstants.LOWER_CASE,cp.FIRST_ARG_IS_NULLABLE,LOWER_NULLABLE);

		m_oregistry.register(CompilerConstants.LOWER_CASE,cp.LOWER);



		// SUBSTR-2

		final String substr2Str = "SUBSTR({0},{1})";
		SUBSTR2 = of.setSyntax(substr2Str).propagate1stArgType().create();

		// Wraps the whole call as COALESCE(SUBSTR({0},{1}),''), so a NULL string yields ''.
		SUBSTR2_NULLABLE = of.setSyntax(ifNull + "(" + substr2Str + ",'')").propagate1stArgType().create();

		m_oregistry.register(CompilerConstants.SUBSTRING2_INT,cp.FIRST_ARG_IS_NULLABLE,SUBSTR2_NULLABLE);
	  m_oregistry.register(CompilerConstants.SUBSTRING2_INT,SUBSTR2);

		// SUBSTR-2 (string, double)
		final String substr2roundStr = "SUBSTR({0},INTEGER(ROUND({1},0)))";
	  // The start position may be non-integral here, so it is rounded and converted to an integer:
	  // a start of 2.6 becomes INTEGER(ROUND(2.6,0)) = 3.
	  SUBSTR2_ROUND = of.setSyntax(substr2roundStr).propagate1stArgType().create();
	  
		SUBSTR2_ROUND_NULLABLE = of.setSyntax(ifNull + "(" + substr2roundStr + ",'')").propagate1stArgType().create();

	  // Both SUBSTRING2 entries need a non-parameter second argument; the nullable one
	  // additionally needs a nullable first argument.
	  m_oregistry.register(CompilerConstants.SUBSTRING2, new XQueryOperatorMappingRegistry.Matcher [] { cp.FIRST_ARG_IS_NULLABLE , cp.SECOND_ARG_IS_NOT_PARAMETER }, SUBSTR2_ROUND_NULLABLE);
	  m_oregistry.register(CompilerConstants.SUBSTRING2, cp.SECOND_ARG_IS_NOT_PARAMETER, SUBSTR2_ROUND);



		// SUBSTR-3

		final String substr3Str  = "SUBSTR({0},{1},{2})";
		SUBSTR3 = of.setSyntax(substr3Str).propagate1stArgType().create();

		SUBSTR3_NULLABLE = of.setSyntax(ifNull + "(" + substr3Str + ",'')").propagate1stArgType().create();

		m_oregistry.register(CompilerConstants.SUBSTRING3_INT,cp.FIRST_ARG_IS_NULLABLE,SUBSTR3_NULLABLE);
	  m_oregistry.register(CompilerConstants.SUBSTRING3_INT,SUBSTR3);


		// Start and length are rounded the same way, e.g. start 1.5 and length 2.4 become 2 and 2.
		final String substr3roundStr = "SUBSTR({0},INTEGER(ROUND({1},0)),INTEGER(ROUND({2},0)))";
	  SUBSTR3_ROUND = of.setSyntax(substr3roundStr).propagate1stArgType().create();
	  
		SUBSTR3_ROUND_NULLABLE = of.setSyntax(ifNull + "(" + substr3roundStr + ",'')").propagate1stArgType().create();

	  // The nullable variant requires non-parameter second and third arguments; the general
	  // SUBSTR3_ROUND after it carries no guard.
	  m_oregistry.register(CompilerConstants.SUBSTRING3, new XQueryOperatorMappingRegistry.Matcher [] { cp.FIRST_ARG_IS_NULLABLE, cp.SECOND_ARG_IS_NOT_PARAMETER, cp.THIRD_ARG_IS_NOT_PARAMETER }, SUBSTR3_ROUND_NULLABLE);
	  m_oregistry.register(CompilerConstants.SUBSTRING3, SUBSTR3_ROUND);



		// LENGTH

		final String lenStr = "LENGTH";
		LENGTH          = of.setSimpleSyntax(lenStr).setType(cp.LONG_TYPE).create();
		// A NULL string gets length 0 through COALESCE(LENGTH({0}),0); both forms are typed long.
		LENGTH_NULLABLE = of.setSyntax(ifNull + "(" + lenStr + "({0}),0)").setType(cp.LONG_TYPE).create();

		m_oregistry.register(CompilerConstants.STRING_LENGTH,cp.FIRST_ARG_IS_NULLABLE,LENGTH_NULLABLE);
		m_oregistry.register(CompilerConstants.STRING_LENGTH,LENGTH);



		// CONCAT

		ConcatOpSyntax concatOpSyntax = new ConcatOpSyntax("||",ifNull);
		// ConcatOpSyntax receives the || operator and COALESCE; its operation string is reused by
		// the three substring-matching operators below.
		CONCAT = of.setSyntax(concatOpSyntax).propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.STRING_CONCAT,CONCAT);



		// CONTAINS / STARTWITH / ENDSWITH (matching modes 3, 2 and 1)

		SQLOperatorSyntax containsOpSyntax = new DB2SubstringMatchingOpSyntax(3, concatOpSyntax.getOperation() );
		// Each matching operator yields a boolean condition from DB2SubstringMatchingOpSyntax plus
		// the concatenation operator, and is registered only when the search string is a constant
		// or a parameter.
		CONTAINS = of.setSyntax(containsOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
		m_oregistry.register(CompilerConstants.CONTAINS,cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER,CONTAINS);

		SQLOperatorSyntax startsWithOpSyntax= new DB2SubstringMatchingOpSyntax(2, concatOpSyntax.getOperation() );
		STARTSWITH = of.setSyntax(startsWithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
		m_oregistry.register(CompilerConstants.STARTS_WITH,cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER,STARTSWITH);

	  
		SQLOperatorSyntax endsWithOpSyntax= new DB2SubstringMatchingOpSyntax(1, concatOpSyntax.getOperation() );
		ENDSWITH = of.setSyntax(endsWithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
		m_oregistry.register(CompilerConstants.ENDS_WITH,cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER,ENDSWITH);



		// EXTRACT_FROM

		EXTRACT_YEAR = of.setSimpleSyntax("YEAR").setType(cp.INTEGER_TYPE).create();
		// Date parts use the scalar function of the same name, and one operator serves both the
		// datetime and the date or time variant.
		m_oregistry.register(CompilerConstants.YEAR_FROM_DATETIME,EXTRACT_YEAR);
		m_oregistry.register(CompilerConstants.YEAR_FROM_DATE,EXTRACT_YEAR);

		EXTRACT_MONTH = of.setSimpleSyntax("MONTH").setType(cp.INTEGER_TYPE).create();
		m_oregistry.register(CompilerConstants.MONTH_FROM_DATETIME,EXTRACT_MONTH);
		m_oregistry.register(CompilerConstants.MONTH_FROM_DATE,EXTRACT_MONTH);

		EXTRACT_DAY = of.setSimpleSyntax("DAY").setType(cp.INTEGER_TYPE).create();
		m_oregistry.register(CompilerConstants.DAY_FROM_DATETIME,EXTRACT_DAY);
		m_oregistry.register(CompilerConstants.DAY_FROM_DATE,EXTRACT_DAY);

		EXTRACT_HOUR = of.setSimpleSyntax("HOUR").setType(cp.INTEGER_TYPE).create();
		m_oregistry.register(CompilerConstants.HOURS_FROM_DATETIME,EXTRACT_HOUR);
		m_oregistry.register(CompilerConstants.HOURS_FROM_TIME,EXTRACT_HOUR);

		EXTRACT_MINUTE = of.setSimpleSyntax("MINUTE").setType(cp.INTEGER_TYPE).create();
		m_oregistry.register(CompilerConstants.MINUTES_FROM_DATETIME,EXTRACT_MINUTE);
		m_oregistry.register(CompilerConstants.MINUTES_FROM_TIME,EXTRACT_MINUTE);

		EXTRACT_SECOND = of.setSimpleSyntax("SECOND").setType(cp.INTEGER_TYPE).create();
		m_oregistry.register(CompilerConstants.SECONDS_FROM_TIME,EXTRACT_SECOND);

		// Fractional seconds: 12 seconds with 500000 microseconds give 12 + 500000/1000000.0 =
		// 12.5; the decimal literal keeps the division from being integral, and the result is
		// typed decimal.
		EXTRACT_SECOND_FROM_DATETIME = of.setSyntax("(SECOND({0})+(MICROSECOND({0})/1000000.0))").setType(cp.DECIMAL_TYPE).create();
		m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME,EXTRACT_SECOND_FROM_DATETIME);



		// EMPTY / EXISTS

		m_oregistry.register(CompilerConstants.EMPTY,cp.IS_NULL);
		// XQuery empty and exists map directly onto the core IS NULL and IS NOT NULL operators.
		m_oregistry.register(CompilerConstants.EXISTS,cp.IS_NOT_NULL);



		// ROW_NUMBER

		ROW_NUMBER = of.setSyntax("ROW_NUMBER() OVER()").setType(cp.INTEGER_TYPE).create();



		// SUM

		SUM_NULLABLE = of.setSyntax(new IfNullOpSyntax(ifNull,"0",cp.SUM_SYNTAX)).propagate1stArgType().create();

		// SUM_NULLABLE combines COALESCE, the default 0 and the core SUM syntax through
		// IfNullOpSyntax; it serves plain and distinct sums over a nullable sequence.
		m_oregistry.register(CompilerConstants.SUM,cp.FIRST_ARG_IS_SEQUENCE,cp.FIRST_ARG_IS_NULLABLE,SUM_NULLABLE);

		m_oregistry.register(CompilerConstants.SUM_DISTINCT,cp.FIRST_ARG_IS_SEQUENCE,cp.FIRST_ARG_IS_NULLABLE,SUM_NULLABLE);

		// An argument of known non-nullability uses the core provider's SUM
		// without the null replacement.
		//
		m_oregistry.register(CompilerConstants.SUM_DISTINCT,cp.FIRST_ARG_IS_SEQUENCE,cp.FIRST_ARG_IS_NON_NULLABLE,cp.SUM);

		// Distinct MIN, MAX and AVG reuse the core operators, guarded only by a sequence first
		// argument.
		m_oregistry.register(CompilerConstants.MIN_DISTINCT,cp.FIRST_ARG_IS_SEQUENCE,cp.MIN);

		m_oregistry.register(CompilerConstants.MAX_DISTINCT,cp.FIRST_ARG_IS_SEQUENCE,cp.MAX);

		m_oregistry.register(CompilerConstants.AVG_DISTINCT,cp.FIRST_ARG_IS_SEQUENCE,cp.AVG);




		// LIKE

		m_oregistry.register(CompilerConstants.SQL_LIKE_2,cp.SQL_LIKE_2);

		m_oregistry.register(CompilerConstants.SQL_LIKE_3,cp.SQL_LIKE_3);



		// LEFT / RIGHT / TRIM / LTRIM / RTRIM

		String[] maxVarcharInteger = new String[] {
		    MAX_VARCHAR_TYPE_NAME,
		    "INTEGER" 
		};
		// LEFT and RIGHT results pass through RTRIM, so LEFT('ab  ',4) yields 'ab' rather than 'ab
		// '.
		String leftSyntaxStr	= "RTRIM(LEFT({0},{1}))";
		String rightSyntaxStr	= "RTRIM(RIGHT({0},{1}))";
		
		// Two type names for two placeholders: the string as the widest VARCHAR and the count as
		// INTEGER.
		LEFT = of.setSyntax(new DB2DefaultOperatorSyntax(leftSyntaxStr,maxVarcharInteger)).propagate1stArgType().create();
		
		// Each of these string operators is registered only for an SQL string first argument.
		m_oregistry.register(CompilerConstants.LEFT,cp.FIRST_ARG_IS_SQL_STRING,LEFT);
		
		RIGHT = of.setSyntax(new DB2DefaultOperatorSyntax(rightSyntaxStr,maxVarcharInteger)).propagate1stArgType().create(); 

		m_oregistry.register(CompilerConstants.RIGHT,cp.FIRST_ARG_IS_SQL_STRING,RIGHT);
		
		// Both ends are stripped by nesting RTRIM inside LTRIM.
		TRIM = of.setSyntax("LTRIM(RTRIM({0}))").propagate1stArgType().create(); 

		m_oregistry.register(CompilerConstants.TRIM,cp.FIRST_ARG_IS_SQL_STRING,TRIM);
		
		LTRIM = of.setSimpleSyntax("LTRIM").propagate1stArgType().create();
		
		m_oregistry.register(CompilerConstants.TRIM_LEFT,cp.FIRST_ARG_IS_SQL_STRING,LTRIM);
		
		RTRIM = of.setSimpleSyntax("RTRIM").propagate1stArgType().create();
		
		m_oregistry.register(CompilerConstants.TRIM_RIGHT,cp.FIRST_ARG_IS_SQL_STRING,RTRIM);

		//REPEAT
		SQLOperatorSyntax repeatSyntax = new DB2DefaultOperatorSyntax("REPEAT({0},{1})",maxVarcharInteger);
		
		// One REPEAT syntax object backs two operators that differ only in result type: string for
		// SQL strings, CLOB for long strings or CLOBs.
		REPEAT_STRING = of.setSyntax(repeatSyntax).setType(cp.STRING_TYPE).create();	
		m_oregistry.register(CompilerConstants.REPEAT,cp.FIRST_ARG_IS_SQL_STRING,REPEAT_STRING);
	   
	    REPEAT_CLOB = of.setSyntax(repeatSyntax).setType(cp.CLOB_TYPE).create();
	    m_oregistry.register(CompilerConstants.REPEAT,cp.FIRST_ARG_IS_SQL_LONG_STRING_OR_CLOB,REPEAT_CLOB);
	    
		//PAD_LEFT
		SQLOperatorSyntax padLeft2Syntax = new DB2PadOpSyntax("VARCHAR(CASE WHEN LENGTH({0}) < {1} THEN LEFT(SPACE({1}),{1} - LENGTH({0})) || {0} ELSE LEFT({0},{1}) END," + MAX_VARCHAR_LEN + ")");
		
	    // With {0} the string and {1} the target length, 'ab' padded to 5 gives LEFT(SPACE(5),3)
	    // || 'ab' = '   ab'. 'abcdef' to 5 takes the ELSE branch and yields 'abcde', and the
	    // VARCHAR(...) wrapper bounds the result length.
	    PAD_LEFT_2 = of.setSyntax(padLeft2Syntax).propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.PAD_LEFT_2,cp.FIRST_ARG_IS_SQL_STRING,PAD_LEFT_2);	   
		
	    // Pads with the third argument repeated instead of blanks: 'ab' to 5 with 'xy' gives
	    // LEFT(REPEAT('xy',5),3) || 'ab' = 'xyxab'.
	    SQLOperatorSyntax padLeft3Syntax = new DB2PadOpSyntax("VARCHAR(CASE WHEN LENGTH({0}) < {1} THEN LEFT(REPEAT({2},{1}),{1} - LENGTH({0})) || {0} ELSE LEFT({0},{1}) END," + MAX_VARCHAR_LEN + ")");
	    
	    PAD_LEFT_3 = of.setSyntax(padLeft3Syntax).propagate1stArgType().create();
	    // Both the string and the pad string must be SQL strings.
	    m_oregistry.register(CompilerConstants.PAD_LEFT_3,cp.FIRST_ARG_IS_SQL_STRING,cp.THIRD_ARG_IS_SQL_STRING,PAD_LEFT_3);
		
	    //PAD_RIGHT
	    
	    SQLOperatorSyntax padRight2Syntax = new DB2PadOpSyntax("VARCHAR(LEFT({0} || SPACE({1}),{1})," + MAX_VARCHAR_LEN + ")");
		
	    // Appending blanks and then cutting to length covers padding and truncation in one
	    // expression: 'ab' to 5 gives 'ab   ', and 'abcdef' to 5 gives 'abcde'.
	    PAD_RIGHT_2 = of.setSyntax(padRight2Syntax).propagate1stArgType().create();
		m_oregistry.register(CompilerConstants.PAD_RIGHT_2,cp.FIRST_ARG_IS_SQL_STRING,PAD_RIGHT_2);	   
		
	    // 'ab' to 5 with pad '*' gives LEFT('ab' || '*****',5) = 'ab***'.
	    SQLOperatorSyntax padRight3Syntax = new DB2PadOpSyntax("VARCHAR(LEFT({0} || REPEAT({2},{1}),{1})," + MAX_VARCHAR_LEN + ")");
	    
	    PAD_RIGHT_3 = of.setSyntax(padRight3Syntax).propagate1stArgType().create();
	    m_oregistry.register(CompilerConstants.PAD_RIGHT_3,cp.FIRST_ARG_IS_SQL_STRING,cp.THIRD_ARG_IS_SQL_STRING,PAD_RIGHT_3);
		
	    
		// CAST

		// date
		CAST_AS_DATE = of.setSimpleSyntax("DATE").setType(cp.DATE_TYPE).create();
		// The DATE and TIME casts also serve date-from-datetime and time-from-datetime extraction.
		m_oregistry.register(CompilerConstants.DATE_FROM_DATETIME,CAST_AS_DATE);


		// time
		CAST_AS_TIME = of.setSimpleSyntax("TIME").setType(cp.TIME_TYPE).create();
		m_oregistry.register(CompilerConstants.TIME_FROM_DATETIME,CAST_AS_TIME);
				
		
		// char, double, real, decimal, bigint, integer, smallint
		CAST_NUMERIC_AS_CHAR     = of.setSyntax("RTRIM(CHAR({0}))").setType(cp.STRING_TYPE).create();
		// CAST_NUMERIC_AS_CHAR, just above, applies RTRIM to strip any trailing blanks from the
		// CHAR result.
		CAST_AS_DOUBLE = of.setSimpleSyntax("DOUBLE").setType(cp.FLOAT_TYPE).create();
		CAST_AS_REAL = of.setSimpleSyntax("REAL").setType(cp.FLOAT_TYPE).create();
		// Reuses the shared DECIMAL({0},31,10) syntax object instead of a new template.
		CAST_INTEGER_AS_DECIMAL = of.setSyntax(CAST_INTEGER_AS_DECIMAL_SYNTAX).setType(cp.DECIMAL_TYPE).create();			
		CAST_AS_BIGINT = of.setSimpleSyntax("BIGINT").setType(cp.LONG_TYPE).create();
		CAST_AS_INTEGER = of.setSimpleSyntax("INTEGER").setType(cp.INT_TYPE).create();
		CAST_AS_SMALLINT = of.setSimpleSyntax("SMALLINT").setType(cp.SHORT_TYPE).create();


		// timestamp
		CAST_AS_TIMESTAMP = of.setSimpleSyntax("TIMESTAMP").setType(cp.TIMESTAMP_TYPE).create();


		// Filled last because its entries refer to the cast operators created just above.
		m_castOpRegistry = new XQueryCastMappingRegistry();

		// date
		m_castOpRegistry.register(cp.DATE_TYPE, XQueryType.DATE, cp.EMPTY);

		// cp.EMPTY marks pairs whose input SQL type already fits the target, such as DATE_TYPE to
		// xs:date; other pairs name the wrapping cast, so TIMESTAMP_TYPE to xs:date uses
		// DATE(...).
		m_castOpRegistry.register(cp.TIMESTAMP_TYPE, XQueryType.DATE, CAST_AS_DATE);

		// dateTime
		m_castOpRegistry.register(cp.TIMESTAMP_TYPE, XQueryType.DATETIME, cp.EMPTY);

		// decimal
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.DECIMAL, cp.EMPTY);
		// Every integral SQL type reaches xs:decimal through DECIMAL({0},31,10).
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.DECIMAL, CAST_INTEGER_AS_DECIMAL);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.DECIMAL, CAST_INTEGER_AS_DECIMAL);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.DECIMAL, CAST_INTEGER_AS_DECIMAL);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.DECIMAL, CAST_INTEGER_AS_DECIMAL);

		// double
		m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.DOUBLE, cp.EMPTY);
		m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);

		// float
		m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.FLOAT, cp.EMPTY);
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.FLOAT, CAST_AS_REAL);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.FLOAT, CAST_AS_REAL);		

		// XInt
		m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.INT, cp.EMPTY);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.INT, CAST_AS_INTEGER);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.INT, CAST_AS_INTEGER);

		// XInteger
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);
		m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);
		m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.INTEGER, cp.EMPTY);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.INTEGER, cp.EMPTY);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.INTEGER, CAST_AS_BIGINT);

		// XShort
		m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.SHORT, cp.EMPTY);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.SHORT, CAST_AS_SMALLINT);			

		// string
		m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.STRING, CAST_NUMERIC_AS_CHAR);
		m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.STRING, CAST_NUMERIC_AS_CHAR);
		m_castOpRegistry.register(cp.LONG_TYPE, XQueryType.STRING, CAST_NUMERIC_AS_CHAR);
		m_castOpRegistry.register(cp.INT_TYPE, XQueryType.STRING, CAST_NUMERIC_AS_CHAR);
		m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.STRING, CAST_NUMERIC_AS_CHAR);
		m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.STRING, cp.EMPTY);

		// time
		m_castOpRegistry.register(cp.TIME_TYPE, XQueryType.TIME, cp.EMPTY);

		m_castOpRegistry.register(cp.TIMESTAMP_TYPE, XQueryType.TIME, CAST_AS_TIME);
	}



	public SQLOperator mapXQueryCast(XQueryType xquerySourceType,
			XQueryType xqueryTargetType, int inputSQLExprKind,
			SQLType inputSQLType) {
		// Use the inherited cast mapping if there is one; otherwise look up
		// this provider's cast registry by the input SQL type.
		SQLOperator op = super.mapXQueryCast(xquerySourceType,xqueryTargetType, inputSQLExprKind, inputSQLType);
		if (op != null) {
			return op;
		}
		// The fallback key ignores xquerySourceType and inputSQLExprKind, so a SHORT_TYPE input
		// targeting xs:decimal yields CAST_INTEGER_AS_DECIMAL whatever the XQuery source type was.
		return m_castOpRegistry.lookup(inputSQLType, xqueryTargetType);
	}



	/**
	 * Returns SQLNullOrder.DEFAULT only when nulls sort high, whatever the direction, and null for
	 * nulls-low.
	 */
	public SQLNullOrder mapNullOrder (boolean isAscendingDirection, boolean sortNullsHigh) {
		return sortNullsHigh ? SQLNullOrder.DEFAULT : null;
	}

	public boolean supportsOuterJoins() {
		return true;
	}

	public boolean supportsRightDeepJoinTrees() {
		return true;
	}

	public boolean supportsSQL92JoinSyntax() {
		return true;
	}

	public boolean supportsSubqueriesInFrom() {
		return true;
	}

	public boolean supportsSubqueriesInExists() {
		return true;
	}

	/**
	 * True when finalSQLExprKind shares at least one bit with the fixed set 7.
	 */
	public boolean supportsOrderBy(int finalSQLExprKind) {
		// bit set of the expression kinds that allow ORDER BY
		int supportedKinds = 7;

		return SQLTools.intersects(supportedKinds, finalSQLExprKind);
	}

	public boolean supportsOrderByAggregate() {
		return true;
	}

	/**
	 * ORDER BY on items outside the select list is reported unsupported whenever the select is
	 * DISTINCT.
	 */
	public boolean supportsOrderByUnrelated(boolean isSelectDistinct) {
		return ! isSelectDistinct;
	}

	/**
	 * Unlike supportsOrderBy, which needs any overlap, this requires every kind bit in
	 * allSQLExprKinds to lie inside the fixed set 39.
	 */
	public boolean supportsGroupBy(int finalSQLExprKind, int allSQLExprKinds) {
		// bit set of the expression kinds that allow GROUP BY
		int supportedKinds = 39;

		return SQLTools.containsAll(supportedKinds, allSQLExprKinds);
	}

	public boolean supportsCaseExpression() {
		return true;
	}

	/**
	 * Limits are expressed by numbering rows with ROW_NUMBER() OVER() and comparing that number
	 * through the core EQ, GREATER_EQ and LESS operators. ROW_NUMBER is used only here and is not
	 * registered in m_oregistry.
	 */
	public SQLLimitClauseTranslator createLimitClauseTranslator (GeneralFLWGDORExpression.LimitClause limitClause) {
		CoreSQLProvider cp = getParentProvider();
		return
		    SQLLimitClauseRowNumberTranslator.create
		    (limitClause,cp.EQ,cp.GREATER_EQ,cp.LESS,ROW_NUMBER);
	}

	public boolean supportsMultipleActiveQueriesPerConnection() {
		return true;
	}

	/**
	 * Only catalogs are not addressable, and getObjectNameQuote agrees by giving catalogs an empty
	 * quote.
	 */
	public boolean isObjectAddressable(SQLObjectKind objectKind) {
		return objectKind != SQLObjectKind.CATALOG;
	}

	public String getObjectNameQuote (SQLObjectKind objectKind,String objectName) {
		// objectName is not consulted: every non-catalog name gets double quotes.
		return (objectKind == SQLObjectKind.CATALOG) ? "" : "\"";
	}

	public String getObjectNameSeparator(SQLObjectKind objectKind) {
		return ".";
	}



	public String toString () {
		return "DB2";
	}

	
	/**
	 * Casts the inherited delegate back to CoreSQLProvider so that core operators such as cp.EQ
	 * can be reached outside the constructor.
	 */
	protected CoreSQLProvider getParentProvider () { return (CoreSQLProvider) m_delegate; }

}
