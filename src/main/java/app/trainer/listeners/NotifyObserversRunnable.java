package app.trainer.listeners;

import app.trainer.model.TimerControl;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;

/**
 * Schedulable event handler for notifying observers
 */
public final class NotifyObserversRunnable implements Runnable {
    /**
     * The activity to schedule
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity to schedule
     */
    public NotifyObserversRunnable(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Every timer is started before updateControls runs.
        for (TimerControl timer : activity.actionQueue.items) {
            timer.start();
        }
        activity.updateControls();
    }
}
