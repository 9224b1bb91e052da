package com.bea.ld.sql.metadata.index.edit;

import com.bea.ld.MetadataException;
import com.bea.ld.index.sql.CatalogDocument.Catalog;
import com.bea.ld.index.sql.KindType;
import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SchemaDocument.Schema;
import com.bea.ld.index.sql.SqlObjectDocument.SqlObject;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.FunctionRef;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.sql.types.mappings.TypeMapper;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.xml.XmlCursor;
import com.bea.xml.XmlOptions;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.xdbc.Context;

/**
 * The name mapper tracks SQL mappings for all eligible functions in the mapped
 * server.
 * It caches, per function, the eligibility, relational signature, comment and
 * existing mappings, and keeps them in step with the SQL index it loads.
 */
public class SQLNameMapper {

    private static final Logger logger =
        Logger.getLogger(SQLNameMapper.class.getName());
    private static final boolean isFine = logger.isLoggable(Level.FINE);

    private LocalMetadata metadata;
    private TypeMapper typeMapper;
    // function-to-sql properties
    private Map functionSQLProperties;
    private Catalog index;

    /**
     * Instantiates a {@code SQLNameMapper}, which loads the index, or creates it,
     * if it does not exist.
     */
    public SQLNameMapper(LocalMetadata metadata, String appName) throws Exception {
        this.metadata = metadata;
        typeMapper = new TypeMapper((Context) metadata);
        functionSQLProperties = new HashMap();
        SqlIndex sqlIndex = new SqlIndex();
        String websiteDir = ((Context) metadata).getBaseURI();
        if (!SqlIndex.exists(websiteDir, appName)) {
            SqlIndex.generateIndex(websiteDir, appName);
        }
        index = sqlIndex.loadIndex(websiteDir, appName);
    }

    /**
     * If the function is ineligible to be mapped as the kind of SQL object
     * indicatd by kindInt, then the reason for ineligibility is returned;
     * otherwise, null is returned.
     */
    public String getReasonForNonEligibilityAs(FunctionRef functionRef, byte kindInt)
        throws MetadataException {
        if (functionRef == null) {
            throw new IllegalArgumentException();
        }
        FunctionSQLProperties properties =
            (FunctionSQLProperties) functionSQLProperties.get(functionRef);
        if (properties != null) {
            FunctionSQLProperties.Eligibility eligibility =
                properties.getEligibility();
            return eligibility.getReasonForNonEligibilityAs(kindInt);
        }
        else {
            Function function = metadata.getFunction(functionRef);
            return getReasonForNonEligibilityAs(function, kindInt);
        }
    }

    public String getReasonForNonEligibilityAs(Function function, byte kindInt) {
        if (function == null) {
            throw new IllegalArgumentException();
        }
        FunctionSQLProperties properties =
            computeEligibilityAndRelationalSignature(function);
        // cache the computed properties
        functionSQLProperties.put(function.getRef(), properties);
        FunctionSQLProperties.Eligibility eligibility =
            properties.getEligibility();
        return eligibility.getReasonForNonEligibilityAs(kindInt);
    }

    private FunctionSQLProperties computeEligibilityAndRelationalSignature(
        Function function) {

        SqlObject.Types relationalSignature = null;
        // Compute semantic eligibility
        FunctionSQLProperties.Eligibility eligibility =
            computeSemanticEligibility(function);
        if (!eligibility.isNone()) {
            // Compute structural eligibility
            FunctionSQLProperties.StructuralEligibility structuralEligibility =
                typeMapper.getStructuralEligibility(function);
            eligibility.add(structuralEligibility);
            if (!eligibility.isNone()) {
                relationalSignature =
                    structuralEligibility.getRelationalSignature();
            }
        }

        return new FunctionSQLProperties(
            eligibility,
            relationalSignature,
            AnnotationPrimitives.extractFunctionComment(
                function.getAnnotation()));
    }

