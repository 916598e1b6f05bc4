/*
 * Reads the staff's six colours from styled attributes and uses a fixed default for each attribute
 * that is unset.
 */
package app.sheetmusic.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import app.sheetmusic.ui.StaffAttributes;

public class StaffColors {
        public final int noteColor;
        public final int lineColor;
        public final int correctColor;
        public final int wrongColor;
        public final int selectedColor;
        public final int backgroundColor;

        public StaffColors(Context context, AttributeSet attributes) {
            // The returned values follow the order of StaffAttributes.attributeIds, so each
            // getColor index below is a position in that array: 0 correct, 1 selected, 2
            // background, 3 line, 4 note, 5 wrong.
            TypedArray attributeSet = context.obtainStyledAttributes(attributes, StaffAttributes.attributeIds);
            noteColor       = attributeSet.getColor(4, Color.BLACK);
            lineColor       = attributeSet.getColor(3, Color.GRAY);
            correctColor    = attributeSet.getColor(0, Color.GREEN);
            wrongColor      = attributeSet.getColor(5, Color.RED);
            selectedColor   = attributeSet.getColor(1, Color.BLUE);
            // The default background is white with alpha 200 of 255, so it is slightly
            // see-through.
            backgroundColor = attributeSet.getColor(2, androidx.core.graphics.ColorUtils.setAlphaComponent(Color.WHITE, 200));
            // The TypedArray has to be recycled once all six colours are read, and must not be
            // used after this.
            attributeSet.recycle();
        }
    }
