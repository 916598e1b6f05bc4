package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;

/**
 * Schedulable event handler for resetting the round
 */
public final class ResetRunnable implements Runnable {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public ResetRunnable(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlocking the configuration starts the round; this runnable only decides when it runs.
        activity.stopCountDown();
    }
}
