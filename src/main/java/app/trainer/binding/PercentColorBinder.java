/*
 * Binds a Float accuracy percentage to a TextView's color through ScoreColorizer's PERCENT rule;
 * for example, with a minimum accuracy of 90, a value of 85 colors as warning.
 */
package app.trainer.binding;

import android.widget.TextView;

import app.trainer.model.ScoreColorizer;
import app.ui.PairCallback;

public final class PercentColorBinder implements PairCallback {
    public PercentColorBinder(ScoreColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public final ScoreColorizer colorizer;

    @Override
    public final void invoke(Object view, Object value) {
        colorizer.colorize((TextView) view, (Float) value, ScoreColorizer.ColorMetric.PERCENT);
    }
}
