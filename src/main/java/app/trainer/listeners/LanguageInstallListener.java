package app.trainer.listeners;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;

/**
 * Event handler for detecting translation installation of the application
 */
public final class LanguageInstallListener implements c.c.a.a.a.f.e {
    /**
     * The activity
     */
    public final SettingsActivity activity;
    /**
     * The split installation manager
     */
    public final c.c.a.a.a.f.b_2 manager;

    /**
     * @param activity The activity
     * @param manager  The split installation manager
     */
    public LanguageInstallListener(final SettingsActivity activity, final c.c.a.a.a.f.b_2 manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void a(Object o) {
        SettingsActivity settingsActivity = this.activity;
        c.c.a.a.a.f.b_2 splitInstallManager = this.manager;
        c.c.a.a.a.f.d splitInstallSessionState = (c.c.a.a.a.f.d) o;
        // Only these two status values act; all others are ignored.
        if (splitInstallSessionState.l() == 3) {
            c.c.a.a.a.e.a_2.a(settingsActivity.getApplicationContext(), false);
        } else if (splitInstallSessionState.l() == 5) {
            // installListener is the instance LanguageChangeListener stored on the activity, and
            // it is handed to the manager before recreating.
            splitInstallManager.b(settingsActivity.installListener);
            settingsActivity.recreate();
        }
    }
}
