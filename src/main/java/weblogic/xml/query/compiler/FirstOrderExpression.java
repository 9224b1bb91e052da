package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.IndexProbeOperator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.runtime.core.RecFuncIterator;
import weblogic.xml.query.runtime.indexes.ProbeIndex;
import weblogic.xml.query.runtime.indexes.StoreStream;
import weblogic.xml.query.runtime.indexes.ValueIndex;
import weblogic.xml.query.runtime.nodeids.GenerateThinDocNodeIds;
import weblogic.xml.query.runtime.nodeids.GenerateThinNewNodeIds;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.schema.ValidatingIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * an operation
 */
public class FirstOrderExpression extends Expression {
  protected QNameToken    m_operatorName;
  protected Operator      m_operator;
  protected List          m_arguments;

  public FirstOrderExpression(Context ctx, Operator operator,
                              List arg) {
    super(ctx, '\u0002');
    if(arg == null || operator == null) {
      throw new IllegalArgumentException();
    }
    Iterator i = arg.iterator();
    while(i.hasNext()) {
      if(i.next() == null)
        throw new IllegalArgumentException();
    }
    m_operator      = operator;
    m_operatorName  = m_operator.getName();
    m_arguments     = arg;
  }

  private FirstOrderExpression(Context ctx, QNameToken name,
                               List arg) {
    super(ctx, '\u0002');
    if(name == null) {
      throw new IllegalArgumentException();
    }
    if(arg == null) {
      throw new IllegalArgumentException();
    }
    Iterator i = arg.iterator();
    while(i.hasNext()) {
      if(i.next() == null)
        throw new IllegalArgumentException();
    }
    m_operator      = null;
    m_operatorName  = name;
    m_arguments     = arg;
  }

  public static FirstOrderExpression createUnresolvedFunctionCall(
                                           Context ctx, QNameToken name,
                                           List arg) {
    return new FirstOrderExpression(ctx, name, arg);
  }

  public static FirstOrderExpression createNewFunctionCall(
                                           Context ctx, Operator op,
                                           List arg) {
    return new FirstOrderExpression(ctx, op, arg);
  }

  public List getArguments() { return m_arguments; }
  public Operator getOperator() { return m_operator; }
  public QNameToken getOperatorName() { return m_operatorName; }
  public void setArguments(List arguments) {
    this.m_arguments = arguments;
  }

  public void setArgument(int position, Expression arg) {
    m_arguments.set(position, arg);
  }
  
  public void setOperator(Operator op) { 
    m_operator = op;
    m_operatorName = m_operator.getName();
    resetType();
  }
  
  /**
   * clones itself
   */
  public Expression copyImpl() {
    List newarguments = new ArrayList();

    Iterator iterator = m_arguments.iterator();
    while(iterator.hasNext())
      newarguments.add(((Expression)iterator.next()).copy());

    if (m_operator == null) {
      return new FirstOrderExpression(m_ctx, m_operatorName, newarguments);
    } else {
      return new FirstOrderExpression(m_ctx, m_operator, newarguments);
    }
  }

  public Expression copyImpl(Substitution substitution) {
    List newarguments = new ArrayList();

    Iterator iterator = m_arguments.iterator();
    while(iterator.hasNext()) {
      newarguments.add(((Expression)iterator.next()).copy(substitution));
    }

    if (m_operator == null) {
      return new FirstOrderExpression(m_ctx, m_operatorName, newarguments);
    } else {
      return new FirstOrderExpression(m_ctx, m_operator, newarguments);
    }
  }

  public void replaceChild(Expression oldExpr, Expression newExpr) {
    Expression nth;
    for(int n=0; n<m_arguments.size(); n++) {
      nth = (Expression) m_arguments.get(n);
      if(nth == oldExpr) {
        m_arguments.set(n, newExpr);
      }
    }
  }
  
  public List getChildren() {
	return new ArrayList(m_arguments);
  }

