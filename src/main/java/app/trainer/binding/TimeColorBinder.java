/*
 * Binds a Float time to a TextView's color through ScoreColorizer's TIME rule: correct up to the
 * time limit, warning up to twice the limit, and wrong beyond that or for NaN.
 */
package app.trainer.binding;

import android.widget.TextView;

import app.trainer.model.ScoreColorizer;
import app.ui.PairCallback;

public final class TimeColorBinder implements PairCallback {
    public TimeColorBinder(ScoreColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public final ScoreColorizer colorizer;

    @Override
    public final void invoke(Object view, Object value) {
        colorizer.colorize((TextView) view, (Float) value, ScoreColorizer.ColorMetric.TIME);
    }
}
