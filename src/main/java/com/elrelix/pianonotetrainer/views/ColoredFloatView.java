package com.elrelix.pianonotetrainer.views;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.PairCallback;

import java.util.Locale;

/**
 * Displays a floating point value with various formatting and/or color depending on its value.
 */
public class ColoredFloatView extends AppCompatTextView {
    public PairCallback<TextView, Float> colorApplier;
    public float value;

    /**
     * Sets the displayed value and a representing text.
     *
     * @param val          The value to display
     * @param representing The text to represent the specified value
     */
    public void setValueText(float val, String representing) {
        value = val;

        // The applier runs before the text changes, and it also runs for NaN.
        if (colorApplier != null)
            colorApplier.invoke(this, value);

        // value != value holds only for NaN, which shows N/A instead of the given text.
        setText(value != value ? "N/A" : representing);
    }

    /**
     * Sets the colorApplier and applies it with the current field value.
     *
     * @param colorApplier the new colorApplier
     */
    public void setColorApplier(PairCallback<TextView, Float> colorApplier) {
        this.colorApplier = colorApplier;
        // The applier runs at once so the color matches the value already shown.
        if (colorApplier != null)
            colorApplier.invoke(this, value);
    }

    public ColoredFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float val) {
        // Two decimals in the default locale, e.g. 1.256 shows as 1.26.
        setValueText(val, String.format(Locale.getDefault(), "%.2f", val));
    }
}
