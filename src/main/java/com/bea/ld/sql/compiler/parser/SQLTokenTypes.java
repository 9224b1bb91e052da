/*
 * Defines the integer codes that identify each kind of token in the SQL grammar, so code that
 * classifies input compares a token's type against a named constant instead of a bare number. End
 * of input is 1 and the null-lookahead marker is 3; 2 is not assigned, and the other codes run
 * consecutively from 4 to 110. Every name has its own value, so changing or reusing one would make
 * two token kinds indistinguishable.
 */
package com.bea.ld.sql.compiler.parser;

/**
 * Fields of an interface are implicitly public, static and final, so any class implementing it can
 * use these names unqualified.
 */
public interface SQLTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int DOUBLE_LITERAL = 4;
	int INTEGER_LITERAL = 5;
	int DECIMAL_LITERAL = 6;
	int LITERAL_explain = 7;
	int LITERAL_sql = 8;
	int SEMI = 9;
	int LITERAL_call = 10;
	int OPEN_PAREN = 11;
	int CLOSE_PAREN = 12;
	int LITERAL_union = 13;
	int LITERAL_intersect = 14;
	int LITERAL_minus = 15;
	int LITERAL_except = 16;
	int LITERAL_all = 17;
	int LITERAL_select = 18;
	int LITERAL_distinct = 19;
	int LITERAL_from = 20;
	int LITERAL_where = 21;
	int LITERAL_having = 22;
	int COMMA = 23;
	int LITERAL_as = 24;
	int OPEN_BRACES = 25;
	int LITERAL_oj = 26;
	int CLOSE_BRACES = 27;
	int QMARK = 28;
	int LITERAL_cross = 29;
	int LITERAL_join = 30;
	int LITERAL_natural = 31;
	int LITERAL_inner = 32;
	int LITERAL_left = 33;
	int LITERAL_right = 34;
	int LITERAL_full = 35;
	int LITERAL_outer = 36;
	int LITERAL_on = 37;
	int LITERAL_using = 38;
	int LITERAL_group = 39;
	int LITERAL_by = 40;
	int LITERAL_order = 41;
	int LITERAL_ASC = 42;
	int LITERAL_DESC = 43;
	int DOT = 44;
	int ASTERISK = 45;
	int IDENTIFIER = 46;
	int BQUOTED_STRING = 47;
	int DQUOTED_STRING = 48;
	int LITERAL_or = 49;
	int LITERAL_and = 50;
	int LITERAL_not = 51;
	int LITERAL_is = 52;
	int LITERAL_true = 53;
	int LITERAL_false = 54;
	int LITERAL_unknown = 55;
	int LITERAL_null = 56;
	int LITERAL_unique = 57;
	int LITERAL_exists = 58;
	int PLUS = 59;
	int SUBTRACT = 60;
	int DIVIDE = 61;
	int STRING_CONCAT = 62;
	int LITERAL_case = 63;
	int LITERAL_end = 64;
	int LITERAL_else = 65;
	int LITERAL_nullif = 66;
	int LITERAL_coalesce = 67;
	int LITERAL_when = 68;
	int LITERAL_then = 69;
	int LITERAL_cast = 70;
	int LITERAL_to = 71;
	int LITERAL_current_time = 72;
	int LITERAL_current_date = 73;
	int LITERAL_current_timestamp = 74;
	int QUOTED_STRING = 75;
	int LITERAL_fn = 76;
	int LITERAL_year = 77;
	int LITERAL_month = 78;
	int LITERAL_day = 79;
	int LITERAL_hour = 80;
	int LITERAL_minute = 81;
	int LITERAL_second = 82;
	int LITERAL_timezone_hour = 83;
	int LITERAL_timezone_minute = 84;
	int LITERAL_leading = 85;
	int LITERAL_trailing = 86;
	int LITERAL_both = 87;
	/**
	 * The six comparison codes are contiguous, 88 through 93, listed as LE, LT, GE, NE, GT, EQ
	 * rather than in any sorted order.
	 */
	int LE = 88;
	int LT = 89;
	int GE = 90;
	int NE = 91;
	int GT = 92;
	int EQ = 93;
	int LITERAL_any = 94;
	int LITERAL_some = 95;
	int LITERAL_between = 96;
	int LITERAL_in = 97;
	int LITERAL_values = 98;
	int LITERAL_like = 99;
	int LITERAL_escape = 100;
	int LITERAL_match = 101;
	int LITERAL_partial = 102;
	int LITERAL_overlaps = 103;
	int BACK_QUOTE = 104;
	int VERTBAR = 105;
	int NUMBER = 106;
	int N = 107;
	int DOUBLE_QUOTE = 108;
	int WS = 109;
	int ML_COMMENT = 110;
}