  public boolean isLeafExpression() {
    // even if it's actually non-leaf, can't see it at this level
    if ((m_operator == CompilerConstants.CONCATENATE) && m_arguments.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean usesOperator(Operator op) {
    if (m_operator == op) {
      return true;
    } else {
      return super.usesOperator(op);
    }
  }

  public Set getOperators() {
    Set result = super.getOperators();
    result.add(m_operator);
    return result;
  }

  protected XQueryType returnTypeNoCache(boolean structural) {
    PolymorphicFunctions.TypeCheckInterface to = m_operator.getTypecheckingObject();
    if (to != null) {
      // dynamic discovery
      return to.returnType(this, structural);
    } else {
      if (structural) {
	// static discovery
	XQueryType outputType = m_operator.getReturnType();
	XQueryType primeOutputType = outputType.primeType();
	if (primeOutputType.isElement()) {
	  NameTest nameTest = primeOutputType.nameTest();
	  if (nameTest != null) {
	    QNameToken qname = nameTest.asQName();
	    if (qname != null) {
	      XQueryType schemaType = m_ctx.getTypeManager().findElement(qname);
	      if (schemaType != null) {
		return XQueryType.of(schemaType, outputType.quantifier());
	      }
	    } 
	  }
	}
      }
      return m_operator.getReturnType();
    }
  }

  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
    throws XQueryException {

    java.util.Iterator argIter = m_arguments.iterator();
    while (argIter.hasNext()) {
      ((Expression) argIter.next()).typeCheck(structural, optimistic);
    }

    PolymorphicFunctions.TypeCheckInterface to = m_operator.getTypecheckingObject();
    XQueryType result;
    if (to != null) {
      // dynamic discovery
      try {
	result = to.typeCheck(this, structural, optimistic);
      } catch (XQueryException e) {
	// set the source location
	e.setSourceLocation(getSourceLocation());
	throw e;
      }
    } else {
      // static discovery
      result = returnType(structural);
      if (structural) {
	XQueryType outputType = m_operator.getReturnType();
	XQueryType primeOutputType = outputType.primeType();
	if (primeOutputType.isElement()) {
	  NameTest nameTest = primeOutputType.nameTest();
	  if (nameTest != null) {
	    QNameToken qname = nameTest.asQName();
	    if (qname != null) {
	      XQueryType schemaType = m_ctx.getTypeManager().findElement(qname);
	      // raise a warning if schemaType == null
	      if (schemaType == null) {
		XQueryTypeWarning.GLOBAL_ELEMENT_NOT_FOUND.raise(m_ctx.getWarningListener(), 
								 qname.asQName(),
								 getSourceLocation());
	      }
	    } 
	  }
	}
      }
    }

    return result;
  }

  public boolean createsNewNodes() {
    if (m_operator.createsNewNodes()) return true;
    else                                   return super.createsNewNodes();
  }

  public boolean createsNewIDs() {
    if (m_operator==CompilerConstants.GENERATE_THIN_NODE_IDS || 
	m_operator==CompilerConstants.GENERATE_THICK_NODE_IDS || 
	m_operator==CompilerConstants.GENERATE_THIN_DOC_NODE_IDS ||
	m_operator==CompilerConstants.GENERATE_THICK_DOC_NODE_IDS) return true;
    else                                   return super.createsNewIDs();
  }

  public boolean isFunction() {
    if (!m_operator.isFunction()) {
      return false;
    } else {
      return super.isFunction();
    }
  }

  public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
    if (m_operator.returnsResultsInDocOrder() == CompilerTools.YES) {
      return true;
    } else if (m_operator.returnsResultsInDocOrder() == CompilerTools.PRESERVE) {
      Iterator iterator = getChildren().iterator();
      while(iterator.hasNext()) {
        Expression e = (Expression)iterator.next();
        if(!e.returnsResultsInDocOrder(typeChecker)) return super.returnsResultsInDocOrder(typeChecker);
      }
      return true;
    } else if (m_operator==CompilerConstants.CHILDREN || m_operator==CompilerConstants.DESCENDANT || m_operator==CompilerConstants.DESCENDANT_OR_SELF) {
      Expression argument = (Expression)m_arguments.get(0);
      if (argument.returnsResultsInDocOrder(typeChecker) && !argument.returnsAncestors(typeChecker)) return true;
    }
    return super.returnsResultsInDocOrder(typeChecker);
  }
  
  public boolean returnsDuplicates(TypeChecker typeChecker) {
    if (m_operator.returnsDuplicates() == CompilerTools.NO) {
      return false;
    } else if (m_operator.returnsDuplicates() == CompilerTools.PRESERVE) {
      Iterator iterator = getChildren().iterator();
      while(iterator.hasNext()) {
        //for each expression child
        //if the expression returns duplicates, this expression returns duplicates
        if(((Expression)iterator.next()).returnsDuplicates(typeChecker)) return true;
      }
      return false;
    } else if (m_operator==CompilerConstants.DESCENDANT || m_operator==CompilerConstants.DESCENDANT_OR_SELF) {
      //for these operators:
      //if the argument returns duplicates, then this expression returns duplicates
      //unless the argument only returns ancestors of the context node
      Expression argument = (Expression)m_arguments.get(0);
      if (!argument.returnsDuplicates(typeChecker) && !argument.returnsAncestors(typeChecker)) return false;
    }
    return super.returnsDuplicates(typeChecker); //assume the worst...
  }
  
  /**
   * children, self, sort and distinct steps return no ancestors when their
   * argument returns none; attribute and namespace steps never do
   */
  public boolean returnsAncestors(TypeChecker typeChecker) {
    if ((m_operator == CompilerConstants.CHILDREN ||
	 m_operator == CompilerConstants.SELF ||
	 m_operator == CompilerConstants.SORT_DOCORDER ||
	 m_operator == CompilerConstants.DISTINCT_SORTED) && 
	!((Expression)m_arguments.get(0)).returnsAncestors(typeChecker)) {
      return false;
    } else if (m_operator == CompilerConstants.ATTRIBUTES ||
	       m_operator == CompilerConstants.ATTRIBUTES_SINGLE ||
	       m_operator == CompilerConstants.NAMESPACES) {
      return false;
    } else {
      return super.returnsAncestors(typeChecker);
    }
  }

  public boolean isMap(Variable var) {
    return (m_operator.isMap() && 
	    m_arguments.size() == 1 && 
	    ((Expression)m_arguments.get(0)).isMap(var));
  }

  protected TokenIterator codeGenImpl(Context context) throws XQueryException {
    TokenIterator [] iterList = new TokenIterator [m_arguments.size()];

    for (int n = 0; n < m_arguments.size(); n++) {
      iterList[n] = ((Expression) m_arguments.get(n)).codeGenCommonImpl(context);
    }

    String iteratorName = CompilerTools.newName(context, m_operator.getName().getName().getStringValue());

    if (m_operator instanceof UserDefinedFunction) {
      UserDefinedFunction userOperator = (UserDefinedFunction) m_operator;
      RecFuncIterator result = new RecFuncIterator(context, userOperator, iterList);
      result.setName( iteratorName );
      result.setSourceLocation(getSourceLocation());
      return result;
    }

    Class clss = null;
    if(m_operator instanceof ExternalFunction) {
      // it is possible for the function to not be bound
      ExternalFunction ef = (ExternalFunction) m_operator;
      if(!ef.isBound()) {
        String detail = (String)getAnnotation("unboundExtFuncDetail");
        if(detail == null) detail = "";
        throw XQueryStaticException.UNBOUND_EXT_FUNC.create(
          m_operator.getName().serialize(), detail, getSourceLocation()
        );
      }
      clss = ef.getIterator();
    }
    else if (m_operator instanceof BaseOperator) {
      clss = ((BaseOperator)m_operator).getIterator().getClassInstance();
    }

    GenericIterator result;
    if (m_operator == CompilerConstants.VALIDATE) {
      result = new ValidatingIterator((m_localCtx != null ? m_localCtx : m_ctx), iterList);
      result.setName(iteratorName);
      result.setSourceLocation(getSourceLocation());
    } else if (m_operator==CompilerConstants.GENERATE_THICK_DOC_NODE_IDS || 
	       m_operator==CompilerConstants.GENERATE_THICK_NODE_IDS) { 
      result = new StoreStream(context, iterList);
      result.setName(iteratorName);
    } else if (m_operator==CompilerConstants.GENERATE_THIN_DOC_NODE_IDS) { 
      result = new GenerateThinDocNodeIds(context, iterList[0], iterList[1]);
      result.setName(iteratorName);
    } else if (m_operator==CompilerConstants.GENERATE_THIN_NODE_IDS) { 
      result = new GenerateThinNewNodeIds(context, iterList[0]);
      result.setName(iteratorName);	
    } else if (m_operator instanceof IndexProbeOperator) {
      ValueIndex index = ((IndexProbeOperator) m_operator).getIndex();
      if (index == null)      
	throw new IllegalStateException();
      result = new ProbeIndex(context, iterList, 
			      ((IndexProbeOperator)m_operator).getIndex());
    } else {
      result = FirstOrderIterator.newInstance(clss, context, iterList, 
					      m_operator, iteratorName, 
					      getSourceLocation());
    }

    if (m_queryTerminator != null) {
      ((TerminationAware)result).setQueryTerminator(m_queryTerminator);
    }

    return result;
  }

  public void accept(ExpressionVisitor visitor) {
    visitor.visitFirstOrderExpression(this);
  }

  protected void toString(StringBuffer buffer, int level) {
    buffer.append(CompilerTools.indent(level)).append(m_operatorName.serialize());
    if(m_operator == null) buffer.append('?');
    buffer.append("(\n");
    boolean first = true;
    Iterator iterator = m_arguments.iterator();
    while(iterator.hasNext()) {
      if(first) first = false;
      else      buffer.append(",\n");
      ((Expression)iterator.next()).toString(buffer, level + 1);
    }
    buffer.append("\n").append(CompilerTools.indent(level)).append(")");
  }

  public String getExprName() {
    return super.getExprName() + " : " + m_operator.getName().getName().getStringValue();
  }

  public void toXQuery( PrintContext printContext, StringBuffer sb ) throws XQueryException {
    if ( m_operator == CompilerConstants.CHILDREN ) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );
      sb.append( "/child::" );
    }
    else if ( m_operator == CompilerConstants.ATTRIBUTES || m_operator == CompilerConstants.ATTRIBUTES_SINGLE ) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );
      sb.append( "/attribute::" );
    }
    else if ( m_operator == CompilerConstants.DESCENDANT ) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );
      sb.append( "/descendant::" );
    }
    else if ( m_operator == CompilerConstants.DESCENDANT_OR_SELF ) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );
      sb.append( "/descendant-or-self::" );
    }
    else if ( m_operator == CompilerConstants.PARENT ) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );
      sb.append( "/parent::" );
    }
    else if (m_operator == CompilerConstants.VALUE_EQUAL) {
      ((Expression)m_arguments.get(0)).toXQuery( printContext, sb );      
      sb.append(" eq ");
      ((Expression)m_arguments.get(1)).toXQuery( printContext, sb );
    }
    else {
      QNameToken qName = m_operator.getName();
      sb.append( printContext.toXQuery(qName) );
      sb.append( '(' );
      for ( Iterator it = m_arguments.iterator() ; it.hasNext() ; ) {
	((Expression)it.next()).toXQuery( printContext, sb );
	if ( it.hasNext() ) sb.append( ", " );
      }
      sb.append( ')' );
    }
  }

  protected void toHashKey(StringBuffer buffer) {
    String s = m_operator.getName().getName().getStringValue();
    buffer.append("[");
    buffer.append(s);
    buffer.append("]");
    buffer.append("(");
    boolean first = true;
    Iterator iterator = m_arguments.iterator();
    while(iterator.hasNext()) {
      if(first) first = false;
      else      buffer.append(", ");
      ((Expression)iterator.next()).toHashKey(buffer);
    }
    buffer.append(")");
  }

  public boolean exprEquals(Expression expr, Substitution st) {
    if(this == expr) return true;
    if(!(expr instanceof FirstOrderExpression)) return false;
    FirstOrderExpression foExpr = (FirstOrderExpression)expr;
    if(!m_operator.equals(foExpr.m_operator)) return false;
    if(m_arguments.size() != foExpr.m_arguments.size()) return false;
    Iterator iter = m_arguments.iterator();
    Iterator iter2 = foExpr.m_arguments.iterator();
    while(iter.hasNext()) {
      Expression argExpr = (Expression)iter.next();
      Expression argExpr2 = (Expression)iter2.next();
      if(!argExpr.exprEquals(argExpr2, st)) return false;
    }
    return true;
  }

}
