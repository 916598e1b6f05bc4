/*
 * Forwards a click on the summary screen's back control to the activity's onBackPressed, so it
 * acts like the system back key.
 */
package app.trainer.listeners;

import android.view.View;

import com.elrelix.pianonotetrainer.activities.SummaryActivity;

/**
 * Back button click handler
 */
public final class BackClickListener implements View.OnClickListener {
    /**
     * The activity
     */
    public final SummaryActivity activity;

    /**
     * @param activity The activity
     */
    public BackClickListener(final SummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
