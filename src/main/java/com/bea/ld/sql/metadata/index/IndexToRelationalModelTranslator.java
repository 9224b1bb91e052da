package com.bea.ld.sql.metadata.index;

import com.bea.ld.index.sql.AccessStepKindType;
import com.bea.ld.index.sql.AccessStepType;
import com.bea.ld.index.sql.CatalogDocument;
import com.bea.ld.index.sql.ColumnOccurrenceIndicatorType;
import com.bea.ld.index.sql.KindType;
import com.bea.ld.index.sql.OccurrenceIndicatorType;
import com.bea.ld.index.sql.ParameterType;
import com.bea.ld.index.sql.RelationalOrSimpleType;
import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.ld.sql.metadata.Function;
import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.RelationalSource;
import com.bea.ld.sql.metadata.StoredProcedure;
import com.bea.ld.sql.metadata.impl.FunctionImpl;
import com.bea.ld.sql.metadata.impl.StoredProcedureImpl;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;
import com.bea.ld.sql.types.mappings.TypeMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.schema.XMLSchemaType;

/**
 * <code>IndexToRelationalModelTranslator</code> is responsible for translating an
 * <code>xsd model</code> (typesafe generated from the index XSDs) into a
 * <code>relational schema model</code>.
 */
public class IndexToRelationalModelTranslator
{
	//The name of the catalog(s) in the index
	private Set catalogNames = new HashSet();
		   
