package weblogic.xml.query.compiler.normalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.RuleIterator;
import weblogic.xml.query.types.XQueryType;

/**
 * Normalizes a top-level query expression or a user-defined function body.
 */

public final class XQueryNormalizer {

    private static final List RULE_SETS;


    static {
        List ruleSets = new ArrayList(2);

        RuleIterator ruleIterator = new RuleIterator();
        ruleIterator.addRule(new RuleMarkForNormalization());
        ruleSets.add(ruleIterator);

        ruleIterator = new RuleIterator();
        ruleIterator.addRule(
            new RuleNormalizeExpression('\u0002',
            new NormalizeFirstOrderExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\u0004',
            new NormalizeIfThenElseExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\b',
            new NormalizeNodeConstructor()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\t',
            new NormalizeQuantifiedExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\n',
            new NormalizeSortByExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\f',
            new NormalizeCastExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\r',
            new NormalizeTreatExpr()));
        ruleIterator.addRule(
            new RuleNormalizeExpression('\u0014',
            new NormalizeFLWGDORExpr()));
        ruleSets.add(ruleIterator);

        RULE_SETS = Collections.unmodifiableList(ruleSets);
    }


    private Expression m_normalizedExpr;
    private int m_errorCount;


    public XQueryNormalizer() {
        // Empty
    }


    /**
     * Normalizes the entire given top-level query expression.
     *
     * @return true if there were no errors
     */
    public boolean normalizeExpression(Expression expr) throws XQueryException {
        reset();
        return normalizeExpressionInternal(expr);
    }


    /**
     * Normalizes the given user-defined function body.  In particular, data()
     * and a type-match may need to be added to the body of the function.
     *
     * @return true if there were no errors
     */
    public boolean normalizeUserDefinedFunction(UserDefinedFunction udf)
        throws XQueryException {
        reset();
        if (udf.hasErrors()) {
            return false;
        }
        Expression udfBodyExpr = udf.getParsedBody();
        boolean success = normalizeExpressionInternal(udfBodyExpr);
        if (! success) {
            udf.setHasErrors(true);
            return false;
        }

        XQueryType declReturnType = udf.getReturnType();
        XQueryType declReturnPrimeType = declReturnType.primeType();

        Expression newBodyExpr = m_normalizedExpr;
        XQuerySourceLocation newExprSrcLoc = udfBodyExpr.getSourceLocation();
        boolean declReturnTypeIsAtomic = declReturnPrimeType.isAtomic() ||
            declReturnPrimeType.isSubtypeOf(XQueryType.ANYATOMICTYPE);
        if (declReturnTypeIsAtomic) {
            // Atomize
            newBodyExpr = RewriteOperation.atomize(
                newBodyExpr, newExprSrcLoc);

            // Convert the result to the prime type of the declared return type
            newBodyExpr = RewriteOperation.convertSimpleOperand(
                newBodyExpr, declReturnPrimeType, newExprSrcLoc);

            // Promote the result to the prime type of the declared return type
            newBodyExpr = RewriteOperation.promoteType(
                newBodyExpr, declReturnPrimeType, newExprSrcLoc);
        }
        // Add a type-match, regardless
        newBodyExpr = RewriteOperation.typeMatch(newBodyExpr,
            declReturnType, true, newExprSrcLoc);

        udf.setNormalizedBody(newBodyExpr);
        m_normalizedExpr = newBodyExpr;

        return true;
    }


    public Expression getNormalizedExpression() {
        return m_normalizedExpr;
    }


    public int getErrorCount() {
        return m_errorCount;
    }


    private boolean normalizeExpressionInternal(Expression expr) throws XQueryException {
        NormalizerData normData = new NormalizerData(expr);

        for (Iterator i=RULE_SETS.iterator(); i.hasNext(); ) {
            RuleIterator ruleIterator = (RuleIterator) i.next();
            ruleIterator.iterate(normData);
        }

        m_errorCount = normData.m_errorCount;
        m_normalizedExpr = normData.getExpression();

        boolean success = m_errorCount == 0;
        return success;
    }


    private void reset() {
        m_normalizedExpr = null;
        m_errorCount = 0;
    }

}
