package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * This is a polymorphic interface that all other tokens implement.
 *
 */
public interface Token {
    /**
     * The constants used by the kind field.
     */
    public static final class Kind {
        /**
         * Each kind packs an ordinal into the low byte and flag bits above it, with 0x100 and
         * 0x200 unused. All flags stay below 0x8000, so every constant is a positive short.
         */
        private static final short
            MASK_BITS     =  0xFF;      // any bits not in this mask are ignored
        private static final short
            BIT_SIMPLE    =  0x400;
        private static final short
            BIT_PSV       =  0x800;
        private static final short
            BIT_NODE      =  0x1000;
        private static final short
            BIT_END       =  0x2000;
        private static final short
            BIT_BEGIN     =  0x4000;

        /**
         * UNKNOWN has no flag bits, so every is* test returns false for it.
         */
        public static final short
            UNKNOWN         = 0x0000;

        /**
         * A begin kind and its end kind share the same ordinal. BEGIN_ELEMENT is 0x5003 and
         * END_ELEMENT is 0x2003, both ordinal 3. End kinds do not carry BIT_NODE, so isNode is
         * false for them.
         */
        public static final short
            BEGIN_ATTRIBUTE = (BIT_BEGIN | BIT_NODE | 1),
            BEGIN_DOCUMENT  = (BIT_BEGIN | BIT_NODE | 2),
            BEGIN_ELEMENT   = (BIT_BEGIN | BIT_NODE | 3),
            BEGIN_TUPLE     = (BIT_BEGIN | 4),

            END_ATTRIBUTE   = (BIT_END | 1),
            END_DOCUMENT    = (BIT_END | 2),
            END_ELEMENT     = (BIT_END | 3),
            END_TUPLE       = (BIT_END | 4),
            COMMENT         = (BIT_NODE | 1),
            NAMESPACE       = (BIT_NODE | 2),
            PI              = (BIT_NODE | 3),
            TEXT            = (BIT_NODE | 4),
            FULL_NODE       = (BIT_NODE | 5);

        /**
         * These kinds carry no flag bits, so isBegin, isEnd, isNode, isSimple and isPSV are all
         * false for them. ARRAY_TUPLE shares ordinal 1 with other kinds and is kept apart from
         * them only by their flags.
         */
        public static final short
            ARRAY_TUPLE     = 1,
            FIELD_SEPARATOR = 2,
            BUFFER_TUPLE    = 3;

        /**
         * Atomic kinds set BIT_SIMPLE, and all of them except UNTYPEDATOMIC also set BIT_PSV.
         * isPSV is therefore false for untyped atomics while isSimple is true.
         */
        public static final short
            UNTYPEDATOMIC = (BIT_SIMPLE | 1),
            ANYURI     = (BIT_SIMPLE | BIT_PSV | 2),
            BASE64BINARY = (BIT_SIMPLE | BIT_PSV | 3),
            BOOLEAN      = (BIT_SIMPLE | BIT_PSV | 4),
            DATE         = (BIT_SIMPLE | BIT_PSV | 5),
            DATETIME     = (BIT_SIMPLE | BIT_PSV | 6),
            DECIMAL      = (BIT_SIMPLE | BIT_PSV | 7),
            DOUBLE       = (BIT_SIMPLE | BIT_PSV | 8),
            DURATION     = (BIT_SIMPLE | BIT_PSV | 9),
            FLOAT        = (BIT_SIMPLE | BIT_PSV | 10),
            GDAY         = (BIT_SIMPLE | BIT_PSV | 11),
            GMONTH       = (BIT_SIMPLE | BIT_PSV | 12),
            GMONTHDAY    = (BIT_SIMPLE | BIT_PSV | 13),
            GYEAR        = (BIT_SIMPLE | BIT_PSV | 14),
            GYEARMONTH   = (BIT_SIMPLE | BIT_PSV | 15),
            HEXBINARY    = (BIT_SIMPLE | BIT_PSV | 16),
            INTEGER      = (BIT_SIMPLE | BIT_PSV | 17),
            QNAME        = (BIT_SIMPLE | BIT_PSV | 18),
            STRING       = (BIT_SIMPLE | BIT_PSV | 19),
            TIME         = (BIT_SIMPLE | BIT_PSV | 20);

