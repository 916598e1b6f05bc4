/*
 * Follows the split install session started for a new language. Once the language files are
 * downloaded, it makes them available to the application context. Once they are installed, it
 * unregisters itself and recreates the settings activity so the new language shows.
 */
package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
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
    public void onStateUpdate(SplitInstallSessionState state) {
        // Other statuses, such as downloading or failed, are ignored here; a failed start request
        // is handled by RecreateFailureListener.
        if (state.status() == SplitInstallSessionStatus.DOWNLOADED) {
            SplitCompat.install(activity.getApplicationContext());
        } else if (state.status() == SplitInstallSessionStatus.INSTALLED) {
            // Removes the instance LanguageChangeListener stored on the activity, so later session
            // updates cause no second recreate.
            manager.unregisterListener(activity.installListener);
            activity.recreate();
        }
    }
}
