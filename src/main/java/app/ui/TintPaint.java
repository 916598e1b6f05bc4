package app.ui;

import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * Convenience class for Paint objects that take a single color tint.
 */
public class TintPaint extends Paint {

    public TintPaint(int color) {
        super();
        // Multiplies RGB by 0 and adds color, so RGB becomes that color; alpha is kept.
        setColorFilter(new LightingColorFilter(0, color));
    }
}
