/*
 * Passes the queue's own transition to onTransitionEnd, so running this advances the queue like a
 * finished transition.
 */
package app.transition;

public final class TransitionEndRunnable implements Runnable {

    public final TransitionQueue queue;

    public TransitionEndRunnable(TransitionQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        queue.onTransitionEnd(queue.transition);
    }
}
