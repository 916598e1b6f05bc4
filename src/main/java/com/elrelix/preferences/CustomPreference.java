package com.elrelix.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.preference.ResultRequestFragment;

public abstract class CustomPreference extends DialogPreference {
    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses return the ResultRequestFragment type that edits this preference.
     */
    public abstract Class<? extends ResultRequestFragment> getPickerClass();
}
