/*
 * Keeps a one-to-many map from keys to sets of values, plus a reverse map from each value to a
 * key; put and remove update both. Raw types let any objects be stored, so callers cast what they
 * read.
 */
package app.reports.spending;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiMultiMap {

    private final transient Map keyToValues = new HashMap();
    private final transient Map valueToKey = new HashMap();

    public void clear() {
        keyToValues.clear();
        valueToKey.clear();
    }

    /**
     * Returns whichever key HashMap iterates first, which has no defined order; on an empty map
     * next() throws NoSuchElementException.
     */
    public Object firstKey() {
        return ((Map.Entry) keyToValues.entrySet().iterator().next()).getKey();
    }

    public void put(Object key, Object value) {
        if (!keyToValues.containsKey(key)) {
            Set values = new HashSet();
            values.add(value);
            keyToValues.put(key, values);
        } else {
            ((Set) keyToValues.get(key)).add(value);
        }

        // The reverse entry points to the latest key this value was put under.
        valueToKey.put(value, key);
    }

    /**
     * A key whose set becomes empty is removed, so size() counts only keys that still hold values.
     */
    public void remove(Object key, Object value) {
        if (keyToValues.containsKey(key)) {
            ((Set) keyToValues.get(key)).remove(value);
            if (((Set) keyToValues.get(key)).isEmpty()) {
                keyToValues.remove(key);
            }
        }

        valueToKey.remove(value);
    }

    public int size() {
        return keyToValues.size();
    }
}
