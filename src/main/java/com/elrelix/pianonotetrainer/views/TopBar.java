/*
 * Inflates the top_bar layout into itself, binds the countdown clock and best-time view, then
 * provides timer control by delegating to the countdown clock. start drives the clock's fields
 * directly. pause, reset, time and running state go through the clock. The best-time view gets its
 * colour rule from setColorLimits and its value from setHighScore.
 */
package com.elrelix.pianonotetrainer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.trainer.binding.TimeColorBinder;
import app.trainer.model.ScoreColorizer;
import app.trainer.model.TimerControl;

import com.elrelix.pianonotetrainer.R;

import java.util.Objects;

public class TopBar extends ConstraintLayout implements TimerControl {
    @BindView(R.id.top_bar_countdown_clock)
    public CountDownClockView countDownClockView;

    @BindView(R.id.top_bar_text_best)
    public ColoredFloatView bestTimeView;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater viewInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Objects.requireNonNull(viewInflater, "Status bar layout inflater is NULL");
        // Attaching to this view must happen before ButterKnife.bind, which looks the children up
        // by id.
        viewInflater.inflate(R.layout.top_bar, this, true);

        ButterKnife.bind(this, this);
    }

    @Override
    public void start() {
        // The running check keeps a second start from posting a second ticker, and lastTickMillis
        // already holds the current time when the first tick runs 250 ms later.
        if (!countDownClockView.running) {
            countDownClockView.lastTickMillis = System.currentTimeMillis();
            countDownClockView.running = true;
            countDownClockView.handler.postDelayed(countDownClockView.ticker, 250L);
        }
    }

    @Override
    public boolean isRunning() {
        return countDownClockView.running;
    }

    @Override
    public void pause() {
        countDownClockView.pause();
    }

    @Override
    public void reset() {
        countDownClockView.reset();
    }

    public int getTime() {
        return countDownClockView.getTime();
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setColorLimits(ScoreColorizer scoreColorizer) {
        bestTimeView.setColorApplier(new TimeColorBinder(scoreColorizer));
    }

    public void setHighScore(Float bestTime_s) {
        bestTimeView.setValue(bestTime_s == null ? Float.NaN : bestTime_s);
    }

    public void setOnFinish(Runnable action) {
        countDownClockView.setOnFinish(action);
    }
}
