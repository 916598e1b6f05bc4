package app.trainer.listeners;

import androidx.lifecycle.Observer;

import app.sheetmusic.ui.ExerciseSettings;

import com.elrelix.pianonotetrainer.activities.ConfigurationActivity;

/**
 * Event handler for detecting configuration change
 */
public final class ConfigurationChangeListener implements Observer {
    /**
     * The activity
     */
    public final ConfigurationActivity.ConfigurationPreferenceFragment activity;

    /**
     * @param activity The activity
     */
    public ConfigurationChangeListener(final ConfigurationActivity.ConfigurationPreferenceFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        ConfigurationActivity.ConfigurationPreferenceFragment configurationActivity = this.activity;
        // A fresh ExerciseSettings is parsed from the staff string on every call, replacing the
        // previous configuration object.
        configurationActivity.configuration = new ExerciseSettings((String) o);
        // Each key must match a key on the preference screen, and each value comes from the
        // matching configuration field.
        configurationActivity.updatePreference("clef_mode", configurationActivity.configuration.timeMode);
        configurationActivity.updatePreference("treble", configurationActivity.configuration.upperStaff);
        configurationActivity.updatePreference("treble_range", configurationActivity.configuration.upperRange);
        configurationActivity.updatePreference("bass", configurationActivity.configuration.lowerStaff);
        configurationActivity.updatePreference("bass_range", configurationActivity.configuration.lowerRange);
        //normal mode
        configurationActivity.updatePreference("sharps", configurationActivity.configuration.hasSharp);
        configurationActivity.updatePreference("flats", configurationActivity.configuration.hasFlat);
        //random tonalities mode
        configurationActivity.updatePreference("tonalities_sharps", configurationActivity.configuration.sharpsRandom);
        configurationActivity.updatePreference("tonalities_sharps_range", configurationActivity.configuration.sharpRange);
        configurationActivity.updatePreference("tonalities_flats", configurationActivity.configuration.flatsRandom);
        configurationActivity.updatePreference("tonalities_flats_range", configurationActivity.configuration.flatRange);
        // This runs after all values are set, so the enabled states reflect the new configuration.
        configurationActivity.updateRangeEnabled();
        // On each call a new PreferenceChangeListener is attached, only after the updates above
        // have run.
        PreferenceChangeListener listener = new PreferenceChangeListener(configurationActivity);
        configurationActivity.setListenerRecursively(configurationActivity.getPreferenceScreen(), listener);
    }
}
