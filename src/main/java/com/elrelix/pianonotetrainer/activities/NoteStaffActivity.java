/*
 * Runs the note-reading quiz screen. It binds the staff, bar and countdown views, reads the
 * training mode from the launching intent, and sends each incoming note through handleNoteInput,
 * which plays a pitched sample and checks the note against the current question. The top and
 * status bars sit together in actionQueue, so pause, reset and running checks cover both at once,
 * while the final countdown view gates the start of each session. startSession, togglePause,
 * stopCountDown and updateControls share the countdown's running flag and the configuration
 * model's locked flag, and updateControls follows each state change to enable the staff or pause
 * the bars. onResume applies only the preferences that prefCache reports as changed.
 */
package com.elrelix.pianonotetrainer.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.music.theory.ListenerNotifier;
import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.preference.PrefsKeyMatcher;
import app.sheetmusic.ui.AnimateThenRunnable;
import app.sheetmusic.ui.QuizController;
import app.sheetmusic.ui.RedrawAfterCallback;
import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.Question;
import app.sheetmusic.model.StaffSize;
import app.trainer.Constants;
import app.trainer.SoundPlayer;
import app.trainer.listeners.BaseActivity;
import app.trainer.listeners.HighScoreListener;
import app.trainer.listeners.NextRoundRunnable;
import app.trainer.listeners.ProgressTickRunnable;
import app.trainer.listeners.RepositoryHolder;
import app.trainer.listeners.ResetRunnable;
import app.trainer.listeners.SaveConfigurationClickListener;
import app.trainer.listeners.StaffUpdateListener;
import app.trainer.listeners.StartClickListener;
import app.trainer.listeners.SummaryOpenRunnable;
import app.trainer.model.Leniency;
import app.trainer.model.ScoreColorizer;
import app.trainer.model.TimerControl;
import app.trainer.model.TrainingMode;
import app.tasks.ActionQueue;
import app.trainer.binding.FinalCountdown;
import app.viewmodel.BestTimeLiveData;
import app.viewmodel.StaffSelectionLiveData;
import app.ui.IntList;
import app.util.Formatter;

import com.elrelix.noteStaff.NoteStaffView;
import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.preferences.StatusBarPreference;
import com.elrelix.pianonotetrainer.views.CountDownClockView;
import com.elrelix.pianonotetrainer.views.FinalCountDownView;
import com.elrelix.pianonotetrainer.views.StatusBar;
import com.elrelix.pianonotetrainer.views.TopBar;

import java.util.Arrays;

