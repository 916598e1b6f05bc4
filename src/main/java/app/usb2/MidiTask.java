package app.usb2;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import app.music.theory.Bounds;
import app.music.theory.StaffEvent;
import app.util.Formatter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A thread that runs the USB traffic of a MIDI device.
 * It picks the best incoming endpoint of the device and reports parsed MIDI events
 * and the connection state via a {@link Handler} passed to its constructor.
 * <p>
 * There're two separate threads involved:
 * - this one opens the connection and continuously converts raw USB packets into MIDI events;
 * - a {@link MidiReadThread} continuously receives and stores USB packets.
 * The two interact via a {@link UsbChannel} object containing a USB connection and two queues:
 * filled and free buffers.
 */
public class MidiTask extends Thread {
  public int packetSize;
  public UsbInterface usbInterface;
  public UsbEndpoint inputEndpoint;
  public UsbDeviceConnection connection;

  public final UsbDevice usbDevice;
  public final UsbManager usbManager;
  public final Handler handler;
  public final boolean verbose;

  /**
   * Picks the first bulk IN endpoint, or else the first interrupt IN endpoint, and opens it. If
   * none exists, only an ERROR event is sent.
   */
  public final void setupConnection() {
    int intCount = usbDevice.getInterfaceCount();
    StaffEvent message = new StaffEvent(StaffEvent.EventKind.MESSAGE, Formatter.format("Found %d interfaces", intCount));
    if (verbose) handler.obtainMessage(0, message).sendToTarget();
    Bounds bestEp = null;
    for (int i = 0; i < intCount; i++) {
      UsbInterface usbInterface = usbDevice.getInterface(i);
      for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
        UsbEndpoint ep = usbInterface.getEndpoint(j);
        // We need incoming messages
        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
          message = new StaffEvent(StaffEvent.EventKind.MESSAGE, Formatter.format(
            "Found incoming endpoint %d on interface %d. Type: %d. Max packet size: %d. Attributes: %d. Interval: %d",
            j, i, ep.getType(), ep.getMaxPacketSize(), ep.getAttributes(), ep.getInterval()
          ));
          if (verbose) handler.obtainMessage(0, message).sendToTarget();
          // Proper midi would use "bulk" type endpoints
          // but some interfaces offer "interrupt" ones too - I guess that those are likely to be close to bulk
          switch (ep.getType()) {
            case UsbConstants.USB_ENDPOINT_XFER_INT:
              // But anyway - interrupt ones are less good
              if (bestEp == null) {
                // Bounds is used as interface index, endpoint index, max packet size and type.
                bestEp = new Bounds(i, j, ep.getMaxPacketSize(), UsbConstants.USB_ENDPOINT_XFER_INT);
              }
              break;
            case UsbConstants.USB_ENDPOINT_XFER_BULK:
              // Bulk ones are the top
              if ((bestEp == null) || (bestEp.bottom != UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                bestEp = new Bounds(i, j, ep.getMaxPacketSize(), UsbConstants.USB_ENDPOINT_XFER_BULK);
              }
              break;
          }
        }
      }
    }
    if (bestEp == null) {
      StaffEvent error = new StaffEvent(StaffEvent.EventKind.ERROR, "No appropriate incoming endpoints found!");
      handler.obtainMessage(0, error).sendToTarget();
      return;
    }
    // Opening the best we have found
    usbInterface = usbDevice.getInterface(bestEp.left);
    inputEndpoint = usbInterface.getEndpoint(bestEp.top);

    // If openDevice returns null, the next line throws, and run reports a failure with what 1.
    connection = usbManager.openDevice(usbDevice);

    connection.claimInterface(usbInterface, true);
    // A non-positive max packet size falls back to 64 bytes.
    packetSize = bestEp.right <= 0 ? 64 : bestEp.right;
  }

  @Override
  public void run() {
    try {
      setupConnection();
    } catch (Throwable e) {
      handler.obtainMessage(1, e).sendToTarget();
      return;
    }
    // Without an endpoint, the thread ends without CONNECTED or DISCONNECTED, so the 5-second
    // start timer reports the failure.
    if ((usbInterface == null) || (inputEndpoint == null) || (connection == null)) return;

    StaffEvent connected = new StaffEvent(StaffEvent.EventKind.CONNECTED);
    handler.obtainMessage(0, connected).sendToTarget();

    // 200 buffers are preallocated; the 20 read requests take one each, leaving 180 free.
    ArrayBlockingQueue<byte[]> readQueue = new ArrayBlockingQueue<>(200);
    ArrayBlockingQueue<byte[]> writeQueue = new ArrayBlockingQueue<>(200);
    for (int i = 0; i < 200; i++) {
      byte[] buffer = new byte[packetSize];
      writeQueue.offer(buffer);
    }
    UsbChannel transfers = new UsbChannel(connection, inputEndpoint, packetSize, readQueue, writeQueue);

    MidiParser parser = new MidiParser();
    // Run a thread to read incoming USB messages
    Thread reader = new MidiReadThread(transfers, handler);
    reader.start();
    try{
      while(!this.isInterrupted()) {
        // Taking the incoming byte array...
        byte[] buffer = transfers.readQueue.take();
        // ... and turning it into MIDI messages
        List<StaffEvent> messages = parser.parseMessages(buffer);
        // If there are messages, let's notify the handler...
        if (messages != null) {
          for (int i = 0; i < messages.size(); i++) {
            // Each event is posted on its own, so reuse of the parser's list is harmless.
            postMessage(messages.get(i));
          }
        }
        // Clean the buffer and stow the buffer away to be reused
        Arrays.fill(buffer, (byte) 0);
        transfers.writeQueue.offer(buffer);
      }
    } catch (InterruptedException e) {
    } catch (Throwable e) {
      // Failures other than interruption are reported as what 1, which triggers a reconnect.
      handler.obtainMessage(1, e).sendToTarget();
    } finally {
      // Stop the reader thread
      if (reader.isAlive()) reader.interrupt();
      // Close connection and release the interface
      closeConnection();
      // DISCONNECTED is always posted, even after a failure; the callback relies on it to cancel
      // the stop timer.
      postMessage(new StaffEvent(StaffEvent.EventKind.DISCONNECTED));
    }
  }

  // Method to close connection and release the interface
  public final void closeConnection() {
    // Nothing is released when setup never claimed an interface.
    if ((connection != null) && (usbInterface != null)) {
      connection.releaseInterface(usbInterface);
      connection.close();
    }
  }

  public MidiTask(UsbManager usbManager, UsbDevice usbDevice, Handler handler, boolean verbose) {
    this.usbManager = usbManager;
    this.usbDevice = usbDevice;
    this.handler = handler;
    this.verbose = verbose;
    // The fields are assigned first, so a null manager or device throws in StartTask on the
    // caller's thread.
    Objects.requireNonNull(usbManager, "MidiTask constructor. usbManager is NULL");
    Objects.requireNonNull(usbDevice, "MidiTask constructor. usbDevice is NULL");
  }

  public final void postMessage(StaffEvent message) {
    handler.obtainMessage(0, message).sendToTarget();
  }
}
