package app.trainer.listeners;

import androidx.lifecycle.Observer;

import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;

/**
 * Event handler for updating the high score
 */
public final class HighScoreListener implements Observer {
    /**
     * The activity
     */
    public final NoteStaffActivity activity;

    /**
     * @param activity The activity
     */
    public HighScoreListener(final NoteStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // o is cast to Float; any other type throws ClassCastException.
        activity.topBar.setHighScore((Float) o);
    }
}
