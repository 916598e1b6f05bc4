package app.usb2;

import android.hardware.usb.UsbRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class that holds multiple {@link ReadRequest}s and keeps track of the one
 * that has completed and has to be queued again.
 */
public class RequestPool {
  private static final int POOL_SIZE = 20;
  public final List<ReadRequest> requests = new ArrayList<>(POOL_SIZE);
  /**
   * -1 means no completed request is waiting to be requeued.
   */
  public int currentIndex = -1;
  
  public void cancelAll() {
    // Each request is cancelled before it is closed.
    for(int i=0; i<requests.size(); i++) {
      UsbRequest request = requests.get(i).usbRequest;
      request.cancel();
      request.close();
    }
  }
  
  /**
   * Requests are matched by identity; one not from this pool yields null. The filled array is
   * returned, and the request is given a fresh buffer before it is requeued.
   */
  public byte[] completeRequest(UsbRequest usbRequest) {
    int sentIndex = -1;
    for(int i=0; i<requests.size();i++){
      if(requests.get(i).usbRequest == usbRequest) { sentIndex = i; break; }
    }
    if(sentIndex < 0) return null;
    ReadRequest readRequest = requests.get(sentIndex);
    byte[] buffer = readRequest.buffer.array();
    readRequest.recycleBuffer();
    currentIndex = sentIndex;
    return buffer;
  }

  public RequestPool(UsbChannel transfers) {
    for(int i = 0; i < POOL_SIZE; i++) requests.add(new ReadRequest(transfers));
  }
}
