/*
 * Connection state machine for one USB MIDI device, driven on the main looper. connect joins the
 * previous MidiTask and then runs StartTask, which enters STARTING. The task's CONNECTED event
 * moves it to RUNNING. When the last listener leaves, RUNNING waits in WAITING for 5 s before
 * disconnect. disconnect enters STOPPING and interrupts the thread; the task's DISCONNECTED event
 * returns the service to PENDING. timerHandler ids mark the pending timers: 0 is the start-failure
 * timeout, 1 the stop-failure timeout, and 2 the idle disconnect. currentTask is static, so one
 * MIDI thread is shared by all instances.
 */
package app.usb2;

import androidx.collection.ArraySet;

import android.hardware.usb.UsbDevice;
import android.os.Looper;

import app.async.ThreadJoinScheduler;
import app.music.theory.NoteListener;
import app.usb.UsbMidiApp;
import app.util.HandlerTask;
import app.util.MainHandler;

public class MidiService {
  public final UsbMidiApp app;
  public UsbDevice device = null;
  public final ArraySet<NoteListener> listeners = new ArraySet<>();
  /**
   * ReconnectTask gives up when a retry comes within 3 s of this time.
   */
  public long lastRetryTime;
  public ServiceState state = ServiceState.PENDING;
  /**
   * retryPending is set when a worker fails and cleared by RUNNING.onEnter or by ReconnectTask
   * giving up; while set, DISCONNECTED does not reconnect or notify listeners, and RUNNING skips
   * onReady.
   */
  public boolean retryPending, permissionGranted;

  public final ThreadJoinScheduler joinScheduler = new ThreadJoinScheduler(Looper.getMainLooper());
  public static MidiTask currentTask;
  public final MainHandler timerHandler
    = new MainHandler(Looper.getMainLooper(), new MidiMessageCallback(this));

  public final void connect(){
    // Without a device nothing is started and the state is unchanged.
    if(device == null) return;
    // StartTask runs only through the returned HandlerTask: it is posted at once when the join is
    // ready, or stored as its pendingTask otherwise.
    HandlerTask joinTask = joinScheduler.interruptAndJoin(true, currentTask);
    StartTask startTask = new StartTask(this);
    if (joinTask.ready) joinTask.handler.post(startTask);
    else joinTask.pendingTask = startTask;
  }

  public final void disconnect(){
    // STOPPING overrides nothing, so start, stop and listener events are ignored until
    // DISCONNECTED arrives.
    state = ServiceState.STOPPING;
    state.onEnter(this);
    Thread task = currentTask;
    // A live thread is interrupted, and its DISCONNECTED event cancels timer 1; if that event
    // doesn't arrive within 5 s, StopFailedTask shows an error. Without a live thread the service
    // goes straight back to PENDING.
    if(task != null && task.isAlive()) {
      timerHandler.schedule(1, 5000L, new StopFailedTask(this));
      currentTask.interrupt();
    } else {
      state = ServiceState.PENDING;
      state.onEnter(this);
    }
  }

  // Connection states; each reacts to entering it, listener changes and start/stop requests
  public enum ServiceState {
    PENDING {
      @Override public void onStart(MidiService service) {service.connect();}

      @Override
      public void onListenerAdded(MidiService service, NoteListener listener) {
        service.connect();
      }
    },
    STARTING {
      // Both a start and a stop while STARTING interrupt the thread being started.
      @Override public void onStart(MidiService service) {service.disconnect();}

      @Override public void onStop(MidiService service) {service.disconnect();}
    },
    RUNNING {
      @Override
      public void onEnter(MidiService service) {
        // With no listeners, RUNNING becomes WAITING and disconnects after 5 s unless a listener
        // arrives first.
        if(service.listeners.isEmpty()) {
          service.timerHandler.schedule(2, 5000L, () -> service.disconnect());
          service.state = ServiceState.WAITING;
          service.state.onEnter(service);
        } else if(!service.retryPending) for(NoteListener listener : service.listeners) listener.onReady();

        service.retryPending = false;
      }
      @Override public void onStart(MidiService service) {service.disconnect();}

      @Override public void onStop(MidiService service) {service.disconnect();}

      // Called when the last listener is removed on pause.
      @Override public void onTimeout(MidiService service) {
        service.timerHandler.schedule(2, 5000L, () -> service.disconnect());
        service.state = ServiceState.WAITING;
        service.state.onEnter(service);
      }
      // A listener that joins a running service is told at once that input is ready.
      @Override public void onListenerAdded(MidiService service, NoteListener listener) {listener.onReady();
      }
    },
    WAITING {
      @Override public void onStart(MidiService service) {
        service.timerHandler.cancel(2);
        service.disconnect();
      }

      @Override public void onStop(MidiService service) {
        service.timerHandler.cancel(2);
        service.disconnect();
      }

      @Override
      public void onListenerAdded(MidiService service, NoteListener listener) {
        // Cancels the idle disconnect and re-enters RUNNING, whose onEnter now sees a listener and
        // calls onReady.
        service.timerHandler.cancel(2);
        service.state = ServiceState.RUNNING;
        service.state.onEnter(service);
      }
    },
    STOPPING;

    /**
     * The defaults do nothing, so each state reacts only to the events it overrides.
     */
    public void onEnter(MidiService service) {}

    public void onListenerAdded(MidiService service, NoteListener listener) {}

    public void onTimeout(MidiService service) {}

    public void onStart(MidiService service) {}

    public void onStop(MidiService service) {}
  }

  public MidiService(UsbMidiApp app) {
    this.app = app;
  }
}
