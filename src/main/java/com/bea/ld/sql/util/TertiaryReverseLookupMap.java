/*
 * Resolves an object by three keys (universal, general, specific), with exact-case or
 * case-insensitive matching chosen separately for each key. A CaseAwareMap keyed by the specific
 * key holds one BinaryReverseLookupMap per spelling, keyed by the universal and general keys. get
 * gathers the candidate inner maps for the specific key and asks each of them. It returns the
 * single hit, null when there is none, or AMBIGUOUS_REFERENCE when two inner maps hit or any inner
 * map reports ambiguity.
 */
package com.bea.ld.sql.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TertiaryReverseLookupMap {
    /**
     * new Short makes an instance distinct from BinaryReverseLookupMap's marker; callers compare
     * with ==, so they must test against this class's constant.
     */
    public static final Short AMBIGUOUS_REFERENCE = new Short((short) 0);
    
    // imagine nested binary lookup maps
    private CaseAwareMap m_map = new CaseAwareMap();
    
    public TertiaryReverseLookupMap() {
    }
    
    public void put(String mapKeyUniversal, 
            String mapKeyGeneral, 
            String mapKeySpecific,
            Object mapObject) {
        
        BinaryReverseLookupMap ugKeyMap = (BinaryReverseLookupMap) m_map.getCS(
                mapKeySpecific);
        
        if (ugKeyMap == null) {
            ugKeyMap = new BinaryReverseLookupMap();
            m_map.put(mapKeySpecific, ugKeyMap);
        }
        
        // A second put with the same exact three keys marks that slot ambiguous instead of
        // replacing the stored object.
        if (ugKeyMap.get(mapKeyUniversal, true, mapKeyGeneral, true) != null) {
            ugKeyMap.put(mapKeyUniversal, mapKeyGeneral, AMBIGUOUS_REFERENCE);
        } else {
            ugKeyMap.put(mapKeyUniversal, mapKeyGeneral, mapObject);
        }
    }
    
    public Object get(
        String mapKeyUniversal,
        boolean universalCS, 
        String mapKeyGeneral,
        boolean generalCS, 
        String mapKeySpecific,
        boolean specificCS) {
        
        Collection ugKeyMaps = null;
        
        if (specificCS) {
            Object ugMap = m_map.getCS(mapKeySpecific);
                
            if (ugMap != null) {
                ugKeyMaps = new HashSet();          
                ugKeyMaps.add(ugMap);
            }   
        } else { 
            ugKeyMaps = m_map.get(mapKeySpecific);
        }
        
        // no matches :(
        if (ugKeyMaps == null) {
            return null;
        }
        
        Iterator ugKeyMapsIt = ugKeyMaps.iterator();
        
        int found = 0;
        Object returnResult = null;
        
        while (ugKeyMapsIt.hasNext()) {
            BinaryReverseLookupMap curUGKeyMap = 
                (BinaryReverseLookupMap) ugKeyMapsIt.next();
            
            Object result = curUGKeyMap.get(mapKeyUniversal, universalCS, 
                    mapKeyGeneral, generalCS);
            
            // The inner map's own ambiguity marker is translated into this class's marker and
            // returned at once.
            if (result == BinaryReverseLookupMap.AMBIGUOUS_REFERENCE) {
                return AMBIGUOUS_REFERENCE;
            } else if (result != null) {
                found++;
                returnResult = result;
            }
            
            // Example: a case-insensitive specific key "T" matches the inner maps stored under "T"
            // and "t"; if both resolve the other two keys, found reaches 2 and the result is
            // ambiguous.
            if (found > 1) {
                return AMBIGUOUS_REFERENCE;
            }
        }
        
        return returnResult;
    }
}
