package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * If a value comparison or arithmetic operator appears to have arguments
 * of certain specified types, then replace it with an operator specific
 * to that type.
 */

public class RuleReplaceGenericOperatorsWithSpecificOperators
                                                      extends AbstractRuleImpl {
    /**
     * Rewrites the expression if relevant. Candidate expressions fall into
     * the following clases:
     *
     * Value comparison operators:
     *  op:numeric-equal
     *  op:boolean-equal
     *  op:string-equal
     *  op:qname-equal
     *
     * Arithmetic operators:
     *  op:numeric-add
     *  op:numeric-subtract
     *  op:numeric-multiply
     *  op:numeric-divide
     *  op:numeric-integer-divide
     *  op:numeric-mod

     * @param od data for this method to use
     */
    public Expression rewritePre(OptimizerData od, Expression e) {
        // the only relevant expressions are first order exprs
        // with operators such as +,*,eq,gt etc
        if (e.getExpressionKind() != '\u0002') {
            // nothing to do
            return fail(0);
        }
        // Expression is first order, so it has an operator
        FirstOrderExpression expr = (FirstOrderExpression) e;
        Operator op = expr.getOperator();

        // If we have a value equality operator, check to see if
        // we have a number or a boolean comparison

        if (op == CompilerConstants.VALUE_EQUAL) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_EQ);
                return pass(100, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_EQ);
                return pass(101, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_EQ);
                return pass(102, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_EQ);
                return pass(103, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_EQ);
                return pass(104, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.ANYURI_QUES) &&
                  k2.isSubtypeOf(XQueryType.ANYURI_QUES) ) {

                // we have anyuri args
                expr.setOperator(CompilerConstants.URI_EQ);
                return pass(105, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.BOOLEAN_QUES) &&
                  k2.isSubtypeOf(XQueryType.BOOLEAN_QUES) ) {

                // we have boolean args
                expr.setOperator(CompilerConstants.BOOLEAN_EQ);
                return pass(106, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.QNAME_QUES) &&
                  k2.isSubtypeOf(XQueryType.QNAME_QUES) ) {

                // we have QName args
                expr.setOperator(CompilerConstants.QNAME_EQ);
                return pass(107, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_EQ);
                return pass(108, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_EQ);
                return pass(109, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_EQ);
                return pass(110, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_EQ);
                return pass(111, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_EQ);
                return pass(112, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GDAY_QUES) &&
                  k2.isSubtypeOf(XQueryType.GDAY_QUES) ) {

                // argument types are subtypes of gDay?
                expr.setOperator(CompilerConstants.GDAY_EQ);
                return pass(113, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GMONTH_QUES) &&
                  k2.isSubtypeOf(XQueryType.GMONTH_QUES) ) {

                // argument types are subtypes of gMonth?
                expr.setOperator(CompilerConstants.GMONTH_EQ);
                return pass(114, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GMONTHDAY_QUES) &&
                  k2.isSubtypeOf(XQueryType.GMONTHDAY_QUES) ) {

                // argument types are subtypes of gMonthDay?
                expr.setOperator(CompilerConstants.GMONTHDAY_EQ);
                return pass(115, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GYEAR_QUES) &&
                  k2.isSubtypeOf(XQueryType.GYEAR_QUES) ) {

                // argument types are subtypes of gYear?
                expr.setOperator(CompilerConstants.GYEAR_EQ);
                return pass(116, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GYEARMONTH_QUES) &&
                  k2.isSubtypeOf(XQueryType.GYEARMONTH_QUES) ) {

                // argument types are subtypes of gYearMonth?
                expr.setOperator(CompilerConstants.GYEARMONTH_EQ);
                return pass(117, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.BASE64BINARY_QUES) &&
                  k2.isSubtypeOf(XQueryType.BASE64BINARY_QUES) ) {

                // argument types are subtypes of base64Binary?
                expr.setOperator(CompilerConstants.BASE64BINARY_EQ);
                return pass(118, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.HEXBINARY_QUES) &&
                  k2.isSubtypeOf(XQueryType.HEXBINARY_QUES) ) {

                // argument types are subtypes of hexBinary?
                expr.setOperator(CompilerConstants.HEXBINARY_EQ);
                return pass(119, expr);
            }



        }

        // end value equality operators

        if (op == CompilerConstants.VALUE_NOT_EQUAL) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_NEQ);
                return pass(200, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_NEQ);
                return pass(201, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_NEQ);
                return pass(202, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_NEQ);
                return pass(203, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_NEQ);
                return pass(204, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.ANYURI_QUES) &&
                  k2.isSubtypeOf(XQueryType.ANYURI_QUES) ) {

                // we have anyuri args
                expr.setOperator(CompilerConstants.URI_NEQ);
                return pass(205, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.BOOLEAN_QUES) &&
                  k2.isSubtypeOf(XQueryType.BOOLEAN_QUES) ) {

                // we have boolean args
                expr.setOperator(CompilerConstants.BOOLEAN_NEQ);
                return pass(206, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.QNAME_QUES) &&
                  k2.isSubtypeOf(XQueryType.QNAME_QUES) ) {

                // we have QName args
                expr.setOperator(CompilerConstants.QNAME_NEQ);
                return pass(207, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_NEQ);
                return pass(208, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_NEQ);
                return pass(209, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_NEQ);
                return pass(210, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_NEQ);
                return pass(211, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_NEQ);
                return pass(212, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GDAY_QUES) &&
                  k2.isSubtypeOf(XQueryType.GDAY_QUES) ) {

                // argument types are subtypes of gDay?
                expr.setOperator(CompilerConstants.GDAY_NEQ);
                return pass(213, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GMONTH_QUES) &&
                  k2.isSubtypeOf(XQueryType.GMONTH_QUES) ) {

                // argument types are subtypes of gMonth?
                expr.setOperator(CompilerConstants.GMONTH_NEQ);
                return pass(214, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GMONTHDAY_QUES) &&
                  k2.isSubtypeOf(XQueryType.GMONTHDAY_QUES) ) {

                // argument types are subtypes of gMonthDay?
                expr.setOperator(CompilerConstants.GMONTHDAY_NEQ);
                return pass(215, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GYEAR_QUES) &&
                  k2.isSubtypeOf(XQueryType.GYEAR_QUES) ) {

                // argument types are subtypes of gYear?
                expr.setOperator(CompilerConstants.GYEAR_NEQ);
                return pass(216, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.GYEARMONTH_QUES) &&
                  k2.isSubtypeOf(XQueryType.GYEARMONTH_QUES) ) {

                // argument types are subtypes of gYearMonth?
                expr.setOperator(CompilerConstants.GYEARMONTH_NEQ);
                return pass(217, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.BASE64BINARY_QUES) &&
                  k2.isSubtypeOf(XQueryType.BASE64BINARY_QUES) ) {

                // argument types are subtypes of base64Binary?
                expr.setOperator(CompilerConstants.BASE64BINARY_NEQ);
                return pass(218, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.HEXBINARY_QUES) &&
                  k2.isSubtypeOf(XQueryType.HEXBINARY_QUES) ) {

                // argument types are subtypes of hexBinary?
                expr.setOperator(CompilerConstants.HEXBINARY_NEQ);
                return pass(219, expr);
            }



        }

        // end value non-equality operators

        if (op == CompilerConstants.VALUE_LESS_THEN) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_LESS);
                return pass(300, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_LESS);
                return pass(301, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_LESS);
                return pass(302, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_LESS);
                return pass(303, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_LESS);
                return pass(304, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_LESS);
                return pass(305, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_LESS);
                return pass(306, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_LESS);
                return pass(307, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_LESS);
                return pass(308, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_LESS);
                return pass(309, expr);
            }



        }

        // end value less than

        if (op == CompilerConstants.VALUE_LESS_EQUAL) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_LESS_EQ);
                return pass(400, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_LESS_EQ);
                return pass(401, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_LESS_EQ);
                return pass(402, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_LESS_EQ);
                return pass(403, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_LESS_EQ);
                return pass(404, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_LESS_EQ);
                return pass(405, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_LESS_EQ);
                return pass(406, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_LESS_EQ);
                return pass(407, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_LESS_EQ);
                return pass(408, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_LESS_EQ);
                return pass(409, expr);
            }



        }

        // end value less than or equal

        if (op == CompilerConstants.VALUE_GREATER_THEN) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_GREATER);
                return pass(500, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_GREATER);
                return pass(501, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_GREATER);
                return pass(502, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_GREATER);
                return pass(503, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_GREATER);
                return pass(504, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_GREATER);
                return pass(505, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_GREATER);
                return pass(506, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_GREATER);
                return pass(507, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_GREATER);
                return pass(508, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_GREATER);
                return pass(509, expr);
            }



        }

        // end value greater-then

        if (op == CompilerConstants.VALUE_GREATER_EQUAL) {

            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));

            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES)  &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.INTEGER_GREATER_EQ);
                return pass(600, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.FLOAT_GREATER_EQ);
                return pass(601, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DECIMAL_GREATER_EQ);
                return pass(602, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {

                // we have numeric args
                expr.setOperator(CompilerConstants.DOUBLE_GREATER_EQ);
                return pass(603, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.STRING_QUES) &&
                  k2.isSubtypeOf(XQueryType.STRING_QUES) ) {

                // we have string args
                expr.setOperator(CompilerConstants.STRING_GREATER_EQ);
                return pass(604, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {

                // argument types are subtypes of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_GREATER_EQ);
                return pass(605, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {

                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.DATE_GREATER_EQ);
                return pass(606, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {

                // argument types are subtypes of time?
                expr.setOperator(CompilerConstants.TIME_GREATER_EQ);
                return pass(607, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {

                // argument types are subtypes of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_GREATER_EQ);
                return pass(608, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {

                // argument types are subtypes of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_GREATER_EQ);
                return pass(609, expr);
            }



        }



        // end value greater-equals

        // now handle all the generic operators
        else if (op == CompilerConstants.GENERIC_ADD) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_ADD);
                return pass(700, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_ADD);
                return pass(701, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_ADD);
                return pass(702, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_ADD);
                return pass(703, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is a subtype of date?
                expr.setOperator(CompilerConstants.DATE_PLUS_YMDURATION);
                return pass(705, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is a subtype of date?
                expr.setOperator(CompilerConstants.DATE_PLUS_DTDURATION);
                return pass(706, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is a subtype of time?
                expr.setOperator(CompilerConstants.TIME_PLUS_DTDURATION);
                return pass(707, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is a subtype of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_PLUS_YMDURATION);
                return pass(708, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is a subtype of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_PLUS_DTDURATION);
                return pass(709, expr);
            }

            // now for the commutative ones, we swap argument order
            // and return the appropriate operator

            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {
                // first argument is a subtype of yearMonthDuration:
                // do a swap of the argument order
                expr.setOperator(CompilerConstants.DATE_PLUS_YMDURATION);
                swapArgs(expr);
                return pass(710, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {
                // first argument is a subtype of yearMonthDuration:
                // do a swap of the argument order
                expr.setOperator(CompilerConstants.DATETIME_PLUS_YMDURATION);
                swapArgs(expr);
                return pass(711, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // both arguments are subtypes of yearMonthDuration
                expr.setOperator(CompilerConstants.YMDURATION_PLUS_YMDURATION);
                return pass(712, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {
                // first argument is a subtype of dayTimeDuration:
                // do a swap of the argument order
                expr.setOperator(CompilerConstants.DATE_PLUS_DTDURATION);
                swapArgs(expr);
                return pass(713, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {
                // first argument is a subtype of dayTimeDuration:
                // do a swap of the argument order
                expr.setOperator(CompilerConstants.TIME_PLUS_DTDURATION);
                swapArgs(expr);
                return pass(714, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {
                // first argument is a subtype of dayTimeDuration:
                // do a swap of the argument order
                expr.setOperator(CompilerConstants.DATETIME_PLUS_DTDURATION);
                swapArgs(expr);
                return pass(715, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // both arguments are subtypes of dayTimeDuration
                expr.setOperator(CompilerConstants.DTDURATION_PLUS_DTDURATION);
                return pass(716, expr);
            }


        } else if (op == CompilerConstants.GENERIC_MINUS) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_MINUS);
                return pass(800, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_MINUS);
                return pass(801, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_MINUS);
                return pass(802, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_MINUS);
                return pass(803, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATE_QUES) ) {
                // argument types are subtypes of date?
                expr.setOperator(CompilerConstants.
                                 DATE_MINUS_DATE_YIELDING_DTDURATION);
                return pass(804, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of date?
                expr.setOperator(CompilerConstants.DATE_MINUS_YMDURATION);
                return pass(805, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is subtype of date?
                expr.setOperator(CompilerConstants.DATE_MINUS_DTDURATION);
                return pass(806, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.TIME_QUES) ) {
                // first argument is subtype of time?
                expr.setOperator(CompilerConstants.TIME_MINUS_TIME);
                return pass(807, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.TIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is subtype of time?
                expr.setOperator(CompilerConstants.TIME_MINUS_DTDURATION);
                return pass(808, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DATETIME_QUES) ) {
                // both arguments are subtypes of dateTime?
                expr.setOperator(CompilerConstants.
                    DATETIME_MINUS_DATETIME_YIELDING_DTDURATION);
                return pass(809, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_MINUS_YMDURATION);
                return pass(810, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DATETIME_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is subtype of dateTime?
                expr.setOperator(CompilerConstants.DATETIME_MINUS_DTDURATION);
                return pass(811, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of yearMonthDuration?
                expr.setOperator(CompilerConstants.YMDURATION_MINUS_YMDURATION);
                return pass(812, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) ) {
                // first argument is subtype of dayTimeDuration?
                expr.setOperator(CompilerConstants.DTDURATION_MINUS_DTDURATION);
                return pass(813, expr);
            }

        }  else if (op == CompilerConstants.GENERIC_MULTIPLY) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_MULTIPLY);
                return pass(900, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of integer?
                expr.setOperator(CompilerConstants.YMDURATION_MULTIPLY);
                swapArgs(expr);
                return pass(901, expr);

            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_MULTIPLY);
                return pass(902, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of float?
                expr.setOperator(CompilerConstants.YMDURATION_MULTIPLY);
                swapArgs(expr);
                return pass(903, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_MULTIPLY);
                return pass(904, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of decimal?
                expr.setOperator(CompilerConstants.YMDURATION_MULTIPLY);
                swapArgs(expr);
                return pass(905, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_MULTIPLY);
                return pass(906, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) ) {
                // first argument is subtype of double?
                expr.setOperator(CompilerConstants.YMDURATION_MULTIPLY);
                swapArgs(expr);
                return pass(907, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.NUMERIC_QUES) ) {
                // first argument is a subtype of yearMonthDuration
                // 2nd argument is a subtype of numeric
                expr.setOperator(CompilerConstants.YMDURATION_MULTIPLY);
                return pass(908, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.NUMERIC_QUES) ) {
                // first argument is a subtype of dayTimeDuration
                // 2nd argument is a subtype of numeric
                expr.setOperator(CompilerConstants.DTDURATION_MULTIPLY);
                return pass(909, expr);
            }

        }  else if (op == CompilerConstants.GENERIC_DIVIDE) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_DIVIDE);
                return pass(1000, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_DIVIDE);
                return pass(1001, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_DIVIDE);
                return pass(1002, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_DIVIDE);
                return pass(1003, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.YEARMONTHDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.NUMERIC_QUES) ) {
                // first argument is a subtype of yearMonthDuration
                // 2nd argument is a subtype of numeric
                expr.setOperator(CompilerConstants.YMDURATION_DIVIDE);
                return pass(1004, expr);
            }

            if (  k1.isSubtypeOf(XQueryType.DAYTIMEDURATION_QUES) &&
                  k2.isSubtypeOf(XQueryType.NUMERIC_QUES) ) {
                // first argument is a subtype of dayTimeDuration
                // 2nd argument is a subtype of numeric
                expr.setOperator(CompilerConstants.DTDURATION_DIVIDE);
                return pass(1005, expr);
            }

        }  else if (op == CompilerConstants.GENERIC_IDIVIDE) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_IDIVIDE);
                return pass(1100, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_IDIVIDE);
                return pass(1101, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_IDIVIDE);
                return pass(1102, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_IDIVIDE);
                return pass(1103, expr);
            }

        }  else if (op == CompilerConstants.GENERIC_MOD) {
            XQueryType k1 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(0));
            XQueryType k2 = od.getTypeChecker().
                returnType((Expression) expr.getArguments().get(1));
            if (  k1.isSubtypeOf(XQueryType.INTEGER_QUES) &&
                  k2.isSubtypeOf(XQueryType.INTEGER_QUES) ) {
                // argument types are subtypes of integer?
                expr.setOperator(CompilerConstants.INTEGER_MOD);
                return pass(1200, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                  k2.isSubtypeOf(XQueryType.FLOAT_QUES) ) {
                // argument types are subtypes of float?
                expr.setOperator(CompilerConstants.FLOAT_MOD);
                return pass(1201, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DECIMAL_QUES) &&
                  k2.isSubtypeOf(XQueryType.DECIMAL_QUES) ) {
                // argument types are subtypes of decimal?
                expr.setOperator(CompilerConstants.DECIMAL_MOD);
                return pass(1202, expr);
            }
            if (  k1.isSubtypeOf(XQueryType.DOUBLE_QUES) &&
                  k2.isSubtypeOf(XQueryType.DOUBLE_QUES) ) {
                // argument types are subtypes of double?
                expr.setOperator(CompilerConstants.DOUBLE_MOD);
                return pass(1203, expr);
            }


        }




        // no way to optimize this, so return fail
        return fail(1);
    }



    /**
     * Swap the order of the first two args.
     */
    private static void swapArgs(FirstOrderExpression foExpr) {
        swapArgs(foExpr, 0, 1);
    }

    private static void swapArgs(FirstOrderExpression foExpr,
                                 int arg1, int arg2) {
        List args = foExpr.getArguments();
        Expression e1 = (Expression) args.get(arg1);
        Expression e2 = (Expression) args.get(arg2);
        args.set(arg1, e2);
        args.set(arg2, e1);
    }

}
