/*
 * Edits a StatusBarPreference's limits in a dialog of three number pickers: whole seconds, tenths
 * of a second and percents. Binding splits the stored seconds value across the first two pickers.
 * A positive close joins them back, replaces the preference's limits and persists them as a
 * summary string.
 */
package app.ui.preference;

import android.view.View;
import android.widget.TextView;

import app.preference.ResultRequestFragment;
import app.util.Formatter;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.preferences.StatusBarPreference;
import com.elrelix.preferences.PreferenceNumberPicker;

public class GreenLimitsFragment extends ResultRequestFragment {

    public StatusBarPreference preference;
    public PreferenceNumberPicker secondsPicker;
    public PreferenceNumberPicker decisecondsPicker;
    public PreferenceNumberPicker percentsPicker;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        preference = (StatusBarPreference) getPreference();
        TextView point = view.findViewById(R.id.green_limits_picker_text_point);
        // The separator between the seconds and tenths pickers comes from Formatter.DECIMAL_SEPARATOR.
        point.setText(String.valueOf(Formatter.DECIMAL_SEPARATOR));

        secondsPicker = view.findViewById(R.id.green_limits_picker_seconds);
        decisecondsPicker = view.findViewById(R.id.green_limits_picker_deciseconds);
        percentsPicker = view.findViewById(R.id.green_limits_picker_percents);

        StatusBarPreference.StatusBarLimits limits = preference.limits;
        int seconds = (int) limits.seconds;
        // Rounding rather than truncating keeps float error from dropping a tenth: for 2.7 the
        // fraction times 10 can come out just under 7 and still rounds to 7.
        int deciseconds = Math.round((limits.seconds - seconds) * 10);
        secondsPicker.setValue(seconds);
        decisecondsPicker.setValue(deciseconds);
        percentsPicker.setValue(limits.percents);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // E.g. pickers at 2 and 7 give 2 + 7/10F = 2.7.
            float seconds = secondsPicker.getValue() + decisecondsPicker.getValue() / 10F;
            StatusBarPreference.StatusBarLimits limits = preference.limits =
                    new StatusBarPreference.StatusBarLimits(seconds, percentsPicker.getValue());
            // The same string is both persisted and shown, e.g. "2.7 80" for 2.7 seconds and 80
            // percent.
            String summary = Formatter.format("%.1f %d", seconds, limits.percents);
            preference.persistString(summary);
            preference.setSummary(summary);
        }
    }
}
