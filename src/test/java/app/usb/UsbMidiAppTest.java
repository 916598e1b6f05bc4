/*
 * Drives the app's USB MIDI path end to end with a simulated keyboard: attach it, answer the
 * permission prompt, wait for the service to run, send notes and detach. A FragmentActivity
 * registered the way the screens register records each note event and the stop. The MIDI work runs
 * on other threads, so every check polls while pumping the main looper until its condition holds
 * or five seconds pass. After each test a still-connected keyboard is detached, and the test waits
 * for the service to return to PENDING.
 */
package app.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.usb2.MidiService;

import com.elrelix.pianonotetrainer.R;

import common.util.Helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import usbmidi.UsbMidiKeyboard;

/**
 * The keyboard's manager, connection and request shadows stand in for the platform USB classes, so
 * a keyboard can be attached, granted and fed data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbMidiKeyboard.Manager.class, UsbMidiKeyboard.Connection.class, UsbMidiKeyboard.Request.class})
public class UsbMidiAppTest {
  /** A screen that listens to notes the way the app's screens register. */
  public static class Player extends FragmentActivity implements NoteListener {
    /**
     * Holds events in arrival order as "on N", "off N" and "finished", so a whole exchange is
     * asserted as one string.
     */
    final List<String> heard = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered during creation, so the screen is a listener before any keyboard is attached.
      Helpers.registerNoteListener(this);
    }

    @Override public void onNoteAdded(Note note) { heard.add("on " + note.midiCode); }
    @Override public void onNoteRemoved(Note note) { heard.add("off " + note.midiCode); }
    @Override public void onStopped() { heard.add("finished"); }
    @Override public void onReady() {}
    @Override public void onMessage(String message) {}
  }

  // Robolectric's application for this app, cast because the tests read its midiService.
  private final UsbMidiApp app = (UsbMidiApp) RuntimeEnvironment.getApplication();
  // Created and set up per test instance, so every test starts with a registered, resumed
  // listener.
  private final Player player = Robolectric.buildActivity(Player.class).setup().get();
  // Assigned by every test before unplug reads it after the test.
  private UsbMidiKeyboard keyboard;

  /** Runs the main looper until the condition holds, while the MIDI threads work. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Allows five seconds; each pass idles the main looper so posted state changes, toasts and
    // note callbacks run, then sleeps briefly so the MIDI threads can progress.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  private void plugIn(boolean withInput) throws Exception {
    keyboard = new UsbMidiKeyboard(app, withInput);
    keyboard.attach();
    // Lets the app react to the attach on the main looper before the permission answer below is
    // given.
    shadowOf(Looper.getMainLooper()).idle();
    keyboard.answerPermission(true);
  }

  private void connect() throws Exception {
    plugIn(true);
    // A granted permission alone is not enough; this waits until the service itself reports
    // RUNNING.
    await(() -> app.midiService.state == MidiService.ServiceState.RUNNING);
  }

  /** Unplugs a connected keyboard: the app stops its MIDI threads, which would otherwise outlive the test. */
  @After
  public void unplug() throws InterruptedException {
    // With no open connection there is nothing to stop and nothing to wait for.
    if (keyboard.connection() == null) return;
    keyboard.detach();
    await(() -> app.midiService.state == MidiService.ServiceState.PENDING);
  }

  @Test
  public void attachedKeyboardConnectsOncePermitted() throws Exception {
    keyboard = new UsbMidiKeyboard(app, true);
    keyboard.attach();
    // a grant that another app broadcasts, while the user has given no permission
    app.sendBroadcast(new Intent("com.example.usb.action.USB_PERMISSION")
        .putExtra(UsbManager.EXTRA_DEVICE, keyboard.device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
    shadowOf(Looper.getMainLooper()).idle();
    // The service has taken no device after the foreign broadcast; only the permission answer
    // given in connect leads to a connection.
    assertNull(app.midiService.device);
    connect();
    // Connecting reports itself with the connected message as the latest toast.
    assertEquals(app.getString(R.string.message_connected), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void playedNotesReachTheListener() throws Exception {
    connect();
    // Middle C at velocity 100; each event is awaited on its own because delivery crosses the MIDI
    // threads.
    keyboard.noteOn(60, 100);
    await(() -> player.heard.size() == 1);
    keyboard.noteOff(60);
    await(() -> player.heard.size() == 2);
    // Shows the note-on and note-off both reached the screen, in order, with their MIDI codes.
    assertEquals("[on 60, off 60]", player.heard.toString());
  }

  @Test
  public void detachStopsAndTells() throws Exception {
    connect();
    // Called directly so the disconnect toast can be checked here; the @After method still runs
    // afterwards.
    unplug();
    assertEquals(app.getString(R.string.message_disconnected), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void readFailureReconnectsOnceThenGivesUp() throws Exception {
    connect();
    // Kept so that the retried connection can be told apart from the first.
    UsbDeviceConnection first = keyboard.connection();
    // a packet longer than the 64-byte endpoint makes the read thread fail
    Shadow.<UsbMidiKeyboard.Connection>extract(first).writeIncomingData(new byte[65]);
    // Counts as reconnected once a different connection exists and the service is RUNNING again.
    await(() -> keyboard.connection() != first && app.midiService.state == MidiService.ServiceState.RUNNING);
    // a second failure within 3 seconds of the retry
    Shadow.<UsbMidiKeyboard.Connection>extract(keyboard.connection()).writeIncomingData(new byte[65]);
    // Gives up after the second failure: the error toast is shown, the service is back to PENDING,
    // and the listener saw only the stop, with no note events.
    await(() -> "MIDI connectivity problems! Please reattach your cable!".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(MidiService.ServiceState.PENDING, app.midiService.state);
    assertEquals("[finished]", player.heard.toString());
  }

  @Test
  public void deviceWithoutInputEndpointShowsError() throws Exception {
    // Without an input endpoint the service never reaches RUNNING, so this waits for the error
    // toast instead.
    plugIn(false);
    await(() -> "No appropriate incoming endpoints found!".equals(ShadowToast.getTextOfLatestToast()));
  }
}
