package com.bea.ld.sql.metadata.index.edit;

import com.bea.ld.index.sql.AccessStepType;
import com.bea.ld.index.sql.ParameterType;
import com.bea.ld.index.sql.RelationalOrSimpleType;
import com.bea.ld.index.sql.SqlObjectDocument;

import javax.xml.namespace.QName;

/**
 * Field-by-field comparison of relational signatures.
 * <code>RelationalSignatureComparator</code> never mutates its arguments.
 */
abstract class RelationalSignatureComparator {

    // This method assumes the document instances to be valid...
    static boolean equals (SqlObjectDocument.SqlObject.Types type,
                            SqlObjectDocument.SqlObject.Types otherType)
    {
        // This null pattern repeats in every method: both null means equal, and exactly one null
        // means unequal. Past this point both are non-null.
        if (bothNull(type, otherType)) {
            return true;
        }
        else if (!nullsAgree(type, otherType)) {
            // from here on, both cannot be null...
            return false;
        }

        // Parameters are compared by position, so the same parameters in a different order are
        // unequal. The return type is compared only after the parameters match.
        if (!arrayEquals(type.getParameterTypeArray(),
                        otherType.getParameterTypeArray()))
        {
            // Abort early on first inequality found...
            return false;
        }
        if (!equals(type.getReturnType(), otherType.getReturnType())) {
            // Abort early on first inequality found...
            return false;
        }

        return true;
    }


    // ===> Private interface

    private static boolean equals (ParameterType param, ParameterType otherParam)
    {
        if (bothNull(param, otherParam)) {
            return true;
        }

        // Names are compared with equals, and a null name matches only a null name.
        if (!nullEquals(param.getParameterName(), otherParam.getParameterName())) {
            return false;
        }
        if (!equals(param.getRelationalType(), otherParam.getRelationalType())) {
            // Abort early on first inequality found...
            return false;
        }
        if (!equals(param.getSimpleType(), otherParam.getSimpleType())) {
            // Abort early on first inequality found...
            return false;
        }

        // Both parameters have identical fields...
        return true;
    }

    private static boolean equals (RelationalOrSimpleType type,
                                    RelationalOrSimpleType otherType)
    {
        if (bothNull(type, otherType)) {
            return true;
        }
        else if (!nullsAgree(type, otherType)) {
            // from here on, both cannot be null...
            return false;
        }

        // The relational part and the simple part are each compared. Either may be null, as long
        // as it is null on both sides.
        if (!equals(type.getRelationalType(), otherType.getRelationalType())) {
            // Abort early on first inequality found...
            return false;
        }

        if (!equals(type.getSimpleType(), otherType.getSimpleType())) {
            // Abort early on first inequality found...
            return false;
        }

        return true;
    }

    private static boolean equals (RelationalOrSimpleType.RelationalType type,
                                    RelationalOrSimpleType.RelationalType otherType)
    {
        if (bothNull(type, otherType)) {
            return true;
        }
        else if (!nullsAgree(type, otherType)) {
            // from here on, both cannot be null...
            return false;
        }

        // The preamble is compared first, then the columns by position.
        if (!equals(type.getPreamble(), otherType.getPreamble())) {
            // Abort early on first inequality found...
            return false;
        }
        if (!arrayEquals(type.getColumnArray(), otherType.getColumnArray())) {
            // Abort early on first inequality found...
            return false;
        }

        // Both relational types have identical fields...
        return true;
    }

    private static boolean equals (RelationalOrSimpleType.SimpleType type,
                                    RelationalOrSimpleType.SimpleType otherType)
    {
        if (bothNull(type, otherType)) {
            return true;
        }
        else if (!nullsAgree(type, otherType)) {
            // from here on, both cannot be null...
            return false;
        }

        if (!nullEquals(type.getName(), otherType.getName())) {
            // Abort early on first inequality found...
            return false;
        }
        // Name and occurrence indicator must both match. Each is compared with its own equals.
        if (!nullEquals(type.getOccurrenceIndicator(), otherType.getOccurrenceIndicator())) {
            // Abort early on first inequality found...
            return false;
        }

        // Both simple types have identical fields...
        return true;
    }

    private static boolean equals (RelationalOrSimpleType.RelationalType.Preamble preamble,
                                    RelationalOrSimpleType.RelationalType.Preamble otherPreamble)
    {
        if (bothNull(preamble, otherPreamble)) {
            return true;
        }
        else if (!nullsAgree(preamble, otherPreamble)) {
            // from here on, both cannot be null...
            return false;
        }

        if (!arrayEquals(preamble.getAccessStepArray(),
                        otherPreamble.getAccessStepArray()))
        {
            // Abort early on first inequality found...
            return false;
        }

        // Both preambles have identical fields...
        return true;
    }

