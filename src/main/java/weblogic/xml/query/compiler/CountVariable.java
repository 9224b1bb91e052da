package weblogic.xml.query.compiler;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class CountVariable extends Variable {

    public CountVariable(Context context, QNameToken name) {
        super(context, name, '\u0002');
        if (name == null) {
            throw new IllegalArgumentException();
        }
    }

    public CountVariable(Context context) {
        super(context, CompilerTools.newVariableName('\u0002'), 
              '\u0002');
    }

    public Variable fullCopy(Substitution substitution) {
        return new CountVariable(m_ctx);
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        return XQueryType.INTEGER;
    }

    protected XQueryType typeCheckNoCache(boolean structural,
                                           boolean optimistic) {
        return XQueryType.INTEGER;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitCountVariable(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append(name);
    }
}
