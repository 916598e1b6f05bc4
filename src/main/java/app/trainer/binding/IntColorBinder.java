/*
 * Colors a TextView from an Integer time using the colorizer's integer thresholds: correct up to
 * intGreenMax, warning up to intYellowMax, and wrong above that.
 */
package app.trainer.binding;

import android.widget.TextView;

import app.trainer.model.ScoreColorizer;
import app.ui.PairCallback;

public final class IntColorBinder implements PairCallback {
    public IntColorBinder(ScoreColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public final ScoreColorizer colorizer;

    @Override
    public final void invoke(Object view, Object value) {
        TextView text = (TextView) view;
        int time = (Integer) value;
        int color;
        // Example: a 1.25 s limit gives intGreenMax 1299 and intYellowMax 2599, so 1300 colors as
        // warning and 2600 as wrong.
        if (time <= colorizer.intGreenMax) {
            color = colorizer.correctColor;
        } else if (time <= colorizer.intYellowMax) {
            color = colorizer.warningColor;
        } else {
            color = colorizer.wrongColor;
        }

        // Skips setTextColor when the color is unchanged.
        if (color != text.getCurrentTextColor()) {
            text.setTextColor(color);
        }
    }
}
