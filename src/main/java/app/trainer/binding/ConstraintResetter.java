package app.trainer.binding;

import android.util.Pair;

import a.f.i.a_2;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class ConstraintResetter implements a_2 {
    public ConstraintResetter(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void a(Object pair) {
        final SummaryView sv = summary;
        Pair p = (Pair) pair;
        // Applies the edited set to the layout. Clearing it stops it from being reapplied, and
        // requestLayout forces a new pass.
        sv.constraintSet.e((Integer) p.first).b.b = 0;
        sv.constraintSet.e((Integer) p.second).b.b = 0;
        sv.constraintSet.e((Integer) p.first).d.R = 2;
        sv.constraintSet.a(sv, true);
        sv.setConstraintSet(null);
        sv.requestLayout();
    }
}
