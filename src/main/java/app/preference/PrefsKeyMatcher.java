package app.preference;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;

public class PrefsKeyMatcher {

    public final SharedPreferences prefs;
    public final HashMap<String,Object> values = new HashMap<>();
    public final HashSet<String> keys = new HashSet<>();

    public PrefsKeyMatcher(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns true if at least one given key is in keys; calling with no arguments returns false.
     */
    public boolean containsAny(String... keys) {
        for (String key : keys) {
            if (this.keys.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
