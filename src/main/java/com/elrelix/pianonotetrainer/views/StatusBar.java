package com.elrelix.pianonotetrainer.views;

import common.util.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trainer.model.Leniency;
import app.trainer.model.ScoreColorizer;
import app.trainer.model.TimerControl;
import app.trainer.binding.IntColorBinder;
import app.trainer.binding.PercentColorBinder;
import app.trainer.binding.TextSizeSetter;
import app.trainer.binding.TimeColorBinder;

import com.elrelix.pianonotetrainer.R;

import java.util.Objects;

/**
 * Simple status bar for the main activity;
 * contains a note timer, average time and score.
 */
public class StatusBar extends LinearLayout implements TimerControl {
    public final static int INITIAL_STATE = 0;

    public final TimerView timerView;
    public final AverageTimeView averageTimeView;
    public final ProgressView progressView;

    /**
     * Starts the note timer.
     */
    @Override
    public void start() {
        // Does nothing while running. The argument is true only when the timer is STOPPED.
        if (timerView.state != TimerView.TimerState.RUNNING)
            timerView.start(timerView.state == TimerView.TimerState.STOPPED);
    }

    /**
     * Resets all the values.
     */
    @Override
    public void reset() {
        averageTimeView.reset();
        // The counters are zeroed before update(), so the score redraws as 0/0 (100.00%).
        progressView.totalNotes = 0;
        progressView.wrongNotes = 0;
        progressView.update();
        timerView.reset();
    }

    /**
     * @return true is timer is running, false otherwise
     */
    @Override
    public boolean isRunning() {
        return timerView.state == TimerView.TimerState.RUNNING;
    }

    /**
     * Adjust font size based on specified leniency settings.
     *
     * @param leniency the settings to apply
     */
    public void setSize(Leniency leniency) {
        float newSize;

        // A divider of zero or less hides the bar, which also keeps it from being divided by
        // below.
        if (leniency.divider <= 0) {
            this.setVisibility(GONE);
            return;
        } else if (getVisibility() != VISIBLE)
            this.setVisibility(VISIBLE);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // This is the screen width in dp. For example, 620 dp with divider 2 gives a size of 10.
        int width = (int) (metrics.widthPixels / metrics.density);
        newSize = (width / leniency.divider) / 31;
        Helpers.forEachDescendant(this, TextView.class, new TextSizeSetter(newSize));
    }

    /**
     * Inflates the status bar layout.
     *
     * @param context context that provides resources
     * @param attrs   layout XML attributes
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without baseline alignment, differing text sizes do not shift the children vertically.
        setBaselineAligned(false);

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater, "Status bar layout inflater is NULL");
        // The layout must be inflated into this view before the lookups below.
        inflater.inflate(R.layout.status_bar, this, true);

        // These ids must exist in status_bar with matching types, or a field is null or the
        // assignment throws.
        timerView = findViewById(R.id.status_note_timer);
        averageTimeView = findViewById(R.id.status_average_time);
        progressView = findViewById(R.id.status_score);
    }

    /**
     * Pauses the note timer.
     */
    @Override
    public void pause() {
        timerView.pause();
    }

    /**
     * Gets the number of correct notes.
     *
     * @return number of correctly identified notes
     */
    public int getCorrectNotes() {
        return progressView.getCorrectNotes();
    }

    /**
     * Get the total number of notes.
     *
     * @return number of identified notes
     */
    public int getTotalNotes() {
        return progressView.getTotalNotes();
    }

    /**
     * @return true is visible, false otherwise
     */
    @Override
    public boolean isVisible() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Injects a colorizer to apply text color depending on limits.
     *
     * @param limits The settings used to decide colors
     */
    public void setColorLimits(ScoreColorizer limits) {
        // averageTimeView and progressView recolor at once using the value they already show.
        timerView.setColorApplier(new IntColorBinder(limits));
        averageTimeView.setColorApplier(new TimeColorBinder(limits));
        progressView.setColorApplier(new PercentColorBinder(limits));
    }
}
