/*
 * A text view drawn as a bordered speech bubble: a rounded body plus a triangular arrow on the
 * side chosen by a styled attribute. The constructor widens the padding on the arrow side by the
 * arrow height, and on every side by the rounded-up border width, so the text stays inside the
 * body. Each draw aims the arrow at the centre of the view named by labelFor, or at this view's
 * own centre, then paints in border colour, then in body colour, then the text.
 */
package com.elrelix.pianonotetrainer.views;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.trainer.AttributeIds;
import app.ui.ColorPaint;
import app.ui.FloatPair;

import java.util.Arrays;
import java.util.List;

/**
 * Draws a rounded rectangle with an arrow pointing in either LEFT, RIGHT, TOP or BOTTOM direction.
 */
public class Popover extends AppCompatTextView {
    public final Paint borderPaint;
    public final Paint bodyPaint;
    public final float borderWidth;
    public final float cornerRadius;
    /**
     * first is the arrow's extent along x and second its extent along y, so for LEFT or RIGHT the
     * height is first, and for TOP or BOTTOM the height is second.
     */
    public final FloatPair arrowSize;
    public final Side side;

    /**
     * These paths and rectangles are reset and reused on every draw, so onDraw allocates nothing.
     */
    public final Path arrowPath = new Path();
    public final Path innerArrowPath = new Path();
    public final RectF bodyRect = new RectF();
    public final RectF innerRect = new RectF();

    /**
     * sqrt(1.75) is about 1.32. The arrow copy in innerArrowPath is shifted by borderWidth times
     * this toward the body.
     */
    public final static float ARROW_SCALE = (float) Math.sqrt(1.75);

    public Popover(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.popoverAttrs);
        // The stored integer indexes Side.enumValues in declaration order, LEFT, RIGHT, TOP,
        // BOTTOM; a value outside 0 to 3 makes get throw.
        final int sideIndex = a.getInt(2, Side.LEFT.ordinal());
        side = Side.enumValues.get(sideIndex);
        borderWidth = a.getDimension(5, 3);
        cornerRadius = a.getDimension(4, 5);
        final float arrowHeight = a.getDimension(0, 10);

        final int borderColor = a.getColor(3, Color.BLACK);
        final int bodyColor = a.getColor(1, Color.WHITE);

        a.recycle();

        // The arrow's base is 1.75 times its height
        arrowSize = side.isVertical()
                ? new FloatPair(arrowHeight * 1.75f, arrowHeight)
                : new FloatPair(arrowHeight, arrowHeight * 1.75f);

        borderPaint = new ColorPaint(borderColor);

        bodyPaint = new ColorPaint(bodyColor);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        switch (side) {
            case RIGHT:
                paddingRight += arrowHeight;
                break;
            case LEFT:
                paddingLeft += arrowHeight;
                break;
            case TOP:
                paddingTop += arrowHeight;
                break;
            case BOTTOM:
                paddingBottom += arrowHeight;
                break;
        }

