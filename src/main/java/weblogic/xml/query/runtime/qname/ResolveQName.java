package weblogic.xml.query.runtime.qname;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.node.InheritedAttributeIterator;
import weblogic.xml.query.schema.XMLSchema;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Resolves a QName string against the namespace declarations of a node.
 * <p>
 * A string and a node are provided. If the string matches the QName
 * production (see pattern below) and has a prefix, the prefix is looked up
 * among the namespace tokens of the node; when found, a QName with that
 * namespace URI and the local name is returned.
 */
public final class ResolveQName extends InheritedAttributeIterator {

    //
    // Constants
    //

    // QName ::= (Prefix ':')? LocalPart
    public static final String PATTERN =
            "^(([a-zA-Z_][a-zA-Z_0-9-._]*):)?([a-zA-Z_][a-zA-Z_0-9-._]*)$";
    private static final Matcher m_matcher = Pattern.compile(PATTERN).matcher(""); //NOI18N

    //
    // Variables
    //

    /** A reusable Token iterator that will walk over items. */
    private final ItemIterator m_itemItr;

    /** Storage for the QName pieces found in the input.
     *  Index 0 is the prefix, index 1 is the local name.
     */
    private final String[] m_qname = {null, null};

    //
    // Functions
    //

    /** Creates a new ResolveQName iterator. */
    public ResolveQName(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
        m_itemItr = new ItemIterator();
    }

    /** Initializes via the superclass. */
    protected final void init() throws XQueryException {
        super.init();
    }

    /** Reads and parses the QName string parameter. */
    protected final void initParams() throws XQueryException {
        // Peeks rather than consumes, so the string token stays in the input source. A null token
        // or an empty string leaves both pieces null, so no name of an earlier call is kept.
        StringToken tok = (StringToken)getInputSource().peekNext();
        m_qname[0] = m_qname[1] = null;

        // Let the check happen later
        if (tok != null) {
            String qname = tok.getStringValue();
            if (!"".equals(qname)) { //NOI18N
                parseQName(qname);
            }
        }
    }

    /**
     * Looks up the parsed prefix among the namespace tokens of the node.
     *
     * @param node the node to search
     * @return the resolved QName, or null if the prefix is not declared
     * @throws XQueryException
     */
    protected final Token checkNode(TokenIterator node)
            throws XQueryException {
        // Only a prefix can be looked up among namespace declarations, so an unprefixed name never
        // resolves here.
        if (m_qname[0] == null) { // there is no prefix; quit
            return null;
        }

        TokenIterator source;

        // Kind 4101 is consumed as a FullNodeToken and its own source is walked. Kind 20482 has
        // nothing to search. Kind 20483 is walked through the reusable m_itemItr. Any other kind
        // throws.
        switch (node.peekNext().getKind()) {
            case 4101 :
                source = ((FullNodeToken)node.next()).getSource();
                break;
            case 20482 :
                return null;
            case 20483 :
                m_itemItr.bind(node);
                source = m_itemItr;
                break;
            default:
                throw new IllegalArgumentException();
        }

        Token result = null;
        source.open();

        // skip the first token: it's the element.
        source.next();
        // Only the unbroken run of kind-4098 tokens right after the first token is read; the walk
        // stops at the first token of another kind or at the end.
        for (Token tok = source.next(); tok != null && tok.getKind() == 4098;
             tok = source.next()) {

            QNameToken namespace = ((NamespaceToken)tok).getQName();
            // A declaration's prefix is held as the local part of its QName. There is no break, so
            // if several declarations match, the last one wins. For example, "xs:int" with a
            // declaration whose local part is "xs" and URI U yields QName(int, U).
            if (m_qname[0].equals(namespace.asQName().getLocalPart())) {
                result = m_tokenFactory.createQName(m_qname[1],
                                                    namespace.asQName().getNamespaceURI());
            }
        }

        source.close();
        return result;
    }

    /**
     * Returns the empty sequence.
     * @return null
     */
    protected final Token getTokenForEmpty() {
        return null;
    }

    //
    // Utility methods
    //

    private void parseQName(String param) throws XQueryException {
        // Binds a fresh matcher to the new input before matching.
        Matcher matcher = m_matcher.pattern().matcher(param);
        if (matcher.matches()) {
            // replace the null's with the prefix and local name
            m_qname[0] = matcher.group(2);
            // Group 2 is the prefix without its colon and is null when there is no colon; group 3
            // always matches. "a:b" gives ("a", "b") and "b" gives (null, "b"). Names must start
            // with a letter or '_'.
            m_qname[1] = matcher.group(3);
        } else {
            // On a mismatch m_qname is not changed.
            reportUserError(XQueryDynamicException.BAD_LEX_VAL, param);
        }
    }

    /**
     * Called when no match was found: the xml prefix takes its fixed namespace,
     * any other prefix that no node declares is an error, and a name without
     * prefix is built from the local name only.
     * @return the constructed QName, or null if nothing was parsed
     */
    protected final Token attributeNotFound() throws XQueryException {
        // m_qname[1] is never null when m_qname[0] is set, because group 3 is mandatory in the
        // pattern.
        if (m_qname[0] != null) {
            // The xml prefix is bound on every element without a declaration.
            if ("xml".equals(m_qname[0])) { //NOI18N
                return m_tokenFactory.createQName(m_qname[1], XMLSchema.XML_URI);
            }
            reportUserError(XQueryDynamicException.PFX_NOT_FOUND, m_qname[0]);
        } else if (m_qname[1] != null) { // no prefix but a local name exists
            return m_tokenFactory.createQName(m_qname[1]);
        }
        return null;
    }
}
