/*
 * A dialog preference holding a string, whose persistValue both stores the value and shows it as
 * the summary. The initial value on load goes through the same path, so subclasses overriding
 * persistValue handle it too.
 */
package com.elrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class CustomStringPreference extends CustomPreference {
    public final String defaultValue;

    public CustomStringPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read straight from the app namespace attributes; null when the XML sets no defaultValue.
        defaultValue = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "defaultValue");
    }

    public void persistValue(String stringValue) {
        persistString(stringValue);
        setSummary(stringValue);
    }

    /**
     * Public so that the picker and configuration fragments can store a value as it is.
     */
    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        persistValue(getPersistedString((String) defaultValue));
    }
}
