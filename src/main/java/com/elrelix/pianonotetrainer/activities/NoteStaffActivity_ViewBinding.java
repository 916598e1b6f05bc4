/*
 * Binds NoteStaffActivity's view fields from a given root and installs three debounced click
 * handlers: refresh clears the message text and calls refresh(), the correct button feeds in the
 * current question's notes, and the wrong button feeds in a single note. Each required view is
 * looked up and cast by id, and the lookup fails with the field name if the view is missing.
 * unbind undoes this exactly once, clearing the fields and removing the click listeners.
 */
package com.elrelix.pianonotetrainer.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.music.theory.Note;
import app.sheetmusic.model.Question;

import com.elrelix.noteStaff.NoteStaffView;
import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.views.FinalCountDownView;
import com.elrelix.pianonotetrainer.views.StatusBar;
import com.elrelix.pianonotetrainer.views.TopBar;

public class NoteStaffActivity_ViewBinding implements Unbinder {
    private NoteStaffActivity target;

    /**
     * Kept so unbind can remove their listeners.
     */
    private View correctButton;
    private View refreshButton;
    private View wrongButton;

    public NoteStaffActivity_ViewBinding(final NoteStaffActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent and castView fails when the type differs;
        // the description string names the field in that error.
        target.noteStaffView = Utils.castView(Utils.findRequiredView(source, R.id.note_staff_view, "field 'noteStaffView'"), R.id.note_staff_view, "field 'noteStaffView'", NoteStaffView.class);
        target.textMidiNotConnected = Utils.castView(Utils.findRequiredView(source, R.id.text_midi_not_connected, "field 'textMidiNotConnected'"), R.id.text_midi_not_connected, "field 'textMidiNotConnected'", TextView.class);
        target.statusBar = Utils.castView(Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'", StatusBar.class);
        target.topBar = Utils.castView(Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'"), R.id.top_bar, "field 'topBar'", TopBar.class);
        target.finalCountDownView = Utils.castView(Utils.findRequiredView(source, R.id.text_countdown, "field 'finalCountDownView'"), R.id.text_countdown, "field 'finalCountDownView'", FinalCountDownView.class);
        target.pausedTextView = Utils.castView(Utils.findRequiredView(source, R.id.text_paused, "field 'pausedTextView'"), R.id.text_paused, "field 'pausedTextView'", TextView.class);
        target.debugNotes = Utils.castView(Utils.findRequiredView(source, R.id.text_debug_notes, "field 'debugNotes'"), R.id.text_debug_notes, "field 'debugNotes'", TextView.class);
        target.debugMessages = Utils.castView(Utils.findRequiredView(source, R.id.text_debug_messages, "field 'debugMessages'"), R.id.text_debug_messages, "field 'debugMessages'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_refresh, "method 'refreshClick'");
        refreshButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.debugMessages.setText("");
                target.refresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_correct, "method 'correctClick'");
        correctButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Feeds each note of the current token through handleNoteInput, the same path that
                // played notes take, so a chord is answered note by note; with no token nothing
                // happens.
                Question currentStaffToken = target.noteStaffView.getCurrentStaffToken();
                if (currentStaffToken != null) {
                    for (int i = 0; i < currentStaffToken.getNoteCount(); i++) {
                        target.handleNoteInput(new Note(currentStaffToken.getNote(i).midiCode));
                    }
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.button_wrong, "method 'wrongClick'");
        wrongButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // MIDI code 1 is below the sample range starting at 21, so it plays no sound, and
                // unless an expected slot holds 1 it is judged wrong.
                target.handleNoteInput(new Note(1));
            }
        });
    }

    @Override
    public void unbind() {
        NoteStaffActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noteStaffView = null;
        target.textMidiNotConnected = null;
        target.statusBar = null;
        target.topBar = null;
        target.finalCountDownView = null;
        target.pausedTextView = null;
        target.debugNotes = null;
        target.debugMessages = null;

        this.refreshButton.setOnClickListener(null);
        this.refreshButton = null;
        this.correctButton.setOnClickListener(null);
        this.correctButton = null;
        this.wrongButton.setOnClickListener(null);
        this.wrongButton = null;
    }
}
