/*
 * Base Application that connects USB system broadcasts to the MIDI service. At startup it asks
 * permission for one already attached device, and it asks again for each newly attached device. A
 * granted permission hands the device to the service and starts it through the current state. A
 * detach clears the device, tells the subclass, and stops the service only while listeners exist.
 * Subclasses supply the callbacks the service uses: onDeviceReady after a granted connection,
 * onDeviceDetached and showError.
 */
package app.usb;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.usb2.MidiService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

public abstract class UsbMidiApp extends Application {
  /**
   * The service keeps this app so it can call back into showError and onDeviceReady.
   */
  public final MidiService midiService = new MidiService(this);
  public UsbManager usbManager;

  public abstract void onDeviceReady();
  public abstract void onDeviceDetached();
  public abstract void showError(String msg);

  @Override
  public void onCreate() {
    super.onCreate();
    // Setup USB event broadcasts listener
    IntentFilter usbFilter = new IntentFilter();
    usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    usbFilter.addAction("com.example.usb.action.USB_PERMISSION");
    // The receiver is registered before any permission request, so the permission result broadcast
    // is not missed.
    registerReceiver(usbEventReceiver, usbFilter);

    // Receiver callbacks run on the main thread after onCreate returns, so usbManager is set
    // before the receiver uses it.
    usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
    Objects.requireNonNull(usbManager);
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    if(deviceList == null) return;
    Collection<UsbDevice> devices = deviceList.values();
    if(devices.size() > 0) {
      // Only the first device in the map's iteration order is asked for; HashMap order is
      // unspecified.
      UsbDevice usbDevice = devices.iterator().next();
      PendingIntent pendingIntent =
        PendingIntent.getBroadcast(this, 0, new Intent("com.example.usb.action.USB_PERMISSION"), 0);
      usbManager.requestPermission(usbDevice, pendingIntent);
    }
  }

  // Listens for USB devices being attached or detached and for the permission result.
  public final BroadcastReceiver usbEventReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch(Objects.requireNonNull(intent.getAction())) {
        case UsbManager.ACTION_USB_DEVICE_ATTACHED:
          UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          PendingIntent pendingIntent =
            PendingIntent.getBroadcast(UsbMidiApp.this, 0, new Intent("com.example.usb.action.USB_PERMISSION"), 0);
          // The answer comes back later as the permission action handled below.
          usbManager.requestPermission(usbDevice, pendingIntent);
          break;
        case "com.example.usb.action.USB_PERMISSION":
          // A denied permission changes nothing; the service stays without a device. Any app may
          // send this action, so a grant counts only for a device that the system has permitted.
          UsbDevice permitted = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
              && permitted != null && usbManager.hasPermission(permitted)){
            midiService.device = permitted;
            midiService.permissionGranted = true;
            midiService.state.onStart(midiService);
          }
          break;
        case UsbManager.ACTION_USB_DEVICE_DETACHED:
          midiService.device = null;
          midiService.app.onDeviceDetached();
          // In PENDING and STOPPING, onStop is the default no-op, so a detach there only clears
          // the device.
          if(!midiService.listeners.isEmpty()) midiService.state.onStop(midiService);
          break;
        default:
          // Only the three registered actions are expected; any other action throws.
          throw new IllegalStateException("Unexpected value: " + intent.getAction());
      }
    }
  };
}
