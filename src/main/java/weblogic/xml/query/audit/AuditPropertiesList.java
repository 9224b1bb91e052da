package weblogic.xml.query.audit;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A utility class needed for the index feature of the records.
 * <p>
 * Basically, when creating an audit record descriptor, you specify the
 * following:
 * <ol>
 * <li> group</li>
 * <li> name within group</li>
 * <li> description of field</li>
 * <li> severity level</li>
 * <li> enabled by default or not</li>
 * </ol>
 * <p>
 * For example:
 *
 * <code><pre>
 * public static AuditPropertyDescriptor QUERY_FUNCTION_NAME=
 * 		new AuditPropertyDescriptor(AuditGroups.QUERY_FUNCTION,"name",
 * 			"Name of the audited function.",
 *			AuditSeverity.WARNING,true);
 * </pre></code>
 */
public class AuditPropertiesList {
    /** Returns the array of descriptors. */
    public static AuditPropertyDescriptor[] getDescriptors() {
        // The array follows the TreeMap key order, sorted by name, not index order. Each call
        // builds a new array.
        return (AuditPropertyDescriptor[])
                _recordMap.values().toArray(new AuditPropertyDescriptor[0]);
    }

    /**
     * Adds a record to the list, unless one with the same name is already
     * indexed.
     * <p>
     * Records are indexed in the order they're added.
     *
     * @param ard Descriptor to add
     */
    public static synchronized void addRecord(AuditPropertyDescriptor ard) {
        // A descriptor whose name already maps to an indexed entry is not added, and its own index
        // is left unchanged.
        if (getIndex(ard) == AuditPropertyDescriptor.UNINDEXED) {
            // This drops any entry stored under the same name whose index reads as UNINDEXED.
            // Without it, size() would count that entry and the indexes would skip a number.
            _recordMap.remove(ard.getName());
            // The index is the number of entries before insertion, so the first record gets 0.
            ard.setIndex(_recordMap.size());
            _recordMap.put(ard.getName(), ard);
        }
    }

    /**
     * Returns the index of a particular field.
     *
     * @param ard The descriptor of which to get the index
     *
     * @return The index of the descriptor, or
     *         {@link AuditPropertyDescriptor#UNINDEXED} if it wasn't indexed.
     */
    public static synchronized int getIndex(AuditPropertyDescriptor ard) {
        AuditPropertyDescriptor apd =
                (AuditPropertyDescriptor)_recordMap.get(ard.getName());
        // A name that has never been registered lands here.
        if (apd == null) {
            return AuditPropertyDescriptor.UNINDEXED;
        } else {
            return apd.getIndex();
        }
    }

    public static synchronized AuditPropertyDescriptor getDescriptor(String id) {
        return (AuditPropertyDescriptor)_recordMap.get(id);
    }

    private static final Map _recordMap
            = Collections.synchronizedMap( new TreeMap() );

}
