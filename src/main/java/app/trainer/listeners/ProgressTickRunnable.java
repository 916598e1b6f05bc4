/*
 * Records one wrong answer by raising both the total and the wrong counts on the status bar's
 * progress view and redrawing it; the timer is left running.
 */
package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;
import com.elrelix.pianonotetrainer.views.ProgressView;

/**
 * Schedulable event handler for counting the progress
 */
public final class ProgressTickRunnable implements Runnable {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public ProgressTickRunnable(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressView progressView = activity.statusBar.progressView;
        progressView.totalNotes++;
        progressView.wrongNotes++;
        // Redraws once, after both counters have changed.
        progressView.update();
    }
}
