/*
 * Wraps one sqlObject element of an SQL index XML document and reads its location and shape by
 * walking the XML tree. The schema name comes from the parent element's name attribute and the
 * catalog from the grandparent's. toString builds catalog.schema.object and appends the parameter
 * count in parentheses only when another object in the same schema shares the name. Equality and
 * hashing use the identity of the wrapped element, so two wrappers are equal only when they hold
 * the same instance.
 */
package com.bea.ld.sql.metadata.index.edit;

import com.bea.ld.index.sql.KindType;
import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.xml.XmlCursor;

import javax.xml.namespace.QName;

public class FunctionSQLMapping
{
    FunctionSQLMapping (SqlObjectDocument.SqlObject sqlObject)
    {
        this.sqlObject = sqlObject;
    }

    public String getCatalogName ()
    {
        // Each getter opens its own cursor and disposes it after reading, so no cursor is held
        // between calls.
        XmlCursor cursor = this.sqlObject.newCursor();
        cursor.toParent();  // schema
        cursor.toParent();  // sql database
        String catalogName = cursor.getAttributeText(NAME);
        cursor.dispose();
        return catalogName;
    }

    public String getSchemaName ()
    {
        XmlCursor cursor = this.sqlObject.newCursor();
        cursor.toParent();  // schema
        String schemaName = cursor.getAttributeText(NAME);
        cursor.dispose();
        return schemaName;
    }

    public String getSqlObjectName ()
    {
        return this.sqlObject.getName();
    }

    public byte getSqlObjectKind ()
    {
        // Codes are 1 for TABLE, 2 for STORED_PROCEDURE, and 4 for any other kind. These are the
        // codes Eligibility.getReasonForNonEligibilityAs switches on, where 7 stands for all
        // three.
        KindType.Enum kind = this.sqlObject.getKind();
        if (KindType.TABLE.equals(kind)) {
            return 1;
        }
        else if (KindType.STORED_PROCEDURE.equals(kind)) {
            return 2;
        }
        else {
            // This code will not work should KindType get extended...
            return 4;
        }
    }

    public int getArity ()
    {
        // Arity is the number of parameter types in the object's signature; the return type is not
        // counted.
        return this.sqlObject.getTypes().getParameterTypeArray().length;
    }

    public String toString ()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(getCatalogName())
                .append(NAME_SEPARATOR)
                        .append(getSchemaName())
                                .append(NAME_SEPARATOR)
                                        .append(getSqlObjectName());

        // Overloads sharing one name get their arity appended. For example, in catalog "db" and
        // schema "s" with two objects named "p", the one with 3 parameters prints "db.s.p(3)",
        // while a uniquely named "q" prints "db.s.q".
        if (!isSqlObjectNameUniqueInSchema()) {
            sb.append("(")
                    .append(getArity())
                            .append(")");
        }

        return sb.toString();
    }

    public boolean equals (Object otherObject)
    {
        if (otherObject == null) {
            return false;
        }
        else if (!FunctionSQLMapping.class.isAssignableFrom(otherObject.getClass())) {
            return false;
        }

        Object otherSqlObject = ((FunctionSQLMapping)otherObject).sqlObject;
        // Reference comparison: two wrappers of equal-looking but distinct elements are not equal.
        return (otherSqlObject == this.sqlObject);
    }

    public int hashCode ()
    {
        // The identity hash matches the identity-based equals, so hashed collections keep both
        // consistent.
        return System.identityHashCode(this.sqlObject);
    }


    // ===> Private interface

    private boolean isSqlObjectNameUniqueInSchema ()
    {
        XmlCursor cursor = null;
        try {
            cursor = this.sqlObject.newCursor();
            cursor.toParent();  // schema
            // The parent element must be a Schema, otherwise this cast throws ClassCastException.
            SchemaDocument.Schema schema = (SchemaDocument.Schema)cursor.getObject();
            SqlObjectDocument.SqlObject sqlObjects[] = schema.getSqlObjectArray();
            String sqlObjectName = this.sqlObject.getName();
            boolean foundOne = false;
            for (int i=0; i<sqlObjects.length; i++) {
                // The scan stops at the second name match and returns false. If it finishes, there
                // were zero or one matches, and the result is true.
                if (sqlObjectName.equals(sqlObjects[i].getName())) {
                    if (foundOne) {
                        return false;
                    }
                    // Must find at least one...
                    foundOne = true;
                }
            }

            return true;
        }
        finally {
            cursor.dispose();
        }
    }

    // ===> Private members

    private SqlObjectDocument.SqlObject sqlObject;
    /**
     * The attribute name has no namespace, so it matches a plain name attribute.
     */
    private static final QName NAME = new QName("name");
    private static final String NAME_SEPARATOR = ".";

}
