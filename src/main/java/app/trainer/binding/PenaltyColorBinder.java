/*
 * Binds a Float penalty to a TextView's color through ScoreColorizer: at most 0 is correct, at
 * most 50 is warning, and above 50 or NaN is wrong.
 */
package app.trainer.binding;

import android.widget.TextView;

import app.trainer.model.ScoreColorizer;
import app.ui.PairCallback;

public final class PenaltyColorBinder implements PairCallback {
    public PenaltyColorBinder(ScoreColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public final ScoreColorizer colorizer;

    @Override
    public final void invoke(Object view, Object value) {
        colorizer.colorize((TextView) view, (Float) value, ScoreColorizer.ColorMetric.PENALTY);
    }
}
