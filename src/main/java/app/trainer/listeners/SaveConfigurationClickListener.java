/*
 * Dialog click handler that deletes the stored best time for the staff and mode held by the
 * activity's score tracker, by running a StaffUpdateTask on the database executor.
 */
package app.trainer.listeners;

import android.content.DialogInterface;

import app.trainer.Repository;
import app.trainer.StaffUpdateTask;
import app.viewmodel.BestTimeLiveData;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;
import com.elrelix.pianonotetrainer.db.AppDatabase;

/**
 * Event handler for resetting the best time of the current configuration
 */
public final class SaveConfigurationClickListener implements DialogInterface.OnClickListener {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public SaveConfigurationClickListener(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteStaffActivity noteStaffActivity = this.activity;
        Repository repository = noteStaffActivity.repository;
        BestTimeLiveData bestTimeData = noteStaffActivity.scoreTracker;
        String staff = bestTimeData.staff;
        String mode = bestTimeData.mode;
        // Nothing is deleted unless both keys are non-empty. The which argument is ignored, so
        // every button wired to this listener triggers the delete.
        if (staff != null && !staff.isEmpty() && mode != null && !mode.isEmpty()) {
            StaffUpdateTask task = new StaffUpdateTask(repository, staff, mode);
            // Runs off the main thread, as StaffUpdateTask's main-thread check requires.
            AppDatabase.databaseExecutor.execute(task);
        }
    }
}
