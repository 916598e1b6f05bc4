/*
 * Reacts to changed settings on the settings screen. A notation change recreates the activity at
 * once. A language change first asks the split install service to fetch that language, and the
 * activity is recreated when the install finishes, fails or cannot be started. Below Lollipop the
 * activity is recreated at once instead.
 */
package app.trainer.listeners;

import android.content.SharedPreferences;
import android.os.Build;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;

import java.util.Locale;

/**
 * Event handler for restarting the activities when language changes
 */
public final class LanguageChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The activity
     */
    public final SettingsActivity activity;

    /**
     * @param activity The activity
     */
    public LanguageChangeListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsActivity settingsActivity = this.activity;
        // Keys other than these two are ignored.
        switch (key) {
            case "language":
                // Locale.forLanguageTag needs API 21, so older devices skip the install and only
                // recreate.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    settingsActivity.recreate();
                    return;
                }
                String language = sharedPreferences.getString("language", null);
                // With no stored language, handling ends here and nothing is recreated.
                if (language == null) {
                    return;
                }

                try {
                    SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(settingsActivity);
                    final SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
                    Locale locale = Locale.forLanguageTag(language);
                    builder.addLanguage(locale);
                    final SplitInstallRequest request = builder.build();
                    // Stored on the activity before it is registered, so LanguageInstallListener
                    // can later unregister this exact instance.
                    settingsActivity.installListener = new LanguageInstallListener(settingsActivity, splitInstallManager);
                    splitInstallManager.registerListener(settingsActivity.installListener);
                    Task<Integer> task = splitInstallManager.startInstall(request);
                    // If the install request fails, the activity is still recreated, on the main
                    // thread.
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new RecreateFailureListener(settingsActivity));
                } catch (Throwable e) {
                    settingsActivity.recreate();
                }
                break;
            case "notes_notation":
                settingsActivity.recreate();
        }
    }
}
