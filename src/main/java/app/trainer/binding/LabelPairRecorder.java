package app.trainer.binding;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;

import app.transition.TransitionQueue;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class LabelPairRecorder implements Consumer {
    public LabelPairRecorder(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void accept(Object view) {
        TextView tv = (TextView) view;
        // remember which view labels which, to animate the pair later
        if (tv.getLabelFor() != View.NO_ID) {
            // ConstraintResetter later sets this same field to CHAIN_PACKED on the first view of
            // each pair.
            summary.constraintSet.getParameters(tv.getId()).layout.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE;
            TransitionQueue queue = summary.animator;
            Pair pair = Pair.create(tv.getId(), tv.getLabelFor());
            // The pair holds (label id, labelled id) and is consumed later by ConstraintResetter.
            queue.pending.add(pair);
        }
    }
}
