package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.tools.ExpressionTreeToPlanViewerXMLTranslator;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleDumpPlanAsXML
        extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData optimizerData,
                        Expression candidate) throws XQueryException{
        // generate plan only if requested
        if (!candidate.getContext().getGeneratePlan()) {
            return fail(0);
        }
        // and only if the plan has not been generated yet
        if (candidate.getContext().getPlan() != null) {
            // Once a plan is on the context, every later candidate fails here, so only the first
            // expression reaching this rule is translated.
            return fail(0);
        }

        // generate plan view to plan-viewer XML
        ExpressionTreeToPlanViewerXMLTranslator translator =
                new ExpressionTreeToPlanViewerXMLTranslator();
        // The XML is stored on the shared context, which blocks later runs.
        candidate.accept(translator);
        // set the result to the context
        candidate.getContext().setPlan(translator.getXML());

        return pass(0, candidate);
    }
}
