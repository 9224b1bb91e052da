/*
 * Holds what is known about exposing a function through SQL. An Eligibility records, for each kind
 * (table 1, stored procedure 2, function 4), a reason the function cannot be exposed that way;
 * null means no reason recorded. Alongside it are a relational signature, an optional comment, and
 * a mappings collection set after construction. StructuralEligibility adds setters that fill a
 * reason only where none exists and carries its own signature. Eligibility.add merges two records
 * by the same rule: the first reason recorded wins.
 */
package com.bea.ld.sql.metadata.index.edit;

import com.bea.ld.index.sql.SqlObjectDocument;

import java.util.Collection;

public class FunctionSQLProperties 
{

    // ===> Inner classes

    public static class Eligibility
    {

        /**
         * Each argument is the non-eligibility reason for one kind, or null if there is none.
         */
        Eligibility (String asTable,
                String asStoredProcedure,
                String asFunction)
        {
            this.asTable = asTable;
            this.asStoredProcedure = asStoredProcedure;
            this.asFunction = asFunction;
        }

        /**
         * Leaves all three reasons null, so the object starts out reporting no reason for any
         * kind.
         */
        protected Eligibility ()
        {
        }

        public String getReasonForNonEligibilityAs (byte namedEntityKind)
        {
            // Code 7 asks about all three kinds at once; any other value, such as 3 or 5, throws
            // IllegalArgumentException.
            switch (namedEntityKind) {
            case 1:
                return this.asTable;
            case 2:
                return this.asStoredProcedure;
            case 4:
                return this.asFunction;
            case 7:
                // Joined only when all three reasons are set. For example, "a", "b" and "c" give
                // "a - b - c". If any one is null, the result is null even though the others hold
                // reasons.
                if (isNone()) {
                    // Not eligible under any kind; join all reasons.
                    StringBuffer reason = new StringBuffer();
                    reason.append(this.asTable);
                    reason.append(" - ");
                    reason.append(this.asStoredProcedure);
                    reason.append(" - ");
                    reason.append(this.asFunction);
                    return reason.toString();
                }
                
                // Eligible under at least one kind.
                return null;
            default:
            throw new IllegalArgumentException(""+namedEntityKind);
            }
        }

        public boolean isNone ()
        {
            // True only when every kind has a reason, which is also the condition under which code
            // 7 yields a joined reason.
            return ((this.asTable != null)
            && (this.asStoredProcedure != null)
            && (this.asFunction != null));
        }

        /**
         * Only empty slots are filled and existing reasons are kept; a null argument is ignored.
         * For example, this (null, "x", null) plus other ("a", "b", null) becomes ("a", "x",
         * null).
         */
        public void add (Eligibility other)
        {
            if (other == null) {
                return;
            }
            if (this.asTable == null) {
                this.asTable = other.asTable;
            }
            if (this.asStoredProcedure == null) {
                this.asStoredProcedure = other.asStoredProcedure;
            }
            if (this.asFunction == null) {
                this.asFunction = other.asFunction;
            }
        }
        
        protected String asTable;
        protected String asStoredProcedure;
        protected String asFunction;
    }

    public static class StructuralEligibility extends Eligibility {
        
        public void setReasonForNonEligibilityAs (String reason, byte namedEntityKind)
        {
            // The first reason set for a kind is kept and later ones are ignored. Code 7 fills
            // each of the three slots that is still empty, and unknown codes throw.
            switch (namedEntityKind) {
            case 1:
                if (this.asTable == null) 
                    this.asTable = reason;
                break;
            case 2:
                if (this.asStoredProcedure == null) 
                    this.asStoredProcedure = reason;
                break;
            case 4:
                if (this.asFunction == null) 
                    this.asFunction = reason;
                break;
            case 7:
                if (this.asTable == null) 
                    this.asTable = reason;
                if (this.asStoredProcedure == null) 
                    this.asStoredProcedure = reason;
                if (this.asFunction == null) 
                    this.asFunction = reason;
                break;
            default:
                throw new IllegalArgumentException(""+namedEntityKind);
            }
        }
        
        public void setRelationalSignature(SqlObjectDocument.SqlObject.Types toVerifyApplySignature)
        {
            // This signature is separate from the one passed to the FunctionSQLProperties
            // constructor.
            this.relationalSignature = toVerifyApplySignature;
        }
        
        public SqlObjectDocument.SqlObject.Types getRelationalSignature()
        {
            return this.relationalSignature;
        }
        
        // ===> Private interface
        private SqlObjectDocument.SqlObject.Types relationalSignature;
    }


    // ===> Object construction

    FunctionSQLProperties (Eligibility eligibility,
                            SqlObjectDocument.SqlObject.Types relationalSignature,
                            String comment)
    {
        // Eligibility is required, but the signature and comment may be null.
        if (eligibility == null) {
            throw new IllegalArgumentException();
        }
        this.eligibility = eligibility;
        this.relationalSignature = relationalSignature;
        this.comment = comment;
    }



    public void setMappings (Collection mappings)
    {
        // Until this is called getMappings returns null. The collection is stored by reference, so
        // later changes by the caller show through.
        if (mappings == null) {
            throw new IllegalArgumentException();
        }
        this.mappings = mappings;
    }


    // ===> Accesors
    
    public Eligibility getEligibility ()
    {
        return this.eligibility;
    }

    public SqlObjectDocument.SqlObject.Types getRelationalSignature ()
    {
        return this.relationalSignature;
    }

    public Collection getMappings ()
    {
        return this.mappings;
    }
    
    public String getComment ()
    {
        return comment;
    }


    // ===> Private interface

    private Eligibility eligibility;
    private SqlObjectDocument.SqlObject.Types relationalSignature;
    private Collection mappings;
    private String comment;

}