    private FunctionSQLProperties.Eligibility
    computeSemanticEligibility(Function function) {
        String reason;
        FunctionSQLProperties.Eligibility result;

        switch (function.getKind()) {
            // data service read and navigate functions
            case '\0':
            case '\u0001': {
                reason =
                    SQLMappingWarning.READ_NAVIGATE_FUNCTIONS_NOT_ELIGIBLE_AS_FUNCTIONS.create().getMessage();
                result =
                    new FunctionSQLProperties.Eligibility(null, null, reason);
            } break;
            // private functions
            case '\u0002': {
                reason =
                    SQLMappingWarning.PRIVATE_FUNCTIONS_NOT_ELIGIBLE.create().getMessage();
                result =
                    new FunctionSQLProperties.Eligibility(
                        reason, reason, reason);
            } break;
            // library functions
            case '\u0003': {
                reason =
                    SQLMappingWarning.LIBRARY_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCS.create().getMessage();
                result =
                    new FunctionSQLProperties.Eligibility(
                        reason, reason, null);
                // its eligibility as function depends on whether its physical kind is CNF
                if (function.getPhysicalKind() != '\u0006') {
                    reason =
                        SQLMappingWarning.NON_CNF_LIBRARY_FUNCTIONS_NOT_ELIGIBLE_AS_FUNCTIONS.create().getMessage();
                    result.add(new FunctionSQLProperties.Eligibility(null, null, reason));
                }
            } break;
            // side-effecting functions
            case '\u0004': {
                reason =
                    SQLMappingWarning.SIDE_EFFECT_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES_OR_FUNCTIONS.create().getMessage();
                result =
                    new FunctionSQLProperties.Eligibility(
                        reason, null, reason);
            } break;
            default: {
                throw new IllegalStateException(function.getKind() + "");
            }
        }

        return result;
    }

    /**
     * Return null when the mapping is valid, or the reason why the mapping is invalid.
     */
    public String validateExistingMapping(SqlObject sqlObject) {
        if (sqlObject == null) {
            throw new IllegalArgumentException();
        }
        // get function
        FunctionRef functionRef =
            NodeRef.Factory.newInstance().createFunctionRef(
                sqlObject.getXqueryFunction(),
                sqlObject.getTypes().getParameterTypeArray().length);
        try {

            // use function eligibility
            String reason =
                getReasonForNonEligibilityAs(
                    functionRef, mapToRelationalKind(sqlObject.getKind()));
            if (reason != null) {
                return reason;
            }

            FunctionSQLProperties properties =
                (FunctionSQLProperties) functionSQLProperties.get(functionRef);
            // make sure comments agree
            String persistedDesc = sqlObject.getComment();
            String currentDesc = properties.getComment();
            if (!nullEquals(persistedDesc, currentDesc)) {
                String functionNameArity =
                    new StringBuffer()
                        .append(functionRef.getName()).append("(")
                        .append(functionRef.getArity()).append(")")
                        .toString();
                return SQLMappingWarning.MODIFIED_FUNCTION_DESCRIPTION.create(new Object[] { functionNameArity }).getMessage();
            }

            // make sure the persisted and current relational signatures agree -
            // otherwise, the function must have been modified
            SqlObject.Types currentTypes = properties.getRelationalSignature();
            SqlObject.Types persistedTypes = sqlObject.getTypes();
            if (!RelationalSignatureComparator.equals(
                currentTypes, persistedTypes)) {
                if (isFine) {
                    XmlOptions options = 
                        new XmlOptions()
                            .setSaveAggresiveNamespaces()
                            .setSaveOuter()
                            .setSavePrettyPrint();
                    logger.fine("CURRENT: " + currentTypes.xmlText(options));
                    logger.fine("PERSISTED: " + persistedTypes.xmlText(options));
                }
                String functionNameArity =
                    new StringBuffer()
                        .append(functionRef.getName()).append("(")
                        .append(functionRef.getArity()).append(")")
                        .toString();
                return SQLMappingWarning.MODIFIED_FUNCTION_SIGNATURE.create(new Object[] { functionNameArity }).getMessage();
            }
        }
        catch (MetadataException e) {
            return e.getMessage();
        }

        return null;
    }

