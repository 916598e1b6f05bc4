/*
 * Copies a value edited on the configuration screen into the fragment's ExerciseSettings. The
 * field is chosen by the preference key; the listener then refreshes which range preferences are
 * enabled and accepts the change.
 */
package app.trainer.listeners;

import androidx.preference.Preference;

import app.music.theory.Note;
import app.sheetmusic.model.StaffMode;
import app.sheetmusic.ui.ExerciseSettings;
import app.ui.Pair2;

import com.elrelix.pianonotetrainer.activities.ConfigurationActivity;

/**
 * Event handler for detecting configuration settings change
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * The fragment
     */
    public final ConfigurationActivity.ConfigurationPreferenceFragment fragment;

    /**
     * @param fragment The fragment
     */
    public PreferenceChangeListener(final ConfigurationActivity.ConfigurationPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Read on every call, so edits go to whichever settings object ConfigurationChangeListener
        // last placed on the fragment.
        ExerciseSettings configuration = fragment.configuration;
        // The new value o goes into the configuration field that ConfigurationChangeListener
        // loaded under the same key; the fragment saves the configuration when it pauses.
        switch (preference.getKey()) {
            case "clef_mode":
                // The stored string must match a StaffMode constant name exactly, or valueOf
                // throws IllegalArgumentException.
                configuration.clefMode = StaffMode.valueOf((String) o);
                break;
            case "treble":
                // Switch values arrive as Boolean and are unboxed into the field, so the value
                // must not be null.
                configuration.upperStaff = (Boolean) o;
                break;
            case "treble_range":
                // The cast checks only for Pair2; its element type is not checked until the
                // elements are used as Note.
                configuration.upperRange = (Pair2<Note>) o;
                break;
            case "bass":
                configuration.lowerStaff = (Boolean) o;
                break;
            case "bass_range":
                configuration.lowerRange = (Pair2<Note>) o;
                break;
            case "sharps":
                configuration.hasSharp = (Boolean) o;
                break;
            case "flats":
                configuration.hasFlat = (Boolean) o;
                break;
            case "tonalities_sharps":
                configuration.sharpsRandom = (Boolean) o;
                break;
            case "tonalities_sharps_range":
                // Tonality ranges are Pair2 of Integer, not of Note.
                configuration.sharpRange = (Pair2<Integer>) o;
                break;
            case "tonalities_flats":
                configuration.flatsRandom = (Boolean) o;
                break;
            case "tonalities_flats_range":
                configuration.flatRange = (Pair2<Integer>) o;
                break;
        }
        // The clef mode decides which ranges can be edited.
        fragment.updateRangeEnabled();
        // Returning true lets the preference keep the new value; keys not in the switch are
        // accepted unchanged.
        return true;
    }
}
