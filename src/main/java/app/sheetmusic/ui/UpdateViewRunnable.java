/*
 * A Runnable whose run advances the given staff view to its next note and does nothing else.
 */
package app.sheetmusic.ui;

import com.elrelix.noteStaff.NoteStaffView;

public final class UpdateViewRunnable implements Runnable {
    public final NoteStaffView staffView;

    public UpdateViewRunnable(NoteStaffView staffView) {
        this.staffView = staffView;
    }

    @Override
    public final void run() {
        staffView.nextNote();
    }
}