    private static boolean nullEquals(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    private static byte mapToRelationalKind(KindType.Enum kind) {
        // table = 1, stored procedure = 2, function = 4
        if (KindType.TABLE.equals(kind)) {
            return 1;
        }
        else if (KindType.STORED_PROCEDURE.equals(kind)) {
            return 2;
        }
        else if (KindType.FUNCTION.equals(kind)) {
            return 4;
        }
        else {
            throw new IllegalArgumentException(kind + "");
        }
    }

    /**
     * Validate all existing mappings (in the index).
     * @return Collection (String) describing each invalid mapping
     */
    public Collection validateIndex() {
        Collection result = new LinkedList();
        SchemaDocument.Schema[] schemas = index.getSchemaArray();
        for (int i = 0; i < schemas.length; i++) {
            SqlObject[] sqlObjects = schemas[i].getSqlObjectArray();
            for (int j = 0; j < sqlObjects.length; j++) {
                String isInvalid = validateExistingMapping(sqlObjects[j]);
                if (isInvalid != null) {
                    FunctionSQLMapping mapping =
                    new FunctionSQLMapping(sqlObjects[j]);
                    StringBuffer sb = new StringBuffer();
                    sb.append(mapping.getCatalogName()).append(DOT)
                            .append(mapping.getSchemaName()).append(DOT)
                            .append(mapping.getSqlObjectName()).append(L_PAREN)
                            .append(mapping.getArity()).append(R_PAREN)
                            .append(COLON_BLANK).append(isInvalid);
                    result.add(sb.toString());
                }
            }
        }
        return result;
    }

    /**
     * Returns the existing mappings of the function indicated by functionRef,
     * computing and caching them on first use. Once cached, this method
     * always returns the same Collection instance.
     */
    public Collection getMappings(FunctionRef functionRef)
        throws MetadataException {

        if (functionRef == null) {
            throw new IllegalArgumentException();
        }
        FunctionSQLProperties properties =
            (FunctionSQLProperties)functionSQLProperties.get(functionRef);
        if (properties != null) {
            Collection mappings = properties.getMappings();
            if (mappings != null) {
                // already computed
                return mappings;
            }
        }
        else {
            Function function = metadata.getFunction(functionRef);
            properties = computeEligibilityAndRelationalSignature(function);
            functionSQLProperties.put(functionRef, properties);
        }

        FunctionSQLProperties.Eligibility functionEligibility =
            properties.getEligibility();

        // 7 = table | stored procedure | function
        if (functionEligibility.getReasonForNonEligibilityAs(
            (byte) 7) != null) {

            // not worth scanning the index
            Collection result = new LinkedList();
            properties.setMappings(result);
            return result;
        }

        Collection mappings = scanIndex(functionRef);
        // remove mappings whose SQL object does not match the function's eligibility
        // e.g., the function is not eligible to be a table but a table mapping is found
        Iterator it = mappings.iterator();
        while (it.hasNext()) {
            FunctionSQLMapping mapping = (FunctionSQLMapping) it.next();
            if (functionEligibility.getReasonForNonEligibilityAs(
                mapping.getSqlObjectKind()) != null) {

                it.remove();
            }
        }
        properties.setMappings(mappings);
        return mappings;
    }

    private Collection scanIndex(FunctionRef functionRef) {
        Collection result = new LinkedList();
        QName functionName = functionRef.getName();
        int arity = functionRef.getArity();
        SchemaDocument.Schema[] schemaArray = index.getSchemaArray();
        for (int i = 0; i < schemaArray.length; i++) {
            SqlObject[] sqlObjectArray = schemaArray[i].getSqlObjectArray();
            for (int j = 0; j < sqlObjectArray.length; j++) {
                if (arity == sqlObjectArray[j].getTypes().getParameterTypeArray().length &&
                    functionName.equals(sqlObjectArray[j].getXqueryFunction())) {
                    result.add(new FunctionSQLMapping(sqlObjectArray[j]));
                }
            }
        }
        return result;
    }

    public Catalog getIndex() {
        return index;
    }

    /**
     * The schema is added to the {@code index}.
     */
    public Schema addSchema(String name) {
        Schema result = index.addNewSchema();
        result.setName(name);
        return result;
    }

    /**
     * Analyzes whether the given functions can be mapped into the target schema.
     * All target mappings must be the same kind.
     * @param filteredFunctionCollections references of the function collections
     * whose functions are considered for mapping
     * @param sources the individual functions being considered for mapping
     * @param targetSchema the schema the functions are mapped into
     * @param kindInt the kind of SQL object to map to
     * @return NewMappingsFeasibility
     */
    public NewMappingsFeasibility analyzeMappings(Collection filteredFunctionCollections,
        Collection sources, Schema targetSchema, byte kindInt) {

        if (targetSchema == null) {
            throw new IllegalArgumentException();
        }
        if (filteredFunctionCollections == null) {
            filteredFunctionCollections = new LinkedList();
        }
        if (sources == null) {
            sources = new LinkedList();
        }
        NewMappingsFeasibility result = new NewMappingsFeasibility();
        if (filteredFunctionCollections.isEmpty() && sources.isEmpty()) {
            // no further processing required
            return result;
        }

        if (!filteredFunctionCollections.isEmpty()) {
            // translate function-collection refs to function collections
            // and filter function collections that have since been deleted
            filteredFunctionCollections = checkAvailabilityForMap(filteredFunctionCollections, result);
        }
        // add the functions of the function collections to the sources
        Iterator it = filteredFunctionCollections.iterator();
        while (it.hasNext()) {
            FunctionCollection fc = (FunctionCollection) it.next();
            sources.addAll(fc.getFunctions());
        }

        // for each function check its eligibility as the target kind,
        // record its existing mappings and compute a name that does not
        // collide with the names in the target schema
        Set existingArityNames = null;
        it = sources.iterator();
        while (it.hasNext()) {
            Function function = (Function) it.next();
            FunctionRef functionRef = function.getRef();
            try {
                String reason = getReasonForNonEligibilityAs(functionRef, kindInt);
                if (reason != null) {
                    // ineligible
                    result.registerAs(functionRef, reason, (byte) 2);
                }
                else {
                    Collection mappings = getMappings(functionRef);
                    if (!mappings.isEmpty()) {
                        // already mapped
                        result.registerAs(functionRef, mappings, (byte) 11);
                    }
                    if (existingArityNames == null) {
                        existingArityNames = computeNamingContext(targetSchema);
                    }
                    // names are made unique per arity by prefixing the arity
                    String functionName = functionRef.getName().getLocalPart();
                    String normalizedName = NameService.normalize(functionName);
                    String arityNormalizedName = (function.getArity() + normalizedName);
                    String arityCanonicalName = NameService.canonicalize(arityNormalizedName, existingArityNames);
                    existingArityNames.add(arityCanonicalName);
                    String canonicalName = arityCanonicalName.substring((function.getArity() + "").length());
                    if (!functionName.equals(canonicalName)) {
                        // renamed
                        result.registerAs(functionRef, canonicalName, (byte) 1);
                    }
                    else {
                        result.registerAs(
                            functionRef,
                            null,
                            (byte) 0);
                    }
                }
            }
            catch (MetadataException e) {
                // function no longer available; skipped
            }
        }

        return result;
    }

    private Collection checkAvailabilityForMap(Collection filteredFunctionCollections, Feasibility feasibility) {
        Collection result = new LinkedList();
        Iterator it = filteredFunctionCollections.iterator();
        while (it.hasNext()) {
            FunctionCollectionRef ref = (FunctionCollectionRef) it.next();
            try {
                FunctionCollection fc = metadata.getFunctionCollection(ref);
                result.add(fc);
            }
            catch (MetadataException e) {
                // unavailable
                feasibility.registerAs(ref, e.toString(), (byte) 3);
            }
        }
        return result;
    }

    private static Set computeNamingContext(Schema schema) {
        Set result = new HashSet();
        SqlObject[] sqlObjects = schema.getSqlObjectArray();
        for (int i = 0; i < sqlObjects.length; i++) {
            String arityName =
                sqlObjects[i].getTypes().getParameterTypeArray().length +
                    sqlObjects[i].getName();
            result.add(arityName);
        }
        return result;
    }

    // ---------------------- 2. Apply mappings ----------------------

    /**
     * Adds SQL objects to targetSchema for the feasible and the renamed
     * functions specified by feasibility, and records the new mappings.
     *
     * @param feasibility the result of analyzeMappings
     * @param targetSchema
     * @return Collection of added SqlObjects
     */
    public Collection applyMappings(
        NewMappingsFeasibility feasibility, Schema targetSchema, byte kindInt) {

        if (feasibility == null) {
            throw new IllegalArgumentException();
        }
        if (targetSchema == null) {
            throw new IllegalArgumentException();
        }
        Collection result = new LinkedList();

        // 1. add straightforward mappings first
        Iterator it = feasibility.getFeasible().iterator();
        while (it.hasNext()) {
            FunctionRef functionRef = (FunctionRef) it.next();
            FunctionSQLProperties properties =
                (FunctionSQLProperties) functionSQLProperties.get(functionRef);
            SqlObject sqlObject =
                addSQLObject(
                    functionRef.getName().getLocalPart(),
                    mapToSQLObjectKind(kindInt),
                    functionRef.getName(),
                    properties.getRelationalSignature(),
                    properties.getComment(),
                    targetSchema);
            // update function-sql mapping
            properties.getMappings().add(new FunctionSQLMapping(sqlObject));
            // keep track to return modified objects
            result.add(sqlObject);
        }

        // 2. add renamed mappings
        Map conditionallyFeasible = feasibility.getConditionallyFeasible();
        it = conditionallyFeasible.keySet().iterator();
        while (it.hasNext()) {
            FunctionRef functionRef = (FunctionRef) it.next();
            String name = (String) conditionallyFeasible.get(functionRef);
            FunctionSQLProperties properties =
                (FunctionSQLProperties) functionSQLProperties.get(functionRef);
            SqlObject sqlObject =
                addSQLObject(
                    name,
                    mapToSQLObjectKind(kindInt),
                    functionRef.getName(),
                    properties.getRelationalSignature(),
                    properties.getComment(),
                    targetSchema);
            // update function-sql mapping
            properties.getMappings().add(new FunctionSQLMapping(sqlObject));
            // keep track to return modified objects
            result.add(sqlObject);
        }

        if (isFine) {
            XmlOptions options = new XmlOptions().setSaveOuter();
            logger.fine("AFTER ADD: " + targetSchema.xmlText(options));
        }

        return result;
    }

    private static SqlObject addSQLObject(
        String name, KindType.Enum kind, QName xqueryFunctionName, SqlObject.Types relationalSignature,
        String comment, SchemaDocument.Schema targetSchema) {

        SqlObject result = targetSchema.addNewSqlObject();
        result.setName(name);
        result.setKind(kind);
        result.setXqueryFunction(xqueryFunctionName);
        result.setTypes(relationalSignature);
        if (comment != null) {
            result.setComment(comment);
        }
        return result;
    }

    private static KindType.Enum mapToSQLObjectKind(byte kindInt) {
        switch (kindInt) {
            case 1:
                return KindType.TABLE;
            case 2:
                return KindType.STORED_PROCEDURE;
            case 4:
                return KindType.FUNCTION;
            default:
                throw new IllegalStateException(kindInt + "");
        }
    }

    /**
     * Does the name collide with any existing SQL object of the same arity
     * in the target schema?
     */
    public static boolean collides(String name, int arity, Schema targetSchema) {
        Set arityNames = computeNamingContext(targetSchema);
        String arityName = arity + name;
        String canonicalArityName =
            NameService.canonicalize(arityName, arityNames);
        return !arityName.equals(canonicalArityName);
    }

    // ---------------------- 3. Move SQL objects ----------------------

    /**
     * This method analyzes any sql objects that might be moved to
     * target schema.
     * @return the feasibility of moving each sql object
     */
    public Feasibility analyzeSQLObjectMove(
        Collection sqlObjectSources, Schema targetSchema, byte targetKindInt) {

        if (sqlObjectSources == null) {
            throw new IllegalArgumentException();
        }
        if (targetSchema == null) {
            throw new IllegalArgumentException();
        }
        Feasibility result = new Feasibility();

        if (sqlObjectSources.isEmpty()) {
            return result;
        }

        // drop sql objects whose mapping is no longer valid
        sqlObjectSources = checkAvailabilityForMove(sqlObjectSources, result);
        boolean isIntraSchemaMove = false;
        if (!sqlObjectSources.isEmpty()) {
            Iterator it = sqlObjectSources.iterator();
            SqlObject first = (SqlObject) it.next();
            Schema schema = getParentSchema(first);
            isIntraSchemaMove = (schema == targetSchema);
        }
        Iterator it = sqlObjectSources.iterator();
        while (it.hasNext()) {
            SqlObject sqlObject = (SqlObject) it.next();
            FunctionRef functionRef =
                NodeRef.Factory.newInstance().createFunctionRef(
                    sqlObject.getXqueryFunction(),
                    sqlObject.getTypes().getParameterTypeArray().length);
            try {
                String reason = getReasonForNonEligibilityAs(functionRef, targetKindInt);
                if (reason != null) {
                    // ineligible
                    result.registerAs(sqlObject, reason, (byte) 2);
                }
                else {
                    // within the same schema the name cannot collide
                    if (isIntraSchemaMove) {
                        result.registerAs(
                            sqlObject,
                            null,
                            (byte) 0);
                    }
                    else {
                        // names are made unique per arity by prefixing the arity
                        Set existingArityNames =
                            computeNamingContext(targetSchema);
                        String sqlObjectName = sqlObject.getName();
                        String arityName =
                                functionRef.getArity() + sqlObjectName;
                        String arityCanonicalName =
                            NameService.canonicalize(arityName, existingArityNames);
                        String canonicalName =
                                arityCanonicalName.substring((functionRef.getArity() + "").length());
                        if (!sqlObjectName.equals(canonicalName)) {
                            // renamed
                            result.registerAs(
                                sqlObject,
                                canonicalName,
                                (byte) 1);
                        } else {
                            result.registerAs(
                                sqlObject,
                                null,
                                (byte) 0);
                        }
                    }
                }
            }
            catch (MetadataException e) {
                // function no longer available; skipped
            }
        }

        return result;
    }

    /**
     * Removes from sqlObjectSources, and registers as unavailable,
     * every SqlObject whose existing mapping is no longer valid.
     */
    private Collection checkAvailabilityForMove(
        Collection sqlObjectSources, Feasibility feasibility) {

        Iterator it = sqlObjectSources.iterator();
        while (it.hasNext()) {
            SqlObject sqlObject = (SqlObject) it.next();
            String isInvalid = validateExistingMapping(sqlObject);
            if (isInvalid != null) {
                feasibility.registerAs(sqlObject, isInvalid, (byte) 3);
                it.remove();
            }
        }

        return sqlObjectSources;
    }

    // ---------------------- 4. Apply SQL object move ----------------------

    /**
     * Move the sql objects specified by feasibility to targetSchema, which
     * can be the same schema, or some other schema; renamed sql objects get
     * their new name, and the in-memory mappings are updated.
     *
     * @param feasibility the result of analyzeSQLObjectMove
     * @param targetSchema
     * @return Collection of added SqlObjects
     */
    public Collection applySQLObjectMove(
        Feasibility feasibility, Schema targetSchema, byte targetKindInt) {

        if (feasibility == null || feasibility.isEmpty()) {
            throw new IllegalArgumentException(feasibility + "");
        }
        if (targetSchema == null) {
            throw new IllegalArgumentException();
        }
        List result = new LinkedList();

        List movedSqlObjects = new LinkedList();
        movedSqlObjects.addAll(feasibility.getFeasible());
        // rename individually conditionally feasible
        Map conditionallyFeasible = feasibility.getConditionallyFeasible();
        Iterator it = conditionallyFeasible.keySet().iterator();
        while (it.hasNext()) {
            SqlObject sqlObject = (SqlObject) it.next();
            String name = (String) conditionallyFeasible.get(sqlObject);
            sqlObject.setName(name);
            movedSqlObjects.add(sqlObject);
        }

        // we need the preexisting schema from which the sql objects came
        SqlObject first = (SqlObject) movedSqlObjects.get(0);
        Schema schema = getParentSchema(first);
        SqlObject[] sqlObjects = schema.getSqlObjectArray();
        int offset = 0;
        for (int i = 0; i < sqlObjects.length; i++) {
            if (movedSqlObjects.remove(sqlObjects[i])) {
                // remove the mapping
                removeMapping(sqlObjects[i]);
                // add a copy to the target schema before removing the original
                SqlObject sqlObjectCopy =
                    addSQLObject(
                        sqlObjects[i].getName(),
                        mapToSQLObjectKind(targetKindInt),
                        sqlObjects[i].getXqueryFunction(),
                        sqlObjects[i].getTypes(),
                        sqlObjects[i].getComment(),
                        targetSchema);
                // register in-memory sql-mapping for this sql object
                addMapping(sqlObjectCopy);
                // remove the sql object; earlier removals shift the indexes
                schema.removeSqlObject(i - offset);
                // keep track of results
                result.add(sqlObjectCopy);
                ++offset;
            }
        }

        return result;
    }

    private static SchemaDocument.Schema getParentSchema(SqlObject sqlObject) {
        XmlCursor cursor = sqlObject.newCursor();
        cursor.toParent();
        SchemaDocument.Schema result =
            (SchemaDocument.Schema) cursor.getObject();
        cursor.dispose();
        return result;
    }

    private void addMapping(SqlObject sqlObject) {
        FunctionRef functionRef =
            NodeRef.Factory.newInstance().createFunctionRef(
                sqlObject.getXqueryFunction(),
                sqlObject.getTypes().getParameterTypeArray().length);
        try {
            getMappings(functionRef).add(new FunctionSQLMapping(sqlObject));
        }
        catch (MetadataException e) {
            // function no longer available; nothing to update
        }
    }

    // ---------------------- 5. Delete schema or SQL objects ----------------------

    /**
     * Delete mapping and sql objects for the schema.
     */
    public void deleteSchema(Schema schema) {
        if (schema == null) {
            throw new IllegalArgumentException();
        }

        // delete in-memory records for all functions mapped to the schema
        SqlObject[] sqlObjects = schema.getSqlObjectArray();
        for (int i = 0; i < sqlObjects.length; i++) {
            removeMapping(sqlObjects[i]);
        }

        // remove the schema
        Schema[] schemas = index.getSchemaArray();
        for (int i = 0; i < schemas.length; i++) {
            if (schemas[i] == schema) {
                index.removeSchema(i);
                break;
            }
        }
    }

    /**
     * Delete all deletedSqlObjects from the parent schema of the first one,
     * assuming that all the deletions are intra-schema.
     * The deleted sql objects are removed from the collection.
     * @param deletedSqlObjects Collection (SqlObject)
     */
    public void deleteSQLObjects(Collection deletedSqlObjects) {
        if (deletedSqlObjects == null) {
            throw new IllegalArgumentException();
        }
        if (deletedSqlObjects.isEmpty()) {
            return;
        }

        // we need the preexisting schema from which the sql objects came;
        // the first one specified will do
        Iterator it = deletedSqlObjects.iterator();
        SqlObject first = (SqlObject) it.next();
        Schema schema = getParentSchema(first);
        SqlObject[] sqlObjects = schema.getSqlObjectArray();
        int offset = 0;
        for (int i = 0; i < sqlObjects.length; i++) {
            if (deletedSqlObjects.remove(sqlObjects[i])) {
                // remove the mapping
                removeMapping(sqlObjects[i]);
                // remove the sql object; earlier removals shift the indexes
                schema.removeSqlObject(i - offset);
                ++offset;
            }
        }
    }

    private void removeMapping(SqlObject sqlObject) {
        FunctionRef functionRef =
            NodeRef.Factory.newInstance().createFunctionRef(
                sqlObject.getXqueryFunction(),
                sqlObject.getTypes().getParameterTypeArray().length);
        try {
            getMappings(functionRef).remove(
                new FunctionSQLMapping(sqlObject));
        }
        catch (MetadataException e) {
            // function no longer available; nothing to update
        }
    }

    /**
     * Delete all mappings, and also all SQL objects.
     */
    public void deleteAll() {
        Iterator it = functionSQLProperties.keySet().iterator();
        while (it.hasNext()) {
            FunctionRef functionRef = (FunctionRef) it.next();
            FunctionSQLProperties properties =
                (FunctionSQLProperties)functionSQLProperties.get(functionRef);
            Collection mappings = properties.getMappings();
            if (mappings != null) {
                // already computed
                mappings.clear();
            }
        }
        index.setSchemaArray(new Schema[0]);
    }

    public void persist(File projectDir) throws IOException {
        XmlOptions options = new XmlOptions().setSaveOuter();
        options.setSavePrettyPrint();
        File sqlIndexFolder =
            new File(projectDir, "META-INF/.liquiddata");
        sqlIndexFolder.mkdirs();
        File sqlIndex = new File(sqlIndexFolder, "sql-index.xml");
        index.save(sqlIndex, options);
    }

    private static final String COLON_BLANK = ": ";
    private static final String DOT = ".";
    private static final String L_PAREN = "(";
    private static final String R_PAREN = ")";
}
