/*
 * Stores objects under string keys so that exact-case and case-insensitive lookups share one
 * structure. The outer map is keyed by the lowercased key and holds inner maps keyed by the
 * original spelling: getCS consults one inner entry, while get returns every spelling's value.
 * m_list records each put object in order for values(). A null key is stored, but getCS and get
 * never find it, so that object is reachable only through values().
 */
package com.bea.ld.sql.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseAwareMap {
    // map keys are parsed and retained in lower case for
    // later lookups
    private Map m_map = new HashMap();
    private List m_list = new ArrayList();
    
    public CaseAwareMap() {
    }

    public void put(String mapKey, Object mapObject) {
        String lowerCaseMapKey = (mapKey == null) ? mapKey : 
            mapKey.toLowerCase();
        
        Map caseSenMap = (Map) m_map.get(lowerCaseMapKey);
        
        if (caseSenMap == null) {
            caseSenMap = new HashMap();
            m_map.put(lowerCaseMapKey, caseSenMap);
        }
        
        // Example: after put("Name", a) and put("NAME", b), getCS("Name") gives a, getCS("name")
        // gives null, and get("name") gives both a and b.
        caseSenMap.put(mapKey, mapObject);
        m_list.add(mapObject);
    }
    
    // returns the map object only for a case sensitive match
    // of the lookup key.
    public Object getCS(String lookupKey) {
        if (lookupKey == null) {
            return null;
        } else {
            Map caseSenMap = (Map) m_map.get(lookupKey.toLowerCase());
        
            if (caseSenMap == null) {
                return null;
            } else {
                return caseSenMap.get(lookupKey);
            }
        }
    }
    
    // get returns all possible matches for given lookup key
    public Collection get(String lookupKey) {
        if (lookupKey == null) {
            return new ArrayList();
        } else {
            Map caseSenMap = (Map) m_map.get(lookupKey.toLowerCase());
        
            if (caseSenMap != null) {
                // Returns the inner map's live values view, so later puts or removals under that
                // key show through it.
                return caseSenMap.values();
            } else {
                return new ArrayList();
            }
        }
    }
    
    public void removeCS(String removeKey) {
        Object mapObject = this.getCS(removeKey);
        
        Map caseSenMap = (Map) m_map.get(removeKey.toLowerCase());
        
        if (caseSenMap != null) {
            caseSenMap.remove(removeKey);
        }
        
        m_list.remove(mapObject);
    }
    
    public void remove(String removeKey) {
        // Values are collected before the outer entry is dropped, since a lookup after the removal
        // would find nothing to take out of m_list.
        Collection mapColl = this.get(removeKey);
        
        m_map.remove(removeKey.toLowerCase());
        
        m_list.removeAll(mapColl);
    }
    
    public Collection values() {
        return m_list;
    }
}
