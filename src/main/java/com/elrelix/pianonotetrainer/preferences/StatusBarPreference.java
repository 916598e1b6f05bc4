package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.preference.ResultRequestFragment;
import app.ui.preference.GreenLimitsFragment;
import app.util.Formatter;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.preferences.CustomStringPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatusBarPreference extends CustomStringPreference {
    public static final Pattern PATTERN;

    public StatusBarLimits limits;

    static {
        // The seconds need a dot and at least one digit after it ("0.75" or ".75"); the percents may
        // be empty. "0.75 10" gives 0.75 seconds and 10 percents.
        PATTERN = Pattern.compile("([0-9]*\\.[0-9]+) ([0-9]*)");
    }

    public static class StatusBarLimits {
        public final float seconds;
        public final int percents;

        public StatusBarLimits(float seconds, int percents) {
            this.seconds = seconds;
            this.percents = percents;
        }
    }

    public StatusBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSummary(CharSequence summary) {
        // The dot is swapped only for display, e.g. "0.75 10" becomes "0,75 10" where the
        // separator is a comma.
        summary = summary.toString().replace('.', Formatter.DECIMAL_SEPARATOR);
        super.setSummary(summary);
    }

    @Override
    public void persistValue(String value) {
        try {
            limits = parseLimits(value);
        } catch (IllegalArgumentException e) {
            limits = parseLimits(defaultValue);
        }
        persistString(value);
        setSummary(value);
    }

    public static StatusBarLimits parseLimits(String value) {
        Matcher matcher = PATTERN.matcher(value);
        if(!matcher.matches())
            throw new IllegalArgumentException("Unknown status bar value: " + value);

        // An empty percents value sets no accuracy limit, 0.
        String percents = matcher.group(2);
        return new StatusBarLimits(Float.parseFloat(matcher.group(1)), percents.isEmpty() ? 0 : Integer.parseInt(percents));
    }

    @Override
    public int getPickerLayout() {
        return R.layout.green_limits_picker;
    }

    @Override
    public Class<? extends ResultRequestFragment> getPickerClass() {
        return GreenLimitsFragment.class;
    }
}
