/*
 * A ConstraintLayout that can swallow every touch meant for its children, and that owns a
 * full-size overlay view added last and hidden at the start. While the public blocking flag is
 * set, onInterceptTouchEvent claims each touch, so children receive none. Nothing in this class
 * makes the overlay visible again.
 */
package com.elrelix.pianonotetrainer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.trainer.AttributeIds;
import app.trainer.binding.HideOnClickListener;

public class BlockingConstraintLayout extends ConstraintLayout {
    public final View overlay;
    public Group overlayGroup;
    public boolean blocking;

    public BlockingConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.blockingConstraintLayoutAttrs);
        // Index 0 is the first attribute in the styleable array. Without a value, the default
        // 0xFFFFFF has a zero alpha byte, so the overlay would be fully transparent.
        final int overlayColor = a.getColor(0, 0xFFFFFF);
        a.recycle();

        blocking = false;

        setOnClickListener(new HideOnClickListener(this));
        final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        overlay = new View(context);
        overlay.setBackgroundColor(overlayColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            overlay.setElevation(15);
        overlay.setVisibility(GONE);

        addView(overlay, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blocking) return true;
        else return super.onInterceptTouchEvent(ev);
    }
}
