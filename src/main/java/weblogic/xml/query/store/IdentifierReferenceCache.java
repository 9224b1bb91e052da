package weblogic.xml.query.store;

import java.util.ArrayList;
import java.util.HashMap;

import weblogic.xml.query.tokens.Identifier;

/**
 * This class is used to convert Identifier objects into int sets.
 * Since the internal values of a given object are generally not especially
 * meaningful to the system at large, and are often opaque objects anyway,
 * we allow the object to define how it is converted into a set of ints.
 */
public class IdentifierReferenceCache {

	/**
	 * The default initial capacity for each set.
	 */
	public static final int DEFAULT_SET_SIZE = 128;

	/**
	 * The idref class itself: the key of the data source and the
	 * keys the data source created for the identifier.
	 */
	public static final class IdentifierRef {
		public final int datasource_key;
		public final int[] identifier_keys;

		public IdentifierRef(int datasource, int[] keys) {
			datasource_key = datasource;
			identifier_keys = keys;
		}
	}

	/**
	 * Maps a set name to its list; an object's key is its index in that list.
	 */
	private final HashMap _map = new HashMap();

	/**
	 * Two-way mapping between data sources and keys. A key is the source's position in _key_to_ds,
	 * so keys are 0, 1, 2 in first-seen order. Entries are never removed, so a key stays valid for
	 * this cache's lifetime.
	 */
	private final HashMap _ds_to_key = new HashMap();
	private final ArrayList _key_to_ds = new ArrayList();

	/**
	 * Converts an identifier into a set of keys. This essentially does
	 * all the work.
	 */
	public IdentifierRef getRefForIdentifier(Identifier id) {
		DataSource ds = id.getDataSource();
		Integer ds_key = (Integer)_ds_to_key.get(ds);
		if(ds_key == null) {
			ds_key = new Integer(_key_to_ds.size());
			_ds_to_key.put(ds,ds_key);
			_key_to_ds.add(ds);
		}
		// The data source may call createKeyForObject on this cache while building its keys.
		return new IdentifierRef(ds_key.intValue(),
			ds.createKeysForIdentifier(id,this));
	}

	/**
	 * Converts a series of keys back into an identifier.
	 */
	public Identifier restoreIdentifierFromRef(IdentifierRef idref) {
		int ds_key = idref.datasource_key;
		// Only the upper bound is checked; a negative key reaches ArrayList.get, which throws
		// IndexOutOfBoundsException.
		if(ds_key >= _key_to_ds.size())
			throw new IllegalArgumentException("Unknown datasource key "+ds_key);
		DataSource ds = (DataSource)_key_to_ds.get(ds_key);
		return ds.restoreIdentifierFromKeys(
			idref.identifier_keys, this);
	}

	/**
	 * Caches an object in a set. The set is described by a String.
	 * These names can be anything, but typically the object is an atomic
	 * identifier such as a String, a QName, etc.
	 */
	public int createKeyForObject(String set, Object obj) {
		ArrayList list = (ArrayList)_map.get(set);
		if(list == null) {
			// If the set is absent, create it with the default capacity.
			list = new ArrayList(DEFAULT_SET_SIZE);
			_map.put(set,list);
		}
		// The key is the list index, so adding the same object twice yields two different keys.
		int key = list.size();
		list.add(obj);
		return key;
	}

	/**
	 * Restores a cached object from a set and clears its slot.
	 * @throws IllegalArgumentException if the set is unknown or the key
	 * is beyond the range of the set.
	 */
	public Object getObjectForKey(String set, int key) {
		ArrayList list = (ArrayList)_map.get(set);
		if(list == null)
			throw new IllegalArgumentException("Unknown set "+set);
		if(key >= list.size())
			throw new IllegalArgumentException(
				"Unknown key "+key+" for set "+set);
		Object retval = list.get(key);
		// Clearing the slot makes each key readable once; a second read returns null rather than
		// throwing. The list never shrinks, so keys are not reused.
		list.set(key,null);
		return retval;
	}
}
