package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ConfigurationPreference extends ListPreference {

    public static final String[] EMPTY_ENTRIES = new String[0];

    public ConfigurationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setEntries(EMPTY_ENTRIES);
        setEntryValues(EMPTY_ENTRIES);
    }

    @Override
    public boolean persistString(String value) {
        value = (value == null) ? "0" : value;
        int currentValue = Integer.parseInt(value);
        return persistInt(currentValue);
    }

    @Override
    public String getPersistedString(String defaultValue) {
        defaultValue = (defaultValue == null) ? "0" : defaultValue;
        int currentValue = Integer.parseInt(defaultValue);
        defaultValue = Integer.toString(getPersistedInt(currentValue));
        return defaultValue;
    }
}
