/*
 * A Runnable that advances the view to its next note and then runs the callback. The callback is
 * invoked without a null check, so it must be non-null.
 */
package app.sheetmusic.ui;

import com.elrelix.noteStaff.NoteStaffView;

public final class InvalidateThenRunnable implements Runnable {
    public final NoteStaffView staffView;
    public final Runnable callback;

    public InvalidateThenRunnable(NoteStaffView staffView, Runnable callback) {
        this.staffView = staffView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        staffView.nextNote();
        callback.run();
    }
}
