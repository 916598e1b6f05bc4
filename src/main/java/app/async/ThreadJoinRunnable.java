/*
 * Interrupts a thread, blocks until it ends, then completes a HandlerTask.
 */
package app.async;

import app.util.HandlerTask;

public final class ThreadJoinRunnable implements Runnable {

    public final Thread thread;
    public final HandlerTask onFinished;

    public ThreadJoinRunnable(Thread thread, HandlerTask onFinished) {
        this.thread = thread;
        this.onFinished = onFinished;
    }

    @Override
    public final void run() {
        try {
            thread.interrupt();
            thread.join();

        } catch (InterruptedException ignored) {

        } finally {
            // Sits in finally, so the task completes even when the join is interrupted.
            onFinished.complete();
        }
    }
}
