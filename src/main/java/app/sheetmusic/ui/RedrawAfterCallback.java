package app.sheetmusic.ui;

import com.elrelix.noteStaff.NoteStaffView;

public final class RedrawAfterCallback implements Runnable {
    public final NoteStaffView staffView;
    public final Runnable callback;

    public RedrawAfterCallback(NoteStaffView staffView, Runnable callback) {
        this.staffView = staffView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NoteStaffView view = this.staffView;
        if (callback != null) {
            callback.run();
        }
        // New questions follow only once every question of the staff is answered.
        if (view.tokenSequence.waitingForQuestion) {
            // let the running animation finish before showing the next note
            if (view.staffConfig.showNoteIndicator) {
                // Needs the view attached, since getHandler returns null otherwise.
                view.getHandler().postDelayed(() -> view.nextNote(), 200L);
            } else {
                view.nextNote();
            }
        }
    }
}
