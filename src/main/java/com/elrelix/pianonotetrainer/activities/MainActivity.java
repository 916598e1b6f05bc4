/*
 * Home screen that selects one of six stored configurations and forwards note events to
 * ListenerNotifier. Its buttons and click handlers are wired by MainActivity_ViewBinding. onCreate
 * numbers the configuration buttons and connects a LiveSwitch, which loads configurations through
 * repository::loadStaff and feeds its output to ConfigurationTextListener. onResume restores the
 * checked button from current_configuration, refreshes the disconnected image and may start the
 * rate button blinking. The screen reads and resets the counters and the upgrade flag held on the
 * application object.
 */
package com.elrelix.pianonotetrainer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.music.theory.ListenerNotifier;
import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.sheetmusic.ui.ExerciseSettings;
import app.trainer.listeners.BaseActivity;
import app.trainer.listeners.ConfigurationTextListener;
import app.trainer.listeners.CurrentConfigurationListener;
import app.trainer.listeners.WhatsNewRunnable;
import app.ui.LiveSwitch;
import app.view.GlobalLayoutRunner;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.views.BlockingConstraintLayout;
import com.elrelix.pianonotetrainer.views.ButtonsGroup;
import com.elrelix.views.HighlightedButton;

public class MainActivity extends BaseActivity implements NoteListener {

    /**
     * The handler is bound to the main looper, so delayed work posted through it, such as the
     * rate-button blink, runs on the UI thread.
     */
    public MainActivity() {
        exerciseSettings = new ExerciseSettings();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife.bind runs MainActivity_ViewBinding, which fills the @BindView fields; those
        // fields are used right below.
        ButterKnife.bind(this, getWindow().getDecorView());

        setTitle(getString(R.string.title_activity_main, "1.2.2"));
        {
            // Labels the six buttons 1 to 6. onResume later passes the stored
            // current_configuration value to checkButton.
            for (int i = 1; i <= 6; i++) {
                configurationsButtonsGroup.createButton(i).setText(String.valueOf(i));
            }
            configurationsButtonsGroup.onButtonChecked = new CurrentConfigurationListener(this);
        }
        // The LiveSwitch is built over repository::loadStaff, and its output is observed for this
        // activity's lifecycle.
        configurationTitles = new LiveSwitch<>(repository::loadStaff);
        configurationTitles.output.observe(this, new ConfigurationTextListener(this));

        // The flag is cleared as it is read, so What's New is triggered at most once per process,
        // even if the activity is recreated.
        boolean isUpgraded = app.isUpgraded;
        app.isUpgraded = false;
        if (isUpgraded) {
            final View rootView = findViewById(android.R.id.content).getRootView();
            final Runnable runnable = new WhatsNewRunnable(this);
            // The runnable is handed to a global-layout listener on the root view, so it is
            // triggered from a layout pass rather than inside onCreate.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutRunner(rootView, runnable));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateDisconnectedImage();
        // Re-applies the stored selection on every resume, so the checked button follows the saved
        // value each time the screen returns.
        configurationsButtonsGroup.checkButton(
                prefs.getInt("current_configuration", 1),
                true, false);

        // Short-circuit order. The random draw happens only if the rate button was never clicked,
        // launches are at least 15 and sessions at least 20. Blinking then needs nextInt(100)
        // below 10, which is 10 of 100 outcomes.
        boolean skipBlinking = app.systemPreferences.getBoolean("app_rate_clicked", false)
                || app.appLaunchesCounter < 15
                || app.sessionCounter < 20
                || app.random.nextInt(100) >= 10;
        // Reset on every resume, whether or not the button blinks, so the 20-session count starts
        // over.
        app.sessionCounter = 0;
        if (!skipBlinking) {
            // Blinking starts 2500 ms later, on the main thread.
            handler.postDelayed(rateAppButton::startBlinking, 2500);
        }
    }

    /**
     * Both spans cover the whole string, from 0 to its length, so the text is entirely coloured
     * and underlined like a link.
     */
    public final Spannable createLinkText(int stringId) {
        String string = getResources().getString(stringId);
        Spannable coloredText = new SpannableString(string);
        int length = coloredText.length();
        coloredText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorLink)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coloredText.setSpan(new UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return coloredText;
    }

    /**
     * Visible while isRunning() is false and gone otherwise. onReady, onStopped and onResume call
     * it to keep it current.
     */
    public final void updateDisconnectedImage() {
        disconnectedImage.setVisibility(isRunning() ? View.GONE : View.VISIBLE);
    }

    /**
     * The note and message callbacks pass straight through to ListenerNotifier with this activity
     * as the first argument.
     */
    @Override
    public void onNoteAdded(Note note) {
        ListenerNotifier.notifyNoteAdded(this, note);
    }

    @Override
    public void onMessage(String message) {
        ListenerNotifier.notifyMessage(this, message);
    }

    @Override
    public void onReady() {
        updateDisconnectedImage();
    }

    @Override
    public void onStopped() {
        updateDisconnectedImage();
    }

    @Override
    public void onNoteRemoved(Note note) {
        ListenerNotifier.notifyNoteRemoved(this, note);
    }

    //--  Views:

    @BindView(R.id.layout_main)
    public BlockingConstraintLayout layout;
    @BindView(R.id.button_practice_activity_main)
    public Button practiceButton;
    @BindView(R.id.button_timed_activity_main)
    public Button timedButton;
    @BindView(R.id.buttons_group_configurations)
    public ButtonsGroup configurationsButtonsGroup;
    @BindView(R.id.text_current_configuration)
    public TextView currentConfigurationView;
    @BindView(R.id.button_whats_new_activity_main)
    public HighlightedButton whatsNewButton;
    @BindView(R.id.button_rate_app_activity_main)
    public HighlightedButton rateAppButton;
    /**
     * The help button raises the views referenced by this group above the blocking overlay.
     */
    @BindView(R.id.group_popovers)
    public Group popoversGroup;
    @BindView(R.id.image_disconnected)
    public ImageView disconnectedImage;

    //  UI elements sets:
    public LiveSwitch<Long, String> configurationTitles;
    public Spannable createLink;
    public Spannable editLink;

    /**
     * Created in the constructor, so it exists before onCreate and cannot be replaced.
     */
    public final ExerciseSettings exerciseSettings;
    public final Handler handler;
}