	public  void translateToRelationalEntities(Collection catalogs, List mappedEntities)
	{
		//Nothing to translate
		if(catalogs == null || catalogs.isEmpty())
		{
			return;
		}
		else
		{
	        Map tables = (Map)mappedEntities.get(0);
	        Map procedures = (Map)mappedEntities.get(1);
	        Map functions = (Map)mappedEntities.get(2);
			Iterator it = catalogs.iterator();
			while(it.hasNext())
			{
				CatalogDocument.Catalog catalog = (CatalogDocument.Catalog)it.next();
				
				String catalogName = catalog.getName();
				
				this.catalogNames.add(catalogName);
				
				for(int s = 0; s < catalog.getSchemaArray().length; s++)
				{
					SchemaDocument.Schema schema = catalog.getSchemaArray()[s];
					
					String schemaName = schema.getName();
					
					for(int t = 0; t < schema.getSqlObjectArray().length; t++)
					{
						SqlObjectDocument.SqlObject sqlObject = schema.getSqlObjectArray()[t];
						
						//Create a relational source table
						if(KindType.TABLE.equals(sqlObject.getKind()))
						{
							RelationalOrSimpleType.RelationalType outputType = sqlObject.getTypes().getReturnType().getRelationalType();
							RelationalSchema schemaType = translateToRelationalSchema(new NameService.Name(catalogName, schemaName, sqlObject.getName()), outputType);
							
							RelationalSource namedEntity = new RelationalSource.Table(catalogName, schemaName, sqlObject.getName(),
												   											 schemaType, sqlObject.getXqueryFunction(), sqlObject.getComment());
							tables.put(namedEntity.getName(), namedEntity);
						}
						//Stored Procedure
						else if(KindType.STORED_PROCEDURE.equals(sqlObject.getKind()))
						{
							NameService.Name name = new NameService.Name(catalogName, schemaName, sqlObject.getName());
							
							List parameterTypes = new LinkedList();
							List parameterNames = new LinkedList();
							
							translateParameters(sqlObject.getTypes().getParameterTypeArray(), parameterTypes, parameterNames);
							
							RelationalOrSimpleType returnType = sqlObject.getTypes().getReturnType();
							
							Object declaredReturnType = null;
							if (returnType.getRelationalType() != null)
							{
									declaredReturnType = translateToRelationalSchema(name, returnType.getRelationalType());
							}
							else
							{
								declaredReturnType = translateToValueType(returnType.getSimpleType().getName(), 
									returnType.getSimpleType().getOccurrenceIndicator());								
							}
							StoredProcedure procedure = new StoredProcedureImpl(sqlObject.getXqueryFunction(),
																			    name,
															    				sqlObject.getComment(),	
															    				(ValueType[])parameterTypes.toArray(new ValueType[0]),
															    				(String[])parameterNames.toArray(new String[0]),
															    				declaredReturnType);
							
							NameService.Reference ref = new NameService.Reference(procedure.getName(), procedure.getArity());
							procedures.put(ref, procedure);
						}
						//Function
						else if(KindType.FUNCTION.equals(sqlObject.getKind()))
						{
							NameService.Name name = new NameService.Name(catalogName, schemaName, sqlObject.getName());
							
							List parameterTypes = new LinkedList();
							List parameterNames = new LinkedList();
							
							
							translateParameters(sqlObject.getTypes().getParameterTypeArray(), parameterTypes, parameterNames);
							
							RelationalOrSimpleType.SimpleType returnType = sqlObject.getTypes().getReturnType().getSimpleType();
							
							
							ValueType returnedType = translateToValueType(returnType.getName(), returnType.getOccurrenceIndicator());
							
							
							Function function = new FunctionImpl(sqlObject.getXqueryFunction(), 
													    		 name, 
													    		 sqlObject.getComment(), 
													    		 (ValueType[])parameterTypes.toArray(new ValueType[0]), 
													    		 (String[])parameterNames.toArray(new String[0]), 
													    		 returnedType, -1);

							NameService.Reference ref = new NameService.Reference(function.getName(), function.getArity());
							functions.put(ref, function);
						}
						//Unknown
						else
						{
							throw new IllegalStateException("" + sqlObject.getKind());
						}
					}
				}			
			} 	
		}
	}
	
	
	/**
	 * Return the names of the catalogs defined in the index.
	 * This Set might be empty.
	 * 
	 * @return Set
	 */
	public Set getCatalogNames()
	{
		return Collections.unmodifiableSet(this.catalogNames);
	}

	
    private static RelationalSchema translateToRelationalSchema(NameService.Name name, RelationalOrSimpleType.RelationalType type)
    {
    	List columns = new ArrayList();
    	
    	for(int c = 0; c < type.getColumnArray().length; c++)
    	{	
    		RelationalSchema.Column column = translateToRelationalSchemaColumn(name, type.getColumnArray()[c]);
    		columns.add(column);
    	}
    	
    	
        List preamble = Collections.EMPTY_LIST;
        
        RelationalOrSimpleType.RelationalType.Preamble xPreamble = type.getPreamble();
        
        if(xPreamble != null)
        {
        	QName[] accessSteps = xPreamble.getAccessStepArray();
        	
        	if(accessSteps != null)
        	{
        		preamble = 	Arrays.asList(accessSteps);
        	} 
        }
        
        return new RelationalSchema(columns, preamble);
    }
    
    
    private static RelationalSchema.Column translateToRelationalSchemaColumn(NameService.Name name, RelationalOrSimpleType.RelationalType.Column column)
    {
    	ValueType columnType = translateToValueType(column.getTypeName(), column.getOccurrenceIndicator());
    	
    	List accessPath = translateToAccessPath(column.getAccessStepArray()); 
    	
    	return new RelationalSchema.Column(name.getCatalogName(), name.getSchemaName(), name.getEntityName(),
    									   column.getName(), columnType,accessPath);
    }
    
    
    private static ValueType translateToValueType(QName typeName, ColumnOccurrenceIndicatorType.Enum occurrenceIndicator)
    {
    	return ValueType.getType(TypeMapper.getTypeOrdinalValue(typeName.getLocalPart()), 
    		ColumnOccurrenceIndicatorType.X.equals(occurrenceIndicator) ? (byte)1 : (byte)0);
    }
    
    
    private static ValueType translateToValueType(QName typeName, OccurrenceIndicatorType.Enum occurrenceIndicator)
    {
    	//anyAtomicType has no corresponding value type
    	if(XMLSchemaType.ANYATOMICTYPE.asQName().equals(typeName))
    		return null;
    	
    	return ValueType.getType(TypeMapper.getTypeOrdinalValue(typeName.getLocalPart()), 
    			OccurrenceIndicatorType.X.equals(occurrenceIndicator) ? (byte)1 : 
       	    		OccurrenceIndicatorType.X_1.equals(occurrenceIndicator)? (byte)0 : (byte)2);
    }
    
    
    private static void translateParameters(ParameterType[] parameters, List parameterTypes, List parameterNames)
    {
    	for(int i = 0; i < parameters.length; i++)
    	{
    		//Parameter Names
    		parameterNames.add(parameters[i].getParameterName());
    		
    		//Parameter Types
    		RelationalOrSimpleType.SimpleType parameterType = parameters[i].getSimpleType();
    		
    		parameterTypes.add(translateToValueType(parameterType.getName(), 
    											    parameterType.getOccurrenceIndicator()));
    	}
    }
    
    
    private static List translateToAccessPath(AccessStepType[] accessSteps)
    {
    	if(accessSteps == null || accessSteps.length == 0)
    		return Collections.EMPTY_LIST;
    	
    	List result = new LinkedList();
    	
    	for(int i = 0; i < accessSteps.length; i++)
    	{
    		//Step kind: 0 for element steps, 1 for any other step
    		result.add(new RelationalSchema.Column.AccessPathStep(accessSteps[i].getName(),
    				accessSteps[i].getKind() == AccessStepKindType.ELEMENT ? '\0' : '\u0001'));
    	}
    	
    	return result;
    }

}
