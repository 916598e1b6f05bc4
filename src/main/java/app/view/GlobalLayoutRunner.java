/*
 * Wraps an action as a one-shot global-layout callback for one view.
 */
package app.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs an action once, after the view's next global layout, then stops listening.
 */
public final class GlobalLayoutRunner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Runnable action;

    public GlobalLayoutRunner(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered before the action runs, so a layout change that the action causes does not
        // run it again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.run();
    }
}
