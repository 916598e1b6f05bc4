package com.elrelix.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.preference.ResultRequestFragment;

public abstract class CustomPreference extends DialogPreference {
    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The picker fragment inflates the dialog layout of its preference.
        setDialogLayoutResource(getPickerLayout());
    }

    /**
     * Subclasses return the layout of their picker dialog.
     */
    public abstract int getPickerLayout();

    /**
     * Subclasses return the ResultRequestFragment type that edits this preference.
     */
    public abstract Class<? extends ResultRequestFragment> getPickerClass();
}
