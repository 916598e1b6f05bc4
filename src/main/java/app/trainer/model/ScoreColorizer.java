package app.trainer.model;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrelix.pianonotetrainer.R;

/**
 * Maps session scores to correct, warning or wrong colours, using thresholds derived from the time
 * limit and the minimum accuracy.
 */
public class ScoreColorizer {
    public enum ColorMetric {
        TIME, PERCENT, PENALTY
    }

    public final int correctColor;
    public final int warningColor;
    public final int wrongColor;

    //time below this will be considered correct
    public final float timeGoodMax;
    //percent above this will be considered correct
    public final float percentGoodMin;
    //time below this will be considered OK
    public final float timeOkMax;
    //percent above this will be considered OK
    public final float percentOkMin;

    //int value at or below this will be considered correct
    public final int intGreenMax;
    //int value at or below this will be considered OK
    public final int intYellowMax;

    public ScoreColorizer(Context context, float timeLimit, float minAccuracy) {
        correctColor = ContextCompat.getColor(context, R.color.colorCorrect);
        warningColor = ContextCompat.getColor(context, R.color.colorWarning);
        wrongColor = ContextCompat.getColor(context, R.color.colorWrong);

        timeGoodMax = timeLimit;
        percentGoodMin = minAccuracy;

        timeOkMax = timeLimit * 2;
        // The OK band is as far below minAccuracy as 100 is above it, e.g. 90 gives 80.
        percentOkMin = minAccuracy * 2 - 100;

        // Limits are in milliseconds, rounded down to a whole hundred and extended by 99. With
        // timeLimit 1.5, green reaches 1599 and yellow reaches 3099.
        int rawIntLimit = (int) (timeLimit * 1000);
        intGreenMax = (rawIntLimit / 100) * 100 + 99;
        intYellowMax = (rawIntLimit / 50) * 100 + 99;
    }

    public final void colorize(TextView text, float raw, ColorMetric metric) {
        int color;

        // Only NaN is unequal to itself.
        if (raw != raw) {
            // NaN is always colored as wrong
            color = wrongColor;
        } else {
            // round to two decimals to avoid floating point error in comparisons
            raw = Math.round(raw * 100) / 100F;

            switch (metric) {
                case TIME:
                    color = raw <= timeGoodMax ? correctColor :
                            raw <= timeOkMax ? warningColor : wrongColor;
                    break;
                case PERCENT:
                    color = raw >= percentGoodMin ? correctColor :
                            raw >= percentOkMin ? warningColor :
                                    wrongColor;
                    break;
                case PENALTY:
                    color = raw <= 0 ? correctColor :
                            raw <= 50 ? warningColor :
                                    wrongColor;
                    break;
                default:
                    color = 0;
            }
        }

        // The colour is set only when it differs, which avoids redundant redraws.
        if (color != text.getCurrentTextColor()) {
            text.setTextColor(color);
        }
    }
}
