package app.trainer.binding;

import android.util.Pair;
import android.widget.TextView;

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
        final SummaryView sv = summary;
        TextView tv = (TextView) view;
        // remember which view labels which, to animate the pair later
        if (tv.getLabelFor() != -1) {
            // ConstraintResetter later sets this same field to 2 on the first view of each pair.
            sv.constraintSet.getParameters(tv.getId()).layout.horizontalChainStyle = 1;
            TransitionQueue queue = sv.animator;
            Pair pair = Pair.create(tv.getId(), tv.getLabelFor());
            // The pair holds (label id, labelled id) and is consumed later by ConstraintResetter.
            queue.pending.add(pair);
        }
    }
}
