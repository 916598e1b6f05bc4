/*
 * Runs on the main thread after a failed worker has been joined. It resets the service to PENDING
 * and reconnects, unless the last retry was within 3 s. In that case it shows an error, tells
 * listeners they stopped, and clears retryPending. For example, failures at 10 s and 12 s make the
 * second one give up.
 */
package app.usb2;

import app.music.theory.NoteListener;

public final class ReconnectTask implements Runnable {
  public final MidiService service;

  @Override
  public final void run() {
    service.state = MidiService.ServiceState.PENDING;
    service.state.onEnter(service);

    // Give up if the previous retry was less than 3 seconds ago
    long retryNow = System.currentTimeMillis();
    if ((retryNow - service.lastRetryTime) <= 3_000L) {
      service.app.showError("MIDI connectivity problems! Please reattach your cable!");
      for (NoteListener listener : service.listeners) listener.onStopped();
      service.retryPending = false;
    } else {
      service.lastRetryTime = retryNow;
      service.connect();
    }
  }

  public ReconnectTask (MidiService service) {
    this.service = service;
  }
}
