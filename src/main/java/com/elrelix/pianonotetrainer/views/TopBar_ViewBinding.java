/*
 * Copies the views with the countdown-clock and best-time ids from source into TopBar's fields.
 * Each lookup is required, so a missing id or a view of another class fails with a message naming
 * the field.
 */
package com.elrelix.pianonotetrainer.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.pianonotetrainer.R;

public class TopBar_ViewBinding implements Unbinder {
    public TopBar_ViewBinding(TopBar target, View source) {
        target.countDownClockView = Utils.castView(Utils.findRequiredView(source, R.id.top_bar_countdown_clock, "field 'countDownClockView'"), R.id.top_bar_countdown_clock, "field 'countDownClockView'", CountDownClockView.class);
        target.bestTimeView = Utils.castView(Utils.findRequiredView(source, R.id.top_bar_text_best, "field 'bestTimeView'"), R.id.top_bar_text_best, "field 'bestTimeView'", ColoredFloatView.class);
    }

    @Override
    public void unbind() {
        // The bound views are kept for the view's lifetime
    }
}
