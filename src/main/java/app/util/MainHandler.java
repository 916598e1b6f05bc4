/*
 * Keeps at most one delayed runnable per integer slot. schedule wraps each runnable so that it
 * drops its own entry when it fires, and cancel drops the entry and the posted callback.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * A handler with numbered timer slots: each slot holds at most one delayed runnable.
 */
public class MainHandler extends Handler {
  /** The runnables still waiting, by slot. */
  public final SparseArray<Runnable> pending = new SparseArray<>();

  public MainHandler(Looper looper) {
    super(looper);
  }

  public MainHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }

  /** Runs the runnable after delayMs unless the slot is cancelled; replaces what the slot held. */
  public void schedule(int slot, long delayMs, Runnable runnable) {
    // Cancelling first makes a new schedule replace the slot's old timer instead of letting both
    // fire.
    cancel(slot);
    Runnable timer = () -> {
      // Removed before the runnable runs, so the runnable can schedule the same slot again without
      // its new timer being removed.
      pending.remove(slot);
      runnable.run();
    };
    pending.put(slot, timer);
    postDelayed(timer, delayMs);
  }

  public void cancel(int slot) {
    Runnable timer = pending.get(slot);
    if (timer == null) return;
    pending.remove(slot);
    removeCallbacks(timer);
  }
}
