/*
 * Passes a one-time completion from any thread to work waiting on the handler's looper. ready is
 * volatile so other threads see it, and the hand-off of pendingTask happens inside a posted
 * runnable.
 */
package app.util;

import android.os.Handler;

/**
 * Completes once, possibly on another thread. A caller on the handler's thread either posts its
 * work when the task is ready or parks it as pendingTask, which then runs on the handler.
 */
public final class HandlerTask {
  public final Handler handler;
  public volatile boolean ready;
  public Runnable pendingTask;

  public HandlerTask(Handler handler) {
    this.handler = handler;
  }

  /** Marks the task ready; a parked task runs on the handler's thread after the caller's turn. */
  public void complete() {
    ready = true;
    handler.post(() -> {
      // Taken and cleared before running, so one parked task runs at most once per post.
      Runnable task = pendingTask;
      pendingTask = null;
      if (task != null) task.run();
    });
  }
}
