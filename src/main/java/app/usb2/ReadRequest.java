package app.usb2;

import android.hardware.usb.UsbRequest;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * Handy wrapper around {@link UsbRequest} to work with a particular {@link UsbChannel}.
 * Keeps track of a current buffer and recycles those using a {@link UsbChannel#writeQueue}.
 */
public class ReadRequest {
  public final UsbRequest usbRequest;
  public ByteBuffer buffer;
  public final UsbChannel transfers;

  public void recycleBuffer() {
    // A new buffer is allocated when the free queue is empty, so reads never block here.
    byte[] tempBuffer = transfers.writeQueue.poll();
    if(tempBuffer == null) tempBuffer = new byte[transfers.packetSize];
    buffer    = ByteBuffer.wrap(tempBuffer);
  }

  public boolean queueRequest() {
    // Queueing is tried up to 3 times before the caller backs off.
    for(int i=0; i<3; i++) {
      boolean queued;
      // Before Android O, the length is passed explicitly. From O on, queue(buffer) reads up to
      // the wrapped array's length.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        queued = usbRequest.queue(buffer, transfers.packetSize);
      } else {
        queued = usbRequest.queue(buffer);
      }
      if(queued) return true;
    }
    return false;
  }

  public ReadRequest(UsbChannel transfers) {
    this.transfers  = transfers;
    this.usbRequest = new UsbRequest();
    this.usbRequest.initialize(transfers.connection, transfers.endpoint);
    this.recycleBuffer();
  }
}
