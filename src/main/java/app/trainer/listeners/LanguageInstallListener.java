package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

/**
 * Event handler for detecting translation installation of the application
 */
public final class LanguageInstallListener implements SplitInstallStateUpdatedListener {
    /**
     * The activity
     */
    public final SettingsActivity activity;
    /**
     * The split installation manager
     */
    public final SplitInstallManager manager;

    /**
     * @param activity The activity
     * @param manager  The split installation manager
     */
    public LanguageInstallListener(final SettingsActivity activity, final SplitInstallManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState o) {
        SettingsActivity settingsActivity = this.activity;
        SplitInstallManager splitInstallManager = this.manager;
        SplitInstallSessionState splitInstallSessionState = o;
        // Only these two status values act; all others are ignored.
        if (splitInstallSessionState.status() == 3) {
            SplitCompat.install(settingsActivity.getApplicationContext());
        } else if (splitInstallSessionState.status() == 5) {
            // installListener is the instance LanguageChangeListener stored on the activity, and
            // it is handed to the manager before recreating.
            splitInstallManager.unregisterListener(settingsActivity.installListener);
            settingsActivity.recreate();
        }
    }
}
