/*
 * When the session data reports a new best time, shows the new-best-time label and starts a
 * BlinkRunner on the main looper 200 ms later; otherwise it does nothing.
 */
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
        if (summary.data.isNewBestTime()) {
            summary.newBestTimeView.setVisibility(View.VISIBLE);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new BlinkRunner(summary, handler), 200);
        }
    }
}
