package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.MainActivity;

/**
 * Schedulable event handler for displaying version change dialog
 */
public final class WhatsNewRunnable implements Runnable {
    /**
     * The activity
     */
    public final MainActivity activity;

    /**
     * @param activity The activity
     */
    public WhatsNewRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The button appears 500 ms after this runs, through the activity's handler, not
        // immediately.
        activity.handler.postDelayed(activity.whatsNewButton::show, 500);
    }
}
