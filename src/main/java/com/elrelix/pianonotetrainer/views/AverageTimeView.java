package com.elrelix.pianonotetrainer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Calculates the average of added times and displays the result.
 */
public class AverageTimeView extends ColoredFloatView {
    public long totalTime = 0;
    public int count = 0;

    public AverageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setValue(0);
    }

    private void setValue(int avgMsec) {
        // Milliseconds become seconds for display, e.g. 1250 shows as 1.25.
        super.setValue(avgMsec / 1000f);
    }

    /**
     * Adds a specified time to the average.
     *
     * @param msecTime the time to add
     */
    public void addTime(int msecTime) {
        totalTime += msecTime;
        ++count;

        // The integer division truncates the mean to whole milliseconds, e.g. 2500 and 2501
        // average to 2500.
        setValue((int) (totalTime / count));
    }

    /**
     * Reset the average to zero.
     */
    public void reset() {
        totalTime = 0;
        count = 0;

        setValue(0);
    }
}
