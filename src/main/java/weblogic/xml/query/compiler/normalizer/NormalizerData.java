/*
 * Normalizer state over a root expression, with a package-visible, mutable error counter starting
 * at zero.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.OptimizerData;

final class NormalizerData extends OptimizerData {
    NormalizerData(Expression rootExpression) {
        super(rootExpression, null);
    }

    int m_errorCount;
}