public class NoteStaffActivity extends BaseActivity implements NoteListener {

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.text_debug_notes) public TextView debugNotes;
    @BindView(R.id.text_debug_messages) public TextView debugMessages;
    @BindView(R.id.note_staff_view) public NoteStaffView noteStaffView;
    @BindView(R.id.text_midi_not_connected) public TextView textMidiNotConnected;
    @BindView(R.id.status_bar) public StatusBar statusBar;
    @BindView(R.id.top_bar) public TopBar topBar;
    @BindView(R.id.text_countdown) public FinalCountDownView finalCountDownView;
    @BindView(R.id.text_paused) public TextView pausedTextView;
    /**
     * Holds the top and status bars as timer controls, filled in onCreate; pauseAll, anyMatch and
     * the reset loop in refresh iterate over it.
     */
    public final ActionQueue actionQueue = new ActionQueue();
    public StaffSelectionLiveData configurationModel;
    public BestTimeLiveData scoreTracker;
    public MenuItem pauseResumeMenuItem;
    public TrainingMode mode;
    public MenuItem soundMenuItem;
    /**
     * Set to 0 in onCreate and copied to app.sessionCounter in onPause.
     */
    public int currentPosition;

    @Override
    public void finish() {
        // Detaches the tracker's current source before the activity closes.
        scoreTracker.removeSource(scoreTracker.source);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefCache = new PrefsKeyMatcher(prefs);
        SharedPreferences.Editor editor = app.systemPreferences.edit();
        // Pre-increments the shared counter so the stored value matches the in-memory one; this
        // runs on every creation of this activity, recreation included.
        editor.putInt("app_launches_counter", ++app.appLaunchesCounter);
        editor.apply();

        setContentView(R.layout.activity_note_staff);
        setTitle(getString(R.string.title_note_staff_activity));

        ButterKnife.bind(this, getWindow().getDecorView());

        // Enum.valueOf throws if the "mode" extra is missing or names no TrainingMode, so callers
        // must always pass it. Practice mode hides the top bar and gives it no finish action.
        mode = TrainingMode.valueOf(getIntent().getStringExtra("mode"));
        if (mode == TrainingMode.PRACTICE) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setOnFinish(new SummaryOpenRunnable(this));
        }
        // Both bars are always queued, so later anyMatch, pauseAll and reset calls act on them
        // together.
        actionQueue.items.addAll(Arrays.asList(topBar, statusBar));

        //FinalCountDownView text size in dp is a fifth of the screen height in dp
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float heightDp = (displayMetrics.heightPixels / displayMetrics.density);
        // E.g. 1920 px at density 3.0 gives 640 dp, so both texts get 128 dp.
        int textSize = ((int) heightDp) / 5;
        finalCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        //PausedText
        pausedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        // A tap anywhere on the layout goes to StartClickListener.
        findViewById(R.id.layout_note_staff).setOnClickListener(new StartClickListener(this));

        scoreTracker = new BestTimeLiveData(new RepositoryHolder(repository));
        scoreTracker.observe(this, new HighScoreListener(this));

        configurationModel = new StaffSelectionLiveData(repository::loadStaff);
        configurationModel.observe(this, new StaffUpdateListener(this));

        currentPosition = 0;

        QuizController quizController = noteStaffView.tokenSequence;
        // handleNoteInput runs onCorrect itself after a fully answered question, so these
        // callbacks must be set before notes arrive.
        quizController.onCorrect = new RedrawAfterCallback(noteStaffView, new NextRoundRunnable(this));
        quizController.onWrong = new AnimateThenRunnable(noteStaffView, new ProgressTickRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_staff, menu);
        pauseResumeMenuItem = menu.findItem(R.id.menu_item_pause_resume);
        soundMenuItem = menu.findItem(R.id.menu_item_switch_sound);
        MenuItem reset = menu.findItem(R.id.menu_item_reset_high_score);
        if (reset != null) {
            // Reads the mode again from the intent and hides the reset-high-score item in practice
            // mode.
            TrainingMode mode = TrainingMode.valueOf(getIntent().getStringExtra("mode"));
            reset.setVisible(mode != TrainingMode.PRACTICE);
        }
        // Called here because updateMenuIcons skips items that are still null, and they are null
        // until the menu exists.
        updateMenuIcons();
        return true;
    }

    /**
     * Handles clicks on the menu items.
     *
     * @param item item clicked
     * @return boolean denoting whether or not the event was consumed
     */
    @Override
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_pause_resume: {
                togglePause();
                return true;
            }

            case R.id.menu_item_refresh: {
                refresh();
                return true;
            }

            case R.id.menu_item_switch_sound: {
                //save inverted value to preferences
                boolean enableSounds = !prefs.getBoolean("piano_sounds", false);
                saveSetting("piano_sounds", enableSounds);

                //set new state
                soundPlayer.enableSounds(enableSounds);
                if (soundMenuItem != null) {
                    soundMenuItem.setIcon(enableSounds ? R.drawable.volume_up_white_48dp : R.drawable.volume_off_white_48dp);
                }
                return true;
            }

            case R.id.menu_item_reset_high_score: {
                // Does nothing when no best time is stored.
                if (scoreTracker.getBestTime() != null) {
                    // Pauses first if the countdown or any bar timer is running, so no time passes
                    // while the dialog is open; answering No leaves the session paused.
                    boolean pause = finalCountDownView.running || actionQueue.anyMatch(TimerControl::isRunning);
                    if (pause) {
                        togglePause();
                    }
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.question_are_you_sure)
                            .setPositiveButton(R.string.answer_yes, new SaveConfigurationClickListener(this))
                            .setNegativeButton(R.string.answer_no, null)
                            .create().show();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * method that's used to synchronize menu icons that reflect preferences that can be adjusted from the settings screen
     */
    public final void updateMenuIcons() {
        //pause / resume
        pausedTextView.setVisibility(View.GONE);
        if (pauseResumeMenuItem != null) {
            pauseResumeMenuItem.setIcon(R.drawable.pause_circle_white_48dp);
        }

        //sound
        boolean soundsEnabled = prefs.getBoolean("piano_sounds", false);
        if (soundMenuItem != null) {
            soundMenuItem.setIcon(soundsEnabled ? R.drawable.volume_up_white_48dp : R.drawable.volume_off_white_48dp);
        }
    }

    public final void refresh() {
        // Resets every queued bar before restarting, so the new countdown starts from zeroed
        // timers.
        for (TimerControl item : actionQueue.items) {
            item.reset();
        }
        startSession();
        updateControls();

        // startSession returns early when not running, so the configuration is unlocked here
        // instead.
        if (!isRunning()) {
            stopCountDown();
        }
    }

    public final void startSession() {
        if (!isRunning()) {
            return;
        }

        // Locks the configuration for the session; stopCountDown is the matching unlock.
        configurationModel.locked = true;
        configurationModel.update();
        // With both bars hidden nothing is timed, so no countdown runs and the configuration is
        // unlocked.
        if (actionQueue.anyMatch(TimerControl::isVisible)) {
            ResetRunnable onFinish = new ResetRunnable(this);
            // Cancels a countdown already in progress, so two timers never both run ResetRunnable.
            if (finalCountDownView.running) {
                finalCountDownView.timer.cancel();
            }
            finalCountDownView.running = true;
            finalCountDownView.setVisibility(View.VISIBLE);
            // Lasts seconds * 1000 ms, e.g. 3 s gives 3000 ms, ticks every 500 ms and then runs
            // ResetRunnable.
            finalCountDownView.timer = new FinalCountdown(finalCountDownView, finalCountDownView.seconds * 1000, 500L, onFinish);
            finalCountDownView.timer.start();
        } else {
            stopCountDown();
        }
    }

    public final void togglePause() {
        //pause / resume stuff
        boolean visible = actionQueue.anyMatch(TimerControl::isVisible);
        // Three cases: during the countdown it stops the countdown and shows paused; with every
        // bar stopped it resumes; otherwise it pauses all bars. With no visible bar, or when not
        // running, it does nothing.
        if (visible && isRunning()) {
            if (finalCountDownView.running) {
                finalCountDownView.stop();

                pausedTextView.setVisibility(View.VISIBLE);
                if (pauseResumeMenuItem != null) {
                    pauseResumeMenuItem.setIcon(R.drawable.play_circle_filled_white_48dp);
                }
            } else {

                // Paused means no queued bar is running.
                boolean paused = !actionQueue.anyMatch(TimerControl::isRunning);
                if (paused) {
                    pausedTextView.setVisibility(View.GONE);
                    if (pauseResumeMenuItem != null) {
                        pauseResumeMenuItem.setIcon(R.drawable.pause_circle_white_48dp);
                    }

                    // Resuming goes through startSession, so play restarts behind a fresh
                    // countdown rather than at once.
                    startSession();
                } else {
                    actionQueue.pauseAll();

                    pausedTextView.setVisibility(View.VISIBLE);
                    if (pauseResumeMenuItem != null) {
                        pauseResumeMenuItem.setIcon(R.drawable.play_circle_filled_white_48dp);
                    }
                }
            }
            updateControls();
        }
    }

    public final void stopCountDown() {
        configurationModel.locked = false;
        configurationModel.update();
    }

    public final void updateControls() {
        boolean running = isRunning();
        // The staff takes input only when running, after the countdown and while the status bar
        // runs.
        boolean enabled = running && !finalCountDownView.running && statusBar.isRunning();

        //text_midi_not_connected
        textMidiNotConnected.setVisibility(running ? View.GONE : View.VISIBLE);

        //text_paused
        if (!running || finalCountDownView.running) {
            // togglePause shows the paused text; here it is hidden whenever the session is not
            // running or the countdown is showing.
            pausedTextView.setVisibility(View.GONE);
        }

        //note_staff_view
        noteStaffView.setEnabled(enabled);

        // Any disabled state pauses the bars, so they never count while the staff rejects notes.
        if (!enabled) {
            actionQueue.pauseAll();
        }
    }

    @Override
    public void onPause() {
        // Stops all timing while the activity is in the background; onResume does not restart the
        // bars.
        actionQueue.pauseAll();
        finalCountDownView.stop();
        app.sessionCounter = currentPosition;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Holds staff redraws while the changed preferences below are applied; the flag is cleared
        // at the end and any pending refresh then runs once.
        noteStaffView.deferUpdate = true;

        // Each block below runs only when prefCache lists its key as changed. The colorizer is
        // rebuilt first so the top bar and status bar below receive the new one.
        if (prefCache.changedKeys.contains("status_bar_green_limits")) {
            StatusBarPreference.StatusBarLimits limits = StatusBarPreference.parseLimits(prefCache.preferences.getString("status_bar_green_limits", null));
            app.scoreColorizer = new ScoreColorizer(this, limits.seconds, limits.percents);
        }

        if (mode != TrainingMode.PRACTICE) {
            if (prefCache.changedKeys.contains("status_bar_green_limits")) {
                topBar.setColorLimits(app.scoreColorizer);
            }
            if (prefCache.changedKeys.contains("timed_mode_duration")) {
                int minutes = prefCache.preferences.getInt("timed_mode_duration", 0);
                CountDownClockView countDownClockView = topBar.countDownClockView;
                // Minutes become seconds, e.g. 5 gives 300, and the clock and status bar are reset
                // so the new duration starts from zero.
                countDownClockView.durationSeconds = minutes * 60;
                countDownClockView.reset();
                statusBar.reset();

                String modeKey = Formatter.format("00%03d", minutes);
                // The best-time key follows the duration; update runs only when the key differs,
                // so an unchanged duration does not reload the best time.
                if (!modeKey.equals(scoreTracker.mode)) {
                    scoreTracker.mode = modeKey;
                    scoreTracker.update();
                }
            }
            // The clock is reset for any key in timerResetKeys; the status bar is reset for the
            // same keys below, in every mode.
            if (prefCache.containsAny(Constants.timerResetKeys)) {
                topBar.countDownClockView.reset();
            }
        }
        if (prefCache.changedKeys.contains("status_bar_size")) {
            String sizeName = prefCache.preferences.getString("status_bar_size", null);
            // valueOf throws if the stored name matches no Leniency; the settings screen fills
            // this list from Leniency's values.
            statusBar.setSize(Leniency.valueOf(sizeName));
        }
        if (prefCache.changedKeys.contains("status_bar_green_limits")) {
            statusBar.setColorLimits(app.scoreColorizer);
        }
        if (prefCache.containsAny(Constants.timerResetKeys)) {
            statusBar.reset();
        }

        if (prefCache.changedKeys.contains("piano_sounds")) {
            boolean soundEnabled = prefCache.preferences.getBoolean("piano_sounds", false);
            soundPlayer.enableSounds(soundEnabled);
        }

        if (prefCache.changedKeys.contains("current_note_indicator")) {
            boolean noteIndicator = prefCache.preferences.getBoolean("current_note_indicator", false);
            noteStaffView.setNoteIndicator(noteIndicator);
        }

        if (prefCache.changedKeys.contains("incorrect_note_animation")) {
            boolean flash = prefCache.preferences.getBoolean("incorrect_note_animation", false);
            noteStaffView.setIncorrectNoteAnimation(flash);
        }

        if (prefCache.changedKeys.contains("notes_staff_size")) {
            String val = prefCache.preferences.getString("notes_staff_size", null);
            // Like the other list settings, the stored name must match a StaffSize value or
            // valueOf throws.
            StaffSize size = StaffSize.valueOf(val);
            noteStaffView.setStaffSize(size);
        }

        if (prefCache.changedKeys.contains("notes_density")) {
            String noteSpacing = prefCache.preferences.getString("notes_density", null);
            NoteSpacing notesDensity = NoteSpacing.valueOf(noteSpacing);
            noteStaffView.setNotesDensity(notesDensity);
        }

        if (prefCache.changedKeys.contains("notes_staff_lines_thickness")) {
            int thickness = prefCache.preferences.getInt("notes_staff_lines_thickness", 0);
            noteStaffView.setStaffLinesThickness(thickness);
        }

        if (prefCache.changedKeys.contains("show_note_signs")) {
            boolean showSigns = prefCache.preferences.getBoolean("show_note_signs", false);
            noteStaffView.setShowNoteSigns(showSigns);
        }

        if (prefCache.changedKeys.contains("current_configuration")) {
            int configurationId = prefCache.preferences.getInt("current_configuration", 0);
            // Marks the model suspended before changing the staff id, then updates; the stored int
            // is widened to the long the id source holds.
            configurationModel.suspended = true;
            configurationModel.staffIdSource.setValue((long) configurationId);
            configurationModel.update();
        }

        //update menu icons
        updateMenuIcons();
        // Runs after the settings above so the icons and enabled state reflect the new values.
        updateControls();

        //complete deferred update if any
        noteStaffView.deferUpdate = false;
        // The redraw held back by deferUpdate runs here once.
        if (noteStaffView.updatePending) {
            noteStaffView.refreshIfReady();
            noteStaffView.updatePending = false;
        }
    }

    @Override
    public void onNoteAdded(Note note) {
        handleNoteInput(note);
    }

    @Override
    public void onNoteRemoved(Note note) {
        // Removed notes are only forwarded; the quiz reacts only to added notes.
        ListenerNotifier.notifyNoteRemoved(this, note);
    }

    @Override
    public void onMessage(String message) {
    }

    public final void handleNoteInput(Note note) {
        // Notes are ignored, with no sound, unless the staff is enabled and the status bar runs,
        // as updateControls requires.
        if (noteStaffView.isEnabled() && statusBar.isRunning()) {
            int key = note.midiCode;
            // A sample plays only when sound is on and the player reports both loaded and
            // loadComplete.
            if (soundPlayer.soundEnabled && soundPlayer.loaded && soundPlayer.loadComplete) {
                //sound ids are indexed from MIDI note 21
                key -= 21;
                SoundPlayer.Bounds sample = null; // min: the sound id, max: the shift in semitones
                if (key >= 0) {
                    int[] soundIds = soundPlayer.sampleIds;
                    if (key < soundIds.length) {
                        int soundId = soundIds[key];
                        if (soundId > 0) {
                            sample = new SoundPlayer.Bounds(soundId, 0);
                        } else {
                            //a non-positive entry holds the distance to the nearest sample, its sign in the lowest bit
                            int encoded = -soundId;
                            // E.g. entry -5: encoded 5, offset 2, low bit 1 so offset -2, so the
                            // sample is soundIds[key + 2] shifted by -2 semitones. An entry of 0
                            // decodes to offset 0, points at itself and plays nothing.
                            int offset = encoded >> 1;
                            if ((encoded & 1) == 1) {
                                offset = -offset;
                            }
                            int nearestId = soundIds[key - offset];
                            if (nearestId > 0) {
                                sample = new SoundPlayer.Bounds(nearestId, offset);
                            }
                        }
                    }
                }
                if (sample != null) {
                    float rate;
                    // Shifts within two semitones use the precomputed semitoneRatios, with -2..2
                    // mapped to indexes 0..4.
                    if (Math.abs(sample.max) <= 2) {
                        // E.g. a shift of -2 uses index 0 and a shift of 0 uses index 2.
                        rate = SoundPlayer.semitoneRatios[sample.max + 2];
                    } else {
                        //one semitone is a frequency ratio of 2^(1/12)
                        rate = (float) Math.pow(Math.pow(2.0, 1.0 / 12), sample.max);
                    }
                    // Plays sound id min at full volume on both sides, priority 1, no loop, at the
                    // computed rate.
                    soundPlayer.soundPool.play(sample.min, 1.0F, 1.0F, 1, 0, rate);
                }
            }

            if (noteStaffView.tokenSequence.hasCurrentQuestion()) {
                if (noteStaffView.incorrectNoteAnimation) {
                    noteStaffView.clearAnimation();
                }
                QuizController quizController = noteStaffView.tokenSequence;
                Question question = quizController.getCurrentQuestion();
                if (question != null) {
                    boolean chord = question.getNoteCount() > 1;
                    //the notes of a chord must all be played within the timeout
                    if (chord && quizController.timeouts.pending.indexOfKey(0) < 0) {
                        quizController.timeouts.schedule(0, 150L, () -> quizController.markIncorrect());
                    }
                    // tokenBuffer holds the expected MIDI codes, and tail counts those not yet
                    // played.
                    IntList expectedNotes = quizController.tokenBuffer;
                    int midiCode = note.midiCode;
                    boolean matched = false;
                    for (int index = 0; index < expectedNotes.size; index++) {
                        int[] values = expectedNotes.elements;
                        if (values[index] == midiCode) {
                            // Each matching slot is zeroed and tail lowered, so playing the same
                            // note again finds no match and counts as wrong.
                            values[index] = 0;
                            expectedNotes.tail--;
                            matched = true;
                        }
                    }
                    // A wrong note cancels a chord's pending timeout before marking the answer
                    // incorrect.
                    if (!matched) {
                        if (chord) {
                            quizController.timeouts.cancel(0);
                        }
                        quizController.markIncorrect();
                    } else if (quizController.tokenBuffer.tail <= 0) {
                        if (chord) {
                            quizController.timeouts.cancel(0);
                        }
                        Question current = quizController.getCurrentQuestion();
                        if (current != null) {
                            current.state = Question.AnswerState.CORRECT;
                            quizController.selectQuestion(quizController.currentIndex + 1);
                            Runnable onCorrect = quizController.onCorrect;
                            if (onCorrect != null) {
                                onCorrect.run();
                            }
                        }
                    }
                }
                // Redraws after any quiz change, matched or not.
                noteStaffView.invalidate();
            }
        }
    }

    @Override
    public void onReady() {
        // Starts a session and updates the controls.
        startSession();
        updateControls();
    }

    @Override
    public void onStopped() {
        // Stops the countdown; updateControls then pauses the bars if the staff ends up disabled.
        finalCountDownView.stop();
        updateControls();
    }
}
