/*
 * Lets the user pick a start and an end count for a TonalityRangePreference with two spinners of
 * integers.
 */
package app.ui.preference;

import android.view.View;
import android.widget.AdapterView;

import app.preference.PreferenceSpinnerFragment;
import app.ui.SpinnerItem;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.preferences.TonalityRangePreference;

import java.util.ArrayList;
import java.util.List;

public class TonalityRangeFragment extends PreferenceSpinnerFragment {

    public TonalityRangePreference rangePreference;

    @Override
    public void onBindDialogView(View view) {
        rangePreference = (TonalityRangePreference) getPreference();

        startSpinner = view.findViewById(R.id.range_preference_spinner_from);
        endSpinner = view.findViewById(R.id.range_preference_spinner_to);

        super.onBindDialogView(view);
    }

    @Override
    public Object getEndValue() {
        return rangePreference.maxValue;
    }

    @Override
    public Object getStartValue() {
        return rangePreference.minValue;
    }

    /**
     * One item per integer across TonalityRangePreference.DEFAULT_RANGE, both ends included; a
     * range of 0 to 7 would give eight items.
     */
    @Override
    public List<SpinnerItem<Integer>> createItems() {
        ArrayList<SpinnerItem<Integer>> items = new ArrayList<>();
        int min = TonalityRangePreference.DEFAULT_RANGE.first;
        int max = TonalityRangePreference.DEFAULT_RANGE.second;

        for (int i = min; i <= max; i++) {
            items.add(new SpinnerItem<>(i));
        }
        return items;
    }

    /**
     * Keeps the end at or after the start by moving the other spinner to the same position, e.g.
     * start moved to 5 while end is at 3 sets end to 5. setSelection is used here, not the silent
     * form, and there is no offset. If the selection calls back into this method, the positions
     * are then equal and it returns at once.
     */
    @Override
    public void onSpinnerItemSelected(AdapterView parent) {

        int fromIndex = startSpinner.getSelectedItemPosition();
        int toIndex = endSpinner.getSelectedItemPosition();
        if (toIndex >= fromIndex) return;

        if (parent == startSpinner) endSpinner.setSelection(fromIndex);
        else if (parent == endSpinner) startSpinner.setSelection(toIndex);
    }
}
