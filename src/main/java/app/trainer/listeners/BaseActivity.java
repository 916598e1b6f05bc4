/*
 * Shared base for the app's activities. onCreate sets up the process-wide Repository and
 * SoundPlayer singletons, applies any saved language and loads the default preferences. Screens
 * not opened as the main entry get an Up button, and subclasses that implement NoteListener are
 * registered for notes. onResume either refreshes the preference cache and routes the volume keys
 * to music, or recreates the activity before its next draw if the language preference changed
 * since onCreate. Menu handling, saving settings, rating the app and opening the note staff screen
 * are shared here as well.
 */
package app.trainer.listeners;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.trainer.Repository;
import app.trainer.SoundPlayer;
import app.trainer.model.TrainingMode;
import app.locale.LocaleCache;
import app.music.theory.NoteListener;
import app.usb2.MidiService;
import app.preference.PrefsKeyMatcher;
import app.trainer.view.OnPreDrawRunner;
import common.util.Helpers;

import com.google.android.play.core.splitcompat.SplitCompat;

import com.elrelix.pianonotetrainer.PianoNoteTrainerApplication;
import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.activities.NoteStaffActivity;
import com.elrelix.pianonotetrainer.activities.SettingsActivity;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    public PianoNoteTrainerApplication app;
    /**
     * True when the screen was launched with ACTION_MAIN. It decides both the Up button and
     * whether Home acts as Back.
     */
    public boolean isMainScreen;
    public Repository repository;
    public SoundPlayer soundPlayer;

    public SharedPreferences prefs;
    public PrefsKeyMatcher prefCache;
    /**
     * Language read in onCreate. onResume compares the current preference against it to detect a
     * change.
     */
    public String languageCode = null;

    public void saveSetting(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only Boolean, Integer and String values are written. Any other type, or null, leaves the
        // editor empty, but apply() still runs and prefCache still receives the value.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof String)
            editor.putString(key, (String) value);
        editor.apply();

        // Keeps the in-memory cache in step with what was just saved, when a cache exists.
        if (prefCache != null)
            prefCache.values.put(key, value);

    }

    public void rateApp() {
        // The click is recorded before any store is opened, so it is kept even if launching the
        // store fails.
        SharedPreferences.Editor editor = app.systemPreferences.edit();
        editor.putBoolean("app_rate_clicked", true);
        editor.apply();

        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elrelix.pianonotetrainer"));
            boolean flagGooglePlay = false;
            // Only an activity from the com.android.vending package is accepted. The first match
            // is launched and the loop stops.
            for (ResolveInfo info : this.getPackageManager().queryIntentActivities(intent, 0)) {
                if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
                    continue;
                // These flags open the store in a new task and clear any activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                startActivity(intent);

                flagGooglePlay = true;
                break;
            }
            // If no store activity matched, the method falls back to the web page below.
            if (flagGooglePlay) return;

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elrelix.pianonotetrainer")));
        }catch (Throwable t){
            // Any failure in the block above also falls back to the same web page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.elrelix.pianonotetrainer")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Read below, after super.onCreate, to decide whether to show the Up button.
        isMainScreen = Intent.ACTION_MAIN.equals(getIntent().getAction());

        app = (PianoNoteTrainerApplication) getApplication();
        // Double-checked creation under the class lock, so racing callers build only one
        // Repository and every later activity reuses it.
        if (Repository.instance == null) {
            synchronized (Repository.class) {
                if (Repository.instance == null)
                    Repository.instance = new Repository(app);
            }
        }
        repository = Repository.instance;
        // The same once-per-process creation, applied to SoundPlayer.
        if (SoundPlayer.instance == null) {
            synchronized (SoundPlayer.class) {
                if (SoundPlayer.instance == null)
                    SoundPlayer.instance = new SoundPlayer(app);
            }
        }
        soundPlayer = SoundPlayer.instance;

        this.languageCode = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).getString("language","default");

        String lang = languageCode;
        // The value "default" means no explicit language, so the system locale is left in place.
        if (lang.equals("default"))
            lang = null;

        if (lang != null) {
            // The locale is set on the resources before super.onCreate, so views inflated
            // afterwards use the chosen language.
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(LocaleCache.getLocale(lang));
            Resources resources = getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);

        if (!isMainScreen){
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            if (ab != null)
                ab.setDisplayHomeAsUpEnabled(true);
        }

        if (this instanceof NoteListener) {
            Helpers.registerNoteListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    // Home acts as Back only on non-main screens. On the main screen it falls through to the
    // switch and then to super.
    if ( ! isMainScreen && item.getItemId() == android.R.id.home) {
          this.onBackPressed();
          return true;
        }

        int itemID = item.getItemId();
        switch (itemID) {
            case R.id.menu_item_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_item_rate_app:
                rateApp();
                return true;
            default: //call super to handle all other options
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
public void onResume() {
    super.onResume();

    // Compared with the code saved in onCreate; a mismatch means the current resources still use
    // the old language.
    String currentLanguage = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).getString("language","default");
    if (languageCode.equals(currentLanguage)) {
        if (this.prefCache != null) {
            // changedKeys is rebuilt from a key that values lacks, or whose stored object is not the same
            // object as the new one. After that, values takes every current entry.
            Map<String, ?> allValues = this.prefCache.preferences.getAll();
            this.prefCache.changedKeys.clear();
            for (String key : allValues.keySet()) {
                Object oldValue = this.prefCache.values.get(key);
                if ((oldValue == null) || (oldValue != allValues.get(key)))
                    this.prefCache.changedKeys.add(key);
            }
            this.prefCache.values.putAll(allValues);
        }

        // While this screen is shown, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        return;
    }

    // Boilerplate to immediately rerun onCreate(), ensuring a seamless transition _after_ the current invocation
    final View rootView = findViewById(android.R.id.content).getRootView();
    // recreate() runs from a pre-draw listener on the root view instead of directly inside
    // onResume.
    final Runnable recreateRunnable = this::recreate;
    rootView.getViewTreeObserver().addOnPreDrawListener(
            new OnPreDrawRunner(rootView, recreateRunnable));
}

public boolean isRunning() {
    // True only while the app's MidiService reports the RUNNING state.
    return this.app.midiService.state == MidiService.ServiceState.RUNNING;
}

public void openNoteStaff(TrainingMode trainingMode) {
    Intent intent = new Intent(this, NoteStaffActivity.class);
    // The mode travels under the "mode" extra as its toString() text, not as the enum itself.
    intent.putExtra("mode", trainingMode.toString());
    startActivity(intent);
}

@Override
public void attachBaseContext(Context newBase) {
    // The locale and notation are applied to the base context before the superclass stores it, so
    // the activity's resources come from the wrapped context.
    Context context = PianoNoteTrainerApplication.applyLocaleAndNotation( newBase );
    super.attachBaseContext(context);

    // SplitCompat is installed only on API 21 and above. Any error is ignored, so the activity
    // still attaches without split support.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
            SplitCompat.installActivity(this);
        } catch (Throwable ignore) {
        }
    }
}

}