        /**
         * These are bare values with no flags, so no flag test matches them.
         */
        public static final short
            DICTIONARY_PCDATA  =  100,
            GOTO               =  101;


        /**
         * Given a begin token, return the kind of the end. For example, given
         * BEGIN_ATTRIBUTE, this method returns END_ATTRIBUTE.
         *
         * @return The kind of end token for the given begin kind. If the kind
         *         is not a begin, this returns UNKNOWN.
         */
        public static short endFor(short kind) {
            short result;

            if (Kind.isBegin(kind)) {
                // Masking to the low byte drops BIT_BEGIN and BIT_NODE before BIT_END is added.
                // For example, BEGIN_ATTRIBUTE 0x5001 becomes 0x2001, which is END_ATTRIBUTE. A
                // begin ordinal above 0xFF would be cut short here.
                result = (short)((kind & MASK_BITS) | BIT_END);
            } else {
                result = UNKNOWN;
            }

            return result;
        }

        /**
         * Tells whether or not a kind is a begin token.
         */
        public static boolean isBegin(short kind) {
            // Only the flag is tested, so any value with 0x4000 set counts as a begin, even one
            // not declared in this class.
            return (kind & BIT_BEGIN) != 0;
        }

        /**
         * Tells whether or not the token is a begin token.
         */
        public static boolean isBegin(Token tok) {
            // A null token throws NullPointerException.
            return isBegin(tok.getKind());
        }

        /**
         * Tells whether or not a kind is an end token.
         */
        public static boolean isEnd(short kind) {
            return (kind & BIT_END) != 0;
        }

        /**
         * Tells whether or not the token is an end token.
         */
        public static boolean isEnd(Token tok) {
            return isEnd(tok.getKind());
        }

        /**
         * Tells whether or not a token is a "nested" token. That is, it
         * is a begin token.
         */
        public static boolean isNested(short kind) {
            // Nesting depends only on the begin flag, so end tokens are not nested.
            return isBegin(kind);
        }

        /**
         * Tells whether or not the token is a nested token. That is, it
         * is a begin token.
         */
        public static boolean isNested(Token tok) {
            return isNested(tok.getKind());
        }

        /**
         * Tells whether or not the token is a node.
         */
        public static boolean isNode(short kind) {
            return (kind & BIT_NODE) != 0;
        }

        /**
         * Tells whether or not the token is a node.
         */
        public static boolean isNode(Token tok) {
            return isNode(tok.getKind());
        }

        /**
         * Tells whether or not a token is a PSV.
         */
        public static boolean isPSV(short kind) {
            return (kind & BIT_PSV) != 0;
        }

        /**
         * Tells whether a token contains a PSV.
         */
        public static boolean isPSV(Token tok) {
            return isPSV(tok.getKind());
        }

        /**
         * Tells whether or not a token is a simple token. That is, it
         * cannot have any subtokens.
         */
        public static boolean isSimple(short kind) {
            // No node kind sets BIT_SIMPLE, so nodes are never simple.
            return (kind & BIT_SIMPLE) != 0;
        }

        /**
         * Tells whether or not the token is a simple token. That is, it
         * cannot have any subtokens.
         */
        public static boolean isSimple(Token tok) {
            return isSimple(tok.getKind());
        }

