package app.trainer.listeners;

import android.view.View;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;

/**
 * Event handler for starting the sequence
 */
public final class StartClickListener implements View.OnClickListener {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public StartClickListener(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; every click starts a round.
        activity.startSession();
        activity.updateControls();
    }
}
