/*
 * Plays queued values one at a time as delayed view transitions. At each transition end, the next
 * pending value is taken, a delayed transition is started on the container, and the value goes to
 * adapter so its view changes animate. When nothing is pending, onQueueEmpty runs instead.
 */
package app.transition;

import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A queue of values that are used to delay-animate state transitions.
 */
public class TransitionQueue<T> implements Transition.TransitionListener {

    public androidx.core.util.Consumer<T> adapter;
    public Runnable onQueueEmpty;

    public final ViewGroup container;
    public final Transition transition;
    public final Queue<T> pending = new LinkedList<>();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public TransitionQueue(ViewGroup container, Transition transition, Interpolator interpolator, long duration) {
        this.container = container;

        // The passed transition is configured in place, so any other user of it sees these
        // settings too.
        transition.setInterpolator(interpolator);
        transition.setDuration(duration);
        this.transition = transition;
    }

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {
        T value = pending.poll();

        // A null element looks the same as an empty queue, so enqueuing null ends playback.
        if (value == null) {
            Runnable onQueueEmpty = this.onQueueEmpty;

            if (onQueueEmpty != null) {
                onQueueEmpty.run();
            }
            return;
        }
        // Must come before adapter.accept so the view changes it makes are captured and animated.
        TransitionManager.beginDelayedTransition(container, transition);
        adapter.accept(value);
    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
