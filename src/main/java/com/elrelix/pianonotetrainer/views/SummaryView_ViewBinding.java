/*
 * Fills each bound field of a SummaryView by looking up its id under source and casting the view
 * to the field's type. ButterKnife's Utils throw if a view is missing or has the wrong type,
 * naming the field in the message. unbind clears nothing, so the fields keep their views.
 */
package com.elrelix.pianonotetrainer.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.pianonotetrainer.R;

public class SummaryView_ViewBinding implements Unbinder {
    public SummaryView_ViewBinding(SummaryView target, View source) {
        target.timeView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_time, "field 'timeView'"), R.id.summary_text_time, "field 'timeView'", TextView.class);
        // resultView, averageView, penaltyView and totalAverageView must be ColoredFloatView in
        // the layout, because SummaryView calls setValueText, setValue and setColorApplier on
        // them.
        target.resultView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_result, "field 'resultView'"), R.id.summary_text_result, "field 'resultView'", ColoredFloatView.class);
        target.averageView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_average, "field 'averageView'"), R.id.summary_text_average, "field 'averageView'", ColoredFloatView.class);
        target.penaltyView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_penalty, "field 'penaltyView'"), R.id.summary_text_penalty, "field 'penaltyView'", ColoredFloatView.class);
        // summaryLineView is a plain View, so it is found without a cast.
        target.summaryLineView = Utils.findRequiredView(source, R.id.summary_line, "field 'summaryLineView'");
        target.totalAverageLabelView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_total_label, "field 'totalAverageLabelView'"), R.id.summary_text_total_label, "field 'totalAverageLabelView'", TextView.class);
        target.totalAverageView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_total, "field 'totalAverageView'"), R.id.summary_text_total, "field 'totalAverageView'", ColoredFloatView.class);
        target.newBestTimeView = Utils.castView(Utils.findRequiredView(source, R.id.summary_text_new_best, "field 'newBestTimeView'"), R.id.summary_text_new_best, "field 'newBestTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The bound views are kept for the view's lifetime
    }
}
