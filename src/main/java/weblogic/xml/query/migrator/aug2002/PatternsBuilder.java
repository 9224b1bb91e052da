/*
 * Builds and caches the compiled regular expressions used to find and rewrite parts of XQuery
 * text: comment markers and prolog keywords, function, operator and type names, prolog
 * declarations, cast and treat expressions, parameter and variable type clauses, and constructs
 * that are only detected. Each group lives in its own field, which stays null until its public
 * getter first calls the matching private build method. The getter then returns that same
 * collection. Each clear method empties the collection and sets the field back to null, so the
 * next get compiles a fresh copy. Two groups map each pattern to replacement text; the others are
 * ordered lists of patterns.
 */
package weblogic.xml.query.migrator.aug2002;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Class to encapsulate all the patterns.
 * Each group of patterns is compiled lazily on first request and can be released again.
 */
public class PatternsBuilder {
    /**
     * Maps each compiled Pattern to the literal text that stands in for its match. It is null
     * until getCoreSyntaxReplacePatterns first runs, and null again after its clear method.
     */
    private HashMap coreSyntaxReplacePatterns;
    /**
     * The largest group: patterns for function, operator and type names mapped to their new names.
     * Pattern does not override equals or hashCode, so every put below adds its own entry, even
     * when two regex strings are the same.
     */
    private HashMap functionNamesReplacePatterns;
    /**
     * Unlike the two maps, these lists keep the order in which their build methods add patterns,
     * so each pattern's index is fixed by its place in that method.
     */
    private ArrayList castOrTreatPatterns;
    private ArrayList prologPatterns;
    private ArrayList instanceOfPatterns;
    private ArrayList fnParamPatterns;
    private ArrayList variableWithTypeSyntaxPatterns;
    private ArrayList typeSyntaxPatterns;
    private ArrayList unhandledPatterns;
    /**
     * Lookbehind alternatives for what may sit directly before a name: start of input, +, *, /,
     * whitespace, or an opening (, [ or {. Used as (?<=prefix), so a name preceded by a colon,
     * hyphen, letter or $ is left alone. For example, "xs:date(" is not matched by the bare date
     * entry, while " date(" is.
     */
    private final String prefix = new String("^|\\+|\\*|/|\\s+?|\\(|\\[|\\{");
    /**
     * Characters that must not precede a name when used as (?<!excludePrefix): a word character,
     * hyphen, $, either quote, < or underscore. In "$a one b", the o before ne blocks the
     * comparison-keyword pattern that uses this set.
     */
    private final String excludePrefix = new String("\\w|-|\\$|'|\"|<|_");
    /**
     * Lookahead alternatives for what must follow a name. Alternation binds loosest, so this reads
     * as optional whitespace then (, or a bare {, or a bare [. It also keeps a shorter name from
     * matching inside a longer one: integer-less-than is not found in integer-less-than-or-equal(
     * because a hyphen follows it.
     */
    private final String suffix = new String("\\s*?\\(|\\{|\\[");

    /**
     * A HashMap keeps no insertion order, so the order of the put calls below sets no order in
     * which the entries come back from the map.
     */
    private void buildCoreSyntaxReplacePatterns() { //build a map with pattern as key and the replacement as value
        coreSyntaxReplacePatterns = new HashMap(10);

        // The trailing lazy \s*? matches nothing, so only the three characters {-- are covered;
        // any whitespace after them stays behind the inserted "(: ".
        Pattern pat = Pattern.compile("\\{--(?:\\s*?)");
        coreSyntaxReplacePatterns.put(pat, "(: ");
        // Here the lazy whitespace comes first, so a match starting at the earliest whitespace
        // before --} takes it in. With both entries substituted, "{-- note --}" becomes "(:  note
        // :)": the space after {-- is kept and the one before --} is absorbed.
        pat = Pattern.compile("(?:\\s*?)--\\}");
        coreSyntaxReplacePatterns.put(pat, " :)");

        //rewrite define function as declare function
        pat = Pattern.compile("(define(?:\\s)+?function)(?:\\s+)?(\\S+)(?:\\s*?\\()");
        // The match runs past the keywords through the function name and its opening parenthesis.
        // For "define function foo($x)", group 1 is "define function" and group 2 is "foo",
        // because the greedy \S+ gives back characters until a ( follows it.
        coreSyntaxReplacePatterns.put(pat, "declare function");
        // The lazy whitespace run allows any amount of whitespace between the two words, including
        // a line break. Only the keyword pair is covered, so the variable name and the rest of the
        // line stay as they are.
        pat = Pattern.compile("define(?:\\s)+?variable");
        coreSyntaxReplacePatterns.put(pat, "declare variable");
        // The match ends right at the = sign, because the trailing lazy whitespace takes nothing.
        // The whitespace after = therefore survives next to the replacement's own trailing space.
        pat = Pattern.compile("default(?:\\s+?)collation(?:\\s*?)=(?:\\s*?)");
        coreSyntaxReplacePatterns.put(pat, "declare default collation ");
        pat = Pattern.compile("declare(?:\\s+?)xmlspace(?:\\s*?)=(?:\\s*?)");
        coreSyntaxReplacePatterns.put(pat, "declare xmlspace ");
        // Without the MULTILINE flag, ^ means the start of the whole input, not of each line. Only
        // a declaration at the very start is matched, and any leading whitespace is taken into the
        // match.
        pat = Pattern.compile("(?:^\\s*?)default(?:\\s+?)element(?:\\s+?)namespace(?:\\s*?)=(?:\\s*?)");
        coreSyntaxReplacePatterns.put(pat, "declare default element namespace ");
        // Same anchoring as the element form: only at the start of the input.
        pat = Pattern.compile("(?:^\\s*?)default(?:\\s+?)function(?:\\s+?)namespace(?:\\s*?)=(?:\\s*?)");
        coreSyntaxReplacePatterns.put(pat, "declare default function namespace ");
        // Unlike the default forms above, \s+? on both sides of = needs at least one whitespace
        // character each side, so "namespace=" written without spaces is not matched.
        pat = Pattern.compile("(?:^\\s*?)import(?:\\s+?)schema(?:\\s+?)default(?:\\s+?)element(?:\\s+?)namespace(?:\\s+?)=(?:\\s+?)");
        coreSyntaxReplacePatterns.put(pat, "import schema default element namespace ");
        pat = Pattern.compile("(?:^\\s*?)import(?:\\s+?)schema(?:\\s+?)default(?:\\s+?)function(?:\\s+?)namespace(?:\\s+?)=(?:\\s+?)");
        coreSyntaxReplacePatterns.put(pat, "import schema default function namespace ");
        // A bare literal with no anchor or lookaround: any occurrence of the word followed by one
        // space matches, wherever it sits.
        pat = Pattern.compile("validation ");
        coreSyntaxReplacePatterns.put(pat, "declare validation ");
    }

