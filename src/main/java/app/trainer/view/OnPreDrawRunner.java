/*
 * Wraps an action as a one-shot pre-draw callback for one view.
 */
package app.trainer.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs an action once, just before the view's next draw, then stops listening.
 */
public final class OnPreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable action;

    public OnPreDrawRunner(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before the action runs, so a draw that the action itself causes cannot run it
        // again; returning true lets the current draw proceed.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        return true;
    }
}
