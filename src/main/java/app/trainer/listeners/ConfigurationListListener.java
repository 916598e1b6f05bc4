package app.trainer.listeners;

import androidx.lifecycle.Observer;

import app.sheetmusic.ui.ExerciseSettings;
import app.data.db.ConfigurationEntity;
import app.util.Formatter;

import com.elrelix.pianonotetrainer.preferences.ConfigurationPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Event handler for retrieving list of staff configurations
 */
public final class ConfigurationListListener implements Observer {
    /**
     * The preference instance to modify
     */
    public final ConfigurationPreference preference;

    /**
     * @param preference The preference instance to modify
     */
    public ConfigurationListListener(final ConfigurationPreference preference) {
        this.preference = preference;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object o) {
        ConfigurationPreference configurationPreference = this.preference;
        List<ConfigurationEntity> configurationList = (List<ConfigurationEntity>) o;
        // One settings object is reused, and parse runs for each entity before describe reads it.
        ExerciseSettings settings = new ExerciseSettings();
        ArrayList<CharSequence> entries = new ArrayList<>(configurationList.size());
        ArrayList<CharSequence> entryValues = new ArrayList<>(configurationList.size());
        // entries and entryValues are filled in the same loop, so position i in each refers to the
        // same entity.
        for (ConfigurationEntity entity : configurationList) {
            settings.parse(entity.staff);
            // For id 3 the entry reads "3: " followed by the description, and the value is "3".
            entries.add(Formatter.format("%d: %s", entity.id, settings.describe()));
            entryValues.add(String.valueOf(entity.id));
        }
        configurationPreference.setEntries(entries.toArray(ConfigurationPreference.EMPTY_ENTRIES));
        configurationPreference.setEntryValues(entryValues.toArray(ConfigurationPreference.EMPTY_ENTRIES));
        // The value is saved first, set after a null, and so applied again against the new arrays.
        final String value = configurationPreference.getValue();
        configurationPreference.setValue(null);
        configurationPreference.setValue(value);
    }
}
