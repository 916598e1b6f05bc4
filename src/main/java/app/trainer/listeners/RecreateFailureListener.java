package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;

/**
 * Event handler for restarting the activity on failed installation
 */
public final class RecreateFailureListener implements c.c.a.a.a.g.a_2 {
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
    public void a(Exception exception) {
        // The exception is not inspected; any failure recreates the activity.
        this.activity.recreate();
    }
}
