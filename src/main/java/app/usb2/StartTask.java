/*
 * Enters STARTING and starts a new non-verbose MidiTask that reports to the service's
 * timerHandler, so its events reach MidiMessageCallback. It then arms the 5 s start-failure timer
 * that CONNECTED cancels.
 */
package app.usb2;

import android.content.Context;
import android.hardware.usb.UsbManager;

public final class StartTask implements Runnable {
  public final MidiService service;

  @Override
  public final void run() {
    service.state = MidiService.ServiceState.STARTING;
    service.state.onEnter(service);
    MidiService.currentTask = new MidiTask(
      (UsbManager) service.app.getApplicationContext().getSystemService(Context.USB_SERVICE),
      service.device, service.timerHandler, false
    );
    MidiService.currentTask.start();
    service.timerHandler.schedule(0, 5000L, new StartFailedTask(service));
  }

  public StartTask(MidiService service) {
    this.service = service;
  }
}
