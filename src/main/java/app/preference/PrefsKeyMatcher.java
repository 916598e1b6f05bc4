package app.preference;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;

public class PrefsKeyMatcher {

    public final SharedPreferences preferences;
    public final HashMap<String,Object> values = new HashMap<>();
    public final HashSet<String> changedKeys = new HashSet<>();

    public PrefsKeyMatcher(SharedPreferences prefs) {
        this.preferences = prefs;
    }

    /**
     * Returns true if at least one given key is in changedKeys; calling with no arguments returns false.
     */
    public boolean containsAny(String... keys) {
        for (String key : keys) {
            if (changedKeys.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