        // Rounding up keeps a fractional border from cutting into the text; a 2.5 px border adds 3
        // px of padding.
        final int borderWidth = (int) Math.ceil(this.borderWidth);
        setPadding(paddingLeft + borderWidth, paddingTop + borderWidth, paddingRight + borderWidth, paddingBottom + borderWidth);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setElevation(15);
    }

    /**
     * Gets the x/y position where the base of the arrow starts.
     *
     * @return the arrow position
     */
    private float getArrowStartPosition() {
        float labelSize;
        float labelStart;

        // The label is looked up among the parent's children, and its centre on the arrow's axis
        // is converted to this view's coordinates. Example: a TOP arrow of height 10 has a base of
        // 17.5; with the label at left 100 and width 40, and this view at left 60, the centre is
        // 120, relative 60, and the start is 51.25.
        if (getLabelFor() != NO_ID && getParent() != null) {
            View label = ((ViewGroup) getParent()).findViewById(getLabelFor());
            if (side.isVertical()) {
                labelStart = label.getLeft();
                labelSize = label.getWidth();
                // The centre is then made relative to this view's left or top.
                labelStart += labelSize / 2;
                labelStart -= getLeft();
            } else {
                labelStart = label.getTop();
                labelSize = label.getHeight();
                labelStart += labelSize / 2;
                labelStart -= getTop();
            }
        } else {
            // Without a label the arrow is centred on the view; a 200 px wide popover with a 17.5
            // px base starts the arrow at 91.25.
            if (side.isVertical())
                labelStart = getWidth() / 2.0f;
            else
                labelStart = getHeight() / 2.0f;
        }

        return labelStart - (side.isVertical() ? arrowSize.first : arrowSize.second) / 2;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        float arrowPosition = getArrowStartPosition();
        float midpoint = (side.isVertical() ? arrowSize.first : arrowSize.second) / 2.0f;

        arrowPath.reset();

        switch (side) {
            case RIGHT:
                // For RIGHT, the body leaves a strip arrowSize.first wide on the right; the arrow
                // base sits on the body's right edge and its tip touches the view's edge.
                bodyRect.set(0, 0, w - arrowSize.first, h);

                arrowPath.moveTo(w - arrowSize.first, arrowPosition);
                arrowPath.rLineTo(arrowSize.first, midpoint);
                arrowPath.rLineTo(-arrowSize.first, midpoint);
                arrowPath.close();

                // offset writes the shifted copy into innerArrowPath and leaves arrowPath unchanged.
                arrowPath.offset(-borderWidth * ARROW_SCALE, 0, innerArrowPath);
                break;
            case TOP:
                bodyRect.set(0, arrowSize.second, w, h);

                arrowPath.moveTo(arrowPosition, arrowSize.second);
                arrowPath.rLineTo(midpoint, -arrowSize.second);
                arrowPath.rLineTo(midpoint, arrowSize.second);
                arrowPath.close();

                arrowPath.offset(0, borderWidth * ARROW_SCALE, innerArrowPath);
                break;
            case LEFT:
                bodyRect.set(arrowSize.first, 0, w, h);

                arrowPath.moveTo(arrowSize.first, arrowPosition);
                arrowPath.rLineTo(-arrowSize.first, midpoint);
                arrowPath.rLineTo(arrowSize.first, midpoint);
                arrowPath.close();

                arrowPath.offset(borderWidth * ARROW_SCALE, 0, innerArrowPath);
                break;
            case BOTTOM:
                bodyRect.set(0, 0, w, h - arrowSize.second);

                arrowPath.moveTo(arrowPosition, h - arrowSize.second);
                arrowPath.rLineTo(midpoint, arrowSize.second);
                arrowPath.rLineTo(midpoint, -arrowSize.second);
                arrowPath.close();

                arrowPath.offset(0, -borderWidth * ARROW_SCALE, innerArrowPath);
                break;
        }

        // Order matters: the border shapes go first, then the inner arrow and the inset rectangle
        // in body colour, so only a borderWidth band stays visible, and super.onDraw paints the
        // text on top.
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, borderPaint);
        canvas.drawPath(arrowPath, borderPaint);
        canvas.drawPath(innerArrowPath, bodyPaint);

        // The inner rectangle is inset by borderWidth on every side and drawn over the body with
        // bodyPaint.
        innerRect.set(
                bodyRect.left + borderWidth, bodyRect.top + borderWidth,
                bodyRect.right - borderWidth, bodyRect.bottom - borderWidth);

        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, bodyPaint);

        super.onDraw(canvas);
    }

    /**
     * Each value names the side of the body the arrow sticks out from; TOP and BOTTOM count as
     * vertical, meaning the arrow base runs along x.
     */
    public enum Side {
        LEFT, RIGHT, TOP, BOTTOM;

        public static final List<Side> enumValues = Arrays.asList(values());

        public boolean isVertical() {
            return this == TOP || this == BOTTOM;
        }
    }
}
