package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class DummyVariable extends Variable {
  public DummyVariable(Context ctx) {
    super(ctx, CompilerTools.newVariableName('\u0007'), '\u0007');
  }

  protected XQueryType returnTypeNoCache(boolean structural) {
    throw new UnsupportedOperationException();
  }
  protected XQueryType typeCheckNoCache(boolean structural,
                                                     boolean optimistic) {
    return returnTypeNoCache(structural);
  }
  protected void resetRTVariables() {
    throw new UnsupportedOperationException();
  }
  public void realResetRTVariables() throws XQueryException {
    throw new UnsupportedOperationException();
  }
  public void accept(ExpressionVisitor visitor) {
    visitor.visitDummyVariable(this);
  }
}
