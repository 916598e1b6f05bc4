/*
 * Observes the staff selection state. When the state has changed, the staff view gets new settings
 * and the score tracker is pointed at the resulting configuration. When the state is valid, an
 * InvalidateThenRunnable wrapping NotifyObserversRunnable is passed to the view's runWhenLaidOut;
 * that runnable starts each queued timer and then updates the controls.
 */
package app.trainer.listeners;

import androidx.lifecycle.Observer;

import app.sheetmusic.ui.ExerciseSettings;
import app.sheetmusic.ui.InvalidateThenRunnable;
import app.viewmodel.BestTimeLiveData;
import app.viewmodel.StaffSelectionLiveData;

import com.elrelix.noteStaff.NoteStaffView;
import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;

/**
 * Event handler for changing staff description
 */
public final class StaffUpdateListener implements Observer {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public StaffUpdateListener(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        StaffSelectionLiveData.SelectionState state = (StaffSelectionLiveData.SelectionState) o;
        if (state.changed) {
            activity.noteStaffView.setConfiguration(new ExerciseSettings(state.staff));
            BestTimeLiveData bestTimeData = activity.scoreTracker;
            // Read back from the view rather than taken from state.staff, so the tracker stores
            // the view's form of the configuration.
            String configuration = activity.noteStaffView.getConfiguration();
            // update is called only when the staff text differs, so the same configuration causes
            // no update call.
            if (!configuration.equals(bestTimeData.staff)) {
                bestTimeData.staff = configuration;
                bestTimeData.update();
            }
        }
        // Checked apart from changed, so a valid but unchanged state still schedules the timers.
        if (state.valid) {
            NoteStaffView staffView = activity.noteStaffView;
            NotifyObserversRunnable tickRunnable = new NotifyObserversRunnable(activity);
            staffView.runWhenLaidOut(new InvalidateThenRunnable(staffView, tickRunnable));
        }
    }
}
