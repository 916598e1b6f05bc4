/*
 * A text view that counts a fixed duration down to zero, shown as minutes and seconds. ticker runs
 * on the main looper every 250 ms and subtracts the wall-clock time since lastTickMillis from
 * remainingMillis; at zero it clears running and runs onFinish once. pause removes the pending
 * tick and charges the elapsed part, and reset pauses and then reloads durationSeconds. ticker
 * assumes that lastTickMillis holds the time of the previous tick or of the start.
 */
package com.elrelix.pianonotetrainer.views;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.util.Formatter;

/**
 * Simply displays a clock counting down some time at regular intervals until another.
 */
public class CountDownClockView extends AppCompatTextView {
    public int durationSeconds = 60;
    public int remainingMillis;

    public boolean running = false;
    public long lastTickMillis;

    @Nullable
    public Runnable onFinish;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            final long time = System.currentTimeMillis();
            // Subtracting the actual elapsed time instead of a fixed 250 keeps the count accurate
            // when a post runs late.
            remainingMillis -= time - lastTickMillis;
            lastTickMillis = time;

            updateText();

            if (remainingMillis <= 0) {
                running = false;
                remainingMillis = 0;
                if (onFinish != null)
                    onFinish.run();
            } else
                handler.postDelayed(this, 250);
        }
    };

    public CountDownClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Pauses the timer.
     */
    public void pause() {
        if (!running) return;

        handler.removeCallbacks(ticker);

        remainingMillis -= System.currentTimeMillis() - lastTickMillis;
        running = false;
    }

    /**
     * Resets the timer, but doesn't start it.
     */
    public void reset() {
        pause();
        remainingMillis = durationSeconds * 1000;
        updateText();
    }

    /**
     * Update the displayed text.
     */
    public final void updateText() {
        // Rounding up keeps 00:01 on screen until the last millisecond is gone; 61500 ms gives 62
        // seconds, shown as 01:02.
        int time = (int) Math.ceil(remainingMillis / 1000.0);
        String text = Formatter.format("%02d:%02d", time / 60, time % 60);

        setText(text);
    }

    public int getTime() {
        return durationSeconds;
    }

    public void setOnFinish(@Nullable Runnable onFinish) {
        // A running countdown is paused, so it stops advancing when the callback is replaced.
        pause();
        this.onFinish = onFinish;
    }
}