    /**
     * Most entries combine a negative lookbehind, which skips names already carrying a prefix or
     * lying inside another token, with a lookahead that needs a following ( or the suffix set.
     * Only call-like uses are renamed.
     */
    private void buildFunctionNamesReplacePatterns() {

        functionNamesReplacePatterns = new HashMap(10);

        // (?<!-|\:) rejects a name right after a hyphen or colon, so op:numeric-add( is not
        // prefixed again. In "numeric-add(1, 2)" the match is just numeric-add, which becomes
        // op:numeric-add.
        Pattern pat = Pattern.compile("(?<!-|\\:)numeric-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-add");
        // Needs an explicit xf: or fn: prefix after a prefix character, and the prefix is inside
        // the match, so in " xf:document(" the whole of xf:document is replaced by fn:doc. The {1}
        // after the last letter repeats it exactly once, so it matches the same text as without
        // it.
        pat = Pattern.compile("(?<=" + prefix + ")(xf:|fn:)document{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:doc");
        // (xf:)+ and (fn:)+ also accept a repeated prefix, so xf:xf:validate( is covered by a
        // single match.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)+|(fn:)+)validate{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:validate");
        // The validate entry's lookahead \s*\( fails in validate-preserve( because a hyphen
        // follows validate. This longer name is therefore only matched by its own entry.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)+|(fn:)+)validate-preserve{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:validate-preserve");

        pat = Pattern.compile("(?<=" + prefix + ")(xf:|fn:)namespaces{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:namespaces");
        // No lookbehind: any occurrence of this prefixed name followed by the suffix set is
        // renamed.
        pat = Pattern.compile("bea-xf:inflate-rec(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:inflate-rec");

        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)document{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:doc");
        // Matches the call with nothing but whitespace between its parentheses, such as "document(
        // )", and maps it to document-node(). Any argument inside the parentheses prevents a
        // match.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)document\\((\\s*?)\\){1}(?=\\s*)");
        functionNamesReplacePatterns.put(pat, "document-node()");
        // min and max use the suffix lookahead rather than \s*\(, so a following { or [ also
        // counts. The word-character check keeps them out of nmin( and nmax(, which the unhandled
        // list looks for.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)min(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:min");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)max(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:max");
        // The new name differs in more than its prefix: data-map( becomes fn:data(.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)data-map(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:data");
        // attributes and children each have two entries, this unprefixed one and one for the
        // xf:/fn: form, and both entries give the same replacement.
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)attributes{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:attributes");
        pat = Pattern.compile("(?<=" + prefix + ")(xf:|fn:)attributes{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:attributes");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)compare{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:compare");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)deep-equal{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:deep-equal");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)parent{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:parent");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)self{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:self");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)children{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:children");
        pat =  Pattern.compile("(?<=" + prefix + ")(xf:|fn:)children{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:children");
        // These entries drop the get- stem, and the duration ones also drop the type name:
        // get-hours-from-dayTimeDuration( becomes fn:hours-from-duration(.
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-seconds-from-dayTimeDuration{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:seconds-from-duration");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-minutes-from-dayTimeDuration{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:minutes-from-duration");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-hours-from-dayTimeDuration{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:hours-from-duration");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-days-from-dayTimeDuration{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:days-from-duration");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-day-from-date{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:day-from-date");
        // get-month-from-date( and get-year-from-date( become month-from-date( and
        // year-from-date(, with no prefix added.
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-month-from-date{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "month-from-date");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-year-from-date{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "year-from-date");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-timezone-from-date{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:timezone-from-date");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-seconds-from-time{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:seconds-from-time");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-minutes-from-time{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:minutes-from-time");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-hours-from-time{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:hours-from-time");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-timezone-from-time{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:timezone-from-time");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-seconds-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:seconds-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-minutes-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:minutes-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-hours-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:hours-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-day-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:day-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-month-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:month-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-year-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:year-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-timezone-from-dateTime{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:timezone-from-dateTime");
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)get-local-name-from-QName{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:local-name-from-QName");
        // The lookahead needs optional whitespace and then (, so substring-before( and
        // substring-after( are untouched by this entry.
        pat =  Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)substring{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:substring");
        // string-pad, distinct-nodes, node-kind and copy are given the separate prefix shown in
        // their replacements rather than fn:.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)string-pad{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "xf-aug02:string-pad");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)distinct-nodes{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "xf-aug02:distinct-nodes");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)node-kind{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "xf-aug02:node-kind");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)copy{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "xf-aug02:copy");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)contains{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:contains");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)descendant{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:descendant");
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)namespace-uri{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "fn:namespace-uri");
        // Pairs with the xf:/fn: namespaces entry near the top; the two give the same replacement.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)namespaces{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:namespaces");

        // The colon in the lookbehind keeps this entry off xf:validate(, which the prefixed entry
        // near the top handles.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)validate{1}(?=\\s*\\()");
        functionNamesReplacePatterns.put(pat, "op-bea:validate");
        // The operator block from here checks only for a hyphen or colon before the name, so
        // unlike the function entries above it still matches right after a letter, digit or $.
        pat = Pattern.compile("(?<!-|\\:)numeric-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-subtract");
        pat = Pattern.compile("(?<!-|\\:)numeric-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-multiply");
        pat = Pattern.compile("(?<!-|\\:)numeric-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-divide");
        // numeric-integer-divide( is caught here. The separate integer-divide entry cannot match
        // inside it, because the hyphen before integer is in that entry's lookbehind.
        pat = Pattern.compile("(?<!-|\\:)numeric-integer-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-integer-divide");
        pat = Pattern.compile("(?<!-|\\:)numeric-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-mod");
        pat = Pattern.compile("(?<!-|\\:)numeric-unary-plus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-unary-plus");
        pat = Pattern.compile("(?<!-|\\:)numeric-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-unary-minus");
        pat = Pattern.compile("(?<!-|\\:)numeric-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-equal");
        pat = Pattern.compile("(?<!-|\\:)numeric-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-less-than");
        pat = Pattern.compile("(?<!-|\\:)numeric-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:numeric-greater-than");
        pat = Pattern.compile("(?<!-|\\:)decimal-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-add");
        pat = Pattern.compile("(?<!-|\\:)decimal-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-subtract");
        pat = Pattern.compile("(?<!-|\\:)decimal-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-multiply");
        pat = Pattern.compile("(?<!-|\\:)decimal-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-divide");
        pat = Pattern.compile("(?<!-|\\:)decimal-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-mod");
        pat = Pattern.compile("(?<!-|\\:)decimal-unary-plus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-unary-plus");
        pat = Pattern.compile("(?<!-|\\:)decimal-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:decimal-unary-minus");
        pat = Pattern.compile("(?<!-|\\:)integer-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-add");
        pat = Pattern.compile("(?<!-|\\:)integer-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-subtract");
        pat = Pattern.compile("(?<!-|\\:)integer-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-multiply");
        pat = Pattern.compile("(?<!-|\\:)integer-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-divide");
        pat = Pattern.compile("(?<!-|\\:)integer-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-mod");
        pat = Pattern.compile("(?<!-|\\:)integer-unary-plus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-unary-plus");
        pat = Pattern.compile("(?<!-|\\:)integer-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:integer-unary-minus");

        // Because of the colon check, float-add is not matched again inside op:float-add(. Running
        // the map a second time over converted text leaves these names alone.
        pat = Pattern.compile("(?<!-|\\:)float-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-add");
        pat = Pattern.compile("(?<!-|\\:)float-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-subtract");
        pat = Pattern.compile("(?<!-|\\:)float-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-multiply");
        pat = Pattern.compile("(?<!-|\\:)float-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-divide");
        pat = Pattern.compile("(?<!-|\\:)float-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-mod");
        pat = Pattern.compile("(?<!-|\\:)float-unary-plus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-unary-plus");
        pat = Pattern.compile("(?<!-|\\:)float-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:float-unary-minus");

        pat = Pattern.compile("(?<!-|\\:)double-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-add");
        pat = Pattern.compile("(?<!-|\\:)double-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-subtract");
        pat = Pattern.compile("(?<!-|\\:)double-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-multiply");
        pat = Pattern.compile("(?<!-|\\:)double-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-divide");
        pat = Pattern.compile("(?<!-|\\:)double-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-mod");
        pat = Pattern.compile("(?<!-|\\:)double-unary-plus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-unary-plus");
        pat = Pattern.compile("(?<!-|\\:)double-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-unary-minus");
        // Matching is case-sensitive, so duration-equal is not found inside
        // yearMonthDuration-equal( or dayTimeDuration-equal(, where the letter is a capital D.
        pat = Pattern.compile("(?<!-|\\:)duration-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:duration-equal");
        pat = Pattern.compile("(?<!-|\\:)duration-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:duration-not-equal");
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-not-equal");
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-equal");
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-less-than");
        // The -or-equal variants are separate entries. yearMonthDuration-less-than alone fails in
        // yearMonthDuration-less-than-or-equal(, because a hyphen stands where the suffix needs (,
        // { or [.
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-less-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-greater-than");
        pat = Pattern.compile("(?<!-|\\:)yearMonthDuration-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:yearMonthDuration-greater-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-equal");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-not-equal");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-less-than");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-less-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-greater-than");
        pat = Pattern.compile("(?<!-|\\:)dayTimeDuration-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dayTimeDuration-greater-than-or-equal");
        // time-equal does not match inside dateTime-equal(, since the text there is Time with a
        // capital T.
        pat = Pattern.compile("(?<!-|\\:)dateTime-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-equal");
        pat = Pattern.compile("(?<!-|\\:)dateTime-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-not-equal");
        pat = Pattern.compile("(?<!-|\\:)dateTime-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-less-than");
        pat = Pattern.compile("(?<!-|\\:)dateTime-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-less-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)dateTime-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-greater-than");
        pat = Pattern.compile("(?<!-|\\:)dateTime-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:dateTime-greater-than-or-equal");
        // date-equal needs date to be followed directly by -equal, which dateTime-equal( does not
        // have.
        pat = Pattern.compile("(?<!-|\\:)date-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-equal");
        pat = Pattern.compile("(?<!-|\\:)date-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-not-equal");
        pat = Pattern.compile("(?<!-|\\:)date-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-less-than");
        pat = Pattern.compile("(?<!-|\\:)date-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-less-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)date-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-greater-than");
        pat = Pattern.compile("(?<!-|\\:)date-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:date-greater-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)time-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-equal");
        pat = Pattern.compile("(?<!-|\\:)time-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-not-equal");
        pat = Pattern.compile("(?<!-|\\:)time-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-less-than");
        pat = Pattern.compile("(?<!-|\\:)time-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-less-than-or-equal");
        pat = Pattern.compile("(?<!-|\\:)time-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-greater-than");
        pat = Pattern.compile("(?<!-|\\:)time-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:time-greater-than-or-equal");
        // gYear-equal needs -equal right after gYear, so it does not match inside
        // gYearMonth-equal(.
        pat = Pattern.compile("(?<!-|\\:)gYearMonth-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gYearMonth-equal");
        pat = Pattern.compile("(?<!-|\\:)gYearMonth-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gYearMonth-not-equal");
        pat = Pattern.compile("(?<!-|\\:)gYear-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gYear-equal");
        pat = Pattern.compile("(?<!-|\\:)gYear-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gYear-not-equal");
        pat = Pattern.compile("(?<!-|\\:)gMonthDay-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gMonthDay-equal");
        pat = Pattern.compile("(?<!-|\\:)gMonthDay-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gMonthDay-not-equal");
        pat = Pattern.compile("(?<!-|\\:)gMonth-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gMonth-equal");
        pat = Pattern.compile("(?<!-|\\:)gMonth-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gMonth-not-equal");
        pat = Pattern.compile("(?<!-|\\:)gDay-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gDay-equal");
        pat = Pattern.compile("(?<!-|\\:)gDay-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:gDay-not-equal");
        pat = Pattern.compile("(?<!-|\\:)add-yearMonthDurations(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-yearMonthDurations");
        pat = Pattern.compile("(?<!-|\\:)subtract-yearMonthDurations(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-yearMonthDurations");
        pat = Pattern.compile("(?<!-|\\:)multiply-yearMonthDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:multiply-yearMonthDuration");
        pat = Pattern.compile("(?<!-|\\:)divide-yearMonthDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:divide-yearMonthDuration");
        pat = Pattern.compile("(?<!-|\\:)add-dayTimeDurations(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-dayTimeDurations");
        pat = Pattern.compile("(?<!-|\\:)subtract-dayTimeDurations(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-dayTimeDurations");
        pat = Pattern.compile("(?<!-|\\:)multiply-dayTimeDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:multiply-dayTimeDuration");
        pat = Pattern.compile("(?<!-|\\:)divide-dayTimeDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:divide-dayTimeDuration");
        // The output is a longer name. On a later pass the colon check, and the -yielding that
        // follows, keep subtract-dates from being matched inside it again.
        pat = Pattern.compile("(?<!-|\\:)subtract-dates(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:subtract-dates-yielding-dayTimeDuration");
        pat = Pattern.compile("(?<!-|\\:)subtract-times(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:subtract-times");
        pat = Pattern.compile("(?<!-|\\:)add-yearMonthDuration-to-dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-yearMonthDuration-to-dateTime");
        pat = Pattern.compile("(?<!-|\\:)add-dayTimeDuration-to-dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-dayTimeDuration-to-dateTime");
        pat = Pattern.compile("(?<!-|\\:)subtract-yearMonthDuration-from-dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-yearMonthDuration-from-dateTime");
        pat = Pattern.compile("(?<!-|\\:)subtract-dayTimeDuration-from-dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-dayTimeDuration-from-dateTime");
        // add-yearMonthDuration-to-date is not matched inside add-yearMonthDuration-to-dateTime(,
        // because T follows where the suffix expects (, { or [.
        pat = Pattern.compile("(?<!-|\\:)add-yearMonthDuration-to-date(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-yearMonthDuration-to-date");
        pat = Pattern.compile("(?<!-|\\:)add-dayTimeDuration-to-date(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-dayTimeDuration-to-date");
        pat = Pattern.compile("(?<!-|\\:)subtract-yearMonthDuration-from-date(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-yearMonthDuration-from-date");
        pat = Pattern.compile("(?<!-|\\:)subtract-dayTimeDuration-from-date(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-dayTimeDuration-from-date");
        pat = Pattern.compile("(?<!-|\\:)add-dayTimeDuration-to-time(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:add-dayTimeDuration-to-time");
        pat = Pattern.compile("(?<!-|\\:)subtract-dayTimeDuration-from-time(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:subtract-dayTimeDuration-from-time");
        pat = Pattern.compile("(?<!-|\\:)anyURI-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:anyURI-equal");
        pat = Pattern.compile("(?<!-|\\:)boolean-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:boolean-equal");
        pat = Pattern.compile("(?<!-|\\:)boolean-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:boolean-less-than");
        pat = Pattern.compile("(?<!-|\\:)boolean-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:boolean-greater-than");
        pat = Pattern.compile("(?<!-|\\:)double-unary-minus(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:double-unary-minus");
        pat = Pattern.compile("(?<!-|\\:)item-at(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:item-at");
        // The hyphenated binary spellings are rewritten to camel-case names; for example,
        // hex-binary-equal( becomes op:hexBinary-equal(.
        pat = Pattern.compile("(?<!-|\\:)base64-binary-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:base64Binary-equal");
        pat = Pattern.compile("(?<!-|\\:)base64-binary-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:base64Binary-not-equal");
        pat = Pattern.compile("(?<!-|\\:)hex-binary-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:hexBinary-equal");
        pat = Pattern.compile("(?<!-|\\:)hex-binary-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:hexBinary-not-equal");
        pat = Pattern.compile("(?<!-|\\:)QName-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:QName-equal");
        // concatenate( becomes op:concatenate(. When it is already preceded by op: or by a hyphen,
        // it is skipped.
        pat = Pattern.compile("(?<!op:|-|\\:)concatenate(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op:concatenate");
        // Type constructors get the xdt: prefix. The hyphen check keeps this out of
        // add-dayTimeDurations( and get-hours-from-dayTimeDuration(, and the colon check keeps it
        // out of xdt:dayTimeDuration(.
        pat = Pattern.compile("(?<!:|-)dayTimeDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xdt:dayTimeDuration");
        pat = Pattern.compile("(?<!:|-)yearMonthDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xdt:yearMonthDuration");
        // Only the xf: form of concat, true and false is rewritten here, and only when a prefix
        // character comes right before the x.
        pat = Pattern.compile("(?<=" + prefix + ")xf:concat(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:concat");
        pat = Pattern.compile("(?<=" + prefix + ")xf:true(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:true");
        pat = Pattern.compile("(?<=" + prefix + ")xf:false(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:false");
        // (?<!fn:|-) looks at the three characters before the name for fn:, so fn:escape-URI( is
        // left alone. A hyphen blocks matches inside longer hyphenated names.
        pat = Pattern.compile("(?<!fn:|-)get-namespace-from-QName(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:namespace-uri-from-QName");
        pat = Pattern.compile("(?<!fn:|-)escape-URI(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:escape-uri");
        pat = Pattern.compile("(?<!fn:|-)unordered(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:unordered");
        pat = Pattern.compile("(?<!fn:|-)expanded-QName(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:expanded-QName");
        pat = Pattern.compile("(?<!fn:|-)get-years-from-yearMonthDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:years-from-duration");
        pat = Pattern.compile("(?<!fn:|-)get-months-from-yearMonthDuration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:months-from-duration");
        // The same guard with a different prefix: inlinedXML( and probe( gain their new prefix
        // unless that exact prefix or a hyphen already precedes them.
        pat = Pattern.compile("(?<!fn-bea:|-)inlinedXML(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:inlinedXML");
        pat = Pattern.compile("(?<!fn-bea:|-)probe(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:probe");
        // The generic arithmetic names keep their stem. The generic comparison names below are
        // renamed to value- forms; for example, generic-equal( gets a value-equal name.
        pat = Pattern.compile("(?<!op-bea:|-)generic-subtract(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:generic-subtract");
        pat = Pattern.compile("(?<!op-bea:|-)generic-divide(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:generic-divide");
        pat = Pattern.compile("(?<!op-bea:|-)generic-multiply(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:generic-multiply");
        pat = Pattern.compile("(?<!op-bea:|-)generic-add(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:generic-add");
        pat = Pattern.compile("(?<!op-bea:|-)generic-mod(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:generic-mod");
        pat = Pattern.compile("(?<!op-bea:|-)generic-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)generic-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-equal");

        // generic-greater-than is not found in generic-greater-than-or-equal(, because -or
        // follows. The text generic-equal never appears inside generic-not-equal(.
        pat = Pattern.compile("(?<!op-bea:|-)generic-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)generic-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)generic-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)generic-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:value-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)data-double(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:data-double");
        // The guard excludes only the exact prefix these entries add, plus a hyphen. Any other
        // prefix in front, such as op:, does not stop a match.
        pat = Pattern.compile("(?<!op-bea:|-)integer-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)integer-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)double-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-equal");
        pat = Pattern.compile("(?<!op-bea:|-)double-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)double-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)double-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)double-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)double-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:double-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)integer-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:integer-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)float-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-equal");
        pat = Pattern.compile("(?<!op-bea:|-)float-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)float-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)float-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)float-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)float-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:float-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-equal");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)decimal-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:decimal-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)string-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-equal");
        pat = Pattern.compile("(?<!op-bea:|-)string-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-not-equal");
        pat = Pattern.compile("(?<!op-bea:|-)string-greater-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-greater-than");
        pat = Pattern.compile("(?<!op-bea:|-)string-greater-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-greater-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)string-less-than(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-less-than");
        pat = Pattern.compile("(?<!op-bea:|-)string-less-than-or-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:string-less-than-or-equal");
        pat = Pattern.compile("(?<!op-bea:|-)anyURI-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:anyURI-not-equal");

        pat = Pattern.compile("(?<!op-bea:|-)firstN(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:firstN");
        // Each entry needs (, { or [ right after the name, so trim does not match inside
        // trim-left( or trim-right(, which have their own entries.
        pat = Pattern.compile("(?<!fn-bea:|-)trim(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:trim");
        pat = Pattern.compile("(?<!fn-bea:|-)trim-left(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:trim-left");
        pat = Pattern.compile("(?<!fn-bea:|-)trim-right(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:trim-right");
        pat = Pattern.compile("(?<!xf-aug02:|-)get-yearMonthDuration-from-dateTimes(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xf-aug02:get-yearMonthDuration-from-dateTimes");
        pat = Pattern.compile("(?<!xf-aug02:|-)get-dayTimeDuration-from-dateTimes(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xf-aug02:get-dayTimeDuration-from-dateTimes");
        pat = Pattern.compile("(?<!xf-aug02:|-)sequence-deep-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xf-aug02:sequence-deep-equal");
        // Uses the shared excludePrefix. Unlike most neighbouring entries, it does not exclude a
        // colon before interleave.
        pat = Pattern.compile("(?<!" + excludePrefix + ")interleave(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:interleave");
        pat = Pattern.compile("(?<!op-bea:|-)format-number(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn-bea:format-number");
        pat = Pattern.compile("(?<!op-bea:|-)boolean-not-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-bea:boolean-not-equal");
        pat = Pattern.compile("(?<!op-aug02:|-)node-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "op-aug02:node-equal");
        pat = Pattern.compile("(?<!xf-aug02:|-)sequence-node-equal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xf-aug02:sequence-node-equal");
        // sum is renamed only after a prefix character, so fn:sum( and $sum( are left alone while
        // "(sum(" is caught.
        pat = Pattern.compile("(?<=" + prefix + ")sum(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xf-aug02:sum");

        //types
        pat = Pattern.compile("(?<!xs:|-)QName(?=" + suffix + ")");
        // Type names follow. QName-equal( and get-local-name-from-QName( are unaffected: in the
        // first a hyphen follows QName, and in the second a hyphen precedes it.
        functionNamesReplacePatterns.put(pat, "xs:QName");

        // (xf:)* takes any xf: before anyURI into the match, so xf:anyURI( and anyURI( both become
        // xs:anyURI(. The lookbehind is checked where the match starts, so xs:anyURI( is still
        // skipped.
        pat = Pattern.compile("(?<!xs:|-)(xf:)*anyURI(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:anyURI");

        // duration is lower-case here, so it does not match inside dayTimeDuration or
        // yearMonthDuration, and a following hyphen, as in duration-equal, fails the suffix.
        pat = Pattern.compile("(?<!xs:|-)duration(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:duration");

        // (fn:*) is fn followed by any number of colons, and (xf:)* may match nothing, so the
        // alternation can be empty. " long(", " xf:long(" and " fn:long(" each become xs:long(,
        // while xs:long( is skipped because a colon is not a prefix character.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))long(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:long");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))short(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:short");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))byte(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:byte");

        // int and integer cannot overlap: after int in integer( comes an e, not (, { or [.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))int(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:int");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))integer(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:integer");

        // double needs a prefix character before it and a bracket after it, so operator names such
        // as double-add are unaffected.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))double(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:double");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))float(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:float");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:*))decimal(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:decimal");

        // These entries have no optional xf:/fn: group, so xf:date( is not matched here. Only its
        // prefix is changed, by the general xf: entry at the end.
        pat = Pattern.compile("(?<=" + prefix + ")date(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:date");
        pat = Pattern.compile("(?<=" + prefix + ")time(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:time");
        pat = Pattern.compile("(?<=" + prefix + ")dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:dateTime");

        // Here (fn:)* repeats the whole fn: group, unlike the (fn:*) form used for the numeric
        // types.
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:)*)hexBinary(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:hexBinary");
        pat = Pattern.compile("(?<=" + prefix + ")((xf:)*|(fn:)*)base64Binary(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:base64Binary");
        // Each g-type entry needs (, { or [ right after the name, so gYear does not match inside
        // gYearMonth(.
        pat = Pattern.compile("(?<=" + prefix + ")gYear(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:gYear");
        pat = Pattern.compile("(?<=" + prefix + ")gMonth(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:gMonth");
        pat = Pattern.compile("(?<=" + prefix + ")gDay(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:gDay");
        pat = Pattern.compile("(?<=" + prefix + ")gMonthDay(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:gMonthDay");
        pat = Pattern.compile("(?<=" + prefix + ")gYearMonth(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:gYearMonth");

        // Case sensitivity keeps positiveInteger and negativeInteger out of nonPositiveInteger and
        // nonNegativeInteger, where those letters are capitals.
        pat = Pattern.compile("(?<=" + prefix + ")nonPositiveInteger(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:nonPositiveInteger");
        pat = Pattern.compile("(?<=" + prefix + ")nonNegativeInteger(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:nonNegativeInteger");
        pat = Pattern.compile("(?<=" + prefix + ")positiveInteger(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:positiveInteger");
        pat = Pattern.compile("(?<=" + prefix + ")negativeInteger(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:negativeInteger");
        pat = Pattern.compile("(?<=" + prefix + ")unsignedLong(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:unsignedLong");
        pat = Pattern.compile("(?<=" + prefix + ")unsignedInt(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:unsignedInt");
        pat = Pattern.compile("(?<=" + prefix + ")unsignedShort(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:unsignedShort");
        pat = Pattern.compile("(?<=" + prefix + ")unsignedByte(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "xs:unsignedByte");

        //operators
        pat = Pattern.compile("(?<!op-bea\\:|-)QName-not-equal(?=" + suffix + ")");
        // The plain QName type entry above leaves this name alone, because a hyphen follows QName.
        functionNamesReplacePatterns.put(pat, "op-bea:QName-not-equal");

        // The match starts at the first whitespace before isnot and takes exactly one whitespace
        // character after it, so "a   isnot b" becomes "a != b".
        pat = Pattern.compile("(\\s)+?isnot(\\s)+?");
        functionNamesReplacePatterns.put(pat, " != ");
        // The leading whitespace is consumed and a space is put back on each side, so "x insert("
        // becomes "x insert-before (". Because the suffix check fails on a hyphen, insert-before(
        // is not matched again.
        pat = Pattern.compile("(\\s)+?insert(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, " insert-before ");
        // Only the letter case changes: resolve-URI( becomes resolve-uri(, which the unhandled
        // list also matches.
        pat = Pattern.compile("(?<=" + prefix + ")resolve-URI(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "resolve-uri");
        // The xf: or fn: prefix is taken into the match, so fn:get-year-from-dateTime( becomes
        // fn:year-from-dateTime( without a doubled prefix. The unprefixed entry earlier skips this
        // text because of its colon check.
        pat = Pattern.compile("(xf:|fn:)get-year-from-dateTime(?=" + suffix + ")");
        functionNamesReplacePatterns.put(pat, "fn:year-from-dateTime");

        // A general rename for any xf: followed by a word character: only the three prefix
        // characters become fn:. A hyphen before xf:, as at the end of the longer hyphenated
        // prefix, blocks a match here.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|_|:)xf:{1}(?=\\w+?)");
        functionNamesReplacePatterns.put(pat, "fn:");
        // (?=\S+?) needs at least one non-space character after the prefix, so a prefix standing
        // alone at the end of the text is not renamed.
        pat = Pattern.compile("(?<!\\w|-|\\$|'|\"|<|:|_|:)bea-xf:{1}(?=\\S+?)");
        functionNamesReplacePatterns.put(pat, "fn-bea:");

        // Plain literal patterns for fully qualified Java class names with the dots escaped; each
        // becomes the class of the same simple name in the package given by its replacement.
        pat = Pattern.compile("com\\.bea\\.xquery\\.runtime\\.external\\.Extract");
        functionNamesReplacePatterns.put(pat, "weblogic.xml.query.runtime.external.Extract");

        pat = Pattern.compile("com\\.bea\\.xquery\\.runtime\\.Debug");
        functionNamesReplacePatterns.put(pat, "weblogic.xml.query.runtime.Debug");

    }

    private void buildInstanceOfPatterns() {
        instanceOfPatterns = new ArrayList(1);
        //type after "instance of", up to a closing bracket
        Pattern pat = Pattern.compile("instance (?:\\s*?)of (?:\\s*?)([\\S\\s&&[^\\)\\}\\]]]+)");
        // Literal single spaces must follow instance and of. The class [\S\s&&[^\)\}\]]] is any
        // character except ), } or ], including whitespace, so group 1 runs across spaces up to
        // the first such bracket. For "instance of xs:int and true()", group 1 is "xs:int and
        // true(".
        instanceOfPatterns.add(pat);

    }

    /**
     * Patterns without DOTALL stop at the end of a line, because . does not match a line
     * terminator. The located import and the function declaration use DOTALL and may span lines.
     */
    private void buildQueryPrologPatterns() {
        prologPatterns = new ArrayList(10);

        // Matches from declare namespace to the end of that line.
        Pattern prologPat = Pattern.compile("declare(?:\\s+?)namespace(?:.)+");
        prologPatterns.add(prologPat);
        // ImportSchemaDecl
        prologPat = Pattern.compile("import\\s+schema(\\s+|\\s+\\S+\\s+\\S+\\s+=\\s+)\"[^\"]*?\"(?!\\s+at\\s+)");
        // Matches an import schema whose quoted URI is not followed by at and a location. The URI
        // comes either directly after schema or after two tokens and =, as in: import schema
        // namespace x = "u". The negative lookahead leaves the located form to the next pattern.
        prologPatterns.add(prologPat);
        // The lazy pieces stop at the first quoted string and at the first at after it. The final
        // quoted string holds the location, and DOTALL lets the statement cross line breaks.
        prologPat = Pattern.compile("import(?:\\s+)?schema(?:.)+?\"(?:.)+?\"(\\s+)?at(\\s+)?\"(?:.)+?\"", Pattern.DOTALL);
        prologPatterns.add(prologPat);
        // DefaultNamespaceDecl
        prologPat = Pattern.compile("declare (?:\\s*?)default (?:\\s*?)(element|function) (?:\\s*?)namespace(?:.)+");
        // Group 1 records whether the element or the function namespace is declared. Each keyword
        // here is followed by a literal space, so at least one space, not only a tab, must
        // separate the words.
        prologPatterns.add(prologPat);
        prologPat = Pattern.compile("declare (?:\\s*?)xmlspace(?:.)+");
        prologPatterns.add(prologPat);
        // DefaultCollationDecl
        prologPat = Pattern.compile("declare (?:\\s*?)default (?:\\s*?)collation(?:.)+");
        // Matches from declare default collation to the end of the line.
        prologPatterns.add(prologPat);
        // function declaration up to the opening brace of its body
        prologPat = Pattern.compile("declare (?:\\s*?)function (?:\\s*?)(?:.)+?\\{", Pattern.DOTALL);
        // With DOTALL, the lazy .+? stops at the first { after the keywords, which can lie on a
        // later line than the keywords.
        prologPatterns.add(prologPat);

        // define external function ... implemented by "..."
        prologPat = Pattern.compile("define (?:\\s*?)external (?:\\s*?)function (?:\\s*?)(.+?)(\\s+?implemented by)(?:\\s*?) \"(\\S+?)\"");
        // Group 1 is the signature and group 2 is the implemented by words with their leading
        // whitespace. Group 3 is the quoted target without its quotes; it may contain no
        // whitespace, and one literal space must come right before the opening quote.
        prologPatterns.add(prologPat);

    }

    private void buildCastOrTreatPatterns() {
        castOrTreatPatterns = new ArrayList(10);
        // Runs from cast as to the first ( after the type text; for "cast as xs:integer($x)" the
        // match is "cast as xs:integer(".
        Pattern wrapPat = Pattern.compile("cast (?:\\s*?)as (?:\\s*?)(\\S+?\\s*?)+?(\\()+?");

        castOrTreatPatterns.add(wrapPat);

        // The lazy .+? under DOTALL may pass line breaks on its way to the first ( after as.
        wrapPat = Pattern.compile("treat (?:\\s*?)as (?:.)+?\\(", Pattern.DOTALL);
        castOrTreatPatterns.add(wrapPat);

    }

    private void buildFnParamPatterns() {
        fnParamPatterns = new ArrayList(10);

        // Group 1 is the name without the $, or null when $ stands alone. The non-space run is not
        // stopped by a comma or ), so in "$a, $b)" the first match's group 1 is "a,".
        Pattern pat = Pattern.compile("\\$(\\S+)?");
        fnParamPatterns.add(pat);

        // Group 1 is the type, group 2 the last separator and group 3 the variable. The greedy \S+
        // keeps a sign written against the type, so "xs:int* $a" gives group 1 "xs:int*". In
        // "xs:int * $a" the possessive separator group takes " " then "* ", and group 1 is
        // "xs:int".
        pat = Pattern.compile("(?:\\s*?)(\\S+)(\\s+?|\\*(?:\\s+)|\\?(?:\\s+)|\\+(?:\\s+))++(\\$\\S+)");
        fnParamPatterns.add(pat);

        // Groups 1, 4 and 6 are the word before of, the type and the variable. \$\S+? is lazy:
        // with find() it stops after $ and one more character, and with matches() it runs to the
        // end. With matches(), "element of type po:T $v" gives "element", "po:T" and "$v".
        pat = Pattern.compile("(?:\\s*?)(\\S+?)(\\s*?) of (?:\\s*?)type (\\s*?)(\\S+)(\\s+?|\\*(?:\\s+)|\\?(?:\\s+)|\\+(?:\\s+))++(\\$\\S+?)");
        fnParamPatterns.add(pat);

        // Three whitespace-separated tokens with the variable last: "element po:T $v" gives groups
        // 1, 2 and 3 as "element", "po:T" and "$v".
        pat = Pattern.compile("(?:\\s*?)(\\S+)(?:\\s+)(\\S+)(?:\\s+)(\\$\\S+)");
        fnParamPatterns.add(pat);

        // Two tokens before of type: groups 1 and 3 are those tokens, group 6 the type and group 8
        // the variable, as in "element foo of type po:T $v".
        pat = Pattern.compile("(?:\\s*?)(\\S+?)(\\s+?)(\\S+?)(\\s+?)of (?:\\s*?)type(\\s+?)(\\S+?)(\\s+?|\\*(?:\\s+)|\\?(?:\\s+)|\\+(?:\\s+))++(\\$\\S+?)");
        fnParamPatterns.add(pat);

    }

    /**
     * The first two patterns take the of type form with and without a variable; the last two take
     * a plain type with and without one.
     */
    private void buildVariableWithTypeSyntaxPatterns() {
        variableWithTypeSyntaxPatterns = new ArrayList(4);

        // The greedy .+ backs off only as far as the final $ token, so "element of type po:T $v"
        // gives groups 1, 2 and 3 as "element ", " po:T $v" and "$v".
        Pattern pat = Pattern.compile("(.+)?of (?:\\s*?)type(.+(\\$\\S+))");
        variableWithTypeSyntaxPatterns.add(pat);

        // The possessive .++ takes the rest of the line after type and never gives any back, so
        // group 2 is all of it.
        pat = Pattern.compile("(.+)?of (?:\\s*?)type(.++(?!\\$\\S+))");
        variableWithTypeSyntaxPatterns.add(pat);

        // The lazy .+? stops at the first $ token: in "po:T $v", group 1 is "po:T $v" and group 2
        // is "$v".
        pat = Pattern.compile("(.+?(\\$\\S+))");
        variableWithTypeSyntaxPatterns.add(pat);

        // A possessive run over the whole line, captured as one group.
        pat = Pattern.compile("(.++(?!\\$\\S+))");
        variableWithTypeSyntaxPatterns.add(pat);
    }

    private void buildTypeSyntaxPatterns() {
        typeSyntaxPatterns = new ArrayList(3);

        // Group 1 is the text before of type, and group 2 is what follows after at least one
        // whitespace character: "element of type po:T" gives "element " and "po:T".
        Pattern pat = Pattern.compile("(.+)?of \\s*?type\\s+?(.+)?");
        typeSyntaxPatterns.add(pat);

        // For "element po:T*", group 2 is "element " and group 3 is "po:T*". The lookahead rejects
        // a split where +, ? or * follows the first token's whitespace. The whole expression is
        // optional, so it can also succeed with an empty match that leaves every group null.
        pat = Pattern.compile("((\\S+\\s+(?!\\+|\\?|\\*))(\\S+\\s*(\\+|\\*|\\?)*))?");
        typeSyntaxPatterns.add(pat);

        // The alternation reads as whitespace then +, or *, or ?. With find() the lazy *? takes
        // none of these, so the match is only the token; matches() on "xs:int +" must also take "
        // +" into group 1.
        pat = Pattern.compile("\\S+(\\s+?\\+|\\*|\\?)*?");
        typeSyntaxPatterns.add(pat);
    }

    /**
     * These entries carry no replacement text, so they can only locate occurrences. Most pair the
     * shared excludePrefix lookbehind with the suffix lookahead.
     */
    private void buildUnHandledPatterns() {
        unhandledPatterns = new ArrayList(11);

        // A colon is not in excludePrefix, so a prefixed fn:distinct-values( is found as well as
        // the bare name.
        Pattern pat = Pattern.compile("(?<!" + excludePrefix +")distinct-values(?=" + suffix + ")");
        unhandledPatterns.add(pat);

        // some and every count only when followed by (, { or [; "some $x in" is not matched,
        // because $ follows the space.
        pat = Pattern.compile("(?<!" + excludePrefix + ")some(?=" + suffix + ")");
        unhandledPatterns.add(pat);
        pat = Pattern.compile("(?<!" + excludePrefix + ")every(?=" + suffix + ")");
        unhandledPatterns.add(pat);

        pat = Pattern.compile("(?<!" + excludePrefix + ")precedes(?=" + suffix + ")");
        unhandledPatterns.add(pat);

        pat = Pattern.compile("(?<!" + excludePrefix + ")follows(?=" + suffix + ")");
        unhandledPatterns.add(pat);
        pat = Pattern.compile("(?<!" + excludePrefix + ")nmin(?=" + suffix + ")");
        unhandledPatterns.add(pat);
        pat = Pattern.compile("(?<!" + excludePrefix + ")nmax(?=" + suffix + ")");
        unhandledPatterns.add(pat);

        // foreach needs whitespace after it rather than a bracket.
        pat = Pattern.compile("(?<!" + excludePrefix + ")foreach(?=\\s+?)");
        unhandledPatterns.add(pat);
        // The comparison keywords need whitespace after them and no letter before them: "$a eq $b"
        // is found, while in "one " the o before ne prevents a match.
        pat = Pattern.compile("(?<!" + excludePrefix + ")(eq|ne|gt|lt|ge|le)(?=\\s+?)");
        unhandledPatterns.add(pat);
        // Because a hyphen is in excludePrefix, these timezone names are not found when they end a
        // longer hyphenated name.
        pat = Pattern.compile("(?<!" + excludePrefix + ")remove-timezone-from-dateTime(?=" + suffix + ")");
        unhandledPatterns.add(pat);

        pat = Pattern.compile("(?<!" + excludePrefix + ")add-timezone-to-dateTime(?=" + suffix + ")");
        unhandledPatterns.add(pat);
        // resolve-uri is the spelling the function-name map produces from resolve-URI, so text
        // that went through that entry is also found here.
        pat = Pattern.compile("(?<!" + excludePrefix + ")resolve-uri(?=" + suffix + ")");
        unhandledPatterns.add(pat);

    }

    /**
     * Builds the list on the first call and returns the field itself, not a copy, so a caller's
     * changes to it are seen by later calls until the list is cleared.
     */
    public final ArrayList getUnHandledPatterns() {
        if (unhandledPatterns == null) buildUnHandledPatterns();
        return unhandledPatterns;
    }

    /**
     * Empties the list before dropping the reference, so a caller still holding the list from an
     * earlier get sees it empty; the next get compiles a new one. It does nothing when the list
     * was never built.
     */
    public final void clearUnHandledPatterns() {
        if (unhandledPatterns != null) {
            unhandledPatterns.clear();
            unhandledPatterns = null;
        }
    }

    /**
     * Returns the live map, built lazily like the lists.
     */
    public final HashMap getCoreSyntaxReplacePatterns() {
        if (coreSyntaxReplacePatterns == null) buildCoreSyntaxReplacePatterns();
        return coreSyntaxReplacePatterns;
    }

    /**
     * The old map is emptied first, then the field is set to null.
     */
    public final void clearCoreSyntaxReplacePatterns() {
        if (coreSyntaxReplacePatterns != null) {
            coreSyntaxReplacePatterns.clear();
            coreSyntaxReplacePatterns = null;
        }
    }

    /**
     * This is the largest group, so the first call after construction or after clearing does the
     * most compilation.
     */
    public final HashMap getFunctionNamesReplacePatterns() {
        if (functionNamesReplacePatterns == null) buildFunctionNamesReplacePatterns();
        return functionNamesReplacePatterns;
    }

    /**
     * A caller still holding the map from an earlier get sees it emptied.
     */
    public final void clearFunctionNamesReplacePatterns() {
        if (functionNamesReplacePatterns != null) {
            functionNamesReplacePatterns.clear();
            functionNamesReplacePatterns = null;
        }
    }

    /**
     * Returns four patterns in the order buildVariableWithTypeSyntaxPatterns adds them: the two of
     * type forms first.
     */
    public final ArrayList getVariableWithTypeSyntaxPatterns() {
        if (variableWithTypeSyntaxPatterns == null) buildVariableWithTypeSyntaxPatterns();
        return variableWithTypeSyntaxPatterns;
    }

    public final void clearVariableWithTypeSyntaxPatterns() {
        if (variableWithTypeSyntaxPatterns != null) {
            variableWithTypeSyntaxPatterns.clear();
            variableWithTypeSyntaxPatterns = null;
        }
    }

    /**
     * Returns three patterns: the of type split first, then the two-token and single-token forms.
     */
    public final ArrayList getTypeSyntaxPatterns() {
        if (typeSyntaxPatterns == null) buildTypeSyntaxPatterns();
        return typeSyntaxPatterns;
    }

    public final void clearTypeSyntaxPatterns() {
        if (typeSyntaxPatterns != null) {
            typeSyntaxPatterns.clear();
            typeSyntaxPatterns = null;
        }
    }

    /**
     * Returns a one-element list whose index 0 is the instance of pattern.
     */
    public final ArrayList getInstanceOfPatterns() {
        if (instanceOfPatterns == null) buildInstanceOfPatterns();
        return instanceOfPatterns;
    }

    public final void clearInstanceOfPatterns() {
        if (instanceOfPatterns != null) {
            instanceOfPatterns.clear();
            instanceOfPatterns = null;
        }
    }

    /**
     * Returns five patterns, with the bare variable first and the two-token of type form last.
     */
    public final ArrayList getFnParamPatterns() {
        if (fnParamPatterns == null) buildFnParamPatterns();
        return fnParamPatterns;
    }

    public final void clearFnParamPatterns() {
        if (fnParamPatterns != null) {
            fnParamPatterns.clear();
            fnParamPatterns = null;
        }
    }

    /**
     * Returns eight patterns, with the import form without a location placed before the located
     * one.
     */
    public final ArrayList getQueryPrologPatterns() {
        if (prologPatterns == null) buildQueryPrologPatterns();
        return prologPatterns;
    }

    public final void clearQueryPrologPatterns() {
        if (prologPatterns != null) {
            prologPatterns.clear();
            prologPatterns = null;
        }
    }

    /**
     * Index 0 is the cast pattern and index 1 is the treat pattern.
     */
    public final ArrayList getCastOrTreatPatterns() {
        if (castOrTreatPatterns == null) buildCastOrTreatPatterns();
        return castOrTreatPatterns;
    }

    /**
     * After this, the next getCastOrTreatPatterns call compiles both patterns again.
     */
    public final void clearCastOrTreatPatterns() {
        if (castOrTreatPatterns != null) {
            castOrTreatPatterns.clear();
            castOrTreatPatterns = null;
        }
    }


}
