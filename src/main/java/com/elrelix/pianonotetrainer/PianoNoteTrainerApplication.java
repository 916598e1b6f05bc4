/*
 * Sets up process-wide state before any screen runs. attachBaseContext wraps the base context with
 * the saved language and installs the chosen note-name notation into Note. onCreate then opens two
 * preference stores, migrates old settings according to the stored version code, and records
 * whether this launch follows an upgrade. The preferences, counters and shared Random are public
 * fields that activities read and reset; for example, MainActivity clears isUpgraded and
 * sessionCounter. Device events from UsbMidiApp are shown to the user as short toasts.
 */
package com.elrelix.pianonotetrainer;

import androidx.preference.PreferenceManager;

import com.google.android.play.core.splitcompat.SplitCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import app.locale.LocaleCache;
import app.usb.UsbMidiApp;
import app.music.theory.Note;
import app.preference.PreferenceMigrator;
import app.trainer.model.ScoreColorizer;

import java.util.Arrays;
import java.util.Random;

/**
 * This class lives during the whole Application Lifecycle.
 */
public class PianoNoteTrainerApplication extends UsbMidiApp {

    /**
     * Read from systemPreferences in onCreate. MainActivity needs at least 15 here before the rate
     * button may blink.
     */
    public int appLaunchesCounter = 0;
    /**
     * MainActivity needs at least 20 here before the rate button may blink, and it resets this to
     * zero on every resume.
     */
    public int sessionCounter = 0;
    /**
     * Version code stored by the previous run, or 0 when none was stored. It decides which
     * migrations run.
     */
    public int appVersionCode;
    /**
     * True only for an existing install whose stored code is below 14. MainActivity reads it once
     * and clears it to offer What's New.
     */
    public boolean isUpgraded = false;

    /**
     * defaultPreferences holds user settings. systemPreferences ("app_system") holds bookkeeping
     * such as the version code, the launch counter and the rate-click flag.
     */
    public SharedPreferences defaultPreferences;
    public SharedPreferences systemPreferences;
    /**
     * Shared generator. MainActivity draws nextInt(100) from it, so the rate-button blink has a 10
     * in 100 chance once its other conditions pass.
     */
    public final Random random = new Random();

    public ScoreColorizer scoreColorizer;

    /**
     * Reads the language and notation choices from the default preferences file and returns a
     * context carrying the chosen locale. It also replaces Note.notationNames, so it must run
     * before any note name is shown.
     */
    public static Context applyLocaleAndNotation(Context base) {
        //  Loading language settings preferences:
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(base);
        // The value "default" becomes null, which leaves the base context and its system locale
        // untouched.
        String language = preferences.getString("language", "default");
        if (language.equals("default")) {
            language = null;
        }
        Context context = base;
        if (language != null) {
            // Derives a new context carrying the saved locale. Resources resolve in that language
            // only through the returned context, so callers must use it instead of base.
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(LocaleCache.getLocale(language));
            context = context.createConfigurationContext(configuration);
        }
        //  Loading notation settings preferences:
        String notesNotation = preferences.getString("notes_notation", "solfege");
        int listResId;
        // Java matches case labels regardless of their order. "german" and "latin" pick their own
        // arrays, and any other value, including "solfege", falls to the solfege array.
        switch (notesNotation) {
            default:
                listResId = R.array.notes_notation_solfege;
                break;
            case "german":
                listResId = R.array.notes_notation_german;
                break;
            case "latin":
                listResId = R.array.notes_notation_latin;
                break;
        }
        String[] notesNamesArray = context.getResources().getStringArray(listResId);
        // A notation array whose length differs from Note.solfegeNames throws here, rather than
        // leaving Note with a name list of the wrong size.
        if (notesNamesArray.length != Note.solfegeNames.size()) {
            throw new IllegalArgumentException("Illegal notes notation!");
        }
        // notationNames is static, so every context in the process sees the notation loaded most
        // recently.
        Note.notationNames = Arrays.asList(notesNamesArray);
        return context;
    }

