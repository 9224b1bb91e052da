package com.bea.ld.sql.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Two-key map: values are found by the specific key (column) and optionally narrowed by the
 * general key (table).
 */
public class BinaryReverseLookupMap {
    /**
     * A distinct Short instance that is always compared by identity, so it cannot collide with a
     * stored cached Short.
     */
    public static final Short AMBIGUOUS_REFERENCE =  new Short((short) 0);
    
    // The reverse map is keyed by the specific key and holds
    // maps keyed by the general key.
    // The forward map is keyed by the general key.
    //
    // For example:
    // putting (table, column, object):
    // specific key (reverse) - column
    // general key (forward)  - table
    private CaseAwareMap m_reverseMap = new CaseAwareMap();
    private CaseAwareMap m_forwardMap = new CaseAwareMap();
    /**
     * Every put lands here in insertion order, duplicates included. SchemaIndex uses these
     * positions as column ids.
     */
    private List m_list = new ArrayList();
    
    public BinaryReverseLookupMap() {
    }
    
    public void put(String mapKeyGeneral, String mapKeySpecific, Object mapObject) {
        CaseAwareMap generalKeyMap = (CaseAwareMap) m_reverseMap.getCS(mapKeySpecific);
        
        if (generalKeyMap == null) {
            generalKeyMap = new CaseAwareMap();
            m_reverseMap.put(mapKeySpecific, generalKeyMap);
        }
        
        // if object with same key exists, set to ambiguous error
        if (generalKeyMap.getCS(mapKeyGeneral) != null) {
            // A repeated exact (general, specific) pair becomes the sentinel. getCS(null) always
            // returns null, so a null general key never triggers this branch.
            generalKeyMap.put(mapKeyGeneral, AMBIGUOUS_REFERENCE);
        } else {
            generalKeyMap.put(mapKeyGeneral, mapObject);
        }
        
        // The object is appended even when the pair has just become ambiguous.
        m_list.add(mapObject);
        
        List list = (List) m_forwardMap.getCS(mapKeyGeneral);
        
        //  add list if none exists
        if (list == null) {
            list = new ArrayList();
            m_forwardMap.put(mapKeyGeneral, list);
        }
        
        list.add(mapObject);
    }
    
    public Object get(
        String mapKeyGeneral, 
        boolean generalCS, 
        String mapKeySpecific,
        boolean specificCS) {
        
        Collection generalKeyMaps = new ArrayList();
        
        if (specificCS) {
            Object generalMap = m_reverseMap.getCS(mapKeySpecific);
                
            if (generalMap != null) {
                generalKeyMaps = new HashSet();          
                generalKeyMaps.add(generalMap);
            }   
        } else { 
            // May return several inner maps, one per spelling, for example "Col" and "col".
            generalKeyMaps = m_reverseMap.get(mapKeySpecific);
        }
        
        // no matches :(
        if (generalKeyMaps.size() == 0) {
            return null;
        }

        // resolve issues when key is null (with no other additional information)
        if (mapKeyGeneral == null) {
            // if only one general key area, return its only
            // inner value
            if (generalKeyMaps.size() > 1) {
                // The column exists under several spellings, so without a table it cannot be
                // resolved.
                return AMBIGUOUS_REFERENCE;
            } else {
                CaseAwareMap generalKeyMap = (CaseAwareMap) generalKeyMaps.toArray() [0];
                // values() holds every put, including overwritten ones, so t1.c and t2.c give two
                // values and count as ambiguous.
                if (generalKeyMap.values().size() > 1) {
                    return AMBIGUOUS_REFERENCE;
                } else {
                    return generalKeyMap.values().toArray()[0];
                }
            }
        } else {
            Iterator generalKeyMapsIt = generalKeyMaps.iterator();
        
            int found = 0;
            Object returnResult = null;
            
            while (generalKeyMapsIt.hasNext()) {
                CaseAwareMap curGeneralKeyMap = (CaseAwareMap) generalKeyMapsIt.next();
                
                if (generalCS) {
                    Object result = curGeneralKeyMap.getCS(mapKeyGeneral);
                    
                    if (result != null) {
                        found++;
                        returnResult = result;
                    }
                } else {
                    // Several spellings of the table within one column spelling count as ambiguous
                    // immediately.
                    Collection resultSet = curGeneralKeyMap.get(mapKeyGeneral);
                    
                    if (resultSet.size() != 0) {
                        if (resultSet.size() > 1) {
                            return AMBIGUOUS_REFERENCE;
                        } else {
                            found++;
                            returnResult = resultSet.toArray() [0];
                        }
                    }   
                }
                
                // A match under more than one spelling of the column is ambiguous. A stored
                // sentinel is returned as-is.
                if (found > 1) {
                    return AMBIGUOUS_REFERENCE;
                }
            }
            
            return returnResult;
        }
    }
    
    // returns all objects in map for given general key.
    // if key is null, returns all elements.
    public List getAll(String generalKey, boolean generalCS) {
        if (generalKey == null) {
            // Returns the internal list itself, not a copy, so callers must not modify it.
            return m_list;
        } else if (generalCS) {
            // Null when no table has exactly this spelling.
            return (List) m_forwardMap.getCS(generalKey);
        } else {
            Set set = new HashSet();
            
            Iterator i = m_forwardMap.get(generalKey).iterator();
            while (i.hasNext()) {
                List temp = (List) i.next();
                
                set.addAll(temp);
            }
            
            // Merges the lists for every spelling, then filters a copy of m_list so that insertion
            // order is restored. An unknown table gives an empty list.
            List result = new ArrayList(m_list);
            result.retainAll(set);
            
            return result;
        }
    }
}
