/*
 * Shared helpers for the Robolectric tests and StartApp. Database and MIDI work runs off the main
 * looper, so await polls a condition while idling that looper, which lets results posted back from
 * those threads land. launch, next and plugIn all build on await. reset undoes the static
 * singletons and is called from each test class's @After.
 */
package com.elrelix.pianonotetrainer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.trainer.Repository;
import app.trainer.SoundPlayer;
import app.usb2.MidiService;

import com.elrelix.pianonotetrainer.activities.MainActivity;
import com.elrelix.pianonotetrainer.db.AppDatabase;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import usbmidi.UsbMidiKeyboard;

/** Starts screens the way Android does and waits for the app's database and MIDI threads (tests and StartApp). */
public final class Screens {
    public static PianoNoteTrainerApplication app() {
        return (PianoNoteTrainerApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A five-second wall-clock limit turns a condition that never holds into a failed
        // assertion instead of a hung test.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The launcher screen, from the MAIN/LAUNCHER intent, once its configuration text has loaded. */
    public static MainActivity launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The configuration text stays empty until the slot's configuration has been read from the
        // database.
        await(() -> main.currentConfigurationView.getText().length() > 0);
        return main;
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the started intent off Robolectric's queue, so each started screen can be opened
        // only once; with nothing queued it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name its component, because an implicit intent has none and fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A keyboard plugged in, permitted and connected. */
    public static UsbMidiKeyboard plugIn() throws Exception {
        UsbMidiKeyboard keyboard = new UsbMidiKeyboard(app(), true);
        keyboard.attach();
        // Idling between attach and answerPermission lets the app handle the attached device
        // before the permission answer is given.
        shadowOf(Looper.getMainLooper()).idle();
        keyboard.answerPermission(true);
        await(() -> app().midiService.state == MidiService.ServiceState.RUNNING);
        return keyboard;
    }

    /** The app keeps one database, repository and sound player per process: each test starts new ones. */
    public static void reset() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife take clicks again
        // Waits for a no-op task submitted behind any pending database work, so the database is
        // not closed under a running task.
        AppDatabase.databaseExecutor.submit(() -> null).get();
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        AppDatabase.migrations = null;
        Repository.instance = null;
        SoundPlayer.instance = null;
    }
}
