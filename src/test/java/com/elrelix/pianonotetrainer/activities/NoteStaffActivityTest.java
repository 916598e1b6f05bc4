/*
 * Plays whole sessions on the staff screen with a USB MIDI keyboard driven from the test. open
 * launches the main screen, plugs the keyboard in, starts a practice or timed session and waits
 * for the countdown to run. countDown then advances three seconds of looper time until the staff
 * takes input. play holds the notes together and waits for the score text to change, while hear
 * waits at the app's MIDI listeners instead, for notes the screen must ignore. Scores read as
 * right/total (percent).
 */
package com.elrelix.pianonotetrainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.sheetmusic.model.Question;
import app.sheetmusic.ui.ExerciseSettings;
import app.trainer.InsertScoreTask;
import app.trainer.model.SessionResult;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.Screens;
import com.elrelix.pianonotetrainer.db.AppDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import usbmidi.UsbMidiKeyboard;

// the views' clocks are instrumented to follow the looper's
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbMidiKeyboard.Manager.class, UsbMidiKeyboard.Connection.class, UsbMidiKeyboard.Request.class},
        instrumentedPackages = "com.elrelix.pianonotetrainer.views")
public class NoteStaffActivityTest {
    private UsbMidiKeyboard keyboard;

    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private NoteStaffActivity open(boolean timed) throws Exception {
        MainActivity main = Screens.launch();
        keyboard = Screens.plugIn();
        assertEquals(View.GONE, main.disconnectedImage.getVisibility());
        (timed ? main.timedButton : main.practiceButton).performClick();
        NoteStaffActivity staff = Screens.next(main);
        // Every session starts from a running countdown, so each test begins at the same point.
        Screens.await(() -> staff.finalCountDownView.running);
        return staff;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The final countdown holds input back until it ends. */
    private static void countDown(NoteStaffActivity staff) throws Exception {
        assertEquals(View.VISIBLE, staff.finalCountDownView.getVisibility());
        assertFalse(staff.noteStaffView.isEnabled());
        // Three seconds of looper time cover the countdown, and the await then lets the staff's
        // enabling land.
        idle(3000);
        Screens.await(() -> staff.noteStaffView.isEnabled());
    }

    private static String score(NoteStaffActivity staff) {
        return staff.statusBar.progressView.getText().toString();
    }

    private static void menu(NoteStaffActivity staff, int id) {
        staff.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /** Plays the notes on the keyboard and waits until the screen has scored them. */
    private void play(NoteStaffActivity staff, int... notes) throws Exception {
        String before = score(staff);
        // All notes go down before any is released, so a chord's notes are held together.
        for (int note : notes) keyboard.noteOn(note, 100);
        // play waits for the score to change, so notes the screen ignores would time out here;
        // hear handles those.
        Screens.await(() -> !score(staff).equals(before));
        for (int note : notes) keyboard.noteOff(note);
    }

    /** Plays the notes on the keyboard and waits until they have reached the app's note listeners. */
    private void hear(int... notes) throws Exception {
        List<Note> heard = new ArrayList<>();
        // Each call adds its own listener, which counts the notes that reached the app even when
        // the score does not move.
        Screens.app().midiService.listeners.add(new NoteListener() {
            @Override public void onNoteAdded(Note note) { heard.add(note); }
            @Override public void onNoteRemoved(Note note) { }
            @Override public void onStopped() { }
            @Override public void onReady() { }
            @Override public void onMessage(String message) { }
        });
        for (int note : notes) keyboard.noteOn(note, 100);
        Screens.await(() -> heard.size() == notes.length);
        for (int note : notes) keyboard.noteOff(note);
    }

    private static int[] expected(NoteStaffActivity staff) {
        Question question = staff.noteStaffView.getCurrentStaffToken();
        int[] notes = new int[question.getNoteCount()];
        for (int i = 0; i < notes.length; i++) notes[i] = question.getNote(i).midiCode;
        return notes;
    }

    @Test
    public void practiceSessionWithTheKeyboard() throws Exception {
        NoteStaffActivity staff = open(false);
        assertEquals(View.GONE, staff.topBar.getVisibility());
        countDown(staff);
        // Waiting two seconds before the answer gives the average time checked below: 2.0, within
        // 0.05.
        idle(2000);
        play(staff, expected(staff));
        assertEquals("1/1 (100.00%)", score(staff));
        assertEquals(2.0f, staff.statusBar.averageTimeView.value, 0.05f);
        play(staff, 21);
        assertEquals("1/2 (50.00%)", score(staff));

        // a tap on the staff restarts the countdown, which holds the keys back
        staff.findViewById(R.id.layout_note_staff).performClick();
        assertFalse(staff.statusBar.isRunning());
        // The expected notes reach the listeners, yet the score stays at 1/2 because the countdown
        // holds them back.
        hear(expected(staff));
        assertEquals("1/2 (50.00%)", score(staff));
        countDown(staff);
        play(staff, expected(staff));
        assertEquals("2/3 (66.67%)", score(staff));

        menu(staff, R.id.menu_item_pause_resume);
        assertEquals(View.VISIBLE, staff.pausedTextView.getVisibility());
        assertFalse(staff.statusBar.isRunning() || staff.noteStaffView.isEnabled());
        menu(staff, R.id.menu_item_pause_resume);
        assertEquals(View.GONE, staff.pausedTextView.getVisibility());
        countDown(staff);
        assertEquals("2/3 (66.67%)", score(staff));

        // Refresh clears the score; with no answers, the percentage reads 100.00%.
        menu(staff, R.id.menu_item_refresh);
        assertEquals("0/0 (100.00%)", score(staff));
        countDown(staff);
        staff.findViewById(R.id.button_correct).performClick();
        assertEquals("1/1 (100.00%)", score(staff));
        // Idling between the clicks lets the screen accept the second one; the wrong answer is
        // scored later, hence the await.
        idle(0);
        staff.findViewById(R.id.button_wrong).performClick();
        Screens.await(() -> score(staff).equals("1/2 (50.00%)"));
    }

    @Test
    public void chordNotesMustAllComeBeforeTheTimeout() throws Exception {
        NoteStaffActivity staff = open(false);
        countDown(staff);
        // two staves with both notes: each question is a treble and a bass note played together
        staff.noteStaffView.setConfiguration(new ExerciseSettings("40600710480590004004"));
        Screens.await(() -> staff.noteStaffView.getCurrentStaffToken().getNoteCount() == 2);
        int[] chord = expected(staff);
        keyboard.noteOn(chord[0], 100);
        // Only one chord note is down. Once its timeout is pending, 150 ms of looper time let it
        // expire and count the question wrong: 0/1.
        Screens.await(() -> staff.noteStaffView.tokenSequence.timeouts.pending.size() > 0);
        idle(150);
        assertEquals("0/1 (0.00%)", score(staff));
        keyboard.noteOff(chord[0]);
        play(staff, chord);
        assertEquals("1/2 (50.00%)", score(staff));
        // the completed chord cancelled its timeout
        idle(500);
        assertEquals("1/2 (50.00%)", score(staff));
    }

    @Test
    public void playedNoteSoundsOnceSoundsAreOn() throws Exception {
        NoteStaffActivity staff = open(false);
        menu(staff, R.id.menu_item_switch_sound);
        assertTrue(staff.prefs.getBoolean("piano_sounds", false));
        ShadowSoundPool pool = shadowOf(staff.soundPlayer.soundPool);
        // Reports every fifth sample from 23 to 108 as loaded in the shadowed sound pool.
        for (int sample = 23; sample <= 108; sample += 5) pool.notifyResourceLoaded(raw(staff, sample), true);
        countDown(staff);
        int note = expected(staff)[0];
        // samples lie 5 apart from 23: up to 2 semitones above one, the sample below is raised
        int shift = (note - 23) % 5 <= 2 ? (note - 23) % 5 : (note - 23) % 5 - 5;
        play(staff, note);
        ShadowSoundPool.Playback playback = pool.getResourcePlaybacks(raw(staff, note - shift)).get(0);
        assertEquals(Math.pow(2, shift / 12.0), playback.rate, 0.001);
    }

    private static int raw(NoteStaffActivity staff, int sample) {
        // Sample names are zero-padded to three digits, for example m058; getIdentifier returns 0
        // when no such raw resource exists.
        return staff.getResources().getIdentifier(String.format("m%03d", sample), "raw", staff.getPackageName());
    }

    @Test
    public void timedSessionEndsInTheSummaryWithTheBestTimeStored() throws Exception {
        NoteStaffActivity staff = open(true);
        assertEquals("01:00", staff.topBar.countDownClockView.getText().toString());
        countDown(staff);
        play(staff, expected(staff));
        // 61 seconds of looper time run past the one-minute clock, which ends the session and
        // starts the summary.
        idle(61_000);
        assertTrue(staff.isFinishing());
        Intent intent = shadowOf(staff).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), intent.getComponent().getClassName());
        SessionResult result = intent.getParcelableExtra("summary");
        assertEquals(60, result.seconds);
        assertEquals(1, result.total);
        // Reads the stored best time on the database executor and blocks on the result; -1 means
        // the table was empty, which fails the check below.
        float stored = AppDatabase.databaseExecutor.submit(() -> {
            try (Cursor c = AppDatabase.instance.query("SELECT best_time FROM high_score", null)) {
                return c.moveToFirst() ? c.getFloat(0) : -1f;
            }
        }).get();
        assertEquals(result.totalAverage, stored, 0.001f);
    }

    @Test
    public void resettingTheBestTime() throws Exception {
        NoteStaffActivity staff = open(true);
        // The score tracker's staff is set once the session has loaded, and the insert below needs
        // it.
        Screens.await(() -> staff.scoreTracker.staff != null);
        // Inserts a best time of 12.5 on the database executor, which the top bar shows with two
        // decimals as 12.50.
        AppDatabase.databaseExecutor.submit(new InsertScoreTask(staff.repository, staff.scoreTracker.staff, staff.scoreTracker.mode, 12.5f));
        Screens.await(() -> staff.topBar.bestTimeView.getText().toString().equals("12.50"));
        menu(staff, R.id.menu_item_reset_high_score);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the reset clears the stored time, after which the top bar shows N/A.
        Screens.await(() -> staff.topBar.bestTimeView.getText().toString().equals("N/A"));
    }
}
