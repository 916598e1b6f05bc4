/*
 * Acts as a temporary click listener that ends a button's blinking on the first click and restores
 * its normal listener.
 */
package app.widget;

import android.view.View;

import com.elrelix.views.HighlightedButton;

/**
 * Installed while a HighlightedButton blinks: a click stops the blinking, clears the highlight,
 * puts the caller's listener back and passes the click on to it.
 */
public final class HighlightedButtonClickListener implements View.OnClickListener {
    public final HighlightedButton button;
    public final Runnable blinker;

    public HighlightedButtonClickListener(HighlightedButton button, Runnable blinker) {
        this.button = button;
        this.blinker = blinker;
    }

    @Override
    public void onClick(View v) {
        // Removing the blinker from the button's handler stops further blink steps before the
        // highlight is cleared, so no pending step can light the button again.
        button.handler.removeCallbacks(blinker);
        button.setHighlighted(false);
        // Restored first, so later clicks go straight to the caller's listener; when that listener
        // is null, this click is simply consumed.
        button.setOnClickListener(button.clickListener);
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
    }
}