        /**
         * Converts a token kind to a string for easier debugging.
         */
        public static String toString(short kind) {
            String result = "INVALID";

            // Case labels must be distinct constants, so a new kind whose value collides with an
            // existing one fails to compile here. Kinds without a case come back as "INVALID".
            switch (kind) {
              case BEGIN_TUPLE:
                result = "Begin tuple";
                break;
              case ARRAY_TUPLE:
                result = "ArrayTuple";
                break;
              case BUFFER_TUPLE:
                result = "BufferTuple";
                break;
              case END_TUPLE:
                result = "End tuple";
                break;
              case BEGIN_DOCUMENT:
                result = "Begin document";
                break;
              case END_DOCUMENT:
                result = "End document";
                break;
              case BEGIN_ATTRIBUTE:
                result = "Begin attribute";
                break;
              case END_ATTRIBUTE:
                result = "End attribute";
                break;
              case BEGIN_ELEMENT:
                result = "Begin element";
                break;
              case END_ELEMENT:
                result = "End element";
                break;
              case COMMENT:
                result = "comment";
                break;
              case NAMESPACE:
                result = "namespace";
                break;
              case PI:
                result = "processing-instruction";
                break;
              case TEXT:
                result = "text";
                break;
              case FULL_NODE:
                result = "full-node";
                break;
              case STRING:
                result = "string";
                break;
              case ANYURI:
                result = "URI";
                break;
              case UNTYPEDATOMIC:
                result = "UntypedAtomic";
                break;
              case BASE64BINARY:
                result = "base64";
                break;
              case BOOLEAN:
                result = "boolean";
                break;
              case DATE:
                result = "date";
                break;
              case DATETIME:
                result = "dateTime";
                break;
              case DECIMAL:
                result = "decimal";
                break;
              case DOUBLE:
                result = "double";
                break;
              case DURATION:
                result = "duration";
                break;
              case FLOAT:
                result = "float";
                break;
              case GDAY:
                result = "gDay";
                break;
              case GMONTH:
                result = "gMonth";
                break;
              case GMONTHDAY:
                result = "gMonthDay";
                break;
              case GYEAR:
                result = "gYear";
                break;
              case GYEARMONTH:
                result = "gYearMonth";
                break;
              case HEXBINARY:
                result = "hex";
                break;
              case INTEGER:
                result = "integer";
                break;
              case QNAME:
                result = "QName";
                break;
              case TIME:
                result = "time";
                break;
              case DICTIONARY_PCDATA:
                result = "dictionary-PCData";
                break;
              case GOTO:
                result = "goto";
                break;
              case UNKNOWN:
                result = "unknown";
                break;
              case FIELD_SEPARATOR:
                result = "Field separator";
                break;
            }

            return result;
        }

        /**
         * Converts a token kind to a name.
         */
        public static String getName(short kind) {
            String result;

            // Begin and end kinds share one name so that matching pairs print alike. Every other
            // kind uses its toString text.
            switch (kind) {
              case BEGIN_TUPLE:
              case END_TUPLE:
                result = "tuple";
                break;
              case BEGIN_DOCUMENT:
              case END_DOCUMENT:
                result = "document";
                break;
              case BEGIN_ATTRIBUTE:
              case END_ATTRIBUTE:
                result = "attribute";
                break;
              case BEGIN_ELEMENT:
              case END_ELEMENT:
                result = "element";
                break;
              default:
                result = toString(kind);
            }

            return result;
        }

        /**
         * Private constructor. This class is not meant to be instantiated.
         */
        private Kind() {
        }


    } // End of Kind class


    /**
     * Returns the type of this token. As there are a number of token
     * kinds, each token type has its own number. The possibilities
     * are enumerated by {@link Kind}.
     */
    short    getKind();

    /**
     * Returns a materialized form of this token.
     */
    public Token materialize();

    /**
     * Get the XQueryType that this Token represents.
     */
    XQueryType getXQueryType(Context context);


    /**
     * Get the schema type of this Token instance.
     */
    QNameToken getTypeQName();


    /**
     * Overrides the Object method.
     */
    boolean equals(Object o);

    /**
     * Overrides the Object method.
     */
    int hashCode();

    /**
     * Overrides the Object method.
     */
    String toString();
}
