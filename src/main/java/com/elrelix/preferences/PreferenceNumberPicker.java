/*
 * A NumberPicker whose minimum, maximum and wrap setting come from the styled attributes in
 * ResourceIds.resourceIds, read by their position within that array.
 */
package com.elrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.res.ResourceIds;

public class PreferenceNumberPicker extends NumberPicker {

    public PreferenceNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.resourceIds);
        try {
            // Missing attributes give a range of 0 to 0 with wrapping on; recycle runs in finally
            // even if a read throws.
            setMinValue(a.getInteger(2, 0));
            setMaxValue(a.getInteger(1, 0));
            setWrapSelectorWheel(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        return 0;
    }
}
