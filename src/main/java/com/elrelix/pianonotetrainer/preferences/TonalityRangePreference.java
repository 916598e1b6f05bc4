package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.preference.ResultRequestFragment;
import app.ui.preference.TonalityRangeFragment;
import app.ui.Pair2;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.preferences.RangePreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TonalityRangePreference extends RangePreference<Integer> {

    /**
     * Each bound is a single digit 0-9, so "1-10" does not match and throws.
     */
    public static final Pattern RANGE_PATTERN = Pattern.compile("(\\d)-(\\d)");
    /**
     * The default covers 0 through 7.
     */
    public static final Pair2<Integer> DEFAULT_RANGE = new Pair2<>(0, 7);

    public TonalityRangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        rangeMap = TonalityRangePreference::parseRange;
    }

    public static Pair2<Integer> parseRange(String value) {
        Matcher matcher = RANGE_PATTERN.matcher(value);
        if(!matcher.matches())
            throw new IllegalArgumentException("Unknown tonality range: " + value);

        return new Pair2<>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
    }

    @Override
    public int getPickerLayout() {
        return R.layout.range_picker;
    }

    @Override
    public Class<? extends ResultRequestFragment> getPickerClass() {
        return TonalityRangeFragment.class;
    }
}
