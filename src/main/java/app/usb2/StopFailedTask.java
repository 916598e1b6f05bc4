/*
 * Runs when timer 1 fires, that is when no DISCONNECTED event arrived within 5 s of disconnect.
 */
package app.usb2;

public final class StopFailedTask implements Runnable {
  public final MidiService service;

  @Override
  public final void run() {
    service.app.showError("Can't stop MIDI listener. Please reattach your cable!");
  }

  public StopFailedTask(MidiService service) {
    this.service = service;
  }
}
