/*
 * Computes the static result type of a SQL-executing XQuery function from its row element name,
 * which is the function's second argument. The name is evaluated at compile time and resolved to
 * an XMLBeans global element through the context's schema manager. During type checking only, the
 * row is also validated as flat: element content whose columns are single, atomic elements. The
 * result is the row element's XQuery type from the type manager, passed to XQueryType.of with the
 * constant 4.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperInternalException;
import com.bea.ld.wrappers.rdb.sql.SQLTools;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class ExecuteSQLTypedTyping
	extends PolymorphicFunctions.TypeCheckInterface
{

	public XQueryType typeCheck(FirstOrderExpression foExpr, boolean optimistic)
		throws XQueryException
	{
		// Passing true makes getType also run checkRowElemStructure, so a malformed row element
		// fails here.
		return getType(foExpr, true);
	}

	public XQueryType returnType(FirstOrderExpression foExpr,
		boolean optimistic)
	{
		try {
			// Skips the structure check but still resolves the schema, so a missing row element
			// schema fails here too. This method declares no checked exception, so any
			// XQueryException is wrapped in RDBWrapperInternalException.
			return getType(foExpr, false);
		} catch (XQueryException e) {
			throw new RDBWrapperInternalException(e);
		}
	}

	private XQueryType getType(FirstOrderExpression foExpr, boolean withTypeCheck)
		throws XQueryException
	{
		
		Context ctx = foExpr.getContext();
		//the row element name is the second argument
		Expression rowElemNameExpr =
			(Expression)foExpr.getArguments().get(1);
		// The schema lookup runs before the optional check and before the type lookup, so an
		// unknown row element is reported as SCHEMA_NOT_FOUND before getRowElemType is reached.
		QNameToken rowElemName = getRowElemName(rowElemNameExpr);
		SchemaGlobalElement rowElemSchema = getRowElemSchema(ctx, rowElemName);
		if (withTypeCheck) {
			checkRowElemStructure(rowElemSchema);
		}
		XQueryType rowElemType = getRowElemType(ctx, rowElemName);
		return XQueryType.of(rowElemType, 4);
	}

	private QNameToken getRowElemName(Expression rowElemNameExpr)
		throws XQueryException
	{
		Context ctx = rowElemNameExpr.getContext();
		// Evaluates the argument expression right away and reads only its first token; the
		// iterator must be opened before next is called and is closed straight after.
		TokenIterator rowElemNameItr = rowElemNameExpr.codeGen(ctx);
		rowElemNameItr.open();
		Token rowElemNameToken = rowElemNameItr.next();
		rowElemNameItr.close();
		return SQLTools.toQNameToken(rowElemNameToken, ctx);
	}

	private SchemaGlobalElement getRowElemSchema(Context ctx, QNameToken rowElemName)
		throws RDBWrapperException
	{
		XQuerySchemaManager.NativeTypeSystem nativeTypeSystem =
			ctx.getSchemaManager().getNativeTypeSystemForElement(rowElemName);
		// Both the native type system and the element inside it must exist; if either lookup
		// yields null, SCHEMA_NOT_FOUND is thrown with the serialized name.
		if (nativeTypeSystem != null)
		{
			SchemaTypeLoader xbeansTypeLoader =
				(SchemaTypeLoader)nativeTypeSystem.getReference();
			SchemaGlobalElement rowElemSchema =
				xbeansTypeLoader.findElement(rowElemName.asQName());
			if (rowElemSchema != null) {
				return rowElemSchema;
			}
		}
		throw (RDBWrapperException)RDBWrapperException.SCHEMA_NOT_FOUND.create(
			rowElemName.serialize());
	}

	/**
	 * Check if the row element complies with what we can handle.
	 * @throws RDBWrapperException if it does not.
	 */
	private void checkRowElemStructure(SchemaGlobalElement rowElemSchema)
		throws RDBWrapperException
	{
		SchemaType contentType = rowElemSchema.getType();
		// Rows must have element-only content; simple, empty or mixed content is rejected.
		if (contentType.getContentType() != SchemaType.ELEMENT_CONTENT) {
			throw (RDBWrapperException)RDBWrapperException.SCHEMA_BAD_ROW_ELEMENT.create();
		}
		SchemaParticle contentModel = contentType.getContentModel();
		// A sequence holds one particle per column, while a lone element particle means a
		// one-column row; any other particle kind is rejected.
		switch(contentModel.getParticleType()) {
			case SchemaParticle.SEQUENCE:
				SchemaParticle[] columnElements = contentModel.getParticleChildren();
				int columnElementCount = columnElements.length;
				for (int i=0; i<columnElementCount; i++) {
					if (!checkColumnElemStructure(columnElements[i])) {
						// Reported column positions are 1-based: a failure at i = 0 reports "1".
						throw (RDBWrapperException)RDBWrapperException.SCHEMA_BAD_COL_ELEMENT.create(
							String.valueOf(i + 1));
					}
				}
				break;
			case SchemaParticle.ELEMENT:
				if (!checkColumnElemStructure(contentModel)) {
					throw (RDBWrapperException)RDBWrapperException.SCHEMA_BAD_COL_ELEMENT.create("1");
				}
				break;
			default:
				throw (RDBWrapperException)RDBWrapperException.SCHEMA_BAD_ROW_ELEMENT.create("");
		}
	}

	private boolean checkColumnElemStructure(final SchemaParticle columnElement) {
		if (columnElement.getParticleType() != SchemaParticle.ELEMENT) {
			return false;
		}
		//should eliminate cardinality issues too
		if (columnElement.getIntMinOccurs() > 1) {
			return false;
		}
		if (columnElement.getIntMaxOccurs() != 1) {
			return false;
		}
		SchemaType columnContentType = columnElement.getType();
		// Only simple types of atomic variety qualify; list, union and complex types fail.
		boolean hasAtomicContent = 
			columnContentType.getSimpleVariety() == SchemaType.ATOMIC;
		if (!hasAtomicContent) {
			return false;
		}
		return true;
	}

	private XQueryType getRowElemType(Context ctx, QNameToken rowElemName) {
		XQueryType elemType = ctx.getTypeManager().findElement(rowElemName);
		assert elemType != null;
		return elemType;
	}

}
