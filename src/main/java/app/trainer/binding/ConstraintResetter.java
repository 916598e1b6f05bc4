package app.trainer.binding;

import android.util.Pair;

import androidx.core.util.Consumer;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class ConstraintResetter implements Consumer {
    public ConstraintResetter(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void accept(Object pair) {
        final SummaryView sv = summary;
        Pair p = (Pair) pair;
        // Applies the edited set to the layout. Clearing it stops it from being reapplied, and
        // requestLayout forces a new pass.
        sv.constraintSet.getParameters((Integer) p.first).propertySet.visibility = 0;
        sv.constraintSet.getParameters((Integer) p.second).propertySet.visibility = 0;
        sv.constraintSet.getParameters((Integer) p.first).layout.horizontalChainStyle = 2;
        sv.constraintSet.applyTo(sv);
        sv.setConstraintSet(null);
        sv.requestLayout();
    }
}
