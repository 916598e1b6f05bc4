/*
 * Lets the user edit one stored exercise configuration on a preference screen. The activity hosts
 * a fragment that reads the current_configuration index and loads that configuration from the
 * repository. ConfigurationChangeListener observes the load, and updatePreference and
 * updateRangeEnabled push values into the widgets. When the fragment pauses, it packs the
 * configuration into a string and queues an insert on the database executor. The delete menu
 * action queues a delete instead and clears the configuration, so the pause caused by finish does
 * not write it back.
 */
package com.elrelix.pianonotetrainer.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import app.util.Formatter;
import app.preference.EnumListPreferenceFragment;
import app.sheetmusic.model.StaffMode;
import app.sheetmusic.ui.ExerciseSettings;
import app.trainer.DeleteConfigurationTask;
import app.trainer.InsertEntryTask;
import app.trainer.Repository;
import app.trainer.listeners.BaseActivity;
import app.trainer.listeners.ConfigurationChangeListener;
import app.ui.Pair2;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.db.AppDatabase;
import com.elrelix.preferences.RangePreference;

public class ConfigurationActivity extends BaseActivity {

    /**
     * Holds the configuration being edited. Both its onPause save and the activity's delete action
     * key on currentConfigurationIndex.
     */
    public static class ConfigurationPreferenceFragment extends EnumListPreferenceFragment {

        /**
         * This stays -1 until onCreatePreferences reads the selected index.
         */
        public int currentConfigurationIndex = -1;
        public static final int INITIAL_VALUE = 0;
        /**
         * onPause saves only while this is non-null, and updateRangeEnabled dereferences it. The
         * delete action sets it back to null.
         */
        public ExerciseSettings configuration;
        /**
         * Looked up by key in onCreatePreferences. updateRangeEnabled enables or disables them.
         */
        public Preference trebleRangePreference;
        public Preference bassRangePreference;

        /**
         * requireActivity throws when the fragment is not attached, so call this only while
         * attached.
         */
        public final ConfigurationActivity getConfigurationActivity() {
            return (ConfigurationActivity) requireActivity();
        }

        @Override
        public void onPause() {
            // Skipped after a delete, which nulls configuration before finishing.
            if (configuration != null) {
                Repository repository = getConfigurationActivity().repository;
                // Uses the same index that onCreatePreferences passed to loadStaff, so the save
                // targets the configuration that was loaded.
                long id = currentConfigurationIndex;
                ExerciseSettings settings = configuration;
                int clefCode;
                // Ordinals 1 to 4 keep their value, and every other ordinal, including 0, becomes
                // 0. The clef code is therefore always one digit at the front of the string.
                switch (settings.clefMode.ordinal()) {
                    case 1:
                        clefCode = 1;
                        break;
                    case 2:
                        clefCode = 2;
                        break;
                    case 3:
                        clefCode = 3;
                        break;
                    case 4:
                        clefCode = 4;
                        break;
                    default:
                        clefCode = 0;
                        break;
                }
                // Clef code, zero-padded range bounds, both switches as two bits, then the remaining options
                String serialized = new StringBuilder()
                        .append(clefCode)
                        .append(Formatter.format("%03d", settings.upperRange.first.midiCode))
                        .append(Formatter.format("%03d", settings.upperRange.second.midiCode))
                        .append(Formatter.format("%03d", settings.lowerRange.first.midiCode))
                        .append(Formatter.format("%03d", settings.lowerRange.second.midiCode))
                        .append(((settings.hasSharp ? 1 : 0) << 1) + (settings.hasFlat ? 1 : 0))
                        .append(Formatter.encode(settings.sharpsRandom))
                        .append(settings.sharpRange.first)
                        .append(settings.sharpRange.second)
                        .append(Formatter.encode(settings.flatsRandom))
                        .append(settings.flatRange.first)
                        .append(settings.flatRange.second)
                        .toString();
                // "%03d" pads each MIDI code to three digits, which keeps the fields at fixed
                // positions. For example, clef code 1 with ranges 60-84 and 36-60 starts
                // "1060084036060". hasSharp true with hasFlat false then adds (1<<1)+0 = 2. The
                // insert is handed to AppDatabase.databaseExecutor rather than run inline.
                AppDatabase.databaseExecutor.execute(new InsertEntryTask(repository, id, serialized));
            }
            super.onPause();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.configuration_preferences, rootKey);
            trebleRangePreference = findPreference("treble_range");
            bassRangePreference = findPreference("bass_range");
            setEnumEntryValues("clef_mode", StaffMode.class);
            ConfigurationActivity activity = getConfigurationActivity();
            // The fallback of 1 matches the one MainActivity uses for the same key, so both
            // screens agree when nothing is stored.
            int defaultIndex = activity.prefs.getInt("current_configuration", 1);
            currentConfigurationIndex = defaultIndex;
            // Observation is bound to this fragment's lifecycle, and ConfigurationChangeListener
            // receives each loaded value.
            activity.repository.loadStaff(defaultIndex).observe(this, new ConfigurationChangeListener(this));
        }

