package com.bea.ld.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A reference to a metadata entity: a function collection (kind 1), a schema
 * (kind 2) or a function (kind 3). References are values: equal references
 * stand for the same entity. They order by kind, then by their text.
 */
public interface NodeRef extends Serializable, Comparable {

    /**
     * Returns the kind of the referenced entity.
     */
    char getKind();

    /**
     * Creates references, and keeps one canonical instance per reference.
     */
    static class Factory {

        /** Canonical instances, each mapped to itself. */
        private final Map canonical = new HashMap();

        /**
         * Returns a new factory.
         */
        public static Factory newInstance() {
            return new Factory();
        }

        /**
         * Creates a reference to the function collection with the given locator.
         */
        public FunctionCollectionRef createFunctionCollectionRef(String locator) {
            return new FunctionCollectionRefImpl(locator);
        }

        /**
         * Creates a reference to the schema with the given locator.
         */
        public SchemaRef createSchemaRef(String locator) {
            return new SchemaRefImpl(locator);
        }

        /**
         * Creates a reference to the function with the given name and arity.
         */
        public FunctionRef createFunctionRef(QName name, int arity) {
            return new FunctionRefImpl(name, arity);
        }

        /**
         * Returns the canonical instance equal to the given reference, which
         * becomes canonical if there was none.
         */
        public NodeRef internalize(NodeRef reference) {
            synchronized (canonical) {
                NodeRef result = (NodeRef) canonical.get(reference);
                if (result == null) {
                    canonical.put(reference, reference);
                    result = reference;
                }
                return result;
            }
        }
    }

    /**
     * A function collection or schema reference, identified by its locator.
     */
    abstract static class LocatorRef implements NodeRef {

        private static final long serialVersionUID = 1L;

        private final char kind;

        private final String locator;

        LocatorRef(char kind, String locator) {
            if (locator == null) {
                throw new IllegalArgumentException();
            }
            this.kind = kind;
            this.locator = locator;
        }

        public char getKind() {
            return kind;
        }

        public String getLocator() {
            return locator;
        }

        public boolean equals(Object other) {
            return other instanceof NodeRef && ((NodeRef) other).getKind() == kind
                && other.toString().equals(locator);
        }

        public int hashCode() {
            return locator.hashCode() + kind;
        }

        public int compareTo(Object other) {
            NodeRef ref = (NodeRef) other;
            return kind != ref.getKind() ? kind - ref.getKind() : locator.compareTo(ref.toString());
        }

        public String toString() {
            return locator;
        }
    }

    /**
     * A function collection reference.
     */
    static class FunctionCollectionRefImpl extends LocatorRef implements FunctionCollectionRef {

        private static final long serialVersionUID = 1L;

        FunctionCollectionRefImpl(String locator) {
            super('\u0001', locator);
        }
    }

    /**
     * A schema reference.
     */
    static class SchemaRefImpl extends LocatorRef implements SchemaRef {

        private static final long serialVersionUID = 1L;

        SchemaRefImpl(String locator) {
            super('\u0002', locator);
        }
    }

    /**
     * A function reference, identified by name and arity.
     */
    static class FunctionRefImpl implements FunctionRef {

        private static final long serialVersionUID = 1L;

        private final QName name;

        private final int arity;

        FunctionRefImpl(QName name, int arity) {
            if (name == null) {
                throw new IllegalArgumentException();
            }
            this.name = name;
            this.arity = arity;
        }

        public char getKind() {
            return '\u0003';
        }

        public QName getName() {
            return name;
        }

        public int getArity() {
            return arity;
        }

        public boolean equals(Object other) {
            return other instanceof FunctionRef && ((FunctionRef) other).getArity() == arity
                && ((FunctionRef) other).getName().equals(name);
        }

        public int hashCode() {
            return name.hashCode() * 31 + arity;
        }

        public int compareTo(Object other) {
            NodeRef ref = (NodeRef) other;
            return ref.getKind() != '\u0003' ? '\u0003' - ref.getKind() : toString().compareTo(ref.toString());
        }

        /**
         * The arity followed by the name, like the id of the function.
         */
        public String toString() {
            return arity + name.toString();
        }
    }
}
