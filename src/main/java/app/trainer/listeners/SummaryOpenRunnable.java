/*
 * Ends a session. It builds a SessionResult from the top bar time, the correct and total note
 * counts and the tracked best time. It queues that result's average as a score for the current
 * staff and mode on the database executor, then replaces the exercise screen with the summary
 * screen carrying the result.
 */
package app.trainer.listeners;

import android.content.Intent;

import app.trainer.InsertScoreTask;
import app.trainer.Repository;
import app.trainer.model.SessionResult;
import app.viewmodel.BestTimeLiveData;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;
import com.elrelix.pianonotetrainer.activities.SummaryActivity;
import com.elrelix.pianonotetrainer.db.AppDatabase;

/**
 * Schedulable event handler for storing the score and opening the summary
 */
public final class SummaryOpenRunnable implements Runnable {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public SummaryOpenRunnable(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The best time is captured here, before the new score is queued for saving.
        SessionResult summaryResult = new SessionResult(activity.topBar.getTime(),
                activity.statusBar.getCorrectNotes(), activity.statusBar.getTotalNotes(),
                activity.scoreTracker.getBestTime());
        Repository repository = activity.repository;
        BestTimeLiveData bestTimeData = activity.scoreTracker;
        String staff = bestTimeData.staff;
        String mode = bestTimeData.mode;
        // NaN is the only float value not equal to itself, which is how the check below detects
        // it.
        float totalAverage = summaryResult.totalAverage;
        // a NaN average is not stored
        if (totalAverage == totalAverage) {
            InsertScoreTask task = new InsertScoreTask(repository, staff, mode, totalAverage);
            AppDatabase.databaseExecutor.execute(task);
        }
        Intent intent = new Intent(activity, SummaryActivity.class);
        // putExtra accepts SessionResult only because it is Serializable or Parcelable.
        intent.putExtra("summary", summaryResult);
        // finish is called before startActivity, so the exercise screen leaves the back stack and
        // going back from the summary does not return to it.
        activity.finish();
        activity.startActivity(intent);
    }
}
