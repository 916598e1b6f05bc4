/*
 * Lets the user pick a low and a high note for a NoteRangePreference with two spinners, preset
 * buttons or notes played in. createItems lists every note in the preference's range.
 * onSpinnerItemSelected keeps the end position from falling below the start and checks a matching
 * preset button, and RangeLinkListener applies a pressed preset. The fragment registers itself as
 * a NoteListener. Each incoming note is clamped to the range and set on the focused spinner, and
 * focus then moves to the other spinner, so two notes in a row set one end and then the other.
 */
package app.ui.preference;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import app.music.theory.ListenerNotifier;
import app.music.theory.Note;
import app.music.theory.NoteListener;
import app.preference.PreferenceSpinnerFragment;
import app.trainer.Constants;
import app.trainer.model.NoteIterator;
import app.ui.Pair2;
import app.ui.SpinnerItem;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.preferences.NoteRangePreference;
import com.elrelix.pianonotetrainer.views.ButtonsGroup;
import com.elrelix.views.AdvancedSpinner;

import common.util.Helpers;

import java.util.ArrayList;
import java.util.List;

public class NoteRangeFragment extends PreferenceSpinnerFragment implements NoteListener {

    public AdvancedSpinner fromSpinner;
    public AdvancedSpinner toSpinner;
    public NoteRangePreference rangePreference;
    public ButtonsGroup noteButtons;
    /**
     * The spinner the next played note is written to; updateFrames flips it between the two.
     */
    public Spinner focusedSpinner;
    public View fromFrame;
    public View toFrame;

    /**
     * Out-of-range notes snap to the nearest end, e.g. a note below range.first selects
     * range.first. If the adapter has no entry for the resulting string, nothing changes and focus
     * stays where it was.
     */
    @Override
    public void onNoteAdded(Note selectedNote) {

        String selectedItem = selectedNote.toString();
        Pair2<Note> range = rangePreference.noteRange;

        if (selectedNote.midiCode < range.first.midiCode) selectedItem = range.first.toString();
        else if (selectedNote.midiCode > range.second.midiCode) selectedItem = range.second.toString();

        int entryPosition = spinnerAdapter.positionOf(selectedItem);
        if (entryPosition < 0) return;

        focusedSpinner.setSelection(entryPosition);
        updateFrames();
    }

    /**
     * startSpinner and endSpinner are assigned before the base class binding runs. updateFrames
     * runs once first, and with focusedSpinner still null it focuses and frames the from spinner.
     */
    @Override
    public void onBindDialogView(View view) {
        rangePreference = (NoteRangePreference) getPreference();

        noteButtons = view.findViewById(R.id.note_range_preference_buttons_group);
        for (int i = 0; i < Constants.presetLabels.length; i++) {
            noteButtons.createButton(i).setText(Constants.presetLabels[i]);
        }
        noteButtons.onButtonChecked = new RangeLinkListener(this);

        fromFrame = view.findViewById(R.id.range_preference_frame_from);
        toFrame = view.findViewById(R.id.range_preference_frame_to);
        fromSpinner = view.findViewById(R.id.range_preference_spinner_from);
        toSpinner = view.findViewById(R.id.range_preference_spinner_to);
        startSpinner = fromSpinner;
        endSpinner = toSpinner;
        updateFrames();
        super.onBindDialogView(view);
    }

    /**
     * Returned as a string, the same form as the note.toString() values given to the items in
     * createItems.
     */
    @Override
    public Object getEndValue() {
        return rangePreference.maxValue.toString();
    }

    @Override
    public Object getStartValue() {
        return rangePreference.minValue.toString();
    }

    /**
     * Steps one diatonic note at a time from range.first until count passes
     * range.second.diatonicIndex. At NoteIterator.stepCount the index wraps to 0 and the octave
     * rises, so the step after an octave's last index is index 0 of the next octave.
     */
    @Override
    public List<SpinnerItem<String>> createItems() {
        ArrayList<SpinnerItem<String>> noteItems = new ArrayList<>();
        Pair2<Note> range = rangePreference.noteRange;
        NoteIterator note = new NoteIterator(range.first);
        while (note.count <= range.second.diatonicIndex) {
            String label = Note.notationNames.get(note.index);
            label = note.format(label);
            noteItems.add(new SpinnerItem<>(label, note.toString()));
            // guard against an endless walk through the range
            if (note.iterations++ > 100) {
                throw new SecurityException("Note iterator. Maximum iterations reached!");
            }
            note.count++;
            if (++note.index >= NoteIterator.stepCount) {
                note.index = 0;
                note.octave++;
            }
            note.sign = Note.solfegeNames.get(note.index);
        }
        return noteItems;
    }

    /**
     * Only the first preset whose from and to values both equal the current selections is checked.
     * When the end lands before the start, the other spinner is moved six positions away from the
     * one just changed and then clamped. E.g. moving from to 10 while to is at 4 puts to at 16,
     * and moving to to 3 while from is at 8 gives -3, which clamps to 0.
     */
    @Override
    public void onSpinnerItemSelected(AdapterView parent) {

        noteButtons.clearCheck();
        int clefId = rangePreference.clef.index();
        for (int i = 0; i < Constants.staffNoteRanges[clefId].length; i++) {
            String[] range = Constants.staffNoteRanges[clefId][i];
            if (range[0].equals(spinnerAdapter.selectedValue(fromSpinner)) && range[1].equals(spinnerAdapter.selectedValue(toSpinner))) {
                noteButtons.checkButton(i, false, true);
                break;
            }
        }
        int fromIndex = fromSpinner.getSelectedItemPosition();
        int toIndex = toSpinner.getSelectedItemPosition();
        if (toIndex >= fromIndex) return;

        if (parent == fromSpinner) {
            setSpinnerPosition(toSpinner, fromIndex + 6);
        } else if (parent == toSpinner) {
            setSpinnerPosition(fromSpinner, toIndex - 6);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helpers.registerNoteListener(this);
    }

    /**
     * This and the remaining listener callbacks pass this fragment on to ListenerNotifier.
     */
    @Override
    public void onMessage(String message) {
        ListenerNotifier.notifyMessage(this, message);
    }

    @Override
    public void onReady() {
        ListenerNotifier.notifyReady(this);
    }

    @Override
    public void onStopped() {
        ListenerNotifier.notifyStopped(this);
    }

    @Override
    public void onNoteRemoved(Note noteInstance) {
        ListenerNotifier.notifyNoteRemoved(this, noteInstance);
    }

    /**
     * Clamps into 0 to count - 1 so the six-position offsets cannot select past either end.
     */
    public final void setSpinnerPosition(AdvancedSpinner spinner, int position) {

        if (position < 0) position = 0;
        else if (position >= spinner.getAdapter().getCount()) {
            position = spinner.getAdapter().getCount() - 1;
        }
        spinner.setSelectionSilently(position);
    }

    /**
     * Each call toggles the focus, so two calls restore the previous spinner; the frame drawable
     * marks the focused spinner and the other frame's background is cleared.
     */
    public final void updateFrames() {
        Drawable frameStyle = ContextCompat.getDrawable(this.requireContext(), R.drawable.frame);
        this.focusedSpinner = focusedSpinner == fromSpinner? toSpinner : fromSpinner;
        if (focusedSpinner == fromSpinner) {
            toFrame.setBackground(null);
            fromFrame.setBackground(frameStyle);
        } else {
            fromFrame.setBackground(null);
            toFrame.setBackground(frameStyle);
        }
    }
}
