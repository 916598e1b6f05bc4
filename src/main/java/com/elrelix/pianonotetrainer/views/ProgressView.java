/*
 * A score display that derives the correct count and the percentage from the public totalNotes and
 * wrongNotes; callers change those fields and then call update.
 */
package com.elrelix.pianonotetrainer.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Calculates the percentage and the displays score.
 */
public class ProgressView extends ColoredFloatView {
    public int totalNotes = 0;
    public int wrongNotes = 0;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public final void update() {
        int correct = totalNotes - wrongNotes;

        // With no notes the score shows 100; 20 notes with 3 wrong show 17/20 (85.00%).
        float percent = totalNotes > 0 ? (float) correct / totalNotes * 100 : 100;
        setValueText(
                percent,
                String.format(Locale.getDefault(), "%d/%d (%.2f%%)", correct, totalNotes, percent));
    }

    public int getCorrectNotes() {
        return totalNotes - wrongNotes;
    }

    public int getTotalNotes() {
        return totalNotes;
    }
}
