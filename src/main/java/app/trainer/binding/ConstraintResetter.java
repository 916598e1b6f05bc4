/*
 * Takes a pair of view ids from the summary's TransitionQueue and makes both views visible in the
 * constraint set. It packs the chain headed by the first view, applies the set to the summary and
 * requests a new layout.
 */
package app.trainer.binding;

import android.util.Pair;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class ConstraintResetter implements Consumer {
    public ConstraintResetter(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void accept(Object pair) {
        // The pair is (label id, labelled id) as queued by LabelPairRecorder, so both entries must
        // be Integers.
        Pair p = (Pair) pair;
        summary.constraintSet.getParameters((Integer) p.first).propertySet.visibility = ConstraintSet.VISIBLE;
        summary.constraintSet.getParameters((Integer) p.second).propertySet.visibility = ConstraintSet.VISIBLE;
        summary.constraintSet.getParameters((Integer) p.first).layout.horizontalChainStyle = ConstraintSet.CHAIN_PACKED;
        summary.constraintSet.applyTo(summary);
        summary.setConstraintSet(null);
        summary.requestLayout();
    }
}
