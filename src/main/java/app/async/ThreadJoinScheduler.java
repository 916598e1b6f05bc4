package app.async;

import android.os.Handler;
import android.os.Looper;

import app.util.HandlerTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadJoinScheduler {

    public final ExecutorService executor;
    public final Handler handler;

    /**
     * A single-thread executor runs joins one at a time; returned tasks use this handler.
     */
    public ThreadJoinScheduler(Looper looper) {
        handler = new Handler(looper);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Schedules an executor task that interrupts the target thread
     * and waits for it to join. The returned {@link HandlerTask}
     * completes once the thread execution is done.
     */
    public HandlerTask interruptAndJoin(boolean cancel, Thread target) {
        HandlerTask task = new HandlerTask(handler);

        // When not cancelling, or target is null or already dead, complete() is called before the
        // task is returned.
        if (cancel && target != null && target.isAlive()) {
            executor.execute(new ThreadJoinRunnable(target, task));
            return task;
        }
        task.complete();
        return task;
    }
}
