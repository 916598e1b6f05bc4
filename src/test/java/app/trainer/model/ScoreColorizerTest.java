/*
 * Checks the three colour bands for each score metric and the values that SessionResult derives. A
 * colorizer built with a 1.5 s time limit and a 90% minimum accuracy colours one TextView, and
 * each helper reads the colour back. The boundary values sit just on and just past each threshold.
 * A SessionResult is also sent through a Parcel and compared with a freshly built copy.
 */
package app.trainer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.widget.TextView;

import app.trainer.binding.IntColorBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreColorizerTest {
    /**
     * The 1.5 s limit and 90% minimum accuracy are the values every band below is derived from;
     * JUnit builds a fresh instance, and so a fresh colorizer and view, for each test.
     */
    private final ScoreColorizer colorizer = new ScoreColorizer(RuntimeEnvironment.getApplication(), 1.5f, 90);
    private final TextView text = new TextView(RuntimeEnvironment.getApplication());

    /**
     * Colours the view directly and returns the text colour it was given.
     */
    private int colour(float value, ScoreColorizer.ColorMetric metric) {
        colorizer.colorize(text, value, metric);
        return text.getCurrentTextColor();
    }

    /**
     * Goes through IntColorBinder, as a bound millisecond value would, instead of calling colorize
     * with seconds.
     */
    private int colour(int millis) {
        new IntColorBinder(colorizer).invoke(text, millis);
        return text.getCurrentTextColor();
    }

    @Test
    public void colourBandsOfEachMetric() {
        int good = colorizer.correctColor, ok = colorizer.warningColor, bad = colorizer.wrongColor;
        // time: up to the limit, then up to twice the limit; values are rounded to two decimals first
        assertEquals(good, colour(1.504f, ScoreColorizer.ColorMetric.TIME));
        assertEquals(ok, colour(1.51f, ScoreColorizer.ColorMetric.TIME));
        // 3.0 is exactly twice the limit and still a warning; 3.01 is beyond it.
        assertEquals(ok, colour(3.0f, ScoreColorizer.ColorMetric.TIME));
        assertEquals(bad, colour(3.01f, ScoreColorizer.ColorMetric.TIME));
        assertEquals(good, colour(0f, ScoreColorizer.ColorMetric.TIME));
        // NaN, such as a result with nothing correct, falls into no lower band and shows as wrong.
        assertEquals(bad, colour(Float.NaN, ScoreColorizer.ColorMetric.TIME));
        // percent: from the minimum accuracy, then as far below it as 100 is above it (80)
        assertEquals(good, colour(90f, ScoreColorizer.ColorMetric.PERCENT));
        assertEquals(ok, colour(89.99f, ScoreColorizer.ColorMetric.PERCENT));
        assertEquals(ok, colour(80f, ScoreColorizer.ColorMetric.PERCENT));
        assertEquals(bad, colour(79.99f, ScoreColorizer.ColorMetric.PERCENT));
        // penalty: none, up to 50, above
        assertEquals(good, colour(0f, ScoreColorizer.ColorMetric.PENALTY));
        assertEquals(ok, colour(50f, ScoreColorizer.ColorMetric.PENALTY));
        assertEquals(bad, colour(50.01f, ScoreColorizer.ColorMetric.PENALTY));
        // the note timer's milliseconds: 1.5 s gives green to 1599 and yellow to 3099
        assertEquals(good, colour(1599));
        assertEquals(ok, colour(1600));
        assertEquals(ok, colour(3099));
        assertEquals(bad, colour(3100));
    }

    @Test
    public void sessionResultValuesBestTimeAndParcel() {
        // 18 of 20 in 60 s: 90% gives a penalty of 100%, doubling the 3.33 s average
        SessionResult result = new SessionResult(60, 18, 20, null);
        // accuracy is 18 / 20 = 90%, average is 60 / 18 ≈ 3.333 s per correct answer, and
        // totalAverage is 3.333 × (1 + 100 / 100) ≈ 6.667.
        assertEquals(90f, result.accuracy, 0.001f);
        assertEquals(3.333f, result.average, 0.001f);
        assertEquals(100f, result.penalty, 0.01f);
        assertEquals(6.667f, result.totalAverage, 0.001f);
        // With no best time stored (null), any valid result is a new best.
        assertTrue(result.isNewBestTime());
        // all correct: no penalty; equal to the best is not a new best, below it is
        assertEquals(0f, new SessionResult(60, 20, 20, 3f).penalty, 0.001f);
        // 20 correct in 60 s averages exactly 3 s, so matching the stored best of 3 does not
        // count.
        assertFalse(new SessionResult(60, 20, 20, 3f).isNewBestTime());
        assertTrue(new SessionResult(60, 20, 20, 3.01f).isNewBestTime());
        // nothing correct: no values and never a best
        SessionResult none = new SessionResult(60, 0, 5, null);
        // Zero correct answers leave nothing to divide by, so every derived value is NaN.
        assertTrue(Float.isNaN(none.accuracy) && Float.isNaN(none.penalty) && Float.isNaN(none.totalAverage));
        assertFalse(none.isNewBestTime());
        // the summary extra comes back field for field, the best time included
        Parcel parcel = Parcel.obtain();
        // 19 correct in 125 s averages about 6.58 s, slower than the best of 4, so the best-time
        // flag compared below is expected false on both sides.
        new SessionResult(125, 19, 21, 4f).writeToParcel(parcel, 0);
        // Rewinds so the reader starts at the first value written.
        parcel.setDataPosition(0);
        SessionResult back = SessionResult.CREATOR.createFromParcel(parcel);
        // Built from the same arguments, so its derived values are the reference the parcelled
        // copy must match exactly, with a delta of 0.
        SessionResult sent = new SessionResult(125, 19, 21, 4f);
        assertEquals(125, back.seconds);
        assertEquals(19, back.correct);
        assertEquals(21, back.total);
        assertEquals(sent.average, back.average, 0f);
        assertEquals(sent.accuracy, back.accuracy, 0f);
        assertEquals(sent.penalty, back.penalty, 0f);
        assertEquals(sent.totalAverage, back.totalAverage, 0f);
        assertEquals(sent.isNewBestTime(), back.isNewBestTime());
        // Returns the parcel to the pool once it has been read.
        parcel.recycle();
    }
}
