package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ConfigurationPreference extends ListPreference {

    public static final String[] EMPTY_ENTRIES = new String[0];

    public ConfigurationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        U = EMPTY_ENTRIES;
        V = EMPTY_ENTRIES;
    }

    @Override
    public boolean D(String value) {
        value = (value == null) ? "0" : value;
        int currentValue = Integer.parseInt(value);
        return C(currentValue);
    }

    @Override
    public String g(String defaultValue) {
        defaultValue = (defaultValue == null) ? "0" : defaultValue;
        int currentValue = Integer.parseInt(defaultValue);
        defaultValue = Integer.toString(f(currentValue));
        return defaultValue;
    }
}
