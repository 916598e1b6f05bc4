/*
 * Shows the settings screen by placing a preference fragment in the layout. While the screen is
 * resumed, a language change listener receives preference changes. The fragment fills three list
 * preferences from enum values and keeps the configuration choice filled from a live database
 * query, and it opens the privacy policy page on request.
 */
package com.elrelix.pianonotetrainer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.room.RoomSQLiteQuery;

import app.preference.EnumListPreferenceFragment;
import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.StaffSize;
import app.data.db.ConfigurationDaoImpl;
import app.data.db.ConfigurationListCallable;
import app.trainer.listeners.BaseActivity;
import app.trainer.listeners.ConfigurationListListener;
import app.trainer.listeners.LanguageChangeListener;
import app.trainer.model.Leniency;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.preferences.ConfigurationPreference;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public SplitInstallStateUpdatedListener installListener;

    /**
     * Registered in onResume and removed in onPause, so it hears preference changes only while
     * this screen is in front.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new LanguageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.title_activity_settings);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Display the fragment as the main content.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container rather than stacking a second
        // one.
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
    }

    @Override
    public void onPause() {
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public static class SettingsFragment extends EnumListPreferenceFragment {
        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // Opens the privacy policy page in a viewer; every other click goes to the default
            // handling.
            if (preference.getKey().equals("privacy_policy")) {
                String url = "https://developer.example/piano-note-trainer-privacy-policy/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.onPreferenceTreeClick(preference);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // Fills these lists with the names of the given enums, which NoteStaffActivity reads
            // back through valueOf.
            setEnumEntryValues("notes_staff_size", StaffSize.class);
            setEnumEntryValues("notes_density", NoteSpacing.class);
            setEnumEntryValues("status_bar_size", Leniency.class);

            ConfigurationPreference preference = findPreference("current_configuration");
            // The configuration list is filled only when the layout contains this preference.
            if (preference != null) {
                // Cast to the concrete DAO to reach its database.
                ConfigurationDaoImpl dao = (ConfigurationDaoImpl) ((SettingsActivity) requireActivity()).repository.database.configurationDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM configurations", 0);
                // Room's invalidation tracker reruns the query whenever the configurations table
                // changes, and the listener updates the preference while the fragment's lifecycle
                // is active.
                dao.database.getInvalidationTracker()
                        .createLiveData(new String[]{"configurations"}, false, new ConfigurationListCallable(dao, query))
                        .observe(this, new ConfigurationListListener(preference));
            }
        }
    }
}
