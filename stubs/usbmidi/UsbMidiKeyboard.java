// Stands in for a USB MIDI keyboard plugged into the Android device, and for the system's part in it
// (attach/detach broadcasts, the permission answer, USB reads), on Robolectric's own USB shadows.
// Tests that use it register its shadows: @Config(shadows = {UsbMidiKeyboard.Manager.class,
// UsbMidiKeyboard.Connection.class, UsbMidiKeyboard.Request.class}).
package usbmidi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.shadows.ShadowUsbRequest;

public final class UsbMidiKeyboard {
  public final Context context;
  public final UsbDevice device;

  /** A keyboard with one MIDI interface holding one bulk endpoint: IN, or OUT only when withInput is false. */
  public UsbMidiKeyboard(Context context, boolean withInput) {
    this.context = context;
    UsbInterface midi = new UsbInterface(1, 0, "MIDI", UsbConstants.USB_CLASS_AUDIO, 3, 0);
    int address = (withInput ? UsbConstants.USB_DIR_IN : UsbConstants.USB_DIR_OUT) | 1;
    midi.setEndpoints(new Parcelable[] {new UsbEndpoint(address, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
    UsbConfiguration configuration = new UsbConfiguration(1, "MIDI", 0x80, 50);
    configuration.setInterfaces(new Parcelable[] {midi});
    device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0582, 0x0001, 0, 0, 0, "Stand-in",
        "USB MIDI keyboard", "1.0", new UsbConfiguration[] {configuration}, "1",
        false, false, true, false, false).build(new IUsbSerialReader.Default());
  }

  public void attach() {
    manager().addOrUpdateUsbDevice(device, false);
    context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
  }

  /** Answers the app's last permission request as the system does: its PendingIntent with the device and the choice. */
  public void answerPermission(boolean granted) throws PendingIntent.CanceledException {
    Manager manager = manager();
    manager.addOrUpdateUsbDevice(device, granted);
    Intent result = new Intent()
        .putExtra(UsbManager.EXTRA_DEVICE, device)
        .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
    manager.permissionRequest.send(context, 0, result);
  }

  /** USB-MIDI event packet: cable 0 code index 9, then the MIDI note-on message. */
  public void noteOn(int note, int velocity) {
    send(new byte[] {0x09, (byte) 0x90, (byte) note, (byte) velocity});
  }

  public void noteOff(int note) {
    send(new byte[] {0x08, (byte) 0x80, (byte) note, 0});
  }

  public void detach() {
    manager().removeUsbDevice(device);
    context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
  }

  /** The connection the app opened last, or null. */
  public UsbDeviceConnection connection() {
    return manager().opened;
  }

  private void send(byte[] packet) {
    Connection connection = Shadow.extract(connection());
    connection.writeIncomingData(packet);
  }

  private Manager manager() {
    return Shadow.extract(context.getSystemService(Context.USB_SERVICE));
  }

  /** Keeps the app's permission request and the connection it opens. */
  @Implements(UsbManager.class)
  public static class Manager extends ShadowUsbManager {
    volatile PendingIntent permissionRequest;
    volatile UsbDeviceConnection opened;

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
      // This only stores the PendingIntent: Android asks the user and then sends it, but here
      // nothing is sent until answerPermission is called.
      permissionRequest = pi;
    }

    @Override
    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
      return opened = super.openDevice(device);
    }
  }

  /** Packets from the keyboard fill the app's queued requests in order; requestWait blocks until one is filled. */
  @Implements(UsbDeviceConnection.class)
  public static class Connection extends ShadowUsbDeviceConnection {
    final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    final Queue<Request> queued = new ConcurrentLinkedQueue<>();

    @Override
    @Implementation
    protected UsbRequest requestWait() {
      try {
        // This waits for a written packet rather than a finished transfer, and fills the oldest
        // queued request, whereas Android returns whichever request the device completes.
        byte[] packet = packets.take();
        Request request = queued.remove();
        request.buffer.put(packet);
        return request.realRequest;
      } catch (InterruptedException e) {
        // as a closed connection: no request completes
        Thread.currentThread().interrupt();
        return null;
      }
    }

    @Override
    public void writeIncomingData(byte[] packet) {
      packets.add(packet);
    }
  }

  @Implements(UsbRequest.class)
  public static class Request extends ShadowUsbRequest {
    @RealObject UsbRequest realRequest;
    Connection connection;
    ByteBuffer buffer;

    @Override
    @Implementation
    protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
      this.connection = Shadow.extract(connection);
      // This always succeeds without checking the endpoint, unlike Android, which returns false
      // when the request cannot be set up.
      return true;
    }

    @Override
    @Implementation
    protected boolean queue(ByteBuffer buffer, int length) {
      // The length argument is ignored here, and the whole packet is later put into the buffer,
      // where Android moves at most length bytes.
      this.buffer = buffer;
      connection.queued.add(this);
      return true;
    }

    @Override
    @Implementation
    protected void close() {
      if (connection != null) connection.queued.remove(this);
    }
  }
}
