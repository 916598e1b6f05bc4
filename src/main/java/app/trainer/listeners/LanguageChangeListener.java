package app.trainer.listeners;

import android.content.SharedPreferences;
import android.os.Build;

import com.elrelix.pianonotetrainer.activities.SettingsActivity;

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
        // Only language and notes_notation react. Any other key changes nothing.
        switch (key) {
            case "language":
                // Locale.forLanguageTag needs API 21, so older devices just recreate the activity.
                if (Build.VERSION.SDK_INT < 21) {
                    settingsActivity.recreate();
                    return;
                }
                String language = sharedPreferences.getString("language", null);
                // A removed language value triggers nothing.
                if (language == null) {
                    return;
                }

                // Any failure while requesting the language falls back to recreating the activity
                // at once.
                try {
                    c.c.a.a.a.f.b_2 splitInstallManager = a.m.m.n(settingsActivity);
                    final c.c.a.a.a.f.c_2.a_2 builder = new c.c.a.a.a.f.c_2.a_2(null);
                    Locale locale = Locale.forLanguageTag(language);
                    builder.b.add(locale);
                    final c.c.a.a.a.f.c_2 request = new c.c.a.a.a.f.c_2(builder);
                    // The listener is stored on the activity so LanguageInstallListener can pass
                    // the same instance back to the manager.
                    settingsActivity.installListener = new LanguageInstallListener(settingsActivity, splitInstallManager);
                    splitInstallManager.c(settingsActivity.installListener);
                    c.c.a.a.a.g.o<Integer> task = splitInstallManager.a(request);
                    // RecreateFailureListener handles a failed request.
                    task.b(c.c.a.a.a.g.d.a, new RecreateFailureListener(settingsActivity));
                } catch (Throwable e) {
                    settingsActivity.recreate();
                }
                break;
            case "notes_notation":
                settingsActivity.recreate();
        }
    }
}
