/*
 * Runs on the main looper as the callback of the service's timerHandler, so all service state
 * changes happen on one thread. Message 0 carries a StaffEvent from MidiTask. Note events go out
 * to every listener, ERROR goes to showError, and CONNECTED and DISCONNECTED move the service to
 * RUNNING or PENDING and cancel the matching timeout. Messages 1 and 2 carry a Throwable from
 * MidiTask and MidiReadThread; they mark a retry as pending and queue a ReconnectTask behind the
 * join of the current MidiTask.
 */
package app.usb2;

import android.os.Handler;
import android.os.Message;

import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.music.theory.StaffEvent;
import app.util.HandlerTask;

import java.util.Objects;

public final class MidiMessageCallback implements Handler.Callback {
  public final MidiService service;

  @Override
  public final boolean handleMessage(Message msg) {
    Objects.requireNonNull(service);

    switch(msg.what){
      case 0:
        // Message 0 must carry a StaffEvent, or this cast throws.
        StaffEvent staffEvent = (StaffEvent) msg.obj;
        switch(staffEvent.kind) {
          case NOTE_DOWN:
            final Note pressedNote = staffEvent.getNote();
            for(NoteListener listener : service.listeners) listener.onNoteAdded(pressedNote);
            break;
          case NOTE_UP:
            final Note releasedNote = staffEvent.getNote();
            for(NoteListener listener : service.listeners) listener.onNoteRemoved(releasedNote);
            break;
          case MESSAGE:
            Object payload = staffEvent.payload;
            // A non-String payload reaches listeners as null.
            String message = payload instanceof String ? (String) payload : null;

            for(NoteListener listener : service.listeners) listener.onMessage(message);
            break;
          case ERROR:
            payload = staffEvent.payload;
            String error = payload instanceof String ? (String) payload : null;
            service.app.showError(error);
            break;
          case DISCONNECTED:
            // Disconnected: unless a retry is pending, reconnect if still needed and notify listeners
            service.timerHandler.cancel(1);
            service.state = MidiService.ServiceState.PENDING;
            service.state.onEnter(service);

            // While a retry is pending, ReconnectTask decides whether to connect and when to call
            // onStopped.
            if(!service.retryPending) {
              // Reconnects only while a device is attached and someone is listening.
              if ((service.device != null) && (!service.listeners.isEmpty())) {
                // Send reconnection request
                service.connect();
              }
              for (NoteListener listener : service.listeners) listener.onStopped();
            }
            break;
          case CONNECTED:
            // Connected
            service.timerHandler.cancel(0);
            service.state = MidiService.ServiceState.RUNNING;
            // RUNNING.onEnter goes straight on to WAITING when no listeners remain; otherwise it
            // calls onReady unless a retry was pending. In both cases it clears retryPending.
            service.state.onEnter(service);

            // permissionGranted is set only by the permission broadcast, so onDeviceReady fires
            // once per grant and not after reconnects.
            if (service.permissionGranted) {
              service.app.onDeviceReady();
              service.permissionGranted = false;
            }
            break;
        }
        break;
      case 1:
      case 2:
        // A worker thread failed: restart the connection
        service.retryPending = true;
        // what 2 comes from MidiReadThread and what 1 from MidiTask; that difference is passed on
        // as the flag.
        HandlerTask joinTask = service.joinScheduler.interruptAndJoin(msg.what == 2, MidiService.currentTask);
        ReconnectTask reconnectTask = new ReconnectTask(service);
        if (joinTask.ready) {
          joinTask.handler.post(reconnectTask);
        } else {
          joinTask.pendingTask = reconnectTask;
        }
        break;
      default:
        // Returning false lets the Handler process unknown codes itself.
        return false;
    }
    return true;
  }

  public MidiMessageCallback(MidiService service) {
    this.service = service;
  }
}
