package app.trainer.listeners;

import androidx.lifecycle.Observer;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.activities.MainActivity;

/**
 * Event handler for changing the current configuration text
 */
public final class ConfigurationTextListener implements Observer {
    /**
     * The activity
     */
    public final MainActivity activity;

    /**
     * @param activity The activity
     */
    public ConfigurationTextListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        final MainActivity mainActivity = this.activity;
        final String staff = (String) o;
        // This runs before the null check, so stateHolder also receives null when no configuration
        // exists.
        mainActivity.stateHolder.parse(staff);
        boolean isCreated = staff != null;
        // Both buttons are enabled only when a staff string exists.
        mainActivity.practiceButton.setEnabled(isCreated);
        mainActivity.timedButton.setEnabled(isCreated);
        if (staff == null) {
            mainActivity.currentConfigurationView.setText(
                    mainActivity.getResources().getString(R.string.configuration_description_empty));
            // The link text is created on first use and cached in underlinedTitle. Later calls
            // append the same object.
            mainActivity.currentConfigurationView.append(mainActivity.underlinedTitle == null
                    ? mainActivity.underlinedTitle = mainActivity.createLinkText(R.string.configuration_description_create)
                    : mainActivity.underlinedTitle);
        } else {
            mainActivity.stateHolder.parse(staff);
            final String staffClef = mainActivity.stateHolder.describe();
            String resource = mainActivity.getResources().getString(
                    R.string.configuration_description,
                    staffClef.isEmpty() ? mainActivity.getString(R.string.configuration_not_set) : staffClef);
            mainActivity.currentConfigurationView.setText(resource);
            // The edit link is cached in highlightedTitle in the same way.
            mainActivity.currentConfigurationView.append(mainActivity.highlightedTitle == null
                    ? mainActivity.highlightedTitle = mainActivity.createLinkText(R.string.configuration_description_edit)
                    : mainActivity.highlightedTitle);
        }
    }
}