    // Called before onCreate, even before content providers are created
    @Override
    public void attachBaseContext(Context base) {
        // The locale-wrapped context goes to super, so the Application's own resources use the
        // chosen language from the start.
        super.attachBaseContext(applyLocaleAndNotation(base));
        // SplitCompat is installed only on API 21 and above. Any Throwable it raises is swallowed
        // so that startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                SplitCompat.install(this);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        systemPreferences = getSharedPreferences("app_system", MODE_PRIVATE);

        // Check whether current version is later than the last installed:
        appVersionCode = systemPreferences.getInt("app_version_code", 0);
        // When systemPreferences has no code but defaultPreferences still holds one, the code is
        // copied across and both old keys are removed. Because the copy is written, this branch
        // runs on only one launch.
        if (appVersionCode <= 0 && defaultPreferences.contains("app_version_code")) {  // Migrate version code and name from defaultPreferences to systemPreferences
            appVersionCode = defaultPreferences.getInt("app_version_code", 0);
            {
                SharedPreferences.Editor editor = systemPreferences.edit();
                editor.putInt("app_version_code", appVersionCode);
                editor.apply();
            }
            {
                SharedPreferences.Editor editor = defaultPreferences.edit();
                editor.remove("app_version_code");
                editor.remove("app_version_name");
                editor.apply();
            }
        }
        // A code of 0 after the copy means nothing was ever recorded, so the preference migrations
        // below are skipped for a fresh install.
        boolean isFreshInstall = appVersionCode <= 0;
        if (!isFreshInstall) {
            // Migrate preferences:
            SharedPreferences preferences = defaultPreferences;
            // For stored codes below 6, the migrator maps the notes_staff_size values TINY to
            // SMALL and HUGE to LARGE.
            if (appVersionCode < 6) {
                // Renaming the staff size entry values:
                PreferenceMigrator migrator = new PreferenceMigrator(preferences);
                PreferenceMigrator.Group migration = migrator.currentGroup =
                        new PreferenceMigrator.Group("notes_staff_size");
                migrator.groups.add(migration);
                migrator.addRule("TINY", "SMALL");
                migrator.addRule("HUGE", "LARGE");
                migrator.migrate();
            }
            if (appVersionCode < 12) {
                // Converting lines thickness preference from pixels to dp
                int thickness = preferences.getInt("notes_staff_lines_thickness", 2);
                if (thickness > 2) {
                    // Divides the stored pixel value by the display density to get dp, then caps
                    // the result at 5. For example, 6 px at density 2.0 gives 3, and 12 px at
                    // density 1.5 gives 8, which is capped to 5. Values of 2 or less never reach
                    // this line.
                    int fixedThickness = Math.min(5, Math.round(thickness / getResources().getDisplayMetrics().density));
                    if (thickness != fixedThickness) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("notes_staff_lines_thickness", fixedThickness);
                        editor.apply();
                    }
                }
            }
            // Migrate preferences only for upgrade:
            if (appVersionCode < 6) {
                // Renaming the staff size entry values:
                PreferenceMigrator migrator = new PreferenceMigrator(defaultPreferences);
                PreferenceMigrator.Group migration = migrator.currentGroup =
                        new PreferenceMigrator.Group("notes_staff_size");
                migrator.groups.add(migration);
                migrator.addRule("TINY", "SMALL");
                migrator.addRule("HUGE", "LARGE");
                migrator.migrate();
            }
        }

        appLaunchesCounter = systemPreferences.getInt("app_launches_counter", 0);
        // Writes code 14 and its name whenever the stored code differs. After that, the migrations
        // and the upgrade flag fire only on the first launch of this version.
        if (appVersionCode != 14) {
            SharedPreferences.Editor editor = systemPreferences.edit();
            editor.putInt("app_version_code", 14);
            editor.putString("app_version_name", "1.2.2");
            editor.apply();
        }
        // A fresh install also has a code below 14, so the !isFreshInstall term keeps it from
        // counting as an upgrade.
        isUpgraded = !isFreshInstall && appVersionCode < 14;

        //  Setting default values for the preferences screens:
        PreferenceManager.setDefaultValues(this, R.xml.root_preferences, true);
    }

    /**
     * The device callbacks below report connection, disconnection and error messages as short
     * toasts on the application context.
     */
    @Override
    public void onDeviceReady() {
        Toast.makeText(this, R.string.message_connected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeviceDetached() {
        Toast.makeText(this, R.string.message_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
