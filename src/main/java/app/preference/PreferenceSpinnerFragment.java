/*
 * A preference dialog that edits a range with two spinners sharing one adapter. Subclasses must
 * assign startSpinner and endSpinner before onBindDialogView. They also supply the items and the
 * initial start and end values, and react to selections. On confirm, the two selected values are
 * stored together as one string in a RangePreference.
 */
package app.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.ui.SpinnerItem;
import app.ui.SpinnerItemAdapter;
import app.util.Formatter;

import com.elrelix.preferences.RangePreference;

import java.util.List;
import java.util.Objects;

/**
 * Preference fragment that uses a prompt containing
 * two spinners for range-based values.
 */
public abstract class PreferenceSpinnerFragment<T> extends ResultRequestFragment {

    public Spinner startSpinner;
    public Spinner endSpinner;

    public SpinnerItemAdapter<T> spinnerAdapter;
    /**
     * One listener serves both spinners; subclasses tell them apart by the spinner argument.
     */
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> spinner, View itemView, int position, long id) {
            onSpinnerItemSelected(spinner);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public abstract T getStartValue();

    public abstract T getEndValue();

    public abstract List<SpinnerItem<T>> createItems();

    public abstract void onSpinnerItemSelected(AdapterView<?> spinner);

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Fails fast if a subclass has not assigned both spinners by this point.
        Objects.requireNonNull(startSpinner);
        Objects.requireNonNull(endSpinner);

        List<SpinnerItem<T>> items = createItems();

        spinnerAdapter = new SpinnerItemAdapter<>(Objects.requireNonNull(getContext()), items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        initSpinner(startSpinner, getStartValue());
        initSpinner(endSpinner, getEndValue());
    }

    private void initSpinner(Spinner spinner, T value) {
        spinner.setAdapter(spinnerAdapter);
        // A value missing from the items gives position -1 here.
        spinner.setSelection(spinnerAdapter.positionOf(value));
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public void onDialogClosed(boolean apply) {
        // Throws ClassCastException if getPreference() is not a RangePreference.
        final RangePreference pref = (RangePreference) getPreference();

        if (apply) {
            // Only a confirmed dialog persists; the stored string holds the start selection first
            // and the end selection second, joined by a hyphen.
            pref.persistValue(Formatter.format("%s-%s", spinnerAdapter.selectedValue(startSpinner), spinnerAdapter.selectedValue(endSpinner)));
        }
    }
}
