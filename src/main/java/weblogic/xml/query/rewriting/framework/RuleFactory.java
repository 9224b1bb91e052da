package weblogic.xml.query.rewriting.framework;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class RuleFactory insulates the creation of a Rule implementation.
 * An implementation may be constructed anew on each call or a cached
 * instance may be returned.
 *
 */
public class RuleFactory
{
    protected static RuleFactory _instance;

    /**
     * Cache of RuleIterators, each holding a single rule instance,
     * keyed by the rule class name.
     */
    protected Map ruleIteratorCache = new HashMap();

    public static synchronized RuleFactory getInstance()
    {
        if( _instance == null)
            _instance = new RuleFactory();
        return _instance;
    }

    /** We use the singleton pattern for obtaining an instance */
    protected RuleFactory()
    {
    }

    /**
     * Returns a RuleIterator holding one instance of the named rule class.
     * Iterators for cachable rules are shared.
     */
    public RuleIterator createSingletonRuleIterator( String ruleClassName)
    {
        RuleIterator ruleIterator = null;

        // Lookup, creation and insertion happen under one lock, so two threads cannot cache
        // different iterators for the same class.
        synchronized( ruleIteratorCache)
        {
            ruleIterator = (RuleIterator)ruleIteratorCache.get( ruleClassName);

            if( ruleIterator == null)
            {
                try
                {
                    // The class needs an accessible no-argument constructor. Any failure,
                    // including a class that is not a Rule, becomes an IllegalStateException
                    // carrying only the message; the cause is dropped.
                    Rule rule = (Rule)Class.forName( ruleClassName).newInstance();

                    ruleIterator = new RuleIterator();
                    ruleIterator.addRule( rule);

                    // Non-cachable rules get a fresh instance and iterator on every call.
                    if( rule.isCachable())
                        ruleIteratorCache.put( ruleClassName, ruleIterator);
                }
                catch( Exception e)
                {
                    throw new IllegalStateException( e.getMessage());
                }
            }
        }

        return ruleIterator;
    }

    public Rule createRule( String ruleClassName)
    {
        // For a cachable rule, repeated calls return the same instance.
        RuleIterator ruleIter = createSingletonRuleIterator( ruleClassName);
        List ruleList = ruleIter.getRules();
        return (Rule)ruleList.get(0);
    }

}
