package app.tasks;

import a.c.a.c.a_2;

import app.trainer.model.TimerControl;

import java.util.ArrayList;

public class ActionQueue {

    public final ArrayList<TimerControl> items  = new ArrayList<>();

    /**
     * Stops at the first accepted item; an empty list gives false.
     */
    public final boolean anyMatch(a_2<TimerControl, Boolean> function) {
        for (TimerControl item : items) {
            if (function.a(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls pause on every item in list order; nothing is removed.
     */
    public void runAll() {
        for (TimerControl controlledAction: this.items) {
            controlledAction.pause();
        }
    }
}
