package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles for simple key-value queries.
 */
public class KeyValueStore<K, V> {

    public final ArrayList<K> keys = new ArrayList<>();
    public final HashMap<K, V> map = new HashMap<>();

    /**
     * Returns null for absent keys. size() counts map entries, not keys.
     */
    public V get(K key) {
        return map.get(key);
    }

    public int size() {
        return map.size();
    }
}