        /**
         * Needs configuration and both range preferences to be non-null, so it can run only after
         * onCreatePreferences and after a configuration has arrived.
         */
        public final void updateRangeEnabled() {
            StaffMode clefMode = configuration.clefMode;
            {
                Preference preference = trebleRangePreference;
                // The treble range is enabled when the clef mode uses treble, and the bass range
                // when it uses bass.
                boolean enabled = clefMode.usesTreble();
                preference.setEnabled(enabled);
            }
            {
                Preference preference = bassRangePreference;
                boolean enabled = clefMode.usesBass();
                preference.setEnabled(enabled);
            }
        }

        /**
         * Chooses by widget type. A Boolean checks a switch, a Pair2 sets a range's bounds, and
         * any value given to a list preference is set through its toString. An unknown key, or a
         * value matching no branch, changes nothing.
         */
        public final void updatePreference(String key, final Object newValue) {
            Preference preference = findPreference(key);
            if (preference == null) {
                return;
            }
            if (preference instanceof SwitchPreferenceCompat && newValue instanceof Boolean) {
                SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) preference;
                switchPref.setChecked((Boolean) newValue);
            } else if (preference instanceof RangePreference && newValue instanceof Pair2) {
                RangePreference rangePref = (RangePreference) preference;
                Pair2 range = (Pair2) newValue;
                rangePref.minValue = range.first;
                rangePref.maxValue = range.second;
                // The same "min-max" text is both persisted and shown as the summary.
                String summary = Formatter.format("%s-%s", rangePref.minValue.toString(), rangePref.maxValue.toString());
                rangePref.persistString(summary);
                rangePref.setSummary(summary);
            } else if (preference instanceof ListPreference) {
                ListPreference listPref = (ListPreference) preference;
                listPref.setValue(newValue.toString());
            }
        }

        //   Listen for preferences changing in this Fragment:
        public final void setListenerRecursively(PreferenceGroup group, Preference.OnPreferenceChangeListener listener) {
            // Walks the tree depth-first. Groups only pass the listener down, and each leaf's
            // setter replaces any listener that leaf already had.
            for (int i = 0; i < group.getPreferenceCount(); ++i) {
                Preference child = group.getPreference(i);
                if (child instanceof PreferenceGroup) {
                    setListenerRecursively((PreferenceGroup) child, listener);
                } else {
                    child.setOnPreferenceChangeListener(listener);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.title_activity_configuration);
        // The fragment is kept in a field because the delete menu action reaches the configuration
        // and index through it.
        settingsFragment = new ConfigurationPreferenceFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings, settingsFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The order matters. finish leads to the fragment's onPause, which would save the
        // configuration again if it were not nulled first.
        if (itemId == R.id.menu_item_delete) {
            {
                ConfigurationPreferenceFragment fragment = settingsFragment;
                Repository repository = fragment.getConfigurationActivity().repository;
                long id = fragment.currentConfigurationIndex;
                AppDatabase.databaseExecutor.execute(new DeleteConfigurationTask(repository, id));
                fragment.configuration = null;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_configuration, menu);
        return true;
    }

    /**
     * Assigned in onCreate. onOptionsItemSelected assumes it is already set.
     */
    public ConfigurationPreferenceFragment settingsFragment;
}
