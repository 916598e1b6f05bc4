package app.ui;

import android.graphics.Paint;

/**
 * Convenience class for anti-aliased Paint objects that take a single color.
 */
public class ColorPaint extends Paint {

    /**
     * Stroke width affects strokes and lines; the one-argument constructor keeps the default
     * width.
     */
    public ColorPaint(int color, float strokeWidth) {
        super(ANTI_ALIAS_FLAG);
        setColor(color);
        setStrokeWidth(strokeWidth);
    }

    public ColorPaint(int color) {
        super(ANTI_ALIAS_FLAG);
        setColor(color);
    }
}
