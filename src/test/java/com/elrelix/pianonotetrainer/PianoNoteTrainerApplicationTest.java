/*
 * Checks the preference migration that the application's onCreate runs at startup. Each test seeds
 * the default preferences and app.systemPreferences, calls onCreate directly on the running
 * application, then reads both files, so the seeding must come before the call. A version code
 * left by version 5 in the default file causes the staff size to be renamed, the line thickness to
 * be converted and the version to move into systemPreferences. A later version, or no version at
 * all, leaves the values alone, and isUpgraded reports whether the call found an earlier version.
 */
package com.elrelix.pianonotetrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier fixes a density scale of 2, and the expected thickness depends on it: 6 px
 * stored by the old version becomes 6 / 2 = 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PianoNoteTrainerApplicationTest {
    @Test
    public void upgradeFromAnOldVersionMigratesThePreferences() {
        PianoNoteTrainerApplication app = Screens.app();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // as version 5 left them: its version code in the default file, the old staff size name, px thickness
        app.systemPreferences.edit().clear().commit();
        defaults.edit().putInt("app_version_code", 5).putString("app_version_name", "1.0")
                .putString("notes_staff_size", "TINY").putInt("notes_staff_lines_thickness", 6).commit();
        app.onCreate();
        assertEquals("SMALL", defaults.getString("notes_staff_size", null));
        assertEquals(3, defaults.getInt("notes_staff_lines_thickness", 0));
        assertFalse(defaults.contains("app_version_code") || defaults.contains("app_version_name"));
        assertEquals(14, app.systemPreferences.getInt("app_version_code", 0));
        assertTrue(app.isUpgraded);
        // The second call finds 14 already in systemPreferences, so it reports no upgrade and
        // migrates nothing again.
        app.onCreate();
        assertFalse("only once", app.isUpgraded);
    }

    @Test
    public void laterVersionsAndFreshInstallsKeepThePreferences() {
        PianoNoteTrainerApplication app = Screens.app();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // version 12 already stored dp: neither the size names nor the thickness are touched
        app.systemPreferences.edit().putInt("app_version_code", 12).commit();
        defaults.edit().putString("notes_staff_size", "TINY").putInt("notes_staff_lines_thickness", 4).commit();
        app.onCreate();
        assertEquals("TINY", defaults.getString("notes_staff_size", null));
        assertEquals(4, defaults.getInt("notes_staff_lines_thickness", 0));
        assertTrue(app.isUpgraded);
        // no version in either file: a fresh install, nothing migrated
        app.systemPreferences.edit().clear().commit();
        app.onCreate();
        assertEquals("TINY", defaults.getString("notes_staff_size", null));
        assertFalse(app.isUpgraded);
    }
}
