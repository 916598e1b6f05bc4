/*
 * Runs when timer 0 fires, that is when no CONNECTED event arrived within 5 s.
 */
package app.usb2;

public final class StartFailedTask implements Runnable {
  public final MidiService service;

  @Override
  public final void run() {
    service.app.showError("Can't start MIDI listener. Please reattach your cable!");
  }

  public StartFailedTask(MidiService service) {
    this.service = service;
  }
}
