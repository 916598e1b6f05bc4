/*
 * Applies a preset range when a button in the note range dialog is checked.
 */
package app.ui.preference;

import androidx.core.util.Consumer;

import app.trainer.Constants;

public final class RangeLinkListener implements Consumer {

    public final NoteRangeFragment fragment;

    public RangeLinkListener(NoteRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        // The object is the preset index. It picks the from and to note strings for the
        // preference's clef from Constants.staffNoteRanges and moves both spinners to their
        // positions silently.
        int presetIndex = (Integer) obj;
        int clefId = fragment.rangePreference.clef.index();
        fragment.fromSpinner.setSelectionSilently(
                fragment.spinnerAdapter.positionOf(Constants.staffNoteRanges[clefId][presetIndex][0])
        );
        fragment.toSpinner.setSelectionSilently(
                fragment.spinnerAdapter.positionOf(Constants.staffNoteRanges[clefId][presetIndex][1])
        );
    }
}
