/*
 * A hidden text view that holds a seconds count, 3 unless its first styled attribute says
 * otherwise, and a CountDownTimer that stop cancels before hiding the view again.
 */
package com.elrelix.pianonotetrainer.views;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import app.trainer.AttributeIds;

/**
 * Displays the last N seconds of the timer.
 */
public class FinalCountDownView extends AppCompatTextView {
    public int seconds;

    public boolean running = false;

    public CountDownTimer timer;

    public FinalCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.finalCountDownViewAttrs);
        seconds = a.getInteger(0, 3);
        a.recycle();

        setVisibility(GONE);
        setText("");
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        // This guard makes stop do nothing unless running was set, so timer is not touched while
        // it may still be null.
        if (!running) return;

        timer.cancel();
        running = false;

        setVisibility(GONE);
        invalidate();
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
