/*
 * Infers the static result type of the internal execute-SQL call from its second argument, the
 * same argument ExecuteSQLInternalRuntime reads as column type names at run time. returnType
 * evaluates that argument into a list of type names and resolves each to a column type. It then
 * builds a tuple type from them and wraps it through XQueryType.of with 4. An XQueryException
 * during inference is rethrown as an unchecked internal wrapper exception that names the operator.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperInternalException;

import java.util.ArrayList;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeTupleNode;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ExecuteSQLInternalTyping extends PolymorphicFunctions.TypeCheckInterface {
	
	public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
		try {
			Expression typeQNames = (Expression)foExpr.getArguments().get(1);
			return computeType(typeQNames);
		} catch (XQueryException e) {
			throw new RDBWrapperInternalException("Cannot infer type for"+foExpr.getOperator().getName(), e);
		}
	}

	/**
	 * Builds a sequence-of-tuples type from the column type names produced by the expression.
	 */
	private XQueryType computeType(Expression outputNamesExpr) throws XQueryException {
		Context ctx = outputNamesExpr.getContext();
		XQueryTypeManager tm = ctx.getTypeManager();
		ArrayList columnTypeList = new ArrayList();
        // The argument expression is generated into an iterator and run here, during type
        // inference, so its names must be available at this point; the iterator is opened before
        // reading and closed afterwards.
        TokenIterator tokItr = outputNamesExpr.codeGen(ctx);
        tokItr.open();
        while (tokItr.hasNext()) {
	        QNameToken columnTypeName = (QNameToken)tokItr.next();
	        XQueryType columnType = tm.findType(columnTypeName);
			assert(columnType.isAtomic());
   			columnTypeList.add(columnType);
        }
        tokItr.close();
		assert(!columnTypeList.isEmpty());
    	// The tuple's column order follows the order of the names in the argument, so names a, b
    	// give a two-column tuple typed a then b.
    	XQueryTypeNode tupleTypeNode = XQueryTypeTupleNode.of((XQueryType[])columnTypeList.toArray(new XQueryType[columnTypeList.size()]));
    	return XQueryType.of(XQueryType.of(tupleTypeNode, tm), 4);
	}
}
