package app.trainer.listeners;

import androidx.preference.Preference;

import com.elrelix.pianonotetrainer.activities.ConfigurationActivity;

/**
 * Event handler for detecting configuration settings change
 */
public final class PreferenceChangeListener implements Preference.d {
    /**
     * The activity
     */
    public final ConfigurationActivity.ConfigurationPreferenceFragment activity;

    /**
     * @param activity The activity
     */
    public PreferenceChangeListener(final ConfigurationActivity.ConfigurationPreferenceFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Preference preference, Object o) {
        ConfigurationActivity.ConfigurationPreferenceFragment configurationActivity = this.activity;
        // No value is copied back while loading is set.
        if (!configurationActivity.loading) {
            if (configurationActivity.configuration.hasFlat) {
                configurationActivity.configuration.flatsRandom = configurationActivity.flatsRandom.getPreferredConfig();
            }
        }
        // The passed value o is not used; the flags come from the checkbox states.
        boolean isFlat = configurationActivity.flats.isChecked();
        boolean isSharp = configurationActivity.sharps.isChecked();
        // If either box is checked, only hasFlat is set (to true) and hasSharp keeps its value. If
        // neither is checked, both become false.
        if (isFlat || isSharp) {
            configurationActivity.configuration.hasFlat = true;
        } else {
            configurationActivity.configuration.hasFlat = isFlat;
            configurationActivity.configuration.hasSharp = isSharp;
        }
        return true;
    }
}
