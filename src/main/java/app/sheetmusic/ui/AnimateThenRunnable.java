/*
 * A Runnable that starts the view's rotation animation when its incorrectNoteAnimation flag is
 * set, then runs the optional callback. startAnimation does not block, so the callback runs at
 * once while the animation plays.
 */
package app.sheetmusic.ui;

import com.elrelix.noteStaff.NoteStaffView;

public final class AnimateThenRunnable implements Runnable {
    public final NoteStaffView staffView;
    public final Runnable callback;

    public AnimateThenRunnable(NoteStaffView staffView, Runnable callback) {
        this.staffView = staffView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NoteStaffView view = this.staffView;
        if (view.incorrectNoteAnimation) {
            view.startAnimation(view.rotationAnimation);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
