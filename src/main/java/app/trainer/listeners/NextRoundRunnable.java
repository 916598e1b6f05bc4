/*
 * Closes timing for the current note and moves on: it stops the timer, adds its value to the
 * running average, counts one more note in the progress view, restarts the timer and advances the
 * activity's position.
 */
package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;
import com.elrelix.pianonotetrainer.views.ProgressView;
import com.elrelix.pianonotetrainer.views.StatusBar;

/**
 * Schedulable event handler for next notes to practice
 */
public final class NextRoundRunnable implements Runnable {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public NextRoundRunnable(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NoteStaffActivity noteStaffActivity = this.activity;
        final StatusBar statusBar = noteStaffActivity.statusBar;
        statusBar.timerView.stop();
        // Read after stop so the value added to the average is the final time for this note.
        final int timeWasted = statusBar.timerView.getValue();
        statusBar.averageTimeView.addTime(timeWasted);
        final ProgressView progressView = statusBar.progressView;
        progressView.totalNotes++;
        progressView.update();
        statusBar.timerView.start(true);
        // currentPosition advances after the timer restarts.
        noteStaffActivity.currentPosition++;
    }
}
