/*
 * A session summary panel. The constructor inflates score_summary into itself, binds the child
 * views, reads three colours, and sizes and styles every text view from the screen height. It then
 * passes each text view to a LabelPairRecorder between cloning and reapplying a ConstraintSet, and
 * registers a pre-draw listener that runs an AnimationStarter. setColorLimits installs colour
 * binders, and setData writes one SessionResult into the views; each ColoredFloatView applies its
 * binder as its value is set.
 */
package com.elrelix.pianonotetrainer.views;

import androidx.constraintlayout.widget.ConstraintSet;

import common.util.Helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.transition.ChangeBounds;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.trainer.AttributeIds;
import app.trainer.binding.AnimationStarter;
import app.trainer.binding.LabelPairRecorder;
import app.trainer.binding.PenaltyColorBinder;
import app.trainer.binding.PercentColorBinder;
import app.trainer.binding.TextStyler;
import app.trainer.binding.TimeColorBinder;
import app.trainer.model.ScoreColorizer;
import app.trainer.model.SessionResult;
import app.transition.BounceInterpolator;
import app.transition.TransitionQueue;
import app.util.Formatter;
import app.trainer.view.OnPreDrawRunner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrelix.pianonotetrainer.R;

import java.util.Locale;
import java.util.Objects;

/**
 * Displays the summary of a session.
 */
public class SummaryView extends ConstraintLayout {
    public final int timeColor;
    public final int averageColor;
    public final int lineColor;

    @NonNull
    @BindView(R.id.summary_text_time)
    public TextView timeView;
    @NonNull
    @BindView(R.id.summary_text_result)
    public ColoredFloatView resultView;
    @NonNull
    @BindView(R.id.summary_text_average)
    public ColoredFloatView averageView;
    @NonNull
    @BindView(R.id.summary_text_penalty)
    public ColoredFloatView penaltyView;
    @NonNull
    @BindView(R.id.summary_line)
    public View summaryLineView;
    @NonNull
    @BindView(R.id.summary_text_total_label)
    public TextView totalAverageLabelView;
    @NonNull
    @BindView(R.id.summary_text_total)
    public ColoredFloatView totalAverageView;
    @NonNull
    @BindView(R.id.summary_text_new_best)
    public TextView newBestTimeView;

    public int limitColor = Color.RED;
    public SessionResult data;

    public final ConstraintSet constraintSet = new ConstraintSet();
    public final TransitionQueue<Pair<Integer, Integer>> animator = new TransitionQueue<>(this, new ChangeBounds(), new BounceInterpolator(), 1000);

    /**
     * Filling the layout and positioning some elements.
     *
     * @param context context that provides resources
     * @param attrs   layout XML attributes
     */
    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater, "Score summary layout inflater is NULL");
        inflater.inflate(R.layout.score_summary, this, true);
        // Binding must follow inflation, because the bound fields refer to children that exist
        // only after score_summary is inflated into this layout; the generated binding throws on
        // any missing id.
        ButterKnife.bind(this, this);

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.summaryViewAttrs);
        // The attribute indices differ from the field order: 0 is the time colour, 1 the line
        // colour and 2 the average colour.
        timeColor = a.getColor(0, Color.BLACK);
        averageColor = a.getColor(2, Color.BLACK);
        lineColor = a.getColor(1, Color.BLACK);
        a.recycle();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int height = (int) (metrics.heightPixels / metrics.density);
        // The text size in dp is one eighteenth of the screen height in dp, capped at 32: a 640 dp
        // screen gives 35, capped to 32, and a 540 dp screen gives 30.
        final int size = Math.min(32, height / 18);

        Helpers.forEachDescendant(this, TextView.class, new TextStyler(this, size));
        summaryLineView.setBackgroundColor(lineColor);

        newBestTimeView.setVisibility(GONE);
        // The total row is 1.3 times larger, truncated, so a size of 30 gives 39 dp.
        totalAverageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (size * 1.3f));
        totalAverageLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (size * 1.3f));
        totalAverageLabelView.setTextColor(lineColor);

        // The set is cloned from the inflated layout before the recorder visits the text views;
        // applyTo then writes the set back to the children before a new layout is requested.
        constraintSet.clone(this);

        Helpers.forEachDescendant(this, TextView.class, new LabelPairRecorder(this));
        constraintSet.applyTo(this);
        setConstraintSet(null);
        requestLayout();

        final AnimationStarter doOnceOnPreDraw = new AnimationStarter(this);
        getViewTreeObserver().addOnPreDrawListener(new OnPreDrawRunner(this, doOnceOnPreDraw));
    }

    /**
     * Injects colorizer instances to apply text color depending on limits.
     *
     * @param limits The setting used to decide colors
     */
    public void setColorLimits(ScoreColorizer limits) {
        resultView.setColorApplier(new PercentColorBinder(limits));
        averageView.setColorApplier(new TimeColorBinder(limits));
        penaltyView.setColorApplier(new PenaltyColorBinder(limits));
        totalAverageView.setColorApplier(new TimeColorBinder(limits));
        // limitColor takes the colorizer's wrongColor, replacing the default red.
        limitColor = limits.wrongColor;
    }

    /**
     * Sets the current session data.
     *
     * @param data see {@link SessionResult}
     */
    public void setData(SessionResult data) {
        this.data = data;

        // The seconds become mm:ss, so 125 shows as 02:05.
        timeView.setText(Formatter.format("%02d:%02d", data.seconds / 60, data.seconds % 60));
        // The accuracy stays the view's value for colouring, while the text also shows
        // correct/total.
        resultView.setValueText(
                data.accuracy,
                String.format(Locale.getDefault(), "%d/%d (%.2f%%)", data.correct, data.total, data.accuracy));
        averageView.setValue(data.average);
        // The penalty shows as a whole percentage, so 12.6 displays as 13%.
        penaltyView.setValueText(
                data.penalty,
                String.format(Locale.getDefault(), "%.0f%%", data.penalty));
        totalAverageView.setValue(data.totalAverage);
    }
}
