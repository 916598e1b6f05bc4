/*
 * Takes the chosen configuration ID as an Integer, saves it as the "current_configuration" setting
 * and publishes it as a Long to the activity's configurationTitles.
 */
package app.trainer.listeners;

import androidx.core.util.Consumer;

import com.elrelix.pianonotetrainer.activities.MainActivity;

/**
 * Event handler for changing current configuration title
 */
public final class CurrentConfigurationListener implements Consumer {
    /**
     * The activity
     */
    public final MainActivity activity;

    /**
     * @param activity The activity
     */
    public CurrentConfigurationListener(final MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void accept(Object o) {
        MainActivity mainActivity = this.activity;
        Integer configurationId = (Integer) o;
        mainActivity.saveSetting("current_configuration", configurationId);
        // The Integer is unboxed and widened because currentId takes a Long; for example, 7
        // becomes 7L.
        Long id = (long) configurationId.intValue();
        mainActivity.configurationTitles.currentId.setValue(id);
    }
}
