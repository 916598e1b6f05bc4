/*
 * A button that can add the custom state_highlighted to its drawable state and blink to draw
 * attention. Once the button is laid out, startBlinking posts a self-rescheduling runnable on the
 * main-thread handler that toggles the highlight. It also installs a
 * HighlightedButtonClickListener built from the button and that runnable. The listener set through
 * setOnClickListener stays in clickListener.
 */
package com.elrelix.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.widget.HighlightedButtonClickListener;

import com.elrelix.pianonotetrainer.R;

public class HighlightedButton extends AppCompatButton {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean highlighted = false;
    public OnClickListener clickListener;

    public void startBlinking() {
        if (!isLaidOut()) {
            return;
        }
        Runnable blinker = new Runnable() {
            public int blinkCount = 6;
            @Override
            public void run() {
                setHighlighted(!highlighted);
                // There are six toggles in total, so the highlight returns to where it started.
                // After each of the first five, the remaining count of 5, 4, 3, 2 or 1 picks a
                // delay of 300, 250, 300, 250 or 300 ms.
                if (--blinkCount > 0) {
                    handler.postDelayed(this, blinkCount % 2 == 0 ? 250 : 300);
                }
            }
        };

        super.setOnClickListener(new HighlightedButtonClickListener(this, blinker));

        handler.post(blinker);
    }

    /**
     * Shows the button and draws attention to it by blinking.
     */
    public void show() {
        setVisibility(VISIBLE);
        startBlinking();
    }

    public HighlightedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int[] HIGHLIGHTED_STATE_SET = {R.attr.state_highlighted};

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (!highlighted) {
            return super.onCreateDrawableState(extraSpace);
        }

        // One extra slot is reserved for the merged highlighted state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(drawableState, HIGHLIGHTED_STATE_SET);
        return drawableState;
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            refreshDrawableState();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        super.setOnClickListener(listener);
    }
}
