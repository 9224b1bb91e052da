package weblogic.xml.query.audit;

/**
*   This is the descriptor of an audit type.
**/

public class AuditPropertyDescriptor
    implements Comparable
{
    /**
     * Marks a descriptor with no index yet; compareTo tests for this same -1 to choose name-based
     * ordering instead of index ordering.
     */
    public static int UNINDEXED = -1;

    private final AuditGroup _ag;
    private final String _name;
    private final String _leaf;
    private final String _description;
    private final AuditSeverity _severity;
    private final boolean _default_return;

    /**
    *   @param ag the group this property is part of
    *   @param name the name of the property
    *   @param description a description of the property
    *   @param severity the intrinsic severity of the property
    *   @param default_returnable return this property value when either
    *           the audit group is "all", or when the property's group type
    *           is specifically named?  e.g., if audit group
    *           "/TimeConsumingFunctions" names a property "COMMON_TIME_DURATION",
    *           should the return value contain that property?  Whereas if
    *           the audit group is "/all", and if the property descriptor
    *           is set to false, it will not be returned 
    **/
    public AuditPropertyDescriptor(
        AuditGroup ag,
        String name, 
        String description,
        AuditSeverity severity,
        boolean default_returnable
    )
    {
        _ag = ag;
        // The full name is the group name, a slash, then the leaf. hashCode and equals both use
        // it, so two leaves with the same name in different groups stay distinct.
        _name = ag.getName()+"/"+name;
        _leaf = name;
        _description = description;
        _severity = severity;
        // Tags are built once from the leaf, so the leaf "x" always writes "<x>" and "</x>".
        _opentag = "<"+_leaf+">";
        _closetag = "</"+_leaf+">";
        _default_return = default_returnable;
    }

    public AuditGroup getGroup() { return _ag; }   
    public String getName() { return _name; }    
    public String getPropertyName() { return _leaf; }
    public String getDescription() { return _description; }
    public AuditSeverity getIntrinsicSeverity() { return _severity; }
    public boolean getDefaultReturnable() { return _default_return; }

    // hash by the full name, consistent with equality when names are the same.
    public int hashCode() { return _name.hashCode(); }

    public int getIndex() { return _index; }

    void setIndex(int i) { _index = i; }

    /**
     * Equality uses the full name, the same key as hashCode.
     */
    public boolean equals(AuditPropertyDescriptor ard)
    {
        return _name.equals(ard._name);
    }

    private int _index=UNINDEXED;
    private final String _opentag;
    private final String _closetag;

    public String openTag() { return _opentag; }
    public String closeTag() { return _closetag; }

    /**
     * Any object that is not a descriptor compares as -1.
     */
    public int compareTo(Object object)
    {
        if(object instanceof AuditPropertyDescriptor)
            return compareTo((AuditPropertyDescriptor)object);
        return -1;
    }

    public int compareTo(AuditPropertyDescriptor ard)
    {
        // The other descriptor is compared against this one, so the order is reversed. Unindexed
        // descriptors sort by group and then leaf, descending. Indexed ones put the higher index
        // first.
        if(ard._index == -1)
        {
            int ret = ard.getGroup().compareTo(_ag);

            if (ret == 0)
                return ard._leaf.compareTo(_leaf);
            else
                return ret;
        }

        if(ard._index == _index)
            return 0;
        else if(ard._index < _index)
            return -1;
        else
            return 1;
    }

}