    private static boolean equals (RelationalOrSimpleType.RelationalType.Column column,
                                    RelationalOrSimpleType.RelationalType.Column otherColumn)
    {
        if (bothNull(column, otherColumn)) {
            return true;
        }
        else if (!nullsAgree(column, otherColumn)) {
            // from here on, both cannot be null...
            return false;
        }

        // Columns match only if name, occurrence indicator, type name and access steps all agree,
        // in that order of checking.
        if (!nullEquals(column.getName(), otherColumn.getName())) {
            // Abort early on first inequality found...
            return false;
        }
        if (!nullEquals(column.getOccurrenceIndicator(), otherColumn.getOccurrenceIndicator())) {
            // Abort early on first inequality found...
            return false;
        }
        if (!nullEquals(column.getTypeName(), otherColumn.getTypeName())) {
            // Abort early on first inequality found...
            return false;
        }

        if (!arrayEquals(column.getAccessStepArray(),
                        otherColumn.getAccessStepArray()))
        {
            // Abort early on first inequality found...
            return false;
        }

        // Both columns have identical fields...
        return true;
    }

    private static boolean equals (AccessStepType step, AccessStepType otherStep)
    {
        if (bothNull(step, otherStep)) {
            return true;
        }
        else if (!nullsAgree(step, otherStep)) {
            // from here on, both cannot be null...
            return false;
        }

        if (!nullEquals(step.getName(), otherStep.getName())) {
            // Abort early on first inequality found...
            return false;
        }
        // Step kinds are compared with the kind's own equals.
        if (!nullEquals(step.getKind(), otherStep.getKind())) {
            // Abort early on first inequality found...
            return false;
        }

        // Both access steps have identical fields...
        return true;
    }
    
    private static boolean arrayEquals (ParameterType[] params,
                                        ParameterType[] otherParams)
    {
        if (bothNull(params, otherParams)) {
            return true;
        }
        else if (!nullsAgree(params, otherParams)) {
            // from here on, both cannot be null...
            return false;
        }

        // Different lengths are unequal before any element is compared. Two empty arrays are
        // equal.
        if (params.length != otherParams.length) {
            // Abort early on first inequality found...
            return false;
        }

        for (int i=0; i<params.length; i++) {
            if (!equals(params[i], otherParams[i])) {
                // Abort early on first inequality found...
                return false;
            }
        }

        return true;
    }

    private static boolean arrayEquals (RelationalOrSimpleType.RelationalType.Column[] columns,
                                        RelationalOrSimpleType.RelationalType.Column[] otherColumns)
    {
        if (bothNull(columns, otherColumns)) {
            return true;
        }
        else if (!nullsAgree(columns, otherColumns)) {
            // from here on, both cannot be null...
            return false;
        }

        if (columns.length != otherColumns.length) {
            // Abort early on first inequality found...
            return false;
        }

        for (int i=0; i<columns.length; i++) {
            if (!equals(columns[i], otherColumns[i])) {
                // Abort early on first inequality found...
                return false;
            }
        }

        return true;
    }

    private static boolean arrayEquals (AccessStepType[] steps,
                                        AccessStepType[] otherSteps)
    {
        if (bothNull(steps, otherSteps)) {
            return true;
        }
        else if (!nullsAgree(steps, otherSteps)) {
            // from here on, both cannot be null...
            return false;
        }

        if (steps.length != otherSteps.length) {
            // Abort early on first inequality found...
            return false;
        }

        for (int i=0; i<steps.length; i++) {
            if (!equals(steps[i], otherSteps[i])) {
                // Abort early on first inequality found...
                return false;
            }
        }

        return true;
    }

    private static boolean arrayEquals (QName[] qnames, QName[] otherQNames)
    {
        if (bothNull(qnames, otherQNames)) {
            return true;
        }
        else if (!nullsAgree(qnames, otherQNames)) {
            // from here on, both cannot be null...
            return false;
        }

        if (qnames.length != otherQNames.length) {
            // Abort early on first inequality found...
            return false;
        }

        for (int i=0; i<qnames.length; i++) {
            // QName.equals compares namespace URI and local part and ignores the prefix.
            if (!equals(qnames[i], otherQNames[i])) {
                // Abort early on first inequality found...
                return false;
            }
        }

        return true;
    }

    /**
     * True when both are null or both are non-null; false when exactly one is null. Example:
     * (null, x) gives false, and (x, y) gives true.
     */
    private static boolean nullsAgree (Object o1, Object o2)
    {
        if (o1 == null) {
            return (o2 == null);
        }
        else if (o2 == null) {
            return (o1 == null);
        }
        else {
            return true;
        }
    }

    private static boolean bothNull (Object o1, Object o2)
    {
        return (o1 == null && o2 == null);
    }

    /**
     * Null equals only null. Otherwise the result is o1.equals(o2), so it depends on that type's
     * equals.
     */
    private static boolean nullEquals (Object o1, Object o2)
    {
        return (o1 == null) ? (o2 == null) : o1.equals(o2);
    }

    private static boolean equals (QName qname, QName otherQName)
    {
        return nullEquals(qname, otherQName);
    }
}
