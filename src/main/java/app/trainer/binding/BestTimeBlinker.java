package app.trainer.binding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class BestTimeBlinker implements Runnable {
    public BestTimeBlinker(SummaryView summary) {
        this.summary = summary;
    }

    public final SummaryView summary;

    @Override
    public final void run() {
        final SummaryView sv = summary;
        // This runs only for a new best. The label is shown, then the blinking starts after 200 ms
        // on the main thread.
        if (sv.data.isNewBestTime()) {
            sv.newBestTimeView.setVisibility(View.VISIBLE);
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new BlinkRunner(sv, h), 200);
        }
    }
}
