package weblogic.xml.query.operators;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.core.RecFuncIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class handles the registration of a user defined function. User
 * defined functions used by the XQL language may take any number of 
 * arguments and must return a single Sequence.
 *
 */
public class UserDefinedFunction extends Operator {

    private List m_parameters;

    private Expression m_parse_body;
    private Expression m_norm_body;
    private Expression m_opt_body;

    private Boolean m_isRecursive;

    private boolean m_hasErrors;
    private boolean m_isRegistered;

    ////////////////////////////////////////////////////////////////////////////

    public UserDefinedFunction(QNameToken name, List parameters,
                               Expression body) {
        super(name, '\u0002');

        m_isRegistered = true;

        m_parameters = parameters;

        m_parse_body = body;

        m_isRecursive = null;
        m_hasErrors = false;
    }

    //--------------------------------------------------------------------------

    private Set getUsedFunctions() {
        if (m_norm_body != null)
            return m_norm_body.getOperators();
        else
            return Collections.EMPTY_SET;
    }

    //--------------------------------------------------------------------------

    public Expression getParsedBody() {
        return m_parse_body;
    }

    public Expression getNormalizedBody() {
        return m_norm_body;
    }

    public Expression getOptimizedBody() {
        return m_opt_body;
    }

    public boolean isRegistered() {
        return m_isRegistered;
    }

    public boolean hasErrors() {
        return m_hasErrors;
    }

    public void setHasErrors(boolean hasErrors) {
        this.m_hasErrors = hasErrors;
    }

    public void setNormalizedBody(Expression body) {
        m_norm_body = body;
    }

    public void setOptimizedBody(Expression body) {
        m_opt_body = body;
    }

    public void setRegistered(boolean registered) {
        m_isRegistered = registered;
    }

    //--------------------------------------------------------------------------

    public List getParameters() {
        return m_parameters;
    }

    public boolean isRecursive() {
        if (m_isRecursive != null) {
            return m_isRecursive.booleanValue();
        }

        Set delta = getUsedFunctions();
        Set all = HashFactory.createSet(delta);
        // Walk the transitive closure of called functions looking for this one
        while (!delta.isEmpty()) {
            Set deltaPrim = delta;
            delta = HashFactory.createSafeSet();
            for (Iterator iterator = deltaPrim.iterator();
                 iterator.hasNext();) {
                Object o = iterator.next();
                if (o instanceof UserDefinedFunction) {
                    UserDefinedFunction func = (UserDefinedFunction)
                        o;
                    delta.addAll(func.getUsedFunctions());
                }
            }


            if (delta.contains(this)) {
                m_isRecursive = new Boolean(true);
                return true;
            }

            delta.removeAll(all);
            all.addAll(delta);
        }

        m_isRecursive = new Boolean(false);
        return false;
    }

    //--------------------------------------------------------------------------

    public boolean createsNewNodes() {
        if (isRecursive()) {
	    for(Iterator i=m_norm_body.getOperators().iterator(); 
		i.hasNext(); ) {
		Operator oper=(Operator)i.next();
		if (oper instanceof BaseOperator) {
		    if (oper.createsNewNodes()) return true;
		}
	    }
	}
	    
        return newNodes;
    }

    //--------------------------------------------------------------------------

    public String toStringFull() {
        return "\n define function " + name.serialize() + "{" +
                            m_norm_body.toString() + "}\n";
    }
    ////////////////////////////////////////////////////////////////////////////

    public RecFuncIterator.RecFunctionCodeGenResult codeGenRecursiveFunction(Context context)
        throws XQueryException {

        if (!isRecursive())
            throw new IllegalArgumentException(name.getName().
                                               getStringValue() +
                                               " is not recursive!");

        if (m_opt_body == null)
            XQuerySystemException.RECURSIVE_FUNCTION_DECL.raise(name.
                serialize());

        TokenIterator code = m_opt_body.codeGen(context);

        RTVariable[][] variables = new RTVariable[m_parameters.size()][];
        boolean[] mat = new boolean[m_parameters.size()];

        Iterator i = m_parameters.iterator();
        int n = 0;
        while (i.hasNext()) {
            ParameterVariable var = (ParameterVariable) i.next();
            if (m_opt_body.usesVariable(var)) {
                boolean materialization = false;

                if (var.getRTVariables().length > 1)
                    materialization = true;
                if (m_opt_body.usesInsideLoop(var))
                    materialization = true;
                variables[n] = var.getRTVariables();
                mat[n] = materialization;
                var.realResetRTVariables();
            } else {
                // Variable isn't used inside the function body.
                variables[n] = new RTVariable[0];
                mat[n] = false;
            }
            n += 1;
        }

        return (new RecFuncIterator.RecFunctionCodeGenResult(variables, mat, code));
    }

}
