package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.lib.annotations.RelationalCNFAnnotation;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.util.List;

import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.types.XQueryType;

public final class UserDefinedSQLFunctionProvider extends SQLProviderIntr {

    public UserDefinedSQLFunctionProvider( SQLProvider delegate ) {
        super( delegate );
    }

    public SQLOperator mapXQueryOperator( FirstOrderExpression xqueryExpr,
                                          int[] inputSQLExprKinds,
                                          List inputSQLTypes,
                                          String datasourceName,
                                          SQLGenerationNote.Ref rejectNote ) {
        Operator xqueryOp = xqueryExpr.getOperator();
        // operator kind 3 with annotation type 15 denotes a user-defined SQL function
        if( xqueryOp.getKind() == '\u0003' ) {
            OperatorAnnotation opAnn = xqueryOp.getAnnotation();
            if( opAnn.getType() == '\u000f' ) {
                return mapUserDefinedSQLFunction( xqueryOp, datasourceName, rejectNote );
            }
        }

        return super.mapXQueryOperator( xqueryExpr, inputSQLExprKinds, inputSQLTypes, datasourceName, rejectNote );
    }

    private SQLOperator mapUserDefinedSQLFunction( Operator xqueryOp,
                                                   String datasourceName,
                                                   SQLGenerationNote.Ref rejectNote ) {
        RelationalCNFAnnotation udfAnn = (RelationalCNFAnnotation) xqueryOp.getAnnotation();

        if( !udfAnn.getDataSources().contains( datasourceName ) ) {
            rejectNote.set( SQLGenerationNote.error(
                                    2050,
                                    new Object[] { xqueryOp.getName().serialize(), datasourceName, udfAnn.getDataSources() } ) );
            return null;
        }

        SQLOperatorTypeInferer typeInferer = createTypeInferer( xqueryOp, udfAnn, rejectNote );
        if( typeInferer == null ) return null;

        SQLOperatorSyntax syntax = createSyntax( udfAnn, datasourceName );
        return new SQLFunctionOperator( typeInferer, syntax, false );
    }

    private SQLOperatorTypeInferer createTypeInferer( Operator xqueryOp,
                                                      RelationalCNFAnnotation udfAnn,
                                                      SQLGenerationNote.Ref rejectNote ) {
        if( udfAnn.isPolymorphic() ) {
            int ppi = udfAnn.getPolymorphicParameterIndex();
            return SQLOperatorTypeInferer.propagateArgumentType( ppi );
        }
        else {
            XQueryType xt = xqueryOp.getReturnType().primeType();
            SQLTypeSelector stsel = mapXQueryType( xt );
            if( stsel == null ) {
                rejectNote.set( SQLGenerationNote.error(
                                        2049,
                                        new Object[] { xqueryOp.getName().serialize(), xt } ) );
                return null;
            }

            SQLType st = stsel.getDefaultMarshaller();
            return SQLOperatorTypeInferer.fixed( st );
        }
    }

    private SQLOperatorSyntax createSyntax( RelationalCNFAnnotation udfAnn,
                                            String datasourceName ) {
        StringBuffer fullName = new StringBuffer();

        String catalog = udfAnn.getCatalogName( datasourceName );
        if( catalog != null ) {
            fullName.append( catalog );
            fullName.append( getObjectNameSeparator( SQLObjectKind.CATALOG ) );
        }

        String schema = udfAnn.getSchemaName( datasourceName );
        if( schema != null ) {
            fullName.append( schema );
            fullName.append( getObjectNameSeparator( SQLObjectKind.SCHEMA ) );
        }

        String pkg = udfAnn.getPackageName( datasourceName );
        if( pkg != null ) {
            fullName.append( pkg );
            fullName.append( getObjectNameSeparator( SQLObjectKind.SCHEMA ) );
        }

        String name = udfAnn.getNativeName( datasourceName );
        fullName.append( name );

        return new SimpleOperatorSyntax( fullName.toString() );
    }

    public String toString() {
        return new StringBuffer().append( super.toString() ).append( ",f" ).toString();
    }
}
