/*
 * Prepares the summary view's TransitionQueue: ConstraintResetter becomes its adapter,
 * BestTimeBlinker its onQueueEmpty callback, and the queue listens to its own transition. A
 * TransitionEndRunnable for the queue is then posted on the queue's handler 500 ms later.
 */
package app.trainer.binding;

import app.transition.TransitionEndRunnable;
import app.transition.TransitionQueue;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class AnimationStarter implements Runnable {
    public AnimationStarter(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void run() {
        TransitionQueue queue = summary.animator;
        ConstraintResetter resetter = new ConstraintResetter(summary);
        BestTimeBlinker blinker = new BestTimeBlinker(summary);
        queue.adapter = resetter;
        queue.onQueueEmpty = blinker;
        queue.transition.addListener(queue);
        queue.handler.postDelayed(new TransitionEndRunnable(queue), 500);
    }
}
