/*
 * Observes a configuration's stored staff text. It parses that text into a fresh ExerciseSettings
 * on the fragment and copies each field into the preference with the matching key. It then
 * refreshes which range preferences are enabled and attaches a PreferenceChangeListener that
 * writes later edits back into that same settings object.
 */
package app.trainer.listeners;

import androidx.lifecycle.Observer;

import app.sheetmusic.ui.ExerciseSettings;

import com.elrelix.pianonotetrainer.activities.ConfigurationActivity;

/**
 * Event handler for detecting configuration change
 */
public final class ConfigurationChangeListener implements Observer {
    /**
     * The fragment
     */
    public final ConfigurationActivity.ConfigurationPreferenceFragment fragment;

    /**
     * @param fragment The fragment
     */
    public ConfigurationChangeListener(final ConfigurationActivity.ConfigurationPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The settings object is replaced on every change, and the listener created below edits
        // this new object.
        fragment.configuration = new ExerciseSettings((String) o);
        fragment.updatePreference("clef_mode", fragment.configuration.clefMode);
        fragment.updatePreference("treble", fragment.configuration.upperStaff);
        fragment.updatePreference("treble_range", fragment.configuration.upperRange);
        fragment.updatePreference("bass", fragment.configuration.lowerStaff);
        fragment.updatePreference("bass_range", fragment.configuration.lowerRange);
        //normal mode
        fragment.updatePreference("sharps", fragment.configuration.hasSharp);
        fragment.updatePreference("flats", fragment.configuration.hasFlat);
        //random tonalities mode
        fragment.updatePreference("tonalities_sharps", fragment.configuration.sharpsRandom);
        fragment.updatePreference("tonalities_sharps_range", fragment.configuration.sharpRange);
        fragment.updatePreference("tonalities_flats", fragment.configuration.flatsRandom);
        fragment.updatePreference("tonalities_flats_range", fragment.configuration.flatRange);
        // Runs only after every preference holds its new value, so the enabled state matches what
        // was just loaded.
        fragment.updateRangeEnabled();
        // A new listener is built on each change so edits always reach the settings object created
        // above.
        PreferenceChangeListener listener = new PreferenceChangeListener(fragment);
        fragment.setListenerRecursively(fragment.getPreferenceScreen(), listener);
    }
}
