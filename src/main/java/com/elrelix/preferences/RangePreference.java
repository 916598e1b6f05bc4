/*
 * A string preference whose value rangeMap parses into a pair, kept as minValue and maxValue.
 * rangeMap must be set before any value is persisted, including the initial one.
 */
package com.elrelix.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.arch.core.util.Function;

import app.ui.Pair2;

public abstract class RangePreference<T>  extends CustomStringPreference {
    public RangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T minValue;
    public T maxValue;

    public Function<String, Pair2<T>> rangeMap;

    @Override
    public void persistValue(String string) {
        Pair2<T> range;
        try {
            range = rangeMap.apply(string);
        } catch (IllegalArgumentException e) {
            // Unparsable value falls back to the declared default
            range = rangeMap.apply(defaultValue);
        }
        this.minValue = range.first;
        this.maxValue = range.second;

        // Change listeners receive the parsed pair, not the string, and the bounds are already
        // updated before they are asked.
        if (callChangeListener(range)) {
            super.persistValue(string);
        }
    }
}
