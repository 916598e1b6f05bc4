/*
 * Drives the configuration screen the way a user reaches it. The main screen's configuration link
 * starts it, preferences are edited through their dialogs, and once the screen is destroyed the
 * main screen shows the saved description. The USB shadows let the keyboard connect, and pickRange
 * uses it to feed played notes into the note range picker. Every UI change is followed by idling
 * the main looper or by Screens.await, because fragment transactions, spinner callbacks and
 * database reads all finish later.
 */
package com.elrelix.pianonotetrainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.music.theory.Note;
import app.sheetmusic.model.StaffMode;
import app.ui.preference.NoteRangeFragment;
import app.ui.preference.TonalityRangeFragment;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import usbmidi.UsbMidiKeyboard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbMidiKeyboard.Manager.class, UsbMidiKeyboard.Connection.class, UsbMidiKeyboard.Request.class})
public class ConfigurationActivityTest {
    // Set only by tests that call Screens.plugIn, and pickRange needs it.
    private UsbMidiKeyboard keyboard;

    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private static String text(MainActivity main) {
        return main.currentConfigurationView.getText().toString();
    }

    /** The configuration screen opened by the main screen's link, once its configuration has loaded. */
    private static ActivityController<ConfigurationActivity> edit(MainActivity main) throws Exception {
        main.currentConfigurationView.performClick();
        ActivityController<ConfigurationActivity> screen = Robolectric.buildActivity(ConfigurationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The settings fragment's configuration is loaded off the main thread and stays null until
        // it arrives.
        Screens.await(() -> screen.get().settingsFragment.configuration != null);
        return screen;
    }

    /** Taps a preference's row and returns the dialog fragment it opened. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T open(ConfigurationActivity screen, String key) {
        // Idling commits the dialog fragment's transaction. The newest fragment is taken to be the
        // dialog, so a wrong type parameter fails with a ClassCastException at the caller.
        screen.settingsFragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return (T) fragments.get(fragments.size() - 1);
    }

    private static AlertDialog dialog(DialogFragment picker) {
        return (AlertDialog) picker.getDialog();
    }

    private static void ok(DialogFragment picker) {
        dialog(picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A preset button, then a note played on the keyboard into the low bound. */
    private void pickRange(ConfigurationActivity screen, String key, int preset, int note, String low) throws Exception {
        NoteRangeFragment picker = open(screen, key);
        // findViewWithTag compares with equals, so the preset buttons' tags must be Integer values
        // for the boxed int to match.
        picker.noteButtons.findViewWithTag(preset).performClick();
        keyboard.noteOn(note, 100);
        keyboard.noteOff(note);
        // The note reaches the picker through the MIDI thread; for example, note 72 shows as Do5
        // and note 43 as Sol2.
        Screens.await(() -> picker.fromSpinner.getSelectedItem().toString().equals(low));
        ok(picker);
    }

    @Test
    public void editedConfigurationIsSavedAndDescribedOnTheMainScreen() throws Exception {
        MainActivity main = Screens.launch();
        keyboard = Screens.plugIn();
        ActivityController<ConfigurationActivity> controller = edit(main);
        ConfigurationActivity screen = controller.get();

        DialogFragment clefs = open(screen, "clef_mode");
        // Clicks the list row at the mode's ordinal, so the dialog's rows must follow StaffMode's
        // order.
        dialog(clefs).getListView().performItemClick(null, StaffMode.TWO_STAVES.ordinal(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        pickRange(screen, "treble_range", 1, 72, "Do5");
        pickRange(screen, "bass_range", 0, 43, "Sol2");
        // Each click toggles a checkable preference: sharps and flats appear as #b in the
        // description, and tonalities_sharps enables the sharp key range edited next.
        screen.settingsFragment.findPreference("sharps").performClick();
        screen.settingsFragment.findPreference("flats").performClick();
        screen.settingsFragment.findPreference("tonalities_sharps").performClick();
        TonalityRangeFragment tonalities = open(screen, "tonalities_sharps_range");
        // Spinner positions count accidentals, so positions 1 and 3 come out as #1-3.
        tonalities.startSpinner.setSelection(1);
        tonalities.endSpinner.setSelection(3);
        ok(tonalities);

        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        // Under Robolectric, finishing does not tear the activity down, so the controller runs
        // pause, stop and destroy itself.
        controller.pause().stop().destroy();
        // Waiting on the prefix and then asserting the whole string reports a wrong description as
        // a readable mismatch rather than a timeout.
        Screens.await(() -> text(main).startsWith("Configuration: (2) "));
        assertEquals("Configuration: (2) Do5-Si5, Sol2-Si3, #b, #1-3. Edit", text(main));
    }

    @Test
    public void deletingAConfigurationEmptiesItsSlot() throws Exception {
        MainActivity main = Screens.launch();
        String first = text(main);
        // Slot 2 is chosen and its text is awaited so that the screen opened next edits slot 2,
        // not the launch slot.
        main.configurationsButtonsGroup.findViewWithTag(2).performClick();
        Screens.await(() -> !text(main).equals(first));
        ActivityController<ConfigurationActivity> controller = edit(main);

        shadowOf(controller.get()).clickMenuItem(R.id.menu_item_delete);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        Screens.await(() -> text(main).equals("This slot is empty. Create a configuration"));
        assertFalse(main.practiceButton.isEnabled());
    }

    /** Played notes outside the clef clamp to its ends and take turns between the bounds; presets follow; an inverted range is pushed six steps. */
    @Test
    public void notePickerClampsNotesChecksPresetsAndPushesInvertedRanges() throws Exception {
        ConfigurationActivity screen = edit(Screens.launch()).get();
        NoteRangeFragment picker = open(screen, "treble_range");
        // Note 21 lies below the treble clef's range and 120 lies above it, so they clamp to Do3
        // and Do8; the first goes to the low bound and the second to the high bound.
        picker.onNoteAdded(new Note(21));
        picker.onNoteAdded(new Note(120));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Do3-Do8", picker.fromSpinner.getSelectedItem() + "-" + picker.toSpinner.getSelectedItem());
        assertEquals(picker.noteButtons.findViewWithTag(5).getId(), picker.noteButtons.getCheckedRadioButtonId());

        picker.toSpinner.setSelection(picker.spinnerAdapter.positionOf("Do4"));
        shadowOf(Looper.getMainLooper()).idle();
        // Sol4 is above the high end Do4, which inverts the range, so the high end is pushed six
        // steps up from Sol4: La4, Si4, Do5, Re5, Mi5, Fa5.
        picker.fromSpinner.setSelection(picker.spinnerAdapter.positionOf("Sol4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sol4-Fa5", picker.fromSpinner.getSelectedItem() + "-" + picker.toSpinner.getSelectedItem());
        assertEquals(-1, picker.noteButtons.getCheckedRadioButtonId());
        // Re3 is below the low end Sol4, so the low end is pushed six steps down to Mi2, which
        // clamps to the clef's bottom, Do3.
        picker.toSpinner.setSelection(picker.spinnerAdapter.positionOf("Re3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Do3-Re3", picker.fromSpinner.getSelectedItem() + "-" + picker.toSpinner.getSelectedItem());
    }

    /** A bass-only clef mode locks the treble range and leaves it out of the saved description; random flat keys are saved too. */
    @Test
    public void bassOnlyModeWithRandomFlatKeysIsSavedAndDescribed() throws Exception {
        MainActivity main = Screens.launch();
        ActivityController<ConfigurationActivity> controller = edit(main);
        ConfigurationActivity screen = controller.get();
        DialogFragment clefs = open(screen, "clef_mode");
        dialog(clefs).getListView().performItemClick(null, StaffMode.BASS.ordinal(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.settingsFragment.trebleRangePreference.isEnabled());
        assertTrue(screen.settingsFragment.bassRangePreference.isEnabled());
        screen.settingsFragment.findPreference("tonalities_flats").performClick();
        TonalityRangeFragment flats = open(screen, "tonalities_flats_range");
        // Positions 2 and 4 come out as b2-4 in the description.
        flats.startSpinner.setSelection(2);
        flats.endSpinner.setSelection(4);
        ok(flats);

        // No home action is needed here: destroying the screen is enough for the main screen to
        // show the change.
        controller.pause().stop().destroy();
        Screens.await(() -> text(main).equals("Configuration: Do3-Si3, b2-4. Edit"));
    }
}
