/*
 * Robolectric tests for the settings screen that drive it as a user would. Small helpers find the
 * preference fragment, tap a preference row to open its dialog fragment, and pick a list entry by
 * its stored value. The main test goes from the main screen to a timed staff screen, then to the
 * settings screen through its menu. It changes every setting, checks what lands in
 * SharedPreferences, then restarts the staff screen and checks that each value was applied. The
 * other tests switch language or notation and wait for the activity instance held by the
 * controller to be replaced.
 */
package com.elrelix.pianonotetrainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.StaffSize;
import app.sheetmusic.ui.ExerciseSettings;
import app.ui.preference.GreenLimitsFragment;

import com.elrelix.noteStaff.NoteStaffView;
import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.Screens;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private static PreferenceFragmentCompat settings(SettingsActivity screen) {
        // The preference fragment lives in the R.id.settings container; the cast fails if another
        // fragment type sits there.
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** Taps a preference's row and returns the dialog fragment it opened. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T open(SettingsActivity screen, String key) {
        // The click only schedules the dialog fragment's transaction, so the main looper must be
        // idled before the fragment list holds it.
        settings(screen).findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest fragment is last in the manager's list, and that is taken to be the dialog
        // just opened; a wrong T surfaces as a ClassCastException where the caller assigns it.
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return (T) fragments.get(fragments.size() - 1);
    }

    /** Picks the list entry that holds the value. */
    private static void choose(SettingsActivity screen, String key, String value) {
        // The index is looked up in the preference's entry values before the dialog opens, because
        // the list view is addressed by position, not by value.
        int index = ((ListPreference) settings(screen).findPreference(key)).findIndexOfValue(value);
        DialogFragment list = open(screen, key);
        ((AlertDialog) list.getDialog()).getListView().performItemClick(null, index, 0);
        // Idling lets the item click close the dialog and run the preference's change handling
        // before the caller reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everySettingIsStoredAndAppliedByTheStaffScreen() throws Exception {
        MainActivity main = Screens.launch();
        // The timed button starts the staff screen; its intent is read from the shadow and built
        // with setup() so it runs onCreate through onResume.
        main.timedButton.performClick();
        ActivityController<NoteStaffActivity> staffScreen = Robolectric.buildActivity(NoteStaffActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NoteStaffActivity staff = staffScreen.get();
        staff.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_settings));
        // The staff screen is paused and stopped as Android does when settings covers it, so
        // restart().resume() later reruns the code that reads preferences.
        staffScreen.pause().stop();
        ActivityController<SettingsActivity> settingsScreen = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(staff).getNextStartedActivity()).setup();
        SettingsActivity screen = settingsScreen.get();
        PreferenceFragmentCompat settings = settings(screen);

        choose(screen, "notes_staff_size", "LARGE");
        choose(screen, "notes_density", "HIGH");
        choose(screen, "status_bar_size", "NONE");
        ListPreference configurations = settings.findPreference("current_configuration");
        // The configuration entries fill in after the screen opens, so the test waits until both
        // seeded configurations (ids 1 and 2) are listed.
        Screens.await(() -> configurations.getEntries().length == 2);
        // An entry label is the id, a colon and a space, then describe() of that configuration's
        // staff string.
        assertEquals("2: " + new ExerciseSettings("30600710480590004004").describe(), configurations.getEntries()[1].toString());
        choose(screen, "current_configuration", "2");
        // Each click flips a two-state preference; the stored values checked below show that
        // show_note_signs and piano_sounds end true and the other two end false.
        for (String key : new String[] {"show_note_signs", "current_note_indicator", "incorrect_note_animation", "piano_sounds"}) {
            settings.findPreference(key).performClick();
        }
        ((SeekBarPreference) settings.findPreference("notes_staff_lines_thickness")).setValue(4);
        ((SeekBarPreference) settings.findPreference("timed_mode_duration")).setValue(3);
        // The green-limits dialog uses three pickers: 2 seconds and 5 deciseconds give 2.5, and 80
        // is the percentage, so the summary reads "2.5 80".
        GreenLimitsFragment limits = open(screen, "status_bar_green_limits");
        limits.secondsPicker.setValue(2);
        limits.decisecondsPicker.setValue(5);
        limits.percentsPicker.setValue(80);
        ((AlertDialog) limits.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.5 80", settings.findPreference("status_bar_green_limits").getSummary().toString());

        SharedPreferences prefs = screen.prefs;
        // Each getter's default differs from the expected value (for example
        // current_note_indicator defaults to true but false is expected), so a key that was never
        // written fails the assertion.
        assertEquals("LARGE HIGH NONE 2 true false false true 4 3 2.5 80", String.join(" ",
                prefs.getString("notes_staff_size", null), prefs.getString("notes_density", null),
                prefs.getString("status_bar_size", null), "" + prefs.getInt("current_configuration", 0),
                "" + prefs.getBoolean("show_note_signs", false), "" + prefs.getBoolean("current_note_indicator", true),
                "" + prefs.getBoolean("incorrect_note_animation", true), "" + prefs.getBoolean("piano_sounds", false),
                "" + prefs.getInt("notes_staff_lines_thickness", 0), "" + prefs.getInt("timed_mode_duration", 0),
                prefs.getString("status_bar_green_limits", null)));

        // Settings is destroyed before the staff screen comes back, as on a back press, so the
        // staff screen's restart path must pick up the new values.
        settingsScreen.pause().stop().destroy();
        staffScreen.restart().resume();
        NoteStaffView view = staff.noteStaffView;
        assertEquals(StaffSize.LARGE, view.staffConfig.size);
        assertEquals(NoteSpacing.HIGH, view.staffConfig.density);
        // The stored thickness 4 is multiplied by the display density: at density 1.5 the line is
        // 6 pixels.
        assertEquals(4 * staff.getResources().getDisplayMetrics().density, view.staffConfig.lineThickness, 0.01f);
        assertTrue(view.staffConfig.showNoteSigns);
        assertFalse(view.staffConfig.showNoteIndicator || view.incorrectNoteAnimation);
        assertTrue(staff.soundPlayer.soundEnabled);
        // Status bar size NONE hides the bar entirely (GONE, not INVISIBLE).
        assertEquals(View.GONE, staff.statusBar.getVisibility());
        assertEquals(2.5f, staff.app.scoreColorizer.timeGoodMax, 0.001f);
        assertEquals(80f, staff.app.scoreColorizer.percentGoodMin, 0.001f);
        // timed_mode_duration 3 becomes 180 seconds, so the stored value counts minutes.
        assertEquals(180, staff.topBar.countDownClockView.durationSeconds);
        // The chosen configuration 2 becomes the staff id the staff screen loads.
        assertEquals(2L, (long) staff.configurationModel.staffIdSource.getValue());
    }

    @Test
    public void languageChangeRecreatesTheScreenInThatLanguageAndNotationRenamesNotes() throws Exception {
        // setup() runs the whole create-to-resume path, so the preference fragment is attached
        // before choose() looks it up.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = controller.get();
        choose(first, "language", "de");
        // A language change recreates the activity, so controller.get() returns a new instance,
        // and the test waits for it.
        Screens.await(() -> controller.get() != first);
        assertEquals("Einstellungen", controller.get().getTitle().toString());

        SettingsActivity second = controller.get();
        choose(second, "notes_notation", "latin");
        Screens.await(() -> controller.get() != second);
        ListPreference configurations = settings(controller.get()).findPreference("current_configuration");
        Screens.await(() -> configurations.getEntries().length > 0);
        // After the notation change the screen is recreated again, and the configuration list is
        // awaited anew on the new fragment.
        assertEquals("1: C4-B4", configurations.getEntries()[0].toString());
    }

    /** The device language heads the list as "default"; going back to it from another language stores its code. */
    @Test
    public void languageListLeadsWithTheDeviceLanguageAndDefaultSwitchesBackToIt() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = controller.get();
        ListPreference language = settings(first).findPreference("language");
        // The list has 8 entries; under Robolectric's English locale the device entry is labelled
        // "English", followed by "Deutsch".
        assertEquals("English Deutsch 8", language.getEntries()[0] + " " + language.getEntries()[1] + " " + language.getEntries().length);
        assertEquals("default de", language.getEntryValues()[0] + " " + language.getEntryValues()[1]);
        choose(first, "language", "de");
        Screens.await(() -> controller.get() != first);

        SettingsActivity second = controller.get();
        choose(second, "language", "default");
        // Picking "default" stores the device language's code "en" at once, before the screen is
        // recreated.
        assertEquals("en", second.prefs.getString("language", null));
        Screens.await(() -> controller.get() != second);
        assertEquals("Settings", controller.get().getTitle().toString());
    }

    /** A screen in the background while the language changes comes back recreated in that language. */
    @Test
    public void aScreenResumedAfterALanguageChangeIsRecreatedInThatLanguage() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = controller.get();
        controller.pause();
        // The language is written straight into preferences while the screen is paused, so no
        // preference listener on the screen sees the change.
        first.prefs.edit().putString("language", "de").commit();
        controller.resume();
        // Robolectric draws no frame on resume by itself: a layout pass stands for the one Android draws.
        first.getWindow().getDecorView().requestLayout();
        // Idling for a second runs the layout pass and any posted work, giving the resumed screen
        // its chance to notice the new language.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.await(() -> controller.get() != first);
        assertEquals("Einstellungen", controller.get().getTitle().toString());
    }
}
