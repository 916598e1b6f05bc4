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
        // This runs before the null check, so exerciseSettings also receives null when no
        // configuration exists.
        mainActivity.exerciseSettings.parse(staff);
        boolean isCreated = staff != null;
        // Both buttons are enabled only when a staff string exists.
        mainActivity.practiceButton.setEnabled(isCreated);
        mainActivity.timedButton.setEnabled(isCreated);
        if (staff == null) {
            mainActivity.currentConfigurationView.setText(
                    mainActivity.getResources().getString(R.string.configuration_description_empty));
            // The link text is created on first use and cached in createLink. Later calls
            // append the same object.
            mainActivity.currentConfigurationView.append(mainActivity.createLink == null
                    ? mainActivity.createLink = mainActivity.createLinkText(R.string.configuration_description_create)
                    : mainActivity.createLink);
        } else {
            mainActivity.exerciseSettings.parse(staff);
            final String description = mainActivity.exerciseSettings.describe();
            String text = mainActivity.getResources().getString(
                    R.string.configuration_description,
                    description.isEmpty() ? mainActivity.getString(R.string.configuration_not_set) : description);
            mainActivity.currentConfigurationView.setText(text);
            // The edit link is cached in editLink in the same way.
            mainActivity.currentConfigurationView.append(mainActivity.editLink == null
                    ? mainActivity.editLink = mainActivity.createLinkText(R.string.configuration_description_edit)
                    : mainActivity.editLink);
        }
    }
}
