/*
 * Shows elapsed milliseconds, formatted by Formatter.formatTime and refreshed every 100 ms by a
 * tick posted to the main-thread handler. The elapsed time is the banked accumulatedTime plus,
 * while startTime is positive, the time since startTime. start optionally resets, banks any
 * running time through pause, records a new start and posts the first tick. pause and stop bank
 * the time and remove the pending tick, and reset stops and returns to zero. The optional
 * colorApplier receives the elapsed value on each tick and on reset.
 */
package com.elrelix.pianonotetrainer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.Formatter;
import app.ui.PairCallback;

public class TimerView extends AppCompatTextView {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PairCallback<TextView, Integer> colorApplier;

    public int accumulatedTime;
    public long startTime;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    private int getTimePassed() {
        // A start time of zero or less means no run is in progress, so only the banked time
        // counts; for example 1500 banked plus a run started 2000 ms ago gives 3500.
        return startTime <= 0 ?
                accumulatedTime :
                (int) (System.currentTimeMillis() - startTime + accumulatedTime);
    }

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            int timePassed = getTimePassed();
            if (colorApplier != null) {
                colorApplier.invoke(TimerView.this, timePassed);
            }
            setText(Formatter.formatTime(timePassed));

            // Rescheduling itself keeps the display updating until pause or stop removes the
            // callback.
            handler.postDelayed(this, 100);
        }
    };

    public final void start(boolean reset) {
        if (reset) {
            reset();
        }
        // A running timer banks its elapsed time and drops its pending tick before restarting.
        pause();
        startTime = System.currentTimeMillis();
        handler.post(tickRunnable);
        state = TimerState.RUNNING;
    }

    public enum TimerState {RUNNING, PAUSED, STOPPED}

    public TimerState state = TimerState.STOPPED;

    public void pause() {
        if (state != TimerState.RUNNING) {
            return;
        }
        accumulatedTime = getTimePassed();
        startTime = 0;
        handler.removeCallbacks(tickRunnable);
        state = TimerState.PAUSED;
    }

    public void stop() {
        if (state != TimerState.RUNNING) {
            return;
        }
        accumulatedTime = getTimePassed();
        handler.removeCallbacks(tickRunnable);
        state = TimerState.STOPPED;
    }

    public void reset() {
        stop();
        startTime = 0;
        accumulatedTime = 0;
        setText(Formatter.formatTime(0));
        if (colorApplier != null) {
            colorApplier.invoke(this, 0);
        }
    }

    public int getValue() {
        return accumulatedTime;
    }

    public void setColorApplier(PairCallback<TextView, Integer> colorApplier) {
        this.colorApplier = colorApplier;
        if (state != TimerState.RUNNING && colorApplier != null) {
            colorApplier.invoke(this, accumulatedTime);
        }
    }
}
