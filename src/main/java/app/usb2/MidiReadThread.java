/*
 * Producer thread that keeps a pool of USB read requests queued. It blocks until any one
 * completes, then passes the filled buffer to the channel's readQueue. Only the request that just
 * completed is queued again, tracked through the pool's currentIndex. When interrupted it exits
 * quietly. Any other failure is reported as handler message 2, and the finally block always
 * cancels and closes every request.
 */
package app.usb2;

import android.hardware.usb.UsbRequest;
import android.os.Handler;

/**
 * Reads and queues USB read traffic.
 * Use in conjunction with {@link RequestPool}.
 *
 * @see RequestPool
 */
public class MidiReadThread extends Thread {
  public final Handler handler;
  public final UsbChannel transfers;
  public final RequestPool requestPool;

  public MidiReadThread(UsbChannel transfers, Handler handler) {
    this.transfers    = transfers;
    this.handler      = handler;
    this.requestPool  = new RequestPool(transfers);
    this.setPriority(Thread.MAX_PRIORITY);
  }

  @Override public void run() {
    try {
      // Queue all requests but the first one, which is queued by the loop
      for(int i = 1; i < requestPool.requests.size(); i++) requestPool.requests.get(i).queueRequest();
      requestPool.currentIndex = 0;
      while(!this.isInterrupted()) {
        boolean isNextQueued;
        if(requestPool.currentIndex < 0) {
          isNextQueued = false;
        } else {
          isNextQueued = requestPool.requests.get(requestPool.currentIndex).queueRequest();
          // Reset so the same request is not queued twice; completeRequest sets the index again
          // for the next request to requeue.
          requestPool.currentIndex = -1;
        }
        if(isNextQueued) {
          // Blocks until any queued request on this connection completes.
          UsbRequest completed = transfers.connection.requestWait();
          if(completed != null) {
            byte[] nextBuf = requestPool.completeRequest(completed);
            if(nextBuf != null) {
              transfers.readQueue.offer(nextBuf);
              continue;
            }
          }
        }
        // Reached when nothing was queued or the completed request was not found in the pool; an
        // interrupt during the sleep ends the loop.
        Thread.sleep(100);
      }
    } catch (InterruptedException ignored) {
    } catch (Throwable e) {
      // MidiMessageCallback treats message 2 as a read failure and schedules a reconnect.
      this.handler.obtainMessage(2, e).sendToTarget();
    } finally {
      requestPool.cancelAll();
    }
  }
}
