/*
 * Holds TimerControl items and lets callers test them with a predicate or pause them all.
 */
package app.tasks;

import androidx.arch.core.util.Function;

import app.trainer.model.TimerControl;

import java.util.ArrayList;

public class ActionQueue {

    public final ArrayList<TimerControl> items  = new ArrayList<>();

    /**
     * Stops at the first item the function accepts; an empty list gives false.
     */
    public final boolean anyMatch(Function<TimerControl, Boolean> function) {
        for (TimerControl item : items) {
            if (function.apply(item)) {
                return true;
            }
        }
        return false;
    }

    public void pauseAll() {
        for (TimerControl controlledAction: this.items) {
            controlledAction.pause();
        }
    }
}
