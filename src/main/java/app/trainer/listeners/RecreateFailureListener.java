package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Event handler for restarting the activity on failed installation
 */
public final class RecreateFailureListener implements OnFailureListener {
    /**
     * The activity to restart
     */
    public final SettingsActivity activity;

    /**
     * @param activity The activity to restart
     */
    public RecreateFailureListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        // The exception is not inspected; any failure recreates the activity.
        this.activity.recreate();
    }
}
